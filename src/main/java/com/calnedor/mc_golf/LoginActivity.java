/*
 * Signs a member in either with a typed name and password or through WeChat. On success it stores
 * the member's id, name and avatar URL in shared preferences, sets the push alias to the member
 * id, keeps the session id in Constans and opens SlidingActivity. The password path runs a
 * BaseThread with this activity as its bean listener, so getBeanProperty turns the reply into a
 * UserInfoBean that mHandler handles under what 3. The WeChat path authorizes through the social
 * SDK, reads the profile, then asks the server whether that open id is bound, and either moves on
 * to WeixinLoginActivity or logs in with the returned data. mProgress is shared by both paths and
 * is dismissed by whichever callback finishes.
 */
package com.calnedor.mc_golf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.UserInfoBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LoginResponse;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements
		BaseThread.ThreadBeanListener {
	/** 控制器 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	private Context mContext;
	private IWXAPI api;
	private Button mWeixinButton;
	
	private Button mLoginBtn;
	private EditText mUserName;
	private EditText mUserPsw;
	private BaseThread baseThread;
	private TextView mRegisterTV;
	private TextView mForgerPswTV;
	private String mLoginName;
	private String mLoginPsw;
	private MyProgressDialog mProgress;
	/**
	 * Both are static and are set on every login tap before the thread starts; msgWhat 3 is the
	 * only what value mHandler's switch handles.
	 */
	private static String url = null;
	private static int msgWhat = 0;

	/**
	 * Chains three asynchronous steps: WeChat authorization, then a profile lookup, then the
	 * server bind check in doWeixinCheck; each step starts only from the previous step's
	 * onComplete.
	 */
	private View.OnClickListener mWeixinButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// An authorization error shows a toast and a cancel does nothing, so only a completed
			// authorization reaches the profile lookup.
			mController.doOauthVerify(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
				
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}
				
				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					Toast.makeText( mContext, "授权错误", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					//获取相关授权信息 
					mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							Toast.makeText( LoginActivity.this, "开始获取平台数据...", Toast.LENGTH_SHORT).show();
						}
					
						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// A status other than 200, or a null map, only logs the status, and no
							// server request is made.
							if(status==200&&info!=null){
								// Clears the stored WeChat authorization once the profile is in
								// hand; its callbacks are empty, so the bind check below does not
								// wait for it.
								mController.deleteOauth(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
								    @Override
									public void onStart() {
								    }
								    @Override
									public void onComplete(int status, SocializeEntity entity) {
									}       
								});
								// Reads the WeChat profile fields openid, headimgurl and nickname,
								// and passes them on unchanged.
								String openid = (String) info.get("openid");
								String userface = (String) info.get("headimgurl");
								String nick = (String) info.get("nickname");
								doWeixinCheck(openid, userface, nick);
							}else{
								Log.d("weixin login","发生错误："+status);
							}
						}
					});
				}
				
				@Override
				public void onCancel(SHARE_MEDIA platform) {
				}
			});

		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mProgress = new MyProgressDialog(this);
		prepareView();
		// 第一行是微信平台id,第二行是密钥
		mContext = this;
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// Registers a WeChat handler with the social SDK, so the SHARE_MEDIA.WEIXIN calls in the
		// button listener have a platform to use.
		UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
		wxHandler.addToSocialSDK();
	}
	
	
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.loginNavLayout);
		mNavLayout.setNavTitle("会员登录");
		mNavLayout.hideNavBtn(true, true);
		mUserName = (EditText) findViewById(R.id.loginUserNameET);
		mUserPsw = (EditText) findViewById(R.id.loginUserPswET);
		mLoginBtn = (Button) findViewById(R.id.loginInBtn);
		// The same listener class serves three views and tells them apart by object identity in
		// onClick.
		mLoginBtn.setOnClickListener(new ButtonOnclickListener());
		mRegisterTV = (TextView) findViewById(R.id.loginRegisterTV);
		mRegisterTV.setOnClickListener(new ButtonOnclickListener());
		mForgerPswTV = (TextView) findViewById(R.id.loginForgetPswTV);
		mForgerPswTV.setOnClickListener(new ButtonOnclickListener());
		mWeixinButton = (Button) findViewById(R.id.weixinButton);
		mWeixinButton.setOnClickListener(mWeixinButtonClickListener);
	}
	
	/**
	 * 微信登陆，解析返回信息
	 * @param openId
	 * @param userface
	 * @param nick
	 * */
	private void doWeixinCheck(final String openId,final String userface,final String nick) {
		//查询是否已经绑定
		GolfRequest getWeixinRequest = new GolfRequest("m=oauth&a=weixin",
				GolfRequest.Method.GET);
		// The open id goes out as a parameter of a GET request to the oauth/weixin endpoint, and
		// the progress dialog stays up until either callback runs.
		getWeixinRequest.setParam("open_id", openId);
		mProgress.show();
		GolfHttpClient.getInstance().sendRequest(getWeixinRequest, new GolfHttpClient.ResponseListener() {
			
			@Override
			public void onRequestFailed(String result) {
				mProgress.dismiss();
				showMessage(result);
			}
			
			@Override
			public void onRequestCompleted(String data, String msg, int result) {
				mProgress.dismiss();
				// A result of 2 means the open id has no bound account. The open id, avatar and
				// nickname go to WeixinLoginActivity, and this screen stays open behind it.
				if (result == 2) {
					Intent i = new Intent(LoginActivity.this,WeixinLoginActivity.class);
					i.putExtra("openid", openId);
					i.putExtra("userface",userface);
					i.putExtra("nick", nick);
					startActivity(i);
				}
				// A result of 1 means the open id is already bound, and data carries the login
				// JSON. Any result other than 0, 1 or 2 leaves the screen unchanged.
				if (result == 1) {
					login(data);
				}
				if (result == 0) {
					showMessage(msg);
				}
			}
		});
	}
	
	/**
	 * Completes a WeChat login from the bind check's data string, read as a LoginResponse. It
	 * follows the same steps as mHandler's code-1 branch: it saves the id, name and avatar URL,
	 * sets the push alias and keeps the session id, then opens SlidingActivity with check_status
	 * and closes this screen.
	 */
	private void login(String data) {
		Gson gson = new Gson();
		LoginResponse response = gson.fromJson(data, LoginResponse.class);
		SharedPreferences settings = getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(Constans.PREFS_KEY_USER, response.getLogin_info().getMid());
		editor.putString(Constans.PREFS_KEY_USERNAME, response.getLogin_info().getName());
		editor.putString(Constans.PREFS_KEY_HEAD, response.getLogin_info().getUser_face());
		// commit writes synchronously, so the stored member values are on disk before
		// SlidingActivity starts.
		editor.commit();
		// Binds the push alias to the member id, the same value stored under PREFS_KEY_USER.
		MiPushClient.setAlias(getApplication(), response.getLogin_info().getMid(), null);
		Constans.sessionId = response.getLogin_info().getSession_id();
		Intent i = new Intent();  
		i.putExtra("check_status", response.getCheck_status());
		i.setClass(this, SlidingActivity.class);  
		startActivity(i);  
		// Finishing removes the login screen from the back stack, so Back from SlidingActivity
		// does not return here.
		finish();
	}
	
	private class ButtonOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == mRegisterTV) {
				Intent i = new Intent();  
				i.setClass(LoginActivity.this, RegisterActivity.class);  
				startActivity(i);
			} else if (v == mForgerPswTV) {
				Intent i = new Intent();  
				i.setClass(LoginActivity.this, ForgetActivity.class);
				startActivity(i);
			} else if (v == mLoginBtn) {
				url="m=account&a=login";
				msgWhat = 3;
				// The previous dialog is dismissed and replaced, and the new one is handed to the
				// thread; by the time mHandler dismisses mProgress, the field refers to this new
				// dialog.
				mProgress.dismiss();
				mProgress=new MyProgressDialog(LoginActivity.this);
				if(Constans.DEBUG1){
				}
				// Both values are kept in fields because mHandler copies them into the bean after
				// a successful reply.
				mLoginName = mUserName.getText().toString().trim();
				mLoginPsw = mUserPsw.getText().toString().trim();
				List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
				pairsList.add(new BasicNameValuePair("name", mLoginName));
				pairsList.add(new BasicNameValuePair("password", mLoginPsw));
				baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList,
						msgWhat, false);
				baseThread.setThreadBeanListener(LoginActivity.this);
				baseThread.start();
			}
		}
	}

	/**
	 * Created with no looper argument during activity construction, so it runs on the main thread.
	 * It dismisses mProgress for every message it receives, then for what 3 branches on the bean's
	 * code: 1 is a login, 2 is an unverified phone, and any other code shows the server's msg. A
	 * null bean shows a network error dialog.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case 3: {
				UserInfoBean joinGolfBean = (UserInfoBean) msg.obj;
				if (joinGolfBean!=null) {
					if (Integer.valueOf(joinGolfBean.code)==1) {
						//请求头像
						List<String> mImagesList = new ArrayList<String>();
						mImagesList.add(joinGolfBean.getUser_face());
						// Starts a separate ImageThread for the avatar URL, reporting to the same
						// handler with what 801.
						requestImagesData(mImagesList);
						// Attaches the name and password that were typed for this login to the
						// bean.
						joinGolfBean.setLoginedName(mLoginName);
						joinGolfBean.setLoginedPsw(mLoginPsw);
						//保存用户登录信息
						SharedPreferences settings = getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(Constans.PREFS_KEY_USER, joinGolfBean.getMid());
						editor.putString(Constans.PREFS_KEY_USERNAME, joinGolfBean.getName());
						editor.putString(Constans.PREFS_KEY_HEAD, joinGolfBean.getUser_face());
						editor.commit();
						MiPushClient.setAlias(getApplication(), joinGolfBean.getMid(), null);
						Constans.sessionId = joinGolfBean.getSession_id();
						Intent i = new Intent();  
						i.putExtra("check_status", joinGolfBean.getCheck_status());
						i.setClass(LoginActivity.this, SlidingActivity.class);  
						startActivity(i);  
						finish();
					} else if (Integer.valueOf(joinGolfBean.code)==2) {
						//未验证手机登陆
						Intent i = new Intent();  
						// Code 2 sends only the member id on to RegisterAuthActivity, and this
						// screen stays open.
						i.putExtra("mid", joinGolfBean.getMid());
						i.setClass(LoginActivity.this, RegisterAuthActivity.class);  
						startActivity(i);
					} else {
						CustomView.showDialog(joinGolfBean.msg, LoginActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", LoginActivity.this);
				}
			}
				break;
			}

		}
	};

	/**
	 * 获取图片
	 * */
	private void requestImagesData(List<String> mImagesList) {
		// The image thread is fire-and-forget: it is not kept in a field and is not stopped when
		// the activity finishes.
		ImageThread mImageThread = new ImageThread(mImagesList, mHandler,
				801);
		mImageThread.start();
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// Returns null for a null reply, which mHandler then reports as a network failure;
		// otherwise it returns the UserInfoBean type that case 3 casts msg.obj to.
		return (null == json) ? null : UserInfoBean.parseUserInfoBean(json);
	}
	
}
