/*
 * Shows the user's enterprises, fetched from the server, as a single-choice list and opens
 * CompititionAddActivity with the chosen row. requestData starts a BaseThread with request code
 * 206. The thread calls getBeanProperty to parse the JSON according to msgWhat, then posts the
 * bean to mHandler, which rebuilds mSourceList and refreshes the adapter. Selection lives as an
 * "is_select" flag inside each row map, and both row taps and checkbox taps set it. A popup submit
 * uploads a new enterprise under code 207, and success triggers the same refetch.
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
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompEnterpriceSelectListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.sliding.right.CompanyCreateActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择企业
 */
public class CompititionEnterpriceSelectActivity extends BaseActivity
		implements NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener,
		PopupEnterpriceAddView.PopupEnterpriceAddViewInterface,
		CompititionEnterpriceSelectAdapter.CompititionEnterpriceSelectAdapterInterface {

	private NavigationLayout mNavLayout;
	private Button mTeamAddBtn;
	private LinearLayout mInfoLL; //显示内容布局
	private Button mCompiAddBtn;
	private ListView mListView;
	private CompititionEnterpriceSelectAdapter adapter; //列表


	
	private List<Map<String, Object>> mSourceList; //列表数据源
	private PopupWindow popWin;  //新增企业浮动框
	private MyProgressDialog mProgress;
	/**
	 * Static, so shared by every instance of this activity. It is assigned right before each
	 * request thread starts.
	 */
	private static String url;  //请求链接
	/**
	 * getBeanProperty reads this to pick a parser, so it must hold the code of the request in
	 * flight.
	 */
	private static int msgWhat; //请求类型
	private BaseThread baseThread; 
	private Context context;
	/**
	 * Forwarded unchanged to CompititionAddActivity. It is null when the launching intent carries
	 * no "type_id" extra.
	 */
	private String type_id;  //赛事类型ID
	/**
	 * Filled from the "id" of the selected row in handleCompiAdd just before launching the next
	 * page.
	 */
	private String team_id;  //选中的球队ID
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_enterprice_select);
		
		context = this;
		
		Intent intent = getIntent();
		//获取赛事类型ID
		type_id  = intent.getStringExtra("type_id");
		prepareView();
	}
	
	/**
	 * 初始化界面
	 */
	private void prepareView(){
		
		//设置标题栏
		mNavLayout = (NavigationLayout)findViewById(R.id.compititionEnterpriceSelectNavLayout); 
		mNavLayout.setNavTitle("选择企业");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		mNavLayout.setNavButtonClickListener(this);
		
		// 新增企业按钮
		mTeamAddBtn =(Button)findViewById(R.id.compititionEnterpriceSelectAddBtn);
		mTeamAddBtn.setOnClickListener(new BtnClickListener());

		// 发起比赛按钮
		mCompiAddBtn =(Button)findViewById(R.id.compititionEnterpriceSelectCompiAddBtn);
		mCompiAddBtn.setOnClickListener(new BtnClickListener());
		
		mInfoLL = (LinearLayout)findViewById(R.id.compititionEnterpriceSelectInfoLL);
		
		//列表相关赋值
		mListView = (ListView)findViewById(R.id.compititionEnterpriceSelectListView);
		mSourceList   = new ArrayList<Map<String,Object>>();
		adapter = new CompititionEnterpriceSelectAdapter(this,mSourceList);
		adapter.setCompititionEnterpriceSelectAdapterInterface(this);
		mListView.setAdapter(adapter);
		// Clears every flag and then sets the tapped row, so at most one row is ever selected.
		// This matches onItemClicked, which handles checkbox taps.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				for (int i = 0; i < mSourceList.size(); i++) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) mSourceList.get(i);
					map.put("is_select", 0);
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) mSourceList.get(position);
				map.put("is_select", 1);
				adapter.notifyDataSetChanged();
			}
		});

		mProgress = new MyProgressDialog(this);
		
		// Issued last because the handler that receives the reply uses the adapter, the list and
		// mProgress, all created above.
		requestData();
	}
	
	/**
	 * 请求数据
	 */
	private void requestData(){
		url = "m=com&a=my";
		msgWhat = 206;
		
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		// The only parameter is the user id from Constans.getUId.
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * 发起赛事按钮事件处理
	 */
	private void handleCompiAdd(){
		//判断有没有选择的， 如果有则验证人数，再跳转至发起赛事页面
		//如果没有选择， 则提示先选择球队
		boolean is_selected = false;
		
		// Only the selected row passes the first check. Example: a member_count of "5" shows the
		// toast and returns without launching, and "12" goes on to launch. A non-numeric count
		// fails isInteger and is rejected the same way.
		for (Map<String, Object> map:mSourceList) {
			if (map.get("is_select").toString().equals("1")) {
				is_selected = true;
				
				//球队ID
				team_id = map.get("id").toString();
				
				//球队人数验证
				//每个团队至少有8名成员
				String member_count = map.get("member_count").toString();
				if (!BaseUtils.isInteger(member_count) || Integer.parseInt(member_count)<8){
					Toast.makeText(this, "必须要有8名成员才能发起赛事！",Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		if (is_selected){
			//跳转至发起赛事页面
			Intent intent = new Intent();
			intent.setClass(this, CompititionAddActivity.class);
			
			intent.putExtra("type_id", type_id);  //赛事类型ID
			intent.putExtra("team_id", team_id);  //球队ID
			
			// Uses the same request code 0 as company creation, so onActivityResult tells the two
			// apart only by resultCode.
			startActivityForResult(intent, 0);
		}else{
			Toast.makeText(this, "请先选择球队！",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	* 捕获发起赛事页面返回数据
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 999 refetches the list. 9999 returns 99 to this page's caller and closes
		// it, and any other code is ignored.
		if (resultCode == 999){
			//刷新企业列表
			requestData();
		}else if (resultCode == 9999){
			//关闭当前页面
			data = new Intent();
			setResult(99, data); // 设置输出数据
			finish();
		}
	}
	
	/**
	 * 新增企业按钮处理
	 */
	private void handleEnterpriceAddBtn(){
		//页面处理
		Intent intent = new Intent();
		intent.setClass(this, CompanyCreateActivity.class);
		startActivityForResult(intent, 0);	
	}
	
	/**
	 * 处理标题栏左按钮事件
	 */
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	/**
	 * 处理标题栏右按钮事件
	 */
	@Override
	public void handleRightNavBtn() {
		handleEnterpriceAddBtn();
	}

	/**
	 * 处理子标题栏
	 */
	@Override
	public void handleNavTitle() {}

	/**
	 * 服务器返回解析
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		// A null result reaches the handler as a null bean, which shows the network dialog.
		if (json == null) return null;
		BaseBean baseBean;
		// Code 206 uses the list parser. Every other code, including 207, uses the plain BaseBean
		// parser.
		switch (msgWhat) {
			case 206://企业列表获取
				baseBean = CompEnterpriceSelectListBean.parseComListBean(json);
				break;
			case 207: //新增企业
				baseBean = BaseBean.parseBaseBean(json);
				break;
			default:
				baseBean = BaseBean.parseBaseBean(json);
				break;
		}		
		return baseBean;
	}
	
	/**
	 * 处理服务器返回
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				//获取企业列表
				case 206:
					mProgress.dismiss();
					CompEnterpriceSelectListBean _bean = (CompEnterpriceSelectListBean)msg.obj;
					if(_bean != null){
						// Code 1 rebuilds the list and code 2 hides the content layout. Any other
						// code shows the server's msg. A non-numeric code throws
						// NumberFormatException from Integer.valueOf.
						if (Integer.valueOf(_bean.code) == 1) {
							mInfoLL.setVisibility(View.VISIBLE);
							//清空原有数据
							mSourceList.clear();
							List<CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean> mList = new ArrayList<CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean>();
							for(int i=0;i<_bean.getList().size();i++){
								CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean item = (CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean) _bean.getList().get(i);
								
								//把对象属性转成键值对象
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id",item.getId());  //企业ID
								map.put("license",item.getHomepage()); //企业称号
								map.put("tel",item.getTel());  //联系电话
								map.put("name",item.getName()); //企业名称
								// Stored as Integer 0 or 1. Every check compares its toString()
								// against "0" or "1".
								map.put("is_select", 0);  //选择标识(是否选中)
								map.put("member_count", item.getMember_count()); //企业成员数
								
								mSourceList.add(map);
							}
							adapter.notifyDataSetChanged();
						}else if (Integer.valueOf(_bean.code) == 2) {
							mInfoLL.setVisibility(View.GONE);
						} else {
							CustomView.showDialog(_bean.msg, CompititionEnterpriceSelectActivity.this);
						}
					}else{
						CustomView.showDialog("您的网络不给力！", CompititionEnterpriceSelectActivity.this);
					}
					break;
				//建立企业
				case 207:
					BaseBean _bean3 = (BaseBean)msg.obj;
					if(_bean3 != null){
						// On success the dialog stays up. The 206 reply to the follow-up
						// requestData is the branch that dismisses it.
						if (Integer.valueOf(_bean3.code) == 1) {
							Toast.makeText(CompititionEnterpriceSelectActivity.this, _bean3.msg,Toast.LENGTH_LONG).show();
							//刷新列表
							requestData();
						}else {
							mProgress.dismiss();
							CustomView.showDialog(_bean3.msg, CompititionEnterpriceSelectActivity.this);
						}
					}else{
						mProgress.dismiss();
						CustomView.showDialog("您的网络不给力！", CompititionEnterpriceSelectActivity.this);
					}
					break;
			}
		};
	};

	/**
	 * 按钮响应
	 *
	 */
	private class BtnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
				// This button and the nav bar's right button both lead to CompanyCreateActivity.
				case R.id.compititionEnterpriceSelectAddBtn:
					handleEnterpriceAddBtn();
					break;
				case R.id.compititionEnterpriceSelectCompiAddBtn:
					handleCompiAdd();
					break;
			}
		}
	}

	/**
	 * 选择浮动框关闭按钮响应
	 */
	@Override
	public void onPopupEnterpriceAddViewCancelBtnClick() {
		popWin.dismiss();

	}

	/**
	 * 处理上传文件
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onPopupEnterpriceAddViewSubmitBtnClick(String name,String sign, String phone, Map<String,String> comInfo) {
		popWin.dismiss();

		// The user id is sent both in the URL query and as a form field in the map below.
		url = "m=com&a=add&mid=" + Constans.getUId(context);
		msgWhat = 207;
		
		//参数输入
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid",Constans.getUId(context));  //用户ID
		map.put("name", name); //企业名称
		map.put("homepage", sign);  //签名/座右铭
		map.put("tel", phone);    //联系电话
		
		map.put("province_id", "1153");   //地理位置
		// The city id comes from the "local_city_id" preference, with a fixed default used when
		// the key is absent.
		String mCityId = MyApplication.globalSPF.getString("local_city_id","1168");
		map.put("city_id", mCityId);       //地理位置
		map.put("fullname", name);    //企业名称
		map.put("contents", "intro");      //企业简介
		
		//图片对像
		Map<String, File> files = new HashMap<String, File>();
		// The logo is always the fixed file PHOTO_1.jpg under Constans.DIR_IMAGE. Nothing here
		// checks that the file exists.
		File logo = new File(Constans.DIR_IMAGE + "PHOTO_1.jpg");
		files.put("logo", logo);

		// Posts to the same mHandler, so the reply is handled by its 207 branch.
		UploadThread mThread = new UploadThread(mHandler, mProgress, url, map,files, msgWhat);

		mThread.setThreadBeanListener(this);
		mThread.start();
	}

	/**
	 * 列表选择
	 */
	@Override
	public void onItemClicked(int index) {
		// Called by the adapter's checkbox listener with the row position. An index outside the
		// list leaves every row unselected.
		for (int i = 0; i < mSourceList.size(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) mSourceList.get(i);
			if (i == index) {
				map.put("is_select", 1);
			} else {
				map.put("is_select", 0);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
