/*
 * Posts an announcement for one company, whose id arrives as the intent extra id. The right nav
 * button checks the text and then starts a post to post_announce with com_id, mid and contents,
 * naming this activity as the parser. The reply returns to mHandler under 0x274, which closes the
 * progress dialog and shows the server's message, or a network message when the bean is null.
 */
package com.calnedor.mc_golf.activities.sliding.right;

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

public class CompanyAnnounceActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;
    private MyProgressDialog mProgress;

    Button btn_save;
    EditText leaveWordET;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_leaveword);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) this.findViewById(R.id.leavewordNavLayout);
        mNavLayout.setNavTitle("发公告");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.send);
        mNavLayout.setNavButtonClickListener(this);

        leaveWordET = (EditText) findViewById(R.id.leaveWordET);
        // getStringExtra gives null when the extra is absent; the value is sent as com_id
        // unchanged.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void handleLeftNavBtn() {
        this.finish();
    }

    @Override
    public void handleRightNavBtn() {
        // Only an exactly empty string is rejected; the text is not trimmed, so text made only of
        // spaces is sent.
        if (leaveWordET.getText() != null
                && !leaveWordET.getText().toString().equals("")) {
            // Set before the thread starts so that getBeanProperty and the handler work with the
            // same code.
            msgWhat = 0x274;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("com_id", id));
            params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
            params.add(new BasicNameValuePair("contents", leaveWordET.getText().toString()));
            BaseThread baseThread = new BaseThread(mHandler, mProgress,
                    "m=com&a=post_announce", "post", params, msgWhat,
                    true);
            baseThread.setThreadBeanListener(this);
            baseThread.start();
        } else {
            CustomView.showDialog("公告内容不能为空！",
                    context);
        }
    }

    @Override
    public void handleNavTitle() {

    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dismissed for every message, not only for 0x274.
            mProgress.dismiss();

            if (msg.what == 0x274) {
                BaseBean mBaseBean = (BaseBean) msg.obj;
                if (mBaseBean != null) {
                    // Success and failure both show mBaseBean.msg; only a null bean gets the fixed
                    // network message.
                    if (Integer.valueOf(mBaseBean.code) == 1) {
                        CustomView.showDialog(mBaseBean.msg,
                                context);
                    } else {
                        CustomView.showDialog(mBaseBean.msg,
                                context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！",
                            context);
                }
            }
        }
    };

    int msgWhat = 0;

    @Override
    public BaseBean getBeanProperty(String result) {
        // Both paths parse a BaseBean, so every code gives the same result.
        switch (msgWhat) {
            case 0x274:
                return BaseBean.parseBaseBean(result);
        }
        return BaseBean.parseBaseBean(result);
    }
}
