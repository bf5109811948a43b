/*
 * Middle step of password recovery. It sends an SMS code to the phone number passed from
 * ForgetActivity as soon as it opens, lets the user resend it, and checks the typed code. Two
 * requests share the static url and msgWhat fields and one mHandler. After a success code, the
 * send request (ForgetPhoneMsgWhat) starts a 60-second MyCount on the resend button. On success,
 * the check request (ForgetSmsCheckMsgWhat) opens ForgetLastActivity with mid and phone. Every
 * reply is parsed as a BaseBean, and onDestroy cancels any running countdown.
 */
package com.calnedor.mc_golf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

/**
 * 说明：忘记密码页面
 * 
 */
public class ForgetSmsActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private EditText mAuthET;

    private Button forgetSmsSaveBtn;

    private TextView forgetSmsTV;

    private Button forgetSmsResendBtn;

    private BaseThread baseThread;

    private MyProgressDialog mProgress;

    private String mid;
    /**
     * Countdown bound to the resend button. A new one replaces it on each successful send, and
     * onDestroy cancels it.
     */
    private MyCount count;
    private String mobile_phone;

    /**
     * Static, and rewritten by both sendSms and the code-check click, so it holds the tag of the
     * most recent request.
     */
    private static int msgWhat;
    private static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_sms);
        mProgress = new MyProgressDialog(this);
        // prepareView must run first because it reads mobile_phone from the intent, and sendSms
        // puts that value into the request.
        prepareView();

        // 发送验证码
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

        // This screen never sends mid; it only forwards it to ForgetLastActivity.
        Intent intent = getIntent();
        mid = intent.getStringExtra("mid");
        mobile_phone = intent.getStringExtra("mobile_phone");
        forgetSmsTV.setText("验证码已发送至手机："
                + mobile_phone);

    }

    /**
     * 说明：发送验证码
     */
    private void sendSms() {
        // Reuses the forget endpoint and tag that ForgetActivity used, so opening this screen or
        // tapping resend posts the phone number again.
        url = "m=password&a=forget";
        msgWhat = Constans.ForgetPhoneMsgWhat;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mobile_phone", mobile_phone));

        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post",
                pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message before the switch, whatever its tag.
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.ForgetPhoneMsgWhat:

                    BaseBean mResultBean = (BaseBean) msg.obj;

                    if (mResultBean != null) {
                        if (Integer.valueOf(mResultBean.code) == 1) {
                            Toast.makeText(ForgetSmsActivity.this,
                                    mResultBean.msg, Toast.LENGTH_SHORT)
                                    .show();
                            // 开始计时
                            if (count != null) {
                                // Any earlier countdown is cancelled before a new one is made, so
                                // two timers never drive the button at once.
                                count.cancel();
                            }
                            // 60000 ms in total with a tick every 1000 ms gives 60 one-second
                            // ticks.
                            count = new MyCount(60000L, 1000L);
                            count.setBtn(forgetSmsResendBtn);
                            count.start();
                        } else {
                            // A non-1 code keeps the screen as it is and shows the server's
                            // message; no countdown starts.
                            CustomView
                                    .showDialog(mResultBean.msg,
                                            ForgetSmsActivity.this);

                        }

                    } else {
                        CustomView.showDialog("您的网络不给力！",
                                ForgetSmsActivity.this);

                    }

                    break;
                case Constans.ForgetSmsCheckMsgWhat:

                    BaseBean mResultBean2 = (BaseBean) msg.obj;

                    if (mResultBean2 != null) {
                        // Code 1 moves on to ForgetLastActivity, forwarding mid and mobile_phone
                        // from this activity's own intent extras rather than from the reply. This
                        // activity is not finished, so it stays on the back stack.
                        if (Integer.valueOf(mResultBean2.code) == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("mid", mid);
                            intent.putExtra("mobile_phone", mobile_phone);
                            intent.setClass(ForgetSmsActivity.this,
                                    ForgetLastActivity.class);
                            startActivity(intent);
                        } else {
                            CustomView.showDialog(mResultBean2.msg,
                                    ForgetSmsActivity.this);
                        }

                    } else {
                        CustomView.showDialog("您的网络不给力！",
                                ForgetSmsActivity.this);

                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 左边按钮事件处理
     */
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the countdown from ticking against the button after the activity
        // is gone.
        if (count != null) {
            count.cancel();
            count = null;
        }
        super.onDestroy();
    }

    /**
     * 右边按钮事件处理
     */
    public void handleRightNavBtn() {
    }

    /**
     * 标题事件处理
     */
    public void handleNavTitle() {

    }

    @Override
    public BaseBean getBeanProperty(String json) {
        // One parser serves both request tags, because the handler reads only code and msg from
        // either reply. Null JSON gives null, which is shown as a network failure.
        return json == null ? null : BaseBean.parseBaseBean(json);
    }

    /**
     * 说明：提交验证码按钮点击方法
     */
    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Overwrites the shared url and msgWhat that sendSms also sets; mHandler dispatches on
            // msg.what.
            url = "m=password&a=chk_code";
            msgWhat = Constans.ForgetSmsCheckMsgWhat;

            List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
            // The code is trimmed, so surrounding spaces are dropped. An empty code is not checked
            // here and is still posted.
            pairsList.add(new BasicNameValuePair("code", mAuthET.getText()
                    .toString().trim()));
            pairsList.add(new BasicNameValuePair("mobile_phone", mobile_phone));

            // Unlike sendSms, this keeps the thread in the baseThread field.
            baseThread = new BaseThread(mHandler, mProgress, url, "post",
                    pairsList, msgWhat, false);
            baseThread.setThreadBeanListener(ForgetSmsActivity.this);
            baseThread.start();
        }

    }

}
