/*
 * Lets a team manager pick members from a grid and send one of three requests for them: set
 * manager, remove manager, or remove the member from the team. The team arrives as a serialized
 * TeamDetailBean in the launching intent. Its member list feeds a TeamMembersManageAdapter that
 * shares the selmap selection map with this activity, so grid taps and the adapter's tick marks
 * stay in step. Each button first rebuilds selstr from selmap and refuses to send when nothing is
 * selected. It then starts a BaseThread whose reply comes back to mHandler; on a success code the
 * activity returns result 999 and closes.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.TeamDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/*
 * 球队管理
 */
public class TeamManageActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener{
	
	private MyProgressDialog mProgress;
	private Context context;
	
	private GridView mMembersGV;
	private Button mSetManageBtn,mDelManageBtn,mDelMemBtn;

	private BaseThread baseThread;
	/**
	 * Static, so all instances share them; msgWhat is set just before each request starts and is
	 * read again in getBeanProperty to choose the parser.
	 */
	private static String url;
	private static int msgWhat;
	
	private List<TeamDetailBean.TeamDetailBeanMemberItem> mMembersList;
	private TeamMembersManageAdapter adapter;
	
	/**
	 * Member id to selected flag; ids toggled off stay in the map with false rather than being
	 * removed, so getSelStr must check the value and not just the key. The same map object is
	 * handed to the adapter.
	 */
	private Map<String, Boolean> selmap=new HashMap<String, Boolean>();
	/**
	 * Comma-joined ids of the selected members, rebuilt by getSelStr before each request and sent
	 * as m_str.
	 */
	private String selstr;
	
	private TeamDetailBean teamDetailBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_manage);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	private void prepareView(){
		mNavLayout = (NavigationLayout) findViewById(R.id.teamManageNavLayout);
		mNavLayout.setNavTitle("球队管理");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_notice);
		mNavLayout.setNavButtonClickListener(this);
		
		mMembersGV = (GridView) findViewById(R.id.teamManageGV);
		mSetManageBtn = (Button) findViewById(R.id.teamManageSetManageBtn);
		mDelManageBtn = (Button) findViewById(R.id.teamManageDelManageBtn);
		mDelMemBtn = (Button) findViewById(R.id.teamManageDelMemBtn);
		
		// Precondition: the launching intent must carry a teamDetailBean extra, since its member
		// list is read at once without a null check.
		teamDetailBean = (TeamDetailBean) getIntent().getSerializableExtra("teamDetailBean");
		
		mMembersList = teamDetailBean.getMemberList();
		
		adapter = new TeamMembersManageAdapter(mMembersList, this, selmap);
		mMembersGV.setAdapter(adapter);
		mMembersGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				TeamDetailBean.TeamDetailBeanMemberItem member = mMembersList.get(position);
				// The tick view comes from the keyed tag that TeamMembersManageAdapter.getView
				// sets on every cell. Flipping it here avoids a rebind, and the selmap update
				// keeps the choice for when the cell is recycled.
				ImageView tag1 = (ImageView) view.getTag(R.id.team_manage_member_tag_1);
				if (tag1.getVisibility()==View.GONE) {
					tag1.setVisibility(View.VISIBLE);
					selmap.put(member.getId(), true);
				}
				else
				{
					tag1.setVisibility(View.GONE);
					selmap.put(member.getId(), false);
				}
			}
		});
		
		mSetManageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSelStr();
				// getSelStr leaves selstr empty when no entry is true, which is treated as no
				// selection.
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
					return;
				}
				// The type value is the only difference between the set-manager and remove-manager
				// requests: 0 here, 1 below.
				requestSetManage("0");
			}
		});
		mDelManageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSelStr();
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
					return;
				}
				requestSetManage("1");
			}
		});
		mDelMemBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSelStr();
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
					return;
				}
				requestDelMember();
			}
		});
		
	}
	
	/**
	 * Builds selstr from the entries whose value is true, e.g. {a=true, b=false, c=true} gives
	 * "a,c". Order follows the HashMap's iteration, not the grid. Each id is appended with a
	 * trailing comma, and the last character is then cut off.
	 */
	private void getSelStr(){
		selstr="";
		Iterator iter = selmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object val = entry.getValue();

			// The value is never null here, because selmap is only ever filled with true or false.
			if ((Boolean) val == true) {
				selstr += (String) entry.getKey() + ",";
			}
		}
		if(!selstr.equals("")){
			selstr = selstr.substring(0, selstr.length()-1);
		}
	}
	
	private void requestSetManage(String type){
		// Overwrites the shared url and msgWhat before the thread starts, so getBeanProperty picks
		// the parser for this request.
		url = "m=team&a=set";
		msgWhat = Constans.teamSetManageListMsgWhat;
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();  
		paramList.add(new BasicNameValuePair("team_id", teamDetailBean.getId()));
		paramList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paramList.add(new BasicNameValuePair("m_str", selstr));
		paramList.add(new BasicNameValuePair("type", type));
		baseThread = new BaseThread(mHandler, mProgress,url,"get",paramList,msgWhat,true);  
		baseThread.setThreadBeanListener(this);
		baseThread.start(); 
	}
	
	private void requestDelMember(){
		url = "m=team&a=del_member";
		msgWhat = Constans.teamDelMemberListMsgWhat;
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();  
		paramList.add(new BasicNameValuePair("team_id", teamDetailBean.getId()));
		paramList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paramList.add(new BasicNameValuePair("m_str", selstr));
		baseThread = new BaseThread(mHandler, mProgress,url,"get",paramList,msgWhat,true);  
		baseThread.setThreadBeanListener(this);
		baseThread.start(); 
	}
	
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first for every message, whatever its what code.
			mProgress.dismiss();
			switch (msg.what) {
				case 804:
					adapter.notifyDataSetChanged();
					break;
				case Constans.teamSetManageListMsgWhat:
					BaseBean baseBean = (BaseBean)msg.obj;
			    	 if (baseBean != null) {
			    		 // Only code 1 counts as success; any other value shows the server's msg
			    		 // and keeps the screen open for another try.
			    		 if (Integer.valueOf(baseBean.code)==1) {
			    			 CustomView.showDialog(baseBean.msg, context);
			    			 Intent intent =new Intent();
			    			 // Result 999 with an empty intent is returned to the launching
			    			 // activity before this screen closes.
			    			 setResult(999, intent);
			    			 finish();
			    		 }else{
			    			 CustomView.showDialog(baseBean.msg, context);
			    		 }
			    	 }
			    	 else {
			    		 CustomView.showDialog("您的网络不给力！", context);
			    	 }
					break;
				// Same success and failure handling as above, for member removal.
				case Constans.teamDelMemberListMsgWhat:
					BaseBean baseBean2 = (BaseBean)msg.obj;
			    	 if (baseBean2 != null) {
			    		 if (Integer.valueOf(baseBean2.code)==1) {
			    			 CustomView.showDialog(baseBean2.msg, context);
			    			 Intent intent =new Intent();
			    			 setResult(999, intent);
			    			 finish();
			    		 }else{
			    			 CustomView.showDialog(baseBean2.msg, context);
			    		 }
			    	 }
			    	 else {
			    		 CustomView.showDialog("您的网络不给力！", context);
			    	 }
					break;
				default:
					break;
			}
		}
	};
	@Override
	public void handleRightNavBtn() {
		Intent intent = new Intent();
		// Opens TeamAnnounceActivity for this team, passing its id as team_id.
		intent.setClass(this, TeamAnnounceActivity.class);
		intent.putExtra("team_id",teamDetailBean.getId());
		startActivity(intent);
	}

	@Override
	public BaseBean getBeanProperty(String result) {
		if (result == null) {
			return null;
		}
		switch (msgWhat) {
			case Constans.teamSetManageListMsgWhat:
					return BaseBean.parseBaseBean(result);
			case Constans.teamDelMemberListMsgWhat:
				return BaseBean.parseBaseBean(result);
			default:
				break;
		}
		return BaseBean.parseBaseBean(result);
	}

	@Override
	public void handleNavTitle() {
	}
}
