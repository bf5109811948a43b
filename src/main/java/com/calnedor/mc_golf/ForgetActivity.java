/*
 * First step of password recovery. It takes a phone number and posts it to the password-forget
 * endpoint on a background BaseThread. On a success code it opens ForgetSmsActivity with the mid
 * and phone number from the reply. submit sets msgWhat before starting the thread, and
 * getBeanProperty reads that same field to choose UserForgetBean as the parser, which is why
 * mHandler can cast msg.obj to UserForgetBean. Each message closes the progress dialog; other
 * codes show the server message, and a null bean shows a network dialog.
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
import com.calnedor.mc_golf.bean.UserForgetBean;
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
 */
public class ForgetActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;

    private EditText forgetPhoneET;
    private Button forgetSaveBtn;

    private MyProgressDialog mProgress;
    /**
     * Tag of the request in flight. submit sets it, getBeanProperty reads it to pick a parser, and
     * mHandler matches it against msg.what. It starts at 0, which getBeanProperty sends to the
     * default BaseBean parser.
     */
    int msgWhat = 0;
    String match_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        context = this;
        // Created once and handed to every BaseThread; mHandler dismisses it whenever any message
        // arrives.
        mProgress = new MyProgressDialog(this);
        prepareView();

    }

    private void prepareView() {

        mNavLayout = (NavigationLayout) findViewById(R.id.forgetNavLayout);
        mNavLayout.setNavTitle("忘记密码");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        forgetPhoneET = (EditText) findViewById(R.id.forgetPhoneET);

        forgetSaveBtn = (Button) findViewById(R.id.forgetSaveBtn);
        forgetSaveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submit();
            }
        });

    }

    /**
     * 说明：提交手机号
     */
    private void submit() {
        // Only emptiness is checked, and any non-empty text is sent as typed. A blank entry shows
        // a dialog and no request is made.
        if (forgetPhoneET.getText() == null
                || forgetPhoneET.getText().toString().equals("")) {
            CustomView.showDialog("手机号码不能为空！", context);
            return;
        }

        String url = "m=password&a=forget";
        // Must be assigned before the thread starts, because getBeanProperty reads this field to
        // decide that the reply is a UserForgetBean.
        msgWhat = Constans.ForgetPhoneMsgWhat;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mobile_phone",
                forgetPhoneET.getText().toString()));

        // Runs the POST off the UI thread. The result comes back through mHandler, tagged with
        // msgWhat, and the JSON is turned into a bean by this activity's getBeanProperty.
        BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
                "post", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch, so the dialog closes for every message, including tags
            // this handler ignores.
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.ForgetPhoneMsgWhat:

                    // The cast holds because getBeanProperty parsed this tag with UserForgetBean;
                    // null means no parsed reply.
                    UserForgetBean mResultBean = (UserForgetBean) msg.obj;

                    if (mResultBean != null) {
                        // Code 1 counts as success; any other code shows the server's msg. The mid
                        // and phone number passed on come from the reply, not from the typed text.
                        if (Integer.valueOf(mResultBean.code) == 1) {
                            // 跳转到填写验证码页面
                            Intent intent = new Intent();
                            intent.putExtra("mid", mResultBean.getMid());
                            intent.putExtra("mobile_phone",
                                    mResultBean.getMobile_phone());
                            intent.setClass(ForgetActivity.this,
                                    ForgetSmsActivity.class);
                            startActivity(intent);
                        } else {
                            CustomView.showDialog(mResultBean.msg, context);

                        }

                    } else {
                        CustomView.showDialog("您的网络不给力！", context);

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

    /* 手动解析分割返回封装 */
    @Override
    public BaseBean getBeanProperty(String json) {
        BaseBean bean = null;
        // Chooses the parser from the shared msgWhat field, not from the reply itself, so msgWhat
        // must still hold the tag of the request that produced this JSON. For example, after
        // submit sets ForgetPhoneMsgWhat the JSON goes to UserForgetBean.parseUserForgetBean; with
        // msgWhat still 0 it goes to BaseBean.parseBaseBean.
        switch (msgWhat) {
            case Constans.ForgetPhoneMsgWhat:

                bean = UserForgetBean.parseUserForgetBean(json);
                break;

            default:

                bean = BaseBean.parseBaseBean(json);
                break;
        }
        return bean;
    }

}
