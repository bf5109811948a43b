/*
 * Inflates the note-name editor shown in the activity's popWin, prefilled from the bean's note
 * name. Cancel dismisses activity.popWin, and Submit hands the typed text to editNotenameAction.
 */
package com.calnedor.mc_golf.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MemberInfoBean;

public class PopupMemberInfoView extends LinearLayout {
	
	private MemberInfoBean bean;
	private MemberInfoActivity activity;
	
	/**
	 * Inflates nothing and sets neither bean nor activity, so the view is left empty.
	 */
	public PopupMemberInfoView(Context context) {
		super(context);
	}
	
	public PopupMemberInfoView(MemberInfoActivity context, AttributeSet attrs, MemberInfoBean memberBean) {
		super(context, attrs);	
		bean = memberBean;
		activity = context;
		// Attaches the layout to this view so the findViewById calls below find its children.
		LayoutInflater.from(context).inflate(R.layout.layout_popup_member_info, this, true);
		
		final TextView popupMemberInfoViewNameET = (TextView)findViewById(R.id.popupMemberInfoViewNameET);
		Button popupMemberInfoViewCancelBtn = (Button)findViewById(R.id.popupMemberInfoViewCancelBtn);
		Button popupMemberInfoViewSubmitBtn = (Button)findViewById(R.id.popupMemberInfoViewSubmitBtn);
		
		popupMemberInfoViewNameET.setText(bean.getNote_name());
		
		popupMemberInfoViewCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.popWin.dismiss();
			}
		});
		
		popupMemberInfoViewSubmitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup stays open here; the handler dismisses it only when the server reports
				// success.
				activity.editNotenameAction(popupMemberInfoViewNameET.getText().toString());
			}
		});
		
	}
	
}
