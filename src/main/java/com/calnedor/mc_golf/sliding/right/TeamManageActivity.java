/*
 * Shows the members of the team passed in the intent as a grid where taps toggle a selection, then
 * asks the server to grant or revoke admin rights for the selected members or to remove them. A
 * cell tap flips the tick view that the adapter stores under a view tag and records the member id
 * in selmap; the adapter reads the same map to redraw ticks. A button press joins the selected ids
 * into selstr and starts a BaseThread with a request code and this activity as its
 * ThreadBeanListener, whose getBeanProperty parses the reply text. mHandler then shows the
 * server's message and, on code 1, returns result 999 and closes.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.TeamDetailBean;
import com.calnedor.mc_golf.bean.TeamDetailBean.TeamDetailBeanMemberItem;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.NavigationLayout.NavButtonClickListener;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 球队管理的页面
 */
public class TeamManageActivity extends BaseActivity implements NavButtonClickListener,ThreadBeanListener{
	private TeamDetailBean teamDetailBean;
	private List<TeamDetailBeanMemberItem> mMembersList;
	private GridView mMembersGV;
	private TeamMembersManageAdapter adapter;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	private Context context;
	private Button mSetManageBtn;
	private Button mDelManageBtn;
	private Button mDelMemBtn;
	
	/**
	 * Static, so it is shared by every instance; getBeanProperty switches on it, but with only a
	 * default branch every reply is parsed as a plain BaseBean whatever it holds.
	 */
	private static int msgWhat;//记录当前是哪个响应出现
	private static String url;
	/**
	 * Keyed by member id; true means selected. Deselecting stores false rather than removing the
	 * key, so getSelStr must filter on the value. The same map instance is handed to the adapter,
	 * so ticks survive cell recycling.
	 */
	private Map<String, Boolean> selmap=new HashMap<String, Boolean>();
	private String selstr;//选中项目拼接的字段

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_manage);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}
	
	/*
	 * 初始化界面组件
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout)findViewById(R.id.teamManageNavLayout);
		mNavLayout.setNavTitle("球队管理");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_notice);
		mNavLayout.setNavButtonClickListener(this);
		mMembersGV =(GridView)findViewById(R.id.teamManageGV);
		mSetManageBtn = (Button)findViewById(R.id.teamManageSetManageBtn);
		mDelManageBtn = (Button)findViewById(R.id.teamManageDelManageBtn);
		mDelMemBtn = (Button)findViewById(R.id.teamManageDelMemBtn);
		// The caller must put a TeamDetailBean under "teamDetailBean", otherwise the next line
		// fails on null.
		teamDetailBean = (TeamDetailBean)getIntent().getSerializableExtra("teamDetailBean");
		mMembersList = teamDetailBean.getMemberList();
		adapter = new TeamMembersManageAdapter(mMembersList, this, selmap);
		mMembersGV.setAdapter(adapter);
		mMembersGV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// arg2 is the tapped position, and mMembersList is the same list the adapter
				// shows, so the index lines up.
				TeamDetailBeanMemberItem itemBean = mMembersList.get(arg2);
				// The adapter sets this tag on every getView, so it is the tick of the cell
				// actually tapped; changing its visibility here gives feedback without
				// notifyDataSetChanged.
				ImageView selectedIV =(ImageView)v.getTag(R.id.team_manage_member_tag_1);
				if(selectedIV.getVisibility()==View.GONE){
					selectedIV.setVisibility(View.VISIBLE);
					selmap.put(itemBean.getId(), true);	
				}else{
					selectedIV.setVisibility(View.GONE);
					selmap.put(itemBean.getId(), false);
				}
			}
		});
		
		mSetManageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// selstr is rebuilt on each press, so the empty check below sees only the current
				// selection; empty means no entry is true.
				getSelStr();
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
				}else{
					//执行请求
					requestSetManage("0");
				}
			}
		});
		mDelManageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the set button, but with type "1".
				getSelStr();
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
				}else{
					//执行请求
					requestSetManage("1");
				}
			}
		});
		mDelMemBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getSelStr();
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
				}else{
					//执行请求
					requestDelMember();
				}
			}
		});
	}
	/**
	 * Joins every id mapped to true with commas. For example, {"12":true, "7":false, "30":true}
	 * gives "12,30" or "30,12", because HashMap order is not fixed. The trailing comma is cut only
	 * when something was added.
	 */
	private void getSelStr(){
		selstr="";
		//获取所有有效的数据
		Iterator iter = selmap.entrySet().iterator(); 
		while (iter.hasNext()) { 
		    Map.Entry entry = (Map.Entry) iter.next(); 
		    Object key = entry.getKey(); 
		    Boolean val = (Boolean) entry.getValue();
		    if(val)selstr+=(String)key+",";
		}
		if(!selstr.equals(""))
			selstr = selstr.substring(0, selstr.length()-1);
	}
	//请求设置管理员 
	private void requestSetManage(String type){
		url = "m=team&a=set";
		// msgWhat must be set before the thread is built, because the same value is passed to it
		// and matched in mHandler.
		msgWhat = CMD_SETMANAGE;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("team_id", teamDetailBean.getId()));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));//用户ID 
		pairsList.add(new BasicNameValuePair("m_str", selstr));//成员IDs
		pairsList.add(new BasicNameValuePair("type", type));//0 设为管理   1 取消管理
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat,true);
		baseThread.setThreadBeanListener(TeamManageActivity.this);
		baseThread.start();
	}
	//删除队员
	private void requestDelMember(){
		url = "m=team&a=del_member";
		msgWhat = CMD_DELMEMBER;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("team_id", teamDetailBean.getId()));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));//用户ID 
		pairsList.add(new BasicNameValuePair("m_str", selstr));//成员IDs
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat,true);
		baseThread.setThreadBeanListener(TeamManageActivity.this);
		baseThread.start();
	}

	/*
	 * 跳转 到发布公告界面,并将球队的ID传递过去
	 */
	@Override
	public void handleRightNavBtn() {
		Intent intent = new Intent();
		intent.setClass(this, TeamAnnounceActivity.class);
		intent.putExtra("team_id", teamDetailBean.getId());
		startActivity(intent);
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public BaseBean getBeanProperty(String result) {
		// A null reply yields a null bean, which mHandler turns into the network-failure dialog.
		if (result == null) {
			return null;
		}
		BaseBean baseBean = null;
		switch (msgWhat) {
		default:
			baseBean = BaseBean.parseBaseBean(result);
			break;
		}
		return baseBean;
	}
	//请求回调
	final int CMD_SETMANAGE=611;
	final int CMD_DELMEMBER=613;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message before dispatch, including code
			// 804.
			mProgress.dismiss();
			switch (msg.what) {
			case CMD_SETMANAGE:
				BaseBean newsBean = (BaseBean) msg.obj;
				if(newsBean!=null){
					// code is text parsed to an int, so a non-numeric code throws
					// NumberFormatException. 1 means success.
					if(Integer.valueOf(newsBean.code)==1){
						CustomView.showDialog(newsBean.msg, context);
						Intent data = new Intent();
						// Result 999 with an empty intent goes to the caller; the dialog is opened
						// just before finish().
						setResult(999,data);
						finish();
					}else{
						CustomView.showDialog(newsBean.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case CMD_DELMEMBER	:
				BaseBean newsBean2 = (BaseBean) msg.obj;
				if(newsBean2!=null){
					if(Integer.valueOf(newsBean2.code)==1){
						CustomView.showDialog(newsBean2.msg, context);
						Intent data = new Intent();
						setResult(999,data);
						finish();
					}else{
						CustomView.showDialog(newsBean2.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			// 804 only redraws the grid from the current list and selmap.
			case 804:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
}
