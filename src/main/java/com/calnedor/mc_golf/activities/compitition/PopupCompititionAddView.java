/*
 * Inflates a popup with three add buttons and a cancel button, and turns each tap into one integer
 * code passed to a single listener that the host sets through the setter. Taps made while no
 * listener is set are ignored. The codes are 1 for the team button, 2 for the enterprise button, 3
 * for the league button and 4 for cancel, so a handler must match these numbers rather than the
 * order of the fields.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

public class PopupCompititionAddView extends LinearLayout{
	
	private Button mTeamAddBtn,mLeagueAddBtn,mEnterpriceAddBtn,mCancelBtn;
	
	/**
	 * Implemented by the host; which is always one of the codes 1 to 4 sent by the click listeners
	 * below.
	 */
	public interface PopupCompititionAddViewInterface {
		void handlePopupCompititionAddViewBtns(int which);
	}
	
	/**
	 * Listener for this instance only.
	 */
	private PopupCompititionAddViewInterface popupCompititionAddViewInterface;
	
	public void setPopupCompititionAddViewInterface(
			PopupCompititionAddViewInterface popupCompititionAddViewInterface) {
		this.popupCompititionAddViewInterface = popupCompititionAddViewInterface;
	}

	/**
	 * Inflates nothing and looks up no buttons, so a view built this way has no content and no
	 * click handling; the layout work happens only in the two-argument constructor.
	 */
	public PopupCompititionAddView(Context context) {
		super(context);
	}
	
	public PopupCompititionAddView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.layout_popup_compitition_add, this, true);
		
		mTeamAddBtn = (Button) findViewById(R.id.popupCompiAddTeamBtn);
		mLeagueAddBtn = (Button) findViewById(R.id.popupCompiAddLeagueBtn);
		mEnterpriceAddBtn = (Button) findViewById(R.id.popupCompiAddEnterpriceBtn);
		
		mCancelBtn = (Button) findViewById(R.id.popupCompiAddCancelBtn);
		
		mTeamAddBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(popupCompititionAddViewInterface!=null){
					popupCompititionAddViewInterface.handlePopupCompititionAddViewBtns(1);
				}
			}
		});
		
		mEnterpriceAddBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(popupCompititionAddViewInterface!=null){
					popupCompititionAddViewInterface.handlePopupCompititionAddViewBtns(2);
				}
			}
		});
		mLeagueAddBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(popupCompititionAddViewInterface!=null){
					popupCompititionAddViewInterface.handlePopupCompititionAddViewBtns(3);
				}
			}
		});
		mCancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(popupCompititionAddViewInterface!=null){
					popupCompititionAddViewInterface.handlePopupCompititionAddViewBtns(4);
				}
			}
		});
		
	}

}
