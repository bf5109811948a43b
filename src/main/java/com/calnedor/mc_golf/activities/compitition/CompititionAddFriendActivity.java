/*
 * Lets the user pick friends from the list returned by the friends_group request, pre-ticking the
 * ids passed in the friend_value extra, and returns the ticked ids as a comma-separated
 * friend_value with result code 9999. onCreate reads the extra before prepareView starts the
 * request, since the response handler matches ids against it. Each row's choice lives as an
 * is_select string of "0" or "1" in its map in mSourceList. Row taps, the adapter's checkbox
 * callback and the select-all button change those maps and refresh the adapter; isAllCheck then
 * keeps allType and the right nav icon consistent with them.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class CompititionAddFriendActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, CompititionAddTeamAdapter.CompiTeamSelAdaInterface {

    private Context context;
    private MyProgressDialog mProgress;
    private static String url;
    private static int msgWhat;
    private BaseThread baseThread;

    private NavigationLayout mNavLayout;
    private ListView mListView;
    private List<Map<String, Object>> mSourceList;
    private CompititionAddTeamAdapter adapter;

    /**
     * Comma-separated friend ids received from the caller; the same key carries the chosen ids
     * back.
     */
    private String friend_value;
    private Button compititionAddFriendBtn;
    /**
     * "1" means the right button will select every row; "2" means it will clear every row.
     */
    private String allType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_add_friend);
        context = this;

        Intent data = getIntent();
        friend_value = data.getStringExtra("friend_value");

        prepareView();
    }

    private void prepareView() {

        mNavLayout = (NavigationLayout) findViewById(R.id.compititionAddFriendNavLayout);
        mNavLayout.setNavTitle("我的球友");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
        mNavLayout.setNavButtonClickListener(this);

        compititionAddFriendBtn = (Button) findViewById(R.id.compititionAddFriendBtn);
        compititionAddFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

        mListView = (ListView) findViewById(R.id.compititionAddFriendListView);
        mSourceList = new ArrayList<>();
        // The adapter shares mSourceList, so edits to its maps show after notifyDataSetChanged.
        adapter = new CompititionAddTeamAdapter(this, mSourceList);
        adapter.setCompiTeamSelAdaInterface(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A row tap flips its is_select between "0" and "1" and then rechecks the
                // select-all state.
                Map<String, Object> map = mSourceList.get(i);
                String is_select = map.get("is_select").toString();
                is_select = is_select.equals("0") ? "1" : "0";
                map.put("is_select", is_select);
                adapter.notifyDataSetChanged();

                isAllCheck();
            }
        });

        mProgress = new MyProgressDialog(this);

        requestData();
    }

    private void requestData() {
        // Requests every friend group for the current user id, passed as mid.
        url = "m=friends_group&a=all";
        msgWhat = Constans.friendGroupListMsgWhat;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));

        // The activity is the thread's bean listener, so getBeanProperty turns the reply into a
        // FriendGroupListBean, which mHandler then receives under friendGroupListMsgWhat.
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void submitData() {

        // Example: with ids 3 and 7 ticked the loop builds "3,7," and the last comma is cut to
        // give "3,7". With nothing ticked an empty string is returned.
        String data = "";
        for (Map<String, Object> map : mSourceList) {
            String is_select = map.get("is_select").toString();
            if (is_select.equals("1")) {
                data += (map.get("id").toString() + ",");
            }
        }
        if (data.length() > 0) {
            data = data.substring(0, data.length() - 1);
        }

        Intent intent = new Intent();
        intent.putExtra("friend_value", data);
        // The caller receives result code 9999 and the id list under friend_value.
        setResult(9999, intent);
        finish();
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        // Marks every row, then shows the clear icon so the next press undoes it; the "2" branch
        // does the reverse.
        if (allType.equals("1")) {
            for (int i = 0; i < mSourceList.size(); i++) {
                Map<String, Object> map = mSourceList.get(i);
                map.put("is_select", "1");
            }
            adapter.notifyDataSetChanged();
            mNavLayout.setRightNavBtn(R.drawable.nav_select_no);
            allType = "2";
        } else if (allType.equals("2")) {
            for (int i = 0; i < mSourceList.size(); i++) {
                Map<String, Object> map = mSourceList.get(i);
                map.put("is_select", "0");
            }
            adapter.notifyDataSetChanged();
            mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
            allType = "1";
        }
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public BaseBean getBeanProperty(String json) {
        // A null reply yields a null bean, which the handler reports as a network failure.
        if (json == null) {
            return null;
        }
        return FriendGroupListBean.parseFriendGroupListBean(json);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for any message, before the message kind is
            // checked.
            mProgress.dismiss();

            if (msg.what == Constans.friendGroupListMsgWhat) {
                FriendGroupListBean bean = (FriendGroupListBean) msg.obj;
                if (bean != null) {
                    // Code 1 rebuilds the list, code 2 does nothing, and any other code shows the
                    // server's message in a dialog.
                    if (Integer.valueOf(bean.code).intValue() == 1) {
                        mSourceList.clear();

                        List<String> friendList = new ArrayList<>();
                        // Example: "3,7" yields ids "3" and "7". Matching uses whole-string
                        // equality in contains, so id "3" never matches "33".
                        String[] friendArr = friend_value.split(",");
                        for (int i = 0; i < friendArr.length; i++) {
                            String friend_id = friendArr[i];
                            friendList.add(friend_id);
                        }

                        List<FriendGroupListBean.FriendGroupItemBean> list = bean.getList();
                        for (int i = 0; i < list.size(); i++) {
                            FriendGroupListBean.FriendGroupItemBean subBean = list.get(i);
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", subBean.getId());
                            map.put("name", subBean.getName());
                            // Each row starts ticked when its id was among those passed in.
                            map.put("is_select",friendList.contains(subBean.getId())?"1":"0");
                            mSourceList.add(map);
                        }
                        adapter.notifyDataSetChanged();
                        // Runs after the rebuild so the icon reflects the preselected rows.
                        isAllCheck();
                    } else if (Integer.valueOf(bean.code).intValue() == 2) {

                    } else {
                        CustomView.showDialog(bean.msg, CompititionAddFriendActivity.this);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", CompititionAddFriendActivity.this);
                }
            }
        }

    };

    /**
     * Callback from the adapter's checkbox: only the map at the given position takes the new
     * state.
     */
    @Override
    public void onCheckedClick(int position, boolean isChecked) {

        for (int i = 0; i < mSourceList.size(); i++) {
            Map<String, Object> map = mSourceList.get(i);
            if (i==position) {
                map.put("is_select", isChecked?"1":"0");
            }
        }
        adapter.notifyDataSetChanged();

        isAllCheck();
    }

    /**
     * Sets allType and the icon from whether any row is unticked. An empty list counts as all
     * ticked, so it shows the clear icon with allType "2".
     */
    private void isAllCheck() {
        boolean isAll = true;
        for (int i = 0; i < mSourceList.size(); i++) {
            Map<String, Object> map = mSourceList.get(i);
            String is_select = map.get("is_select").toString();
            if (is_select.equals("0")) {
                isAll = false;
                break;
            }
        }
        if (isAll) {
            mNavLayout.setRightNavBtn(R.drawable.nav_select_no);
            allType = "2";
        } else {
            mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
            allType = "1";
        }
    }
}
