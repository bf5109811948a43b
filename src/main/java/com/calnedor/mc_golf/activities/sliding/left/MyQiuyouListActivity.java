/*
 * Lists the appointments the user has posted and sends accept or reject decisions through
 * dealAction. Both requests go through a BaseThread that reports to the same mHandler, and they
 * share the static url and msgWhat fields. getBeanProperty picks the list parser or the generic
 * one by whichever msgWhat was set last. A successful decision shows a toast and calls
 * requestData, which clears the list and loads it again.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyQiuyouListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 球友约球
 */
public class MyQiuyouListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;
    private MyQiuyouListAdapter adapter;
    private BaseThread baseThread;
    private List<MyQiuyouListBean.MyQiuyouItemBean> sourceList;
    private static String url;
    private static int msgWhat;
    private ListView listView;
    private MyProgressDialog mProgress;
    private List<String> mImageList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_new);
        context = this;
        // Created before prepareView, since prepareView ends in requestData, which passes the
        // dialog to the thread.
        mProgress = new MyProgressDialog(this);
        prepareView();

    }

    /**
     * 初始化
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.teamNewNavLayout);
        mNavLayout.setNavTitle("球友约球");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        sourceList = new ArrayList<MyQiuyouListBean.MyQiuyouItemBean>();
        mImageList = new ArrayList<String>();
        listView = (ListView) findViewById(R.id.teamNewListView);
        // The adapter receives this activity as well as the list, which gives it access to the
        // public dealAction.
        adapter = new MyQiuyouListAdapter(context, sourceList, this);
        listView.setAdapter(adapter);
        requestData();
    }


    /**
     * 进行网络请求
     */
    private void requestData() {
        // Clearing first keeps a reload after a decision from appending the same appointments a
        // second time.
        sourceList.clear();
        adapter.notifyDataSetChanged();
        url = "m=appointment&a=mypost";
        msgWhat = Constans.myQiuyouListMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * 进行网络请求图片
     */
    private void requestImagesData() {
        ImageThread mImageTask = new ImageThread(mImageList, mHandler, 803);
        mImageTask.start();
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message kind, including the image refresh code
            // 803.
            if (mProgress != null) {
                mProgress.dismiss();
            }
            switch (msg.what) {
                case 803:
                    adapter.notifyDataSetChanged();
                    break;
                case Constans.myQiuyouListMsgWhat:
                    MyQiuyouListBean bean = (MyQiuyouListBean) msg.obj;
                    if (bean != null) {
                        // code is text, so a non-numeric value makes Integer.valueOf throw
                        // NumberFormatException; only 1 means success.
                        if (Integer.valueOf(bean.code).intValue() == 1) {
                            for (int i = 0; i < bean.getList().size(); i++) {
                                MyQiuyouListBean.MyQiuyouItemBean mBean = bean.getList().get(i);
                                sourceList.add(mBean);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                case Constans.myQiuyouDealMsgWhat:
                    BaseBean bean1 = (BaseBean) msg.obj;
                    if (bean1 != null) {
                        if (Integer.valueOf(bean1.code).intValue() == 1) {
                            Toast.makeText(context, bean1.msg, Toast.LENGTH_LONG).show();
                            // Reloading also resets msgWhat to the list code, so the next response
                            // is parsed as a MyQiuyouListBean again.
                            requestData();
                        } else {
                            CustomView.showDialog(bean1.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
            }
        }

    };

    /**
     * 通过网络请求提交约球处理结果
     *
     * @param id
     */
    public void dealAction(String id, String passbtn) {
        url = "m=appointment&a=dosign";
        // msgWhat is static and read when a response is parsed, so a list request and a decision
        // in flight together would both be parsed by whichever code was set last.
        msgWhat = Constans.myQiuyouDealMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        list.add(new BasicNameValuePair("id", id));
        // passbtn is sent unchanged as pass_type; this method does not check its value.
        list.add(new BasicNameValuePair("pass_type", passbtn));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public BaseBean getBeanProperty(String descript) {
        // Any code other than the list code, such as the decision code, uses the generic BaseBean
        // parser, which carries only code and msg.
        if (msgWhat != Constans.myQiuyouListMsgWhat) {
            return BaseBean.parseBaseBean(descript);
        }
        return MyQiuyouListBean.parseMyQiuyouListBean(descript);
    }
}
