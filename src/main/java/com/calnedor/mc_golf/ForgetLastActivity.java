/*
 * Final step of password recovery. It reads the phone number and mid passed in by
 * ForgetSmsActivity, takes the new password twice, and posts phone, password and repassword to the
 * password-change endpoint on a BaseThread. getBeanProperty parses every reply as a plain
 * BaseBean. mHandler closes the progress dialog and shows the server's message whether the code is
 * 1 or not, or shows a network dialog when no bean came back. The screen stays open after the
 * reply; only the back button closes it.
 */
package com.calnedor.mc_golf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
public class ForgetLastActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;

    private EditText forgetLastPwdET;
    private EditText forgetLastPwd2ET;

    private Button forgetLastSaveBtn;

    private BaseThread baseThread;

    private MyProgressDialog mProgress;
    /**
     * Filled from the intent extras set by ForgetSmsActivity; of the two, only mobile_phone goes
     * into the change request.
     */
    private String mid;
    private String mobile_phone;

    /**
     * Static, so the value is shared by every instance of this activity; submit assigns it before
     * each request.
     */
    private static int msgWhat;
    private static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_last);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();

    }

    private void prepareView() {

        mNavLayout = (NavigationLayout) findViewById(R.id.forgetLastNavLayout);
        mNavLayout.setNavTitle("设置密码");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        forgetLastPwdET = (EditText) findViewById(R.id.forgetLastPwdET);
        forgetLastPwd2ET = (EditText) findViewById(R.id.forgetLastPwd2ET);
        forgetLastSaveBtn = (Button) findViewById(R.id.forgetLastSaveBtn);
        forgetLastSaveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // getStringExtra returns null for a missing key, and submit sends mobile_phone exactly as
        // it is stored here.
        Intent intent = getIntent();
        mid = intent.getStringExtra("mid");
        mobile_phone = intent.getStringExtra("mobile_phone");

    }

    /**
     * 说明：下一步提交
     */
    private void submit() {
        // 判断密码是否为空

        if (forgetLastPwdET.getText() == null
                || forgetLastPwdET.getText().toString().equals("")) {
            // Each field is only checked for emptiness. submit does not compare the two; both are
            // posted, as password and repassword.
            CustomView.showDialog("密码不能为空！", context);
            return;
        }

        if (forgetLastPwd2ET.getText() == null
                || forgetLastPwd2ET.getText().toString().equals("")) {
            CustomView.showDialog("确认密码不能为空！", context);
            return;
        }

        String url = "m=password&a=change";
        // Set before the thread starts so that the handler's switch finds ForgetSaveMsgWhat in
        // msg.what.
        msgWhat = Constans.ForgetSaveMsgWhat;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mobile_phone", mobile_phone));
        // The password text is sent untrimmed, whereas the SMS code in ForgetSmsActivity is
        // trimmed.
        pairsList.add(new BasicNameValuePair("password", forgetLastPwdET
                .getText().toString()));
        pairsList.add(new BasicNameValuePair("repassword", forgetLastPwd2ET
                .getText().toString()));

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
                case Constans.ForgetSaveMsgWhat:

                    BaseBean mResultBean = (BaseBean) msg.obj;

                    if (mResultBean != null) {
                        // Both branches show mResultBean.msg in the same way. Code 1 neither
                        // navigates nor finishes, so success and failure differ only in the
                        // server's text.
                        if (Integer.valueOf(mResultBean.code) == 1) {
                            CustomView.showDialog(mResultBean.msg,
                                    ForgetLastActivity.this);
                        } else {
                            CustomView.showDialog(mResultBean.msg,
                                    ForgetLastActivity.this);

                        }

                    } else {
                        // A null bean, for example when getBeanProperty received null JSON, is
                        // reported as a network failure.
                        CustomView.showDialog("您的网络不给力！", ForgetLastActivity.this);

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
        // The back button in the nav bar only closes this screen.
        finish();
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
        // Every reply is parsed as a plain BaseBean, whatever msgWhat holds, since this screen
        // sends one kind of request. Null JSON gives null, which mHandler reports as a network
        // failure.
        return json == null ? null : BaseBean.parseBaseBean(json);
    }
}
