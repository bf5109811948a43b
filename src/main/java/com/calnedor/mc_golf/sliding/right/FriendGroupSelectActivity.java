/*
 * Lets the user pick friends for a group. On creation it reads group_id and id_str from the intent
 * and requests the friend list (code 637), sending id_str along. The right nav button toggles
 * every item's is_choose flag. The confirm button joins the chosen items into three parallel
 * comma-separated strings of ids, faces and names. With no group_id it opens
 * FriendGroupAddActivity with them; otherwise it returns them to the caller as result 9999.
 * dealAction sends a friend action (code 616) and reloads the list on success. As on the edit
 * screen, getBeanProperty picks its parser from the msgWhat set by the latest request.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupSelectBean;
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

/**
 * 分组添加模块中选择球友页面
 */
public class FriendGroupSelectActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;
    private MyProgressDialog mProgress;
    private ListView listView;
    private FriendGroupSelectAdapter adapter;
    /**
     * Select-all toggle state, 0 or 1, starting at 0. It changes only through the right nav
     * button, not through individual ticks.
     */
    private int allselect;
    /**
     * Shared by reference with the adapter; each item's is_choose of "1" marks it as chosen.
     */
    public List<FriendGroupSelectBean.FriendGroupSelectItemBean> sourceList;
    private String group_id;
    /**
     * Comma-separated ids of the group's current members as sent by the caller. It may be null
     * when the extra is absent.
     */
    private String id_str;

    private static String url;
    private static int msgWhat;
    private BaseThread baseThread;
    private List<String> mImageList;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgress != null) {
                mProgress.dismiss();
            }
            switch (msg.what){
                case 637://球友列表
                    FriendGroupSelectBean mFriendGroupSelectList = (FriendGroupSelectBean) msg.obj;
                    if (mFriendGroupSelectList != null) {
                        if(Integer.valueOf(mFriendGroupSelectList.code).intValue() == 1){
                            // sourceList is cleared in requestData, including the reload after a
                            // 616 action, so items are only appended here.
                            mImageList.clear();
                            List<FriendGroupSelectBean.FriendGroupSelectItemBean> list = mFriendGroupSelectList.getList();
                            for(int i=0;i<list.size();i++){
                                FriendGroupSelectBean.FriendGroupSelectItemBean map = list.get(i);
                                mImageList.add(map.getFace());
                                sourceList.add(map);
                            }
                            adapter.notifyDataSetChanged();
                            requestImagesData();
                        }else{
                            CustomView.showDialog(mFriendGroupSelectList.msg,context);
                        }
                    } else {
                        CustomView.showDialog("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01",context);
                    }
                    break;
                case 616://成为球友操作
                    BaseBean mBaseBean = (BaseBean) msg.obj;
                    if (mBaseBean != null) {
                        if(Integer.valueOf(mBaseBean.code).intValue() == 1){
                            Toast.makeText(context, mBaseBean.msg, Toast.LENGTH_LONG).show();
                            // A successful action reloads the whole list, which also resets every
                            // choice to what the server sends.
                            requestData();
                        }else{
                            CustomView.showDialog(mBaseBean.msg,context);
                        }
                    } else {
                        CustomView.showDialog("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01",context);
                    }
                    break;
                case 803://图片加载完成
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_group_select);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.friendGroupNavLayout);
        mNavLayout.setNavTitle("\u9009\u62e9\u7403\u53cb");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
        mNavLayout.setNavButtonClickListener(this);
        sourceList = new ArrayList<FriendGroupSelectBean.FriendGroupSelectItemBean>();
        mImageList = new ArrayList<String>();
        listView = (ListView)findViewById(R.id.friendGroupSelectListView);
        //绑定适配器
        adapter = new FriendGroupSelectAdapter(FriendGroupSelectActivity.this,sourceList);
        listView.setAdapter(adapter);
        Button friendGroupSelectBtn = (Button)findViewById(R.id.friendGroupSelectBtn);
        friendGroupSelectBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                submitData();
            }
        });
        allselect = 0;
        Intent intent = getIntent();
        group_id = intent.getStringExtra("group_id");
        id_str = intent.getStringExtra("id_str");
        requestData();
    }

    private void submitData(){
        String temp_value = "";
        String temp_face = "";
        String temp_name = "";
        for (FriendGroupSelectBean.FriendGroupSelectItemBean map : sourceList) {
            // Only an is_choose of exactly "1" counts as chosen.
            if(map.getIs_choose().toString().equals("1")){
                String id = map.getFriend_id().toString();
                temp_value += id+",";
                temp_face += map.getFace()+",";
                temp_name += map.getReal_name()+",";
            }
        }
        // The three strings grow together, so one length check covers all trims. For example,
        // choices (5,"a.png","Li") and (9,"","Wu") give "5,9", "a.png," and "Li,Wu".
        if(temp_value.length()>0){
            temp_value = temp_value.substring(0, temp_value.length() - 1);
            temp_face = temp_face.substring(0, temp_face.length() - 1);
            temp_name = temp_name.substring(0, temp_name.length() - 1);
        }
        if(temp_value.length() == 0){
            Toast.makeText(this, "\u8bf7\u5148\u9009\u62e9\u7403\u53cb\uff01", Toast.LENGTH_SHORT).show();
        }
        else{
            // A null or empty group_id means a new group is being built rather than an existing
            // one edited.
            if(group_id==null||group_id.equals("")){//表示是添加分组

                Intent intent = new Intent();
                intent.setClass(context, FriendGroupAddActivity.class);
                intent.putExtra("id_str",temp_value);
                intent.putExtra("face_str",temp_face);
                intent.putExtra("name_str",temp_name);
                startActivityForResult(intent, 1000);
                // This screen finishes right after starting the add screen, so it is not returned
                // to from there.
                finish();
            }else{
                Intent intent = new Intent();
                intent.putExtra("id_str",temp_value);
                intent.putExtra("face_str",temp_face);
                intent.putExtra("name_str",temp_name);
                // 9999 is the result code the edit screen's onActivityResult checks for.
                setResult(9999, intent);
                finish();
            }
        }
    }

    private void requestData(){
        // Clearing before the request keeps reloads from duplicating items.
        sourceList.clear();
        url = "m=friends_group&a=lists";
        msgWhat = 637;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("id_str", id_str));
        baseThread = new BaseThread(mHandler,mProgress,url,"get",pairsList,msgWhat,true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * 请求图片数据
     */
    private void requestImagesData() {
        ImageThread mImageThread = new ImageThread(mImageList,mHandler,803);
        mImageThread.start();
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        // The first press marks all items "1", and the next marks all "0", whatever individual
        // ticks were made in between.
        if(allselect == 0){
            for(int i=0;i<sourceList.size();i++){
                sourceList.get(i).setIs_choose("1");
            }
            allselect = 1;
        }else{
            for(int i=0;i<sourceList.size();i++){
                sourceList.get(i).setIs_choose("0");
            }
            allselect = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        BaseBean mBase = null;
        // Only 637 carries a list; the 616 action reply is read by the generic parser.
        switch (msgWhat){
            case 637:
                mBase = FriendGroupSelectBean.parseFriendGroupSelectBean(jsonStr);
                break;
            default:
                mBase = BaseBean.parseBaseBean(jsonStr);
                break;
        }
        return mBase;
    }

    /**
     * sid and status are sent unchanged with the current user's mid. A code-1 reply shows its
     * message and reloads the list through requestData.
     */
    public void dealAction(String sid,String status){
        url = "m=friend&a=doit";
        msgWhat = 616;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("sid", sid));
        pairsList.add(new BasicNameValuePair("status", status));
        baseThread = new BaseThread(mHandler,mProgress,url,"get",pairsList,msgWhat,true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

}
