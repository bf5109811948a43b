/*
 * Shows a paged list of stadium booking replies with pull-to-refresh and load-more. Each request
 * sends mid, the page number cpage and stadium_id through a BaseThread, and getBeanProperty parses
 * the reply into a MyParkListBean while msgWhat holds the stadium-reply code. mHandler appends the
 * items, stamps the refresh time and enables load-more only while pages remain; failures stop both
 * indicators and roll cpage back. Leaving by the nav button or the back key returns stadium_id
 * with result code 999999.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyParkListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyParkListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {


    private Context context;
    private MyParkListAdapter adapter;
    private BaseThread baseThread;
    private List<MyParkListBean.MyParkListItemBean> mSourceList;
    private XListView xlistview;
    private static String url;
    private static int msgWhat;
    private MyProgressDialog mProgress;
    private String stadium_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysystem_word_list);
        context = this;
        prepareView();
        // requestData runs before mSourceList and the adapter exist. mHandler was created on the
        // main thread, so its messages are handled only after onCreate returns, by which time both
        // exist.
        requestData();

        mSourceList = new ArrayList<MyParkListBean.MyParkListItemBean>();
        if (adapter == null) {
            adapter = new MyParkListAdapter(this, mSourceList,this);
        }

        xlistview.setAdapter(adapter);

    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.mysystemListNavLayout);

        mNavLayout.setNavTitle("球场预约回复");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        xlistview = (XListView) findViewById(R.id.mysystemListListView);
        // Load-more stays off until the first response reports how many pages there are.
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The old rows are cleared and the view notified before the page resets to 1, so
                // stale rows vanish while page 1 reloads.
                mSourceList.clear();
                adapter.notifyDataSetChanged();
                cpage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, stopLoadingOnFailure rolls
                // it back so a retry asks for the same page.
                cpage++;
                requestData();
            }
        });

        // getStringExtra returns null when the starting intent has no such extra; that null is
        // then sent as the stadium_id parameter and put back into the result intent.
        stadium_id = getIntent().getStringExtra("stadium_id");

    }

    /**
     * 1-based page number sent as parameter p; refresh resets it, load-more raises it.
     */
    private int cpage = 1;

    public String m_str = "";

    private void requestData() {
        url = "m=msg&a=stadium_reply";
        msgWhat = Constans.stadiumReplyMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // Concatenating with "" turns the int into text, for example page 2 becomes "2".
        list.add(new BasicNameValuePair("p", "" + cpage));
        list.add(new BasicNameValuePair("stadium_id", stadium_id));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();

    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constans.stadiumReplyMsgWhat:
                    MyParkListBean bean = (MyParkListBean) msg.obj;

                    if (bean != null) {
                        if (Integer.valueOf(bean.code).intValue() == 1) {
                            List<String> mlist = new ArrayList<String>();
                            for (int i = 0; i < bean.getList().size(); i++) {
                                MyParkListBean.MyParkListItemBean mb = bean.getList().get(i);
                                mSourceList.add(mb);
                            }
                            adapter.notifyDataSetChanged();
                            // The image thread is handed mHandler and code 806, and the 806 case
                            // below only refreshes the adapter.
                            requestImagesData(mlist);

                            xlistview.stopLoadMore();
                            xlistview.stopRefresh();
                            Date date = new Date();
                            // Minute precision in a Chinese locale; the string is shown as the
                            // last refresh time.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                            String strdate = format.format(date);
                            xlistview.setRefreshTime(strdate);
                            // Example: page_count 3 with cpage 1 enables load-more; cpage 3
                            // disables it; a page_count of 0 always disables it.
                            if (bean.getPage_count() != 0 && cpage != bean.getPage_count()) {
                                xlistview.setPullLoadEnable(true);
                            } else {
                                xlistview.setPullLoadEnable(false);
                            }
                        } else {
                            // On a non-success code the load-more and refresh indicators are
                            // stopped and the advanced page number is restored.
                            stopLoadingOnFailure();
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        stopLoadingOnFailure();
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                case 806:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    /**
     * Example: a failed load-more from page 3 returns cpage to 2; at page 1 it stays 1, so the
     * page never drops below 1.
     */
    private void stopLoadingOnFailure() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        if (cpage > 1) {
            cpage--;
        }
    }

    /**
     * 请求图片数据
     *
     * @param mList
     */
    private void requestImagesData(List<String> mList) {
        ImageThread mImageTask = new ImageThread(mList, mHandler, 806);
        mImageTask.start();
    }

    @Override
    public void handleLeftNavBtn() {
        Intent intent = new Intent();
        intent.putExtra("stadium_id", stadium_id);
        // Both exit paths send stadium_id with the same code 999999, so the calling screen gets
        // the same result whichever way the user leaves.
        setResult(999999, intent);
        finish();

    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first event of a held back key; other keys go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("stadium_id", stadium_id);
            setResult(999999, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BaseBean getBeanProperty(String descript) {
        // A null response text returns null without trying either parser.
        if (descript == null)
            return null;
        // Any code other than the stadium-reply code falls back to the generic BaseBean parser.
        if (msgWhat != Constans.stadiumReplyMsgWhat) {
            return BaseBean.parseBaseBean(descript);
        }
        return MyParkListBean.parseMyParkListBean(descript);
    }

    public void delAction(String id) {

    }

}
