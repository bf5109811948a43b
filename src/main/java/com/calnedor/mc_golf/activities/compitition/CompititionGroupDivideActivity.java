/*
 * Android screen that shows a competition's group list and group picture and lets the event's
 * owner replace that picture. onCreate reads the competition id and owner id from the intent,
 * builds the views and starts a GET request on a BaseThread. Each thread hands its raw response to
 * getBeanProperty, which picks a parser by the static msgWhat, and the parsed bean then reaches
 * mHandler, which fills the list and shows the picture. The picture comes from ImageLoader's cache
 * or from an ImageThread that later posts 806. Picking a photo from the camera or the gallery sets
 * groupPhotoFile, previews it and uploads it through UploadThread to the same endpoint.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.SimpleRxGalleryFinal;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionGroupBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分组管理
 *
 */
public class CompititionGroupDivideActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener {

    private Context context;
    /**
     * Competition id from the intent, sent as "id" by both the fetch and the upload.
     */
    private String id;
    /**
     * Picture URL kept so the 806 branch can look up the bitmap once ImageThread has fetched it.
     */
    private String pic;
    /**
     * Owner id from the intent; prepareView compares it with the logged-in user to decide whether
     * the upload button is shown.
     */
    private String member_id;

    private Button compititionGroupBtn;
    private ImageView compititionGroupIV;
    private ListView compititionChengjiLV;

    /**
     * Static, so shared by every instance: each request overwrites url and msgWhat just before its
     * thread starts, and getBeanProperty reads msgWhat later to choose a parser, so the choice
     * follows whichever request was started last.
     */
    private static String url;
    private static int msgWhat;
    private BaseThread baseThread;
    private MyProgressDialog mProgress;
    private CompititionGroupAdapter titleadapter0;
    /**
     * Backing list of the group adapter, holding numbered titles such as "1.Alpha"; the handler
     * appends to it rather than replacing it.
     */
    private List<String> titlelistGV0 = new ArrayList<String>();

    /**
     * Photo chosen by the user, set by either picker callback and read by dealPhoto.
     */
    private File groupPhotoFile;
    private PhotoUtils phonoUtils;
    private UploadThread uploadThread;
    /**
     * Created during field initialisation on the UI thread, so results posted by the worker
     * threads are handled there and can touch views; every message, 806 included, first dismisses
     * the progress dialog.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.compititionGroupPicSaveMsgWhat:
                    BaseBean bean = (BaseBean) msg.obj;
                    // A null bean is what getBeanProperty returns for a null response, so it is
                    // reported as a network failure.
                    if (bean == null) {
                        CustomView.showDialog("您的网络不给力！", context);
                    } else if (Integer.valueOf(bean.code) == 1) {
                        Toast.makeText(context, bean.msg, Toast.LENGTH_LONG).show();
                    } else {
                        CustomView.showDialog(bean.msg, context);
                    }
                    break;
                case Constans.compititionGroupMsgWhat:
                    CompititionGroupBean beanGroup = (CompititionGroupBean) msg.obj;
                    if (beanGroup == null) {
                        CustomView.showDialog("您的网络不给力！", context);
                    } else if (Integer.valueOf(beanGroup.code) == 1) {
                        List<CompititionGroupBean.CompititionGroup> titlelistGV = beanGroup.getGroupList();
                        // The adapter is attached before the list is filled, so the
                        // notifyDataSetChanged call after the loop is what makes the new rows
                        // appear.
                        titleadapter0 = new CompititionGroupAdapter(context, titlelistGV0, 0);
                        compititionChengjiLV.setAdapter(titleadapter0);
                        for (int i = 0; i < titlelistGV.size(); i++) {
                            CompititionGroupBean.CompititionGroup content = (titlelistGV.get(i));
                            // Numbers start at 1: two groups titled A and B become "1.A" and
                            // "2.B".
                            titlelistGV0.add(String.valueOf(i + 1) + "." + content.getTitle());
                        }
                        titleadapter0.notifyDataSetChanged();
                        if (beanGroup.getPic() != null) {
                            List<String> list = new ArrayList<String>();
                            // Tries the loader's cached bitmap first; on a miss the URL is
                            // remembered in pic and downloaded in the background, and the result
                            // comes back as message 806.
                            Bitmap bit = ImageLoader.getInstance().loadBitmapByUrl(beanGroup.getPic());
                            //大图
                            if (bit != null) {
                                compititionGroupIV.setImageBitmap(bit);
                            } else {
                                list.add(beanGroup.getPic());
                                pic = beanGroup.getPic();
                                requestImagesData(list);
                            }
                        }
                    } else {
                        CustomView.showDialog(beanGroup.msg, context);
                    }
                    break;
                // Posted by the ImageThread started in requestImagesData once the download ends;
                // it retries the cache lookup for pic and leaves the image unchanged if it is
                // still missing.
                case 806:
                    Bitmap bit = ImageLoader.getInstance().loadBitmapByUrl(pic);
                    //大图
                    if (bit != null) {
                        compititionGroupIV.setImageBitmap(bit);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_group);

        // context and mProgress must exist before prepareView and requestData, since the button
        // check, the handler and the request threads all use them.
        context = this;
        mProgress = new MyProgressDialog(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        member_id = intent.getStringExtra("member_id");

        prepareView();

        requestData();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionGroupNavLayout);
        mNavLayout.setNavTitle("分组管理");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        compititionGroupIV = (ImageView) findViewById(R.id.compititionGroupIV);
        compititionGroupBtn = (Button) findViewById(R.id.compititionGroupBtn);
        compititionGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPickPhotoAction();
            }
        });
        // The upload button is shown only when the intent's owner id matches the current user;
        // otherwise it keeps whatever visibility the layout gives it.
        if (member_id.equals(Constans.getUId(context))) {
            compititionGroupBtn.setVisibility(View.VISIBLE);
        }
        compititionChengjiLV = (ListView) findViewById(R.id.compititionChengjiLV);
    }

    /**
     * Offers camera (0) or gallery (1). Both paths set groupPhotoFile and the preview,
     * then upload the photo through dealPhoto.
     */
    private void doPickPhotoAction() {

        String[] choices;
        choices = new String[2];
        choices[0] = "拍照";
        choices[1] = "从相册中选择";
        // Light-themed wrapper so the choice dialog and its list rows share one theme.
        final Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialogContext,
                android.R.layout.simple_list_item_1, choices);

        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        // A checked item of -1 starts the list with nothing selected; the choice index is 0 for
        // camera and 1 for gallery.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the picker opens so it doesn't stay on screen
                // behind it.
                dialog.dismiss();

                switch (which) {
                    case 0:
                        // Camera path: the captured image is cropped, and the crop result comes
                        // back through onActivityResult, which forwards it to
                        // SimpleRxGalleryFinal.
                        SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
                            @Override
                            public @NonNull
                            Activity getSimpleActivity() {
                                return CompititionGroupDivideActivity.this;
                            }

                            @Override
                            public void onCropSuccess(@Nullable Uri uri) {
                                // A missing URI or path ends the flow with a message; nothing is
                                // uploaded.
                                if (uri == null || uri.getPath() == null) {
                                    showMessage("获取图片失败！");
                                    return;
                                }
                                groupPhotoFile = new File(uri.getPath());
                                compititionGroupIV.setImageURI(uri);
                                dealPhoto();
                            }

                            @Override
                            public void onCropError(@NonNull String errorMsg) {
                                showMessage(errorMsg);
                            }

                            @Override
                            public void onCropCancel() {
                            }
                        }).openCamera();
                        break;
                    case 1:
                        RxGalleryFinalApi rxGalleryFinal = RxGalleryFinalApi.getInstance(CompititionGroupDivideActivity.this);
                        // Gallery path with cropping on: the plain selection event is ignored, and
                        // only the cropped result handed to cropAfter is used.
                        rxGalleryFinal.onCrop(true).openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {

                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                            }
                        }).onCropImageResult(new IRadioImageCheckedListener() {
                            @Override
                            public void cropAfter(Object t) {
                                if (t == null) {
                                    showMessage("获取图片失败！");
                                    return;
                                }
                                // The cropped result is cast to File; a null result is handled
                                // above with a message.
                                groupPhotoFile = (File) t;
                                compititionGroupIV.setImageURI(Uri.fromFile(groupPhotoFile));
                                dealPhoto();
                            }

                            @Override
                            public boolean isActivityFinish() {
                                return true;
                            }
                        });
                        break;
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Forwards every activity result so SimpleRxGalleryFinal can finish the camera and crop flow
     * and call onCropSuccess or onCropError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads groupPhotoFile as the "pic" part, with id and the current user's id as text fields;
     * the reply is parsed as a plain BaseBean and handled under compititionGroupPicSaveMsgWhat. If
     * no file is set, the request is still sent without a picture.
     */
    public void dealPhoto() {
        url = "m=groups&a=match";
        msgWhat = Constans.compititionGroupPicSaveMsgWhat;
        Map<String, String> add_params = new HashMap<String, String>();
        add_params.put("id", id);
        add_params.put("mid", Constans.getUId(context));
        Map<String, File> params = new HashMap<String, File>();
        if (groupPhotoFile != null) {
            params.put("pic", groupPhotoFile);
        }
        uploadThread = new UploadThread(mHandler, mProgress, url, add_params, params, msgWhat);
        uploadThread.setThreadBeanListener(this);
        uploadThread.start();
    }

    /**
     * Fetches the group list and picture with a GET carrying id and the current user's id; the
     * reply is parsed as a CompititionGroupBean and handled under compititionGroupMsgWhat.
     */
    private void requestData() {
        url = "m=groups&a=match";
        msgWhat = Constans.compititionGroupMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("id", id));
        list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Downloads the given URLs in the background and posts 806 to mHandler, whose branch for that
     * value reads the bitmap back through ImageLoader.
     */
    private void requestImagesData(List<String> srcPaths) {
        ImageThread imageThread = new ImageThread(srcPaths, mHandler, 806);
        imageThread.start();
    }

    /**
     * Called by the worker threads with the raw response text; the parser is chosen by the static
     * msgWhat, so the group-list request gets CompititionGroupBean and every other request, the
     * upload included, gets BaseBean.
     */
    @Override
    public BaseBean getBeanProperty(String data) {
        if (data == null)
            return null;

        BaseBean resultBean = null;
        switch (msgWhat) {
            case Constans.compititionGroupMsgWhat:
                resultBean = CompititionGroupBean.parseCompititionGroupBean(data);
                break;
            default:
                resultBean = BaseBean.parseBaseBean(data);
                break;
        }
        return resultBean;
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }
}
