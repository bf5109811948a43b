package com.calnedor.mc_golf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera and (unless onCrop(false)) lets the user crop it square, then hands
 * the resulting file to the listener given to init. The screen must pass its onActivityResult on
 * to onActivityResult here. The gallery side goes through RxGalleryFinalApi directly.
 */
public class SimpleRxGalleryFinal {

    private static final int REQUEST_CAMERA = 0x5f01;
    private static final int REQUEST_CROP = 0x5f02;
    private static final int CROP_SIZE = 300;

    private static final SimpleRxGalleryFinal instance = new SimpleRxGalleryFinal();

    private RxGalleryFinalCropListener listener;
    private boolean crop;
    private File cameraFile;
    private File cropFile;

    public interface RxGalleryFinalCropListener {
        @NonNull
        Activity getSimpleActivity();

        void onCropSuccess(@Nullable Uri uri);

        void onCropError(@NonNull String errorMsg);

        void onCropCancel();
    }

    private SimpleRxGalleryFinal() {
    }

    public static SimpleRxGalleryFinal get() {
        return instance;
    }

    /** Starts a new pick for listener; cropping is on until onCrop(false). */
    public SimpleRxGalleryFinal init(RxGalleryFinalCropListener listener) {
        this.listener = listener;
        this.crop = true;
        return this;
    }

    public SimpleRxGalleryFinal onCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public void openCamera() {
        Activity activity = listener.getSimpleActivity();
        // A new file per photo, as callers keep the File they are handed.
        cameraFile = new File(Constans.DIR_IMAGE, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, share(intent, cameraFile));
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            listener.onCropError("获取相机失败");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP)) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCropCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCropError(requestCode == REQUEST_CAMERA ? "拍照失败" : "裁剪失败");
            return;
        }
        if (requestCode == REQUEST_CAMERA && crop) {
            startCrop(Uri.fromFile(cameraFile));
        } else if (requestCode == REQUEST_CAMERA) {
            listener.onCropSuccess(Uri.fromFile(cameraFile));
        } else {
            listener.onCropSuccess(Uri.fromFile(cropFile));
        }
    }

    private void startCrop(Uri source) {
        cropFile = new File(Constans.DIR_IMAGE, "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(share(intent, cameraFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", false);
        Uri output = share(intent, cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(null, output)); // the write grant reaches the output too
        try {
            listener.getSimpleActivity().startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // No crop app on the device: the uncropped photo is used.
            listener.onCropSuccess(source);
        }
    }

    /** The file as the app's FileProvider hands it to the other app, which may read and write it. */
    private Uri share(Intent intent, File file) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return FileProvider.getUriForFile(listener.getSimpleActivity(), "com.calnedor.mc_golf.fileprovider", file);
    }
}
