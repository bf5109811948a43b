/*
 * Runs the last step of password recovery. It reads the member id and phone from the launching
 * intent and checks that both password fields are filled. It then posts phone, password and
 * repeated password to the password-change endpoint on a BaseThread, with this activity as bean
 * listener. getBeanProperty parses the reply as a plain bean, and the result returns to mHandler
 * on the main thread. There the progress dialog is dismissed and the server's message is shown,
 * whether the change succeeded or not. The two passwords are sent without being compared with each
 * other.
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
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetLastActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {
    private Context context;
    private MyProgressDialog mProgress;
    private EditText forgetLastPwdET, forgetLastPwd2ET;
    private Button forgetLastSaveBtn;

    private BaseThread baseThread;
    private static String url;
    /**
     * Static, so every instance of this screen shares the value; submit sets it before each
     * request starts.
     */
    private static int msgWhat;

    /**
     * Read from the intent extras in prepareView; only mobile_phone goes into the request, while
     * mid is kept but not sent.
     */
    private String mid;
    private String mobile_phone;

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

        forgetLastPwdET = (EditText) findViewById(R.id.forgetLastPwdET);//重新设置密码
        forgetLastPwd2ET = (EditText) findViewById(R.id.forgetLastPwd2ET);//再次设置密码
        forgetLastSaveBtn = (Button) findViewById(R.id.forgetLastSaveBtn);//完成设置密码
        forgetLastSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        //接受Intent传参数据
        Intent intent = getIntent();
        // Extras come from the previous step; when absent, these fields stay null and the phone
        // parameter is built with a null value.
        mid = intent.getStringExtra("mid");
        mobile_phone = intent.getStringExtra("mobile_phone");
    }

    /**
     * 提交
     */
    private void submit() {

        // The first check returns early and the confirm check uses if/else, so at most one error
        // dialog appears per tap.
        if (forgetLastPwdET.getText() == null || forgetLastPwdET.getText().toString().equals("")) {
            CustomView.showDialog("密码不能为空！", context);
            return;
        }
        if (forgetLastPwd2ET.getText() == null || forgetLastPwd2ET.getText().toString().equals(""))
            CustomView.showDialog("确认密码不能为空！", context);
        else {
            // Set before the thread is built and passed to it, so the what value on the reply
            // matches the check in mHandler.
            msgWhat = Constans.ForgetSaveMsgWhat;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile_phone", this.mobile_phone));
            params.add(new BasicNameValuePair("password", forgetLastPwdET.getText().toString()));
            params.add(new BasicNameValuePair("repassword", forgetLastPwd2ET.getText().toString()));
            BaseThread thread = new BaseThread(mHandler, mProgress, "m=password&a=change", "post", params,
                    msgWhat, true);
            thread.setThreadBeanListener(this);
            thread.start();
        }
    }

    /**
     * Runs on the main thread; the dialog is dismissed first, so it also closes when the bean is
     * null.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            if (msg.what == Constans.ForgetSaveMsgWhat) {
                BaseBean bean = (BaseBean) msg.obj;
                if (bean != null) {
                    // Both outcomes show the server's message and leave the screen open; the user
                    // leaves with the back button.
                    if (Integer.valueOf(bean.code) == 1) {
                        CustomView.showDialog(bean.msg, ForgetLastActivity.this);
                    } else {
                        CustomView.showDialog(bean.msg, ForgetLastActivity.this);
                    }
                } else {
                    // A missing bean, such as one from a null response, is reported as a network
                    // problem.
                    CustomView.showDialog("您的网络不给力！", ForgetLastActivity.this);
                }
            }
        }
    };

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
    public BaseBean getBeanProperty(String responseText) {
        BaseBean bean = null;
        // A null response produces a null bean instead of a parse attempt, which is the case
        // mHandler treats as a network failure.
        if (null != responseText) {
            bean = BaseBean.parseBaseBean(responseText);
        }
        return bean;
    }

}
