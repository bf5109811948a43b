/*
 * Lets a user write a message for a match and post it to the server. The nav bar's right button
 * validates the text and starts a BaseThread POST carrying the match id from the "id" extra, the
 * user id and the text. The thread is given mHandler, the progress dialog and this activity as its
 * bean listener. getBeanProperty turns reply JSON into a BaseBean, and mHandler shows the outcome,
 * closing the screen on success. msgWhat ties these together: it is set before the thread starts
 * and selects both the parser and the handler branch.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompitionLeavewordActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;
    private MyProgressDialog mProgress;

    EditText leaveWordET;
    Button btn_save;

    /**
     * Stays 0 until a send is requested; getBeanProperty only parses while it equals
     * Constans.compititionLeavewordMsgWhat.
     */
    int msgWhat = 0;
    String match_id;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message, before the what code is checked.
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.compititionLeavewordMsgWhat: {
                    BaseBean baseBean = (BaseBean) msg.obj;
                    // A null bean is reported as a network problem; a code of 1 means the post
                    // succeeded and the screen closes, and any other code shows the server's msg.
                    if (baseBean != null) {
                        if (Integer.valueOf(baseBean.code) == 1) {
                            CustomView.showDialog("发布成功！", context);
                            finish();
                        } else {
                            CustomView.showDialog(baseBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveword);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.leavewordNavLayout);
        mNavLayout.setNavTitle("写留言");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.send);
        mNavLayout.setNavButtonClickListener(this);
        leaveWordET = (EditText) findViewById(R.id.leaveWordET);
        match_id = getIntent().getStringExtra("id");
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        // Blank text stops here with a dialog, so no request is sent.
        if (leaveWordET.getText() == null || leaveWordET.getText().toString().equals("")) {
            CustomView.showDialog("留言不能为空！", context);
            return;
        }
        // Set before the thread starts so the parser and handler both take the leaveword branch
        // for this reply.
        msgWhat = Constans.compititionLeavewordMsgWhat;
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("match_id", match_id));
        nvpList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        nvpList.add(new BasicNameValuePair("contents", leaveWordET.getText().toString()));

        BaseThread baseThread = new BaseThread(mHandler, mProgress, "m=match&a=message",
                "post", nvpList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    @Override
    public void handleNavTitle() {

    }

    /**
     * Returns null for any msgWhat other than the leaveword constant.
     */
    @Override
    public BaseBean getBeanProperty(String json) {
        BaseBean temp = null;
        switch (msgWhat) {
            case Constans.compititionLeavewordMsgWhat: {
                temp = BaseBean.parseBaseBean(json);
                break;
            }
        }
        return temp;
    }
}
