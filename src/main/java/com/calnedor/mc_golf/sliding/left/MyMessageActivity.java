/*
 * Shows a four-row summary of the user's messages and opens a detail list when a row is tapped.
 * onCreate creates the progress dialog, then prepareView wires the navigation bar and list and
 * starts requestData. requestData runs a BaseThread, which calls back into getBeanProperty to
 * parse the response into a MyMessgaeBean, and the result is handled by mHandler. On success
 * initDatas appends one row per category with its count. When no bean arrives, a network dialog is
 * shown and all four counts are filled with "0". Tap positions rely on initDatas adding the rows
 * in the fixed order friend, team, stadium, system.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyMessgaeBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMessageActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
    
    /**
     * Message code for the summary request; mHandler matches it in msg.what, and getBeanProperty
     * matches it in msgWhat to pick the MyMessgaeBean parser.
     */
    private static final int MY_MESSAGE_WHAT = 706;
    /**
     * Static, so it is shared by every instance of this class; requestData assigns the endpoint
     * just before starting the thread.
     */
    private static String url;
    private Context context;
    
    private ListView mListView;
    private MyMessageAdapter adapter;
    /**
     * Backing data for the adapter; each entry is a map with a "title" string and a "num" count
     * string, in the order initDatas adds them.
     */
    private List<Map<String, Object>> mSourceList;
    private MyProgressDialog mProgress;
    
    /**
     * Set before each request and read later by getBeanProperty on the worker thread, so the most
     * recent request decides which parser runs.
     */
    private static int msgWhat;
    private BaseThread baseThread;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        
        context = this;
        // Created before prepareView because requestData, reached from prepareView, hands this
        // dialog to BaseThread.
        mProgress = new MyProgressDialog(this);
        
        prepareView();
    }

    private void prepareView() {
        
        // 设置导航栏
        mNavLayout = (NavigationLayout)findViewById(R.id.myMessageNavLayout);
        mNavLayout.setNavTitle("我的消息");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        
        mSourceList = new ArrayList<Map<String, Object>>();
        mListView = (ListView)findViewById(R.id.myMessageListView);
        
        adapter = new MyMessageAdapter(MyMessageActivity.this, mSourceList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // The position indexes the rows in the order initDatas appended them, so 0 is
                // friend invitations, 1 team notices, 2 court booking replies and 3 system
                // messages; any other position does nothing.
                if (arg2 == 0) {                    //球友约球
                    Intent intent = new Intent();
                    intent.setClass(context, MyQiuyouListActivity.class);
                    startActivity(intent);
                }else if (arg2 == 1) {              //球队公告
                    Intent intent = new Intent();
                    intent.setClass(context, MyTeamListActivity.class);
                    startActivity(intent);
                }else if (arg2 == 2) {              //球场预约回复
                    Intent intent = new Intent();
                    intent.setClass(context, MyParkListActivity.class);
                    startActivity(intent);
                }else if (arg2 == 3) {              //系统消息
                    Intent intent = new Intent();
                    intent.setClass(context, MySystemListActivity.class);
                    startActivity(intent);
                }
            }
        });
        
        // The request starts only after the adapter is attached, so initDatas can notify it when
        // the response arrives.
        requestData();
    }

    //获取我的消息列表
    private void requestData() {
        
        url = "m=account&a=msg";
        msgWhat = MY_MESSAGE_WHAT;
        
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
    
    // 处理我的消息列表
    private void initDatas(String friend, String team, String stadium, String system) {
        
        Map<String, Object> friendMap = new HashMap<String, Object>();
        friendMap.put("title", "球友约球");
        friendMap.put("num", friend);
        mSourceList.add(friendMap);
        
        Map<String, Object> teamMap = new HashMap<String, Object>();
        teamMap.put("title", "球队公告");
        teamMap.put("num", team);
        mSourceList.add(teamMap);
        
        Map<String, Object> stadiumMap = new HashMap<String, Object>();
        stadiumMap.put("title", "球场预约回复");
        stadiumMap.put("num", stadium);
        mSourceList.add(stadiumMap);
        
        Map<String, Object> systemMap = new HashMap<String, Object>();
        systemMap.put("title", "系统消息");
        systemMap.put("num", system);
        mSourceList.add(systemMap);
        
        adapter.notifyDataSetChanged();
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

    /*****************************************************************
     * 
     * Handler
     * 
     *****************************************************************/
    Handler mHandler = new Handler(){
        
        public void handleMessage(Message msg) {
            // Dismissed first so the dialog closes on the success, server-error and
            // network-failure paths alike.
            mProgress.dismiss();
            super.handleMessage(msg);
            
            switch (msg.what) {
                case MY_MESSAGE_WHAT: {
                    MyMessgaeBean bean = (MyMessgaeBean)msg.obj;
                    if (bean != null) {
                        // The code string is parsed as an int, and 1 means success; any other code
                        // shows the server's msg and adds no rows.
                        if (Integer.valueOf(bean.code) == 1) {
                            initDatas(bean.getFriend(), bean.getTeam(), bean.getStadium(), bean.getSystem());
                        }else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    }else {
                        CustomView.showDialog("您的网络不给力！", context);
                        initDatas("0", "0", "0", "0");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public BaseBean getBeanProperty(String msg) {
        BaseBean baseBean;
        // The switch uses the static msgWhat set in requestData rather than anything in the
        // response text; MY_MESSAGE_WHAT selects the MyMessgaeBean parser, and any other value
        // falls back to BaseBean.
        switch (msgWhat) {
            case MY_MESSAGE_WHAT:
                baseBean = MyMessgaeBean.parseMyMessageBean(msg);
                break;
            default:
                baseBean = BaseBean.parseBaseBean(msg);
                break;
        }
        return baseBean;
    }

}
