/*
 * Runs one HTTP call off the calling thread and hands the parsed result back through an Android
 * Handler. The constructor builds the full URL and shows the optional progress dialog. run fetches
 * the response with HttpUtils.getData, turns it into a BaseBean through the listener, and sends it
 * as Message.obj with the caller's msgWhat. setThreadBeanListener must be called before start,
 * because run uses the listener without a null check.
 */
package com.calnedor.mc_golf.thread;

import android.os.Handler;
import android.os.Message;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.network.HttpUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class BaseThread extends Thread {

    private String baseUrl = Constans.ROOTHOST;
    private String method;
    private List<? extends NameValuePair> parasList;
    private Handler mHandler;
    private int msgWhat;
    private ThreadBeanListener threadBeanListener;
    private boolean isCancel = false;
    private boolean isLogin = true;

    public BaseThread(Handler mHandler, MyProgressDialog mProgressDialog, String baseUrl, String urlPath, String method, List<? extends NameValuePair> parasList, int msgWhat, boolean isLogin) {
        // Only whether baseUrl contains index.php matters: any value with index.php selects
        // ROOTHOST_NEW and anything else selects ROOTHOST, then urlPath is appended; baseUrl must
        // not be null.
        this.baseUrl = (baseUrl.contains("index.php") ? Constans.ROOTHOST_NEW : Constans.ROOTHOST) + urlPath;
        this.method = method;
        this.parasList = parasList;
        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
        this.isLogin = isLogin;
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    public BaseThread(Handler mHandler, MyProgressDialog mProgressDialog, String urlPath, String method, List<? extends NameValuePair> parasList, int msgWhat) {
        // The field initializer has already set baseUrl to ROOTHOST, so this yields ROOTHOST plus
        // urlPath; isLogin stays at its default true.
        this.baseUrl = baseUrl + urlPath;
        this.method = method;
        this.parasList = parasList;
        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    public BaseThread(Handler mHandler, MyProgressDialog mProgressDialog, String urlPath, String method, List<? extends NameValuePair> parasList, int msgWhat, boolean isLogin) {
        this.baseUrl = baseUrl + urlPath;
        this.method = method;
        this.parasList = parasList;
        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
        this.isLogin = isLogin;
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    @Override
    public void run() {
        super.run();
        String response = HttpUtils.getData(baseUrl, method, parasList, isLogin);
        BaseBean bean = threadBeanListener.getBeanProperty(response);
        if (isCancel) {
            return;
        }
        Message msg = new Message();
        msg.what = msgWhat;
        msg.obj = bean;
        mHandler.sendMessage(msg);
        // Set after sending, so a second call of run on this object stops before sending again.
        isCancel = true;
    }

    public interface ThreadBeanListener {
        BaseBean getBeanProperty(String response);
    }

    public void setThreadBeanListener(ThreadBeanListener threadBeanListener) {
        this.threadBeanListener = threadBeanListener;
    }

}
