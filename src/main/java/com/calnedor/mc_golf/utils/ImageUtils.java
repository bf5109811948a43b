package com.calnedor.mc_golf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnedor.mc_golf.Constans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The image disk cache under Constans.DIR_IMAGE: an image downloaded from a url is kept in the file
 * named by the url's hashCode, which is where ImageLoader.loadBitmapByUrl looks for it.
 */
public class ImageUtils {

    public static void init(Context context) {
        // Nothing to keep: the cache directory is made by Constans.mkDirs, and MyApplication hands
        // ImageLoader its context itself.
    }

    /**
     * Downloads url into the cache unless it is already there. Runs on the calling (worker)
     * thread; a failed download leaves no file behind.
     */
    public static void downloadObj(String url) {
        File file = new File(Constans.DIR_IMAGE + url.hashCode());
        if (file.exists()) {
            return;
        }
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // Written under a temporary name first, so a reader never sees a half-written image.
            tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Decodes the image file at path; null if it is missing or not an image.
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
