/*
 * Shows the user's teams from the server as a checklist and returns the ticked team ids to the
 * caller. onCreate reads the comma-separated "team_value" extra and calls prepareView, which
 * builds the views and starts requestData. The request runs on a BaseThread that reports to
 * mHandler, with getBeanProperty registered as its parse hook. The handler fills mSourceList,
 * ticking every team whose id is in team_value. Row clicks, adapter checkbox callbacks and the
 * select-all button all edit the "is_select" values in that shared list; isAllCheck then resyncs
 * the nav icon, and submitData joins the ticked ids into the result.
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
import com.calnedor.mc_golf.bean.CompTeamSelectListBean;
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

public class CompititionAddTeamActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, CompititionAddTeamAdapter.CompiTeamSelAdaInterface{

	private NavigationLayout mNavLayout;
	private Context context;
	private ListView mListView;
	private MyProgressDialog mProgress;
	/**
	 * "1" means the next right-button press ticks every row; "2" means it clears every row.
	 */
	private String allType = "1";
	private CompititionAddTeamAdapter adapter;
	/**
	 * Each row map holds "is_select" as the string "1" or "0". This list instance is handed to the
	 * adapter, so edits here show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mSourceList;
	/**
	 * Set in requestData just before the thread starts.
	 */
	private static int msgWhat;
	private static String url;
	private BaseThread baseThread;
	private Button compititionAddTeamBtn;
	/**
	 * Comma-separated ids of teams already added, passed in by the caller and used to pre-tick
	 * rows.
	 */
	private String team_value;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message before its what is checked, including the 803 messages sent
			// by ImageThread.
			mProgress.dismiss();
			if (msg.what == Constans.compititionTeamSelectMsgWhat) {
				CompTeamSelectListBean bean = (CompTeamSelectListBean) msg.obj;
				if (bean != null) {
					// Code 1 rebuilds the list; code 2 leaves the list and the dialog untouched.
					if (Integer.valueOf(bean.code) == 1) { // 获取消息成功
						mSourceList.clear();
						// 已经添加的战队
						List<String> team_valueList = new ArrayList<String>();
						// For example, "3,7" gives ["3","7"], so the teams with id "3" and "7"
						// start ticked.
						String teams[] = team_value.split(",");
						for (int j = 0; j < teams.length; j++) {
							team_valueList.add(teams[j]);
						}
						List<String> logoList = new ArrayList<String>();
						for (int i = 0; i < bean.getList().size(); i++) {
							CompTeamSelectListBean.CompTeamSelectItemBean info = bean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("team_id", info.getTeam_id());
							map.put("member_id", info.getMember_id());
							map.put("is_admin", info.getIs_admin());
							map.put("name", info.getName());
							map.put("member_count", info.getMember_count());
							// 是否加入
							map.put("is_select", team_valueList.contains(info.getTeam_id()) ? "1" : "0");
							map.put("logo", info.getLogo());
							mSourceList.add(map);
							// 缩略图
							logoList.add(info.getLogo());
						}
						adapter.notifyDataSetChanged();
						// Syncs the select-all icon with the pre-ticked state, so if every team
						// was already added the button offers to clear all.
						isAllCheck();

						// 获取战队缩略图
						ImageThread imageThread = new ImageThread(logoList, mHandler, 803);
						imageThread.start();

					} else if (Integer.valueOf(bean.code) == 2) {

					} else { // 返回消息错误
						CustomView.showDialog(bean.msg, CompititionAddTeamActivity.this);
					}

				} else { // 返回消息错误
					CustomView.showDialog("您的网络不给力！", CompititionAddTeamActivity.this);
				}
			}
		}
	};

	@Override
	public void handleNavTitle() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_add_team);
		context = this;

		team_value = getIntent().getStringExtra("team_value");

		prepareView();
	}

	/**
	 * 初始化布局控件
	 * */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionAddTeamNavLayout);
		mNavLayout.setNavTitle("我的球队");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
		mNavLayout.setNavButtonClickListener(this);

		compititionAddTeamBtn = (Button) findViewById(R.id.compititionAddTeamBtn);
		compititionAddTeamBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});

		mListView = (ListView) findViewById(R.id.compititionAddTeamListView);
		// Created before requestData so that the handler's clear() and the adapter share a list
		// that already exists.
		mSourceList = new ArrayList<Map<String, Object>>();
		adapter = new CompititionAddTeamAdapter(this, mSourceList);
		adapter.setCompiTeamSelAdaInterface(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> item = mSourceList.get(position);
				String is_select = item.get("is_select").toString();
				// Flips "0" to "1" and any other value to "0".
				String mClick = is_select.equals("0") ? "1" : "0";
				item.put("is_select", mClick);
				adapter.notifyDataSetChanged();
				isAllCheck();
			}
		});

		// Must exist before requestData, because the thread is given it and the handler dismisses
		// it.
		mProgress = new MyProgressDialog(this);
		requestData();
	}

	/**
	 * 获取服务器数据请求
	 * */
	private void requestData() {
		url = "m=team&a=my";
		msgWhat = Constans.compititionTeamSelectMsgWhat;
		// 请求参数
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The only parameter is the current user's id, taken from Constans.getUId.
		paramList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", paramList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * 点击确定提交数据
	 * */
	private void submitData() {
		String team_id = "";
		// With ids 3 and 7 ticked, the loop builds "3,7," and the trim below makes it "3,7"; with
		// nothing ticked the result is the empty string.
		for (Map<String, Object> item : mSourceList) {
			if (item.get("is_select").toString().equals("1")) {
				team_id += item.get("team_id").toString() + ",";
			}
		}

		if (team_id.length() > 0) {
			team_id = team_id.substring(0, team_id.length() - 1);
		}
		Intent intent = new Intent();
		intent.putExtra("team_value", team_id);
		// Result code 999 carries the ids under the same "team_value" key that was read in
		// onCreate.
		setResult(999, intent);
		finish();
	}

	/**
	 * Nav: 返回
	 * */
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	/**
	 * Nav: 全选，取消全选
	 * */
	@Override
	public void handleRightNavBtn() {
		// Ticks or clears every row, then swaps the icon and flips allType so the next press does
		// the opposite.
		if (allType.equals("1")) {
			for (int i = 0; i < mSourceList.size(); i++) {
				mSourceList.get(i).put("is_select", "1");
			}
			adapter.notifyDataSetChanged();
			mNavLayout.setRightNavBtn(R.drawable.nav_select_no);
			allType = "2";
		} else if (allType.equals("2")) {
			for (int i = 0; i < mSourceList.size(); i++) {
				mSourceList.get(i).put("is_select", "0");
			}
			adapter.notifyDataSetChanged();
			mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
			allType = "1";
		}
	}

	@Override
	public BaseBean getBeanProperty(String JSONObjectStr) {
		// A null bean reaches the handler as msg.obj, which then shows the network-error dialog.
		if (JSONObjectStr == null) {
			return null;
		}
		return CompTeamSelectListBean.parseCompTeamSelectListBean(JSONObjectStr);
	}

	@Override
	public void onCheckedClick(int position, boolean isCheck) {
		// Only the row at position changes. isCheck is the new state already worked out by the
		// adapter.
		for (int i = 0; i < mSourceList.size(); i++) {
			Map<String, Object> map = mSourceList.get(i);
			if (i == position) {
				map.put("is_select", isCheck ? "1" : "0");
			}
		}
		adapter.notifyDataSetChanged();
		isAllCheck();
	}

	/**
	 * 是否选中所有
	 * */
	private void isAllCheck() {
		// An empty list leaves this true, so it shows the clear-all icon and sets allType to "2".
		boolean isAllCheck = true;
		for (int i = 0; i < mSourceList.size(); i++) {
			Map<String, Object> item = mSourceList.get(i);
			if (item.get("is_select").toString().equals("0")) {
				isAllCheck = false;
				break;
			}
		}
		if (isAllCheck) {
			mNavLayout.setRightNavBtn(R.drawable.nav_select_no);
			allType = "2";
		} else {
			mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
			allType = "1";
		}
	}

}
