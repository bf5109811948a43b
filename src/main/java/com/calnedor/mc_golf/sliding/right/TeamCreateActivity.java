/*
 * Runs a two-step screen for creating a golf team: the first panel takes a real name and an
 * agreement tick, and the second collects a logo, region, names, intro and join type before
 * uploading them. Every network call goes through a background thread built with mHandler, a
 * request code and a listener that turns the JSON reply into a bean. mHandler then runs on the UI
 * thread and dispatches on codes 635 (ad banner), 150 (region list), 603 (create result) and 803
 * (ad image loaded). Province and city lists are cached in fields, and the city cache is dropped
 * whenever a new province is picked.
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
 * 创建球队界面
 */
public class TeamCreateActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener,PopupListView.PopupListViewInterface{

	/**
	 * Shared by every request, which sets this before starting its thread; each reply is parsed
	 * by the code its request was started with.
	 */
	private static int msgWhat;
	/**
	 * Request path shared by every call; each request method overwrites it just before starting
	 * its thread.
	 */
	private static String url;
	private Context context;
	private BaseThread baseThread;
	private UploadThread uploadThread;
	private MyProgressDialog mProgress;
	
	private ImageView mAd;
	private ScrollView mLL1;//申请开通球队名称
	private ScrollView mLL2;//填写球队信息
	
	//申请开通球队名称
	private EditText mNameET;//真实姓名
	private Button mNextBtn;//下一步
	//填写球队信息
	private CircleImageView mIconCIV;//球队头像
	private TextView mProvinceTV;//所在省
	/**
	 * Stays null until a province is picked from the popup; requestCity refuses to open until it
	 * is set.
	 */
	private String mProvinceId;
	private TextView mCityTV;//所在市
	private String mCityId;
	private EditText mTeamNickET;//球队简称
	private EditText mTeamNameET;//球队全称
	private EditText mTeamIntroET;//球队简介
	private TextView mType1,mType2,mType3,mType4;
	private CheckBox teamCreateSelectCB;
	private Button mCreateBtn;//创建
	
	/**
	 * Sent as join_type; setBtnProperty maps 1 to 4 onto the four type buttons.
	 */
	private int mTeamInType = 1;//球队加入类型
	private PhotoUtils phonoUtils;//图片处理类
	/**
	 * Holds the ad image URL taken from the 635 reply; the loaders only read index 0.
	 */
	private List<String> mImageList;
	/**
	 * 0 or 1, recording whether the pending or shown region list is provinces or cities; the 150
	 * reply uses it to choose which cache to fill.
	 */
	private int popType;
	private PopupWindow popWin;
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	/**
	 * Each entry holds "id", "name" and "pid" copied from a CityItemBean, in server order.
	 */
	private List<Map<String,Object>> provinceList;
	private List<Map<String,Object>> cityList;
	
	/**
	 * Views must be bound before PhotoUtils is built, because it takes mIconCIV. requestData also
	 * needs the progress dialog that prepareView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_create);
		context = this;
		prepareView();
		phonoUtils = new PhotoUtils(this, mIconCIV);
		mImageList = new ArrayList<String>();
		
		requestData();
	}
	
	/**
	 * 获取广告信息
	 */
	private void requestData(){
		url = "m=team&a=ads";
		msgWhat = 635;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		// The final true flag and mProgress go to BaseThread; the handler dismisses mProgress on
		// every reply.
		baseThread = new BaseThread(mHandler,mProgress,url,"get",pairsList,msgWhat,true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
	
	/**
	 * Looks up every view and attaches a fresh BtnClickListener to each clickable one. It also
	 * ticks the agreement box by default and creates the shared progress dialog.
	 */
	private void prepareView(){
		mNavLayout = (NavigationLayout) findViewById(R.id.teamCreateNavLayout);
		mNavLayout.setNavTitle("创建球队");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		mAd = (ImageView) findViewById(R.id.teamCreate1AdIV);
		mLL1 = (ScrollView) findViewById(R.id.teamCreateLL1);
		mLL2 = (ScrollView) findViewById(R.id.teamCreateLL2);
		
		mNameET = (EditText) findViewById(R.id.teamCreate1NameET);
		mNextBtn = (Button) findViewById(R.id.teamCreate1NextBtn);
		mNextBtn.setOnClickListener(new BtnClickListener());
		
		mIconCIV = (CircleImageView) findViewById(R.id.teamCreate2TeamIconCIV);
		mProvinceTV = (TextView) findViewById(R.id.teamCreate2ProvinceTV);
		mCityTV = (TextView) findViewById(R.id.teamCreate2CityTV);
		mTeamNickET = (EditText) findViewById(R.id.teamCreate2TeamNickET);
		mTeamNameET = (EditText) findViewById(R.id.teamCreate2TeamNameET);
		mTeamIntroET = (EditText) findViewById(R.id.teamCreate2TeamIntroET);
		
		mType1 = (Button) findViewById(R.id.teamCreate2Intype1Btn);
		mType2 = (Button) findViewById(R.id.teamCreate2Intype2Btn);
		mType3 = (Button) findViewById(R.id.teamCreate2Intype3Btn);
		mType4 = (Button) findViewById(R.id.teamCreate2Intype4Btn);
		mCreateBtn = (Button) findViewById(R.id.teamCreate2CreateBtn);
		
		mIconCIV.setOnClickListener(new BtnClickListener());
		mType1.setOnClickListener(new BtnClickListener());
		mType2.setOnClickListener(new BtnClickListener());
		mType3.setOnClickListener(new BtnClickListener());
		mType4.setOnClickListener(new BtnClickListener());
		mCreateBtn.setOnClickListener(new BtnClickListener());
		provinceList = new ArrayList<Map<String,Object>>();
		cityList = new ArrayList<Map<String,Object>>();
		mProvinceTV.setOnClickListener(new BtnClickListener());
		mCityTV.setOnClickListener(new BtnClickListener());
		teamCreateSelectCB = (CheckBox) findViewById(R.id.teamCreateSelectCB);
		teamCreateSelectCB.setChecked(true);
		mProgress = new MyProgressDialog(this);
	}
	
	private class BtnClickListener implements View.OnClickListener{
		/**
		 * Dispatches on the clicked view's id; ids with no case here do nothing.
		 */
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.teamCreate1NextBtn://下一步
				if(teamCreateSelectCB.isChecked() == false){
					Toast.makeText(TeamCreateActivity.this, "请阅读并同意以上内容！", Toast.LENGTH_LONG).show();
				}else if(mNameET.getText().toString().trim().equals("")){//真实姓名
					Toast.makeText(TeamCreateActivity.this, "请输入真实姓名！", Toast.LENGTH_LONG).show();
				}else{
					// Only hides the first panel, which lets the second scroll view take its place
					// in the layout. The name is read again later, when the form is submitted.
					mLL1.setVisibility(View.GONE);
				}
				break;
			case R.id.teamCreate2TeamIconCIV://球队头像
				doPickPhotoAction();
				break;
			case R.id.teamCreate2ProvinceTV://所在省
				requestProvince();
				break;
			case R.id.teamCreate2CityTV://所在市
				requestCity();
				break;
			case R.id.teamCreate2Intype1Btn:
				mTeamInType = 1;
				setBtnProperty();
				break;
			case R.id.teamCreate2Intype2Btn:
				mTeamInType = 2;
				setBtnProperty();
				break;
			case R.id.teamCreate2CreateBtn://创建
				submitData();
				break;
			}
		}

	}
	
	/**
	 * Resets all four type buttons to the grey outline style, then highlights only the one
	 * matching mTeamInType. This keeps exactly one button shown as selected.
	 */
	private void setBtnProperty(){
		mType1.setBackgroundResource(R.drawable.line_box_bg);
		mType1.setTextColor(getResources().getColor(R.color.gray_text));
		mType2.setBackgroundResource(R.drawable.line_box_bg);
		mType2.setTextColor(getResources().getColor(R.color.gray_text));
		mType3.setBackgroundResource(R.drawable.line_box_bg);
		mType3.setTextColor(getResources().getColor(R.color.gray_text));
		mType4.setBackgroundResource(R.drawable.line_box_bg);
		mType4.setTextColor(getResources().getColor(R.color.gray_text));
		switch(mTeamInType){
		case 1:
			mType1.setBackgroundResource(R.drawable.green_round_bg);
			mType1.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			mType2.setBackgroundResource(R.drawable.green_round_bg);
			mType2.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			mType3.setBackgroundResource(R.drawable.green_round_bg);
			mType3.setTextColor(getResources().getColor(R.color.white));
			break;
		case 4:
			mType4.setBackgroundResource(R.drawable.green_round_bg);
			mType4.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
	
	//所在省
	private void requestProvince(){
		// Provinces are fetched once; later taps reuse provinceList and open the popup straight
		// away.
		popType = 0;
		if(provinceList.size() > 0){//地区信息已获取
			handlePopupView(popType);
		}else{
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler,mProgress,url,"get",pairsList,msgWhat,true);
			baseThread.setThreadBeanListener(beanListener(msgWhat));
			baseThread.start();
		}
	}
	
	//所在市
	private void requestCity(){
		// A city list depends on the chosen province, so it is blocked until mProvinceId exists.
		if(mProvinceId == null){
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
		}else{
			popType = 1;
			if(cityList.size() > 0){//地区信息已获取
				handlePopupView(popType);
			}else{
				url = "m=region&a=index";
				msgWhat = 150;
				List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
				// The pid parameter scopes the region query to the selected province's cities. The
				// same code 150 then fills cityList because popType is 1.
				pairsList.add(new BasicNameValuePair("pid",mProvinceId));
				baseThread = new BaseThread(mHandler,mProgress,url,"get",pairsList,msgWhat,true);
				baseThread.setThreadBeanListener(beanListener(msgWhat));
				baseThread.start();
			}
		}
		
	}
	
	/**
	 * Validates the logo, short name, full name and intro in that order, showing a toast for the
	 * first that fails. Otherwise it sends the form fields plus the logo file as a multipart
	 * upload.
	 */
	private void submitData(){
		url = "m=team&a=add&mid="+Constans.getUId(context);
		msgWhat = 603;
		if(phonoUtils.isHasThumb() == false){
			Toast.makeText(this, "请上传队标！", Toast.LENGTH_SHORT).show();
		}else if(mTeamNickET.getText().toString().trim().length() < 1){
			Toast.makeText(this, "请输入球队简称！", Toast.LENGTH_SHORT).show();
		}else if(mTeamNameET.getText().toString().trim().length() < 1){
			Toast.makeText(this, "请输入球队全称！", Toast.LENGTH_SHORT).show();
		}else if(mTeamIntroET.getText().toString().trim().length() < 1){
			Toast.makeText(this, "请输入球队简介！", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("mid", Constans.getUId(context));
			map.put("real_name", mNameET.getText().toString().trim());
			map.put("province_id", mProvinceId);
			map.put("city_id", mCityId);
			map.put("name", mTeamNickET.getText().toString().trim());
			map.put("fullname", mTeamNameET.getText().toString().trim());
			// Converts the join type to a string, for example 2 becomes "2".
			map.put("join_type", ""+mTeamInType);
			map.put("contents", mTeamIntroET.getText().toString().trim());
			
			Map<String, File> files = new HashMap<String, File>();
			if(phonoUtils.isHasThumb()){//队标
				files.put("logo", new File(phonoUtils.getPHOTO()));
			}
			
			// The upload is built with code 603, so the handler's 603 case reads the result.
			uploadThread = new UploadThread(mHandler, mProgress, url, map, files, msgWhat);
			uploadThread.setThreadBeanListener(new UploadThread.ImageThreadBeanListener() {
				@Override
				public BaseBean getBeanProperty(String json) {
					// Parses with a fixed 603 rather than the shared msgWhat, so a region request
					// made during the upload cannot change how this reply is read.
					return parseBean(603, json);
				}
			});
			uploadThread.start();
		}
	}
	
	/**
	 * Builds a list popup from the cached province or city maps. It sizes the popup to the
	 * province field's width and to four times that field's height.
	 */
	@SuppressWarnings("deprecation")
	private void handlePopupView(int type){
		PopupListView v = null;
		if(type == 0){//省
			v = new PopupListView(this, null, provinceList, type);
		}else{//市
			v = new PopupListView(this, null, cityList, type);
		}
		v.setPopupListViewInterface(this);
		
		int width = mProvinceTV.getMeasuredWidth();
		int height = mProvinceTV.getMeasuredHeight();
		// For example, a field measuring 300×40 px gives a 300×160 popup that is not focusable at
		// construction.
		popWin = new PopupWindow(v,width,4*height, false);
		// An empty background plus setFocusable(true) lets touches outside and the back key
		// dismiss the popup.
		popWin.setBackgroundDrawable(new BitmapDrawable());  
		popWin.setFocusable(true);
		View parentV = null;
		switch(type){
		case 0:
			parentV = mProvinceTV;
			break;
		case 1:
			parentV = mCityTV;
			break;
		}
		int[] location = new int[2];
		parentV.getLocationOnScreen(location);
		// Places the popup directly under the anchor field, at the anchor's screen x and its y
		// plus one field height.
		popWin.showAtLocation(parentV, Gravity.NO_GRAVITY, location[0], location[1]+height);
	}
	
	/**
	 * Offers camera or gallery in a light-themed single-choice dialog. The chosen image returns
	 * through onActivityResult.
	 */
	private void doPickPhotoAction() {
		final String cancel = "返回";
		String[] choices = new String[2];
		choices[0] = "拍照"; // 拍照
		choices[1] = "从相册中选择"; // 从相册中选择
		ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		ListAdapter adapter = new ArrayAdapter<String>(themeWrapper,
				android.R.layout.simple_list_item_1, choices);

		AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
		// Passing -1 leaves no item pre-checked. Item 0 starts the camera and item 1 opens the
		// gallery, and each choice closes the dialog first.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
						switch (item) {
						case 0:
							phonoUtils.doTakePhoto(true);
							break;
						case 1:
							phonoUtils.doPickPhotoFromGallery();
							break;
						default:
							break;
						}
					}
				});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	/**
	 * Forwards every activity result to PhotoUtils, which was built with the team icon view and
	 * tracks whether a logo image exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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

	/**
	 * Parses with whatever msgWhat holds at the moment of the call. The per-request listeners from
	 * beanListener capture their code instead.
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		return parseBean(msgWhat, json);
	}

	/**
	 * Returns null for a null reply. Otherwise it picks the bean parser by request code, using the
	 * plain BaseBean for 603 and for unknown codes.
	 */
	private BaseBean parseBean(int what, String json) {
		if(json == null)
			return null;
		BaseBean bean = null;
		switch (what) {
		case 603:
			bean = BaseBean.parseBaseBean(json);
			break;
		case 150://地区列表
			bean = CityListBean.parseCityListBean(json);
			break;
		case 635://创建球队广告
			bean = CreateTeamAdsBean.parseCreateTeamAdsBean(json);
			break;
		// Produces no bean. It loads the first ad URL through ImageLoader and applies it to mAd
		// directly.
		case 803://加载图片
			ImageLoader loader = ImageLoader.getInstance();
			Bitmap bmp = loader.loadBitmapByUrl(mImageList.get(0));
			if(bmp != null){
				mAd.setImageBitmap(bmp);
				int wb = bmp.getWidth();
				int hb = bmp.getHeight();
				// Scales the banner to full screen width while keeping its aspect ratio. For
				// example, a 1080 px screen and a 640×200 image give 1080*200/640 = 337 px with
				// integer division.
				int hi = MyApplication.mScreenWidth * hb / wb;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, hi);
				mAd.setLayoutParams(params);
			}
			break;
		default:
			bean = BaseBean.parseBaseBean(json);
			break;
		}
		return bean;
	}

	/**
	 * Captures the request code in the closure, so the reply is parsed by the code the request
	 * started with.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(what, json);
			}
		};
	}
	
	/**
	 * Runs on the UI thread. Each case casts msg.obj to the bean type that parseBean produced for
	 * the same code.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses the shared dialog before any branch, including code 803, which has no
			// progress of its own.
			mProgress.dismiss();
			BaseBean bean = null;
			switch(msg.what){
			case 603:
				bean = (BaseBean) msg.obj;
				if(bean != null){
					// The server code must be a numeric string; 1 means success, and any other
					// value shows the server's msg.
					if(Integer.valueOf(bean.code) == 1){
						Toast.makeText(TeamCreateActivity.this, "球队创建成功！", Toast.LENGTH_SHORT).show();
						Intent data = new Intent();
						// Result code 999 with an empty intent tells the calling screen that a
						// team was created.
						setResult(999,data);
						finish();
					}else{
						CustomView.showDialog(bean.msg,TeamCreateActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", TeamCreateActivity.this);
				}
				break;
			case 150://地区列表
				CityListBean cityListBean = (CityListBean) msg.obj;
				if(cityListBean != null){
					if(Integer.valueOf(cityListBean.code) == 1){
						// Appends the items rather than replacing them. This relies on each cache
						// being empty, which the size checks in requestProvince and requestCity
						// ensure.
						for(int i = 0;i<cityListBean.getList().size();i++){
							CityListBean.CityItemBean item = (CityListBean.CityItemBean) cityListBean.getList().get(i);
							Map<String,Object> map = new HashMap<String,Object>();
							map.put("id", item.getId());
							map.put("name", item.getName());
							map.put("pid", item.getPid());
							if(popType == 0){//省
								provinceList.add(map);
							}else{//市
								cityList.add(map);
							}
						}
						// Opens the popup for the list just filled, so the first tap both fetches
						// and shows the list.
						handlePopupView(popType);
					}else{
						CustomView.showDialog(cityListBean.msg,TeamCreateActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", TeamCreateActivity.this);
				}
				break;
			case 635://创建球队广告
				CreateTeamAdsBean adsBean = (CreateTeamAdsBean) msg.obj;
				if(adsBean != null){
					if(Integer.valueOf(adsBean.code) == 1){
						// Only the first ad is used. An empty ad list leaves mAd as the layout
						// defines it.
						if(adsBean.getAds().size() > 0){
							mImageList.add(adsBean.getAds().get(0));
							//判断缓存中是否有图片，若有，则加载，若没有，则通过网络获取
							ImageLoader loader = ImageLoader.getInstance();
							Bitmap bmp = loader.loadBitmapByUrl(mImageList.get(0));
							if(bmp != null){
								mAd.setImageBitmap(bmp);
								int wb = bmp.getWidth();
								int hb = bmp.getHeight();
								int hi = MyApplication.mScreenWidth * hb / wb;
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, hi);
								mAd.setLayoutParams(params);
							}else{
								// On a cache miss, ImageThread fetches the URL list and posts 803
								// when done.
								requestImagesData();
							}
						}
					}else{
						CustomView.showDialog(adsBean.msg,TeamCreateActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", TeamCreateActivity.this);
				}
				break;
			// Re-reads the now-cached image and sizes it with the same width-based formula as
			// parseBean.
			case 803://加载图片
				Bitmap adBmp = ImageLoader.getInstance().loadBitmapByUrl(mImageList.get(0));
				if(adBmp != null){
					mAd.setImageBitmap(adBmp);
					int hi = MyApplication.mScreenWidth * adBmp.getHeight() / adBmp.getWidth();
					mAd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, hi));
				}
				break;
			}
		}
	};

	/**
	 * Closes the popup, then copies the picked entry's name into the field and its id into the
	 * matching id field.
	 */
	@Override
	public void onPopupListViewItemClicked(int type, int index) {
		popWin.dismiss();
		if(type == 0){//省
			if(provinceList.size() >= index){
				Map<String, Object> province = provinceList.get(index);
				mProvinceTV.setText(province.get("name").toString());
				mProvinceId = province.get("id").toString();
				// Changing province clears the chosen city and its cache, so the next city tap
				// refetches with the new pid.
				mCityTV.setText("");
				mCityId = null;
				cityList.clear();
			}
		}else{//市
			if(cityList.size() >= index){
				Map<String, Object> city = cityList.get(index);
				mCityTV.setText(city.get("name").toString());
				mCityId = city.get("id").toString();
			}
		}
	}
	
	/**
	 * 加载图片
	 */
	private void requestImagesData(){
		
		// Uses mHandler with code 803 so the handler can apply the downloaded banner.
		ImageThread thread = new ImageThread(mImageList,mHandler,803);
		thread.start();
	}
}
