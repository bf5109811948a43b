/*
 * Inflates a popup of four buttons and turns each click into one callback that carries a code: 1
 * for the team button, 2 for the enterprice button, 3 for the league button and 4 for cancel. Only
 * the constructor that takes an AttributeSet inflates the layout and wires the buttons. With the
 * one-argument constructor the view has no children and its button fields stay null. The listener
 * can be set at any time after construction, and clicks made before it is set are dropped.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

public class PopupCompititionAddView extends LinearLayout {
	
	private Button mTeamAddBtn;
	private Button mEnterpriceAddBtn;
	private Button mLeagueAddBtn;
	private Button mCancelBtn;
	
	
	/**
	 * Listener for this instance only.
	 */
	private PopupCompititionAddViewInterface popupCompititionAddViewInterface;
	
	public PopupCompititionAddView(Context context){
		super(context);
	}
	
	/**
	 * Used when inflated from XML. Inflating with attachToRoot true makes the layout's buttons
	 * children of this view, so the findViewById calls that follow can find them.
	 */
	public PopupCompititionAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.layout_popup_compitition_add, this, true);
		
		
		mTeamAddBtn = (Button) findViewById(R.id.popupCompiAddTeamBtn);
		mLeagueAddBtn = (Button) findViewById(R.id.popupCompiAddLeagueBtn);
		mEnterpriceAddBtn = (Button) findViewById(R.id.popupCompiAddEnterpriceBtn);
		
		mCancelBtn = (Button) findViewById(R.id.popupCompiAddCancelBtn);
		
		//设置点击
		mTeamAddBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, the click does nothing rather than throwing.
				if (popupCompititionAddViewInterface != null) {
					popupCompititionAddViewInterface.handlePopupCompititionAddViewBtns(1);
				}
			}
		});
		
		mEnterpriceAddBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupCompititionAddViewInterface != null) {
					popupCompititionAddViewInterface.handlePopupCompititionAddViewBtns(2);
				}
			}
		});

		
		mLeagueAddBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupCompititionAddViewInterface != null) {
					popupCompititionAddViewInterface.handlePopupCompititionAddViewBtns(3);
				}
			}
		});
		
		mCancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupCompititionAddViewInterface != null) {
					popupCompititionAddViewInterface.handlePopupCompititionAddViewBtns(4);
				}
			}
		});

		
	}


	/**
	 * Replaces any earlier listener. Passing null makes all four buttons do nothing.
	 */
	public void setPopupCompititionAddViewInterface(PopupCompititionAddViewInterface popupCompititionAddViewInterface) {
		this.popupCompititionAddViewInterface = popupCompititionAddViewInterface;
	}
	
	public interface PopupCompititionAddViewInterface{

		/**
		 * Called from the button click handlers, which Android runs on the UI thread.
		 */
		public void handlePopupCompititionAddViewBtns(int type);

	}
}
