// Stand-in for RxGalleryFinal: there is no gallery to pick from here, so "picking" writes a small
// PNG into the app's cache dir and hands its path to the result receiver at once; with crop on,
// onCropImageResult then hands the same file (already square) to the crop listener.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinalApi {
    private static RxGalleryFinalApi instance;
    private static boolean crop;

    private final Activity activity;
    private File picked;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        instance = new RxGalleryFinalApi(activity);
        return instance;
    }

    public static RxGalleryFinalApi onCrop(boolean on) {
        crop = on;
        return instance;
    }

    public static RxGalleryFinalApi openRadioSelectImage(Activity activity,
            RxBusResultDisposable<ImageRadioResultEvent> receiver, boolean crop) {
        getInstance(activity);
        onCrop(crop);
        return instance.openGalleryRadioImgDefault(receiver);
    }

    public RxGalleryFinalApi openGalleryRadioImgDefault(RxBusResultDisposable<ImageRadioResultEvent> receiver) {
        picked = pick();
        receiver.onNext(new ImageRadioResultEvent(new ImageCropBean(picked == null ? null : picked.getPath())));
        return this;
    }

    public void onCropImageResult(IRadioImageCheckedListener listener) {
        if (crop) {
            listener.cropAfter(picked);
        }
    }

    /** The picked image: a 128 x 128 PNG in the cache dir, or null when it could not be written. */
    private File pick() {
        File dir = new File(activity.getCacheDir(), "rxgalleryfinal");
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x86, 0xBC, 0x4A));
        OutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e("RxGalleryFinalApi", "could not write " + file, e);
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
