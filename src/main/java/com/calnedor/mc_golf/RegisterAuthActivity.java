/*
 * Runs the SMS verification step of registration for the member id passed in the "mid" intent
 * extra. On open it requests a code with m=account&a=sms, and the complete button posts the typed
 * code with the same mid to m=account&a=checksms. Each request runs on a new BaseThread, which is
 * given mHandler, the progress dialog and a msgWhat value. This activity, as the thread's
 * listener, turns the reply JSON into a BaseBean. mHandler dismisses the dialog and branches on
 * msg.what: a sent code starts a 60-second countdown on the resend button, and a verified code
 * shows a toast and closes the screen.
 */
package com.calnedor.mc_golf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterAuthActivity extends BaseActivity 
	implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private Button mComplateBtn;
	private EditText mAuthET;
	private Button registerAutoResendBtn;
	/**
	 * Both are reassigned before every request, so msg.what tells the handler which of the two
	 * calls a result belongs to.
	 */
	private static String url;
	private static int msgWhat = 0;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	private String mid;
	/**
	 * Countdown attached to the resend button; it is replaced on each successful send and
	 * cancelled in onDestroy.
	 */
	private MyCount myCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_auth);
		mProgress = new MyProgressDialog(RegisterAuthActivity.this);
		prepareView();
		// Must follow prepareView, because prepareView reads mid from the intent and this request
		// sends it.
		sendSms();
	}
	
	private void prepareView(){
		mNavLayout = (NavigationLayout) findViewById(R.id.registerAuthNavLayout);
		mNavLayout.setNavTitle("短信验证码");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		mAuthET = (EditText) findViewById(R.id.registerAuthCodeET);
		mComplateBtn = (Button) findViewById(R.id.registerAutoComplateBtn);
		mComplateBtn.setOnClickListener(new BtnClickListener());
		
		registerAutoResendBtn = (Button) findViewById(R.id.registerAutoResendBtn);
		registerAutoResendBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
		
		Intent intent = this.getIntent();
		mid = intent.getStringExtra("mid");
		
	}
	
	private void sendSms(){
		url = "m=account&a=sms";
		msgWhat = Constans.RegisterSendSmsMsgWhat;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", mid));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, false);
		baseThread.setThreadBeanListener(RegisterAuthActivity.this);
		baseThread.start();
	}
	
	private class BtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			url = "m=account&a=checksms";
			msgWhat = Constans.Register2MsgWhat;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			// The code is trimmed, and an empty field is still posted with no local check.
			pairsList.add(new BasicNameValuePair("code", mAuthET.getText().toString().trim()));
			pairsList.add(new BasicNameValuePair("mid", mid));
			baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, false);
			baseThread.setThreadBeanListener(RegisterAuthActivity.this);
			baseThread.start();
		}
		
	}
	
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	protected void onDestroy() {
		if (myCount != null) {
			// Cancelling stops the countdown once the screen is destroyed.
			myCount.cancel();
			myCount = null;
		}
		super.onDestroy();
	}

	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, before the switch, so it closes on
			// success and failure alike.
			mProgress.dismiss();
			switch(msg.what){
				case Constans.Register2MsgWhat: { // 校验短信验证码
					BaseBean baseBean = (BaseBean) msg.obj;
					if (baseBean != null) {
						// A code of 1 means success. Any other value shows the server's msg in a
						// dialog, and a null bean is reported as a network problem.
						if (Integer.valueOf(baseBean.code) == 1) {
							Toast.makeText(RegisterAuthActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							CustomView.showDialog(baseBean.msg, RegisterAuthActivity.this);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", RegisterAuthActivity.this);
					}
					break;
				}
				case Constans.RegisterSendSmsMsgWhat: { // 发送验证码
					BaseBean baseBean = (BaseBean) msg.obj;
					if (baseBean != null) {
						if (Integer.valueOf(baseBean.code) == 1) {
							Toast.makeText(RegisterAuthActivity.this, baseBean.msg, Toast.LENGTH_SHORT).show();
							// The old countdown is cancelled so that a resend does not run two
							// timers on the same button.
							if (myCount != null) {
								myCount.cancel();
							}
							// 60000 ms in total with 1000 ms ticks gives about 60 ticks before the
							// countdown finishes.
							myCount = new MyCount(60000, 1000);
							myCount.setBtn(registerAutoResendBtn);
							myCount.start();
						} else {
							CustomView.showDialog(baseBean.msg, RegisterAuthActivity.this);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", RegisterAuthActivity.this);
					}
					break;
				}
			}
		}
	};
	
	@Override
	public BaseBean getBeanProperty(String json) {
		// A null reply yields a null bean, which both handler cases report as a network problem.
		return null == json?null:BaseBean.parseBaseBean(json);
	}
	
}
