/*
 * Popup for typing a manager password. It inflates its layout and forwards two events to a
 * listener: the cancel click, and the confirm click together with the current text of the password
 * field. Only the constructor that takes an AttributeSet builds the content; the one-argument
 * constructor leaves every field null. The text is read at click time and is neither stored,
 * checked nor cleared here.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

/**
 * 输入管理员密码的弹出层
 */
public class PopupCompititionInputMPwView extends LinearLayout{

	/**
	 * Listener for this instance only.
	 */
	private PopupCompititionInputMPwViewInterface compititionInputMPwViewInterface;

	/**
	 * Resolved once in the XML constructor from the inflated layout.
	 */
	private Button  negativeButton,positiveButton;
	private EditText etManagerPassword;
	
	
	public void setCompititionInputMPwViewInterface(
			PopupCompititionInputMPwViewInterface compititionInputMPwViewInterface) {
		this.compititionInputMPwViewInterface = compititionInputMPwViewInterface;
	}


	public PopupCompititionInputMPwView(Context context ) {
		super(context);
	}

	public PopupCompititionInputMPwView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				R.layout.layout_popup_input_manager_pw, this, true);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		
		etManagerPassword = (EditText) findViewById(R.id.etManagerPassword);

		negativeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (compititionInputMPwViewInterface != null) {
					compititionInputMPwViewInterface.PopupCompititionInputMPwViewNegativeButtonClick();
				}
			}
		});
		positiveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (compititionInputMPwViewInterface != null) {
					// The field is read only when a listener exists. An empty field yields an
					// empty string, passed on as it is.
					String pwd = etManagerPassword.getText().toString();
					compititionInputMPwViewInterface.PopupCompititionInputMPwViewPositiveButtonClick(pwd);
				}
			}
		});
	
		
	}
	

	
	public interface PopupCompititionInputMPwViewInterface{
		/**
		 * Receives the raw typed text, which may be empty. Any check of the password is left to
		 * the implementer.
		 */
		public void PopupCompititionInputMPwViewPositiveButtonClick(String pww);
		public void PopupCompititionInputMPwViewNegativeButtonClick();
	}

}
