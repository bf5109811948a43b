/*
 * Shows a paged list of replies to court bookings for the stadium_id passed in the launching
 * Intent. prepareView sets up the navigation bar and an XListView. On that list, pull-to-refresh
 * clears the rows and goes back to page 1, and load-more moves to the next page; both call
 * requestData. mHandler appends each page's items, stamps the refresh time and turns load-more on
 * only while pages remain. On failure, stopLoadingOnFailure undoes a page increment. The
 * navigation back button and the hardware back key both return stadium_id to the caller with
 * result code 999999.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyParkListBean;
import com.calnedor.mc_golf.bean.MyParkListBean.MyParkListItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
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
 * 球场预约回复
 */
public class MyParkListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
     UploadThread.ImageThreadBeanListener {
    /**
     * Message code for the reply-list request; it also selects the MyParkListBean parser in
     * getBeanProperty.
     */
    private static final int MY_MYSPARK_LIST_WHAT = 717;
    /**
     * Code the ImageThread reports with once images are fetched; the handler only redraws the list
     * for it.
     */
    private static final int CLUB_THREADS_MORE_IMAGE_WHAT = 806;
    
    private XListView xlistview;
    private MyParkListAdapter adapter;
    private List<MyParkListItemBean> mSourceList;
    
    private static String url;
    /**
     * Static and set just before each request; getBeanProperty reads it to choose the parser for
     * the response text.
     */
    private static int msgWhat;
    private BaseThread baseThread;
    private MyProgressDialog mProgress;
    private String stadium_id;
    
    private Context context;
    
    // 分页参数
    private int cpage = 1;
    /**
     * Current 1-based page sent as "p": onLoadMore raises it, onRefresh resets it to 1, and
     * stopLoadingOnFailure lowers it after a failed load.
     */
    public String m_str = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysystem_word_list);
        
        context = this;
        
        // requestData runs before mSourceList and the adapter are created; the handler that fills
        // them runs on the main thread, so it can only run after onCreate returns.
        prepareView();
        requestData();
        mSourceList = new ArrayList<MyParkListItemBean>();
        if (adapter == null) {
            adapter = new MyParkListAdapter(context, mSourceList, this);
        }
        xlistview.setAdapter(adapter);
    }

    private void prepareView() {
        // 设置导航栏
        mNavLayout = (NavigationLayout)findViewById(R.id.mysystemListNavLayout);
        mNavLayout.setNavTitle("球场预约回复");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        
        xlistview = (XListView) findViewById(R.id.mysystemListListView);
        // Load-more starts off; the handler turns it on once a response reports how many pages
        // exist.
        xlistview.setPullLoadEnable(false);
        
        xlistview.setXListViewListener(new XListView.IXListViewListener()
        {
            public void onRefresh()
            {
                // The handler appends, so the rows are cleared before returning to page 1;
                // otherwise the first page would appear twice.
                mSourceList.clear();
                adapter.notifyDataSetChanged();
                cpage = 1;
                requestData();
            }

            public void onLoadMore()
            {
                cpage++;
                requestData();
            }
        });
        // 跳转回来时候带参
        Intent intent = getIntent();
        // Read during prepareView, before requestData runs, because every request sends it; it is
        // also handed back to the caller on exit.
        stadium_id = intent.getStringExtra("stadium_id");
    }
    
    // 获取球场列表
    private void requestData() {
        
        url = "m=msg&a=stadium_reply";
        msgWhat = MY_MYSPARK_LIST_WHAT;
        
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // The page number is sent as a decimal string, e.g. cpage 2 becomes "2".
        pairsList.add(new BasicNameValuePair("p",  cpage + ""));
        pairsList.add(new BasicNameValuePair("stadium_id", stadium_id));
        
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
    
    // 获取图片列表
    private void requestImagesData(List<String> imageList) {    // 根据图片链接列表获取剩余图片信息
        ImageThread thread = new ImageThread(imageList, mHandler, CLUB_THREADS_MORE_IMAGE_WHAT);
        thread.start();
    }
    
    /*****************************************************************
     * 
     * Handler
     * 
     *****************************************************************/
    Handler mHandler = new Handler(){
        
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MY_MYSPARK_LIST_WHAT: {
                    MyParkListBean bean = (MyParkListBean)msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            List<String> imageList = new ArrayList<String>();
                            // Items are appended after the pages already shown, in the order the
                            // server lists them.
                            for (int i = 0; i < bean.getList().size(); i ++) {
                                MyParkListItemBean itemBean = (MyParkListItemBean) bean.getList().get(i);
                                mSourceList.add(itemBean);
                            }
                            adapter.notifyDataSetChanged();
                            requestImagesData(imageList);
                            xlistview.stopLoadMore();
                            xlistview.stopRefresh();
                            Date now = new Date(); 
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE); 
                            String refreshTime = sdf.format(now); 
                            xlistview.setRefreshTime(refreshTime);
                            
                            // Load-more stays on only while a page count is known and this is not
                            // the last page: with page_count 3, cpage 1 enables it and cpage 3
                            // disables it, and page_count 0 always disables it.
                            if (bean.getPage_count() !=0 && cpage != bean.getPage_count()) {
                                xlistview.setPullLoadEnable(true);
                            } else {
                                xlistview.setPullLoadEnable(false);
                            }
                        }else {
                            stopLoadingOnFailure();
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        stopLoadingOnFailure();
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                }
                case CLUB_THREADS_MORE_IMAGE_WHAT: {
                    adapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Ends both loading indicators and undoes the page step. For example, if load-more raised
     * cpage from 2 to 3 and the request failed, cpage returns to 2, so the next load-more asks for
     * page 3 again; page 1 is never lowered.
     */
    private void stopLoadingOnFailure() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        if (cpage > 1) {
            cpage--;
        }
    }

    @Override
    public void handleLeftNavBtn() {
        Intent it = new Intent();
        it.putExtra("stadium_id", stadium_id);
        // Result code 999999 carries stadium_id back to the caller; the back-key path below sends
        // the same result.
        setResult(999999, it);    
        finish();
    }
    
    //back键  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The repeat count must be 0, so only the first press of a held back key returns the
        // result and closes the screen.
        if (keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //当点击后退键时,执行自己的逻辑代码  
            Intent it = new Intent();
            it.putExtra("stadium_id", stadium_id);
            setResult(999999, it);    
            finish();
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;    
        }  
        return super.onKeyDown(keyCode, event);  
    }  

    @Override
    public void handleRightNavBtn() {
    }

    @Override
    public void handleNavTitle() {
    }

    @Override
    public BaseBean getBeanProperty(String msg) {
        BaseBean baseBean;
        // A null response returns null without reaching a parser; the handler treats a null bean
        // as a network failure.
        if (msg == null) {
            return null;
        }
        switch (msgWhat) {
            case MY_MYSPARK_LIST_WHAT:
                baseBean = MyParkListBean.parseMyParkListBean(msg);
                break;
            default:
                baseBean = BaseBean.parseBaseBean(msg);
                break;
        }
        return baseBean;
    }
    
    public void delAction(String msg) {
    }
}
