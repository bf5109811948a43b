/*
 * Shows one of three server texts (about, service terms or privacy policy), chosen by the "flag"
 * Intent extra. onCreate reads the flag and sets the title, then prepareView wires the navigation
 * bar and calls requestAbout. requestAbout puts the endpoint and message code into static fields
 * and starts a BaseThread. The thread calls back getBeanProperty, which uses that same static
 * msgWhat to pick the parser. The result reaches mHandler, which fills the text view or shows an
 * error dialog.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AboutBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AboutActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
    private TextView aboutContentTV;
    private MyProgressDialog mProgress;
    private Context context;
    private BaseThread baseThread;
    /**
     * Static, so these hold the last request made by any instance; getBeanProperty relies on
     * msgWhat still matching the request in flight.
     */
    private static String url;
    private static int msgWhat;
    private String flag = "1";/* 1 关于2 服务3 隐私 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        context = this;
        mProgress = new MyProgressDialog(this);
        Intent mIntent = getIntent();
        // flag is dereferenced right away, so the launching Intent must supply this extra; any
        // value other than "2" or "3" keeps the about title.
        flag = mIntent.getStringExtra("flag");
        String title = "关于高球汇";
        if (flag.equals("2")) {
            title = "服务协议";
        }
        if (flag.equals("3")) {
            title = "隐私协议";
        }
        prepareView(title);
    }

    private void prepareView(String title) {
        mNavLayout = (NavigationLayout) findViewById(R.id.aboutNavLayout);
        mNavLayout.setNavTitle(title);
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        aboutContentTV = (TextView) findViewById(R.id.aboutContentTV);
        requestAbout();
    }

    /**
     * Same flag mapping as onCreate: "2" selects the service endpoint, "3" the privacy endpoint,
     * anything else the about endpoint; the request carries no parameters.
     */
    private void requestAbout() {
        url = "m=system&a=about";
        msgWhat = Constans.aboutSystemMsgWhat;
        if (flag.equals("2")) {
            url = "m=system&a=service";
            msgWhat = Constans.serviceSystemMsgWhat;
        }
        if (flag.equals("3")) {
            url = "m=system&a=secret";
            msgWhat = Constans.secretSystemMsgWhat;
        }
        ArrayList<NameValuePair> map = new ArrayList<>();
        baseThread = new BaseThread(mHandler, mProgress, url, "get", map,
                msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }


    /**
     * Created during field initialisation on the activity's main thread, so handleMessage runs
     * there and may update views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgress.dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case Constans.aboutSystemMsgWhat:
                case Constans.serviceSystemMsgWhat:
                case Constans.secretSystemMsgWhat: {

                    AboutBean bean = (AboutBean) msg.obj;
                    if (bean != null) {
                        // Code 1 means success; the content is shown after a fixed version line
                        // and a blank line.
                        if (Integer.valueOf(bean.code) == 1) {
                            aboutContentTV.setText(String.format("版本号: %s\n\n",
                                    "2.56") + bean.getAbout());
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        // A null bean is reported as a network failure.
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                }
                break;

                default:
                    break;
            }
        }
    };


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
    public BaseBean getBeanProperty(String content) {
        BaseBean baseBean;
        switch (msgWhat) {
            case Constans.aboutSystemMsgWhat:
            case Constans.serviceSystemMsgWhat:
            case Constans.secretSystemMsgWhat:
                baseBean = AboutBean.parseAboutBean(content);
                break;
            default:
                baseBean = BaseBean.parseBaseBean(content);
                break;
        }
        return baseBean;
    }

}
