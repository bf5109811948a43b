/*
 * A dialog that shows the progress_dialog layout with a replaceable loading message. While the
 * public flag isCommiting is true, onKeyDown consumes every key, including back, so keys cannot
 * close the dialog.
 */
package com.calnedor.mc_golf.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

/**
 * 自定义进度框
 */
public class MyProgressDialog extends Dialog {
	
	private TextView mTvLoadingMsg;
	/**
	 * Set by callers; when true, onKeyDown returns true without passing the key to Dialog.
	 */
	public boolean isCommiting = false;
	static RotateAnimation anim = null;

	public MyProgressDialog(Context context) {
		super(context);
		// The theme is applied before the content view is added, so the inflated layout is
		// attached afterwards.
		getContext().setTheme(R.style.dialogProgress);
		View progressDialog = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		mTvLoadingMsg = (TextView) progressDialog.findViewById(R.id.tv_loading_msg);
		addContentView(progressDialog, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	public void setLoadingMsg(String loadingMsg) {
		if (mTvLoadingMsg!=null) {
			mTvLoadingMsg.setText(loadingMsg);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isCommiting) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
