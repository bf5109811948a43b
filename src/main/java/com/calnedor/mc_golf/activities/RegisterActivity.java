/*
 * Collects a new member's phone, nickname, real name, email and password, checks agreement and the
 * required fields, and posts them to the register endpoint on a BaseThread. The thread reports
 * back to mHandler with a message whose what is msgWhat, and this activity, set as its
 * ThreadBeanListener, parses the reply in getBeanProperty. A reply code of 1 passes the returned
 * mid to RegisterAuthActivity and closes this screen, any other code shows the server message in a
 * dialog, and a null bean shows a network error.
 */
package com.calnedor.mc_golf.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.sliding.left.AboutActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.UserInfoBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户注册activity
 */
public class RegisterActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener {

	private EditText mPhoneET;
	private EditText mNickET;
	private EditText mRealNameET;
	private EditText mMailET;
	private EditText mPswET;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;

	private Button mRegisterBtn;

	private TextView serviceBtn;
	private TextView privateBtn;

	/**
	 * Endpoint query and message id for the one request this screen sends; the handler and
	 * getBeanProperty both compare against msgWhat, so these must stay in step.
	 */
	private static String url = "m=account&a=register";
	private static int msgWhat = Constans.Register1MsgWhat;

	/**
	 * Mirrors the checkbox: 1 means the terms are accepted and 0 means not; the register button
	 * sends nothing while it is 0.
	 */
	private int agree;

	private CheckBox agreeBtn;

	private Context context;

	/**
	 * Created on the main thread while the activity is constructed, so replies posted by
	 * BaseThread run on the UI thread, where dialogs and activity starts are allowed.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the what check, so the dialog closes for every message, including
			// ones this screen otherwise ignores.
			mProgress.dismiss();
			if (msg.what == msgWhat) {
				UserInfoBean bean = (UserInfoBean) msg.obj;

				if (bean != null) {
					// 注册成功，跳转到手机验证界面
					if (Integer.valueOf(bean.code) == 1) {

						// RegisterAuthActivity reads this mid extra and sends it with both of its
						// SMS requests; finish keeps Back from returning to the filled form.
						Intent intent = new Intent();
						intent.putExtra("mid", bean.getMid());
						intent.setClass(RegisterActivity.this,
								RegisterAuthActivity.class);
						RegisterActivity.this.startActivity(intent);

						RegisterActivity.this.finish();

					} else {
						// 注册失败，给出弹出提示
						CustomView.showDialog(bean.msg, RegisterActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",
							RegisterActivity.this);
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_register);

		context = RegisterActivity.this;

		prepareView();
	}

	/**
	 * 准备界面
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.registerNavLayout);
		mNavLayout.setNavTitle("会员注册");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		mPhoneET = (EditText) findViewById(R.id.registerPhoneET);
		mNickET = (EditText) findViewById(R.id.registerNickET);
		mPswET = (EditText) findViewById(R.id.registerPswET);
		mMailET = (EditText) findViewById(R.id.registerMailET);
		mRealNameET = (EditText) findViewById(R.id.registerRealNameET);

		mRegisterBtn = (Button) findViewById(R.id.registerRegBtn);
		mRegisterBtn.setOnClickListener(new BtnOnClickListener());

		agreeBtn = (CheckBox) findViewById(R.id.agreeBtn);
		agree = 1;
		agreeBtn.setChecked(true);
		agreeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox toggles itself on click, and these setChecked calls force it to
				// match agree. Example: agree is 1, a tap sets it to 0 and leaves the box
				// unchecked.
				if (agree == 1) {
					agree = 0;
					agreeBtn.setChecked(false);
				} else {
					agree = 1;
					agreeBtn.setChecked(true);
				}
			}

		});
		serviceBtn = (TextView) findViewById(R.id.serviceBtn);
		serviceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				// Both links open AboutActivity; only the flag extra differs, 2 here and 3 for the
				// privacy link.
				intent.putExtra("flag", "2");
				intent.setClass(context, AboutActivity.class);
				startActivity(intent);

			}

		});
		privateBtn = (TextView) findViewById(R.id.privateBtn);
		privateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("flag", "3");
				intent.setClass(context, AboutActivity.class);
				startActivity(intent);
			}

		});

		// Must exist before any request is sent, because the handler dismisses it on every reply.
		mProgress = new MyProgressDialog(this);
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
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
		if (msgWhat == Constans.Register1MsgWhat) {
			return UserInfoBean.parseUserInfoBean(str);
		} else {
			return BaseBean.parseBaseBean(str);
		}
	}

	/**
	 * 注册按钮监听器
	 */
	private class BtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Checks run in the order agreement, phone, nickname, real name, password; the first
			// failure shows a toast and returns. Because of trim, whitespace-only input counts as
			// empty. Email is not checked and may be sent empty.
			if (agree == 0) {
				Toast.makeText(RegisterActivity.this, "请先同意服务协议及隐私政策！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mPhoneET.getText().toString().trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "手机号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mNickET.getText().toString().trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "昵称不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mRealNameET.getText().toString().trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "真实姓名不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mPswET.getText().toString().trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "密码不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Values are trimmed again when sent, so " abc " is posted as "abc".
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("mobile_phone", mPhoneET.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("name", mNickET.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("password", mPswET.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("email", mMailET.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("real_name", mRealNameET.getText()
					.toString().trim()));
			// Each click starts a new thread; registering this activity as listener makes
			// getBeanProperty the reply parser.
			baseThread = new BaseThread(mHandler, mProgress, url, "post", list,
					msgWhat, false);
			baseThread.setThreadBeanListener(RegisterActivity.this);
			baseThread.start();
		}

	}

}
