/*
 * Lists the game invitations the current user has posted and handles accepting or rejecting
 * sign-ups. prepareView sets up the navigation bar and list and calls requestData, which clears
 * the list and starts a BaseThread; mHandler appends the parsed items. The adapter is given this
 * activity, and the public dealAction sends an item id and pass type. Its response arrives as
 * OVER_QIUYOU_WHAT, and on success a Toast is shown and requestData reloads the whole list. The
 * static msgWhat, set by whichever request ran last, decides how getBeanProperty parses the
 * response text.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyQiuyouListBean;
import com.calnedor.mc_golf.bean.MyQiuyouListBean.MyQiuyouItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyQiuyouListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
    
    /**
     * Code for the list request; it selects the MyQiuyouListBean parser in getBeanProperty.
     */
    private static final int MY_QIUYOU_LIST_WHAT = 713;
    /**
     * Code for the dealAction request; getBeanProperty has no case for it, so it falls back to
     * BaseBean parsing.
     */
    private static final int OVER_QIUYOU_WHAT = 714;
    /**
     * Code ImageThread reports with after loading images; the handler only redraws the list for
     * it.
     */
    private static final int MY_QIUYOU_LIST_IMAGE_WHAT = 803;
    private static String url;
    private Context context;
    
    private ListView listView;
    private MyQiuyouListAdapter adapter;
    private List<MyQiuyouItemBean> sourceList;
    private List<String> mImageList;
    private MyProgressDialog mProgress;
    
    /**
     * Static and overwritten by requestData and dealAction just before each thread starts.
     */
    private static int msgWhat;
    private BaseThread baseThread;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_new);
        
        context = this;
        // Created before prepareView because requestData passes it to BaseThread.
        mProgress = new MyProgressDialog(this);
        
        prepareView();
    }

    private void prepareView() {
        
        // 设置导航栏
        mNavLayout = (NavigationLayout)findViewById(R.id.teamNewNavLayout);
        mNavLayout.setNavTitle("球友约球");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        
        sourceList = new ArrayList<MyQiuyouItemBean>();
        mImageList = new ArrayList<String>();
        listView = (ListView)findViewById(R.id.teamNewListView);
        
        // The adapter receives this activity as well as the list, which gives it access to the
        // public dealAction.
        adapter = new MyQiuyouListAdapter(context, sourceList, this);
        listView.setAdapter(adapter);
        
        requestData();
    }

    //获取约球列表
    private void requestData() {
        
        // The list is cleared and redrawn before each request, so a reload after dealAction
        // replaces the rows instead of duplicating them, and the list shows empty while loading.
        sourceList.clear();
        adapter.notifyDataSetChanged();
        url = "m=appointment&a=mypost";
        msgWhat = MY_QIUYOU_LIST_WHAT;
        
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();     
    }
    
    private void requestImagesData() {      //获取图片
        ImageThread thread = new ImageThread(mImageList, mHandler, MY_QIUYOU_LIST_IMAGE_WHAT);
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
            
            // The dialog is dismissed for every message code, including image refreshes.
            if (mProgress != null) {
                mProgress.dismiss();
            }
            
            switch (msg.what) {
                case MY_QIUYOU_LIST_WHAT: {
                    MyQiuyouListBean bean = (MyQiuyouListBean)msg.obj;
                    if (bean != null) {
                        // A code of 1 means success; the items are appended to the already cleared
                        // list and the adapter is notified once after the loop.
                        if (Integer.valueOf(bean.code) == 1) {
                            for (int i = 0; i < bean.getList().size(); i ++) {
                                MyQiuyouItemBean itemBean = (MyQiuyouItemBean) bean.getList().get(i);
                                sourceList.add(itemBean);
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            // The list was emptied in requestData, so this redraw shows it empty
                            // before the server's message appears.
                            adapter.notifyDataSetChanged();
                            CustomView.showDialog(bean.msg, context);
                        }
                    }else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                }
                case MY_QIUYOU_LIST_IMAGE_WHAT: {//设置图片
                    adapter.notifyDataSetChanged();
                    break;
                }
                // Result of dealAction; on success the server message is shown as a Toast and the
                // full list is fetched again to show the item's new state.
                case OVER_QIUYOU_WHAT: {
                    BaseBean bean = (BaseBean)msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            Toast.makeText(context, bean.msg, Toast.LENGTH_LONG).show();
                            requestData();
                        }else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    }else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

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

    @Override
    public BaseBean getBeanProperty(String msg) {
        BaseBean baseBean;
        // For dealAction, msgWhat is OVER_QIUYOU_WHAT, so the default branch builds a plain
        // BaseBean, which is the type the OVER_QIUYOU_WHAT case expects.
        switch (msgWhat) {
            case MY_QIUYOU_LIST_WHAT:
                baseBean = MyQiuyouListBean.parseMyQiuyouListBean(msg);
                break;
            default:
                baseBean = BaseBean.parseBaseBean(msg);
                break;
        }
        return baseBean;
    }
    
    /**
     * Sends the item id and pass type unchanged with the user id. msgWhat is set before the thread
     * starts, so getBeanProperty parses the reply as a BaseBean and the result comes back under
     * OVER_QIUYOU_WHAT.
     */
    public void dealAction(String id, String type) {
        url = "m=appointment&a=dosign";
        msgWhat = OVER_QIUYOU_WHAT;
        
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("id", id));
        pairsList.add(new BasicNameValuePair("pass_type", type));
        
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
}
