/*
 * Completes a first WeChat sign-in, either by creating a new account from the WeChat profile or by
 * binding the WeChat open id to an existing account. The open id, face and nick arrive as intent
 * extras, and two checkboxes pick the path and show or hide the name and password inputs. Submit
 * posts to m=oauth&a=create_weixin or m=oauth&a=bind_weixin through GolfHttpClient. A non-zero
 * status hands the reply data to login, which saves the member in shared preferences, sets the
 * push alias and session id, opens SlidingActivity and closes this screen.
 */
package com.calnedor.mc_golf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LoginResponse;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.xiaomi.mipush.sdk.MiPushClient;

/***
 * 微信第一次登陆
 */
public class WeixinLoginActivity extends Activity {

	private Context mContext;
	private String mOpenId;
	private String mUserFace;
	private String mNick;
	private String mLoginName ;
	private String mLoginPsw;
	/**
	 * Bound by ButterKnife.bind in onCreate. These fields are package-private so the binder class
	 * can assign them.
	 */
	@Bind(R.id.navLayout)
	NavigationLayout mNavLayout;
	@Bind(R.id.checkboxNew)
	CheckBox mCheckboxNew;
	@Bind(R.id.checkboxOld)
	CheckBox mCheckboxOld;
	@Bind(R.id.userEditText)
	EditText mUserEditText;
	@Bind(R.id.passwordEditTExt)
	EditText mPasswordEditTExt;
	@Bind(R.id.submitButton)
	Button mSubmitButton;
	@Bind(R.id.userInputLayout)
	LinearLayout mUserInputLayout;
	@Bind(R.id.passwordInputLayout)
	LinearLayout mPasswordInputLayout;
	private IWXAPI api;
	private static String url;
	private static int msgWhat = 0;
	private MyProgressDialog mProgress;
	private MyProgressDialog mProgressDialog;
	private BaseThread baseThread;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weixin_login);
		// Must run before prepareView, which uses the bound views.
		ButterKnife.bind(this);
		Intent intent = this.getIntent();
		mOpenId = intent.getStringExtra("openid");
		mUserFace = intent.getStringExtra("userface");
		mNick = intent.getStringExtra("nick");
		
		mProgress = new MyProgressDialog(WeixinLoginActivity.this);
		
		prepareView();
		mContext = this;
	}
	
	private void prepareView(){
		mProgressDialog = new MyProgressDialog(this);
		
		mNavLayout.setNavTitle("微信登录");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
			
			@Override
			public void handleRightNavBtn() {
				
			}
			
			@Override
			public void handleNavTitle() {
				
			}
			
			@Override
			public void handleLeftNavBtn() {
				WeixinLoginActivity.this.finish();
			}
		});
		// Checking one box unchecks the other, but unchecking does nothing. Both boxes can
		// therefore end up unchecked, and submit then takes the existing-account path.
		mCheckboxNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mCheckboxOld.setChecked(false);
					// A new account is built from the WeChat profile alone, so the name and
					// password inputs are hidden.
					mUserInputLayout.setVisibility(View.GONE);
					mPasswordInputLayout.setVisibility(View.GONE);
				}
			}
		});
		
		mCheckboxOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mCheckboxNew.setChecked(false);
					mUserInputLayout.setVisibility(View.VISIBLE);
					mPasswordInputLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCheckboxNew.isChecked()){
					doWeixinNew(mOpenId, mUserFace, mNick);
				}else{
					// Only empty fields are rejected; whitespace-only input passes and is sent as
					// typed.
					if(mUserEditText.getText().length() == 0){
						showMessage("手机号码/昵称/真实姓名不能为空");
					}else if(mPasswordEditTExt.getText().length() == 0){
						showMessage("密码不能为空");
					}else{
						doWeixinOld(mOpenId);	
					}
				}	
			}
		});
	}
	
	
	private void doWeixinNew(String openid, String userface, String nick) {
		// Creates the account from the open id, nick and face taken from the intent extras.
		GolfRequest request = new GolfRequest("m=oauth&a=create_weixin", GolfRequest.Method.POST);
		request.setParam("open_id", openid);
		request.setParam("nick_name", nick);
		request.setParam("face", userface);
		mProgressDialog.show();
		GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
			@Override
			public void onRequestCompleted(String data, String message, int status) {
				mProgressDialog.dismiss();
				// Status 0 shows the server message as a toast, and any other status treats data
				// as login JSON.
				if (status == 0) {
					showMessage(message);
				} else {
					login(data);
				}
			}

			@Override
			public void onRequestFailed(String message) {
				mProgressDialog.dismiss();
				showMessage(message);
			}
		});
	}
	private void doWeixinOld(String openId) {
		// Binds the open id to the account named in the user field, checked with the typed
		// password.
		GolfRequest request = new GolfRequest("m=oauth&a=bind_weixin", GolfRequest.Method.POST);
		request.setParam("open_id", openId);
		request.setParam("name", mUserEditText.getText().toString());
		request.setParam("password", mPasswordEditTExt.getText().toString());
		mProgressDialog.show();
		GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
			
			@Override
			public void onRequestCompleted(String data, String message, int status) {
				mProgressDialog.dismiss();
				if (status == 0) {
					showMessage(message);
				} else {
					login(data);
				}
			}
			
			@Override
			public void onRequestFailed(String message) {
				mProgressDialog.dismiss();
				showMessage(message);
			}
		});
	}
	
	/**
	 * Parses data as a LoginResponse and stores the member id, name and face under the Constans
	 * preference keys.
	 */
	private void login(String data) {
		Gson gson = new Gson();
		LoginResponse response = gson.fromJson(data, LoginResponse.class);
		SharedPreferences settings = getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(Constans.PREFS_KEY_USER, response.getLogin_info().getMid());
		editor.putString(Constans.PREFS_KEY_USERNAME, response.getLogin_info().getName());
		editor.putString(Constans.PREFS_KEY_HEAD, response.getLogin_info().getUser_face());
		// commit writes synchronously, so the values are saved before SlidingActivity starts.
		editor.commit();
		
		// Registers the member id as this device's push alias.
		MiPushClient.setAlias(getApplication(), response.getLogin_info().getMid(), null);
		// Kept in the static Constans.sessionId, where any later code in the process can read it.
		Constans.sessionId = response.getLogin_info().getSession_id();
		Intent intent = new Intent();
		// check_status from the reply is forwarded to SlidingActivity.
		intent.putExtra("check_status", response.getCheck_status());
		intent.setClass(this, SlidingActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so pressing back from SlidingActivity does not return to
		// it.
		finish();	
	}
	
	/**
	 * A short toast is used for both local validation errors and server messages.
	 */
	public void showMessage(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	};
	
}
