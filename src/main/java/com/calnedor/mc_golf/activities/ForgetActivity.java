/*
 * Runs the first step of password recovery. The phone number the user types is posted to the
 * password-forget endpoint on a BaseThread while a progress dialog shows. The thread gets this
 * activity as its bean listener, and getBeanProperty chooses the parser from msgWhat. The outcome
 * returns to mHandler: a success code opens ForgetSmsActivity with the returned member id and
 * phone, and anything else shows a dialog. msgWhat is set before the thread starts, so the parser
 * and the handler agree on the request type.
 */
package com.calnedor.mc_golf.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.UserForgetBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
    private Context context;
    private MyProgressDialog mProgress;
    private Button forgetSaveBtn;
    private EditText forgetPhoneET;

    String match_id;
    /**
     * Identifies the pending request; submit sets it and getBeanProperty reads it. Its starting
     * value of 0 selects the generic parser.
     */
    int msgWhat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.forgetNavLayout);
        mNavLayout.setNavTitle("忘记密码");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        forgetPhoneET = (EditText) findViewById(R.id.forgetPhoneET);//忘记密码手机号码

        forgetSaveBtn = (Button) findViewById(R.id.forgetSaveBtn);//忘记密码提交
        forgetSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // A blank field shows an error dialog and sends nothing; otherwise the number goes out as
        // typed, with no format check.
        if (this.forgetPhoneET.getText() != null && !this.forgetPhoneET.getText().toString().equals("")) {
            msgWhat = Constans.ForgetPhoneMsgWhat;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile_phone", this.forgetPhoneET.getText().toString()));
            // The handler and dialog go to the thread with the request, so the reply reaches
            // mHandler, which dismisses the dialog; the query string selects the endpoint.
            BaseThread thread = new BaseThread(mHandler, mProgress, "m=password&a=forget", "post", params,
                    msgWhat, true);
            thread.setThreadBeanListener(this);
            thread.start();
        } else {
            CustomView.showDialog("手机号码不能为空！", context);
        }
    }

    /**
     * Created on the main thread, so its messages run there and may touch views; the dialog is
     * dismissed for every message before what is checked.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            if (msg.what == Constans.ForgetPhoneMsgWhat) {
                UserForgetBean bean = (UserForgetBean) msg.obj;
                if (bean != null) {
                    // Code 1 means success; the mid and phone from the response travel to the SMS
                    // step as extras.
                    if (Integer.valueOf(bean.code) == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("mid", bean.getMid());
                        intent.putExtra("mobile_phone", bean.getMobile_phone());
                        intent.setClass(ForgetActivity.this, ForgetSmsActivity.class);
                        startActivity(intent);
                    } else {
                        CustomView.showDialog(bean.msg, context);
                    }
                } else {
                    // A null bean is reported as a network failure.
                    CustomView.showDialog("您的网络不给力！", context);
                }
            }
        }
    };

    @Override
    public void handleLeftNavBtn() {
        // Back simply closes this screen, returning to whatever launched it.
        finish();

    }

    @Override
    public void handleRightNavBtn() {
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public BaseBean getBeanProperty(String responseText) {
        BaseBean bean = null;
        switch (msgWhat) {
            case Constans.ForgetPhoneMsgWhat:
                // Only the forget request has a dedicated bean carrying mid and mobile_phone; any
                // other msgWhat gets the plain base bean.
                bean = UserForgetBean.parseUserForgetBean(responseText);
                break;
            default:
                bean = BaseBean.parseBaseBean(responseText);
                break;
        }
        return bean;
    }

}
