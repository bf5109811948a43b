/*
 * Runs a two-step company registration form. Step one shows an advert fetched from the server and
 * needs the agreement box ticked and a real name entered. Step two collects a logo, province, city
 * and company details, then uploads them as a multipart request. Each request sets the shared url
 * and msgWhat before its thread starts: getBeanProperty picks a parser from msgWhat, and mHandler
 * routes the parsed bean by message code back onto the UI. Province and city lists load lazily and
 * are cached until the province changes.
 */
package com.calnedor.mc_golf.sliding.right;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.CreateTeamAdsBean;
import com.calnedor.mc_golf.compitition.PopupListView;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建企业
 *
 */
public class CompanyCreateActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,UploadThread.ImageThreadBeanListener,BaseThread.ThreadBeanListener,PopupListView.PopupListViewInterface{

	private Context				context;
	/**
	 * Shared by every request in this activity and overwritten each time one starts.
	 */
	private static String		url;
	/**
	 * Must be set before a thread starts, because getBeanProperty reads the current value to
	 * choose which bean class parses the response.
	 */
	private static int			msgWhat;
	private BaseThread			baseThread;
	/**
	 * Each entry holds "id", "name" and "pid" from the region response and fills the popup list.
	 */
	private List<Map<String, Object>> provinceList;       //省份列表
	private List<Map<String, Object>> cityList;          //城市列表
	
	/**
	 * Stays null until a province is picked; requestCity refuses to run while it is null.
	 */
	private String              mProvinceId;             //省份ID
	private String              mCityId;                 //城市ID
	
	/**
	 * Step one is hidden once its checks pass; step two is not toggled here.
	 */
	private ScrollView			mLL1;                    //第一步
	private ScrollView			mLL2;                    //第二步
	
	private TextView			mProvinceTV;             //省份
	private ArrayAdapter<String> provinceAdapter;
	private TextView			mCityTV;                 //城市
	private ArrayAdapter<String> cityAdapter;
	
	private CheckBox			teamCreateSelectCB;
	private ImageView           mAd;                     //广告
	
	private EditText			mNameET;                 //真实姓名
	private EditText			companyCreatePhoneET;    //公司电话
	private EditText			companyCreateSignET;     //公司网址
	
	private EditText			mTeamNickET;             //公司简称
	private EditText			mTeamNameET;             //公司全称
	private EditText			mTeamIntroET;            //公司口号
	private CircleImageView	    mIconCIV;                //圆形头像视图
	
	/**
	 * Only the first advert URL is ever added, and both the cache lookup and the image download
	 * use index 0.
	 */
	private List<String>		mImageList;
	

	
//	********************************* POPUP VIEW START ****************************************
	private PopupWindow				popWin;
	/**
	 * 0 routes the next region response into provinceList and 1 into cityList, so it must be set
	 * before the request starts.
	 */
	private int 					popType;
//	********************************* POPUP VIEW END ****************************************
	
	private MyProgressDialog 	mProgress;
	private Button				mNextBtn;
	private Button				mCreateBtn;
//	********************************* THREAD VIEW START ****************************************
	private UploadThread 		uploadThread;

//	********************************* THREAD VIEW END ****************************************
	
	/** 照片工具类 */
	private PhotoUtils          phonoUtils;
	
	
//	********************************* CALLBACK HANDLER START ****************************************
	Handler mHandler = new Handler(){
		// Receives parsed beans from the worker threads by message code; every branch treats a
		// null bean as a network failure and a code other than "1" as a server error whose message
		// is shown.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message, including the 803 image message that was not started
			// with a progress dialog.
			mProgress.dismiss();
			
			switch (msg.what) {
			
			case 150:
				CityListBean clBean = (CityListBean) msg.obj;
				if(clBean!=null){
					if(Integer.valueOf(clBean.code)==1){
						for (int i = 0; i < clBean.getList().size(); i++) {
							CityListBean.CityItemBean bean = (CityListBean.CityItemBean) clBean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", bean.getId());
							map.put("name", bean.getName());
							map.put("pid", bean.getPid());
							// One region response feeds either list, depending on which text view
							// started the request.
							if(popType==0){ //省
								provinceList.add(map);
							}else{ //市
								cityList.add(map);
							}
						}
						
						// Shows the popup only after the list is filled, so an empty success
						// response opens an empty list.
						handlePopupView(popType);
					}else{
						CustomView.showDialog(clBean.msg, CompanyCreateActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", CompanyCreateActivity.this);
				}
				break;
				
			case 207:{
				BaseBean baseBean = (BaseBean) msg.obj;
				if(baseBean!=null){
					if(Integer.valueOf(baseBean.code)==1){
						Toast.makeText(CompanyCreateActivity.this, baseBean.msg, Toast.LENGTH_SHORT).show();
						Intent data=new Intent();
						// Result code 999 with an empty Intent tells the caller that a company was
						// created.
						setResult(999, data);
						finish();
					}else{
						CustomView.showDialog(baseBean.msg, CompanyCreateActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", CompanyCreateActivity.this);
				}
				
				break;
			}

			case 634: {
				CreateTeamAdsBean bean = (CreateTeamAdsBean) msg.obj;
				
				if(bean!=null){
					if(Integer.valueOf(bean.code)==1){
						// An empty ads list leaves the image view as laid out.
						if(bean.getAds().size()>0){
							mImageList.add(bean.getAds().get(0));
							ImageLoader loader = ImageLoader.getInstance();
							// Tries the loader first; on a null result the image is downloaded and
							// this lookup is repeated under code 803.
							Bitmap bmp = loader.loadBitmapByUrl(mImageList.get(0));
							
							if(bmp != null){
								mAd.setImageBitmap(bmp);
								int wb = bmp.getWidth();
								int hb = bmp.getHeight();
								// Scales the height to fill the screen width at the same aspect
								// ratio, for example 1080 × 200 / 600 = 360 for a 600×200 image.
								// Multiplying before dividing keeps integer precision.
								int hi = MyApplication.mScreenWidth*hb/wb;
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, hi);
								mAd.setLayoutParams(params);
							}else {
								requestImagesData();
							}
						}
					}else{
						CustomView.showDialog(bean.msg, CompanyCreateActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", CompanyCreateActivity.this);
				}
				break;
			}
			// Posted by the ImageThread from requestImagesData once the advert URL has been
			// fetched.
			case 803: {
				// 广告图片下载完成后显示并按屏幕宽度缩放
				Bitmap bmp = ImageLoader.getInstance().loadBitmapByUrl(mImageList.get(0));
				if(bmp != null){
					mAd.setImageBitmap(bmp);
					int hi = MyApplication.mScreenWidth*bmp.getHeight()/bmp.getWidth();
					mAd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, hi));
				}
				break;
			}
			
			}
		}
	};
	
//	********************************* CALLBACK HANDLER END ****************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_create);
		
		context = CompanyCreateActivity.this;
		
		// Must run before PhotoUtils is built, because it looks up mIconCIV and creates mProgress,
		// which requestData passes to the thread.
		prepareView();
		phonoUtils = new PhotoUtils(CompanyCreateActivity.this, mIconCIV);
		// Created before the advert request so that the 634 branch has a list to add to.
		mImageList = new ArrayList<String>();
		requestData();
	}
	
//	********************************* THREAD START ****************************************
	private void requestData(){
		// Advert request with no parameters, answered under code 634.
		url = "m=com&a=ads";
		msgWhat = 634;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		baseThread = new BaseThread(mHandler,mProgress, url, "get", pairsList, msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

//	********************************* THREAD END ****************************************
	
	/**
	 * 准备视图
	 */
	private void prepareView(){
		// mNavLayout comes from BaseActivity; only the left back button is wired to an action.
		mNavLayout = (NavigationLayout) findViewById(R.id.teamCreateNavLayout);
		mNavLayout.setNavTitle("创建企业");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		mAd = (ImageView) findViewById(R.id.teamCreate1AdIV);
		mLL1 = (ScrollView) findViewById(R.id.teamCreateLL1);
		mLL2 = (ScrollView) findViewById(R.id.teamCreateLL2);
		mNameET = (EditText) findViewById(R.id.teamCreate1NameET);     //真实姓名
		
		mNextBtn = (Button) findViewById(R.id.teamCreate1NextBtn);
		mNextBtn.setOnClickListener(new BtnClickListener());
		
		mIconCIV = (CircleImageView) findViewById(R.id.teamCreate2TeamIconCIV);
		mProvinceTV = (TextView) findViewById(R.id.teamCreate2ProvinceTV);
		mCityTV = (TextView) findViewById(R.id.teamCreate2CityTV);
		
		mTeamNickET = (EditText) findViewById(R.id.teamCreate2TeamNickET);       //公司简称
		mTeamNameET = (EditText) findViewById(R.id.teamCreate2TeamNameET);       //公司全称
		mTeamIntroET = (EditText) findViewById(R.id.teamCreate2TeamIntroET);     //宣传口号
		mCreateBtn = (Button) findViewById(R.id.teamCreate2CreateBtn);
		mIconCIV.setOnClickListener(new BtnClickListener());
		
		companyCreatePhoneET = (EditText) findViewById(R.id.companyCreatePhoneET);   //公司电话
		companyCreateSignET = (EditText) findViewById(R.id.companyCreateSignET);     //公司网址
		
		
		mCreateBtn.setOnClickListener(new BtnClickListener());
		provinceList = new ArrayList<Map<String, Object>>();
		cityList = new ArrayList<Map<String, Object>>();
		
		mProvinceTV.setOnClickListener(new BtnClickListener());
		mCityTV.setOnClickListener(new BtnClickListener());
		
		teamCreateSelectCB = (CheckBox) findViewById(R.id.teamCreateSelectCB);
		// Ticked by default, so step one only blocks if the user unticks the agreement.
		teamCreateSelectCB.setChecked(true);
		
		// One dialog instance is shared by all threads and dismissed by mHandler.
		mProgress = new MyProgressDialog(this);
	}
	
	/**
	 * One listener class dispatches on the view ID for the logo, province, city, next and create
	 * views.
	 */
	private class BtnClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			
			case R.id.teamCreate2TeamIconCIV:
				doPickPhotoAction();
				break;
			case R.id.teamCreate2ProvinceTV:
				requestProvince();
				break;
			case R.id.teamCreate2CityTV:
				requestCity();
				break;
			case R.id.teamCreate1NextBtn:
				// Agreement first, then the real name, which counts as empty when it is only
				// whitespace.
				if(!teamCreateSelectCB.isChecked()){
					Toast.makeText(CompanyCreateActivity.this, "请阅读并同意以上内容！", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(mNameET.getText().toString().trim().equals("")){
					Toast.makeText(CompanyCreateActivity.this, "请输入真实姓名！", Toast.LENGTH_LONG).show();
					return;
				}
				
				// The real name is not sent here; submitData reads it later from mNameET.
				mLL1.setVisibility(View.GONE);
				break;
			case R.id.teamCreate2CreateBtn:
				submitData();
				break;

			}
		}
		
	}
	
	/**
	 * 请求省份
	 */
	private void requestProvince() {
		popType = 0;
		// A cached province list is reused; the list is only fetched when it is empty.
		if (provinceList.size() > 0) {
			handlePopupView(popType);
		} else {
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	
	/**
	 * 请求城市列表
	 */
	private void requestCity() {
		// A city list depends on a chosen province ID, which is sent as "pid".
		if (mProvinceId == null) {
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
			return;
		}
		popType = 1;
		// cityList is cleared whenever a new province is picked, so a cached list always belongs
		// to the current province.
		if (cityList.size() > 0) {
			handlePopupView(popType);
		} else {
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("pid", mProvinceId));
			baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	
	/**
	 * 显示与省份、城市同时调用
	 * @param type   0：省份    1：市区
	 */
	private void handlePopupView(int type){
		PopupListView mPopView = null;
		if(type==0){
			mPopView = new PopupListView(CompanyCreateActivity.this, null, provinceList, type);
		}else{
			mPopView = new PopupListView(CompanyCreateActivity.this, null, cityList, type);
		}
		mPopView.setPopupListViewInterface(this);
		
		
		// Both popups take the province view's measured size: width matches and the height fits
		// four rows of that height.
		int width = mProvinceTV.getMeasuredWidth();
		int height = mProvinceTV.getMeasuredHeight();
		
		popWin = new PopupWindow(mPopView, width, height*4, false);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);

		View v = null;
		
		switch (type) {
		case 0: //省份
			v = mProvinceTV;
			break;
		case 1: //城市
			v = mCityTV;
			break;
		}
		// Screen coordinates anchor the popup at the left edge of the tapped view and one row
		// height below its top.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popWin.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1] + height);
	}
	
	@Override
	public void onPopupListViewItemClicked(int type, int pos) {
		// Dismissed first so the popup closes whatever branch follows.
		popWin.dismiss();

		if (type == 0) { // 省份
			if (provinceList.size() >= pos) {
				Map<String, Object> map = provinceList.get(pos);
				mProvinceTV.setText(map.get("name").toString());
				mProvinceId = map.get("id").toString();
				// Changing province clears the chosen city and its cached list, forcing a new
				// fetch for the new province.
				mCityTV.setText("");
				mCityId = null;
				cityList.clear();
			}
		} else { // 城市
			if (cityList.size() >= pos) {
				Map<String, Object> map = cityList.get(pos);
				mCityTV.setText(map.get("name").toString());
				mCityId = map.get("id").toString();
			}
		}
	}
	
	/**
	 * 提交数据
	 */
	private void submitData(){
		// The member ID goes in the query string and again in the form field "mid".
		url = "m=com&a=add&mid=" + Constans.getUId(context);
		msgWhat = 207;
		
		// Checks run in on-screen order: logo, short name, full name, phone, website, slogan. The
		// first failure shows a toast and stops the upload.
		if(!phonoUtils.isHasThumb()){
			Toast.makeText(CompanyCreateActivity.this, "请上公司标志！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(mTeamNickET.getText().toString().trim().length()<1){
			Toast.makeText(CompanyCreateActivity.this, "请输入公司简称！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(mTeamNameET.getText().toString().trim().length()<1){
			Toast.makeText(CompanyCreateActivity.this, "请输入公司全称！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(companyCreatePhoneET.getText().toString().trim().length()<1){
			Toast.makeText(CompanyCreateActivity.this, "请输入公司电话！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(companyCreateSignET.getText().toString().trim().length()<1){
			Toast.makeText(CompanyCreateActivity.this, "请输入公司网站！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(mTeamIntroET.getText().toString().trim().length()<1){
			Toast.makeText(CompanyCreateActivity.this, "请输入公司宣传口号！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Text fields are trimmed. Province and city IDs are sent as held, after being set by the
		// popup picks.
		Map<String,String> map = new HashMap<String, String>();
		map.put("mid", Constans.getUId(context)); 
		map.put("real_name", mNameET.getText().toString().trim());
		map.put("province_id", mProvinceId);
		map.put("city_id", mCityId);
		map.put("name", mTeamNickET.getText().toString().trim());
		map.put("fullname", mTeamNameET.getText().toString().trim());
		map.put("tel", companyCreatePhoneET.getText().toString().trim());
		map.put("homepage", companyCreateSignET.getText().toString().trim());
		// The slogan text fills both "contents" and "slogan".
		map.put("contents", mTeamIntroET.getText().toString().trim());
		map.put("slogan", mTeamIntroET.getText().toString().trim());
		
		Map<String,File> files = new HashMap<String, File>();
		// Always true at this point because of the check above; the logo goes as the multipart
		// file "logo".
		if(phonoUtils.isHasThumb()){
			files.put("logo", new File(phonoUtils.getPHOTO()));
		}
		
		// The upload result comes back to mHandler under code 207 and is parsed in getBeanProperty
		// as a BaseBean.
		uploadThread = new UploadThread(mHandler, mProgress, url, map, files,msgWhat);
		uploadThread.setThreadBeanListener(this);
		uploadThread.start();
	}
	
	/**
	 * 选择照片
	 */
	private void doPickPhotoAction() {

		// The light theme wrapper styles the chooser dialog.
		final Context dialogContext = new ContextThemeWrapper(CompanyCreateActivity.this, android.R.style.Theme_Light);
		String cancel = "返回";
		String[] choices;
		choices = new String[2];
		choices[0] = "拍照"; // 拍照
		choices[1] = "从相册中选择"; // 从相册中选择

		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);

		final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		// A checked item of -1 means nothing is preselected; tapping a row acts right away and
		// closes the dialog.
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				// Index 0 is the camera and 1 the gallery, matching the order of choices.
				switch (which) {
				case 0: {
					phonoUtils.doTakePhoto(true); // 用户点击了从照相机获取
					break;
				}
				case 1:
					phonoUtils.doPickPhotoFromGallery(); // 从相册中选择
					break;
				}
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards camera or gallery results to PhotoUtils, which was given mIconCIV when built,
		// so the chosen logo can be shown and isHasThumb can become true.
		phonoUtils.onActivityResult(requestCode, resultCode, data);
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

	@Override
	public BaseBean getBeanProperty(String json) {
		// A null response body yields a null bean, which mHandler reports as a network failure.
		if (json == null) return null;
		
		BaseBean bean = null;
		// Switches on the shared msgWhat, so the parser matches the most recently started request.
		switch (msgWhat) {
		case 634:
			bean = CreateTeamAdsBean.parseCreateTeamAdsBean(json);
			break;
		// Updates the advert view and leaves bean null, so this case returns null.
		case 803: {
			// 广告图片下载完成后显示并按屏幕宽度缩放
			ImageLoader loader = ImageLoader.getInstance();
			Bitmap bmp = loader.loadBitmapByUrl(mImageList.get(0));
			if(bmp != null){
				mAd.setImageBitmap(bmp);
				int wb = bmp.getWidth();
				int hb = bmp.getHeight();
				int hi = MyApplication.mScreenWidth*hb/wb;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, hi);
				mAd.setLayoutParams(params);
			}
			break;
		}
		// Province and city responses share one parser; mHandler separates them by popType.
		case 150:
			bean = CityListBean.parseCityListBean(json);
			break;
		case 207:
			bean = BaseBean.parseBaseBean(json);
			break;
		// Codes not listed fall back to the plain BaseBean parser, the same as 207.
		default:
			bean = BaseBean.parseBaseBean(json);
			break;
		}
		return bean;
	}

	private void requestImagesData(){
		// Downloads the URLs in mImageList and signals mHandler with 803, which reloads the first
		// image through ImageLoader.
		ImageThread mThread = new ImageThread(mImageList, mHandler, 803);
		mThread.start();
	}

}
