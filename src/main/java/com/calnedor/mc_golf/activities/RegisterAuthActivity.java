/*
 * Second registration step: on opening it requests an SMS code for the mid passed from
 * RegisterActivity, then lets the user resend the SMS or submit the code. Each request runs on a
 * BaseThread with this activity as listener, so replies are parsed as BaseBean and posted to
 * mHandler, which branches on the message id. The static url and msgWhat are overwritten before
 * every request and so only describe the latest call. A successful check shows a toast and closes
 * the screen, and a successful send restarts the resend countdown.
 */
package com.calnedor.mc_golf.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyCount;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会员注册验证界面
 */
public class RegisterAuthActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener {

	private BaseThread baseThread;

	private MyProgressDialog mProgress;

	private EditText mAuthET;
	private Button mComplateBtn;
	private Button registerAutoResendBtn;

	private String mid;
	private MyCount myCount;

	private static String url;
	private static int msgWhat;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every reply, whichever request it answers.
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.Register2MsgWhat:
				BaseBean bean = (BaseBean) msg.obj;
				if (bean != null) {
					// 验证成功，注册完成
					if (Integer.valueOf(bean.code) == 1) {
						Toast.makeText(RegisterAuthActivity.this, "注册成功！",
								Toast.LENGTH_SHORT).show();
						RegisterAuthActivity.this.finish();
					} else {
						// 验证失败，给出弹出提示
						CustomView.showDialog(bean.msg,
								RegisterAuthActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",
							RegisterAuthActivity.this);
				}
				break;
			case Constans.RegisterSendSmsMsgWhat:
				BaseBean bean2 = (BaseBean) msg.obj;

				if (bean2 != null) {
					// 短信发送成功，开始重发倒计时
					if (Integer.valueOf(bean2.code) == 1) {

						Toast.makeText(RegisterAuthActivity.this, bean2.msg,
								Toast.LENGTH_SHORT).show();

						// Cancelling the old counter first means a resend never leaves two
						// counters driving the same button; the new one is built with 60000 and
						// 1000 and bound to the resend button.
						if (myCount != null) {
							myCount.cancel();
						}
						myCount = new MyCount(60000, 1000);
						myCount.setBtn(registerAutoResendBtn);

						myCount.start();

					} else {
						// 短信发送失败，给出弹出提示
						CustomView.showDialog(bean2.msg,
								RegisterAuthActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",
							RegisterAuthActivity.this);
				}
				break;
			}

		};
	};

	/**
	 * mProgress is created before any request, and prepareView must run before sendSms because it
	 * reads mid, which sendSms sends.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_register_auth);

		mProgress = new MyProgressDialog(RegisterAuthActivity.this);

		prepareView();

		sendSms();
	}

	/**
	 * 发送验证短信
	 */
	private void sendSms() {

		url = "m=account&a=sms";
		msgWhat = Constans.RegisterSendSmsMsgWhat;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mid", mid));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", list,
				msgWhat, false);
		baseThread.setThreadBeanListener(RegisterAuthActivity.this);
		baseThread.start();

	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.registerAuthNavLayout);
		mNavLayout.setNavTitle("短信验证码");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		mAuthET = (EditText) findViewById(R.id.registerAuthCodeET);
		mComplateBtn = (Button) findViewById(R.id.registerAutoComplateBtn);
		mComplateBtn.setOnClickListener(new BtnClickListener());

		registerAutoResendBtn = (Button) findViewById(R.id.registerAutoResendBtn);
		registerAutoResendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				sendSms();
			}

		});

		// Read here so it is set before onCreate calls sendSms; the resend and complete handlers
		// reuse the same value.
		mid = getIntent().getStringExtra("mid");
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the counter so it does not keep running against this screen's button after
		// destruction.
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
		}
		super.onDestroy();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public BaseBean getBeanProperty(String str) {
		if (str == null) {
			return null;
		}
		return BaseBean.parseBaseBean(str);
	}

	/**
	 * 监听完成按钮
	 */
	private class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The code is trimmed but not checked for empty; a failure code in the reply shows its
			// message in a dialog.
			url = "m=account&a=checksms";
			msgWhat = Constans.Register2MsgWhat;
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("code", mAuthET.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("mid", mid));
			baseThread = new BaseThread(mHandler, mProgress, url, "post", list,
					msgWhat, false);
			baseThread.setThreadBeanListener(RegisterAuthActivity.this);
			baseThread.start();
		}

	}
}
