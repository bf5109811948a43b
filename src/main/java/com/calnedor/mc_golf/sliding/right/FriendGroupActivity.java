/*
 * Shows the member's friend groups in a list and reloads it whenever a child screen returns.
 * onCreate builds the nav bar and adapter, then requestData starts a BaseThread GET; the thread
 * parses the JSON through getBeanProperty and posts the bean to mHandler under code 0x27C, where
 * the items are appended to sourceList and either the empty-state layout or the list is shown.
 * Tapping a row opens FriendGroupEditActivity and the right nav button opens
 * FriendGroupSelectActivity, both for a result. dealAction sends a second kind of request that
 * also ends in a reload on success. The static url and msgWhat are rewritten before each request,
 * and getBeanProperty reads msgWhat to choose the parser.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupBean;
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

public class FriendGroupActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {

    private Context context;
    /**
     * Passed to every BaseThread and dismissed at the top of each handler message, image messages
     * included.
     */
    private MyProgressDialog mProgress;
    private ListView listView;
    /**
     * Empty-state layout, made visible only when a successful fetch returns zero groups.
     */
    private LinearLayout friendGroupTVLL;
    // 数据适配器
    private FriendGroupAdapter adapter;
    // 实体类数据集合
    private List<FriendGroupBean.FriendGroupItemBean> sourceList;
    // 图片网址集合
    private List<String> mImageList;

    // 承载线程的对象
    private BaseThread baseThread;
    private static String url;
    /**
     * Static, so it holds the code of the most recent request started, and getBeanProperty
     * switches on it to choose the parser; it must be set before the thread starts.
     */
    private static int msgWhat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_group);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        // mNavLayout is not declared here, so it is a field inherited from BaseActivity.
        mNavLayout = (NavigationLayout) findViewById(R.id.friendGroupNavLayout);
        mNavLayout.setNavTitle("球友分组");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_add);
        mNavLayout.setNavButtonClickListener(this);

        sourceList = new ArrayList<FriendGroupBean.FriendGroupItemBean>();
        mImageList = new ArrayList<String>();
        
        friendGroupTVLL = (LinearLayout) findViewById(R.id.friendGroupTVLL);
        listView = (ListView) findViewById(R.id.friendGroupListView);
        // 数据适配器
        adapter = new FriendGroupAdapter(context, sourceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes sourceList directly, which is valid because the adapter shows
                // exactly this list.
                FriendGroupBean.FriendGroupItemBean itemBean = sourceList.get(position);
                Intent intent = new Intent();
                intent.setClass(context, FriendGroupEditActivity.class);
                intent.putExtra("group_id", itemBean.getId());
                startActivityForResult(intent, 1000);
            }
        });
        
        // The first load runs last, after the adapter is attached, because the handler appends
        // into sourceList and notifies the adapter.
        requestData();
    }

    // 联网请求
    private void requestData() {
        // The handler appends rather than replaces, so clearing here keeps a reload from
        // duplicating rows.
        sourceList.clear();
        adapter.notifyDataSetChanged();
        url = "m=friends_group&a=index";
        msgWhat = 0x27C;

        // 联网请求获取要解析的JSON字符串
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    // 联网下载图片数据
    private void requestImagesData() {
        ImageThread t = new ImageThread(mImageList, mHandler, 0x323);
        t.start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every return, whatever the request or result code, including a cancelled
        // child screen.
        requestData();
    }
    
    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        Intent intent = new Intent();
        intent.setClass(context, FriendGroupSelectActivity.class);
        // An empty id string tells the selector that no friends are preselected.
        intent.putExtra("id_str", "");
        startActivityForResult(intent, 1000);
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public BaseBean getBeanProperty(String json) {
        BaseBean b = null;
        // Only a 0x27C response becomes a FriendGroupBean; every other code, such as the one
        // dealAction sets, is parsed as a plain BaseBean.
        switch (msgWhat) {
        case 0x27C:
            b = FriendGroupBean.parseFriendGroupBean(json);
            break;

        default:
            b = BaseBean.parseBaseBean(json);
            break;
        }
        return b;
    }

    /**
     * Sends mid, sid and status as a GET under code 0x268; on a code-1 reply the handler shows the
     * server message and reloads the whole list.
     */
    public void dealAction(String sid, String status) {
        url = "m=friend&a=doit";
        msgWhat = 0x268;

        // 联网请求获取要解析的JSON字符串
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("sid", sid));
        pairsList.add(new BasicNameValuePair("status", status));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    // Handle发布的处理流程
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgress != null) {
                mProgress.dismiss();
            }

            switch (msg.what) {
            case 0x27C: // 请求的数据完成
                FriendGroupBean b = (FriendGroupBean) msg.obj;
                if (b != null) {
                    // A reply code of 1 means success; any other code shows the server's msg in a
                    // dialog, and a null bean is treated as a network failure.
                    if (Integer.valueOf(b.code) == 1) {
                        // Both views are hidden first so that exactly one of them ends up visible:
                        // the empty layout for zero items, the list otherwise.
                        friendGroupTVLL.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        // 获取数据列表
                        List<FriendGroupBean.FriendGroupItemBean> list = b.getList();
                        if (list.size() == 0) {
                            friendGroupTVLL.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                        }
                        
                        // 将数据列表循环添加到data中
                        for (int i = 0; i < list.size(); i++) {
                            FriendGroupBean.FriendGroupItemBean bean = list.get(i);
                            sourceList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        CustomView.showDialog(b.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                }
                break;

            case 0x323: // 请求的图片数据完成
                // The image thread only signals completion, so a redraw is all that is needed.
                adapter.notifyDataSetChanged();
                break;
            case 0x268:
                BaseBean bd = (BaseBean) msg.obj;
                if (bd != null) {
                    if (Integer.valueOf(bd.code) == 1) {
                        Toast.makeText(context, bd.msg, Toast.LENGTH_LONG).show();
                        requestData();
                    } else {
                        CustomView.showDialog(bd.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                }
                break;
            }
        }
    };
}
