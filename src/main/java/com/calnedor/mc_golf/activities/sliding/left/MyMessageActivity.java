/*
 * Shows a four-row message summary (friend invitations, team notices, stadium replies, system
 * messages) with counts from the server, and opens the matching list screen when a row is tapped.
 * onCreate builds the progress dialog, then prepareView wires the list and click listener and
 * calls requestData. requestData stores the request path and the summary code in the static url
 * and msgWhat fields and starts a BaseThread with mHandler, the dialog and this activity as bean
 * listener. getBeanProperty reads msgWhat to choose the parser, and mHandler fills the four rows
 * through initDatas once the result arrives.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyMessgaeBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMessageActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;
    private MyMessageAdapter adapter;
    private BaseThread baseThread;
    private List<Map<String, Object>> mSourceList;
    private ListView mListView;
    /**
     * Static, so the value is shared by every instance of this class; requestData sets both fields
     * before the thread starts, and getBeanProperty relies on msgWhat still holding that code.
     */
    private static String url;
    private static int msgWhat;
    private MyProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        context = this;
        // The dialog must exist before prepareView runs, because prepareView ends in requestData,
        // which hands mProgress to the thread; creating it later would pass null.
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    /**
     * 初始化
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.myMessageNavLayout);
        mNavLayout.setNavTitle("我的消息");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        mSourceList = new ArrayList<Map<String, Object>>();
        mListView = (ListView) findViewById(R.id.myMessageListView);
        adapter = new MyMessageAdapter(this, mSourceList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions only mean something because initDatas always appends rows in the order
                // friend, team, stadium, system, so position 2 is the stadium-reply row and opens
                // MyParkListActivity; reordering initDatas changes which screen each row opens.
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, MyQiuyouListActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, MyTeamListActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent();
                    intent.setClass(context, MyParkListActivity.class);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent();
                    intent.setClass(context, MySystemListActivity.class);
                    startActivity(intent);
                }
            }
        });

        requestData();
    }

    private void requestData() {
        url = "m=account&a=msg";
        msgWhat = Constans.mymsgMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mid", Constans.getUId(context)));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", list,
                msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismissed on every message before the code is checked, so the dialog also closes for
            // failures.
            mProgress.dismiss();
            super.handleMessage(msg);
            if (msg.what == Constans.mymsgMsgWhat) {
                MyMessgaeBean bean = (MyMessgaeBean) msg.obj;
                if (bean != null) {
                    // code is text, so Integer.valueOf throws NumberFormatException if it is not
                    // numeric. Only 1 fills the rows; any other value shows the server's msg and
                    // leaves the list empty.
                    if (Integer.valueOf(bean.code).intValue() == 1) {
                        initDatas(bean.getFriend(), bean.getTeam(),
                                bean.getStadium(), bean.getSystem());
                    } else {
                        CustomView.showDialog(bean.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                    // With no bean, the four rows are still added with count "0" so the navigation
                    // rows stay usable.
                    initDatas("0", "0", "0", "0");
                }
            }
        }

    };

    /**
     * 填充我的消息列表
     */
    private void initDatas(String friend, String team, String stadium,
                           String system) {
        // Rows are appended without clearing mSourceList, so a second call would leave eight rows
        // and break the position mapping in the click listener; here it runs at most once per
        // response.
        Map<String, Object> myMessageMap = new HashMap<String, Object>();
        myMessageMap.put("title", "球友约球");
        myMessageMap.put("num", friend);
        mSourceList.add(myMessageMap);

        myMessageMap = new HashMap<String, Object>();
        myMessageMap.put("title", "球队公告");
        myMessageMap.put("num", team);
        mSourceList.add(myMessageMap);

        myMessageMap = new HashMap<String, Object>();
        myMessageMap.put("title", "球场预约回复");
        myMessageMap.put("num", stadium);
        mSourceList.add(myMessageMap);

        myMessageMap = new HashMap<String, Object>();
        myMessageMap.put("title", "系统消息");
        myMessageMap.put("num", system);
        mSourceList.add(myMessageMap);

        adapter.notifyDataSetChanged();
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
        // Any code other than the message-summary code falls back to the generic BaseBean parser.
        if (msgWhat != Constans.mymsgMsgWhat) {
            return BaseBean.parseBaseBean(descript);
        }
        return MyMessgaeBean.parseMyMessageBean(descript);
    }

}
