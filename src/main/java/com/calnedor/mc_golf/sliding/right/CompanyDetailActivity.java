/*
 * Shows the members of one organisation, whose id and name come from the launching intent, and
 * lets the user delete selected members or hand control to one of them. Each request builds a
 * parameter list, stores its endpoint and message code in the static url and msgWhat, and starts a
 * BaseThread with this activity registered as its bean listener. getBeanProperty picks a parser
 * from msgWhat, and mHandler switches on the message code to fill the list or show a dialog. A
 * successful delete or transfer, the first tap on the right nav button, and a result code of 999
 * all lead back to requestDetailData, which rebuilds the list.
 */
package com.calnedor.mc_golf.sliding.right;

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

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompanyDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompanyDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {
    private String mId; // intent传过来的组织id
    private String mName; // intent传过来的组织名字

    private ListView mMemberLV;

    private CompanyMembersAdapter adapter;

    // 底部按钮
    private LinearLayout companyDetailBottomLL;
    private Button companyDetailBottom1Btn;
    private Button companyDetailBottom2Btn;
    private Button companyDetailBottom3Btn;

    private List<String> mImageList; // 头像List
    private List<CompanyDetailBean.CompanyDetailBeanMemberItem> mMemberList; // 组织成员信息
    /**
     * Selection state, keyed by the strings later sent as m_str or new_id; an entry counts as
     * selected only when its value is true. It is public and is only read and cleared in this
     * class.
     */
    public Map<String, Boolean> selmap = new HashMap<String, Boolean>();
    /**
     * Set to true by the first tap on the right nav button and never reset here, so the bottom
     * action bar is revealed at most once.
     */
    public boolean checkflag = false;

    private MyProgressDialog mProgress;

    /**
     * Rebuilt by getSelStr from selmap; each button handler calls getSelStr first so the value
     * matches the current selections before it is checked or sent.
     */
    private String selstr;// 选择转让或者删除的成员

    private static String url;
    /**
     * Static and overwritten by every request method; getBeanProperty reads it to choose a parser,
     * so it must be set before the thread is started.
     */
    private static int msgWhat;

    private Context context;
    private BaseThread baseThread;

    private static final int requestCodeManage = 1;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The progress dialog is dismissed for every message, whatever its code, before the
            // switch runs.
            mProgress.dismiss();

            switch (msg.what) {
                case 625:
                    CompanyDetailBean cdBean = (CompanyDetailBean) msg.obj;
                    if (cdBean != null) {
                        // The response code must be a numeric string, or Integer.valueOf throws
                        // NumberFormatException; only 1 takes the success path.
                        if (Integer.valueOf(cdBean.code) == 1) {
                            List<CompanyDetailBean.CompanyDetailBeanMemberItem> memberList = cdBean.getMemberList();
                            // Avatar URLs and members are appended in the same loop, so index i in
                            // mImageList matches index i in mMemberList.
                            for (int i = 0; i < memberList.size(); i++) {
                                CompanyDetailBean.CompanyDetailBeanMemberItem tempMember = memberList.get(i);
                                mImageList.add(tempMember.getUser_face());
                                mMemberList.add(tempMember);
                            }
                            adapter.notifyDataSetChanged();
                            // Avatars are fetched only after the rows are shown, using the list
                            // just filled above.
                            requestImagesData(); // 请求头像
                        } else {
                            CustomView.showDialog(cdBean.msg, CompanyDetailActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyDetailActivity.this);
                    }
                    break;

                // Delete result: on success a toast shows the server message, and the reload
                // clears the selections and drops the removed rows.
                case 626:
                    BaseBean bBean = (BaseBean) msg.obj;
                    if (bBean != null) {
                        if (Integer.valueOf(bBean.code) == 1) {
                            Toast.makeText(context, bBean.msg, Toast.LENGTH_LONG).show();
                            requestDetailData(); // 请求数据
                        } else {
                            CustomView.showDialog(bBean.msg, CompanyDetailActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyDetailActivity.this);
                    }
                    break;

                // Transfer result, handled the same way as a delete: toast, then a full reload.
                case 627:
                    BaseBean bBean2 = (BaseBean) msg.obj;
                    if (bBean2 != null) {
                        if (Integer.valueOf(bBean2.code) == 1) {
                            Toast.makeText(context, bBean2.msg, Toast.LENGTH_LONG).show();
                            requestDetailData(); // 请求数据
                        } else {
                            CustomView.showDialog(bBean2.msg, CompanyDetailActivity.this);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);

        context = this;
        prepareView();
    }

    private void prepareView() {
        Intent intent = getIntent();
        // mId is sent as com_id by all three requests and passed on to the announcement screen.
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

        adapter = new CompanyMembersAdapter(mMemberList, this);
        mMemberLV.setAdapter(adapter);

        // Delete needs at least one selection and a confirmation from the dialog before
        // requestDelMember runs with the current selstr.
        companyDetailBottom1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getSelStr();
                if (selstr.equals("")) {
                    CustomView.showDialog("请选择成员！", context);
                } else {
                    CustomView.showDialogSelect("确定要删除吗？", context,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    requestDelMember(); // 请求数据
                                }
                            });
                }

            }
        });

        companyDetailBottom2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getSelStr();
                if (selstr.equals("")) {
                    CustomView.showDialog("请选择成员！", context);
                } else if (selstr.split(",").length > 1) {
                    CustomView.showDialog("权限转让只能选择一个成员！", context);
                } else {
                    requestTurnMember(); // 请求数据
                }
            }
        });

        companyDetailBottom3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(context, com.calnedor.mc_golf.sliding.right.CompanyAnnounceActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
            }
        });

        // First load, after the adapter is attached so the notifyDataSetChanged calls have a list
        // to refresh.
        requestDetailData(); // 请求数据
    }

    /**
     * Joins the keys of all true entries with commas; for example {"12"=true, "15"=false,
     * "20"=true} gives "12,20" or "20,12", since HashMap order is not fixed. With no selections
     * the result is "".
     */
    private void getSelStr() {
        selstr = "";
        for (Map.Entry<String, Boolean> entry : selmap.entrySet()) {
            if (entry.getValue()) {
                selstr += entry.getKey() + ",";
            }
        }
        if (!selstr.equals("")) {
            // Drops the trailing comma. The empty check is needed because substring(0, -1) would
            // throw StringIndexOutOfBoundsException.
            selstr = selstr.substring(0, selstr.length() - 1);
        }
    }

    private void requestDetailData() {
        // Selections, avatars and members are cleared before every reload so the list is rebuilt
        // from the response rather than added to the old rows. The avatar list is replaced, not
        // emptied, because an ImageThread of the last load may still be reading it.
        selmap.clear();
        mImageList = new ArrayList<String>();
        mMemberList.clear();
        adapter.notifyDataSetChanged();
        // 请求的接口
        url = "m=com&a=info";
        // Code 625 makes getBeanProperty parse a CompanyDetailBean and routes the reply to the
        // handler's member-list case.
        msgWhat = 625;
        // 请求需要的参数
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("com_id", mId));
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestDelMember() {
        url = "m=com&a=del_member";
        msgWhat = 626;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("com_id", mId));
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // m_str carries every selected key at once in the comma-joined form that getSelStr builds.
        pairsList.add(new BasicNameValuePair("m_str", selstr));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestTurnMember() {
        url = "m=com&a=transfer";
        msgWhat = 627;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("com_id", mId));
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // new_id holds a single key, because the bottom button's split check rejects more than
        // one.
        pairsList.add(new BasicNameValuePair("new_id", selstr));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    // 请求成员头像
    private void requestImagesData() {
        // Hands the thread the avatar list built in case 625, in member order, along with the
        // handler and the code 804.
        ImageThread imageThread = new ImageThread(mImageList, mHandler, 804);
        imageThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads for any request code whenever the returned result code is 999; other results
        // leave the list as it is.
        if (resultCode == 999) {
            requestDetailData(); // 请求数据
        }
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        // Only the first tap shows the bottom bar and reloads, which also clears any selections;
        // later taps do nothing while checkflag stays true.
        if (!checkflag) {
            companyDetailBottomLL.setVisibility(View.VISIBLE);
            checkflag = true;
            requestDetailData(); // 请求数据
        }
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public BaseBean getBeanProperty(String response) {
        BaseBean bean = null;
        if (null == response) {
            return null;
        } else {
            // Relies on the static msgWhat left by the most recent request: 625 parses a
            // CompanyDetailBean, and 626, 627 or any other code falls back to a plain BaseBean.
            switch (msgWhat) {
                case 625:
                    bean = CompanyDetailBean.parseCompanyDetailBean(response);
                    break;
                default:
                    bean = BaseBean.parseBaseBean(response);
                    break;
            }
            return bean;
        }
    }
}
