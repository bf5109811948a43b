/*
 * Inflates a popup that asks for a manager password and reports either a cancel tap or a confirm
 * tap, carrying the typed text, to one listener set by the host. Both taps are dropped while no
 * listener is set.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

public class PopupCompititionInputMPwView extends LinearLayout{
	
	private Button negativeButton,positiveButton;
	private EditText etManagerPassword;
	
	/**
	 * Listener for this instance only.
	 */
	private PopupCompititionInputMPwViewInterface compititionInputMPwViewInterface;
	
	public void setCompititionInputMPwViewInterface(
			PopupCompititionInputMPwViewInterface compititionInputMPwViewInterface) {
		this.compititionInputMPwViewInterface = compititionInputMPwViewInterface;
	}
	
	/**
	 * Does not inflate the layout, so the buttons and the password field stay null and nothing is
	 * wired; only the AttributeSet constructor builds the content.
	 */
	public PopupCompititionInputMPwView(Context context) {
		super(context);
		
	}
	
	public PopupCompititionInputMPwView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.layout_popup_input_manager_pw, this, true);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		etManagerPassword = (EditText) findViewById(R.id.etManagerPassword);
		
		negativeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(compititionInputMPwViewInterface!=null){
					compititionInputMPwViewInterface.PopupCompititionInputMPwViewNegativeButtonClick();
				}
			}
		});
		
		positiveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(compititionInputMPwViewInterface!=null){
					// The text is read at tap time, so the listener gets whatever the field holds
					// then, possibly an empty string, and it is read only when a listener exists.
					String password = etManagerPassword.getText().toString();
					compititionInputMPwViewInterface.PopupCompititionInputMPwViewPositiveButtonClick(password);
				}
			}
		});
		
	}
	
	public interface PopupCompititionInputMPwViewInterface{
		void PopupCompititionInputMPwViewNegativeButtonClick();
		void PopupCompititionInputMPwViewPositiveButtonClick(String mPassword);
	}

}
