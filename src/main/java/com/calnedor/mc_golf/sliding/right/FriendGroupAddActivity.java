/*
 * Creates a new friend group from friends chosen on the previous screen. The comma-separated id,
 * face and name extras are paired by index into grid items, followed by one empty item that
 * FriendGroupAddAdapter draws as an add tile. The adapter calls back delFriend to drop a member
 * and addFriend to reopen the selector with the current ids. submit posts the group name and
 * member ids; on a code-1 reply the handler sets result 9999 and finishes. Both the nav back
 * button and the hardware back key ask whether to save, and the answer either submits or finishes
 * without saving.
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

public class FriendGroupAddActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {

    private Context context;
    private MyProgressDialog mProgress;
    private EditText friendGroupAddET;
    private GridView friendGroupAddGV;
    private Button friendGroupAddBtn;
    // 数据适配器
    private FriendGroupAddAdapter adapter;
    // 实体类数据集合
    private List<FriendGroupSelectBean.FriendGroupSelectItemBean> sourceList;
    // 图片网址集合
    private List<String> mImageList;

    // 承载线程的对象
    private BaseThread baseThread;
    private static String url;
    /**
     * Static, shared with getBeanProperty; set to 0x27E by submit before its thread starts.
     */
    private static int msgWhat;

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
        mNavLayout.setNavTitle("添加球友分组");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        sourceList = new ArrayList<FriendGroupSelectBean.FriendGroupSelectItemBean>();
        mImageList = new ArrayList<String>();

        friendGroupAddET = (EditText) findViewById(R.id.friendGroupAddET);
        friendGroupAddGV = (GridView) findViewById(R.id.friendGroupAddGV);
        friendGroupAddBtn = (Button) findViewById(R.id.friendGroupAddBtn);
        friendGroupAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        
        // 获取上个界面传递过来的数据
        String id_str = getIntent().getStringExtra("id_str");
        String face_str = getIntent().getStringExtra("face_str");
        String name_str = getIntent().getStringExtra("name_str");
        
        // The ids are split without a limit, but faces and names use -1 so that empty entries keep
        // their slots. For example, face_str "u1," gives ["u1",""] with -1, but only ["u1"]
        // without it, and index 1 would then fail.
        String[] idsArr = id_str.split(",");
        String[] facesArr = face_str.split(",", -1);
        String[] namesArr = name_str.split(",", -1);
        for (int i = 0; i < idsArr.length; i++) {
            FriendGroupSelectBean.FriendGroupSelectItemBean data = new FriendGroupSelectBean.FriendGroupSelectItemBean();
            data.setFriend_id(idsArr[i]);
            data.setReal_name(namesArr[i]);
            data.setFace(facesArr[i]);
            sourceList.add(data);
        }
        // 末尾的空项用作添加按钮
        FriendGroupSelectBean.FriendGroupSelectItemBean data = new FriendGroupSelectBean.FriendGroupSelectItemBean();
        sourceList.add(data);
        
        // 数据适配器
        adapter = new FriendGroupAddAdapter(this, sourceList);
        friendGroupAddGV.setAdapter(adapter);
        friendGroupAddGV.setNumColumns(4);

        // 刷新列表
        adapter.notifyDataSetChanged();
    }

    // 联网请求
    private void submit() {
        // Only an empty name is rejected; a name made only of spaces passes.
        if (friendGroupAddET.getText().toString().equals("")) {
            Toast.makeText(context, "分组名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        url = "m=friends_group&a=add";
        msgWhat = 0x27E;
        // 联网请求获取要解析的JSON字符串
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("name", friendGroupAddET.getText().toString()));

        // i counts only real members, so the indexes stay contiguous. With members 7 and 9 plus
        // the add item, the pairs are ids[0]=7 and ids[1]=9.
        int i = 0;
        for (FriendGroupSelectBean.FriendGroupSelectItemBean data : sourceList) {
            if (data.getFriend_id() != null) {
                String fid = data.getFriend_id().toString();
                pairsList.add(new BasicNameValuePair("ids[" + i + "]", fid));
                i++;
            }
        }

        baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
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
    }

    @Override
    public void handleLeftNavBtn() {
        // The first callback saves through submit and the second leaves without saving.
        CustomView.showDialogSelect("是否保存本次编辑？", context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submit();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 keeps a held key from reopening the dialog, and returning true
        // consumes the key so the activity is not closed before the user answers.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            handleLeftNavBtn();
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
    public BaseBean getBeanProperty(String json) {
        BaseBean b = null;
        // There is no case other than default, so every response here is parsed as a BaseBean.
        switch (msgWhat) {

        default:
            b = BaseBean.parseBaseBean(json);
            break;
        }
        return b;
    }

    // 删除某个球友
    public void delFriend(int position) {
        sourceList.remove(position);
        adapter.notifyDataSetChanged();
    }

    // 进入选择界面添加球友
    public void addFriend() {
        // Builds a comma list of the member ids and trims the trailing comma. For example, members
        // 7 and 9 give "7,9," and then "7,9"; with no members the string stays empty.
        String temp_value = "";
        for (FriendGroupSelectBean.FriendGroupSelectItemBean data : sourceList) {
            if (data.getFriend_id() != null) {
                String fid = data.getFriend_id().toString();
                temp_value += fid + ",";
            }
        }
        if (temp_value.length() > 0) {
            temp_value = temp_value.substring(0, temp_value.length() - 1);
        }
        
        Intent intent = new Intent();
        intent.setClass(context, FriendGroupSelectActivity.class);
        intent.putExtra("id_str", temp_value);
        startActivityForResult(intent, 1000);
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
            case 0x27E: // 请求的数据完成
                BaseBean b = (BaseBean) msg.obj;
                if (b != null) {
                    if (Integer.valueOf(b.code) == 1) {
                        Toast.makeText(context, b.msg, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // Returns result code 9999 with an empty intent before closing.
                        FriendGroupAddActivity.this.setResult(9999, intent);
                        finish();
                    } else {
                        CustomView.showDialog(b.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                }
                break;
            case 0x323: // 请求的图片数据完成
                adapter.notifyDataSetChanged();
                break;
            }
        }
    };
}
