/*
 * A popup form for a member's note name: the text field is pre-filled from the bean, Cancel
 * dismisses the activity's popWin, and Submit hands the text to editNotenameAction. The popup
 * stays open until the activity's handler reports a successful save and dismisses it.
 */
package com.calnedor.mc_golf.activities.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MemberInfoBean;

/**
 * 会员备注名
 * 
 */
public class PopupMemberInfoView extends LinearLayout {

	private MemberInfoBean bean;
	private MemberInfoActivity activity;

	/**
	 * This constructor inflates nothing and leaves bean and activity null.
	 */
	public PopupMemberInfoView(Context context) {
		super(context);
	}

	public PopupMemberInfoView(final MemberInfoActivity activity, AttributeSet attrs,
			MemberInfoBean bean) {
		super(activity, attrs);
		this.bean = bean;
		this.activity = activity;
		LayoutInflater.from(activity)
				.inflate(R.layout.layout_popup_member_info, this, true);
		final TextView popupMemberInfoViewNameET = (TextView) findViewById(R.id.popupMemberInfoViewNameET);
		final Button cancelBtn = (Button) findViewById(R.id.popupMemberInfoViewCancelBtn);
		final Button submitBtn = (Button) findViewById(R.id.popupMemberInfoViewSubmitBtn);

		// The bean must be non-null; showPopupMemberInfoView returns early when it is null.
		popupMemberInfoViewNameET.setText(this.bean.getNote_name());
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMemberInfoView.this.activity.popWin.dismiss();
			}
		});
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit does not close the popup; after a successful save the activity dismisses
				// popWin.
				PopupMemberInfoView.this.activity.editNotenameAction(popupMemberInfoViewNameET
						.getText().toString());
			}
		});
	}
}
