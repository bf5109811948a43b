package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendMapbeListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加球友
 */
public class FriendAddActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {

    private Context context;
    private MyProgressDialog mProgress;// 加载dialog
    private Button searchBtn;// 搜索按钮
    private EditText mSearchET;// 搜索关键词
    private TextView friendAddAddressbookTV;// 手机通讯录
    private XListView xlistview;
    private FriendMapbeListAdapter adapter;
    private List<FriendMapbeListBean.FriendMapbeItemBean> sourceList;
    private List<String> mImageList;// 图片URL
    public PopupWindow popWin;

    /**
     * These are static, so every instance shares them. Each request sets url just before starting
     * its thread; only the list request sets msgWhat, which getBeanProperty reads to pick the parser.
     */
    private static String url; // 接口地址
    private static int msgWhat; // 请求代码 （成功以后需要做什么操作）
    private BaseThread baseThread; // 线程
    /**
     * Pages start at 1. New searches and refreshes clear the list and reset this to 1, while
     * load-more increments it and appends the new page.
     */
    private int cpage = 1; // 当前页数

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
        sourceList = new ArrayList<FriendMapbeListBean.FriendMapbeItemBean>();
        mImageList = new ArrayList<String>();
        friendAddAddressbookTV = (TextView) findViewById(R.id.friendAddAddressbookTV);
        friendAddAddressbookTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, FriendAddPhoneActivity.class);
                startActivity(intent);
            }
        });
        mSearchET = (EditText) findViewById(R.id.friendAddSearchET);//添加搜索事件
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                case EditorInfo.IME_ACTION_SEND:
                    // Clear before resetting the page, because the 607 handler only appends.
                    sourceList.clear();
                    adapter.notifyDataSetChanged();
                    cpage = 1;
                    requestData();
                    return true;
                default:
                    return false;
                }
            }
        });
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new Button.OnClickListener() {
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
        // Load-more stays off until a response reports further pages.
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
        requestData();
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
     * Receives results from BaseThread (607, 608) and ImageThread (803). The progress dialog is
     * dismissed on every message, including avatar completion.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mProgress) {
                mProgress.dismiss();
            }
            switch (msg.what) {
            case 803: // 头像加载完成
                adapter.notifyDataSetChanged();
                break;
            case Constans.friendMapbeListMsgWhat: // 球友列表
                FriendMapbeListBean result1 = (FriendMapbeListBean) msg.obj;
                if (result1 != null) {
                    // A code of 1 means success. Otherwise the server message is shown and the
                    // list is left unchanged.
                    if (Integer.valueOf(result1.code) == 1) {
                        // Only this page's avatars are fetched, since the URL list is rebuilt per
                        // response while friends accumulate in sourceList.
                        mImageList.clear();
                        for (int i = 0; i < result1.getList().size(); i++) {
                            FriendMapbeListBean.FriendMapbeItemBean friend =
                                    result1.getList().get(i);
                            mImageList.add(friend.getUser_face());
                            sourceList.add(friend);
                        }
                        adapter.notifyDataSetChanged();
                        requestImagesData();
                        xlistview.stopLoadMore();
                        xlistview.stopRefresh();
                        Date date = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                                Locale.CHINESE);
                        String strdate = format.format(date);
                        xlistview.setRefreshTime(strdate);
                        // A page_count of 0 means no results. With page_count 3, cpage 2 keeps
                        // load-more on and cpage 3 turns it off.
                        if (result1.getPage_count() == 0 || cpage == result1.getPage_count()) {
                            xlistview.setPullLoadEnable(false);
                        } else {
                            xlistview.setPullLoadEnable(true);
                        }
                    } else {
                        stopPullOnFailure();
                        CustomView.showDialog(result1.msg, context);
                    }
                } else {
                    stopPullOnFailure();
                    CustomView.showDialog("您的网络不给力！", context);
                }
                break;
            case Constans.friendAddListMsgWhat: // 添加球友
                BaseBean result2 = (BaseBean) msg.obj;
                if (result2 != null) {
                    if (Integer.valueOf(result2.code) == 1) {
                        // Assumes showPopupMemberInfoView has created popWin. The popup is closed
                        // whether or not the add succeeded, and the server message is shown either
                        // way.
                        popWin.dismiss();
                        CustomView.showDialog(result2.msg, context);
                    } else {
                        popWin.dismiss();
                        CustomView.showDialog(result2.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                }
                break;
            }

        }
    };

    /**
     * The parser follows the msgWhat of the latest request: 607 gives a friend list bean, and
     * anything else gives a plain BaseBean.
     */
    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        if (msgWhat == Constans.friendMapbeListMsgWhat) {
            return FriendMapbeListBean.parseFriendMapbeListBean(jsonStr);
        } else {
            return BaseBean.parseBaseBean(jsonStr);
        }
    }

    /**
     * Opens the verification popup for one friend. Null is ignored, and each call replaces popWin
     * with a new window.
     */
    public void showPopupMemberInfoView(FriendMapbeListBean.FriendMapbeItemBean obj) {
        if (obj == null) {
            return;
        }
        PopupVerifyInfoView popview = new PopupVerifyInfoView(this, null, obj);

        popWin = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                false);

        // 需要设置一下此参数，点击外边可消失
        popWin.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popWin.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popWin.setFocusable(true);

        // Resize mode lets the on-screen keyboard shrink the popup instead of covering it.
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.showAtLocation(mNavLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Requests page cpage of the friend list. "words" is sent only when the trimmed search text is
     * non-empty.
     */
    private void requestData() {
        url = "m=friend&a=lists";
        msgWhat = Constans.friendMapbeListMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 用户id
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        //页数
        params.add(new BasicNameValuePair("p", cpage + ""));
        if (mSearchET.getText().toString().trim().length() > 0) {
            //关键字搜索
            params.add(new BasicNameValuePair("words", mSearchET.getText().toString().trim()));

        }
        // msgWhat here must match the 607 case in mHandler.
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();

    }

    /**
     * The mid argument is the target member and is sent as rid. The current user's own id goes in
     * the mid parameter.
     */
    public void addFriendAction(String mid, String reason) {
        url = "m=friend&a=add";
        int msgWhat = Constans.friendAddListMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 用户id
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        //rid
        params.add(new BasicNameValuePair("rid", mid));
        //验证理由
        params.add(new BasicNameValuePair("reason", reason));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {
            @Override
            public BaseBean getBeanProperty(String jsonStr) {
                return BaseBean.parseBaseBean(jsonStr);
            }
        });
        baseThread.start();
    }

    /**
     * 请求头像数据
     */
    private void requestImagesData() {
        // 803 tells mHandler to refresh the rows once avatars are loaded.
        ImageThread thread = new ImageThread(new ArrayList<String>(mImageList), mHandler, 803);
        thread.start();
    }

    private void stopPullOnFailure() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        if (cpage > 1) {
            cpage--;
        }
    }
}
