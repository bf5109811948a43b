/*
 * Shows one competition's details, fetched by the "id" extra and the current user id, and routes
 * the user to related screens. onCreate binds the views, reads the id, and starts a BaseThread
 * request. That thread calls getBeanProperty to parse the reply, then posts the bean to mHandler,
 * which fills the banner, logo, name, course and date and keeps the bean in mDetailBean. Most
 * buttons read mDetailBean, so they do nothing until the first successful reply. The
 * manager-password popup and its POST request follow the same thread-to-handler path, keyed by a
 * different message code.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.common.WebviewActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.BannerViews;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.TimeUtils;
import com.calnedor.mc_golf.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionDetailActivity extends BaseActivity implements
NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener ,PopupTopView.PopupTopViewInterface,PopupCompititionInputMPwView.PopupCompititionInputMPwViewInterface{
	private BaseThread baseThread;
	private static final String TAG = "CompititionDetailActivity";
	private static String CompititionDetailUrl;
	private static String SubmitManagerPasswordUrl;
	/**
	 * Set by requestData and submitManagerPassword just before each thread starts; getBeanProperty
	 * switches on it to pick the parser for the reply string.
	 */
	private static int msgWhat;
	private List<Map<String, Object>> mPopupList;//弹出菜单的数据列表
	private BannerViews mBannerViews;
	private Context context; 
	private List<String> adslist;  //ScrollView 上方图片路径集合
	private PopupWindow popWin,popWinPw;
	private MyProgressDialog mProgress; 
	private CircleImageView mIconCIV;
	private TextView mTitleTV,mParkTV,mDateTV,mLiveTV,mScoreTV,mIntroTV,
	mGroupTV,mAchivementTV,mCommentTV,mMemberTV,mSettingTV;
	private Button mAddBtn;
	/**
	 * Stays null until a detail reply with code 1 arrives; BtnClickListener checks it before
	 * running any branch that reads it.
	 */
	private CompititionDetailBean mDetailBean;
	private String id;
	/**
	 * Set to the number of ad URLs; the 806 branch of getBeanProperty counts it down and rebuilds
	 * the banner when it reaches zero.
	 */
	private int adscount;        //ScrollView 上方图片总数
	/**
	 * Defaults to 0 whenever the server value is not an integer string.
	 */
	private int sign_num;       //在第几幅图片上显示出圆圈表明

	Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Every message closes the progress dialog, including codes this switch does not
			// handle.
			mProgress.dismiss();
			
			CompititionDetailBean mbean;
			switch(msg.what)
			{
			case Constans.compititionDetailMsgWhat:
				mbean = (CompititionDetailBean)msg.obj;
				// A null bean means the thread produced nothing, which is shown as a network
				// failure rather than a server error.
				if(mbean == null)
				{
					CustomView.showDialog("您的网络不给力！", CompititionDetailActivity.this);
				}
				else
				{
					// Only code 1 counts as success; any other code shows the server's msg text
					// instead.
					if(Integer.valueOf(mbean.code)==1)
					{
						mDetailBean = mbean;
					
						//============================  为广告页的圆圈部分进行赋值,并显示 ==================================
						sign_num = 0;
						if(BaseUtils.isInteger(mbean.getSign_num( )))
						{
							sign_num = Integer.parseInt(mbean.getSign_num( ));
						}
						adslist = mbean.getAds();
						adscount = adslist.size( );
						
						// The image thread runs in the background, while the banner is filled
						// right away from the URL list.
						requestImagesData(adslist);
						mBannerViews.initDatas(R.drawable.user_white, sign_num, adslist);
						
						Bitmap mbitmap = ImageLoader.getInstance().loadBitmapByUrl(mbean.getLogo());
						// The logo is set only when the loader returns a bitmap; otherwise the
						// layout's default image stays.
						if(mbitmap!=null)
						{
							mIconCIV.setImageBitmap(mbitmap);
						}
						mTitleTV.setText(mbean.getName());
						mParkTV.setText("球场："+mbean.getStadium());
						String time = mbean.getBegin_date();
						mDateTV.setText("日期："+TimeUtils.getDate(time)+"  "+TimeUtils.getTime(time));
					}
					else
					{
						CustomView.showDialog(mbean.msg, CompititionDetailActivity.this);
					}
				}
				break;
				
			case Constans.SubmitManagerPasswordMsgWhat:
				BaseBean mbaseBean = (BaseBean) msg.obj;
				// Code 1 opens the scoring screen with the detail bean and code 0 reports a wrong
				// password; any other code does nothing.
				switch(Integer.valueOf(mbaseBean.code))
				{
				case 1:    //跳入赛事记分一览页
					Intent intent = new Intent();
					// The password popup is dismissed before leaving, so it is not left open over
					// this screen.
					popWinPw.dismiss();//pop收起
					intent.setClass(CompititionDetailActivity.this, CompitionJifenReadyActivity.class);
					intent.putExtra("bean", mDetailBean);
					startActivity(intent);
					break;
					
				case 0:
					Toast.makeText(CompititionDetailActivity.this, "管理密码错误!", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_detail);
		
		context=this;
		// prepareView must run first, because it creates the nav layout and views that the handler
		// and popups use.
		prepareView();
		// initViewDatas must run before requestData, which reads id and passes mProgress to the
		// thread.
		initViewDatas();
		requestData();
	}
	/**
	 * Builds the manager-password popup and centres it over mNavLayout, so prepareView must have
	 * run first.
	 */
	private void initdialog() {
		PopupCompititionInputMPwView popView = new PopupCompititionInputMPwView(this, null);
		popView.setCompititionInputMPwViewInterface(this);
		popWinPw = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, false);//设置popupwindow属性
		// Focus lets the popup's text field take keyboard input, and ADJUST_RESIZE keeps the field
		// visible when the keyboard opens.
		popWinPw.setFocusable(true);//获取焦点 
		popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//在屏幕中央显示
		popWinPw.showAtLocation(mNavLayout,Gravity.CENTER, 0, 0);	
	}
	private void prepareView() 
	{
		mNavLayout=(NavigationLayout) findViewById(R.id.compititionDetailNavLayout);
		mNavLayout.setNavTitle("赛事详情");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_more);
		mNavLayout.setNavButtonClickListener(this);
		
		mBannerViews = (BannerViews) findViewById(R.id.compititionDetailBannerViews);
		mIconCIV=(CircleImageView) findViewById(R.id.compititionDetailIconCIV);
		mTitleTV=(TextView) findViewById(R.id.compititionDetailTitleTV);
		mParkTV=(TextView) findViewById(R.id.compititionDetailParkTV);
		mDateTV=(TextView) findViewById(R.id.compititionDetailDateTV);
		mLiveTV=(TextView) findViewById(R.id.compititionDetailLiveTV);
		mScoreTV=(TextView) findViewById(R.id.compititionDetailScorerTV);
		mIntroTV=(TextView) findViewById(R.id.compititionDetailIntroTV);
		mGroupTV=(TextView) findViewById(R.id.compititionDetailGroupTV);
		mAchivementTV=(TextView) findViewById(R.id.compititionDetailAchivementTV);
		mCommentTV=(TextView) findViewById(R.id.compititionDetailCommentTV);
		mMemberTV=(TextView) findViewById(R.id.compititionDetailMemberTV);
		mSettingTV=(TextView) findViewById(R.id.compititionDetailSettingTV);
		
		mAddBtn=(Button) findViewById(R.id.compititionDetailAddBtn);
		
		// One listener class serves every action, and onClick branches on the view id.
		mLiveTV.setOnClickListener(new BtnClickListener());
		mScoreTV.setOnClickListener(new BtnClickListener());
		mIntroTV.setOnClickListener(new BtnClickListener());
		mGroupTV.setOnClickListener(new BtnClickListener());
		mAchivementTV.setOnClickListener(new BtnClickListener());
		mCommentTV.setOnClickListener(new BtnClickListener());
		mMemberTV.setOnClickListener(new BtnClickListener());
		mAddBtn.setOnClickListener(new BtnClickListener());
		mSettingTV.setOnClickListener(new BtnClickListener());
	}
	
	private void initViewDatas() 
	{
		mProgress=new MyProgressDialog(CompititionDetailActivity.this);
		id=getIntent().getStringExtra("id");
	}
	
	/**
	 * 网络请求线程操作
	 */
	private void requestData()
	{
		// The detail request is a GET with "id" and "mid" (the current user id); the shared
		// msgWhat is switched to the detail code so the reply is parsed as a
		// CompititionDetailBean.
		CompititionDetailUrl = "m=match&a=show";
		msgWhat=Constans.compititionDetailMsgWhat;
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", this.id));
		params.add(new BasicNameValuePair("mid", Constans.getUId(this)));
		baseThread=new BaseThread(mHandler, mProgress, CompititionDetailUrl,"get", params, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * 网络请求线程操作
	 */
	private void submitManagerPassword(String pw)
	{
		// Sends id, user id and the entered password as a POST; the reply is parsed as a plain
		// BaseBean and handled in the SubmitManagerPasswordMsgWhat case.
		SubmitManagerPasswordUrl = "m=match&a=password";
		msgWhat=Constans.SubmitManagerPasswordMsgWhat;
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		NameValuePair param1=new BasicNameValuePair("id", this.id);
		NameValuePair param2=new BasicNameValuePair("mid", Constans.getUId(context));
		NameValuePair param3=new BasicNameValuePair("password", pw);
		params.add(param1);
		params.add(param2);
		params.add(param3);
		baseThread=new BaseThread(mHandler, mProgress, SubmitManagerPasswordUrl,"post", params, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	//轮播图下载线程
	private void requestImagesData(List<String> adslist)
	{
		// Message code 806 is the one getBeanProperty matches to count finished banner images.
		ImageThread mImageThread=new ImageThread(adslist, mHandler, 806);//图片数组
		mImageThread.start();		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 999 is the result the intro screen returns on back, carrying its possibly edited text.
		// Storing it in the bean means the next intro launch shows that text without a new
		// request.
		if(resultCode== 999){
			String getTar = data.getExtras().getString("content");
			mDetailBean.setContents(getTar);
		}
	}
	private class BtnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent();
			// Live, group and result screens need only the id, so they work before the detail
			// loads; every other branch reads mDetailBean and is skipped while it is null.
			if(mDetailBean == null && v.getId() != R.id.compititionDetailLiveTV
					&& v.getId() != R.id.compititionDetailGroupTV && v.getId() != R.id.compititionDetailAchivementTV)
			{
				return;
			}
			switch(v.getId())
			{
			//直播
			case R.id.compititionDetailLiveTV:
				intent.setClass(CompititionDetailActivity.this, CompititionLiveActivity.class);
				intent.putExtra("match_id", id);
				startActivity(intent);
				break;
				
			//赛事记分
			case R.id.compititionDetailScorerTV:
				// Only users flagged as caddie ("1") reach round selection; others see a dialog.
				if(mDetailBean.getIs_caddie().equals("1"))   //进入球童管理，选组功能列表页
				{
					Intent ln = CompitionLeagueRoundActivity.newIntent(CompititionDetailActivity.this, id);
					ln.putExtra("bean", mDetailBean);
					startActivity(ln);
				}
				else
				{
					CustomView.showDialog("只有此赛事的球童才可进入", CompititionDetailActivity.this);
				}
				break;
				
			//赛事简介
			case R.id.compititionDetailIntroTV:
				intent.setClass(CompititionDetailActivity.this, CompititionDetailIntroActivity.class);
				intent.putExtra("match_id", id);
				intent.putExtra("content", mDetailBean.getContents());
				intent.putExtra("member_id", mDetailBean.getMember_id());
				// Launched for a result so that onActivityResult can take back the edited text.
				startActivityForResult(intent, 0);
				break;
				
			//分组管理
			case R.id.compititionDetailGroupTV:
				// Group management opens a web page. The secret is the MD5 of
				// "id+uid+today+android": for id 12 and uid 34 it hashes "12+34+<today in
				// yyyy-MM-dd>+android". The hash is sent with match_id, mid and ref=android.
				String time=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
				String secret = String.format("%s+%s+%s+android", id, Constans.getUId(CompititionDetailActivity.this),time);
				String urlString=String.format("%s%s%s", Constans.HOST + "index.php?","m=live&a=match_group",
											String.format("&match_id=%s&mid=%s&secret=%s&ref=android", id,Constans.getUId(CompititionDetailActivity.this),Util.md5(secret)));
				startActivity(WebviewActivity.newInstance(CompititionDetailActivity.this, urlString, "分组管理"));
				break;
				
			//赛事成绩
			case R.id.compititionDetailAchivementTV:
				// Same signed-URL scheme as the group page, with the match_score action.
				time=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
				secret = String.format("%s+%s+%s+android", id, Constans.getUId(CompititionDetailActivity.this),time);
				urlString=String.format("%s%s%s", Constans.HOST + "index.php?","m=live&a=match_score",
											String.format("&match_id=%s&mid=%s&secret=%s&ref=android", id,Constans.getUId(CompititionDetailActivity.this),Util.md5(secret)));
				startActivity(WebviewActivity.newInstance(CompititionDetailActivity.this, urlString, "赛事成绩"));
				break;
				
			//点评消息
			case R.id.compititionDetailCommentTV:
				// Comments, members and settings open only when the bean's member_id equals the
				// current user id; otherwise a toast says the user is not the manager.
				if(mDetailBean.getMember_id().equals(Constans.getUId(context)))  //比较是否是比赛创造者
				{
					intent.setClass(CompititionDetailActivity.this, CompititionWordListActivity.class);
					intent.putExtra("match_id", id);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(CompititionDetailActivity.this, "您不是管理员，不能操作!", Toast.LENGTH_SHORT).show();
				}
				break;
				
			//参赛球员管理
			case R.id.compititionDetailMemberTV:
				if(mDetailBean.getMember_id().equals(Constans.getUId(context)))
				{
					intent.setClass(CompititionDetailActivity.this, CompititionMemberActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("round", mDetailBean.getMatch_round());
					intent.putExtra("time1", mDetailBean.getTime_1());
					intent.putExtra("time2", mDetailBean.getTime_2());
					startActivity(intent);
				}
				else
				{
					Toast.makeText(CompititionDetailActivity.this, "您不是管理员，不能操作!", Toast.LENGTH_SHORT).show();
				}
				break;
			
			//加入我的比赛
			case R.id.compititionDetailAddBtn:
				// Signup needs only the type id and match id taken from the loaded bean.
				Intent intent1 = CompitionBaomingNewActivity.newIntent(CompititionDetailActivity.this, mDetailBean.getType_id(),mDetailBean.getId());
				startActivity(intent1);
				break;
			
			//设置
			case R.id.compititionDetailSettingTV:
				
				if(mDetailBean.getMember_id().equals(Constans.getUId(context)))     // 比较是否是比赛创造者
				{
					startCompititionDetailSettingActivity(intent);
				}
				else
				{
					Toast.makeText(CompititionDetailActivity.this, "您不是管理员，不能操作!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	/**
	 * Reuses the Intent created in onClick and passes the whole detail bean to the settings
	 * screen.
	 */
	private void startCompititionDetailSettingActivity(Intent intent)
	{
		intent.setClass(CompititionDetailActivity.this, CompititionDetailSettingActivity.class);
		intent.putExtra("bean", mDetailBean);
		startActivity(intent);
	}
	
	/***********************************顶部导航按钮接口函数*************************************/
	@Override
	public void handleLeftNavBtn() 
	{
		finish();		
	}
	@Override
	public void handleRightNavBtn() 
	{
		// The list is rebuilt on every press, so the menu always has exactly these three entries.
		initPopupDatas();
		PopupTopView popView = new PopupTopView(this, null, mPopupList);
		popView.setPopupTopViewInterface(this);//设置接口监听
		popWin = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, false);//设置popupwindow属性
		// An empty BitmapDrawable background together with outside-touchable lets a tap outside
		// the menu close it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);//点击popupwindow外部收起popupwindow
		popWin.setFocusable(true);
		//在右侧导航按钮下方显示
		popWin.showAsDropDown(mNavLayout.getRightView(), 0, 3);
		
	}
	@Override
	public void handleNavTitle() 
	{
	}
	/**
	 * 配置popupwindow的数据列表
	 */
	private void initPopupDatas()
	{
		// Each entry is a map with "hasicon" false and a "value" label, the form PopupTopView is
		// given.
		mPopupList = new ArrayList<>();
		Map<String,Object> map = new HashMap<>();
		map.put("hasicon", false);
		map.put("value", "分享到球友圈");
		mPopupList.add(map);
		
		Map<String,Object> map1 = new HashMap<>();
		map1.put("hasicon", false);
		map1.put("value", "分享到朋友圈");
		mPopupList.add(map1);
		
		Map<String,Object> map2 = new HashMap<>();
		map2.put("hasicon", false);
		map2.put("value", "直播提醒");
		mPopupList.add(map2);
		
	}
	/*************************接口函数实现****************************/
	@Override
	public void handleItemClick(int position) {
	}
	
	/*
	 * 子线程转化成javaBean
	 */
	@Override
	public BaseBean getBeanProperty(String result) 
	{
		// A null result returns null, which the handler's detail case shows as a network failure.
		BaseBean mBean=null;
		if(result==null)
		{
			return null;
		}
		switch(msgWhat){
		
		case Constans.compititionDetailMsgWhat:   //从子线程返回的json字符串转化成JavaBean
			mBean = CompititionDetailBean.parseCompititionDetailBean(result);
			break;
			
		case 806://轮播图单张图片加载完成时调用
			// Each call decrements the count, and only the call that brings it to exactly 0
			// rebuilds the banner, so the refresh happens once per full set.
			adscount --;
			if(adscount == 0)  //轮播图全部下载完成后刷新轮播图
			{
				mBannerViews.initDatas(R.drawable.user_white, sign_num, adslist);
			}
			break;
			
		case Constans.SubmitManagerPasswordMsgWhat:
			mBean = BaseBean.parseBaseBean(result);
			break;	
		}
		// Stays null for the 806 case and for any msgWhat not listed here.
		return mBean;
	}
	
	
	//=====================CompititionInputMPw==========================
	@Override
	public void PopupCompititionInputMPwViewNegativeButtonClick() 
	{
		popWinPw.dismiss();//pop收起		
	}
	@Override
	public void PopupCompititionInputMPwViewPositiveButtonClick(String password) 
	{
		// An empty password is rejected locally, with no request sent.
		if(password.length() ==0)
		{
			Toast.makeText(this, "输入不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//网络操作
		submitManagerPassword(password);
	}
}
