/*
 * Static helpers that build a CustomDialog through its Builder and show it at once. The helpers
 * differ only in button labels and in which buttons call the caller's listeners. Each one takes
 * the message text and the Context to show it in. Every helper stores the dialog it creates in the
 * shared static field dialog.
 */
package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.content.DialogInterface;

public class CustomView {

	/**
	 * Shared by every helper and overwritten on each call, so it refers only to the most recently
	 * created dialog.
	 */
	public static CustomDialog dialog;

	/**
	 * Because this is non-null, every helper takes the else branch: this fixed text becomes the
	 * title and str becomes the message. If it were null, str would be used as the title and no
	 * message would be set.
	 */
	private static String title = "提示";
	
	private static boolean hasListener;

	
	/**
	 * 提示弹窗
	 * @param str
	 * @param context
	 */
	public static void showDialog(String str, Context context) {
		
		
		// Only this helper catches exceptions. A failure while building or showing is printed and
		// not rethrown, so the caller gets no signal; the other helpers let exceptions propagate.
		try {

			CustomDialog.Builder builder = new CustomDialog.Builder(context);

			if (title == null) {
				builder.setTitle(str);
			} else {
				builder.setTitle(title).setMessage(str);
			}

			// The close button only dismisses the dialog; no caller code runs.
			builder.setNegativeButton("关闭", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			dialog = builder.create();
			dialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	
	
	
	/**
	 * 选择弹窗
	 * @param str 文案
	 * @param context
	 * @param listener
	 */
	public static void showDialogSelect(String str, Context context,DialogInterface.OnClickListener listener) {
		
		
		CustomDialog.Builder builder = new CustomDialog.Builder(context);

		if (title == null) {
			builder.setTitle(str);
		} else {
			builder.setTitle(title).setMessage(str);
		}

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The confirm button hands the click to the caller's listener, while cancel simply
		// dismisses.
		builder.setPositiveButton("确定", listener);

		dialog = builder.create();
		dialog.show();

	}
	
	
	/**
	 * 确认弹窗
	 * @param str 文案
	 * @param context
	 * @param listener
	 */
	public static void showDialogConfirm(String str, Context context,DialogInterface.OnClickListener listener) {
		

		CustomDialog.Builder builder = new CustomDialog.Builder(context);

		if (title == null) {
			builder.setTitle(str);
		} else {
			builder.setTitle(title).setMessage(str);
		}
		
		builder.setPositiveButton("确定", listener);
		
		dialog = builder.create();
		// This dialog offers only the positive button and cannot be dismissed with the back key or
		// by tapping outside it, so what happens next rests on the caller's listener.
		dialog.setCancelable(false);           // 不可以用“返回键”取消  
		dialog.setCanceledOnTouchOutside(false);//点击外部不可取消  

		dialog.show();

	}
	
	
	/**
	 * 下载弹窗
	 * @param str 文案
	 * @param context
	 * @param listener
	 */
	public static void showDialogDownload(String str, Context context,DialogInterface.OnClickListener listener) {
		
		
		CustomDialog.Builder builder = new CustomDialog.Builder(context);

		if (title == null) {
			builder.setTitle(str);
		} else {
			builder.setTitle(title).setMessage(str);
		}

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("下载", listener);

		dialog = builder.create();
		dialog.show();

	}
	
	/**
	 * 选择弹窗
	 * @param str 文案
	 * @param context
	 * @param listener
	 * @param listener2
	 */
	public static void showDialogSelect(String str, Context context,DialogInterface.OnClickListener listener,DialogInterface.OnClickListener listener2) {  
		
		// Unlike the three-argument showDialogSelect, the cancel button here calls listener2
		// instead of only dismissing, so the caller handles both choices.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);

		if (title == null) {
			builder.setTitle(str);
		} else {
			builder.setTitle(title).setMessage(str);
		}

		builder.setNegativeButton("取消", listener2);
		builder.setPositiveButton("确定", listener);

		dialog = builder.create();
		dialog.show();
		
	}
	
	/**
	 * 去支付弹窗
	 * @param str 文案
	 * @param context
	 * @param listener
	 */
	public static void showDialogToPay(String str, Context context,DialogInterface.OnClickListener listener) {
		
		
		CustomDialog.Builder builder = new CustomDialog.Builder(context);

		if (title == null) {
			builder.setTitle(str);
		} else {
			builder.setTitle(title).setMessage(str);
		}

		// "稍后处理" just dismisses; "立即支付" is routed to the caller's listener.
		builder.setNegativeButton("稍后处理", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("立即支付", listener);

		dialog = builder.create();
		dialog.show();

	}
	
	
	/**
	 * 支付失败弹窗
	 * @param str 文案
	 * @param context
	 * @param listener
	 * @param listener2
	 */
	public static void showDialogRePay(String str, Context context,DialogInterface.OnClickListener listener,DialogInterface.OnClickListener listener2) {
		
		
		CustomDialog.Builder builder = new CustomDialog.Builder(context);

		if (title == null) {
			builder.setTitle(str);
		} else {
			builder.setTitle(title).setMessage(str);
		}

		// Both buttons go to the caller: listener2 for "稍后处理" and listener for "重新支付".
		builder.setNegativeButton("稍后处理", listener2);
		builder.setPositiveButton("重新支付", listener);

		dialog = builder.create();
		dialog.show();

	}

}
