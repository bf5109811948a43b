/*
 * Shows the member's score records as a paged, searchable pull-to-refresh list. requestData starts
 * a BaseThread GET with the member id, the page number cpage and the search words. getBeanProperty
 * parses the reply into a MyChengjiListBean, and mHandler appends its rows to mSourceList, which
 * the adapter reads by reference, then turns pull-to-load on or off. Search, pull-refresh and a
 * result code of 99 from a child screen all restart at page 1, load-more raises cpage, and a
 * failed reply steps it back. Tapping an "appointment" row opens its score card, and a long press
 * opens the detail screen.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyChengjiListBean;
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

/**
 * @brief 成绩列表
 */
public class MyChengjiListActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {

    /**
     * Page sent as "p". It starts at 1, is raised by load-more, and is reset to 1 by search,
     * refresh and a 99 result.
     */
    private int cpage = 1;
    public String m_str = "";

    private XListView xlistview;
    private List<MyChengjiListBean.MyChengjiListItemBean> mSourceList;
    private MyChengjiListAdapter adapter;

    private Context context;
    private BaseThread baseThread;
    /**
     * Both fields are static, so every instance of this activity shares them. getBeanProperty
     * reads msgWhat to pick its parser, so requestData sets it before the thread starts.
     */
    private static String url;
    private static int msgWhat;

    /**
     * Kept across refresh and load-more, so later pages stay within the last search until the
     * button is pressed again.
     */
    private String mSearchKeyWord = "";

    private Button searchBtn;
    private EditText mSearchET;

    private MyProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chengji_list);
        context = this;
        // prepareView must run first, because the reply handler uses mSourceList, adapter and
        // xlistview, which it creates.
        prepareView();
        requestData();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout)findViewById(R.id.mychengjiListNavLayout);
        mNavLayout.setNavTitle("我的成绩");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_add);
        mNavLayout.setNavButtonClickListener(this);

        mSearchET = (EditText)findViewById(R.id.searchET);
        searchBtn = (Button)findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Old rows are cleared and redrawn at once, before page 1 of the new search is
                // asked for.
                mSearchKeyWord = mSearchET.getText().toString();
                mSourceList.clear();
                adapter.notifyDataSetChanged();
                cpage = 1;
                requestData();
            }
        });

        xlistview = (XListView) findViewById(R.id.mychengjiListView);
        // Pull-to-load stays off until the first reply reports the page count.
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mSourceList.clear();
                adapter.notifyDataSetChanged();
                cpage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // If this page fails, stopLoadingOnFailure lowers cpage again.
                cpage++;
                requestData();
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the list view's adapter at the raw click position, not
                // from mSourceList directly.
                MyChengjiListBean.MyChengjiListItemBean bean = (MyChengjiListBean.MyChengjiListItemBean) xlistview.getAdapter().getItem(position);
                // Only rows of type "appointment" open the score card; any other type just shows a
                // message.
                if (bean.getType().equals("appointment")) {
                    Intent it = new Intent(MyChengjiListActivity.this, MyChengjiSingleActivity.class);
                    it.putExtra("id", bean.getRec_id());
                    startActivity(it);
                } else {
                    showMessage("只可查看约球成绩");
                }
            }
        });
        xlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MyChengjiListBean.MyChengjiListItemBean bean = (MyChengjiListBean.MyChengjiListItemBean) xlistview.getAdapter().getItem(position);
                Intent intent = new Intent();
                // The whole row bean is passed on. Request code 100 matches the add screen, and
                // onActivityResult reloads on result 99 from either screen.
                intent.putExtra("detailbean", bean);
                intent.setClass(context, MyChengjiDetailActivity.class);
                startActivityForResult(intent, 100);
                return true;
            }
        });
        // The adapter keeps this same list object, so rows added or cleared here show after
        // notifyDataSetChanged. The null check keeps it to a single adapter.
        mSourceList = new ArrayList<>();
        if (adapter == null) {
            adapter = new MyChengjiListAdapter(this, mSourceList);
        }
        xlistview.setAdapter(adapter);
    }

    private void requestData() {
        url = "m=results&a=index";
        msgWhat = Constans.myChengjiListMsgWhat;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        params.add(new BasicNameValuePair("p", cpage + ""));
        params.add(new BasicNameValuePair("words", mSearchKeyWord));

        // Replies come back on mHandler under msgWhat, after getBeanProperty has parsed the raw
        // text.
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
                msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Created during field initialisation on the main thread, so replies are handled on that
     * thread, where the views may be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constans.myChengjiListMsgWhat:
                    MyChengjiListBean bean = (MyChengjiListBean) msg.obj;
                    if (bean != null) {
                        // Only code 1 counts as success. Any other code shows the server's msg
                        // text and rolls the page back.
                        if (Integer.valueOf(bean.code) == 1) {
                            List<String> imgNames = new ArrayList<>();
                            for (int i = 0; i < bean.getList().size(); i++) {
                                MyChengjiListBean.MyChengjiListItemBean itemBean = bean.getList().get(i);
                                mSourceList.add(itemBean);
                            }

                            adapter.notifyDataSetChanged();

                            // ImageThread posts what 806 back to mHandler, which only redraws the
                            // list.
                            requestImagesData(imgNames);

                            xlistview.stopLoadMore();
                            xlistview.stopRefresh();

                            Date date = new Date();
                            String month = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(date);
                            xlistview.setRefreshTime(month);

                            // For example, with page_count 3, loading stops being offered once
                            // cpage is 3 and stays on at cpage 2. A count of 0 means nothing more
                            // is offered either.
                            if (bean.getPage_count() == 0 || cpage == bean.getPage_count()) {
                                xlistview.setPullLoadEnable(false);
                            } else {
                                xlistview.setPullLoadEnable(true);
                            }
                        } else {
                            CustomView.showDialog(bean.msg, context);
                            stopLoadingOnFailure();
                        }
                    } else {
                        // getBeanProperty returns null when the content is null, so a null bean is
                        // treated as a network failure.
                        CustomView.showDialog("您的网络不给力！", context);
                        stopLoadingOnFailure();
                    }
                    break;
                case 806:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    // A failed page stops both pull indicators and steps the page back, so it is asked again.
    private void stopLoadingOnFailure() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        // The guard keeps cpage at least 1. If page 3 fails, cpage becomes 2 and the next
        // load-more asks for 3 again, while a failing page 1 stays at 1.
        if (cpage > 1) {
            cpage--;
        }
    }

    private void requestImagesData(List<String> imgNames) {
        ImageThread imageThread = new ImageThread(imgNames, mHandler, 806);
        imageThread.start();
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        Intent intent = new Intent();
        intent.setClass(context, MyChengjiAddActivity.class);
        // Opens the add screen. A 99 result from it reloads the list from page 1.
        startActivityForResult(intent, 100);
    }

    @Override
    public void handleNavTitle() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so result 99 from either the add or the detail screen
        // triggers the reload.
        if (resultCode == 99) {
            mSourceList.clear();
            cpage = 1;
            requestData();
        }
    }

    @Override
    public BaseBean getBeanProperty(String content) {
        if (content == null)
            return null;
        BaseBean baseBean = null;
        // Chooses the parser from the static msgWhat set by the last requestData call.
        if (msgWhat == Constans.myChengjiListMsgWhat) {
            baseBean = MyChengjiListBean.parseMyChengjiListBean(content);
        } else {
            baseBean = BaseBean.parseBaseBean(content);
        }
        return baseBean;
    }

    public void delAction(String object) {

    }
}
