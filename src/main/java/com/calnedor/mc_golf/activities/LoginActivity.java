/*
 * Signs a member in, either with the typed name and password or through a WEIXIN account read via
 * UMShareAPI. Both paths send a GolfRequest through GolfHttpClient and branch on the reply's type.
 * On success the member's id, name and face are saved to shared preferences, the id is bound for
 * push, Constans.sessionId is set, and SlidingActivity opens with the check status while this
 * screen finishes. Other types lead to account authentication, WEIXIN registration or a message.
 * mHandler also handles LoginMsgWhat replies that carry a UserInfoBean, which getBeanProperty
 * builds from BaseThread JSON, and saves them the same way.
 */
package com.calnedor.mc_golf.activities;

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

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.UserInfoBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LoginResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.result.LoginResult;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements BaseThread.ThreadBeanListener{
    private TextView mForgerPswTV;
    private EditText mUserName, mUserPsw;
    private Button mLoginBtn;
    private TextView mRegisterTV;
    private BaseThread baseThread;
    /**
     * These fields are static and shared across instances; the login button sets both before it
     * sends its request.
     */
    private static int msgWhat;
    private static String url;
    private MyProgressDialog mProgress;
    /**
     * Set at the end of onCreate; the WEIXIN click listener reads it, and that listener can only
     * run after onCreate has returned.
     */
    private Context mContext;
    /**
     * Trimmed credentials from the last login click, copied into the UserInfoBean on a successful
     * LoginMsgWhat reply.
     */
    private String mLoginName,mLoginPsw;
    private Button mWeixinButton;


    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the progress dialog, including one whose what has no case
            // here, such as the loginImageWhat passed to ImageThread.
            mProgress.dismiss();
            switch (msg.what) {
            case Constans.LoginMsgWhat:
                UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                if (userInfoBean!=null) {
                    // code is parsed as an integer: 1 is a completed login, 2 sends the account to
                    // RegisterAuthActivity with its mid, and anything else shows the server
                    // message.
                    if (Integer.valueOf(userInfoBean.code)==1) {
                        List<String> imageList =new ArrayList<String>();
                        imageList.add(userInfoBean.getUser_face());
                        // Fetches the member's face image in the background, tagged with
                        // loginImageWhat.
                        requestImagesData(imageList);
                        userInfoBean.setLoginedName(mLoginName);
                        userInfoBean.setLoginedPsw(mLoginPsw);
                        SharedPreferences.Editor edit = getSharedPreferences(Constans.PREFS_NAME,Context.MODE_PRIVATE).edit();
                        edit.putString(Constans.PREFS_KEY_USER, userInfoBean.getMid());
                        edit.putString(Constans.PREFS_KEY_USERNAME, userInfoBean.getName());
                        edit.putString(Constans.PREFS_KEY_HEAD, userInfoBean.getUser_face());
                        // commit writes synchronously, so the values are stored before
                        // SlidingActivity is started.
                        edit.commit();
                        bindPushAccount(userInfoBean.getMid());
                        // Constans.sessionId is a static global, so any code that reads it
                        // afterwards sees this login's session.
                        Constans.sessionId = userInfoBean.getSession_id();
                        Intent intent = new Intent();
                        intent.putExtra("check_status", userInfoBean.getCheck_status());
                        intent.setClass(LoginActivity.this, SlidingActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so Back from
                        // SlidingActivity does not return here.
                        finish();
                    }else if (Integer.valueOf(userInfoBean.code)==2) {
                        Intent intent = new Intent ();
                        intent.putExtra("mid", userInfoBean.getMid());
                        intent.setClass(LoginActivity.this, RegisterAuthActivity.class);
                        startActivity(intent);
                    }else{
                        CustomView.showDialog(userInfoBean.msg, LoginActivity.this);
                    }
                }else {
                    CustomView.showDialog("您的网络不给力！", LoginActivity.this);
                }
                break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mProgress = new MyProgressDialog(this);
        prepareView();
        // Assigned after prepareView; this is enough because the listener that uses it only reads
        // it on a click.
        mContext = this;
    }
    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        if (jsonStr == null)
            return null;
        else
             return UserInfoBean.parseUserInfoBean(jsonStr);
    }
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.loginNavLayout);
        mNavLayout.setNavTitle("会员登录");
        mNavLayout.hideNavBtn(true, true);
        mUserName = (EditText) findViewById(R.id.loginUserNameET);
        mUserPsw = (EditText) findViewById(R.id.loginUserPswET);
        
        mLoginBtn = (Button) findViewById(R.id.loginInBtn);
        // One ButtonOnclickListener class serves three views, each with its own instance, and
        // onClick tells them apart by reference.
        mLoginBtn.setOnClickListener(new ButtonOnclickListener());
        mRegisterTV = (TextView) findViewById(R.id.loginRegisterTV);
        mRegisterTV.setOnClickListener(new ButtonOnclickListener());
        mForgerPswTV = (TextView) findViewById(R.id.loginForgetPswTV);
        mForgerPswTV.setOnClickListener(new ButtonOnclickListener());

        mWeixinButton = (Button) findViewById(R.id.weixinButton);
        mWeixinButton.setOnClickListener(mWeixinButtonClickListener);
    }
    
    private View.OnClickListener mWeixinButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Asks the share API for the WEIXIN profile; on completion the openid, headimgurl and
            // nickname go to the server check, and on error a message is shown.
            UMShareAPI.get(mContext).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                    // Map.get returns null for a missing key, so a profile without one of these
                    // entries passes null for that argument.
                    doWeixinCheck(info.get("openid"), info.get("headimgurl"), info.get("nickname"));
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    showMessage("授权错误");
                }
            });
        }
    };
    
    /**
     * Asks the server whether this openid already belongs to a member. The parameters are final so
     * the callback can still read them when it forwards the profile to WeixinLoginActivity.
     */
    private void doWeixinCheck(final String openId, final String userface, final String nick) {
        GolfRequest request = new GolfRequest("m=oauth&a=weixin", GolfRequest.Method.GET);
        request.setParam("open_id", openId);
        mProgress.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {

            @Override
            public void onRequestCompleted(String data, String msg, int type) {
                mProgress.dismiss();
                // type == 2 is to register
                if (type == 2) {
                    Intent intent = new Intent(LoginActivity.this, WeixinLoginActivity.class);
                    intent.putExtra("openid", openId);
                    intent.putExtra("userface", userface);
                    intent.putExtra("nick", nick);
                    startActivity(intent);
                }
                // type 1 means the openid is linked and data holds the login JSON; type 0 shows
                // the server message; any other type only closes the dialog.
                if (type == 1) {
                    login(data);
                }
                if (type == 0) {
                    showMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String f) {
                mProgress.dismiss();
                showMessage(f);
            }
        });
    }
    
    private void login(String data) {
        // Uses a plain Gson, so every matching field of LoginResponse is filled, unlike the
        // password path, which reads only the @Expose fields of LoginResult.
        LoginResponse response = new Gson().fromJson(data, LoginResponse.class);
        SharedPreferences.Editor edit = getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(Constans.PREFS_KEY_USER, response.getLogin_info().getMid());
        edit.putString(Constans.PREFS_KEY_USERNAME, response.getLogin_info().getName());
        edit.putString(Constans.PREFS_KEY_HEAD, response.getLogin_info().getUser_face());
        edit.commit();
        bindPushAccount(response.getLogin_info().getMid());
        Constans.sessionId = response.getLogin_info().getSession_id();
        Intent intent = new Intent();
        intent.putExtra("check_status", response.getCheck_status());
        intent.setClass(LoginActivity.this, SlidingActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Binds the push account to mid. Both callbacks are empty, so a bind failure does not affect
     * login.
     */
    private void bindPushAccount(String mid) {
        PushServiceFactory.getCloudPushService().bindAccount(mid, new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }
    private class ButtonOnclickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (v == mRegisterTV) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }else if (v == mForgerPswTV) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ForgetActivity.class);
                startActivity(intent);
            }else if (v == mLoginBtn) {
                url = "m=account&a=login";
                msgWhat = Constans.LoginMsgWhat;
                // The old dialog is dismissed and replaced before showing, so the reply callback
                // closes the dialog that this click opened.
                mProgress.dismiss();
                mProgress = new MyProgressDialog(LoginActivity.this);
                
                mLoginName = mUserName.getText().toString().trim();
                mLoginPsw = mUserPsw.getText().toString().trim();
                mProgress.show();
                GolfRequest request = new GolfRequest("m=account&a=login", GolfRequest.Method.POST);
                request.setParam("name", mLoginName);
                request.setParam("password", mLoginPsw);
                // This overload takes an explicit base address, while doWeixinCheck uses the
                // overload without one.
                GolfHttpClient.getInstance().sendRequest("https://api.teeclub.example/app.php?", request, new GolfHttpClient.ResponseListener() {

                    @Override
                    public void onRequestCompleted(String data, String msg, int type) {
                        mProgress.dismiss();
                        if (type == 1) {
                            // excludeFieldsWithoutExposeAnnotation makes Gson fill only the
                            // LoginResult fields marked @Expose; unmarked fields keep their
                            // defaults.
                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            LoginResult result = gson.fromJson(data, LoginResult.class);
                            SharedPreferences.Editor edit = getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE).edit();
                            edit.putString(Constans.PREFS_KEY_USER, result.getLoginInfo().getMid());
                            edit.putString(Constans.PREFS_KEY_USERNAME, result.getLoginInfo().getName());
                            edit.putString(Constans.PREFS_KEY_HEAD, result.getLoginInfo().getUserFace());
                            edit.commit();
                            bindPushAccount(result.getLoginInfo().getMid());
                            Constans.sessionId = result.getLoginInfo().getSessionId();
                            Intent intent = new Intent();
                            intent.putExtra("check_status", result.getCheckStatus());
                            intent.setClass(LoginActivity.this, SlidingActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (type == 2) {
                            Intent intent = new Intent(LoginActivity.this, RegisterAuthActivity.class);
                            // For type 2 the reply data itself is forwarded as the mid.
                            intent.putExtra("mid", data);
                            startActivity(intent);
                        } else {
                            showMessage(msg);
                        }
                    }

                    @Override
                    public void onRequestFailed(String f) {
                        mProgress.dismiss();
                        // f is the failure text from the client, shown as is.
                        showMessage(f);
                    }
                });
            }
        }
    }
    private void requestImagesData(List<String> urls) {
        // Each call starts a new thread that reports back to mHandler with loginImageWhat.
        new ImageThread(urls, mHandler, Constans.loginImageWhat).start();
    }
}
