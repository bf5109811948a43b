/*
 * Shows the signed-in user's friend groups as a checklist, pre-ticks those whose ids appear in the
 * comma-separated "friend_value" extra, and returns the ticked ids in the same form. onCreate
 * reads the extra and calls prepareView, which wires up the nav bar, the submit button and the
 * list, then requestData starts a BaseThread GET whose reply reaches mHandler under what 642. Each
 * row is a map holding "id", "name" and "is_select" ("1" or "0"). Row taps, checkbox clicks routed
 * through onCheckedClick, and the select-all button all edit these maps, refresh the adapter and
 * resync allType. submitData joins the ticked ids and finishes with result code 9999.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupListBean;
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

public class CompititionAddFriendActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, CompititionAddTeamAdapter.CompiTeamSelAdaInterface {
	private Context context;
	private NavigationLayout mNavLayout;
	private Button compititionAddFriendBtn;
	private ListView mListView;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	private static String url;
	private static int msgWhat;
	/**
	 * Mode of the right nav button: "1" means the next press ticks every row and "2" means it
	 * clears every row; isAllCheck and handleRightNavBtn keep it matched to the button's icon.
	 */
	private String allType = "1";
	/**
	 * The same list object is handed to the adapter, so edits made here show on screen after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mSourceList;
	private CompititionAddTeamAdapter adapter;
	/**
	 * Read only when the list reply arrives, to decide which rows start ticked.
	 */
	private String friend_value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_add_friend);
		context = this;
		friend_value = getIntent().getStringExtra("friend_value");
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
			public void onClick(View v) {
				submitData();
			}
		});

		mListView = (ListView) findViewById(R.id.compititionAddFriendListView);
		mSourceList = new ArrayList<Map<String, Object>>();
		adapter = new CompititionAddTeamAdapter(this, mSourceList);
		adapter.setCompiTeamSelAdaInterface(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String,Object> map = mSourceList.get(position);
				// Flips the row between "1" and "0"; the stored value must be a String for this
				// equals test against "0" to match.
				map.put("is_select", map.get("is_select").equals("0") ? "1" : "0");
				adapter.notifyDataSetChanged();
				// Rechecked after every toggle, so with 3 rows and 2 ticked, tapping the third
				// switches the nav icon to clear-all.
				isAllCheck();
			}

		});
		mProgress = new MyProgressDialog(this);
		// Runs after mProgress exists because the dialog is passed into BaseThread.
		requestData();
	}

	private void requestData(){
		url = "m=friends_group&a=all";
		msgWhat = 642;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		// The listener set next turns the raw JSON into a bean through getBeanProperty, and the
		// handler expects that bean as msg.obj under what 642.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before any checks so the spinner closes whatever the outcome.
			mProgress.dismiss();
			switch (msg.what) {
				case 642:
					FriendGroupListBean friendGroupListBean = (FriendGroupListBean)msg.obj;
					if(friendGroupListBean != null){
						// Code 1 fills the list, code 2 leaves it unchanged with no dialog, and
						// any other code shows the server's msg.
						if (Integer.valueOf(friendGroupListBean.code) == 1) {
							// Cleared so a repeated reply replaces the rows instead of appending
							// to them.
							mSourceList.clear();
							List<String> friend_value_list = new ArrayList<String>();
							// For example, "3,7" gives ["3","7"], so a group with id "7" starts
							// ticked and one with id "5" does not.
							String[] friend_value_arr = friend_value.split(",");
							for(int i=0;i<friend_value_arr.length;i++){
								friend_value_list.add(friend_value_arr[i]);
							}
							List<FriendGroupListBean.FriendGroupItemBean> genlist = friendGroupListBean.getList();
							for(int i=0;i<genlist.size();i++){
								FriendGroupListBean.FriendGroupItemBean data = genlist.get(i);
								Map<String,Object> map = new HashMap<String, Object>();
								//id,name
								map.put("id", data.getId());
								map.put("name", data.getName());
								map.put("is_select", friend_value_list.contains(data.getId()) ? "1" : "0");
								mSourceList.add(map);
							}
							adapter.notifyDataSetChanged();
							// If every group arrived pre-ticked, this switches the nav button to
							// clear-all.
							isAllCheck();
						} else if (Integer.valueOf(friendGroupListBean.code) == 2) {
						} else {
							CustomView.showDialog(friendGroupListBean.msg, CompititionAddFriendActivity.this);
						}
					}else{
						// A null bean is reported to the user as a network problem.
						CustomView.showDialog("您的网络不给力！", CompititionAddFriendActivity.this);
					}

					break;
			}
		}
	};
	private void submitData(){
		String temp_value = "";//朋友
		// Ids are collected in list order, which is the order the server returned them.
		for (Map<String, Object> map : mSourceList) {
			if(map.get("is_select").toString().equals("1")){
				String id = map.get("id").toString();
				temp_value += id + ",";
			}
		}
		// Drops the trailing comma, turning "3,7," into "3,7"; with nothing ticked the empty
		// string is returned as it is.
		if(temp_value.length()>0){
			temp_value = temp_value.substring(0, temp_value.length()-1);
		}

		Intent data = new Intent();
		data.putExtra("friend_value", temp_value);
		// The back button finishes without setting a result here, so only this path hands the ids
		// back.
		setResult(9999, data);
		finish();
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Applies the current mode to every row, then swaps the icon and allType so the next press
		// does the opposite.
		if(allType.equals("1")){
			for(int i=0;i<mSourceList.size();i++){
				mSourceList.get(i).put("is_select", "1");
			}
			adapter.notifyDataSetChanged();
			mNavLayout.setRightNavBtn(R.drawable.nav_select_no);
			allType = "2";
		}else if(allType.equals("2")){
			for(int i=0;i<mSourceList.size();i++){
				mSourceList.get(i).put("is_select", "0");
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
		// A null JSON string yields a null bean, which mHandler treats as a network failure.
		return json == null ? null : FriendGroupListBean.parseFriendGroupListBean(json);
	}

	@Override
	public void onCheckedClick(int index, boolean ischeck) {
		for(int i=0;i<mSourceList.size();i++){
			Map<String,Object> map = mSourceList.get(i);
			if(i == index){
				map.put("is_select", ischeck ? "1" : "0");
			}
		}
		adapter.notifyDataSetChanged();
		isAllCheck();
	}

	/**
	 * Looks for any "0". If there is none, the icon becomes clear-all and allType "2"; otherwise
	 * it becomes select-all and allType "1". An empty list counts as all ticked, so it shows
	 * clear-all.
	 */
	private void isAllCheck(){
		boolean allyesflag = true;
		for(int i=0;i<mSourceList.size();i++){
			Map<String,Object> map = mSourceList.get(i);
			if(map.get("is_select").toString().equals("0")){
				allyesflag = false;
				break;
			}
		}
		if(allyesflag){
			mNavLayout.setRightNavBtn(R.drawable.nav_select_no);
			allType = "2";
		}else{
			mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
			allType = "1";
		}
	}
}
