/*
 * A progress dialog that shows a full-screen layout under a custom theme and, while isCommiting is
 * true, consumes key presses so Back cannot close it.
 */
package com.calnedor.mc_golf.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.calnedor.mc_golf.R;

public class MyProgressDialog extends Dialog{

	
	static RotateAnimation anim;
	
	/**
	 * Callers set this flag; while it is true, onKeyDown consumes every key.
	 */
	public boolean isCommiting = false;// 是否在提交一个任务.更多的时候是在等待服务器的反馈 让系统挂起因该是个好的选择.
	
	public MyProgressDialog(Context context) {
		super(context);
		// The theme is applied to the context before the layout is inflated and added.
		getContext().setTheme(R.style.dialogProgress);// 设置进度框的主题
		View v = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isCommiting) {// 没有任务时才能退出.否则交给父类.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
