/*
 * Lets the member change their password. Tapping save reads the old and new password fields, stops
 * with a dialog if either is empty, and otherwise sends the member id with both passwords through
 * BaseThread. getBeanProperty parses every reply as a plain BaseBean. mHandler closes the progress
 * dialog and shows the server's message, or a network message when no bean arrives.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class UpdatePasswordActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
    private BaseThread baseThread;
    private Context context;
    private MyProgressDialog mProgress;

    private EditText updatePasswordOldET;
    private EditText updatePasswordNewET;
    private Button updatePasswordSave;

    /**
     * Static, so shared by every instance of this class; requestSubmit sets both before starting
     * the thread.
     */
    private static String url;
    private static int msgWhat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);

        context = this;
        mProgress = new MyProgressDialog(this);

        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.updatePasswordNavLayout);
        mNavLayout.setNavTitle("修改密码");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        updatePasswordOldET = (EditText) findViewById(R.id.updatePasswordOldET);
        updatePasswordNewET = (EditText) findViewById(R.id.updatePasswordNewET);
        updatePasswordSave = (Button) findViewById(R.id.updatePasswordSave);

        updatePasswordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSubmit();
            }
        });
    }

    /**
     * 提交更新密码
     */
    private void requestSubmit() {
        String oldPassword = updatePasswordOldET.getText().toString();
        String newPassword = updatePasswordNewET.getText().toString();
        // The old password is checked first. If both fields are empty, only the old-password
        // message appears; if only the new one is empty, the new-password message appears.
        // Whitespace-only input passes both checks.
        if(oldPassword != null && !oldPassword.equals("")) {
            if(newPassword == null || newPassword.equals("")) {
                CustomView.showDialog("新密码不能为空！", context);
                return;
            }
        }else {
            CustomView.showDialog("旧密码不能为空！", context);
            return;
        }

        url = "m=account&a=password";
        msgWhat = Constans.passwordMsgWhat;

        List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
        pairList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairList.add(new BasicNameValuePair("old_pwd", oldPassword));
        pairList.add(new BasicNameValuePair("new_pwd", newPassword));
        // This change is sent with "post", while the read-only screens use "get".
        baseThread = new BaseThread(mHandler, mProgress, url, "post", pairList, msgWhat, true);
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

    }

    @Override
    public BaseBean getBeanProperty(String result) {
        // This screen issues one kind of request only, so a single generic parser is enough.
        return BaseBean.parseBaseBean(result);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the result is inspected, so it closes in every
            // outcome.
            mProgress.dismiss();
            super.handleMessage(msg);

            switch (msg.what) {
                case Constans.passwordMsgWhat:
                    BaseBean UpdatePasswordBean = (BaseBean) msg.obj;
                    if (UpdatePasswordBean != null) {
                        // Success and failure both show the server's msg, so the user sees the
                        // server's wording either way; only a null bean gets the local network
                        // message.
                        if (Integer.valueOf(UpdatePasswordBean.code) == 1) {//发送成功
                            //弹出窗口提示
                            CustomView.showDialog(UpdatePasswordBean.msg, context);
                        } else {
                            CustomView.showDialog(UpdatePasswordBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
            }
        }
    };
}
