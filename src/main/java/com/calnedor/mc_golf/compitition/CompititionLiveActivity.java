/*
 * Shows a match's live feed in a paged pull-to-refresh list and lets the user post a text update
 * with an optional photo. requestData and submitData each set the static url and msgWhat, then
 * start a worker thread. That thread asks getBeanProperty to parse the reply and posts the bean to
 * mHandler under the same code. mHandler appends each code-208 page to mSourceList and starts an
 * ImageThread, whose code-806 messages only redraw the list. A successful code-210 post clears the
 * list and reloads from page one, and because getBeanProperty reads msgWhat, parsing follows the
 * most recently started request.
 */
package com.calnedor.mc_golf.compitition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.adapter.CompititionLiveAdapter;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompitionLiveMatchesBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;
import com.calnedor.mc_golf.utils.XListView;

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

public class CompititionLiveActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {
    /**
     * Set to the activity itself in onCreate; used for the user id lookup and for inflating the
     * image popup.
     */
    private Context context;
    private MyProgressDialog mProgress;
    private static String url; // 请求的URL
    private BaseThread baseThread; //请求线程
    private UploadThread uploadThread; //上传线程
    /**
     * Also selects the parser in getBeanProperty: 208 for the live list, 210 for a post result.
     */
    private static int msgWhat; //发送消息的what
    private String match_id;
    private XListView xlv_compititionLive;
    /**
     * Grows page by page; it is cleared only on pull-to-refresh or after a successful post.
     */
    private List<CompitionLiveMatchesBean.CompitionLiveMatchesItemBean> mSourceList; //数据源
    private LinearLayout ll_cansend; //发表实况
    private CompititionLiveAdapter adapter;
    private PhotoUtils phonoUtils;
    private EditText cet_contents; //发表的内容
    private ImageButton btn_imgadd; //添加图片
    private ImageView btn_picadd; //添加的图片
    private Button btn_submit;
    /**
     * Page last requested; onLoadMore raises it before the request, and a failed load steps it
     * back.
     */
    private int cpage = 1; //默认第一页

    /**
     * Created during field initialization on the main thread, so it may touch views; every
     * message, even an image redraw, first dismisses the progress dialog.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case 208:  //赛事直播
                    CompitionLiveMatchesBean cb = (CompitionLiveMatchesBean) msg.obj;
                    xlv_compititionLive.stopLoadMore();
                    xlv_compititionLive.stopRefresh();
                    // A null bean means no usable reply; stepping cpage back lets the next
                    // load-more request the same page again, while page 1 stays at 1.
                    if (cb == null) {
                        if (cpage > 1) {
                            cpage--;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (cb != null) {
                        // Server flag 1 shows the posting footer; any other value hides it.
                        if (cb.getCan_send() == 1) {
                            ll_cansend.setVisibility(View.VISIBLE);
                        } else {
                            ll_cansend.setVisibility(View.GONE);
                        }
                        //保存所有图片路径
                        List<String> imageList = new ArrayList<String>();
                        //装载数据
                        for (int i = 0; i < cb.getList().size(); i++) {
                            CompitionLiveMatchesBean.CompitionLiveMatchesItemBean ci = cb.getList().get(i);
                            mSourceList.add(ci);
                            // Two URLs are queued per item, face then defaultpic, so a page of 10
                            // items gives the image thread 20 entries.
                            imageList.add(ci.getFace());
                            imageList.add(ci.getDefaultpic());
                        }
                        adapter.notifyDataSetChanged();
                        //加载图片
                        requestImagesData(imageList);
                        xlv_compititionLive.stopLoadMore();
                        xlv_compititionLive.stopRefresh();
                        // Minute-precision time of this load, shown in the list header.
                        Date date = new Date();
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                        String time = dateformat.format(date);
                        xlv_compititionLive.setRefreshTime(time);
                        //设置是否可以加载更多
                        if (cb.getPage_count() == 0 || (cpage == cb.getPage_count())) {
                            // Example: page_count 3 with cpage 2 keeps load-more on; at cpage 3,
                            // or when the server reports 0 pages, it is turned off.
                            xlv_compititionLive.setPullLoadEnable(false);
                        } else {
                            xlv_compititionLive.setPullLoadEnable(true);
                        }
                    }
                    break;
                case 210: //发表赛事实况
                    BaseBean bb = (BaseBean) msg.obj;
                    if (bb != null) {
                        // code is a numeric string; 1 means the post was accepted, and any other
                        // value just shows the server's message.
                        int code = Integer.valueOf(bb.code);
                        if (code == 1) {
                            CustomView.showDialog(bb.msg, CompititionLiveActivity.this);
                            // Empty the composer and drop the attached-photo flag so the next post
                            // starts blank, then reload page 1 so the new entry shows.
                            cet_contents.setText("");
                            btn_picadd.setVisibility(View.GONE);
                            phonoUtils.setHasThumb(false);
                            mSourceList.clear();
                            adapter.notifyDataSetChanged();
                            cpage = 1;
                            requestData();
                        } else {
                            CustomView.showDialog(bb.msg, CompititionLiveActivity.this);
                        }
                    } else {
                        // No usable reply, so a generic weak-network message is shown.
                        CustomView.showDialog("您的网络不给力！", CompititionLiveActivity.this);
                    }
                    break;
                case 806: //实况图片
                    // Code 806 comes from the ImageThread started for each page and only redraws
                    // the list.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_live);
        this.context = this;
        mProgress = new MyProgressDialog(this);
        // Match id from the launching Intent; sent with every list request and every post.
        match_id = getIntent().getStringExtra("match_id");
        prepareView();
        // The request starts before mSourceList and adapter below are created; mHandler uses both
        // when the 208 reply arrives, so they must exist by then.
        requestData();
        mSourceList = new ArrayList<CompitionLiveMatchesBean.CompitionLiveMatchesItemBean>();
        if (adapter == null) {
            adapter = new CompititionLiveAdapter(mSourceList, this);
        }
        xlv_compititionLive.setAdapter(adapter);
        phonoUtils = new PhotoUtils(this, btn_picadd);
    }

    /**
     * Binds the nav bar, the list and the posting footer and wires their listeners; mHandler later
     * updates these views.
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionLiveNavLayout);
        mNavLayout.setNavTitle("赛事直播");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        xlv_compititionLive = (XListView) findViewById(R.id.compititionLiveListView);
        // Load-more stays off until a reply reports further pages.
        xlv_compititionLive.setPullLoadEnable(false);
        xlv_compititionLive.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh discards all loaded pages and restarts from page 1.
                mSourceList.clear();
                adapter.notifyDataSetChanged();
                cpage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Advance first; on a null reply mHandler steps cpage back.
                cpage += 1;
                requestData();
            }
        });
        //发表
        ll_cansend = (LinearLayout) findViewById(R.id.footerWriteLinearLayout);
        // Hidden until a 208 reply reports can_send 1.
        ll_cansend.setVisibility(View.GONE);
        cet_contents = (EditText) findViewById(R.id.footerWriteEdit);
        btn_imgadd = (ImageButton) findViewById(R.id.footerWriteAddPicButton);
        btn_picadd = (ImageView) findViewById(R.id.footerWriteAddPic);
        btn_imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPickPhotoAction();
            }
        });
        btn_submit = (Button) findViewById(R.id.footerWriteCompIB);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // Same endpoint as requestData; code 210 routes parsing and reply handling to the post
        // branches.
        url = "m=match&a=live";
        msgWhat = 210;
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", Constans.getUId(context));
        params.put("match_id", match_id);
        params.put("contents", cet_contents.getText().toString().trim());
        final Map<String, File> files = new HashMap<String, File>();
        // The photo goes up under defaultpic only when PhotoUtils holds a chosen picture;
        // otherwise only the text fields are sent.
        if (phonoUtils.isHasThumb()) {
            files.put("defaultpic", new File(phonoUtils.getPHOTO()));
        }
        uploadThread = new UploadThread(mHandler, mProgress, url, params, files, msgWhat);
        uploadThread.setThreadBeanListener(this);
        uploadThread.start();
    }

    /**
     * 选择图片
     */
    private void doPickPhotoAction() {
        final String cancel = "返回";
        String[] choices;
        choices = new String[2];
        choices[0] = "拍照";
        choices[1] = "从相册中选择";
        // Light-themed context so the chooser dialog and its list use light styling.
        final Context dialogContext = new ContextThemeWrapper(this,
                android.R.style.Theme_Light);
        ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
                android.R.layout.simple_list_item_1, choices);
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                dialogContext);
        // -1 preselects nothing; a tap closes the dialog, then index 0 opens the camera and 1 the
        // gallery.
        builder.setSingleChoiceItems(adapter, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0: // 拍照
                                phonoUtils.doTakePhoto(true);
                                break;
                            case 1: // 相册选择
                                phonoUtils.doPickPhotoFromGallery();
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to PhotoUtils; the preview is only shown here, never hidden.
        phonoUtils.onActivityResult(requestCode, resultCode, data);
        if (phonoUtils.isHasThumb()) {
            btn_picadd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求直播数据
     */
    private void requestData() {
        url = "m=match&a=live";
        msgWhat = 208;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("match_id", match_id));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // p carries cpage, so each reply is a single page that mHandler appends.
        params.add(new BasicNameValuePair("p", cpage + ""));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
                msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }


    /**
     * 加载图片
     */
    private void requestImagesData(List<String> list) {
        // Loads the given URLs in the background and reports to mHandler with code 806.
        final ImageThread iThread = new ImageThread(list, mHandler,
                806);
        iThread.start();
    }

    /**
     * 左按钮
     */
    public void handleLeftNavBtn() {
        // The nav bar's back button closes the screen.
        finish();
    }

    /**
     * Empty: right-button and title taps do nothing on this screen.
     */
    public void handleRightNavBtn() {
    }

    public void handleNavTitle() {
    }

    /**
     * 获取子类Bean对象
     */
    @Override
    public BaseBean getBeanProperty(String response) {
        // Runs on the worker thread before the bean is posted; a null response yields null, which
        // mHandler treats as a failed load or a network error.
        BaseBean baseBean = null;
        if (response == null) {
            return baseBean;
        }
        switch (msgWhat) {
            case 208:  //赛事直播
                baseBean = CompitionLiveMatchesBean.parseCompitionLiveMatchesBean(response);
                break;
            case 210: //发表赛事实况
                baseBean = CompitionLiveMatchesBean.parseCompitionLiveSubmitBean(response);
                break;
            default:
                baseBean = BaseBean.parseBaseBean(response);
                break;
        }
        return baseBean;
    }

    /*PopupWindow相关*/
    public void initPopWindow(Drawable drawable) {
        // Shows the drawable enlarged in a full-screen popup; a tap on the content closes it.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.big_image, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView mImageView = (ImageView) contentView
                .findViewById(R.id.content);
        mImageView.setImageDrawable(drawable);
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Focusable so the popup takes input; the transparent background leaves only the inflated
        // layout visible.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        // mNavLayout only supplies the window to attach to; the popup is centred with no offset.
        popupWindow.showAtLocation(mNavLayout, Gravity.CENTER, 0, 0);
    }
}
