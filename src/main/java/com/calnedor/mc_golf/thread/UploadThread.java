/*
 * Uploads form fields and files on a background thread and hands the parsed reply back through an
 * Android Handler. The constructor joins ROOTHOST with urlPath and shows the optional dialog. run
 * posts through HttpUploadUtils.uploadSubmit, passes the response to the listener, and sends the
 * BaseBean as Message.obj with msgWhat. The listener must be set before start.
 */
package com.calnedor.mc_golf.thread;

import android.os.Handler;
import android.os.Message;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.network.HttpUploadUtils;

import java.io.File;
import java.util.Map;

public class UploadThread extends Thread {

    private String baseUrl = Constans.ROOTHOST;
    private Map<String, String> param;
    private Map<String, File> files;
    private Handler mHandler;
    private int msgWhat;
    private ImageThreadBeanListener threadBeanListener;
    private boolean isCancel = false;

    public UploadThread(Handler mHandler, MyProgressDialog mProgressDialog, String urlPath, Map<String, String> param, Map<String, File> files, int msgWhat) {
        // baseUrl already holds ROOTHOST from its initializer, so the target is ROOTHOST plus
        // urlPath.
        this.baseUrl = baseUrl + urlPath;
        this.param = param;
        this.files = files;
        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    @Override
    public void run() {
        super.run();
        String response = null;
        try {
            response = HttpUploadUtils.uploadSubmit(baseUrl, param, files, true);  //上传图片和参数
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If uploadSubmit threw, response is still null here, so the listener must accept null.
        BaseBean bean = threadBeanListener.getBeanProperty(response);
        if (isCancel) {
            return;
        }
        Message msg = new Message();
        msg.what = msgWhat;
        msg.obj = bean;
        mHandler.sendMessage(msg);
        isCancel = true;
    }

    public interface ImageThreadBeanListener {
        BaseBean getBeanProperty(String response);
    }

    public void setThreadBeanListener(ImageThreadBeanListener threadBeanListener) {
        this.threadBeanListener = threadBeanListener;
    }

}
