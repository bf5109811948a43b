package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendMapbeListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Paged friend search list. Each reply page is appended to sourceList, which the adapter holds by
 * reference, so the list must be changed in place and never replaced.
 */
public class FriendAddActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {

    private Context context;

    private static String url;
    private BaseThread baseThread;
    private static int msgWhat;

    private MyProgressDialog mProgress;

    private EditText mSearchET;
    private TextView friendAddAddressbookTV;
    private XListView xlistview;
    private FriendMapbeListAdapter adapter;
    private List<FriendMapbeListBean.FriendMapbeItemBean> sourceList;
    private List<String> mImageList;

    private int cpage = 1;


    public PopupWindow popWin;
    private Button searchBtn;


    // 线程发过来的消息
    Handler mHandler = new Handler() {
        // Runs on the main thread. Every reply code dismisses the progress dialog first, including
        // the image code 803.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mProgress != null)
                mProgress.dismiss();
            switch (msg.what) {

                case 607:
                    FriendMapbeListBean dataBean = (FriendMapbeListBean) msg.obj;
                    if (dataBean != null) {
                        if (Integer.valueOf(dataBean.code) == 1) {
                            // Only the image list is reset here. Rows are appended so that
                            // load-more pages pile up, while mImageList holds just this page's
                            // faces for ImageThread. A new search clears sourceList before it
                            // requests.
                            mImageList.clear();
                            for (int i = 0; i < dataBean.getList().size(); i++) {
                                FriendMapbeListBean.FriendMapbeItemBean bean = dataBean.getList().get(i);
                                mImageList.add(bean.getUser_face());
                                sourceList.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                            requestImagesData();
                            xlistview.stopLoadMore();
                            xlistview.stopRefresh();
                            Date curDate = new Date();
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm", Locale.CHINESE);
                            String date = format.format(curDate);
                            xlistview.setRefreshTime(date);
                            // Pages count from 1. With page_count 3, load-more stays on after
                            // pages 1 and 2 and turns off once cpage reaches 3. A page_count of 0
                            // turns it off at once.
                            if (dataBean.getPage_count() == 0 || cpage == dataBean.getPage_count()) {
                                xlistview.setPullLoadEnable(false);
                            } else {
                                xlistview.setPullLoadEnable(true);
                            }
                        } else {
                            stopPullOnFailure();
                            CustomView.showDialog(dataBean.msg, context);
                        }
                    } else {
                        stopPullOnFailure();
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;

                case 608:
                    BaseBean bean = (BaseBean) msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            // Both outcomes close the popup and show the server message. A null
                            // reply shows the network text and leaves the popup open.
                            popWin.dismiss();
                            CustomView.showDialog(bean.msg, context);
                        } else {
                            popWin.dismiss();
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                // 803 is the code handed to ImageThread in requestImagesData. This handler only
                // redraws the rows for it.
                case 803:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_add);
        context = this;

        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.friendAddNavLayout);
        mNavLayout.setNavTitle("加球友");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);


        // These lists are built before the adapter below, which keeps the same sourceList
        // instance.
        sourceList = new ArrayList<FriendMapbeListBean.FriendMapbeItemBean>();
        mImageList = new ArrayList<String>();

        friendAddAddressbookTV = (TextView) findViewById(R.id.friendAddAddressbookTV);
        friendAddAddressbookTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(context, FriendAddPhoneActivity.class);
                startActivity(it);
            }
        });
        mSearchET = (EditText) findViewById(R.id.friendAddSearchET);
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // A new search starts again at page 1 and drops the old rows. onLoadMore keeps
                    // the rows and raises cpage instead.
                    sourceList.clear();
                    adapter.notifyDataSetChanged();
                    cpage = 1;
                    requestData();
                    handled = true;
                }
                return handled;
            }
        });
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceList.clear();
                adapter.notifyDataSetChanged();
                cpage = 1;
                requestData();
            }
        });

        xlistview = (XListView) findViewById(R.id.friendAddListView);

        adapter = new FriendMapbeListAdapter(context, sourceList, this);
        xlistview.setAdapter(adapter);
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                sourceList.clear();
                adapter.notifyDataSetChanged();
                cpage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                cpage++;
                requestData();
            }
        });


        // The first page loads on open, using whatever the search field holds at that point.
        requestData();
    }

    /**
     * popWin is kept in a field so that the 608 reply can dismiss it. A null bean opens nothing.
     */
    public void showPopupMemberInfoView(final FriendMapbeListBean.FriendMapbeItemBean bean) {
        if (bean != null) {
            PopupVerifyInfoView popup = new PopupVerifyInfoView(this, null, bean);
            popWin = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // A background drawable is set so that the outside-touch setting can take effect.
            popWin.setBackgroundDrawable(new BitmapDrawable());
            popWin.setOutsideTouchable(true);
            popWin.setFocusable(true);
            popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWin.showAtLocation(mNavLayout, Gravity.CENTER, 0, 0);
        }
    }

    // 请求数据
    private void requestData() {
        // url and msgWhat are static. Only this request sets msgWhat; the add request keeps its
        // code local and parses with its own listener.
        url = "m=friend&a=lists";
        msgWhat = 607;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("p", cpage + ""));
        // The words pair is sent only when the trimmed field is non-empty. Otherwise it is left
        // out.
        if (mSearchET.getText().toString().trim().length() > 0) {
            pairsList.add((new BasicNameValuePair("words", mSearchET.getText().toString().trim())));
        }
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestImagesData() {
        ImageThread thread = new ImageThread(new ArrayList<String>(mImageList), mHandler, 803);
        thread.start();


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
     * The parser follows msgWhat. A 607 reply becomes a FriendMapbeListBean; anything else
     * becomes a plain BaseBean.
     */
    @Override
    public BaseBean getBeanProperty(String json) {
        BaseBean bean = null;
        switch (msgWhat) {
            case 607:
                bean = FriendMapbeListBean.parseFriendMapbeListBean(json);
                break;
            default:
                bean = BaseBean.parseBaseBean(json);
                break;
        }
        return bean;
    }

    /**
     * Sends a request for rid with the given reason. The reply arrives as 608, and that case
     * closes popWin.
     */
    public void addFriendAction(String rid, String reason) {
        url = "m=friend&a=add";
        int msgWhat = 608;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("rid", rid));
        pairsList.add(new BasicNameValuePair("reason", reason));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {
            @Override
            public BaseBean getBeanProperty(String jsonStr) {
                return BaseBean.parseBaseBean(jsonStr);
            }
        });
        baseThread.start();
    }

    private void stopPullOnFailure() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        if (cpage > 1) {
            cpage--;
        }
    }

}
