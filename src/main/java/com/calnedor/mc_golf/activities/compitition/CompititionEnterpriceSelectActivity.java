/*
 * Lets the user pick one of their companies (called teams in the code) before starting a
 * competition, and lets them add a new company. On creation it reads type_id from the intent and
 * sends a GET through BaseThread; getBeanProperty, registered as the thread's listener, turns the
 * JSON into a bean and mHandler fills mSourceList, which the adapter displays. Row taps and
 * checkbox clicks both leave exactly one row marked is_select=1, and the launch button checks that
 * row has at least 8 members before opening CompititionAddActivity with type_id and team_id. The
 * static url and msgWhat fields are shared state: each request sets them before its thread starts,
 * and parsing branches on whichever value is current.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyCreateActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompEnterpriceSelectListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发起比赛--选择企业
 * 
 *
 */
//发起比赛--选择企业
public class CompititionEnterpriceSelectActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, 
																					UploadThread.ImageThreadBeanListener, PopupEnterpriceAddView.PopupEnterpriceAddViewInterface, CompititionEnterpriceSelectAdapter.CompititionEnterpriceSelectAdapterInterface{
	/** 顶部导航栏 */
	private NavigationLayout mNavLayout;
	/** 创建企业Btn */
	private Button mTeamAddBtn;
	/** 发起比赛Btn */
	private Button mCompiAddBtn;
	/** 信息LinearLayout */
	private LinearLayout mInfoLL;
	/** ListView */
	private ListView mListView;
	/** 适配器 */
	private CompititionEnterpriceSelectAdapter adapter;
	/** 数据源 */
	private List<Map<String, Object>> mSourceList;
	/** 网络请求对象 */
	private BaseThread baseThread;
	/** 网络等待框 */
	private MyProgressDialog mProgress;
	/** 网络请求参数参数 */
	private static String url;
	/** datahandler信息标识 */
	private static int msgWhat;
	private Context context;
	private PopupWindow popWin;
	
	/** 赛事类型ID */
	private String type_id;
	/** 选定的球队ID */
	private String team_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_enterprice_select);
		context=this;
		
		// May be null when the caller sends no extra; it is only forwarded unchanged to
		// CompititionAddActivity.
		type_id = getIntent().getStringExtra("type_id");
		
		prepareView();
	}
	
	private void prepareView(){
		//设置头部导航栏
		mNavLayout=(NavigationLayout)findViewById(R.id.compititionEnterpriceSelectNavLayout);
		//标题栏
		mNavLayout.setNavTitle("选择企业");
		//隐藏标题栏导航按钮
		mNavLayout.hideNavBtn(false, false);
		//显示左边导航按钮
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		//显示右边导航按钮
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		//扩展NavButtonClickListener
		mNavLayout.setNavButtonClickListener(this);
		
		// 创建企业Btn
		mTeamAddBtn = (Button) findViewById(R.id.compititionEnterpriceSelectAddBtn);
		mTeamAddBtn.setOnClickListener(new BtnClickListener());
		
		// 发起比赛Btn
		mCompiAddBtn = (Button) findViewById(R.id.compititionEnterpriceSelectCompiAddBtn);
		mCompiAddBtn.setOnClickListener(new BtnClickListener());
		
		// 创建企业信息LL
		mInfoLL = (LinearLayout) findViewById(R.id.compititionEnterpriceSelectInfoLL);
		
		//设置ListView属性
		mListView = (ListView) findViewById(R.id.compititionEnterpriceSelectListView);
		// The adapter keeps this same list object, so every later change must mutate it in place
		// (clear, add, put) and be followed by notifyDataSetChanged; assigning a new list here
		// would leave the adapter showing the old one.
		mSourceList = new ArrayList<Map<String, Object>>();
		adapter = new CompititionEnterpriceSelectAdapter(this, mSourceList);
		adapter.setCompititionEnterpriceSelectAdapterInterface(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every row first, so a tap moves the single selection rather than adding a
				// second one.
				for(int i=0;i<mSourceList.size();i++){
					mSourceList.get(i).put("is_select", 0);
				}
				mSourceList.get(position).put("is_select", 1);
				adapter.notifyDataSetChanged();
			}
			
		});
		
		mProgress = new MyProgressDialog(this);
		requestData();
	}
	
	private void requestData() {
		
		/** 当前登陆用户所在公司 - 用户的队伍 */
		url = "m=com&a=my";
		msgWhat = Constans.compititionEnterpriceSelectMsgWhat;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// mid is the logged-in user's id.
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * 检查球队参与人数，发起比赛
	 */
	private void handleCompiAdd(){
		boolean is_team_selected = false;
		// Looks at every row, but since selection is kept single only the one row with is_select
		// equal to 1 sets team_id and goes through the member check.
		for(Map<String, Object> item : mSourceList){
			if(item.get("is_select").toString().equals("1")){
				is_team_selected = true;
				team_id = item.get("id").toString();
				String team_member_count = item.get("member_count").toString();
				// A non-numeric or missing-number member_count is rejected with the same toast as
				// a small team; for example "7" stops here, while "8" passes on to the launch.
				if(BaseUtils.isInteger(team_member_count)){
					if(Integer.parseInt(team_member_count)<8){
						Toast.makeText(CompititionEnterpriceSelectActivity.this, "必须要有8名成员才能发起赛事！", Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					Toast.makeText(CompititionEnterpriceSelectActivity.this, "必须要有8名成员才能发起赛事！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		// Reached with no row selected only when every is_select is 0, such as right after a
		// reload, so the user is asked to choose first.
		if(is_team_selected)
		{
			Intent compititionAddIntent = new Intent();
			compititionAddIntent.setClass(CompititionEnterpriceSelectActivity.this, CompititionAddActivity.class);
			compititionAddIntent.putExtra("type_id", type_id);
			compititionAddIntent.putExtra("team_id", team_id);
			startActivityForResult(compititionAddIntent, 0);
		}else{
			Toast.makeText(CompititionEnterpriceSelectActivity.this, "请先选择球队！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both child activities are started with request code 0, so only the result code is
		// checked: 999 reloads the company list, 9999 closes this screen and reports 99 to its own
		// caller.
		if(resultCode==999)
		{
			requestData();
		}
		else if(resultCode==9999){
			setResult(99, new Intent());
			finish();
		}
	}
	
	/**
	 * 处理企业添加Btn
	 * */
	private void handleEnterpriceAddBtn()
	{
		Intent intent=new Intent();
		intent.setClass(this, CompanyCreateActivity.class);
		// Uses the same request code as the competition screen; its outcome is handled by the
		// resultCode checks in onActivityResult.
		startActivityForResult(intent, 0);
	}
	
	private class BtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//创建企业
			case R.id.compititionEnterpriceSelectAddBtn:
				handleEnterpriceAddBtn();
				break;
			//发起比赛
			case R.id.compititionEnterpriceSelectCompiAddBtn:
				handleCompiAdd();
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		handleEnterpriceAddBtn();
	}

	@Override
	public void handleNavTitle() {
		
	}
	
	/**
	 * handler发送信息
	 * 
	 * */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean bean;
			switch (msg.what) {
			/** 选择企业 */
			case Constans.compititionEnterpriceSelectMsgWhat: {
				// Dismissed before any branch so the waiting dialog closes on success, on server
				// error and on a null bean alike.
				mProgress.dismiss();
				
				CompEnterpriceSelectListBean bean206 = (CompEnterpriceSelectListBean) msg.obj;
				if (bean206 != null)
				{
					// Code 1 carries the list, code 2 hides the info area without touching the
					// current rows, and any other code shows the server's message.
					if (Integer.valueOf(bean206.code) == 1)
					{
						mInfoLL.setVisibility(LinearLayout.VISIBLE);
						// Clearing first keeps a reload from duplicating rows; every rebuilt row
						// starts with is_select 0, so a previous selection is dropped.
						mSourceList.clear();
						List<Map<String, Object>> source = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < bean206.getList().size(); i++) {
							CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean msgItemBean = bean206.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", msgItemBean.getId());
							// The bean's homepage value is stored under "license", mirroring the
							// submit callback, which sends license as homepage.
							map.put("license", msgItemBean.getHomepage());
							map.put("tel", msgItemBean.getTel());
							map.put("name", msgItemBean.getName());
							map.put("is_select",0);
							map.put("member_count", msgItemBean.getMember_count());
							mSourceList.add(map);
						}
						adapter.notifyDataSetChanged();
					} 
					else if(Integer.valueOf(bean206.code)==2){
						mInfoLL.setVisibility(LinearLayout.GONE);
					}
					else 
					{
						CustomView.showDialog(bean206.msg, CompititionEnterpriceSelectActivity.this);
					}
				}
				else
				{
					CustomView.showDialog("您的网络不给力！", CompititionEnterpriceSelectActivity.this);
				}
				break;
			}
			/** 添加企业 */
			case Constans.compititionEnterpriceAddMsgWhat: {
				bean = (BaseBean) msg.obj;
				if (bean != null) {
					// On success the dialog is left open for the follow-up list request, whose
					// handler case dismisses it.
					if (Integer.valueOf(bean.code) == 1) {
						
						Toast.makeText(CompititionEnterpriceSelectActivity.this, bean.msg, Toast.LENGTH_LONG).show();
						requestData();
					} else {
						mProgress.dismiss();
						CustomView.showDialog(bean.msg, CompititionEnterpriceSelectActivity.this);
					}
				} else {
					mProgress.dismiss();
					CustomView.showDialog("您的网络不给力！", CompititionEnterpriceSelectActivity.this);
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * 转换BaseBean类（方式1）
	 * 
	 * */
	@Override
	public BaseBean getBeanProperty(String jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		// 请求数据分类
		BaseBean bean;
		// Relies on the shared static msgWhat: if a second request changed it before this reply
		// was parsed, the reply would go to the other request's parser.
		switch (msgWhat) {
		case Constans.compititionEnterpriceSelectMsgWhat:
			bean = CompEnterpriceSelectListBean.parseComListBean(jsonObj);
			break;
		case Constans.compititionEnterpriceAddMsgWhat:
			bean = BaseBean.parseBaseBean(jsonObj);
			break;
		default:
			bean = BaseBean.parseBaseBean(jsonObj);
			break;
		}
		return bean;
	}
	
	/**create popwindow related function start*/
	@Override
	public void onPopupEnterpriceAddViewCancelBtnClick() {
		popWin.dismiss();
	}
	
	@Override
	public void onPopupEnterpriceAddViewSubmitBtnClick(String name,
			String license, String tel, Map<String, String> comInfo) {
		popWin.dismiss();
		
		// The user id travels both in the URL and again in the form fields below.
		url = "m=com&a=add&mid=" + Constans.getUId(context);
		msgWhat = Constans.compititionEnterpriceAddMsgWhat;
		
		/** 
		 * params:
		 * mid 用户id，province_id 用户所在省份ID（必不为空），city_id 用户所在城市ID（必不为空），
		 * fullname 企业全名，name 企业名，tel 电话，homepage 营业执照，contents 企业介绍 
		 */
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", Constans.getUId(context));
		params.put("name", name);
		params.put("homepage", license);
		params.put("tel", tel);
		// province_id is a fixed value; city_id comes from the saved local_city_id preference and
		// falls back to a fixed default when that key is absent.
		params.put("province_id", "1153");
		params.put("city_id", MyApplication.globalSPF.getString("local_city_id", "1168"));
		params.put("fullname", name);
		// fullname repeats the short name and contents is a fixed text, so the popup only supplies
		// name, license and tel.
		params.put("contents", "intro");
		/**
		 * logo
		 * */
		Map<String, File> files = new HashMap<String, File>();
		// The logo is always read from the fixed PHOTO_1.jpg path under Constans.DIR_IMAGE and
		// sent under the "logo" field.
		String fullFileNameMain = Constans.DIR_IMAGE + "PHOTO_1" + ".jpg";
		File fileMain = new File(fullFileNameMain);
		files.put("logo", fileMain);
		
		// 上传
		UploadThread upload = new UploadThread(mHandler, mProgress, url, params, files, msgWhat);
		upload.setThreadBeanListener(this);
		upload.start();
		
	}

	@Override
	public void onItemClicked(int position) {
		// Called by the adapter when a row's checkbox is clicked; it applies the same
		// single-selection rule as a row tap.
		for(int i=0;i<mSourceList.size();i++){
			Map<String, Object> item = mSourceList.get(i);
			if(i==position)
			{
				item.put("is_select", 1);
			}else{
				item.put("is_select", 0);
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**create popwindow related function end*/

}
