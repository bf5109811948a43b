/*
 * Shows the sign-ups of one competition for a chosen round and time state, and lets the user pick
 * up to four of them to group or delete. Each request builds a parameter list, records its code in
 * msgWhat and starts a BaseThread carrying mHandler, the progress dialog and a parser bound to
 * that code. mHandler gets replies on codes 233 (list), 216 (group) and 217 (delete). Any
 * successful group or delete reply calls requestData again. That reload empties listuser,
 * selectmap and the four name labels before fetching the list anew.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.adapter.CompititionMemberGroupAdapter;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionGroupDivideBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.modle.CompititionGroupDivideItemListBean;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 成员分组-赛事
 */
public class CompititionMemberActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		View.OnClickListener {

	/**
	 * Shared by every instance and overwritten by each request; each reply is parsed by the code
	 * its own request was started with.
	 */
	private static int msgWhat;
	/**
	 * Static like msgWhat and rewritten by every request method just before its thread is built,
	 * so it only holds the path of the latest request.
	 */
	private static String url;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	/**
	 * 赛事id
	 */
	private String id;
	/**
	 * Set to this activity in onCreate and used for dialogs and for looking up the user id sent as
	 * mid.
	 */
	private Context context;
	/**
	 * 日期状态
	 */
	private String time1, time2, timevalue;
	/**
	 * The move button gets a click listener, but onClick has no case for it.
	 */
	private Button compititionMemberDelBtn, compititionMemberDivideBtn,
			compititionMemberGroupBtn, compititionMemberMoveBtn;
	private TextView compititionMemberGroupText1, compititionMemberGroupText2,
			compititionMemberGroupText3, compititionMemberGroupText4;
	private LinearLayout roundCompititionMemberLL, compititionMemberBtnLL;
	/**
	 * Spinner labels built from the round extra, e.g. round "3" gives R1, R2, R3.
	 */
	private String[] stringDapter;
	Spinner spinner;
	ArrayAdapter<String> spinnerAdapter;
	ExpandableListView elv;
	CompititionMemberGroupAdapter adapter;
	/**
	 * The adapter is built around this exact list object, so it must be cleared and refilled in
	 * place, never reassigned, or the view stops seeing updates.
	 */
	List<CompititionGroupDivideItemListBean> listuser = new ArrayList<CompititionGroupDivideItemListBean>();
	/**
	 * Maps user id to user name for the checked members, in the order they were checked;
	 * selectMemberListener keeps it at four entries or fewer, and the id keys become m_str.
	 */
	public Map<String, String> selectmap = new LinkedHashMap<String, String>();
	/**
	 * 轮次数
	 */
	private String round, roundvalue;
	TextView tv_time1, tv_time2;
	/**
	 * Runs on the thread that created the activity; every message first dismisses the progress
	 * dialog, then the case is chosen by the request code the thread was given.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			// 设置每组
			case 216:
				BaseBean bean = (BaseBean) msg.obj;
				if (null != bean) {
					if (Integer.valueOf(bean.code) == 1) {
						CustomView.showDialog(bean.msg, context);
						// The reload also clears the current selection and labels, so a grouped
						// set is not left selected.
						requestData();
					}else{
						CustomView.showDialog(bean.msg, context);
					}
				} else
					CustomView.showDialog("您的网络不给力！", context);
				break;
			// 加载报名信息lists
			case 233:
				CompititionGroupDivideBean cgdb = (CompititionGroupDivideBean) msg.obj;
				if (null != cgdb) {
					if (Integer.valueOf(cgdb.code) == 1) {

						// Entries replace the current list, so this is the whole round's list.
						listuser.clear();
						for (int i = 0; i < cgdb.getList().size(); i++) {
							CompititionGroupDivideItemListBean cgdlb = cgdb
									.getList().get(i);
							listuser.add(cgdlb);
						}

						adapter.notifyDataSetChanged();

						// Every group is expanded so all members show without tapping each header.
						for (int i = 0; i < listuser.size(); i++) {
							elv.expandGroup(i);
						}

					} else {
						CustomView.showDialog(cgdb.msg, context);
					}
				} else
					CustomView.showDialog("您的网络不给力！", context);
				break;
			// 删除成员
			case 217:
				BaseBean delbean = (BaseBean) msg.obj;
				if (null != delbean) {
					if (Integer.valueOf(delbean.code) == 1) {
						CustomView.showDialog(delbean.msg, context);
						requestData();
					}else{
						CustomView.showDialog(delbean.msg, context);
					}
					
				} else
					CustomView.showDialog("您的网络不给力！", context);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_member);

		context = this;
		mProgress = new MyProgressDialog(this);
		// All four extras are read as strings; round is parsed later only if it is an integer.
		id = getIntent().getStringExtra("id");
		round = getIntent().getStringExtra("round");
		time1 = getIntent().getStringExtra("time1");
		time2 = getIntent().getStringExtra("time2");
		prepareView();
	}

	private void prepareView() {

		mNavLayout = (NavigationLayout) findViewById(R.id.compititionMemberNavLayout);
		mNavLayout.setNavTitle("成员管理");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		mNavLayout.setNavButtonClickListener(this);

		elv = (ExpandableListView) findViewById(R.id.elv_showCompititionUser);
		tv_time1 = (TextView) findViewById(R.id.tv_compititionMember_time1);
		tv_time2 = (TextView) findViewById(R.id.tv_compititionMember_time2);
		tv_time1.setOnClickListener(this);
		tv_time2.setOnClickListener(this);
		roundCompititionMemberLL = (LinearLayout) findViewById(R.id.roundCompititionMemberLL);
		compititionMemberDelBtn = (Button) findViewById(R.id.compititionMemberDelBtn);
		compititionMemberGroupBtn = (Button) findViewById(R.id.compititionMemberGroupBtn);
		compititionMemberMoveBtn = (Button) findViewById(R.id.compititionMemberMoveBtn);
		compititionMemberDivideBtn = (Button) findViewById(R.id.compititionMemberDivideBtn);
		compititionMemberDelBtn.setOnClickListener(this);
		compititionMemberGroupBtn.setOnClickListener(this);
		compititionMemberDivideBtn.setOnClickListener(this);
		compititionMemberMoveBtn.setOnClickListener(this);
		compititionMemberGroupText1 = (TextView) findViewById(R.id.compititionMemberGroupText1);
		compititionMemberGroupText2 = (TextView) findViewById(R.id.compititionMemberGroupText2);
		compititionMemberGroupText3 = (TextView) findViewById(R.id.compititionMemberGroupText3);
		compititionMemberGroupText4 = (TextView) findViewById(R.id.compititionMemberGroupText4);
		compititionMemberBtnLL = (LinearLayout) findViewById(R.id.compititionMemberBtnLL);
		spinner = (Spinner) findViewById(R.id.compititionMemberSpinner);
		// Spinner position 0 maps to round "1", position 1 to "2", and so on; each choice reloads
		// the list. Android spinners usually report their first selection once laid out, which can
		// trigger one more load after the one at the end of prepareView.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				roundvalue = (position + 1) + "";
				requestData();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Defaults used by the first request: time state 1 and round 1.
		timevalue = "1";
		roundvalue ="1";
		tv_time1.setText(time1);
		tv_time2.setText(time2);
		// When round is not an integer no spinner adapter is set, so roundvalue stays "1".
		if (BaseUtils.isInteger(round)) {
			stringDapter = new String[Integer.parseInt(round)];
			for (int i = 0; i < Integer.parseInt(round); i++) {
				stringDapter[i] = "R" + (i + 1);
			}
			spinnerAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, stringDapter);
			// 将adapter 添加到spinner中
			spinner.setAdapter(spinnerAdapter);
		}
		// Created only once and handed this activity as well as the list and context.
		if (adapter == null)
			adapter = new CompititionMemberGroupAdapter(listuser, context, this);
		elv.setAdapter(adapter);
		roundCompititionMemberLL.setVisibility(View.GONE);

		requestData();
	}

	/**
	 * 加载 报名信息 m=sign&a=lists match_id 赛事id mid 用户id round 轮次 want_time 状态
	 */
	private void requestData() {
		// Clearing before the request means stale rows, selections and name labels vanish while
		// the new list loads, and a failed load leaves the screen empty.
		listuser.clear();
		adapter.notifyDataSetChanged();
		selectmap.clear();
		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		// url and msgWhat are set before the thread is built because both are handed to it.
		url = "m=sign&a=lists";
		msgWhat = 233;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("round", roundvalue));
		pairsList.add(new BasicNameValuePair("want_time", timevalue));
		// 启动
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		// The parser is bound to 233 here, so later changes to msgWhat by other requests don't
		// change how this reply is parsed.
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	/**
	 * 设置每组m=match&a=group
	 * 赛事id，user ID， 轮次，状态，m_str报名人员user id按顺序用逗号分割
	 */
	private void requestGroup() {
		// Selected ids are joined with a trailing comma that is then cut, e.g. 12 and 7 give
		// "12,7". Their order follows the order they were checked.
		String selectuserid = "";
		for (Map.Entry<String, String> entry : selectmap.entrySet()) {
			String key = entry.getKey();
			selectuserid += key + ",";
		}
		// With nothing selected a dialog is shown and no request is sent.
		if(selectuserid.equals("")){
			CustomView.showDialog("请选择设置分组的成员，每组最多为四个", context);
			return;
		}
		// Cuts the final comma, e.g. "12,7," becomes "12,7".
		selectuserid = selectuserid.substring(0, selectuserid.length() - 1);
		
		url = "m=match&a=group";
		msgWhat = 216;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("round", roundvalue));
		pairsList.add(new BasicNameValuePair("want_time", timevalue));
		pairsList.add(new BasicNameValuePair("m_str", selectuserid));
		// 启动
		baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	/**
	 * 删除成员 m=match&a=del_member
	 * match_id 赛事id
	 * mid 用户id
	 * round 轮数
	 * m_str 参加者user_id，按“，”分割
	 */
	private void requestDel() {
		// Same id joining as requestGroup: selected keys in check order, comma separated, with the
		// last comma cut.
		String selectuserid = "";
		for (Map.Entry<String, String> entry : selectmap.entrySet()) {
			String key = entry.getKey();
			selectuserid += key + ",";
		}
		if(selectuserid.equals("")){
			CustomView.showDialog("请选择要删除的会员", context);
			return;
		}
		selectuserid = selectuserid.substring(0, selectuserid.length() - 1);
		
		url = "m=match&a=del_member";
		msgWhat = 217;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("round", roundvalue));
		// Unlike list and group requests, no want_time is sent, so deletion ignores the time tab.
		pairsList.add(new BasicNameValuePair("m_str", selectuserid));
		// 启动
		baseThread = new BaseThread(mHandler, mProgress, url, "GET", pairsList,
				msgWhat, true);

		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.compitition_group_divide, menu);
		return true;
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {

		Intent intent = new Intent();
		intent.setClass(this, CompitionMemberAddActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);

	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// Parses with whatever code the latest request stored in the shared msgWhat; threads
		// started here use beanListener instead, which fixes the code per request.
		return parseBean(msgWhat, json);
	}

	/**
	 * A null reply gives a null bean, which the handler cases show as a network failure dialog.
	 */
	private BaseBean parseBean(int what, String json) {
		if (null == json)
			return null;
		switch (what) {
		// Only the list request (233) has its own bean type; group (216) and delete (217) replies
		// hold only code and msg, so they use BaseBean.
		case 233:
			return CompititionGroupDivideBean.parseCompititionGroupDivideBean(json);
		default:
			return BaseBean.parseBaseBean(json);
		}
	}

	/**
	 * Captures what as a final value so each thread keeps the code it was started with even when
	 * msgWhat is rewritten.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(what, json);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both tabs are first reset to their inactive look, then the tapped one is styled as
		// active, so only one tab ever looks selected.
		case R.id.tv_compititionMember_time1:
			// 设置左边区域的背景和字体颜色
			tv_time1.setBackgroundResource(R.drawable.submenu_left_background);
			tv_time1.setTextColor(getResources().getColor(R.color.gray_text));
			// 设置右边区域的背景和字体颜色
			tv_time2.setBackgroundResource(R.drawable.submenu_right_background);
			tv_time2.setTextColor(getResources().getColor(R.color.gray_text));

			tv_time1.setBackgroundResource(R.drawable.submenu_left_active);
			tv_time1.setTextColor(getResources().getColor(R.color.white));
			// Time state "1" goes with the left tab and "2" with the right, and each switch
			// reloads the list.
			timevalue = "1";
			requestData();
			break;

		case R.id.tv_compititionMember_time2:
			// 设置左边区域的背景和字体颜色
			tv_time1.setBackgroundResource(R.drawable.submenu_left_background);
			tv_time1.setTextColor(getResources().getColor(R.color.gray_text));
			// 设置右边区域的背景和字体颜色
			tv_time2.setBackgroundResource(R.drawable.submenu_right_background);
			tv_time2.setTextColor(getResources().getColor(R.color.gray_text));

			tv_time2.setBackgroundResource(R.drawable.submenu_right_active);
			tv_time2.setTextColor(getResources().getColor(R.color.white));
			timevalue = "2";
			requestData();
			break;
		case R.id.compititionMemberDelBtn:
			requestDel();
			break;
		case R.id.compititionMemberGroupBtn:
			requestGroup();
			break;
		// The divide button sends the same group request as the group button.
		case R.id.compititionMemberDivideBtn:
			requestGroup();
			break;
		default:
			break;
		}
	}

	/**
	 * 选中成员
	 */
	public boolean selectMemberListener(String userid, String username,
			boolean check) {
		// Returns false only when a fifth member is rejected; otherwise true, whether checking or
		// unchecking.
		boolean result = false;
		// The button bar appears on every call, even when the check is rejected.
		compititionMemberBtnLL.setVisibility(View.VISIBLE);
		if (check) {
			// An id already in the map only has its name replaced, so a repeated check keeps the
			// count unchanged. With four held, a fifth id makes the size 5, so it is removed again
			// and the limit dialog is shown.
			selectmap.put(userid, username);
			if(selectmap.size()>4){
				selectmap.remove(userid);
				CustomView.showDialog("设置分组的成员，每组最多为四个", context);
				return result;
			}
		} else {
			// Removing an id that is not in the map does nothing.
			selectmap.remove(userid);
		}
		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		// Labels are refilled in check order: the first entry fills text 1, the second text 2, up
		// to four, since the map never holds more.
		int index = 0;
		for (Map.Entry<String, String> entry : selectmap.entrySet()) {
			index++;
			String value = entry.getValue();
			if (index == 1)
				compititionMemberGroupText1.setText(value);
			if (index == 2)
				compititionMemberGroupText2.setText(value);
			if (index == 3)
				compititionMemberGroupText3.setText(value);
			if (index == 4)
				compititionMemberGroupText4.setText(value);
		}
		result = true;
		return result;
	}

}
