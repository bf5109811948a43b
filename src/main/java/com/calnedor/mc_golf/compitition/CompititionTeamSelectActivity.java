/*
 * Lets the user pick one of their teams before starting a competition. onCreate reads type_id,
 * then prepareView wires the navigation bar, both buttons and the list, and requests the team list
 * through BaseThread. getBeanProperty parses the JSON on that thread, and mHandler fills
 * mSourceList with one map per team, each carrying an is_select flag that row clicks and the
 * adapter's onCheckedClick keep to one selected row. handleCompiAdd requires the selected team to
 * have at least 8 members before opening CompititionAddActivity, and onActivityResult either
 * reloads the list or closes this screen, depending on the result code.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompTeamSelectListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.sliding.right.TeamCreateActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionTeamSelectActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, CompititionTeamSelectAdapter.CompiTeamSelAdaInterface {
	
	private Context context;
	
	private NavigationLayout mNavLayout;
	private Button mTeamAddBtn;
	private Button mCompiAddBtn;
	private LinearLayout mInfoLL;
	private ListView mListView;
	/**
	 * Backing list shared with the adapter; each entry is a map holding team_id, member_id,
	 * is_admin, name, member_count, is_select (0 or 1) and logo, and it is filled only in the 205
	 * branch of mHandler.
	 */
	private List<Map<String, Object>> mSourceList;
	private CompititionTeamSelectAdapter adapter;
	
	/**
	 * type_id comes from the launching intent; team_id and logo are set in handleCompiAdd from the
	 * selected row and forwarded to CompititionAddActivity.
	 */
	private String type_id;
	private String team_id;
	private String logo;

	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	
	/**
	 * Static, so every instance of this activity shares it; requestData sets it to 205 before each
	 * request.
	 */
	private static int msgWhat;
	private static String url;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_team_select);
		context = this;
		
		// Only passed on unchanged to CompititionAddActivity; nothing else here reads it.
		type_id = getIntent().getStringExtra("type_id");
		
		prepareView();
	}
	
	private void prepareView() {
		mNavLayout = (NavigationLayout)findViewById(R.id.compititionTeamSelectNavLayout);
		mNavLayout.setNavTitle("选择球队");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		mNavLayout.setNavButtonClickListener(this);
		
		mTeamAddBtn = (Button)findViewById(R.id.compititionTeamSelectAddBtn);
		// Both buttons get a BtnClickListener, which tells them apart by view id.
		mTeamAddBtn.setOnClickListener(new BtnClickListener());
		
		mCompiAddBtn = (Button)findViewById(R.id.compititionTeamSelectCompiAddBtn);
		mCompiAddBtn.setOnClickListener(new BtnClickListener());
		
		mInfoLL = (LinearLayout)findViewById(R.id.compititionTeamSelectInfoLL);
		
		mListView = (ListView)findViewById(R.id.compititionTeamSelectListView);
		mSourceList = new ArrayList<Map<String, Object>>();
		adapter = new CompititionTeamSelectAdapter(this, mSourceList);
		adapter.setCompiTeamSelAdaInterface(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears every row's flag first, so only the tapped row ends up selected;
				// notifyDataSetChanged then redraws the checks.
				for (int i = 0; i < mSourceList.size(); i++) {
					Map<String, Object> map = mSourceList.get(i);
					map.put("is_select", 0);
				}
				
				Map<String, Object> map = mSourceList.get(position);
				map.put("is_select", 1);
				adapter.notifyDataSetChanged();
			}
		});
		
		// 初始等待框
		mProgress = new MyProgressDialog(this);
		
		// 获取列表数据
		requestData();
	}
	
	/**
	 * Fetches the current user's teams, with mid set to the user id from Constans; the parsed
	 * reply comes back to mHandler as message 205.
	 */
	private void requestData() {
		url = "m=match&a=get_team";
		msgWhat = 205;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		// 添加线程
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the progress dialog is dismissed for every message this
			// handler receives.
			mProgress.dismiss();
			
			switch (msg.what) {
			case 205:
				CompTeamSelectListBean bean = (CompTeamSelectListBean) msg.obj;
				if (bean != null) {
					// Code 1 means teams were returned, code 2 hides the info area, and any other
					// code shows the server's msg in a dialog.
					if (Integer.valueOf(bean.code) == 1) {
						mInfoLL.setVisibility(View.VISIBLE);
						// Replaces the list instead of appending, so a reload after creating a
						// team shows no duplicates; every team starts unselected.
						mSourceList.clear();
						
						List<String> imageList = new ArrayList<String>();
						for (int i = 0; i < bean.getList().size(); i++) {
							CompTeamSelectListBean.CompTeamSelectItemBean itemBean = (CompTeamSelectListBean.CompTeamSelectItemBean)bean.getList().get(i);
							
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("team_id", itemBean.getTeam_id());
							map.put("member_id", itemBean.getMember_id());
							map.put("is_admin", itemBean.getIs_admin());
							map.put("name", itemBean.getName());
							map.put("member_count", itemBean.getMember_count());
							map.put("is_select", 0);
							map.put("logo", itemBean.getLogo());
							
							mSourceList.add(map);
							// Logo URLs are collected in list order and handed to ImageThread,
							// which reports on mHandler with what 803.
							imageList.add(itemBean.getLogo());
						}
						adapter.notifyDataSetChanged();
						
						// 下载球队标志
						ImageThread thread = new ImageThread(imageList, mHandler, 803);
						thread.start();
					} else if (Integer.valueOf(bean.code) == 2) {
						mInfoLL.setVisibility(View.GONE);
					} else {
						CustomView.showDialog(bean.msg, CompititionTeamSelectActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", CompititionTeamSelectActivity.this);
				}
				break;
			}
		}
	};
	
	/**
	 * Called by BaseThread to turn the raw JSON into a CompTeamSelectListBean; a null string
	 * yields null, which the handler shows as a network error.
	 */
	@Override
	public BaseBean getBeanProperty(String jsonString) {
		if (jsonString == null)
			return null;

		return CompTeamSelectListBean.parseCompTeamSelectListBean(jsonString);
	}
	
	/**
	 * Opens team creation with request code 0; a result of 999 from it triggers a reload in
	 * onActivityResult.
	 */
	private void handleTeamAdd() {
		// 跳转到创建球队的界面
		Intent intent = new Intent();
		intent.setClass(this, TeamCreateActivity.class);
		startActivityForResult(intent, 0);
	}
	
	private void handleCompiAdd() {
		boolean is_selected = false;
		for (Map<String, Object> map : mSourceList) {
			// Comparing through toString works for the Integer 0 or 1 stored in the map; rows that
			// are not selected are skipped.
			if (!map.get("is_select").toString().equals("1"))
				continue;
			
			is_selected = true;
			team_id = map.get("team_id").toString();
			logo = map.get("logo").toString();
			String member_count = map.get("member_count").toString();
			map.get("is_admin").toString();
			
			// Stops at the first selected team that fails the check: member_count "7" or a
			// non-numeric value shows the toast and returns, while "8" passes.
			if (!BaseUtils.isInteger(member_count) || Integer.parseInt(member_count) < 8) {
				// 必须要有8名成员才能发起赛事
				Toast.makeText(this, "必须要有8名成员才能发起赛事！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// Stays false for an empty list or when no row is flagged, which leads to the "select a
		// team first" toast.
		if (is_selected) {
			// 已选中一支球队并且该球队成员至少8个
			Intent intent = new Intent();
			intent.setClass(this, CompititionAddActivity.class);
			intent.putExtra("type_id", type_id);
			intent.putExtra("team_id", team_id);
			intent.putExtra("team_logo", logo);
			startActivityForResult(intent, 0);
		} else {
			Toast.makeText(this, "请先选择球队！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.compititionTeamSelectAddBtn: // 添加球队
				handleTeamAdd();
				break;
			case R.id.compititionTeamSelectCompiAddBtn: // 发起赛事
				handleCompiAdd();
				break;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 999 reloads the teams; 9999 means a competition was launched, so this screen passes
		// result 99 back to its caller and closes.
		if (resultCode == 999) {
			// 重新获取球队列表
			requestData();
		} else if (resultCode == 9999) {
			// 赛事已发起，返回上一页
			Intent data1 = new Intent();
			setResult(99, data1);
			finish();
		}
	}
	
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// The right navigation button does the same as the add-team button.
		handleTeamAdd();
	}

	@Override
	public void handleNavTitle() {
	}

	/**
	 * Adapter callback that selects only the row at position, the same result as tapping the row.
	 */
	@Override
	public void onCheckedClick(int position) {
		for (int i = 0; i < mSourceList.size(); i++) {
			Map<String, Object> map = mSourceList.get(i);
			if (i == position) {
				map.put("is_select", 1);
			} else {
				map.put("is_select", 0);
			}
		}
		adapter.notifyDataSetChanged();
	}

}
