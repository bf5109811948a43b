/*
 * Lets the user write a text post of up to 140 characters, attach up to nine photos and an
 * optional location, then send it. Photos come either from a single-image gallery pick or from the
 * camera through SimpleRxGalleryFinal. Each photo is downsampled by readBitmap, recompressed by
 * compressImage into the file of the first free slot, then shown by cacheToLocal. photoMap is the
 * shared state: nine fixed file paths kept in order, where a null value marks an empty slot.
 * curPhoto, countPhoto, delPhoto and the send handler all read it, and delPhoto keeps the filled
 * slots packed at the front. Sending passes the text, the filled slot files and the location
 * extras to UploadThread; the reply comes back through getBeanProperty and mHandler.
 */
package com.calnedor.mc_golf.activities.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.SimpleRxGalleryFinal;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.PopupListView;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as the listener for the navigation bar buttons, for BaseThread's parse hook
 * (getBeanProperty) and for UploadThread's image callbacks; handleRightNavBtn registers this
 * object with the upload thread it starts.
 */
public class ShareMessageActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {
    /**
     * Request codes given to startActivityForResult: doTakePhoto uses 3024, and
     * doPickPhotoFromGallery uses 3025 below KitKat and 3027 from KitKat on.
     */
    private static final int CAMERA_WITH_DATA = 3024;
    private static final int PHOTO_PICKED_WITH_DATA = 3025;
    private static final int CAMERA_CROP_WITH_DATA = 3026;
    private static final int PHOTO_PICKED_WITH_DATA2 = 3027;
    private static final int IMAGE_WIDTH = 300;
    private static final int IMAGE_HEIGHT = 300;
    ImageButton sharePhoto1Btn, sharePhoto2Btn, shareLocalBtn;
    RelativeLayout sharePhotoRL, sharePhotoRL1, sharePhotoRL2, shareLocalRL;
    ImageView shareMessagePhoto1IV, shareMessagePhoto2IV, shareMessagePhoto3IV, shareMessagePhoto4IV,
            shareMessagePhoto5IV, shareMessagePhoto6IV, shareMessagePhoto7IV, shareMessagePhoto8IV, shareMessagePhoto9IV;
    TextView shareMessageWordCountTV, shareMessageLocalTV;
    Button shareMessagePhoto1BtnIV, shareMessagePhoto2BtnIV, shareMessagePhoto3BtnIV, shareMessagePhoto4BtnIV,
            shareMessagePhoto5BtnIV, shareMessagePhoto6BtnIV, shareMessagePhoto7BtnIV, shareMessagePhoto8BtnIV, shareMessagePhoto9BtnIV;
    EditText shareMessageET;
    /**
     * The limit enforced in afterTextChanged and shown as "len/140" in shareMessageWordCountTV.
     */
    int maxLen = 140; // 限制输入字符长度
    private Context context;
    /**
     * Maps each of the nine slot file paths to its displayed bitmap, with null for an empty slot;
     * the order in which keys are inserted is the slot order 1..9, and the file named by each
     * filled key holds the compressed JPEG that gets uploaded.
     */
    private LinkedHashMap<String, Bitmap> photoMap;
    private MyProgressDialog mProgress;
    int msgWhat = 0;
    /**
     * Camera output target used by doTakePhoto through EXTRA_OUTPUT.
     */
    private Uri mTmpPhotoPath;
    /**
     * Size in kilobytes passed to compressImage; encoding repeats until the JPEG byte count
     * divided by 1024 (integer division) is at most 700.
     */
    private final int mCompressedImageSize = 700;
    /**
     * Equals the number of slots in photoMap; both add buttons refuse once countPhoto() reaches
     * it, so curPhoto() still has a free slot to return whenever a new image is compressed.
     */
    private int maxPhotoCount = 9;
    /**
     * 谁可以看
     */
    private PopupWindow mPopWin;
    /**
     * Audience id taken from mWhoCanSeeList; it starts as "0" and only the popup in
     * handlePopupView changes it.
     */
    private String mWhoCanSeeId;
    private ArrayList<Map<String, Object>> mWhoCanSeeList;
    LinearLayout layoutWhocansee;
    TextView textWhocansee;


    /**
     * 经纬度
     */
    String latitude;
    /**
     * Filled from the ShareLocalMapActivity result in onActivityResult; stays null until a
     * location is picked, and each value is sent only if it is non-empty.
     */
    String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_message);
        context = this;

        mProgress = new MyProgressDialog(this);
        // Builds a file Uri for temp.jpg under Constans.DIR_IMAGE; no file is created at this
        // point.
        mTmpPhotoPath = Uri.fromFile(new File(Constans.DIR_IMAGE, "temp.jpg"));

        prepareView();
    }

    /**
     * Binds every view and listener, fills the nine empty photo slots and the audience options;
     * onCreate calls it after context and mProgress are set, because the listeners use both.
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.shareMessageNavLayout);
        mNavLayout.setNavTitle("发消息");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.send);
        mNavLayout.setNavButtonClickListener(this);
        shareMessageET = (EditText) findViewById(R.id.shareMessageET);
        // Enforces maxLen after each edit and refreshes the counter label.
        shareMessageET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = shareMessageET.getText();
                int len = editable.length();
                String wordCount = len + "/" + maxLen;
                // Example: a paste brings the text to 150 characters with the cursor at 150. The
                // text is cut to its first 140 characters, the cursor is clamped to 140 and the
                // label reads "140/140". The setText call runs this watcher again; that nested
                // pass sees 140 characters, skips this branch and writes the same label.
                if (len > maxLen) {
                    wordCount = maxLen + "/" + maxLen;
                    // The cursor position is read before setText, because setText replaces both
                    // the text and its selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLen);
                    shareMessageET.setText(newStr);
                    // Fetches the text again because setText installs a new Editable; setting the
                    // selection on the old one would not move the cursor.
                    editable = shareMessageET.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
                // shareMessageWordCountTV is looked up later in prepareView, so this line depends
                // on no text change firing before that lookup.
                shareMessageWordCountTV.setText(wordCount);
            }
        });

        shareLocalBtn = (ImageButton) findViewById(R.id.shareLocalBtn);
        shareLocalBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareLocalMapActivity.class);
                // Request code 1000; onActivityResult recognises this result by resultCode 999,
                // not by the request code.
                startActivityForResult(intent, 1000);
            }
        });

        sharePhoto1Btn = (ImageButton) findViewById(R.id.sharePhoto1Btn);
        sharePhoto1Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rejecting a full set here keeps curPhoto() from returning its empty-string value
                // when all nine slots are taken.
                if (countPhoto() == maxPhotoCount) {
                    CustomView.showDialog("最多只能上传" + maxPhotoCount + "张图片！", context);
                    return;
                }
                // Opens a single-image picker; the chosen image arrives in onEvent with its
                // original file path.
                RxGalleryFinalApi.openRadioSelectImage(ShareMessageActivity.this, new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                        String originPath = imageRadioResultEvent.getResult().getOriginalPath();// 原始图片路径
                        if (originPath == null) {
                            showMessage("获取图片失败！");
                            return;
                        }
                        Uri mGetImageUrl = Uri.fromFile(new File(originPath));
                        Bitmap bitmap = readBitmap(mGetImageUrl);
                        if (bitmap == null) {
                            showMessage("获取图片失败！");
                            return;
                        }
                        // compressImage writes the JPEG to the file curPhoto() names and recycles
                        // the bitmap it is given, so the variable is reassigned to the freshly
                        // decoded result. cacheToLocal then fills that same first empty slot,
                        // because photoMap has not changed in between.
                        bitmap = compressImage(bitmap, mCompressedImageSize, curPhoto(), 100);
                        if (bitmap == null) {
                            showMessage("获取图片失败！");
                            return;
                        }
                        //将bitmap显示在界面上
                        cacheToLocal(bitmap);
                    }
                }, true);
            }
        });

        sharePhoto2Btn = (ImageButton) findViewById(R.id.sharePhoto2Btn);
        sharePhoto2Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (countPhoto() == maxPhotoCount) {
                    CustomView.showDialog("最多只能上传" + maxPhotoCount + "张图片！", context);
                    return;
                }
                // The camera path runs only when external storage is mounted; otherwise a toast is
                // shown and nothing else happens.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // The listener's callbacks are driven by the results that onActivityResult
                    // forwards to SimpleRxGalleryFinal.
                    SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
                        @Override
                        @NonNull
                        public Activity getSimpleActivity() {
                            return ShareMessageActivity.this;
                        }

                        @Override
                        public void onCropSuccess(@Nullable Uri mGetImageUrl) {
                            // 设置图片
                            if (mGetImageUrl != null && mGetImageUrl.getPath() != null) {
                                // Runs the same read, compress and cache pipeline as the gallery
                                // path.
                                Bitmap bitmap = readBitmap(mGetImageUrl);
                                if (bitmap == null) {
                                    showMessage("获取图片失败！");
                                    return;
                                }
                                bitmap = compressImage(bitmap, mCompressedImageSize, curPhoto(), 100);
                                if (bitmap == null) {
                                    showMessage("获取图片失败！");
                                    return;
                                }
                                //将bitmap显示在界面上
                                cacheToLocal(bitmap);
                            } else {
                                showMessage("获取图片失败！");
                            }
                        }

                        @Override
                        public void onCropError(@NonNull String errorMsg) {
                            showMessage(errorMsg);
                        }

                        // Cancelling leaves photoMap and the views unchanged.
                        @Override
                        public void onCropCancel() {
                        }
                    }).onCrop(false).openCamera();
                } else {
                    Toast.makeText(context, "请先按装sd卡", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
        shareMessageLocalTV = (TextView) findViewById(R.id.shareMessageLocalTV);
        shareMessageWordCountTV = (TextView) findViewById(R.id.shareMessageWordCountTV);
        // Initial counter before any input.
        shareMessageWordCountTV.setText("0/" + maxLen);

        sharePhotoRL = (RelativeLayout) findViewById(R.id.sharePhotoRL);
        sharePhotoRL1 = (RelativeLayout) findViewById(R.id.sharePhotoRL1);
        sharePhotoRL2 = (RelativeLayout) findViewById(R.id.sharePhotoRL2);
        shareLocalRL = (RelativeLayout) findViewById(R.id.shareLocalRL);

        shareMessagePhoto1IV = (ImageView) findViewById(R.id.shareMessagePhoto1IV);
        shareMessagePhoto1BtnIV = (Button) findViewById(R.id.shareMessagePhoto1BtnIV);
        // Each delete button passes its 1-based slot position to delPhoto; the nine buttons below
        // differ only in that number.
        shareMessagePhoto1BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(1);
            }
        });
        shareMessagePhoto2IV = (ImageView) findViewById(R.id.shareMessagePhoto2IV);
        shareMessagePhoto2BtnIV = (Button) findViewById(R.id.shareMessagePhoto2BtnIV);
        shareMessagePhoto2BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(2);
            }
        });
        shareMessagePhoto3IV = (ImageView) findViewById(R.id.shareMessagePhoto3IV);
        shareMessagePhoto3BtnIV = (Button) findViewById(R.id.shareMessagePhoto3BtnIV);
        shareMessagePhoto3BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(3);
            }
        });
        shareMessagePhoto4IV = (ImageView) findViewById(R.id.shareMessagePhoto4IV);
        shareMessagePhoto4BtnIV = (Button) findViewById(R.id.shareMessagePhoto4BtnIV);
        shareMessagePhoto4BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(4);
            }
        });
        shareMessagePhoto5IV = (ImageView) findViewById(R.id.shareMessagePhoto5IV);
        shareMessagePhoto5BtnIV = (Button) findViewById(R.id.shareMessagePhoto5BtnIV);
        shareMessagePhoto5BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(5);
            }
        });
        shareMessagePhoto6IV = (ImageView) findViewById(R.id.shareMessagePhoto6IV);
        shareMessagePhoto6BtnIV = (Button) findViewById(R.id.shareMessagePhoto6BtnIV);
        shareMessagePhoto6BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(6);
            }
        });
        shareMessagePhoto7IV = (ImageView) findViewById(R.id.shareMessagePhoto7IV);
        shareMessagePhoto7BtnIV = (Button) findViewById(R.id.shareMessagePhoto7BtnIV);
        shareMessagePhoto7BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(7);
            }
        });
        shareMessagePhoto8IV = (ImageView) findViewById(R.id.shareMessagePhoto8IV);
        shareMessagePhoto8BtnIV = (Button) findViewById(R.id.shareMessagePhoto8BtnIV);
        shareMessagePhoto8BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(8);
            }
        });
        shareMessagePhoto9IV = (ImageView) findViewById(R.id.shareMessagePhoto9IV);
        shareMessagePhoto9BtnIV = (Button) findViewById(R.id.shareMessagePhoto9BtnIV);
        shareMessagePhoto9BtnIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delPhoto(9);
            }
        });

        /** 初始化标志和图片的Map **/
        photoMap = new LinkedHashMap<String, Bitmap>();
        // The order of these nine puts fixes slot order 1..9 for cacheToLocal, delPhoto and the
        // pic1..picN numbering used when sending.
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_1.jpg", null);
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_2.jpg", null);
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_3.jpg", null);
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_4.jpg", null);
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_5.jpg", null);
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_6.jpg", null);
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_7.jpg", null);
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_8.jpg", null);
        photoMap.put(Constans.DIR_IMAGE + "PHOTO_9.jpg", null);

        /**
         * 谁可以看
         */
        mWhoCanSeeList = new ArrayList<Map<String, Object>>();
        // A popup row's position is the index into this list; each entry carries an "id" string
        // and a display "name".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", "0");
        map.put("name", "好友");
        mWhoCanSeeList.add(map);
        map = new HashMap<String, Object>();
        map.put("id", "1");
        map.put("name", "队友");
        mWhoCanSeeList.add(map);
        map = new HashMap<String, Object>();
        map.put("id", "2");
        map.put("name", "所有人");
        mWhoCanSeeList.add(map);

        layoutWhocansee = (LinearLayout) findViewById(R.id.layout_whocansee);
        textWhocansee = (TextView) findViewById(R.id.text_whocansee);
        textWhocansee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePopupView();
            }
        });
        textWhocansee.setText("好友");
        mWhoCanSeeId = "0";
        // The audience row is hidden from the start, and its defaults are the first option: label
        // "好友", id "0".
        layoutWhocansee.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a list popup sized and placed from textWhocansee's measured size and on-screen
     * position. Choosing an item copies its name into the label and its id into mWhoCanSeeId, then
     * closes the popup.
     */
    private void handlePopupView() {
        PopupListView popupListView = new PopupListView(this, null, mWhoCanSeeList, 0);
        popupListView.setBackgroundColor(getResources().getColor(R.color.white));
        popupListView.setPopupListViewInterface(new PopupListView.PopupListViewInterface() {
            @Override
            public void onPopupListViewItemClicked(int tag, final int position) {
                if (mWhoCanSeeList.size() >= position) {
                    Map<String, Object> map = mWhoCanSeeList.get(position);
                    textWhocansee.setText(map.get("name").toString());
                    mWhoCanSeeId = map.get("id").toString();
                    mPopWin.dismiss();
                }
            }
        });

        // Example: if the text view measures 200×40 px, the popup is 200 px wide and 160 px tall,
        // which is four rows of the text view's height.
        int width = textWhocansee.getMeasuredWidth();
        int cellHeight = textWhocansee.getMeasuredHeight();
        int height = cellHeight * 4;
        mPopWin = new PopupWindow(popupListView, width, height, false);
        // A non-null background together with setFocusable(true) lets the PopupWindow close on an
        // outside touch or on back.
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.setFocusable(true);

        int[] location = new int[2];
        textWhocansee.getLocationOnScreen(location);
        // getLocationOnScreen gives the view's top-left corner; adding cellHeight places the popup
        // right under the text view.
        mPopWin.showAtLocation(textWhocansee, Gravity.NO_GRAVITY, location[0], location[1] + cellHeight);
    }

    public void handleLeftNavBtn() { // 返回按钮事件
        // Leaves without setting a result, so the caller does not receive the 999 that a
        // successful send returns.
        finish();
    }

    public void handleNavTitle() { // 标题事件
    }

    public void handleRightNavBtn() { // 发送按钮事件
        // Empty text blocks sending, even when photos or a location are attached.
        if (shareMessageET.getText() != null && !shareMessageET.getText().toString().equals("")) {
            // msgWhat must be set before the thread starts, because getBeanProperty parses the
            // reply only while msgWhat holds the save code.
            msgWhat = Constans.shareMessageSaveMsgWhat;
            Map<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("mid", Constans.getUId(context));
            mapParams.put("contents", shareMessageET.getText().toString());

            Map<String, File> mapFiles = new HashMap<String, File>();
            // Only filled slots get a key. Example: with slots 1–3 filled the keys are pic1, pic2
            // and pic3; delPhoto keeps filled slots packed at the front, so the numbers follow
            // slot order.
            int ix = 1;
            for (Map.Entry<String, Bitmap> e : photoMap.entrySet()) {
                if (e.getValue() != null) {
                    String key = "pic" + ix;
                    mapFiles.put(key, new File(e.getKey()));
                    ix++;
                }
            }
            if (shareMessageLocalTV.getText() != null && !shareMessageLocalTV.getText().toString().equals("")) {
                mapParams.put("address", shareMessageLocalTV.getText().toString());
            }
            if (longitude != null && !longitude.equals("")) {
                mapParams.put("longitude", longitude);
            }
            if (latitude != null && !latitude.equals("")) {
                mapParams.put("latitude", latitude);
            }

            // Gives the thread the handler, the progress dialog, the route string, the text
            // fields, the files and the message code; setThreadBeanListener makes this activity's
            // getBeanProperty the parser.
            UploadThread uploadThread = new UploadThread(mHandler, mProgress, "m=bbs&a=send", mapParams, mapFiles, msgWhat);
            uploadThread.setThreadBeanListener(this);
            uploadThread.start();

        } else {
            CustomView.showDialog("消息内容不能为空！", context);
        }
    }

    /**
     * Called with the raw reply string; returns a parsed BaseBean only for the save request and
     * null for any other msgWhat.
     */
    public BaseBean getBeanProperty(final String jsonStr) {
        BaseBean baseBean = null;
        if (msgWhat == Constans.shareMessageSaveMsgWhat) {
            baseBean = BaseBean.parseBaseBean(jsonStr);
        }
        return baseBean;
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and can touch the
     * views and finish the activity.
     */
    Handler mHandler = new Handler() { // 继承Handler类，重写handleMessage
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message, before the code is checked.
            mProgress.dismiss();
            if (msg.what == Constans.shareMessageSaveMsgWhat) {
                BaseBean baseBean = (BaseBean) msg.obj;
                if (baseBean != null) {
                    // The server code arrives as a string and is parsed here; "1" means success,
                    // any other number shows the server's msg, and a non-numeric value would throw
                    // NumberFormatException.
                    int code = Integer.valueOf(baseBean.code).intValue();
                    if (code != 1) {
                        CustomView.showDialog(baseBean.msg, context);
                        return;
                    }
                    Intent data = new Intent();
                    // 999 is the result code the caller receives after a successful send.
                    setResult(999, data);
                    finish();
                } else {
                    // A null bean here means the reply was missing or did not parse into a
                    // BaseBean.
                    CustomView.showDialog("您的网络不给力！", context);
                }
            }
        }
    };

    /**
     * 调用第三方 相机拍照
     */
    private void doTakePhoto() {
        try {
            // The camera writes the full-size image to mTmpPhotoPath rather than returning it in
            // the result Intent; a device with no camera app lands in the catch below.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTmpPhotoPath);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "获取相机失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调用第三方 选择图库图片
     */
    private void doPickPhotoFromGallery() {
        try {
            // From KitKat on, ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for any openable
            // image; older versions use getPhotoPickIntent with a different request code so the
            // two cases can be told apart.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_PICKED_WITH_DATA2);
            } else {
                startActivityForResult(getPhotoPickIntent(), PHOTO_PICKED_WITH_DATA);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "获取相册失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * gallery(Intent)
     **/
    public static Intent getPhotoPickIntent() {
        // ACTION_PICK on the external media images collection lets the user choose one image from
        // the system gallery.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 comes from ShareLocalMapActivity. It is checked before the RESULT_OK test because
        // 999 is not RESULT_OK (-1) and would otherwise be dropped. data is read without a null
        // check.
        if (resultCode == 999) { // 获取返回地址
            String address = data.getStringExtra("address");
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            shareMessageLocalTV.setText(address);
            shareMessageLocalTV.setVisibility(View.VISIBLE);
            return;
        }

        // Any other non-OK result, such as a cancel, is ignored before it reaches
        // SimpleRxGalleryFinal.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Forwarding here is what brings the camera flow started in sharePhoto2Btn's listener back
        // to its onCropSuccess or onCropError callbacks.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }

    //多张图片处理 自定义相关变量和函数
    private void cacheToLocal(Bitmap bitmap) { // 保存图片
        // Puts the bitmap into the first empty slot and shows that slot's image and delete button;
        // i counts slots from 1 so that it matches the view numbers.
        File f = new File(curPhoto());
        int i = 1;
        for (Map.Entry<String, Bitmap> e : photoMap.entrySet()) {
            if (e.getValue() == null) {
                // Replacing the value of an existing key is not a structural change to a
                // LinkedHashMap, so this put does not break the ongoing iteration; the break then
                // stops after filling exactly one slot.
                photoMap.put(e.getKey(), bitmap);

                if (i == 1) {
                    shareMessagePhoto1IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto1BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto1IV.setImageBitmap(bitmap);//bitmap设置为iv的显示图像（让imageview显示这个bitmap）
                } else if (i == 2) {
                    shareMessagePhoto2IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto2BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto2IV.setImageBitmap(bitmap);
                } else if (i == 3) {
                    shareMessagePhoto3IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto3BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto3IV.setImageBitmap(bitmap);
                } else if (i == 4) {
                    shareMessagePhoto4IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto4BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto4IV.setImageBitmap(bitmap);
                } else if (i == 5) {
                    shareMessagePhoto5IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto5BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto5IV.setImageBitmap(bitmap);
                } else if (i == 6) {
                    shareMessagePhoto6IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto6BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto6IV.setImageBitmap(bitmap);
                } else if (i == 7) {
                    shareMessagePhoto7IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto7BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto7IV.setImageBitmap(bitmap);
                } else if (i == 8) {
                    shareMessagePhoto8IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto8BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto8IV.setImageBitmap(bitmap);
                } else if (i == 9) {
                    shareMessagePhoto9IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto9BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto9IV.setImageBitmap(bitmap);
                }
                break;
            }
            i++;
        }
    }

    private String curPhoto() { // 获取当前要存储的图片
        // Returns the path of the first empty slot, or "" when all nine are filled; callers check
        // countPhoto() first to avoid that case.
        String photoPath = "";
        for (Map.Entry<String, Bitmap> e : photoMap.entrySet()) {
            if (e.getValue() == null) {
                photoPath = e.getKey();
                break;
            }
        }
        Log.d("GolfLog", photoPath);
        return photoPath;
    }

    private int countPhoto() { // 获取当前已存储的图片个数
        // Counts non-null slots; the result stays between 0 and 9.
        int i = 0;
        for (Map.Entry<String, Bitmap> e : photoMap.entrySet()) {
            if (e.getValue() != null) {
                i++;
            }
        }
        return i;
    }

    private void delPhoto(int index) { // 去掉图片的显示并将之前的图片往前移进行处理（如删除第三位地标，则第四位往前移变成第三位，顺移）
        // Every slot view is hidden and cleared first, and the loop further down redraws only the
        // slots that remain filled.
        shareMessagePhoto1IV.setVisibility(View.GONE);
        shareMessagePhoto1BtnIV.setVisibility(View.GONE);
        shareMessagePhoto1IV.setImageBitmap(null);
        shareMessagePhoto2IV.setVisibility(View.GONE);
        shareMessagePhoto2BtnIV.setVisibility(View.GONE);
        shareMessagePhoto2IV.setImageBitmap(null);
        shareMessagePhoto3IV.setVisibility(View.GONE);
        shareMessagePhoto3BtnIV.setVisibility(View.GONE);
        shareMessagePhoto3IV.setImageBitmap(null);
        shareMessagePhoto4IV.setVisibility(View.GONE);
        shareMessagePhoto4BtnIV.setVisibility(View.GONE);
        shareMessagePhoto4IV.setImageBitmap(null);
        shareMessagePhoto5IV.setVisibility(View.GONE);
        shareMessagePhoto5BtnIV.setVisibility(View.GONE);
        shareMessagePhoto5IV.setImageBitmap(null);
        shareMessagePhoto6IV.setVisibility(View.GONE);
        shareMessagePhoto6BtnIV.setVisibility(View.GONE);
        shareMessagePhoto6IV.setImageBitmap(null);
        shareMessagePhoto7IV.setVisibility(View.GONE);
        shareMessagePhoto7BtnIV.setVisibility(View.GONE);
        shareMessagePhoto7IV.setImageBitmap(null);
        shareMessagePhoto8IV.setVisibility(View.GONE);
        shareMessagePhoto8BtnIV.setVisibility(View.GONE);
        shareMessagePhoto8IV.setImageBitmap(null);
        shareMessagePhoto9IV.setVisibility(View.GONE);
        shareMessagePhoto9BtnIV.setVisibility(View.GONE);
        shareMessagePhoto9IV.setImageBitmap(null);

        int i = 1;
        // Empties the slot at the given 1-based position; an index outside 1..9 matches no entry
        // and empties nothing.
        for (Map.Entry<String, Bitmap> e : photoMap.entrySet()) {
            if (index == i) {
                photoMap.put(e.getKey(), null);
                break;
            }
            i++;
        }
        // A fresh, all-empty map in the same slot order receives the packed photos and replaces
        // photoMap at the end.
        LinkedHashMap<String, Bitmap> alphaMap = new LinkedHashMap<String, Bitmap>();
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_1.jpg", null);
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_2.jpg", null);
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_3.jpg", null);
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_4.jpg", null);
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_5.jpg", null);
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_6.jpg", null);
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_7.jpg", null);
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_8.jpg", null);
        alphaMap.put(Constans.DIR_IMAGE + "PHOTO_9.jpg", null);
        i = 1;
        // i counts only filled slots, so each remaining photo moves to the lowest free position.
        // Example: slots 1–4 filled and slot 2 deleted. Slot 1 stays at PHOTO_1, slot 3 becomes
        // PHOTO_2 and slot 4 becomes PHOTO_3, in both the map and the files on disk.
        for (Map.Entry<String, Bitmap> e : photoMap.entrySet()) {
            if (e.getValue() != null) {
                String newPath = Constans.DIR_IMAGE + "PHOTO_" + i + ".jpg";
                // The file is renamed only when its slot number changes, so the file on disk keeps
                // matching the key that handleRightNavBtn uploads.
                if (!newPath.equals(e.getKey())) {
                    new File(e.getKey()).renameTo(new File(newPath));
                }
                if (i == 1) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_1.jpg", e.getValue());
                    shareMessagePhoto1IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto1BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto1IV.setImageBitmap(e.getValue());
                } else if (i == 2) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_2.jpg", e.getValue());
                    shareMessagePhoto2IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto2BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto2IV.setImageBitmap(e.getValue());
                } else if (i == 3) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_3.jpg", e.getValue());
                    shareMessagePhoto3IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto3BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto3IV.setImageBitmap(e.getValue());
                } else if (i == 4) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_4.jpg", e.getValue());
                    shareMessagePhoto4IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto4BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto4IV.setImageBitmap(e.getValue());
                } else if (i == 5) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_5.jpg", e.getValue());
                    shareMessagePhoto5IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto5BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto5IV.setImageBitmap(e.getValue());
                } else if (i == 6) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_6.jpg", e.getValue());
                    shareMessagePhoto6IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto6BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto6IV.setImageBitmap(e.getValue());
                } else if (i == 7) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_7.jpg", e.getValue());
                    shareMessagePhoto7IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto7BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto7IV.setImageBitmap(e.getValue());
                } else if (i == 8) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_8.jpg", e.getValue());
                    shareMessagePhoto8IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto8BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto8IV.setImageBitmap(e.getValue());
                } else if (i == 9) {
                    alphaMap.put(Constans.DIR_IMAGE + "PHOTO_9.jpg", e.getValue());
                    shareMessagePhoto9IV.setVisibility(View.VISIBLE);
                    shareMessagePhoto9BtnIV.setVisibility(View.VISIBLE);
                    shareMessagePhoto9IV.setImageBitmap(e.getValue());
                }
                i++;
            }
        }
        // photoMap is swapped after the loop, because filling alphaMap while iterating photoMap
        // keeps the two sides separate.
        photoMap = alphaMap;

    }

    /**
     * 读取Bitmap，采样率为2
     */
    private Bitmap readBitmap(Uri mUri) {
        // Returns null on any failure; the caller shows an error message in that case.
        Bitmap bmp = null;
        AssetFileDescriptor assetFD = null;
        try {
            assetFD = getContentResolver().openAssetFileDescriptor(mUri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // inSampleSize 2 halves each dimension, which quarters the pixel count; for example, a
            // 4000×3000 image decodes as 2000×1500.
            options.inSampleSize = 2;
            bmp = BitmapFactory.decodeFileDescriptor(assetFD.getFileDescriptor(),
                    null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the descriptor on every path; if opening failed and assetFD is still null,
            // this inner catch absorbs the resulting exception.
            try {
                assetFD.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * Frees the bitmap's pixel memory; after recycle() the bitmap must not be drawn or compressed
     * again.
     */
    public void clearBitmap(Bitmap bitmap) {
        bitmap.recycle();
        bitmap = null;
        System.gc();
    }

    /**
     * 质量压缩方法，压缩结果写入tempFile；写入失败时返回null
     */
    private Bitmap compressImage(Bitmap image, int size, String tempFile, int startPropotion) {
        // Re-encodes the image as JPEG until it fits within size KB, optionally saves the bytes to
        // tempFile, recycles the input and returns a bitmap decoded from the final bytes.
        int propotion = startPropotion;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, propotion, baos);
        // Each pass encodes at the current quality, then lowers it by 10. Example at 100: 1171 KB
        // is over 700, so it encodes at 100 again and moves to 90; 781 KB is still over, so it
        // encodes at 90 and moves to 80; the next pass encodes at 80, gets 585 KB and stops.
        while (baos.toByteArray().length / 1024 > size) { //循环判断如果压缩后图片是否大于size KB,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, propotion, baos);//质量压缩到原来的propotion%
            propotion -= 10;//图片质量每次减少10
        }
        // With a null tempFile nothing is written; an empty path like the one curPhoto() returns
        // when full fails to open, and the method returns null.
        if (tempFile != null) {
            try {
                FileOutputStream fos = new FileOutputStream(tempFile);
                try {
                    baos.writeTo(fos);// 写入文件
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // The input is recycled only after a successful write, so callers must stop using it once
        // this method returns a non-null result.
        image.recycle();
        image = null;
        System.gc();
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        // The returned bitmap is decoded from the same bytes that were written, so what the user
        // sees matches the file that gets uploaded.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

}
