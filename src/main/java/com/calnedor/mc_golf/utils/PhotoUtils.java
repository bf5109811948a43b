package com.calnedor.mc_golf.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * One picture for a form (a logo, an avatar, a photo to post): taken with the camera (optionally
 * cropped square) or picked from the gallery, saved as a JPEG at getPHOTO() and shown in the
 * given view (which may be null). The activity must pass its onActivityResult on to this one.
 */
public class PhotoUtils {

    private static final int CAMERA_WITH_DATA = 3024;
    private static final int PHOTO_PICKED_WITH_DATA = 3025;
    private static final int CAMERA_CROP_WITH_DATA = 3026;
    private static final int IMAGE_SIZE = 300; // crop output, px

    private final Activity activity;
    private final ImageView imageView;
    private final File tmpPhoto = new File(Constans.DIR_IMAGE, "temp.jpg");
    private final String photo = Constans.DIR_IMAGE + "photo.jpg";
    private boolean isCrop;
    private boolean hasThumb = false;

    public PhotoUtils(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    /** Path of the saved picture; read it only while isHasThumb(). */
    public String getPHOTO() {
        return photo;
    }

    public boolean isHasThumb() {
        return hasThumb;
    }

    public void setHasThumb(boolean hasThumb) {
        this.hasThumb = hasThumb;
    }

    public void doTakePhoto(boolean isCrop) {
        this.isCrop = isCrop;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpPhoto));
            activity.startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "获取相机失败", Toast.LENGTH_LONG).show();
        }
    }

    public void doPickPhotoFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "获取相册失败", Toast.LENGTH_LONG).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                if (isCrop) {
                    startCrop(Uri.fromFile(tmpPhoto));
                } else {
                    savePhoto(readBitmap(Uri.fromFile(tmpPhoto)));
                }
                break;
            case CAMERA_CROP_WITH_DATA:
                // The crop app returns the small square picture itself.
                savePhoto(data == null || data.getExtras() == null ? null
                        : (Bitmap) data.getExtras().getParcelable("data"));
                break;
            case PHOTO_PICKED_WITH_DATA:
                savePhoto(data == null ? null : readBitmap(data.getData()));
                break;
            default:
                break;
        }
    }

    private void startCrop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", IMAGE_SIZE);
        intent.putExtra("outputY", IMAGE_SIZE);
        intent.putExtra("return-data", true);
        try {
            activity.startActivityForResult(intent, CAMERA_CROP_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            // No crop app on the device: the whole photo is used.
            savePhoto(readBitmap(source));
        }
    }

    private Bitmap readBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes bmp to getPHOTO() and shows it; a picture that could not be read changes nothing. */
    private void savePhoto(Bitmap bmp) {
        if (bmp == null) {
            Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(photo);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        hasThumb = true;
        if (imageView != null) {
            imageView.setImageBitmap(bmp);
        }
    }
}
