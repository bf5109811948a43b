/*
 * Runs the SMS step of password recovery. It reads mid and mobile_phone from the launching intent,
 * asks the server to send a code to that phone as soon as the screen opens and again from the
 * resend button, and checks the typed code when save is pressed. Both requests run on a BaseThread
 * that parses the reply through getBeanProperty and posts it to mHandler, whose what value tells a
 * send reply from a check reply. A successful send starts a resend countdown, and a successful
 * check opens ForgetLastActivity with the same mid and phone.
 */
package com.calnedor.mc_golf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class ForgetSmsActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener{
    private EditText mAuthET;
    private Button forgetSmsSaveBtn;
    private TextView forgetSmsTV;
    private Button forgetSmsResendBtn;
    private MyProgressDialog mProgress;
    /**
     * msgWhat and url are static, so every instance of this activity shares them; each request
     * sets both just before it builds its thread.
     */
    private static int msgWhat;
    private static String url;
    private BaseThread baseThread;
    private String mid;
    /**
     * Countdown for the resend button; it stays null until the first successful send and is set
     * back to null on destroy.
     */
    private MyCount myCount;
    private String mobile_phone;
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each reply closes the progress dialog first, whichever case follows.
            mProgress.dismiss();
            switch (msg.what) {
            case Constans.ForgetPhoneMsgWhat:
                BaseBean sendBean = (BaseBean) msg.obj;
                if (sendBean != null) {
                    // code is parsed as an integer and 1 means the server sent the SMS; any other
                    // value shows the server's msg in a dialog instead of starting the countdown.
                    if (Integer.valueOf(sendBean.code) == 1) {
                        Toast.makeText(ForgetSmsActivity.this, sendBean.msg, Toast.LENGTH_SHORT).show();
                        // 60 s resend countdown, ticking every second
                        if (myCount != null) {
                            // Cancelling the earlier timer first keeps a resend from leaving two
                            // countdowns attached to the same button.
                            myCount.cancel();
                        }
                        myCount = new MyCount(60000L, 1000L);
                        myCount.setBtn(forgetSmsResendBtn);
                        myCount.start();
                    } else {
                        CustomView.showDialog(sendBean.msg, ForgetSmsActivity.this);
                    }
                } else {
                    // A null bean is reported as a network failure.
                    CustomView.showDialog("您的网络不给力！", ForgetSmsActivity.this);
                }
                break;
            case Constans.ForgetSmsCheckMsgWhat:
                BaseBean checkBean = (BaseBean) msg.obj;
                if (checkBean != null) {
                    if (Integer.valueOf(checkBean.code) == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("mid", mid);
                        intent.putExtra("mobile_phone", mobile_phone);
                        intent.setClass(ForgetSmsActivity.this, ForgetLastActivity.class);
                        // No finish() follows, so this screen stays on the back stack beneath the
                        // next recovery step.
                        startActivity(intent);
                    }else {
                        CustomView.showDialog(checkBean.msg, ForgetSmsActivity.this);
                    }
                }else {
                    CustomView.showDialog("您的网络不给力！",ForgetSmsActivity.this);
                }
                break;
            default:
                break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_sms);
        mProgress = new MyProgressDialog(this);
        prepareView();
        // Must follow prepareView, because sendSms reads mobile_phone, which prepareView takes
        // from the intent; the first code is therefore requested automatically when the screen
        // opens.
        sendSms();
    }
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.forgetSmsNavLayout);
        mNavLayout.setNavTitle("填写验证码");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        mAuthET = (EditText) findViewById(R.id.forgetSmsCodeET);
        forgetSmsSaveBtn = (Button) findViewById(R.id.forgetSmsSaveBtn);
        forgetSmsSaveBtn.setOnClickListener(new BtnClickListener());
        forgetSmsTV = (TextView) findViewById(R.id.forgetSmsTV);
        forgetSmsResendBtn = (Button) findViewById(R.id.forgetSmsResendBtn);
        forgetSmsResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        Intent intent = getIntent();
        mid = intent.getStringExtra("mid");
        mobile_phone = intent.getStringExtra("mobile_phone");
        forgetSmsTV.setText("验证码已发送至手机："+mobile_phone);
    }
    private void sendSms() {
        url = "m=password&a=forget";
        msgWhat = Constans.ForgetPhoneMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile_phone", mobile_phone));
        // This local baseThread hides the field, so only the check request is kept in the field.
        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post", params, msgWhat,true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
    @Override
    public void handleLeftNavBtn() {
        finish();
    }
    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking against this screen's button after the
        // activity is gone.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        super.onDestroy();
    }
    @Override
    public void handleNavTitle() {
        
    }
    private class BtnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            url = "m=password&a=chk_code";
            msgWhat = Constans.ForgetSmsCheckMsgWhat;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The trimmed text is sent as is, so an empty field still goes to the server and its
            // reply decides the outcome.
            params.add(new BasicNameValuePair("code",mAuthET.getText().toString().trim()));
            params.add(new BasicNameValuePair("mobile_phone",mobile_phone));
            baseThread = new BaseThread(mHandler,
                    mProgress, url, "post", params, msgWhat,false);
            baseThread.setThreadBeanListener(ForgetSmsActivity.this);
            baseThread.start();
        }
    }
    @Override
    public void handleRightNavBtn() {}
    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        // BaseThread calls this through the listener set on it to turn the raw reply into a
        // BaseBean; a null reply stays null, which mHandler reports as a network failure.
        if (jsonStr == null)
            return null;
        else
            return BaseBean.parseBaseBean(jsonStr);
    }
}
