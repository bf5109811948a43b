/*
 * A comment entry panel that inflates its own layout, keeps one message id fixed at construction,
 * and forwards its two button clicks to a single registered listener. Cancel only notifies the
 * listener, while submit reads the input text at that moment and hands it over together with the
 * stored message id. Clicks do nothing until setPopupShareCommentInterface has supplied a
 * listener.
 */
package com.calnedor.mc_golf.share;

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
	 * 评论框自定义接口
	 */
	private PopupShareCommentInterface popupShareCommentInterface;
	
	/**
	 * 评论输入框
	 */
	private EditText popupShareCommentET;
	
	/**
	 * 取消评论框按钮
	 */
	private Button mCancelBtn;
	
	/**
	 * 评论发布按钮
	 */
	private Button mSubmitBtn;
	/**
	 * Id of the message being commented on, set once by the three-argument constructor and passed
	 * back unchanged on every submit.
	 */
	private String msgid;

	/**
	 * 设置该类自定义接口
	 * 
	 * @param popupShareCommentInterface
	 */
	public void setPopupShareCommentInterface(
			PopupShareCommentInterface popupShareCommentInterface) {
		this.popupShareCommentInterface = popupShareCommentInterface;
	}

	/**
	 * Inflates no layout and leaves the input and button fields null; only the three-argument
	 * constructor builds a usable panel.
	 */
	public PopupShareComment(Context context) {
		super(context);
	}

	/**
	 * 获得XML形成UI，并对评论框进行初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public PopupShareComment(Context context, AttributeSet attrs,String msgid) {
		super(context, attrs);
		this.msgid = msgid;
		LayoutInflater.from(context).inflate(
				R.layout.layout_popup_share_comment, this, true);

		// 初始化UI
		popupShareCommentET = (EditText) findViewById(R.id.popupShareCommentET);
		mCancelBtn = (Button) findViewById(R.id.popupShareCommentCancelBtn);
		mSubmitBtn = (Button) findViewById(R.id.popupShareCommentSubmitBtn);

		mCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupShareCommentInterface != null) {
					popupShareCommentInterface
							.onPopupShareCommentCancelBtnClick();
				}
			}
		});

		mSubmitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupShareCommentInterface != null) {
					// The text is read when the button is pressed, so an empty field is passed on
					// as an empty string rather than being rejected here.
					String comment = popupShareCommentET.getText().toString();
					popupShareCommentInterface
							.onPopupShareCommentSubmitBtnClick(PopupShareComment.this.msgid,comment);
				}
			}
		});
	}

	/**
	 * 评论框自定义接口(点击"取消"按钮,点击"提交"按钮)
	 */
	public interface PopupShareCommentInterface {
		public void onPopupShareCommentCancelBtnClick();

		public void onPopupShareCommentSubmitBtnClick(String msgid,String comment);
	}
}
