/*
 * Shows a paged feed of live posts for one match and, when the server allows it, lets the user
 * post text with an optional cropped photo. requestData and submitData each set the static url and
 * msgWhat, then start a BaseThread or UploadThread with this activity as listener and mHandler as
 * the reply target. getBeanProperty picks a parser by msgWhat, and mHandler dispatches the parsed
 * bean by msg.what. The list handler appends rows, updates paging, then starts an ImageThread
 * whose 806 message only redraws the list. The picker dialog stores the chosen image in picFile
 * until a post succeeds.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.SimpleRxGalleryFinal;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.adapter.CompititionLiveAdapter;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompitionLiveMatchesBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionLiveActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {
    /**
     * Holds the kind of request started most recently. getBeanProperty switches on it, so it must
     * be set before the thread that parses the reply starts. Being static, it is shared by every
     * instance of this activity.
     */
    private static int msgWhat;
    /**
     * Listing and posting use the same query string and differ only in method and parameters.
     */
    private static String url;
    private ImageView btn_picadd;
    private ImageButton btn_imgadd;
    private Button btn_submit;
    private LinearLayout ll_cansend; // 发表栏，可直播时显示
    private EditText cet_contents;   // 点击发表的内容
    /**
     * Holds the picture for the next post. Either picker callback sets it, submitData sends it as
     * defaultpic, and it is cleared after a successful post.
     */
    private File picFile;
    private UploadThread uploadThread;
    private MyProgressDialog mProgress;
    private XListView xlv_compititionLive;
    private BaseThread baseThread;
    private CompititionLiveAdapter adapter;
    private List<CompitionLiveMatchesBean.CompitionLiveMatchesItemBean> mSourceList;
    /**
     * The 1-based page last requested. onLoadMore increments it before requesting, and a null list
     * reply steps it back.
     */
    private int cpage = 1; // 直播列表的页数

    private String match_id; // 赛事id

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_live);
        context = this;
        mProgress = new MyProgressDialog(this);
        match_id = getIntent().getStringExtra("match_id");
        prepareView();
        requestData();
        mSourceList = new ArrayList<CompitionLiveMatchesBean.CompitionLiveMatchesItemBean>();
        // requestData above runs before mSourceList and adapter exist. This works because the
        // reply is handled by mHandler on the main thread, which can only process it after
        // onCreate returns.
        if (adapter == null) {
            adapter = new CompititionLiveAdapter(mSourceList, this);
        }
        xlv_compititionLive.setAdapter(adapter);
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionLiveNavLayout);
        mNavLayout.setNavTitle("赛事直播");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        xlv_compititionLive = (XListView) findViewById(R.id.compititionLiveListView);
        // Load-more stays off until a list reply shows that more pages remain.
        xlv_compititionLive.setPullLoadEnable(false);
        xlv_compititionLive.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Clearing before the request keeps page 1 from being appended after stale rows,
                // since the list handler only ever appends.
                mSourceList.clear();//每次刷新清空列表
                adapter.notifyDataSetChanged();
                cpage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before requesting. The reply is appended below the rows
                // already loaded, and a null reply undoes the step.
                cpage++;
                requestData();
            }
        });
        ll_cansend = (LinearLayout) findViewById(R.id.footerWriteLinearLayout);
        // The posting bar starts hidden; only a list reply with can_send equal to 1 shows it.
        ll_cansend.setVisibility(View.GONE);
        cet_contents = (EditText) findViewById(R.id.footerWriteEdit);
        btn_imgadd = (ImageButton) findViewById(R.id.footerWriteAddPicButton);
        btn_picadd = (ImageView) findViewById(R.id.footerWriteAddPic);
        btn_imgadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doPickPhotoAction();
            }
        });
        btn_submit = (Button) findViewById(R.id.footerWriteCompIB);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    /*
     * 向服务器提交数据
     */
    private void submitData() {

        // Sends the trimmed text and, if one was chosen, the picture under the field name
        // defaultpic. The reply is handled under compititionLiveSubmitMsgWhat.
        url = "m=match&a=live";

        // This must be set before the thread starts so that getBeanProperty uses the submit
        // parser.
        msgWhat = Constans.compititionLiveSubmitMsgWhat;

        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", Constans.getUId(context));//用户的id 
        params.put("match_id", match_id);//要对列表直播赛事的ID
        params.put("contents", cet_contents.getText().toString().trim());//直播要发表的内容

        Map<String, File> files = new HashMap<String, File>();
        // Without a chosen picture the file map goes out empty, so a text-only post carries no
        // defaultpic.
        if (picFile != null) {
            files.put("defaultpic", picFile);
        }

        uploadThread = new UploadThread(mHandler, mProgress, url, params, files, msgWhat);
        uploadThread.setThreadBeanListener(this);
        uploadThread.start();
    }

    /*
     * 选择拍照或从相册中选择图片
     */
    private void doPickPhotoAction() {
        // The switch below relies on this order: index 0 opens the camera and index 1 the gallery.
        String[] mItems = {"拍照", "从相册中选择"};
        // Wrapping the context in Theme_Light gives the dialog and its rows the light theme,
        // whatever the activity's own theme is.
        ContextThemeWrapper ctw = new ContextThemeWrapper(CompititionLiveActivity.this, android.R.style.Theme_Light);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctw, android.R.layout.simple_list_item_1, mItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        // Passing -1 leaves no row pre-checked. A tap dismisses the dialog before the chosen
        // picker opens.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // The camera result comes back through onActivityResult, which forwards to
                        // SimpleRxGalleryFinal. The crop listener then delivers the cropped
                        // image's Uri.
                        SimpleRxGalleryFinal.get()
                                .init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
                                    @Override
                                    public
                                    @NonNull
                                    Activity getSimpleActivity() {
                                        return CompititionLiveActivity.this;
                                    }

                                    @Override
                                    public void onCropSuccess(@Nullable Uri url) {
                                        // A Uri without a path cannot become a File, so it is
                                        // reported as a failure and the previous picFile is kept.
                                        if (url != null && url.getPath() != null) {
                                            picFile = new File(url.getPath());
                                            btn_picadd.setImageURI(url);
                                            btn_picadd.setVisibility(View.VISIBLE);
                                        } else {
                                            showMessage("获取图片失败！");
                                        }
                                    }

                                    @Override
                                    public void onCropError(@NonNull String errorMsg) {
                                        //错误时回调
                                        showMessage(errorMsg);
                                    }

                                    @Override
                                    public void onCropCancel() {
                                        //取消时回调
                                    }
                                }).openCamera();
                        break;
                    case 1:
                        RxGalleryFinalApi.getInstance(CompititionLiveActivity.this);
                        // The radio-pick event is ignored; the picture is taken only from
                        // cropAfter, which receives the cropped result and treats it as a File.
                        RxGalleryFinalApi.onCrop(true)
                                .openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                                    }
                                }).onCropImageResult(new IRadioImageCheckedListener() {
                            @Override
                            public void cropAfter(Object url) {
                                if (url == null) {
                                    showMessage("获取图片失败！");
                                } else {
                                    picFile = (File) url;
                                    // The preview is shown from the same file that will be
                                    // uploaded.
                                    btn_picadd.setImageURI(Uri.fromFile(picFile));
                                    btn_picadd.setVisibility(View.VISIBLE);
                                }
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
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required for the camera branch; without it onCropSuccess is never reached.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 请求数据
     */
    private void requestData() {

        // Fetches page cpage of live posts for match_id with a GET request. The reply is handled
        // under compititionLiveMatchesMsgWhat.
        url = "m=match&a=live";

        // As in submitData, this must be set before the thread starts so the list parser is
        // chosen.
        msgWhat = Constans.compititionLiveMatchesMsgWhat;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("match_id", match_id));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));//用户的id
        params.add(new BasicNameValuePair("p", cpage + ""));//页数
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /*
     * 赛事图片请求图片数据
     */
    private void requestImagesData(List<String> listPics) {
        // 806 is the what-code that the handler answers with a plain notifyDataSetChanged, so the
        // list redraws once images are available.
        ImageThread imageThread = new ImageThread(listPics, mHandler, 806);
        imageThread.start();
    }

    /**
     * Created on the main thread, so every reply is handled there. The progress dialog is
     * dismissed first for any message, including 806.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.compititionLiveSubmitMsgWhat:
                    BaseBean submitResultBaseBean = (BaseBean) msg.obj;
                    if (submitResultBaseBean != null) {
                        // The code string is compared as a number, and 1 means the post was
                        // accepted.
                        if (Integer.valueOf(submitResultBaseBean.code) == 1) {
                            CustomView.showDialog(submitResultBaseBean.msg, CompititionLiveActivity.this);
                            // On success the form is emptied and the feed reloads from page 1,
                            // following the same clear, notify, reset and request order as
                            // onRefresh, so the new post appears.
                            cet_contents.setText("");
                            btn_picadd.setVisibility(View.GONE);
                            picFile = null;
                            mSourceList.clear();
                            adapter.notifyDataSetChanged();
                            cpage = 1;
                            requestData();
                        } else {
                            CustomView.showDialog(submitResultBaseBean.msg, CompititionLiveActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompititionLiveActivity.this);
                    }
                    break;
                case Constans.compititionLiveMatchesMsgWhat:
                    CompitionLiveMatchesBean mCompitionJSON = (CompitionLiveMatchesBean) msg.obj;
                    // A null bean means no reply or an unparsable one. The list is then left as it
                    // was, the indicators stop and a load-more page is stepped back.
                    if (mCompitionJSON != null) {
                        // The server decides per reply whether the posting bar shows, so it can
                        // appear or vanish on any refresh or page load.
                        int can_send = mCompitionJSON.getCan_send();
                        if (can_send == 1) {//判断是否可以直播
                            ll_cansend.setVisibility(View.VISIBLE);
                        } else {
                            ll_cansend.setVisibility(View.GONE);
                        }
                        // Each row adds two entries, face then defaultpic, so a page of 10 rows
                        // hands 20 entries to the image thread.
                        List<String> listPics = new ArrayList<String>();//收集图片的url的集合
                        for (int i = 0; i < mCompitionJSON.getList().size(); i++) {
                            CompitionLiveMatchesBean.CompitionLiveMatchesItemBean mCompitionLiveItem = mCompitionJSON.getList().get(i);
                            // Rows are appended rather than replaced. Refresh and successful posts
                            // clear the list first, while load-more keeps earlier pages.
                            mSourceList.add(mCompitionLiveItem);
                            listPics.add(mCompitionLiveItem.getFace());
                            listPics.add(mCompitionLiveItem.getDefaultpic());
                        }
                        adapter.notifyDataSetChanged();
                        // Image loading starts after the rows are shown, and its 806 reply
                        // triggers a second redraw.
                        requestImagesData(listPics);
                        // Both indicators are stopped because the same reply may answer either a
                        // refresh or a load-more.
                        xlv_compititionLive.stopLoadMore();
                        xlv_compititionLive.stopRefresh();
                        //刷新时间
                        Date date = new Date();
                        // The label shows year-first, minute-precision local time of the last
                        // successful reply.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                        String time = sdf.format(date);
                        xlv_compititionLive.setRefreshTime(time);

                        // For example, with page_count 3, load-more stays on after pages 1 and 2
                        // and turns off after page 3. A page_count of 0 turns it off straight
                        // away.
                        if (mCompitionJSON.getPage_count() == 0 || cpage == mCompitionJSON.getPage_count()) {
                            xlv_compititionLive.setPullLoadEnable(false);
                        } else {
                            xlv_compititionLive.setPullLoadEnable(true);
                        }

                    } else {
                        // If page 3 fails, cpage returns to 2 so the next load-more asks for 3
                        // again. Page 1 is never stepped below 1.
                        if (cpage > 1) {
                            cpage--;
                        }
                        xlv_compititionLive.stopLoadMore();
                        xlv_compititionLive.stopRefresh();
                    }
                    break;
                case 806:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Only the left button does anything; title and right-button taps are ignored.
     */
    @Override
    public void handleNavTitle() {
    }

    @Override
    public void handleLeftNavBtn() {
        finish();//左返
    }

    @Override
    public void handleRightNavBtn() {
    }

    /**
     * Receives the raw reply text from the threads this activity is registered with, or null when
     * there is none. The parser is chosen by the static msgWhat, so it follows the request kind
     * started most recently.
     */
    @Override
    public BaseBean getBeanProperty(String infoResult) {
        if (infoResult == null) {
            return null;
        }
        switch (msgWhat) {
            case Constans.compititionLiveMatchesMsgWhat:
                return CompitionLiveMatchesBean.parseCompitionLiveMatchesBean(infoResult);
            case Constans.compititionLiveSubmitMsgWhat:
                return CompitionLiveMatchesBean.parseCompitionLiveSubmitBean(infoResult);
            default:
                // Any other msgWhat value falls back to the base parser, which yields a plain
                // BaseBean.
                return BaseBean.parseBaseBean(infoResult);
        }
    }

    /**
     * 初始化弹出窗体
     */
    public void initPopWindow(Drawable mdrawable) {
        // 首先找到布局文件
        View v = LayoutInflater.from(context).inflate(R.layout.big_image, null);
        // The popup fills the screen and shows the given drawable. A tap anywhere on its view
        // closes it.
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView img = (ImageView) v.findViewById(R.id.content);
        img.setImageDrawable(mdrawable);
        /*
         * 全屏可点击，点击任意位置关闭图片
         */
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 点击后关闭popWindow
                popupWindow.dismiss();
            }
        });
        // Making it focusable lets the popup take key events such as back while it is shown.
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		/*
		 * 居中显示
		 */
        popupWindow.showAtLocation(mNavLayout, Gravity.CENTER, 0, 0);
    }

}
