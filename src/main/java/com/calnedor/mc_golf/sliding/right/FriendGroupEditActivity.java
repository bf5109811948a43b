/*
 * Edits an existing friend group. On creation it reads the group id from the launching intent,
 * fetches the group's name and members, and shows them in a four-column grid whose final cell is
 * an add tile. Each request stores its code in msgWhat before BaseThread starts, and
 * getBeanProperty picks the JSON parser from msgWhat as it stands at parse time. mHandler then
 * branches on the same codes: 639 loads the detail, 640 saves, 641 deletes, and 803 means images
 * are ready. The adapter calls back into delFriend and addFriend, and onActivityResult rebuilds
 * the members from FriendGroupSelectActivity's comma-separated reply.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupDetailBean;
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
 * 编辑球友分组
 */
public class FriendGroupEditActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private Context context;
    private MyProgressDialog mProgress;
    private EditText friendGroupAddET;
    private GridView friendGroupAddGV;
    private Button friendGroupAddBtn;
    private Button friendGroupDelBtn;
    /**
     * Members shown by the grid, held by reference by the adapter. After a load or a pick it ends
     * with one empty item that the adapter draws as the add tile. That item has a null friend id,
     * so id collection skips it.
     */
    private List<FriendGroupDetailBean.FriendGroupDetailItemBean> sourceList;

    /**
     * Both are overwritten by every request. getBeanProperty reads msgWhat again when the reply
     * arrives to choose its parser.
     */
    private static String url;
    private FriendGroupEditAdapter adapter;
    private static int msgWhat;
    private BaseThread baseThread;
    /**
     * Face URLs of the loaded members, handed to ImageThread after the detail arrives.
     */
    private List<String> mImageList;
    /**
     * Taken from the "group_id" intent extra and sent with every request. It is also passed to the
     * select screen, which returns a result instead of opening the add screen when it is
     * non-empty.
     */
    private String group_id;

    /**
     * Created as an activity field, so it runs on the main thread's looper and may touch views
     * directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message code, including the 803 image notice.
            if (mProgress != null) {
                mProgress.dismiss();
            }
            switch (msg.what){
                case 639://分组详细信息
                    FriendGroupDetailBean mFriendGroupDeatailList = (FriendGroupDetailBean) msg.obj;
                    if (mFriendGroupDeatailList != null) {
                        // code is a string parsed with Integer.valueOf, so a non-numeric code
                        // throws NumberFormatException here.
                        if(Integer.valueOf(mFriendGroupDeatailList.code).intValue() == 1){
                            friendGroupAddET.setText(mFriendGroupDeatailList.getName());
                            // sourceList was already cleared by requestData, so the members are
                            // appended to an empty list.
                            mImageList.clear();
                            List<FriendGroupDetailBean.FriendGroupDetailItemBean> list = mFriendGroupDeatailList.getList();
                            for(int i=0;i<list.size();i++){
                                FriendGroupDetailBean.FriendGroupDetailItemBean map = list.get(i);
                                sourceList.add(map);
                                mImageList.add(map.getFace());
                            }

                            // Appended last because the adapter treats position getCount()-1 as
                            // the add tile.
                            FriendGroupDetailBean.FriendGroupDetailItemBean map = new FriendGroupDetailBean.FriendGroupDetailItemBean();
                            sourceList.add(map);

                            adapter.notifyDataSetChanged();
                            // Images are fetched after the names are shown. When ImageThread posts
                            // 803, the grid redraws and getView asks ImageLoader for each face
                            // again.
                            requestImagesData();
                        }else{
                            CustomView.showDialog(mFriendGroupDeatailList.msg,context);
                        }
                    } else {
                        CustomView.showDialog("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01",context);
                    }
                    break;
                case 640://分组编辑
                    BaseBean mBaseBean = (BaseBean) msg.obj;
                    if (mBaseBean != null) {
                        if(Integer.valueOf(mBaseBean.code).intValue() == 1){
                            Toast.makeText(context, mBaseBean.msg, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            // Result code 9999 with an empty intent is what the caller receives
                            // after a successful save.
                            setResult(9999, intent);
                            finish();
                        }else{
                            CustomView.showDialog(mBaseBean.msg,context);
                        }
                    } else {
                        CustomView.showDialog("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01",context);
                    }
                    break;
                case 641://删除分组
                    BaseBean mDelGroupBean = (BaseBean) msg.obj;
                    if (mDelGroupBean != null) {
                        if(Integer.valueOf(mDelGroupBean.code).intValue() == 1){
                            Toast.makeText(context, mDelGroupBean.msg, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            setResult(9999, intent);
                            finish();
                        }else{
                            CustomView.showDialog(mDelGroupBean.msg,context);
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
        setContentView(R.layout.activity_friend_group_add);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.friendGroupNavLayout);
        mNavLayout.setNavTitle("\u7f16\u8f91\u7403\u53cb\u5206\u7ec4");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        sourceList = new ArrayList<FriendGroupDetailBean.FriendGroupDetailItemBean>();
        mImageList = new ArrayList<String>();
        friendGroupAddET = (EditText)findViewById(R.id.friendGroupAddET);
        friendGroupAddGV = (GridView)findViewById(R.id.friendGroupAddGV);

        friendGroupAddBtn = (Button)findViewById(R.id.friendGroupAddBtn);
        friendGroupAddBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                submit();
            }
        });

        friendGroupDelBtn = (Button)findViewById(R.id.friendGroupDelBtn);
        friendGroupDelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                CustomView.showDialogSelect("\u786e\u5b9a\u8981\u5220\u9664\u5417",context,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                del();
                            }
                        });
            }
        });

        Intent intent = getIntent();
        // Null when the extra is absent; it is then sent as-is in the request pairs.
        group_id = intent.getStringExtra("group_id");
        //绑定适配器
        adapter = new FriendGroupEditAdapter(FriendGroupEditActivity.this,sourceList);
        // The adapter must be bound before requestData, because the 639 reply calls
        // adapter.notifyDataSetChanged.
        friendGroupAddGV.setAdapter(adapter);
        friendGroupAddGV.setNumColumns(4);
        requestData();
    }

    private void requestData(){
        // Cleared before the request rather than in the reply, so the handler only needs to
        // append.
        sourceList.clear();
        url = "m=friends_group&a=edit";
        msgWhat = 639;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("group_id", group_id));
        baseThread = new BaseThread(mHandler,mProgress,url,"get",pairsList,msgWhat,true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void del(){
        url = "m=friends_group&a=del";
        msgWhat = 641;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("group_id", group_id));
        baseThread = new BaseThread(mHandler,mProgress,url,"get",pairsList,msgWhat,true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void submit(){
        // Only an exactly empty name is rejected; a name of spaces passes.
        if(friendGroupAddET.getText().toString().equals("")){
            Toast.makeText(context, "\u5206\u7ec4\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
        }else{
            url = "m=friends_group&a=edit";
            msgWhat = 640;
            List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
            pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
            pairsList.add(new BasicNameValuePair("name", friendGroupAddET.getText().toString()));
            pairsList.add(new BasicNameValuePair("group_id", group_id));
            // The index counts only items with an id, so the add tile leaves no gap. For example,
            // members 5 and 9 plus the tile give ids[0]=5 and ids[1]=9.
            int i=0;
            for (FriendGroupDetailBean.FriendGroupDetailItemBean map : sourceList) {
                if(map.getFriend_id() != null){
                    String id = map.getFriend_id().toString();
                    pairsList.add(new BasicNameValuePair("ids["+i+"]", id));
                    i++;
                }
            }

            baseThread = new BaseThread(mHandler,mProgress,url,"post",pairsList,msgWhat,true);
            baseThread.setThreadBeanListener(this);
            baseThread.start();
        }

    }

    /**
     * 请求图片数据
     */
    private void requestImagesData() {
        ImageThread mImageThread = new ImageThread(mImageList,mHandler,803);
        mImageThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 9999 is handled, which is the code the select screen sets when it returns
        // picked friends.
        if (resultCode == 9999) {
            sourceList.clear();
            String id_str = data.getStringExtra("id_str");
            String face_str = data.getStringExtra("face_str");
            String name_str = data.getStringExtra("name_str");
            // Faces and names are split with limit -1 so that trailing empty fields are kept and
            // stay aligned with the ids. For example, face_str "a.png," yields ["a.png",""], so
            // the second friend gets an empty face. The loop runs over id_array's length, so the
            // other two arrays must have at least that many entries.
            String[] id_array = id_str.split(",");
            String[] face_array = face_str.split(",", -1);
            String[] name_array = name_str.split(",", -1);
            for(int i=0;i<id_array.length;i++){
                FriendGroupDetailBean.FriendGroupDetailItemBean map = new FriendGroupDetailBean.FriendGroupDetailItemBean();
                map.setFriend_id(id_array[i]);
                map.setReal_name(name_array[i]);
                map.setFace(face_array[i]);
                sourceList.add(map);
            }

            // Re-adds the add tile after the rebuilt members. No image request is made here.
            FriendGroupDetailBean.FriendGroupDetailItemBean map = new FriendGroupDetailBean.FriendGroupDetailItemBean();
            sourceList.add(map);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press of Back goes to the nav-back path; repeats from a held key fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
            handleLeftNavBtn();
        else
            return super.onKeyDown(keyCode, event);
        // Returning true marks the Back press as consumed.
        return true;
    }


    @Override
    public void handleNavTitle() {

    }

    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        BaseBean mBase = null;
        // Only 639 needs the detail parser. The save (640) and delete (641) replies carry just
        // code and msg.
        switch (msgWhat){
            case 639:
                mBase = FriendGroupDetailBean.parseFriendGroupDetailBean(jsonStr);
                break;
            default://只是返回成功或者失败的表示
                mBase = BaseBean.parseBaseBean(jsonStr);
                break;
        }
        return mBase;
    }

    /**
     * The position comes from the tag the adapter set on the delete badge. mImageList is left
     * unchanged.
     */
    public void delFriend(int position){
        sourceList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins current member ids with commas and drops the last comma: members 5 and 9 give "5,9",
     * and no members give "". The add tile is skipped by the null-id check.
     */
    public void addFriend(){
        String temp_value = "";
        for (FriendGroupDetailBean.FriendGroupDetailItemBean map : sourceList) {
            if(map.getFriend_id() != null){
                String id = map.getFriend_id().toString();
                temp_value += id+",";
            }

        }
        if(temp_value.length()>0){
            temp_value = temp_value.substring(0, temp_value.length() - 1);
        }

        Intent intent = new Intent();
        intent.setClass(context, FriendGroupSelectActivity.class);
        intent.putExtra("id_str",temp_value);
        intent.putExtra("group_id",group_id);
        // The select screen answers with setResult(9999), and onActivityResult checks that result
        // code, not the request code 1000.
        startActivityForResult(intent, 1000);
    }

}
