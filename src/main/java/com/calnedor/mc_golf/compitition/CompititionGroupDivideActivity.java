/*
 * Shows the groups of one competition as a numbered list, along with a group picture, and lets the
 * match owner upload a replacement picture. onCreate reads the competition id and the owner's
 * member id from the intent, builds the views and starts a GET request on a BaseThread. Results
 * come back to mHandler by message code: 238 fills the list and the picture, 236 reports an
 * upload, and 806 redraws the picture once ImageThread has fetched it. The static msgWhat set
 * before each thread starts is the value getBeanProperty switches on to pick a JSON parser.
 */
package com.calnedor.mc_golf.compitition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionGroupBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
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
 */

public class CompititionGroupDivideActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener {

    /**
     * Static, so it is shared by every instance. It is set just before each thread starts so that
     * getBeanProperty parses the reply for that request.
     */
    private static int msgWhat;
    /**
     * Endpoint query string. requestData and dealPhoto both assign the same groups/match route.
     */
    private static String url;
    private Context context;
    private MyProgressDialog mProgress;
    private PhotoUtils phonoUtils;
    private String id;
    /**
     * Adapter for compititionChengjiLV. It is rebuilt on each 238 reply and is backed by
     * titlelistGV0.
     */
    private CompititionGroupAdapter titleadapter0;
    /**
     * Display rows in the form "1.title", "2.title" and so on. The adapter shares this list, so
     * changes to it appear after notifyDataSetChanged.
     */
    private List<String> titlelistGV0 = new ArrayList<String>();
    /**
     * URL of the picture being fetched by ImageThread. It is kept so the 806 case knows which
     * cached bitmap to show.
     */
    private String pic;
    /**
     * Owner of the competition, taken from the intent. It is compared with the current user to
     * decide whether the upload button appears.
     */
    private String member_id;

    private ListView compititionChengjiLV;
    private ImageView compititionGroupIV;
    private Button compititionGroupBtn;

    private BaseThread baseThread;
    private UploadThread uploadThread;

    /**
     * Runs on the main thread. It receives results from BaseThread, UploadThread and ImageThread,
     * keyed by msg.what.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply ends the pending request, including the 806 image message, so the
            // progress dialog is closed before any branch runs.
            mProgress.dismiss();
            switch (msg.what) {
                case 806:
                    // ImageThread has finished downloading. The bitmap is read back from the
                    // ImageLoader using the URL saved in pic.
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    Bitmap bmp = imageLoader.loadBitmapByUrl(pic);
                    if (bmp != null) {
                        compititionGroupIV.setImageBitmap(bmp);
                    }
                    break;
                case 236:
                    BaseBean bean0 = (BaseBean) msg.obj;
                    if (bean0 != null) {
                        // A code of 1 means success and shows the server message as a toast. Any
                        // other code shows it in a dialog. A code that is not a decimal integer
                        // makes Integer.valueOf throw.
                        if (Integer.valueOf(bean0.code) == 1) {
                            Toast.makeText(context, bean0.msg, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            CustomView.showDialog(bean0.msg, context);
                        }
                    } else {
                        // A null bean is treated as a network failure.
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                case 238:
                    CompititionGroupBean bean = (CompititionGroupBean) msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            List<CompititionGroupBean.CompititionGroup> list = bean.getGroupList();
                            // The adapter is attached to the list before the rows are added.
                            // notifyDataSetChanged below then redraws the list with the filled
                            // data.
                            titleadapter0 = new CompititionGroupAdapter(
                                    context, titlelistGV0, 0);
                            compititionChengjiLV.setAdapter(titleadapter0);
                            for (int i = 0; i < list.size(); i++) {
                                CompititionGroupBean.CompititionGroup itemBean = list
                                        .get(i);
                                // Numbering starts at 1, so for example the third group with title
                                // "B" appears as "3.B".
                                titlelistGV0.add(i + 1 + "."
                                        + itemBean.getTitle());
                            }
                            titleadapter0.notifyDataSetChanged();

                            if (bean.getPic() != null) {
                                List<String> list1 = new ArrayList<String>();
                                ImageLoader myAsync = ImageLoader
                                        .getInstance();
                                // The cache is tried first. Only on a miss is the URL stored in
                                // pic and handed to ImageThread, which later posts 806.
                                Bitmap bmp1 = myAsync.loadBitmapByUrl(bean.getPic());
                                if (bmp1 != null) {
                                    compititionGroupIV.setImageBitmap(bmp1);
                                } else {
                                    list1.add(bean.getPic());
                                    pic = bean.getPic();
                                    requestImagesData(list1);
                                }
                            }
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_group);
        context = this;
        mProgress = new MyProgressDialog(this);
        // Both extras are expected. If member_id is missing, the equals call in prepareView
        // throws.
        id = getIntent().getStringExtra("id");
        member_id = getIntent().getStringExtra("member_id");
        // Views must exist before PhotoUtils is built, because it is handed compititionGroupIV,
        // which prepareView looks up.
        prepareView();
        requestData();
        phonoUtils = new PhotoUtils(this, compititionGroupIV);
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) this
                .findViewById(R.id.compititionGroupNavLayout);
        mNavLayout.setNavTitle("分组管理");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        compititionGroupIV = (ImageView)findViewById(R.id.compititionGroupIV);
        compititionGroupBtn = (Button)findViewById(R.id.compititionGroupBtn);
        compititionGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doPickPhotoAction();
            }
        });
        // The upload button is made visible only when the current user is the competition's owner.
        // Otherwise it keeps the visibility set in the layout.
        if(member_id.equals(Constans.getUId(context))){
            compititionGroupBtn.setVisibility(View.VISIBLE);
        }
        compititionChengjiLV = (ListView) this
                .findViewById(R.id.compititionChengjiLV);
    }

    /**
     * Offers camera or gallery in a light-themed list dialog and passes the choice on to
     * PhotoUtils. No item is preselected (-1), and the negative button only closes the dialog.
     */
    private void doPickPhotoAction() {
        final String cancel = "返回";
        String[] choices = new String[]{"拍照", "从相册中选择"};
        final Context dialogContext = new ContextThemeWrapper(this,
                android.R.style.Theme_Light);
        ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
                android.R.layout.simple_list_item_1, choices);
        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Item index 0 is "拍照", which takes a photo; index 1 is "从相册中选择", which picks from
                // the gallery.
                switch (which) {
                    case 0:
                        phonoUtils.doTakePhoto(true);
                        break;
                    case 1:
                        phonoUtils.doPickPhotoFromGallery();
                        break;
                }
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are forwarded so that PhotoUtils can handle the returned
        // image.
        phonoUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the chosen picture for this competition as a multipart request, together with the
     * competition id and the current user's id. The reply arrives as message 236, which is parsed
     * as a plain BaseBean.
     */
    public void dealPhoto() {
        url = "m=groups&a=match";
        msgWhat = 236;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("mid", Constans.getUId(context));
        Map<String, File> files = new HashMap<String, File>();
        // The "pic" file part is added only when PhotoUtils reports a thumbnail. Otherwise only
        // the id fields are sent.
        if (phonoUtils.isHasThumb()) {
            files.put("pic", new File(phonoUtils.getPHOTO()));
        }
        uploadThread = new UploadThread(mHandler, mProgress, url, map, files, msgWhat);
        uploadThread.setThreadBeanListener(this);
        uploadThread.start();
    }

    /**
     * *请求服务器数据*
     */

    private void requestData() {
        // Loads the group list and the picture for this competition as the current user. msgWhat
        // 238 makes getBeanProperty parse a CompititionGroupBean.
        url = "m=groups&a=match";
        msgWhat = 238;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("id", id));
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
                msgWhat, true);
        // 设置回调监听
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestImagesData(List<String> srcPaths) {
        // Downloads the given URLs and posts message 806 to mHandler when it is done.
        ImageThread mImageThread = new ImageThread(srcPaths, mHandler, 806);
        mImageThread.start();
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

    /**
     * Parses the raw JSON reply by checking which request last set msgWhat. 238 gives a
     * CompititionGroupBean; every other code, including 236, gives a plain BaseBean. A null string
     * returns null.
     */
    @Override
    public BaseBean getBeanProperty(String jsonString) {
        BaseBean bean = null;
        if (jsonString == null) {
            return bean;
        }
        switch (msgWhat) {
            case 238:
                bean = CompititionGroupBean.parseCompititionGroupBean(jsonString);
                break;
            default:
                bean = BaseBean.parseBaseBean(jsonString);
                break;
        }
        return bean;
    }
}
