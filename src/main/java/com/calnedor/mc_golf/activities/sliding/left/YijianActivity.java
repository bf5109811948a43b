/*
 * Sends a free-text suggestion from the member to the server. The title comes from the EXTRA_TITLE
 * intent extra and falls back to a default when it is absent or empty. The right navigation button
 * calls requestSubmit, which rejects empty text and posts the member id and contents through
 * BaseThread. getBeanProperty parses only when msgWhat holds the suggestion code and otherwise
 * returns null. mHandler shows the server's message, or a network message when the bean is null.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class YijianActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;
    private MyProgressDialog mProgress;
    /**
     * Public so that callers can set a custom title on the intent that starts this screen.
     */
    public static final String EXTRA_TITLE = "title";

    EditText leaveWordET;
    Button btn_save;

    /**
     * An instance field starting at 0, unlike the static fields in the sibling screens, so
     * getBeanProperty returns null until a submit has set the suggestion code.
     */
    int msgWhat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveword);

        context = this;
        mProgress = new MyProgressDialog(this);

        prepareView();
    }

    private void prepareView() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "我的建议";
        }
        mNavLayout = (NavigationLayout) findViewById(R.id.leavewordNavLayout);
        mNavLayout.setNavTitle(title);
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        // The right button carries the send action; its click reaches handleRightNavBtn, which
        // submits.
        mNavLayout.setRightNavBtn(R.drawable.send);

        mNavLayout.setNavButtonClickListener(this);

        leaveWordET = (EditText) findViewById(R.id.leaveWordET);
    }

    /**
     * 提交留言
     */
    private void requestSubmit() {
        String contents = "";
        // Only a completely empty field is rejected. For example, a field holding just spaces is
        // sent as is.
        if (leaveWordET.getText() != null && !leaveWordET.getText().toString().equals("")) {
            contents = leaveWordET.getText().toString();
        } else {
            CustomView.showDialog("内容不能为空！", context);
            return;
        }

        msgWhat = Constans.yijianSystemMsgWhat;
        List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
        pairList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairList.add(new BasicNameValuePair("contents", contents));
        // The endpoint is passed inline, not through a shared url field.
        BaseThread baseThread = new BaseThread(mHandler, mProgress, "m=suggestion&a=send", "post", pairList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        requestSubmit();
    }

    @Override
    public BaseBean getBeanProperty(String result) {
        // The suggestion code is the only one handled; any other msgWhat yields null, which the
        // handler reports as a network failure.
        switch (msgWhat) {
            case Constans.yijianSystemMsgWhat:
                return BaseBean.parseBaseBean(result);
        }

        return null;
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before the result is shown, so it disappears whether or not a
            // bean arrived.
            mProgress.dismiss();

            switch (msg.what) {
                case Constans.yijianSystemMsgWhat:
                    BaseBean postPhoneBean = (BaseBean) msg.obj;
                    if (postPhoneBean != null) {
                        // Both branches show the server's msg text; the code only separates
                        // success from failure.
                        if (Integer.valueOf(postPhoneBean.code) == 1) {//发送成功
                            CustomView.showDialog(postPhoneBean.msg, context);
                        } else {
                            CustomView.showDialog(postPhoneBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
            }
        }
    };
}
