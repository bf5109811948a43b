/*
 * Popup body for sending a friend request with a short verification message. It is built with
 * FriendAddActivity and the target item. Cancel dismisses the activity's popWin; submit calls
 * addFriendAction with the target's id and the typed text. The one-argument constructor inflates
 * nothing and wires nothing.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendMapbeListBean.FriendMapbeItemBean;

public class PopupVerifyInfoView extends LinearLayout {

    private FriendAddActivity preself2;
    private FriendMapbeItemBean bean;

    public PopupVerifyInfoView(Context context) {

        super(context);

    }

    public PopupVerifyInfoView(final FriendAddActivity preself, AttributeSet attrs,final FriendMapbeItemBean prebean) {
        super(preself, attrs);
        bean = prebean;
        preself2 = preself;
        LayoutInflater.from(preself).inflate(
                R.layout.layout_popup_friend_add_verity, this, true);
        final TextView popupMemberInfoViewNameET = (TextView) findViewById(R.id.popupMemberInfoViewNameET);
        Button popupMemberInfoViewCancelBtn = (Button) findViewById(R.id.popupMemberInfoViewCancelBtn);
        Button popupMemberInfoViewSubmitBtn = (Button) findViewById(R.id.popupMemberInfoViewSubmitBtn);

        // Starts with an empty message each time the popup is built.
        popupMemberInfoViewNameET.setText("");
        popupMemberInfoViewCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the activity's popWin, so this view is expected to be shown inside that
                // window.
                preself2.popWin.dismiss();
            }
        });

        popupMemberInfoViewSubmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the field at tap time and hands it to the activity; this handler does not
                // dismiss the popup itself.
                preself.addFriendAction(bean.getId(),popupMemberInfoViewNameET.getText().toString());
            }
        });
    }
}
