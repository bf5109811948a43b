/*
 * Popup view for a team request: it inflates a layout with a text field and cancel and submit
 * buttons. The team id given to the constructor is captured and passed, together with the field's
 * text at tap time, to onPopupTeamAddSubmitBtnClick. Cancel calls onPopupTeamAddCancelBtnClick.
 * Both taps do nothing while no listener has been set.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

public class PopupTeamAdd extends LinearLayout {

	private Button mCancelBtn;
	private Button mSubmitBtn;
	/**
	 * Static, so one listener is shared by all instances; setting it through any instance replaces
	 * it for every popup.
	 */
	private static PopupTeamAddInterface popupTeamAddInterface;
	private EditText popupET;
	
	/**
	 * This constructor inflates nothing and wires no buttons; only the three-argument form builds
	 * the UI.
	 */
	public PopupTeamAdd(Context context) {
		super(context);
	}
	
	public PopupTeamAdd(Context context, AttributeSet attrs,final String team_id) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_popup_team_add, this, true);
		popupET = (EditText) findViewById(R.id.popupTeamAddET);
		mCancelBtn = (Button) findViewById(R.id.popupTeamAddCancelBtn);
		mSubmitBtn = (Button) findViewById(R.id.popupTeamAddSubmitBtn);
		mCancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupTeamAddInterface!=null){
					popupTeamAddInterface.onPopupTeamAddCancelBtnClick();
				}
			}
		});
		mSubmitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupTeamAddInterface!=null){
					// The text is read when submit is tapped and may be empty.
					String content = popupET.getText().toString();
					popupTeamAddInterface.onPopupTeamAddSubmitBtnClick(team_id, content);
				}
			}
		});
	}
	
	public void setPopupTeamAddInterface(PopupTeamAddInterface popupTeamAddInterface){
		PopupTeamAdd.popupTeamAddInterface = popupTeamAddInterface;
	}
	
	/**
	 * Callback the popup's owner implements to receive cancel and submit taps.
	 */
	public interface PopupTeamAddInterface{
		void onPopupTeamAddCancelBtnClick();
		void onPopupTeamAddSubmitBtnClick(String team_id,String content);
	}
	
}
