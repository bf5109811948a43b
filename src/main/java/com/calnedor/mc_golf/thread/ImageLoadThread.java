/*
 * Downloads one image URL through ImageUtils on a background thread, then sends an empty message
 * with msgWhat to the handler.
 */
package com.calnedor.mc_golf.thread;

import android.os.Handler;
import android.util.Log;

import com.calnedor.mc_golf.utils.ImageUtils;

import java.util.List;

public class ImageLoadThread extends Thread {
    private String imgurl;
    private List<String> list;
    public Handler mHandler;
    private int msgWhat;
    public boolean isCancel = false;

    public ImageLoadThread(String imgurl, Handler mHandler, int msgWhat) {
        this.imgurl = imgurl;
        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
    }

    @Override
    public void run() {
        super.run();
        // list is never assigned in this class
        Log.i("len", (list == null ? 0 : list.size()) + "");
        ImageUtils.downloadObj(imgurl);
        // isCancel is public, so another thread can set it during the download to stop the
        // message.
        if (!isCancel) {
            mHandler.sendEmptyMessage(msgWhat);
        }
    }
}
