/*
 * Manages the members of one competition. It loads them grouped by the round picked in a spinner
 * and the time slot picked from two tabs, shows them in an expandable list, and lets the user tick
 * up to four members to delete or put into one group. Every server call runs on a BaseThread that
 * is given the shared Handler, the progress dialog and a msg.what code, and the handler dismisses
 * the dialog and branches on that code. requestData clears the list and the selection before each
 * fetch, and a successful delete or grouping calls it again so the view reloads.
 */
package com.calnedor.mc_golf.activities.compitition;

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

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.adapter.CompititionMemberGroupAdapter;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionGroupDivideBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.modle.CompititionGroupDivideItemListBean;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionMemberActivity extends BaseActivity implements

NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,View.OnClickListener{

	/**
	 * Round count from the launching Intent; it sizes the spinner only when it parses as an
	 * integer.
	 */
	private String round;
	private String id;
	private LinearLayout roundCompititionMemberLL;
	private Context context;
	private Button compititionMemberDelBtn;
	private Button compititionMemberMoveBtn;
	private Button compititionMemberGroupBtn;
	private TextView compititionMemberGroupText1;
	private TextView compititionMemberGroupText2;
	private TextView compititionMemberGroupText3;
	private TextView compititionMemberGroupText4;
	private LinearLayout compititionMemberBtnLL;
	/**
	 * Static, so the endpoint and code of the latest request are shared by every instance of this
	 * screen, not kept per screen.
	 */
	private static String url;
	/**
	 * Code of the most recently started request; getBeanProperty reads it to choose a parser.
	 */
	private static int msgWhat;
	

	/**
	 * The same list instance is handed to the adapter, so any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	List<CompititionGroupDivideItemListBean> listuser = new ArrayList<>();
	TextView tv_time1;
	TextView tv_time2;
	private String time1;
	private String time2;
	CompititionMemberGroupAdapter adapter;
	ExpandableListView elv;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	Spinner spinner;
	ArrayAdapter<String> spinnerAdapter;
	private String timevalue;
	
	/**
	 * Selected members keyed by the id sent to the server, with the display text shown in the four
	 * slots; capped at four by selectMemberListener.
	 */
	public Map<String,String> selectmap = new HashMap<String,String>();
	private Button compititionMemberDivideBtn;
	private String roundvalue;
	private String[] stringDapter;
	
	
	/**
	 * Runs on the main thread; the progress dialog is dismissed first, whatever the result.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what)
			{
			case Constans.compititionJifenSignListMsgWhat:
					CompititionGroupDivideBean bean = (CompititionGroupDivideBean) msg.obj;
					if (bean != null)
					{
						// The reply's code is read as an integer and only 1 counts as success; any
						// other value shows the server's own message.
						if (Integer.valueOf(bean.code) == 1)
						{
							
							// Items are appended to listuser, which requestData emptied before the
							// fetch, so the list holds exactly this reply.
							for (int i = 0; i < bean.getList().size(); i++)
							{
								CompititionGroupDivideItemListBean listbean = bean.getList().get(i);
								listuser.add(listbean);
							}
							adapter.notifyDataSetChanged();
							// Every group is expanded so all members are visible without tapping.
							for (int i = 0; i < listuser.size(); i++) {
								elv.expandGroup(i);
							}
						}else {
							CustomView.showDialog(bean.msg, context);
						}
					}else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
			case Constans.compititionMemberDelMsgWhat:
				BaseBean beans = (BaseBean) msg.obj;
					if (beans != null)
					{
						if (Integer.valueOf(beans.code) == 1)
						{
							CustomView.showDialog(beans.msg, context);
							// Reloading also clears the old selection and the four name slots.
							requestData();
							
						}else {
							CustomView.showDialog(beans.msg, context);
						}
					}else {
						CustomView.showDialog("您的网络不给力！", context);
					}
				break;
				case Constans.compititionSetMemberGroupMsgWhat:
				BaseBean base  = (BaseBean) msg.obj;
					if (base != null)
					{
						if (Integer.valueOf(base.code) == 1)
						{
							CustomView.showDialog(base.msg, context);
							requestData();
							
						}else {
							CustomView.showDialog(base.msg, context);
						}
					}else {
						CustomView.showDialog("您的网络不给力！", context);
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
		setContentView(R.layout.activity_compitition_member);
		context = this;
		mProgress = new MyProgressDialog(this);
		// The match id is sent as match_id in every request and passed on to the add-member
		// screen.
		id = getIntent().getStringExtra("id");
		round = getIntent().getStringExtra("round");
		time1 = getIntent().getStringExtra("time1");
		time2 = getIntent().getStringExtra("time2");
		prepareView();
	}

	private void prepareView()
	{
	mNavLayout = (NavigationLayout) findViewById(R.id.compititionMemberNavLayout);
	mNavLayout.setNavTitle("成员管理");

	mNavLayout.hideNavBtn(false, false);//左，右
	mNavLayout.setLeftNavBtn(R.drawable.nav_back);
	mNavLayout.setRightNavBtn(R.drawable.nav_add);
	mNavLayout.setNavButtonClickListener(this);

	elv = (ExpandableListView) this.findViewById(R.id.elv_showCompititionUser);
	tv_time1 = (TextView) this.findViewById(R.id.tv_compititionMember_time1);
	tv_time2 = (TextView) this.findViewById(R.id.tv_compititionMember_time2);

	
	
	tv_time1.setOnClickListener(this);
	tv_time2.setOnClickListener(this);
	
	roundCompititionMemberLL = (LinearLayout) this.findViewById(R.id.roundCompititionMemberLL);
	
	//删除，分组，分轮
	compititionMemberDelBtn = (Button) this.findViewById(R.id.compititionMemberDelBtn);
	compititionMemberGroupBtn = (Button) this.findViewById(R.id.compititionMemberGroupBtn);
	compititionMemberMoveBtn = (Button) this.findViewById(R.id.compititionMemberMoveBtn);
	compititionMemberDivideBtn = (Button) this.findViewById(R.id.compititionMemberDivideBtn);
	
	
	compititionMemberDelBtn.setOnClickListener(this);
	compititionMemberGroupBtn.setOnClickListener(this);
	compititionMemberDivideBtn.setOnClickListener(this);
	compititionMemberMoveBtn.setOnClickListener(this);
	
	//选中的分组的members
	compititionMemberGroupText1 = (TextView) this.findViewById(R.id.compititionMemberGroupText1);
	compititionMemberGroupText2 = (TextView) this.findViewById(R.id.compititionMemberGroupText2);
	compititionMemberGroupText3 = (TextView) this.findViewById(R.id.compititionMemberGroupText3);
	compititionMemberGroupText4 = (TextView) this.findViewById(R.id.compititionMemberGroupText4);
	
	
	
	compititionMemberBtnLL = (LinearLayout) this.findViewById(R.id.compititionMemberBtnLL);
	
	spinner = (Spinner) this.findViewById(R.id.compititionMemberSpinner);
	spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
			// Spinner positions are zero-based while rounds start at 1: picking "R2" gives
			// position 1 and roundvalue "2", and the list is refetched.
			roundvalue = position + 1 + "";
			requestData();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	});
	
	
	// Defaults to the first time slot and first round until a tab or spinner entry is picked.
	timevalue = "1";
	roundvalue = "1";
	//设置时间显示
	tv_time1.setText(time1);
	tv_time2.setText(time2);
	// For round "3" this builds the entries R1, R2, R3; when round is not an integer the spinner
	// stays empty and roundvalue keeps "1".
	if (BaseUtils.isInteger(round)) {
		stringDapter = new String[Integer.parseInt(round)];
		for (int i = 0; i < Integer.parseInt(round); i++) {
			stringDapter[i] = "R" + (i+1);
		}
		spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stringDapter);
		spinner.setAdapter(spinnerAdapter);
	}
	
	
	
	
	// The adapter gets this activity as well as the list.
	if (adapter == null) {
		adapter = new CompititionMemberGroupAdapter(listuser,context,this);
	}
	elv.setAdapter(adapter);
	
	
	// The round row is hidden in every case.
	roundCompititionMemberLL.setVisibility(View.GONE);
	// With a non-empty round spinner, its initial selection triggers the first load.
	if (spinnerAdapter == null || spinnerAdapter.isEmpty()) {
		requestData();
	}
	
	}

	
	
	//显示数据
	private void requestData()
	{
		// The list and the selection are cleared before the request goes out, so old rows are gone
		// while it runs.
		listuser.clear();
		adapter.notifyDataSetChanged();
		selectmap.clear();
		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		url = "m=sign&a=lists";
		msgWhat = Constans.compititionJifenSignListMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("match_id", id));
		// mid is the current user's id as returned by Constans.getUId.
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("round", roundvalue));
		params.add(new BasicNameValuePair("want_time", timevalue));
		 // BaseThread is given the handler, the dialog and msgWhat; each request also gets its own
		 // listener that remembers its code.
		 baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		 baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
	
	//分组
	private void requestGroup()
	{
		
		// Selected ids are joined with commas in HashMap order, which is not the order of
		// selection; the order of m_str is not fixed.
		String memberStr = "";
		for(Map.Entry<String,String> entry:selectmap.entrySet()){
            memberStr = memberStr + entry.getKey() + ",";
        }
		if (memberStr.equals("")) {
			
			CustomView.showDialog("请选择设置分组的成员，每组最多为四个", context);
		}else {
			
			// Drops the trailing comma: ids "7" and "12" give "7,12," and then "7,12".
			memberStr = memberStr.substring(0, memberStr.length() - 1);
			
			url = "m=match&a=group";
			msgWhat = Constans.compititionSetMemberGroupMsgWhat;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("match_id", id));
			params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			params.add(new BasicNameValuePair("round", roundvalue));
			params.add(new BasicNameValuePair("want_time", timevalue));
			params.add(new BasicNameValuePair("m_str", memberStr));
			 baseThread = new BaseThread(mHandler, mProgress, url, "post", params, msgWhat, true);
			 baseThread.setThreadBeanListener(beanListener(msgWhat));
			baseThread.start();
		}
		
		
		
	}
	
	//删除
	private void requestDel()
	{
		// Builds the same comma list as requestGroup; the delete request sends no want_time.
		String memberStr = "";
		for(Map.Entry<String,String> entry:selectmap.entrySet()){
            memberStr = memberStr + entry.getKey() + ",";
        }
		if (memberStr.equals("")) {
			
			CustomView.showDialog("请选择要删除的会员", context);
		}else {
			
			memberStr = memberStr.substring(0, memberStr.length() - 1);
			
			url = "m=match&a=del_member";
			msgWhat = Constans.compititionMemberDelMsgWhat;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("match_id", id));
			params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			params.add(new BasicNameValuePair("round", roundvalue));
			params.add(new BasicNameValuePair("m_str", memberStr));
			 baseThread = new BaseThread(mHandler, mProgress, url, "GET", params, msgWhat, true);
			 baseThread.setThreadBeanListener(beanListener(msgWhat));
			baseThread.start();
		}
		
	}
	
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.compitition_group_divide, menu);
		return true;
	}

	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Opens the add-member screen for this match.
		Intent it = new Intent();
		it.setClass(this, CompitionMemberAddActivity.class);
		it.putExtra("id", id);
		startActivity(it);
	}

	@Override
	public BaseBean getBeanProperty(String content) {
		// Parses with whichever code was set last; requests started here attach their own listener
		// from beanListener instead.
		return parseBean(msgWhat, content);
	}

	private BaseBean parseBean(int what, String content) {
		if(content == null){
			return null;
		}
		BaseBean bean = null;
		// The parser is chosen from the msgWhat the reply's own request was started with. A null
		// body returns null, which the handler reports as a network failure.
		switch (what)
		{
		
		case Constans.compititionJifenSignListMsgWhat:
			bean = CompititionGroupDivideBean.parseCompititionGroupDivideBean(content);
			break;
			
		default:
			bean = BaseBean.parseBaseBean(content);//分组、删除
			break;
		}
		return bean;
	}

	/**
	 * The captured what keeps a reply tied to the parser of the request that produced it, even if
	 * msgWhat has since been changed by a newer request.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String content) {
				return parseBean(what, content);
			}
		};
	}

	



	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
		case R.id.tv_compititionMember_time1:
			// Both tabs are reset to inactive first, then the tapped one is styled as active, so
			// exactly one tab looks selected.
			tv_time1.setBackgroundResource(R.drawable.submenu_left_background);
			tv_time1.setTextColor(getResources().getColor(R.color.gray_text));
			tv_time2.setBackgroundResource(R.drawable.submenu_right_background);
			tv_time2.setTextColor(getResources().getColor(R.color.gray_text));
			
			tv_time1.setBackgroundResource(R.drawable.submenu_left_active);
			tv_time1.setTextColor(getResources().getColor(R.color.white));
			// Switching the slot refetches for the current round.
			timevalue = "1";

			requestData();
			break;
		case R.id.tv_compititionMember_time2:
			tv_time1.setBackgroundResource(R.drawable.submenu_left_background);
			tv_time1.setTextColor(getResources().getColor(R.color.gray_text));
			tv_time2.setBackgroundResource(R.drawable.submenu_right_background);
			tv_time2.setTextColor(getResources().getColor(R.color.gray_text));
			tv_time2.setBackgroundResource(R.drawable.submenu_right_active);
			tv_time2.setTextColor(getResources().getColor(R.color.white));
			timevalue = "2";

			//显示数据
			requestData();
			break;
		// The divide and group buttons both send the same grouping request.
		case R.id.compititionMemberDivideBtn://分组
			requestGroup();
			break;
		case R.id.compititionMemberDelBtn://删除
			requestDel();
			break;
		case R.id.compititionMemberGroupBtn://分组
			requestGroup();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles one member being ticked (isJiaQi true) or unticked, then redraws the four slots;
	 * returns false only when an add is refused.
	 */
	public boolean selectMemberListener(String id,String value,boolean isJiaQi) {
		// The action bar is shown on any tick or untick, even when the selection ends up empty.
		compititionMemberBtnLL.setVisibility(View.VISIBLE);
		if (isJiaQi) {
			// put is tried first: an id already present only replaces its value and keeps the
			// size, but a fifth new id makes the size 5 and is removed again at once.
			selectmap.put(id, value);
			if (selectmap.size()>4) {
				selectmap.remove(id);
				CustomView.showDialog("设置分组的成员，每组最多为四个", context);
				return false;
			}
		}else {
			selectmap.remove(id);
		}
		// All four slots are blanked before refilling, so a removed member does not stay on
		// screen.
		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		int i = 0;
		// The i-th entry in map order fills slot i; with at most four entries no entry is left
		// without a slot.
		for (Map.Entry<String, String> entity: selectmap.entrySet()){
			i++;
			String mapvalue = entity.getValue();
			if (i==1) {
				compititionMemberGroupText1.setText(mapvalue);
			}
			if (i==2) {
				compititionMemberGroupText2.setText(mapvalue);
			}
			if (i==3) {
				compititionMemberGroupText3.setText(mapvalue);
			}
			if (i==4) {
				compititionMemberGroupText4.setText(mapvalue);
			}
		}
		return true;
	}
}
