/*
 * Shows the user's teams so that one or more can be picked before a match is added. onCreate reads
 * type_id, and prepareView binds the views, lets the list and CompititionTeamSelectAdapter share
 * mSourceList, and starts requestData. BaseThread fetches the teams and parses them through
 * getBeanProperty, then posts the bean to mHandler, which rebuilds mSourceList. Each row is a map
 * whose "is_select" value, 0 or 1, records the choice; row clicks and the adapter's onCheckedClick
 * callback change it, and when type_id is "1" only one team is kept at a time. handleCompiAdd
 * reads those flags to open CompititionAddActivity, and onActivityResult reloads or closes
 * according to the returned code.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamCreateActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompTeamSelectListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 球队的选择
 */
public class CompititionTeamSelectActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener, CompititionTeamSelectAdapter.CompiTeamSelAdaInterface {
    private Context context;
    private NavigationLayout mNavLayout;                //标题
    private Button mTeamAddBtn;                            //添加|创建球队
    private Button mCompiAddBtn;                //添加赛事
    private ListView mListView;
    private LinearLayout mInfoLL;//信息提示

    private CompititionTeamSelectAdapter adapter;
    /**
     * Rows are maps keyed "team_id", "member_id", "is_admin", "name", "member_count", "is_select"
     * and "logo". The adapter holds this same list object, so it is only cleared and refilled,
     * never replaced.
     */
    private List<Map<String, Object>> mSourceList;
    private MyProgressDialog mProgress;
    /**
     * Static, so it is shared by every instance of this class; requestData sets it and msgWhat
     * before each request.
     */
    private static String url;
    private static int msgWhat = 0;
    /**
     * "1" makes selection single choice; any other value allows several teams. The value is also
     * passed on to CompititionAddActivity.
     */
    private String type_id;                    //判断是否为赛事球队进入
    /**
     * After handleCompiAdd runs, this holds the id of the last selected team in list order.
     */
    private String team_id;                    //球队ID
    /**
     * Reset to null at each handleCompiAdd, then set to the logo of the first selected team.
     */
    private String logo;                    //球队LOGO

    private BaseThread baseThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_compitition_team_select);
        context = this;
        type_id = getIntent().getStringExtra("type_id");

        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionTeamSelectNavLayout);
        mNavLayout.setNavTitle("选择球队");
        mNavLayout.hideNavBtn(false, false);                //显示按钮
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_add);
        mNavLayout.setNavButtonClickListener(this);

        mTeamAddBtn = (Button) findViewById(R.id.compititionTeamSelectAddBtn);
        mTeamAddBtn.setOnClickListener(new BtnClickListener());
        mCompiAddBtn = (Button) findViewById(R.id.compititionTeamSelectCompiAddBtn);
        mCompiAddBtn.setOnClickListener(new BtnClickListener());

        mInfoLL = (LinearLayout) findViewById(R.id.compititionTeamSelectInfoLL); //信息提示

        mListView = (ListView) findViewById(R.id.compititionTeamSelectListView);

        mSourceList = new ArrayList<Map<String, Object>>();
        adapter = new CompititionTeamSelectAdapter(this, mSourceList);
        adapter.setCompiTeamSelAdaInterface(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In mode "1" a row click resets every row's flag to 0.
                if (type_id.equals("1")) { //单选，清除所有选中状态
                    for (int i = 0; i < mSourceList.size(); i++) {
                        Map<String, Object> map = mSourceList.get(i);
                        map.put("is_select", 0);
                    }
                } else {//多选，自已记录选中状态
                    // Otherwise the clicked row's flag flips between 0 and 1. The Integer casts
                    // rely on "is_select" being stored as an Integer, which every put in this
                    // class does.
                    Map<String, Object> map = mSourceList.get(position);
                    if ((Integer) map.get("is_select") == 0) {
                        map.put("is_select", 1);
                    } else if ((Integer) map.get("is_select") == 1) {
                        map.put("is_select", 0);
                    }
                }
                // Redraws the rows so the checkboxes follow the changed flags.
                adapter.notifyDataSetChanged();
            }
        });

        mProgress = new MyProgressDialog(this);
        requestData();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the progress dialog first, including any that falls to the
            // default branch.
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.compititionTeamSelectMsgWhat2://选择球队
                    CompTeamSelectListBean bean = (CompTeamSelectListBean) msg.obj;
                    if (bean != null) {
                        // With code 1 the list is rebuilt from scratch and the hint layout is
                        // shown; code 2 hides the hint; any other code shows the server's msg.
                        if (Integer.valueOf(bean.code) == 1) {
                            mInfoLL.setVisibility(View.VISIBLE);
                            mSourceList.clear();

                            List<String> url_list = new ArrayList<String>();
                            for (int i = 0; i < bean.getList().size(); i++) {
                                CompTeamSelectListBean.CompTeamSelectItemBean itemBean = bean.getList().get(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("team_id", itemBean.getTeam_id());
                                map.put("member_id", itemBean.getMember_id());
                                map.put("is_admin", itemBean.getIs_admin());
                                map.put("name", itemBean.getName());
                                map.put("member_count", itemBean.getMember_count());
                                // New rows start unselected, so a reload drops any earlier
                                // choices.
                                map.put("is_select", 0);
                                map.put("logo", itemBean.getLogo());
                                mSourceList.add(map);
                                url_list.add(itemBean.getLogo());
                            }
                            adapter.notifyDataSetChanged();

                            // The logo URLs are collected in row order and handed to ImageThread
                            // with what 803. This handler has no 803 case, so those messages reach
                            // the default branch.
                            new ImageThread(url_list, mHandler, 803).start();
                        } else if (Integer.valueOf(bean.code) == 2) {
                            mInfoLL.setVisibility(View.GONE);
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！",
                                CompititionTeamSelectActivity.this);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void requestData() {
        url = "m=match&a=get_team";
        msgWhat = Constans.compititionTeamSelectMsgWhat2;

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Sends the current user's id as "mid" so that user's teams come back.
        postParams.add(new BasicNameValuePair("mid", Constans.getUId(context)));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", postParams, msgWhat, true);
        // The reply is parsed by calling back into getBeanProperty on this activity.
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.compititionTeamSelectAddBtn:
                    handleTeamAdd();
                    break;

                case R.id.compititionTeamSelectCompiAddBtn:
                    handleCompiAdd();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 球队创建|添加
     */
    private void handleTeamAdd() {
        Intent mIntent = new Intent();
        mIntent.setClass(this, TeamCreateActivity.class);
        // Request code 0. onActivityResult ignores requestCode and acts only on resultCode.
        startActivityForResult(mIntent, 0);
    }

    /**
     * 赛事添加
     */
    private void handleCompiAdd() {
        List<String> team_idS = new ArrayList<String>();
        boolean isHas = false;
        logo = null;
        // For each selected row, this adds its team_id, keeps the first logo and checks
        // member_count. A selected team whose member_count is not an integer, or is below 8, shows
        // a toast naming it and returns at once, so nothing opens even if other teams pass.
        for (Map<String, Object> map : mSourceList) {
            if (map.get("is_select").toString().equals("1")) {
                isHas = true;
                team_id = map.get("team_id").toString();
                team_idS.add(team_id);
                if (logo == null) {
                    logo = map.get("logo").toString();
                }

                String member_count = map.get("member_count").toString();
                String is_admin = map.get("is_admin").toString();
                // For example, a member_count of "8" passes, while "7" or "" stops the method.
                if (BaseUtils.isInteger(member_count) && Integer.parseInt(member_count) >= 8) {//成员数少于8不能发起赛事
                    continue;
                } else {
                    Toast.makeText(this, map.get("name").toString() + " 必须要有8名成员才能发起赛事！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // isHas is true only when at least one row had "is_select" equal to 1.
        if (isHas) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, CompititionAddActivity.class);
            mIntent.putExtra("type_id", type_id);
            //因为可能是list多个,这里用,分隔
            mIntent.putExtra("team_id", TextUtils.join(",", team_idS));
            mIntent.putExtra("team_logo", logo);
            startActivityForResult(mIntent, 0);
        } else {
            Toast.makeText(this, "请先选择球队！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 999 from a child reloads the team list. Result 9999 reports 99 to this activity's
        // caller and closes it.
        if (resultCode == 999) {
            requestData();
        }else if(resultCode == 9999){
            setResult(99, new Intent());
            finish();
        }
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        // The right nav button does the same as the add-team button.
        handleTeamAdd();
    }

    @Override
    public void handleNavTitle() {

    }

    // 数据转换
    @Override
    public BaseBean getBeanProperty(String jsonString) {
        // A null string returns null without parsing; the handler shows the network message
        // whenever the bean is null.
        if (jsonString == null)
            return null;
        return CompTeamSelectListBean.parseCompTeamSelectListBean(jsonString);
    }


    /**
     *  adapter 中实现 CheckBox checked listener
     */
    @Override
    public void onCheckedClick(int for_id) {
        // In mode "1" the checked row becomes the only row whose flag is 1.
        if (type_id.equals("1")) { //单选，使用自带是否选中
            for (int i = 0; i < mSourceList.size(); i++) {
                Map<String, Object> map = mSourceList.get(i);
                if (i == for_id) {
                    map.put("is_select", 1);
                }else{
                    map.put("is_select", 0);
                }
            }
        } else {//多选，自已记录选中状态
            // Otherwise the row's flag toggles, as in the row-click listener.
            Map<String, Object> map = mSourceList.get(for_id);
            if ((Integer) map.get("is_select") == 0) {
                map.put("is_select", 1);
            } else if ((Integer) map.get("is_select") == 1) {
                map.put("is_select", 0);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
