/*
 * Shows the members of one company and lets the user delete checked members, transfer rights to
 * one checked member, or open an announcement screen for the company. prepareView wires the views
 * and starts the first load. Each request method first sets the shared url and msgWhat fields,
 * then starts a BaseThread with this activity as listener. The thread parses the response through
 * getBeanProperty, and the result reaches mHandler, which fills the list or reloads it after a
 * successful change. The ids sent for a delete or transfer come from selmap and are joined into
 * selstr by getSelStr.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompanyDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 公司成员详情与管理
 */
public class CompanyDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {

    private static final int requestCodeManage = 1;

    /**
     * mId comes from the "id" extra and is sent as com_id in every request; mName is shown as the
     * navigation title.
     */
    private String mId, mName;

    /**
     * Holds the comma-separated ids of the checked members. getSelStr rebuilds it before each
     * delete or transfer, and it is empty when nothing is checked.
     */
    private String selstr;

    private ListView mMemberLV;

    /**
     * This is the adapter's backing list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<CompanyDetailBean.CompanyDetailBeanMemberItem> mMemberList;
    /**
     * Holds avatar addresses in the same order as mMemberList and is handed to ImageThread.
     */
    private List<String> mImageList;

    private MyProgressDialog mProgress;
    private CompanyMembersAdapter adapter;

    /**
     * These are set by each request method just before its thread starts. getBeanProperty reads
     * msgWhat to pick a parser, so it must still match the request being parsed.
     */
    private static String url;

    private static int msgWhat;
    private BaseThread baseThread;
    private Context context;
    private LinearLayout companyDetailBottomLL;
    private Button companyDetailBottom1Btn, companyDetailBottom2Btn, companyDetailBottom3Btn;
    /**
     * Maps member ids to their checked state; only entries set to true are counted by getSelStr.
     */
    public Map<String, Boolean> selmap = new HashMap<String, Boolean>();
    /**
     * Becomes true once manage mode is opened; after that the right navigation button does
     * nothing.
     */
    public boolean checkflag = false;

    /**
     * Created on the main thread, so handleMessage runs there and may update views and show
     * dialogs.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the progress dialog for every message, including ones that fall through to
            // default.
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.companyDetailMsgWhat:
                    CompanyDetailBean memberListBean = (CompanyDetailBean) msg.obj;
                    if (memberListBean != null) {
                        // The code string is parsed as an integer; 1 means success, and any other
                        // code shows the server's msg in a dialog.
                        if (Integer.valueOf(memberListBean.code) == 1) {
                            List<CompanyDetailBean.CompanyDetailBeanMemberItem> sourceList = memberListBean.getMemberList();
                            // Appends to the lists, so requestDetailData must reset both lists
                            // first or a reload would duplicate rows.
                            for (int i = 0; i < sourceList.size(); i++) {
                                CompanyDetailBean.CompanyDetailBeanMemberItem member = sourceList.get(i);
                                mImageList.add(member.getUser_face());
                                mMemberList.add(member);
                            }
                            adapter.notifyDataSetChanged();

                            requestImagesData();// 请求图片
                        } else {
                            CustomView.showDialog(memberListBean.msg, CompanyDetailActivity.this);
                        }
                    } else {
                        // A null bean, for example when getBeanProperty got a null result, is
                        // reported as a network error.
                        CustomView.showDialog("您的网络不给力！", CompanyDetailActivity.this);
                    }
                    break;
                case Constans.companyDelMemberListMsgWhat:
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if (baseBean != null) {
                        if (Integer.valueOf(baseBean.code) == 1) {
                            Toast.makeText(context, baseBean.msg, Toast.LENGTH_LONG).show();
                            // Reloads after a successful delete so the removed rows disappear; the
                            // reload also clears the old selections.
                            requestDetailData();
                        } else {
                            CustomView.showDialog(baseBean.msg, CompanyDetailActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyDetailActivity.this);
                    }
                    break;
                case Constans.companyTurnMemberListMsgWhat:
                    BaseBean baseBean2 = (BaseBean) msg.obj;
                    if (baseBean2 != null) {
                        if (Integer.valueOf(baseBean2.code) == 1) {
                            Toast.makeText(context, baseBean2.msg, Toast.LENGTH_LONG).show();
                            // Reloads after a successful transfer so the list reflects the new
                            // roles.
                            requestDetailData();
                        } else {
                            CustomView.showDialog(baseBean2.msg, CompanyDetailActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyDetailActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*********************************************** 系统函数 ***************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        context = this;
        prepareView();
    }// onCreate end

    private void prepareView() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mName = intent.getStringExtra("name");

        mNavLayout = (NavigationLayout) findViewById(R.id.companyDetailNavLayout);
        mNavLayout.setNavTitle(mName);
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_manage);
        mNavLayout.setNavButtonClickListener(this);

        mMemberLV = (ListView) findViewById(R.id.companyDetailMembersLV);
        companyDetailBottomLL = (LinearLayout) findViewById(R.id.companyDetailBottomLL);
        companyDetailBottom1Btn = (Button) findViewById(R.id.companyDetailBottom1Btn);
        companyDetailBottom2Btn = (Button) findViewById(R.id.companyDetailBottom2Btn);
        companyDetailBottom3Btn = (Button) findViewById(R.id.companyDetailBottom3Btn);

        mProgress = new MyProgressDialog(this);
        mImageList = new ArrayList<String>();
        mMemberList = new ArrayList<CompanyDetailBean.CompanyDetailBeanMemberItem>();

        // The adapter shares the mMemberList instance, so notifyDataSetChanged is enough after the
        // list changes.
        adapter = new CompanyMembersAdapter(mMemberList, this);
        mMemberLV.setAdapter(adapter);

        companyDetailBottom1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds selstr from selmap on each click so it reflects the current checkboxes.
                getSelStr();
                if (selstr.equals("")) {
                    CustomView.showDialog("请选择成员！", context);
                } else {
                    CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestDelMember();
                        }
                    });
                }
            }
        });

        companyDetailBottom2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelStr();
                if (selstr.equals("")) {
                    CustomView.showDialog("请选择成员！", context);
                } else if (selstr.split(",").length > 1) {
                    CustomView.showDialog("权限转让只能选择一个成员！", context);
                } else {
                    // Unlike delete, the transfer is sent without a confirmation dialog.
                    requestTurnMember();
                }
            }
        });

        companyDetailBottom3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 发动态
                Intent intent = new Intent();
                intent.setClass(context, CompanyAnnounceActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
            }
        });

        // Loads the members as soon as the views are ready.
        requestDetailData();

    }// prepareView end

    /**
     * Example: with selmap {12=true, 15=false, 20=true}, the loop builds "12,20," and the trailing
     * comma is then cut, giving "12,20". The order follows HashMap iteration, not the list order.
     */
    private void getSelStr() {
        selstr = "";
        for (Map.Entry<String, Boolean> entry : selmap.entrySet()) {
            if (entry.getValue()) {
                selstr += entry.getKey() + ",";
            }
        }
        // The guard avoids substring(0, -1) on an empty string, which would throw.
        if (!selstr.equals("")) {
            selstr = selstr.substring(0, selstr.length() - 1);
        }
    }

    /*********************************************** 自定义函数 ***************************************************/
    /**
     * 网络请求
     */
    private void requestDetailData() {
        // Clears the selections along with the rows so ids from the previous list are not sent in
        // a later delete or transfer. The avatar list is replaced, not emptied, because an
        // ImageThread of the last load may still be reading it.
        selmap.clear();
        mImageList = new ArrayList<String>();
        mMemberList.clear();
        adapter.notifyDataSetChanged();
        url = "m=com&a=info";
        msgWhat = Constans.companyDetailMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("com_id", mId));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // Passing this as the listener makes the thread parse the reply through getBeanProperty
        // before it reaches mHandler.
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestDelMember() {
        url = "m=com&a=del_member";
        msgWhat = Constans.companyDelMemberListMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("com_id", mId));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // m_str carries the whole comma-separated list, so one request deletes all the checked
        // members.
        params.add(new BasicNameValuePair("m_str", selstr));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestTurnMember() {
        url = "m=com&a=transfer";
        msgWhat = Constans.companyTurnMemberListMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("com_id", mId));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // new_id gets selstr, which the click handler has already limited to a single id.
        params.add(new BasicNameValuePair("new_id", selstr));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestImagesData() {
        // Reads the avatar list built by the latest detail load.
        ImageThread imageThread = new ImageThread(mImageList, mHandler, 804);
        imageThread.start();
    }

    /**
     * 页面跳转后返回刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code of 999 triggers a reload, whatever the requestCode was.
        if (resultCode == 999) {
            requestDetailData();
        }
    }

    /**
     * 实现回调
     */
    @Override
    public void handleLeftNavBtn() {
        this.finish();
    }

    @Override
    public void handleRightNavBtn() {
        // The first tap shows the bottom action bar and reloads the list. Later taps are ignored
        // because the shown code never resets checkflag.
        if (!checkflag) {
            companyDetailBottomLL.setVisibility(View.VISIBLE);
            checkflag = true;
            requestDetailData();
        }
    }

    @Override
    public void handleNavTitle() {

    }

    /**
     * 根据当前请求类型解析返回数据
     */
    @Override
    public BaseBean getBeanProperty(String result) {
        // A null response produces a null bean, which mHandler reports as a network error.
        if (result == null)
            return null;
        BaseBean baseBean = null;
        // The detail load needs the member-list parser; delete and transfer replies only need code
        // and msg, so the plain BaseBean parser is used for them.
        if (msgWhat == Constans.companyDetailMsgWhat) {
            baseBean = CompanyDetailBean.parseCompanyDetailBean(result);
        } else {
            baseBean = BaseBean.parseBaseBean(result);
        }
        return baseBean;
    }
}// CompanyDetailActivity end
