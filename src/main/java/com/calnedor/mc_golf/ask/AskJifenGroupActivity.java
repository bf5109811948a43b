/*
 * Lists the user's friends under group headings and lets them tick up to have_num of them to add
 * to an appointment. onCreate reads have_num and id from the intent. prepareView attaches the
 * adapter and starts the friend-list get request (602), whose result fills listuser; the adapter
 * reads that list directly, and every group is then expanded. Ticks in the adapter call
 * selectMemberListener, which keeps selectmap and the four name labels current. The confirm button
 * runs requestGroup, which posts the selected ids to save_friend (324) and on success returns
 * RESULT_OK.
 */
package com.calnedor.mc_golf.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendListBean;
import com.calnedor.mc_golf.bean.FriendListBean.FriendList;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskJifenGroupActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener ,View.OnClickListener{
	private BaseThread baseThread;
	/**
	 * url and msgWhat are static, so all instances share them. getBeanProperty reads msgWhat to
	 * choose a parser, so the choice follows whichever request was started last.
	 */
	private static String url;
	private static int msgWhat = 0;
	private Context context;
	private TextView compititionMemberGroupText1,compititionMemberGroupText2,compititionMemberGroupText3,compititionMemberGroupText4 ;
	/**
	 * This is the same list object the adapter holds, so adding to it and calling
	 * notifyDataSetChanged is how rows appear.
	 */
	List <FriendList>listuser = new ArrayList<FriendList>();//按组显示界面
	/**
	 * Maps friend id to display name. The keys become m_str in requestGroup.
	 */
	public Map<String,String> selectmap = new HashMap<String,String>();//选中成员列表
	AskJifenMemberGroupAdapter adapter;
	ExpandableListView elv;
	private String have_num,id;
	private Button compititionJifenGroupBtn;
	private MyProgressDialog mProgress;		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_jifen_group);
		context = this;
		mProgress = new MyProgressDialog(this);
		have_num = getIntent().getExtras().getString("have_num");
		id = getIntent().getExtras().getString("id");
		
		prepareView();
		
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionMemberNavLayout);
		mNavLayout.setNavTitle("好友列表");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		mNavLayout.setNavButtonClickListener(this);
		
		elv = (ExpandableListView) findViewById(R.id.elv_showCompititionUser);
		compititionJifenGroupBtn = (Button) findViewById(R.id.compititionJifenGroupBtn);
		compititionJifenGroupBtn.setOnClickListener(this);
		compititionMemberGroupText1 = (TextView) findViewById(R.id.compititionMemberGroupText1);
		compititionMemberGroupText2 = (TextView) findViewById(R.id.compititionMemberGroupText2);
		compititionMemberGroupText3 = (TextView) findViewById(R.id.compititionMemberGroupText3);
		compititionMemberGroupText4 = (TextView) findViewById(R.id.compititionMemberGroupText4);
		
		// The adapter is given this activity so its checkboxes can call selectMemberListener.
		if( adapter == null ) {
			adapter = new AskJifenMemberGroupAdapter(listuser, context,this);
		} 
		elv.setAdapter(adapter);
		requestData();
	}

	private void requestData() {
		// The old list, the selection and all four labels are cleared before refetching, so a
		// reload starts with nothing selected.
		listuser.clear();
		selectmap.clear();
		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		url = "m=friend";
		msgWhat = 602;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	private void requestGroup(){
		String selectuserid = "";
		// Joins the ids with commas. Keys 12 and 37 give "12,37,", and the trailing comma is then
		// cut to leave "12,37". The order follows HashMap iteration, not the order of ticking.
		for(Map.Entry<String, String> entry: selectmap.entrySet()){
			String key = entry.getKey();
			selectuserid = selectuserid+key+",";
		}
		// An empty string means nothing is ticked, so a dialog is shown and no request is sent.
		if(selectuserid.equals("")){
			CustomView.showDialog("请选择要添加的好友！", context);
		}else{
			selectuserid = selectuserid.substring(0,selectuserid.length()-1);
			url = "m=appointment&a=save_friend";
			msgWhat = 324;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("appointment_id", id));
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("m_str",selectuserid));
			baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.compitition_group_divide, menu);
		return true;
	}
	
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleNavTitle() {
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first, so it closes for every outcome, including a null
			// bean.
			mProgress.dismiss();
			BaseBean itembean = null;
			switch (msg.what) {
			case 602:
				itembean = (FriendListBean) msg.obj;
				if (itembean != null) {
					if(Integer.valueOf(itembean.code) == 1) { 
						FriendListBean bean = (FriendListBean) itembean;
						List<FriendList> friendList = bean.getList();
						// Friends are appended rather than replacing the list, relying on
						// requestData having cleared it.
						for (int i = 0; i < friendList.size(); i++) {
							FriendList itemBean = friendList.get(i);
							listuser.add(itemBean);
						}
						adapter.notifyDataSetChanged();
						// Runs after notifyDataSetChanged so the list knows the new groups, then
						// expands each one so that every friend is visible.
						for( int i=0; i<listuser.size(); i++ ) {
					    	elv.expandGroup(i);
					    }
						
					}else {
						CustomView.showDialog(itembean.msg, context); 
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 324:
				itembean = (BaseBean) msg.obj;
				if (itembean != null) {
					if(Integer.valueOf(itembean.code) == 1) { 
						Toast.makeText(context, itembean.msg, Toast.LENGTH_SHORT).show();
						Intent it = new Intent();
						setResult(Activity.RESULT_OK, it);
						finish();
					}else {
						CustomView.showDialog(itembean.msg, context); 
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};
	

	@Override
	public BaseBean getBeanProperty(String json) {
		// A null json returns null here.
		BaseBean respBean = null;
		if(json == null) {
			
		} else {
			// Case 602 must give a FriendListBean, because mHandler casts msg.obj to that type for
			// 602. Other values, here 324, use the plain BaseBean.
			switch(msgWhat) {
			case 602:
				respBean = FriendListBean.parseFriendListBean(json);
				break;
			default:
				respBean = BaseBean.parseBaseBean(json);
			}
		}
		return respBean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compititionJifenGroupBtn:
			requestGroup();
			break;
		}
		

	}
	
	// 显示选中用户名
	public boolean selectMemberListener(String userid, String username, boolean check) {
		// Returns false only when a tick would go past have_num. Example with have_num "4": a
		// fifth tick makes the size 5, which is more than 4, so the id is removed again, a toast
		// is shown, and false returns before the labels change. The adapter's setChecked(false)
		// then calls back in with check false; that removes nothing more and redraws the labels.
		boolean flag =true;
		if (check == true) {// 选中一个，传回用户名和id
			selectmap.put(userid, username);
			// 选中的球员数，不能大于设置的球员数
			if (selectmap.size() > Integer.parseInt(have_num)) {
				selectmap.remove(userid);
				Toast.makeText(context, "选择的球员数不能大于 "
						+ Integer.parseInt(have_num),Toast.LENGTH_SHORT).show();
				flag = false;
				return flag;
			}
		} else {// 去除一个，传回用户名和id
			selectmap.remove(userid);
		}
		// The labels are cleared and refilled from selectmap, so unticks show up too. Only the
		// first four entries in HashMap order get a label.
		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		
		int isHave = 0;
		for (Map.Entry<String, String> entry : selectmap.entrySet()) {
			isHave++;
			String value = entry.getValue();
			if (isHave == 1) {
				compititionMemberGroupText1.setText(value);
			}
			if (isHave == 2) {
				compititionMemberGroupText2.setText(value);
			}
			if (isHave == 3) {
				compititionMemberGroupText3.setText(value);
			}
			if (isHave == 4) {
				compititionMemberGroupText4.setText(value);
			}

		}
		return flag;
	}
	
}
