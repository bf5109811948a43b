/*
 * Lets the user rename, change the members of, or delete one friend group, chosen by the group_id
 * extra. On start it fetches the group's name and members into sourceList, appends one empty item
 * that the grid shows as an "add" cell, and fetches avatars in the background.
 * FriendGroupEditAdapter draws the list and calls back into delFriend and addFriend. addFriend
 * opens FriendGroupSelectActivity, and its result replaces the member list in onActivityResult.
 * Each request runs on a BaseThread, which parses the reply through getBeanProperty and delivers
 * it to mHandler under msgWhat; a successful save or delete returns result code 9999 and closes
 * the screen.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupDetailBean;
import com.calnedor.mc_golf.bean.FriendGroupDetailBean.FriendGroupDetailItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改球友分组
 *
 */
public class FriendGroupEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,ThreadBeanListener{

    /**
     * Holds the most recently started request thread; each request method replaces it with a new
     * one.
     */
    private BaseThread baseThread;
    private static String url;
    private Context context;
    /**
     * url and msgWhat are static, so every instance of this activity shares them; getBeanProperty
     * reads msgWhat to pick a parser, so each request sets it before its thread starts.
     */
    private static int msgWhat;
    /**
     * One dialog is shared by every BaseThread of this screen, and mHandler dismisses it on each
     * message it receives.
     */
    private MyProgressDialog mProgress;

    private EditText friendGroupAddET;
    private GridView friendGroupAddGV;
    private FriendGroupEditAdapter adapter;

    /**
     * Members in grid order; after each load it ends with one item whose friend_id is null, the
     * add cell, which is why submit and addFriend skip null ids.
     */
    private List<FriendGroupDetailBean.FriendGroupDetailItemBean> sourceList;

    /**
     * Avatar URLs for ImageThread, filled only from the server load in mHandler.
     */
    private List<String> mImageList;

    private Button friendGroupAddBtn;
    private Button friendGroupDelBtn;

    /**
     * Read from the launching Intent and sent with every request and with the selection screen's
     * Intent.
     */
    private String group_id;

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
        mNavLayout.setNavTitle("编辑球友分组");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        sourceList = new ArrayList<FriendGroupDetailBean.FriendGroupDetailItemBean>();
        mImageList = new ArrayList<String>();

        friendGroupAddET = (EditText) findViewById(R.id.friendGroupAddET);
        friendGroupAddGV = (GridView) findViewById(R.id.friendGroupAddGV);

        friendGroupAddBtn = (Button) findViewById(R.id.friendGroupAddBtn);
        friendGroupAddBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        friendGroupDelBtn = (Button) findViewById(R.id.friendGroupDelBtn);
        friendGroupDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomView.showDialogSelect("确定要删除吗", context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        del();
                    }
                });

            }
        });

        // group_id is read before requestData so the first request carries it; a missing extra
        // leaves it null.
        Intent intent = getIntent();
        group_id = intent.getStringExtra("group_id");

        // The adapter keeps this same list object, so later clears and adds show up after
        // notifyDataSetChanged without replacing the adapter.
        adapter = new FriendGroupEditAdapter(this,sourceList);
        friendGroupAddGV.setAdapter(adapter);
        friendGroupAddGV.setNumColumns(4);
        requestData();
    }

    private void requestData() {
        // Cleared before the request so a reload does not duplicate members; the handler adds the
        // fetched items and the trailing add item.
        sourceList.clear();
        url = "m=friends_group&a=edit";
        msgWhat = Constans.friendGroupInfoMsgWhat;
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        param.add(new BasicNameValuePair("group_id", group_id));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", param, msgWhat, true);
        // The listener is set before start so the reply can be parsed by getBeanProperty; del and
        // submit follow the same sequence.
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Deletes the whole group on the server; reached only through the confirmation dialog set up
     * in prepareView.
     */
    private void del() {
        url = "m=friends_group&a=del";
        msgWhat = Constans.friendGroupDelMsgWhat;
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        param.add(new BasicNameValuePair("group_id", group_id));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", param, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void submit() {
        // Only an empty name is rejected; a name made of spaces is sent as is.
        if(friendGroupAddET.getText().toString().equals("")){
            Toast.makeText(context, "分组名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        url = "m=friends_group&a=edit";
        msgWhat = Constans.friendGroupSaveMsgWhat;
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        param.add(new BasicNameValuePair("name", friendGroupAddET.getText().toString()));
        param.add(new BasicNameValuePair("group_id", group_id));
        // i counts only the ids actually sent, so the keys stay contiguous: members 5 and 8 plus
        // the add item give ids[0]=5 and ids[1]=8.
        int i=0;
        for(FriendGroupDetailBean.FriendGroupDetailItemBean itemBean : sourceList){
            String item = itemBean.getFriend_id();
            if(item != null){
                String friend_id = itemBean.getFriend_id().toString();
                param.add(new BasicNameValuePair("ids["+i+"]", friend_id));
                i++;
            }
        }
        // Saving is a POST, while loading and deleting are GETs.
        baseThread = new BaseThread(mHandler, mProgress, url, "post", param, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestImagesData() {
        // Started with code 803, which mHandler answers only by redrawing the grid so the adapter
        // can show the avatars for these URLs.
        ImageThread imageThread = new ImageThread(mImageList, mHandler, 803);
        imageThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is the result code FriendGroupSelectActivity sets when it returns a selection for
        // an existing group; the request code is not checked.
        if(resultCode == 9999){
            sourceList.clear();

            String idStr = data.getStringExtra("id_str");
            String faceStr = data.getStringExtra("face_str");
            String nameStr = data.getStringExtra("name_str");
            // The ids are split without a limit, so trailing empty strings are dropped. Faces and
            // names use -1 to keep empty fields so they stay aligned by index: "a.png,,c.png"
            // gives three entries, the middle one empty.
            String[] idArr = idStr.split(",");
            String[] faceArr = faceStr.split(",", -1);
            String[] nameArr = nameStr.split(",", -1);

            // The loop runs over idArr, so each id takes the face and name at the same index.
            for(int i=0; i<idArr.length; i++){
                FriendGroupDetailItemBean itemBean = new FriendGroupDetailItemBean();
                itemBean.setFriend_id(idArr[i]);
                itemBean.setReal_name(nameArr[i]);
                itemBean.setFace(faceArr[i]);
                sourceList.add(itemBean);
            }
            // The add item is added again here because the strings from the selection screen never
            // include it.
            FriendGroupDetailItemBean itemBean = new FriendGroupDetailItemBean();
            sourceList.add(itemBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; auto-repeats fall through to the
        // default handling. Back and the nav back button both close the screen without saving.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleLeftNavBtn();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgress != null) {
                mProgress.dismiss();
            }
            switch (msg.what) {
                case Constans.friendGroupInfoMsgWhat: {
                    FriendGroupDetailBean bean = (FriendGroupDetailBean) msg.obj;
                    if (bean != null) {
                        // A code of 1 means success. Any other code shows the server's msg, and a
                        // null bean is treated as a network failure; the save and delete cases
                        // follow the same pattern.
                        if (Integer.valueOf(bean.code) == 1) {

                            friendGroupAddET.setText(bean.getName());

                            mImageList.clear();
                            List<FriendGroupDetailItemBean> itemList = bean.getList();
                            for(int i=0; i<itemList.size(); i++){
                                FriendGroupDetailItemBean itemBean = itemList.get(i);
                                sourceList.add(itemBean);
                                mImageList.add(itemBean.getFace());
                            }
                            // The empty item goes last so the adapter's last-position check turns
                            // it into the add cell.
                            FriendGroupDetailItemBean itemBean = new FriendGroupDetailItemBean();
                            sourceList.add(itemBean);
                            adapter.notifyDataSetChanged();
                            requestImagesData();
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                }
                    break;
                case Constans.friendGroupSaveMsgWhat: {
                    BaseBean bean = (BaseBean) msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            Toast.makeText(context, bean.msg, Toast.LENGTH_LONG).show();
                            Intent data = new Intent();
                            // Save and delete both end here, telling the caller through result
                            // code 9999 that the group changed.
                            setResult(9999, data);
                            finish();
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                }
                break;
                case Constans.friendGroupDelMsgWhat: {
                    BaseBean bean = (BaseBean) msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            Toast.makeText(context, bean.msg, Toast.LENGTH_LONG).show();
                            Intent data = new Intent();
                            setResult(9999, data);
                            finish();
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                }
                break;
                case 803: {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    };

    @Override
    public BaseBean getBeanProperty(String json) {
        BaseBean baseBean = null;
        // The parser depends on the static msgWhat, not on the reply, so only the detail load
        // yields a FriendGroupDetailBean; save and delete replies are parsed as a plain BaseBean.
        switch (msgWhat) {
            case Constans.friendGroupInfoMsgWhat: {
                baseBean = FriendGroupDetailBean.parseFriendGroupDetailBean(json);
            }
            break;
            default: {
                baseBean = BaseBean.parseBaseBean(json);
            }
        }
        return baseBean;
    }

    /**
     * Called by the adapter with the tapped cell's position; the member is removed only from the
     * local list and reaches the server on the next submit.
     */
    public void delFriend(int position){
        sourceList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the current member ids joined by commas with no trailing comma (members 5 and 8 give
     * "5,8"), plus group_id, so the selection screen returns its result here instead of creating a
     * group. The add item is skipped because its id is null.
     */
    public void addFriend(){
        String id_str = "";
        for(FriendGroupDetailBean.FriendGroupDetailItemBean itemBean : sourceList){
            String item = itemBean.getFriend_id();
            if(item != null){
                id_str += itemBean.getFriend_id().toString()+",";
            }
        }
        if(id_str.length()>0){
            id_str = id_str.substring(0, id_str.length()-1);
        }
        Intent intent = new Intent();
        intent.setClass(context, FriendGroupSelectActivity.class);
        intent.putExtra("id_str", id_str);
        intent.putExtra("group_id", group_id);
        startActivityForResult(intent, 1000);
    }
}
