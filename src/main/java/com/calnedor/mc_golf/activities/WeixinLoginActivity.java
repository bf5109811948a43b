/*
 * Login screen that receives an openid, an avatar URL and a nickname as Intent extras and offers
 * two account paths, chosen with two checkboxes that act as a pair. With the "new" box checked,
 * submit posts the profile values to create an account; otherwise it requires a non-empty name and
 * password and posts them with the openid to bind an existing account. Both requests show the same
 * progress dialog and, on a non-zero response flag, pass the response JSON to login. login saves
 * the user id, name and avatar to shared preferences, binds the push account, sets the global
 * session id, opens SlidingActivity and finishes this screen.
 */
package com.calnedor.mc_golf.activities;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LoginResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.thread.BaseThread;

public class WeixinLoginActivity extends Activity {
    @BindView(R.id.navLayout) NavigationLayout mNavLayout;
    @BindView(R.id.checkboxNew) CheckBox mCheckboxNew;
    @BindView(R.id.checkboxOld) CheckBox mCheckboxOld;
    @BindView(R.id.userEditText) EditText mUserEditText;
    @BindView(R.id.passwordEditTExt) EditText mPasswordEditTExt;
    @BindView(R.id.submitButton) Button mSubmitButton;
    @BindView(R.id.userInputLayout) LinearLayout mUserInputLayout;
    @BindView(R.id.passwordInputLayout) LinearLayout mPasswordInputLayout;

    private Context mContext;
    private static int msgWhat;
    private static String url;
    /**
     * Shown for the whole time a create or bind request is in flight; created in prepareView and
     * dismissed in both callbacks of each request.
     */
    private MyProgressDialog mProgressDialog;
    private BaseThread baseThread;
    private MyProgressDialog mProgress;

    /**
     * These come from the launching Intent and are null when an extra is absent, since
     * getStringExtra returns null for a missing key; they are sent unchanged as request
     * parameters.
     */
    private String mOpenId;
    private String mUserFace;
    private String mNick;

    private String mLoginName;
    private String mLoginPsw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weixin_login);
        // Fills the @BindView fields through WeixinLoginActivity_ViewBinding, so it needs the
        // layout set first and must run before prepareView touches any bound view.
        ButterKnife.bind(this);
        mOpenId = getIntent().getStringExtra("openid");
        mUserFace = getIntent().getStringExtra("userface");
        mNick = getIntent().getStringExtra("nick");
        mProgress = new MyProgressDialog(this);
        prepareView();
        mContext = this;
    }



    /**
     * Wires the navigation bar, the checkbox pair and the submit button; it only registers
     * listeners, so no request goes out until the user taps submit.
     */
    private void prepareView() {
        mProgressDialog = new MyProgressDialog(this);

        mNavLayout.setNavTitle("微信登录");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener(){
            @Override
            public void handleLeftNavBtn() {
                // The left button is the back arrow set just above, and it closes this screen
                // without logging in.
                finish();
            }

            @Override
            public void handleRightNavBtn() {

            }

            @Override
            public void handleNavTitle() {

            }
        });

        // Checking "new" clears "old" and hides the name and password rows, because creating an
        // account sends only the profile values. Unchecking does nothing, so the user can leave
        // both boxes unchecked.
        mCheckboxNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckboxOld.setChecked(false);
                    mUserInputLayout.setVisibility(View.GONE);
                    mPasswordInputLayout.setVisibility(View.GONE);
                }
            }
        });
        // Mirror of the listener above: checking "old" clears "new" and shows the rows the bind
        // request reads.
        mCheckboxOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckboxNew.setChecked(false);
                    mUserInputLayout.setVisibility(View.VISIBLE);
                    mPasswordInputLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "new" box decides the path, so every state in which it is unchecked,
                // including neither box checked, goes to the bind branch.
                if (mCheckboxNew.isChecked()) {
                    doWeixinNew(mOpenId, mUserFace, mNick);
                } else {
                    // Both checks test length only, so input made of spaces passes and is sent as
                    // typed.
                    if ( mUserEditText.getText().length() == 0) {
                        showMessage("手机号码/昵称/真实姓名不能为空");
                        return;
                    }
                    if ( mPasswordEditTExt.getText().length() == 0) {
                        showMessage("密码不能为空");
                        return;
                    }
                    doWeixinOld(mOpenId);
                }
            }
        });
    }

    /**
     * Posts to the create_weixin action with open_id, nick_name and face; the outcome is handled
     * entirely in the listener.
     */
    private void doWeixinNew(String openId, String userFace, String nick) {
        GolfRequest doWeixinNewRequest = new GolfRequest(
                "m=oauth&a=create_weixin", GolfRequest.Method.POST);
        doWeixinNewRequest.setParam("open_id", openId);
        doWeixinNewRequest.setParam("nick_name", nick);
        doWeixinNewRequest.setParam("face", userFace);
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(doWeixinNewRequest,
                new GolfHttpClient.ResponseListener() {
                    @Override
                    public void onRequestCompleted(final String responseString,
                                                   final String message, final int responseFlag) {
                        mProgressDialog.dismiss();
                        // A flag of 0 means the server refused, and its message is shown as a
                        // toast; any other flag is treated as success and the body is handed to
                        // login.
                        if (responseFlag == 0) {
                            showMessage(message);
                        } else {
                            login(responseString);
                        }
                    }

                    @Override
                    public void onRequestFailed(final String message) {
                        mProgressDialog.dismiss();
                        showMessage(message);
                    }
                });
    }

    /**
     * Reads name and password from the text fields at call time rather than from stored fields, so
     * it sends whatever the user typed before tapping submit.
     */
    private void doWeixinOld(String openId) {
        GolfRequest doWeixinOldRequest = new GolfRequest(
                "m=oauth&a=bind_weixin", GolfRequest.Method.POST);
        doWeixinOldRequest.setParam("open_id", openId);
        doWeixinOldRequest.setParam("name", mUserEditText.getText().toString());
        doWeixinOldRequest.setParam("password", mPasswordEditTExt.getText().toString());
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(doWeixinOldRequest,
                new GolfHttpClient.ResponseListener() {
                    @Override
                    public void onRequestCompleted(final String responseString,
                                                   final String message, final int responseFlag) {
                        mProgressDialog.dismiss();
                        if (responseFlag == 0) {
                            showMessage(message);
                        } else {
                            login(responseString);
                        }
                    }

                    @Override
                    public void onRequestFailed(final String message) {
                        mProgressDialog.dismiss();
                        showMessage(message);
                    }
                });
    }

    /**
     * Expects the response to parse into a LoginResponse that carries a login_info object, because
     * every step below reads from it.
     */
    private void login(String responseString) {
        Gson gson = new Gson();
        LoginResponse loginInfo = gson.fromJson(responseString,
                LoginResponse.class);
        SharedPreferences.Editor editor = getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putString(Constans.PREFS_KEY_USER,
                loginInfo.getLogin_info().getMid());
        editor.putString(Constans.PREFS_KEY_USERNAME,
                loginInfo.getLogin_info().getName());
        editor.putString(Constans.PREFS_KEY_HEAD,
                loginInfo.getLogin_info().getUser_face());
        // commit writes synchronously, so the user id, name and avatar are saved before the next
        // screen is started.
        editor.commit();

        // 用户ID绑定阿里云账号
        PushServiceFactory.getCloudPushService().bindAccount(loginInfo.getLogin_info().getMid(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });

        // Stored in a static field on Constans, so the session id is shared process-wide rather
        // than passed to the next screen.
        Constans.sessionId = loginInfo.getLogin_info().getSession_id();
        Intent intent = new Intent();
        intent.putExtra("check_status", loginInfo.getCheck_status());
        intent.setClass(WeixinLoginActivity.this, SlidingActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from SlidingActivity
        // does not return to it.
        WeixinLoginActivity.this.finish();
    }

    public void showMessage(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
