/*
 * Inline panel for writing a comment on one message. The three-argument constructor inflates the
 * panel's layout into itself and fixes the message id. Cancel and submit taps are forwarded to a
 * listener that is registered separately. Submit passes along the message id and the text typed at
 * that moment.
 */
package com.calnedor.mc_golf.activities.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

public class PopupShareComment extends LinearLayout {

    /**
     * Fixed at construction and sent back unchanged with every submit.
     */
    private String msgid;
    private EditText popupShareCommentET;
    private Button mCancelBtn;
    private Button mSubmitBtn;

    public PopupShareComment(
            Context context,
            AttributeSet attrs,
            String msgid
    ) {
        super(context, attrs);
        this.msgid = msgid;
        // Inflating with attach set to true adds the layout as a child of this panel.
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_popup_share_comment, this, true);

        popupShareCommentET = (EditText) findViewById(R.id.popupShareCommentET);



        mCancelBtn = (Button) findViewById(R.id.popupShareCommentCancelBtn);
        mSubmitBtn = (Button) findViewById(R.id.popupShareCommentSubmitBtn);

        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no listener set, a cancel tap does nothing.
                if (popupShareCommentInterface != null) {
                    popupShareCommentInterface.onPopupShareCommentCancelBtnClick();
                }
            }
        });

        mSubmitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupShareCommentInterface != null) {
                    // The text is read when the button is tapped, and it is passed on even when
                    // empty.
                    String comment = popupShareCommentET.getText().toString();
                    popupShareCommentInterface.onPopupShareCommentSubmitBtnClick(msgid, comment);
                }
            }
        });
    }

    /**
     * Nothing sets this field in the constructor, so clicks are ignored until a listener is
     * registered.
     */
    private PopupShareCommentInterface popupShareCommentInterface;

    public void setPopupShareCommentInterface(PopupShareCommentInterface popupShareCommentInterface) {
        this.popupShareCommentInterface = popupShareCommentInterface;
    }

    public interface PopupShareCommentInterface {
        void onPopupShareCommentCancelBtnClick();
        void onPopupShareCommentSubmitBtnClick(String msgid, String comment);
    }

    /**
     * This constructor does not inflate the layout, so the input field, buttons and message id
     * stay null.
     */
    public PopupShareComment(Context context) {
        super(context);
    }
}
