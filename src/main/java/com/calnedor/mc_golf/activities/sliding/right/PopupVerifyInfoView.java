/*
 * Popup in which the user types a verification message for a friend candidate. Cancel dismisses
 * the owning activity's popWin. Submit passes the candidate's id and the typed text to
 * addFriendAction. Only the three-argument constructor builds the view; the one-argument form
 * inflates nothing.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendMapbeListBean;

public class PopupVerifyInfoView extends LinearLayout {

	private FriendMapbeListBean.FriendMapbeItemBean bean;
	private FriendAddActivity preself;
	
	public PopupVerifyInfoView(Context context) {
		super(context);
	}
	
	/**
	 * The context is typed as FriendAddActivity so the buttons can reach its popWin and
	 * addFriendAction; it is also used for inflation.
	 */
	public PopupVerifyInfoView(FriendAddActivity context, AttributeSet attrs,final FriendMapbeListBean.FriendMapbeItemBean bean) {
		super(context, attrs);
		this.bean = bean;
		preself = context;
		LayoutInflater.from(preself).inflate(R.layout.layout_popup_friend_add_verity, this, true);
		final TextView popupMemberInfoViewNameET = (TextView) findViewById(R.id.popupMemberInfoViewNameET);
		Button cancelBtn = (Button) findViewById(R.id.popupMemberInfoViewCancelBtn);
		Button submitBtn = (Button) findViewById(R.id.popupMemberInfoViewSubmitBtn);
		// The text field starts empty each time a popup is built.
		popupMemberInfoViewNameET.setText("");
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preself.popWin.dismiss();
			}
		});
		submitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preself.addFriendAction(bean.getId(), popupMemberInfoViewNameET.getText().toString());
			}
		});
	}
	
}
