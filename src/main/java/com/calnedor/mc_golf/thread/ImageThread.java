/*
 * Downloads each non-empty URL of a list in order on a background thread and sends one empty
 * message with msgWhat after each download.
 */
package com.calnedor.mc_golf.thread;

import android.os.Handler;
import android.util.Log;

import com.calnedor.mc_golf.utils.ImageUtils;

import java.util.List;

public class ImageThread extends Thread {
    private List<String> list;
    public Handler mHandler;
    private int msgWhat;
    public boolean isCancel = false;

    public ImageThread(List<String> list, Handler mHandler, int msgWhat) {
        this.list = list;
        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
    }

    @Override
    public void run() {
        super.run();
        // list must not be null; its size is read once, so items added later are not visited.
        int len = list.size();
        Log.i("len", len + "");
        for (int i = 0; i < len; i++) {
            // Null and empty entries are skipped: for [a, "", null, b] there are two downloads and
            // two messages.
            if (list.get(i) != null && !list.get(i).equals("")) {
                ImageUtils.downloadObj(list.get(i));
                mHandler.sendEmptyMessage(msgWhat);
            }
        }
    }
}
