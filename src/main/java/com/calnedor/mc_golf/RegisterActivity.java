/*
 * Collects a phone number, nickname, real name, password and an optional email, and checks the
 * agreement box and the required fields. It then posts the values to the account register endpoint
 * on a BaseThread that has mHandler as its target and this activity as its bean listener.
 * getBeanProperty parses the reply into a UserInfoBean. On code 1, mHandler opens
 * RegisterAuthActivity with the new member id and closes this screen; any other code shows the
 * server's message, and a null bean shows a network error dialog.
 */
package com.calnedor.mc_golf;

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

import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.UserInfoBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.sliding.left.AboutActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener{
	private Context context;
	private Button mRegisterBtn;
	private CheckBox agreeBtn;
	private TextView serviceBtn;
	private TextView privateBtn;
	/**
	 * 1 means the agreement is accepted and 0 means it is not; it starts at 1 in prepareView, with
	 * the box checked.
	 */
	private int agree;
	private EditText mPhoneET;
	private EditText mNickET;
	private EditText mRealNameET;
	private EditText mPswET;
	private EditText mMailET;
	private MyProgressDialog mProgress;
	private static String url = "m=account&a=register";
	/**
	 * msgWhat is never reassigned in this class, so getBeanProperty and mHandler always take the
	 * Register1MsgWhat branch.
	 */
	private static int msgWhat = Constans.Register1MsgWhat;
	
	private BaseThread baseThread;

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for any message, before the what value is checked.
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.Register1MsgWhat: {
				UserInfoBean joinGolfBean = (UserInfoBean) msg.obj;
				if (joinGolfBean!=null) {
					if (Integer.valueOf(joinGolfBean.code)==1) {
						Intent intent = new Intent();
						intent.putExtra("mid", joinGolfBean.getMid());
						intent.setClass(RegisterActivity.this, RegisterAuthActivity.class);
						startActivity(intent);
						finish();
					} else {
						CustomView.showDialog(joinGolfBean.msg, RegisterActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", RegisterActivity.this);
				}
			}
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this; 
		prepareView();
	}
	
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.registerNavLayout);
		mNavLayout.setNavTitle("会员注册");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		// The left nav button is given the back icon, and through this listener it reaches
		// handleLeftNavBtn, which closes the screen.
		mNavLayout.setNavButtonClickListener(this);
		mPhoneET = (EditText) findViewById(R.id.registerPhoneET);
		mNickET = (EditText) findViewById(R.id.registerNickET);
		mPswET = (EditText) findViewById(R.id.registerPswET);
		mMailET = (EditText) findViewById(R.id.registerMailET);
		mRealNameET = (EditText) findViewById(R.id.registerRealNameET);
		mRegisterBtn = (Button) findViewById(R.id.registerRegBtn);
		mRegisterBtn.setOnClickListener(new BtnOnClickListener());
		agreeBtn = (CheckBox) findViewById(R.id.agreeBtn);
		agree=1;
		agreeBtn.setChecked(true);
		// Flips agree on each tap and forces the checked state to match it, so agree stays the
		// value that the register button checks.
		agreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(agree==1){
					agree=0;
					agreeBtn.setChecked(false);
				}else{
					agree=1;
					agreeBtn.setChecked(true);
				}
			}
		});
		serviceBtn = (TextView) findViewById(R.id.serviceBtn);
		serviceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Both links open AboutActivity and differ only in the flag extra: "2" here and
				// "3" for privateBtn.
				intent.putExtra("flag", "2");
				intent.setClass(context,AboutActivity.class);
				startActivity(intent);
			}
		});
		privateBtn = (TextView) findViewById(R.id.privateBtn);
		privateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("flag", "3");
				intent.setClass(context,AboutActivity.class);
				startActivity(intent);
			}
		});
		// The dialog is created once here and reused for every register attempt; BaseThread and
		// mHandler both receive this same instance.
		mProgress=new MyProgressDialog(this);
	}
	
	
	private class BtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Checks run in order and stop at the first failure, each showing a toast. Values are
			// trimmed first, so a nickname of "   " becomes "" and is rejected. Email is never
			// checked and may be sent empty.
			if(agree==0){
				Toast.makeText(RegisterActivity.this, "请先同意服务协议及隐私政策！", Toast.LENGTH_SHORT).show();
			}else if(mPhoneET.getText().toString().trim().equals("")){
				Toast.makeText(RegisterActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			}else if(mNickET.getText().toString().trim().equals("")){
				Toast.makeText(RegisterActivity.this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
			}else if(mRealNameET.getText().toString().trim().equals("")){
				Toast.makeText(RegisterActivity.this, "真实姓名不能为空！", Toast.LENGTH_SHORT).show();
			}else if(mPswET.getText().toString().trim().equals("")){
				Toast.makeText(RegisterActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				// The server parameter names differ from the field names: the nickname is sent as
				// name and the phone number as mobile_phone.
				List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
				pairsList.add(new BasicNameValuePair("mobile_phone", mPhoneET.getText().toString().trim()));
				pairsList.add(new BasicNameValuePair("name", mNickET.getText().toString().trim()));
				pairsList.add(new BasicNameValuePair("password", mPswET.getText().toString().trim()));
				pairsList.add(new BasicNameValuePair("email", mMailET.getText().toString().trim()));
				pairsList.add(new BasicNameValuePair("real_name", mRealNameET.getText().toString().trim()));
				baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList,
						msgWhat, false);
				baseThread.setThreadBeanListener(RegisterActivity.this);
				baseThread.start();
			}
		}
	}
		
	@Override
	public void handleLeftNavBtn() {
		// Back simply closes the screen; nothing typed is kept.
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		
	}

	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean bean;
		if (null == json) {
			bean = null;
		} else {
			// For a non-null reply the parser is chosen by the static msgWhat, and
			// Register1MsgWhat yields the UserInfoBean that mHandler casts msg.obj to.
			switch (RegisterActivity.msgWhat) {
			//获取登录用户信息
			case Constans.Register1MsgWhat:
				bean = UserInfoBean.parseUserInfoBean(json);
				break;
			default:
				bean = BaseBean.parseBaseBean(json);
				break;
			}
		}
		return bean;
	}
}
