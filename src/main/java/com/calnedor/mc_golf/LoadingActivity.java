/*
 * Splash screen. It shows a layout, starts crash reporting, then waits one second on a background
 * thread and picks the next screen by whether Constans holds a stored user id. With an id, it sets
 * that id as the push alias, clears Constans.sessionId and opens SlidingActivity. Without one, it
 * opens LoginActivity; either way it finishes itself. mHandler and getBeanProperty handle a login
 * reply (LoginMsgWhat): on code 1 they store the session id and open SlidingActivity, otherwise
 * they open LoginActivity.
 */
package com.calnedor.mc_golf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.UserInfoBean;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.activities.LoginActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 说明：进入程序时的启动加载页
 */
public class LoadingActivity extends Activity implements BaseThread.ThreadBeanListener {

    private Context context;

    /**
     * Static tag pair for a login request; getBeanProperty parses every reply as a UserInfoBean.
     */
    private static String url = "m=account&a=login";
    private static int msgWhat = Constans.LoginMsgWhat;
    private BaseThread baseThread;
    private String mLoginName;
    private String mLoginPsw;

    private MyProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loading);
        context = this;
        
        // bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 调转页面
        waitToNext();

    }

    // 等待1秒后跳转页面
    public void waitToNext() {
        // A plain Thread is used, and its sleep keeps the splash visible for about one second
        // before the stored id is checked.
        Thread delayThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // A null id and an empty id both count as logged out and lead to LoginActivity.
                String mid = Constans.getUId(context);

                if (mid != null && !mid.equals("")) {

                    // 设置推送别名
                    MiPushClient.setAlias(getApplication(),
                            mid, null);

                    // Cleared to an empty string; here the stored id alone counts as logged in,
                    // and no session is fetched.
                    Constans.sessionId = "";

                    Intent targetIntent = new Intent(
                            LoadingActivity.this,
                            SlidingActivity.class);
                    startActivity(targetIntent);
                    // Calling finish after startActivity takes the splash off the back stack, so
                    // Back from the next screen does not return here.
                    finish();
                } else {

                    // 跳转到登录页
                    Intent targetIntent = new Intent(
                            LoadingActivity.this,
                            LoginActivity.class);
                    startActivity(targetIntent);
                    // Calling finish here too removes the splash, so Back from LoginActivity does
                    // not show it again.
                    finish();

                }

            }
        });
        delayThread.start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case Constans.LoginMsgWhat:

                    UserInfoBean mResultBean = (UserInfoBean) msg.obj;

                    if (mResultBean != null) {
                        // Only code 1 counts as a successful login; the session id is then copied
                        // into Constans.sessionId before SlidingActivity starts. Any other code,
                        // or a null bean, leads to LoginActivity.
                        if (Integer.valueOf(mResultBean.code) == 1) {

                            mResultBean.setLoginedName(mLoginName);
                            mResultBean.setLoginedPsw(mLoginPsw);

                            // 导航跳转
                            Constans.sessionId = mResultBean.getSession_id();
                            Intent targetIntent = new Intent(
                                    LoadingActivity.this,
                                    SlidingActivity.class);
                            startActivity(targetIntent);
                            finish();
                        } else {

                            // 跳转到登录页
                            Intent targetIntent = new Intent(
                                    LoadingActivity.this,
                                    LoginActivity.class);
                            startActivity(targetIntent);
                            finish();
                        }

                    } else {

                        // 跳转到登录页
                        Intent targetIntent = new Intent(LoadingActivity.this,
                                LoginActivity.class);
                        startActivity(targetIntent);
                        finish();

                    }

                    break;

                default:
                    break;
            }
        }
    };

    /* 手动解析分割返回 */
    public BaseBean getBeanProperty(String json) {
        // Null JSON maps to null, which mHandler treats the same as a failed login.
        return json == null ? null : UserInfoBean.parseUserInfoBean(json);

    }

}
