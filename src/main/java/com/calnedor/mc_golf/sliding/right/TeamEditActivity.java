/*
 * Lets the user edit or dissolve a team they manage. onCreate reads the team id from the launching
 * intent, wires up the views, and fetches the current team data; the 1002 reply fills the form.
 * Province and city pickers load region lists on demand, cache them, and show them in a popup
 * anchored under the tapped field. Saving uploads the form and an optional logo, and dissolving
 * sends a release request; both finish with a distinct result code. Every request sets the shared
 * url and msgWhat, and getBeanProperty uses msgWhat to pick the response parser.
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
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.TeamDetailBean;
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

public class TeamEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,UploadThread.ImageThreadBeanListener,BaseThread.ThreadBeanListener,PopupListView.PopupListViewInterface{
	
	private CircleImageView mIconCIV;
	private TextView mProvinceTV;
	private TextView mCityTV;
	private EditText mTeamNickET;
	private EditText mTeamNameET;
	private EditText mTeamIntroET;
	private TextView mType1;
	private TextView mType2;
	private TextView mType3;
	private TextView mType4;
	private Button mEditBtn;
	private Button mDelBtn;
	/**
	 * Cached region rows as maps with "id", "name" and "pid" keys, filled from the 150 reply;
	 * cityList holds only the cities of the currently chosen province.
	 */
	private List<Map<String, Object>> provinceList;
	private List<Map<String, Object>> cityList;
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	
	private MyProgressDialog mProgress;
	private Context context;
	private BaseThread baseThread;
	/**
	 * Static and overwritten by each request; msgWhat doubles as the parser selector in
	 * getBeanProperty, so it must be set before the matching thread starts.
	 */
	private static String url;
	private static int msgWhat;
	/**
	 * Stays null until the team data or a picker selection supplies it; requestCity refuses to run
	 * while it is null.
	 */
	private String mProvinceId;
	private String mCityId;
	private PhotoUtils phonoUtils;
	private List<String> mImageList;
	/**
	 * 0 means the province picker and 1 the city picker; the 150 handler reads it to decide which
	 * list receives the rows.
	 */
	private int popType;
	private PopupWindow popWin;
	/**
	 * Join type 1 to 4, one per type button; it is sent as join_type and overwritten from the
	 * server's join_type when the team loads.
	 */
	private int mTeamInType = 1;
	private UploadThread uploadThread;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_edit);
		context = this;
		// prepareView must run first: it sets mId, which requestData sends, and mIconCIV, which
		// PhotoUtils is bound to.
		prepareView();
		phonoUtils = new PhotoUtils(this, mIconCIV);
		mImageList = new ArrayList<String>();
		requestData();
	}
	
	/**
	 * Fetches the current team as a GET with the user id and team id; the reply arrives as message
	 * 1002 and is parsed as TeamDetailBean.
	 */
	private void requestData(){
		url = "m=team&a=edit";
		msgWhat = 1002;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("team_id", mId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	private void prepareView(){
		mId = getIntent().getStringExtra("team_id");
		mNavLayout = (NavigationLayout)findViewById(R.id.teamCreateNavLayout);
		mNavLayout.setNavTitle("编辑球队");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		mIconCIV = (CircleImageView)findViewById(R.id.teamCreate2TeamIconCIV);
		mProvinceTV = (TextView)findViewById(R.id.teamCreate2ProvinceTV);
		mCityTV = (TextView)findViewById(R.id.teamCreate2CityTV);
		mTeamNickET = (EditText)findViewById(R.id.teamCreate2TeamNickET);
		mTeamNameET = (EditText)findViewById(R.id.teamCreate2TeamNameET);
		mTeamIntroET = (EditText)findViewById(R.id.teamCreate2TeamIntroET);
		mType1 = (Button)findViewById(R.id.teamCreate2Intype1Btn);
		mType2 = (Button)findViewById(R.id.teamCreate2Intype2Btn);
		mType3 = (Button)findViewById(R.id.teamCreate2Intype3Btn);
		mType4 = (Button)findViewById(R.id.teamCreate2Intype4Btn);
		mEditBtn = (Button)findViewById(R.id.teamCreate2EditBtn);
		mDelBtn = (Button)findViewById(R.id.teamCreate2DelBtn);
		mIconCIV.setOnClickListener(new BtnClickListener());
		mType1.setOnClickListener(new BtnClickListener());
		mType2.setOnClickListener(new BtnClickListener());
		mType3.setOnClickListener(new BtnClickListener());
		mType4.setOnClickListener(new BtnClickListener());
		mEditBtn.setOnClickListener(new BtnClickListener());
		mDelBtn.setOnClickListener(new BtnClickListener());
		provinceList = new ArrayList<Map<String,Object>>();
		cityList = new ArrayList<Map<String,Object>>();
		mProvinceTV.setOnClickListener(new BtnClickListener());
		mCityTV.setOnClickListener(new BtnClickListener());
		mProgress = new MyProgressDialog(this);
		
	}
	
	/**
	 * Resets all four type buttons to the gray outline style, then highlights only the one
	 * matching mTeamInType. A value outside 1 to 4 leaves every button unselected, e.g. join_type
	 * "5" from the server shows no choice.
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
		
		switch (mTeamInType) {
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

		default:
			break;
		}
	}
	
	/**
	 * 加载省列表数据
	 */
	private void requestProvince(){
		// Set before the cache check so both the cached path and the 150 reply know to use the
		// province list.
		popType = 0;
		// Provinces are fetched once per activity; later taps reuse the cached list without a
		// network call.
		if(provinceList.size()>0){
			handlePopupView(popType);
		}else{
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			// No pid parameter is sent, unlike requestCity, which adds the chosen province id.
			baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	
	/**
	 * 加载市列表
	 */
	private void requestCity(){
		if(mProvinceId==null){
			Toast.makeText(TeamEditActivity.this, "请先选择省份！", Toast.LENGTH_LONG).show();
			return;
		}
		popType = 1;
		// The cache is only valid for one province; picking a province clears cityList, so the
		// next tap refetches cities for it.
		if(cityList.size()>0){
			handlePopupView(popType);
		}else{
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
	 * 保存球队编辑信息
	 */
	private void requestTeamEditData(){
		// The user id goes in the query string and also in the form fields below.
		url = "m=team&a=edit" + "&mid=" + Constans.getUId(context);
		msgWhat = 1001;
		// Checks nickname, full name, then introduction in that order; only the first empty field
		// is reported, and nothing is uploaded until all three have text after trimming.
		if(mTeamNickET.getText().toString().trim().length()<1){
			Toast.makeText(TeamEditActivity.this, "请输入球队简称！", Toast.LENGTH_SHORT).show();
		}else if(mTeamNameET.getText().toString().trim().length()<1){
			Toast.makeText(TeamEditActivity.this, "请输入球队全称！", Toast.LENGTH_SHORT).show();
		}else if(mTeamIntroET.getText().toString().trim().length()<1){
			Toast.makeText(TeamEditActivity.this, "请输入球队简介！", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("mid", Constans.getUId(context));
			map.put("team_id", mId);
			map.put("province_id", mProvinceId);
			map.put("city_id", mCityId);
			map.put("name", mTeamNickET.getText().toString().trim());
			map.put("fullname", mTeamNameET.getText().toString().trim());
			map.put("join_type", "" + mTeamInType);
			map.put("contents", mTeamIntroET.getText().toString().trim());
			
			Map<String, File> files = new HashMap<String, File>();
			// The logo part is attached only when PhotoUtils reports a picked thumbnail; otherwise
			// the form is sent without a file.
			if(phonoUtils.isHasThumb()){
				files.put("logo", new File(phonoUtils.getPHOTO()));
			}
			uploadThread = new UploadThread(mHandler, mProgress, url, map, files, msgWhat);
			uploadThread.setThreadBeanListener(this);
			uploadThread.start();
		}
		
	}
	
	/**
	 * 解散球队
	 */
	private void requestTeamDelData(){
		// Dissolves the team with a GET; the 606 reply is parsed as a plain BaseBean by the
		// default branch of getBeanProperty.
		url = "m=team&a=release";
		msgWhat = 606;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("team_id", mId));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	private class BtnClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.teamCreate2TeamIconCIV:
				//选择球队图标
				doPickPhotoAction();
				break;
			case R.id.teamCreate2ProvinceTV:
				//加载省份列表
				requestProvince();
				break;
				
			case R.id.teamCreate2CityTV:
				//加载城市列表
				requestCity();
				break;
				
			// Choosing a type only changes local state and button styling; it is sent to the
			// server on the next save.
			case R.id.teamCreate2Intype1Btn:
				mTeamInType = 1;
				setBtnProperty();
				break;
				
			case R.id.teamCreate2Intype2Btn:
				mTeamInType = 2;
				setBtnProperty();
				break;
				
			case R.id.teamCreate2EditBtn:
				requestTeamEditData();
				break;
				
			case R.id.teamCreate2DelBtn:
				// Dissolving asks for confirmation first; the positive action closes the shared
				// CustomView.dialog and then sends the release request.
				CustomView.showDialogSelect("确定要解散球队吗？", TeamEditActivity.this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						CustomView.dialog.dismiss();
						requestTeamDelData();
					}
				});
				
				break;

			default:
				break;
			}
		}
	}


	/**
	 * 选择图片来源：拍照或相册
	 */
	private void doPickPhotoAction() {
		final String cancel = "返回";
		final String[] choices = new String[2];
		choices[0] = "拍照";
		choices[1] = "从相册中选择";//去相册
		final ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		ListAdapter adapter = new ArrayAdapter<String>(themeWrapper, android.R.layout.simple_list_item_1, choices);

		final AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
		// A checked index of -1 shows the list with nothing preselected; index 0 starts the camera
		// and 1 opens the gallery, matching the choices array.
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				switch (item) {
				case 0:
					/*拍照并获取图片*/
					phonoUtils.doTakePhoto(true);
					break;
				case 1:
					/*本地相册取图*/
					phonoUtils.doPickPhotoFromGallery();
					break;
				default:
					break;
				}
			}
		});

		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards camera and gallery results so PhotoUtils can show the image in mIconCIV and
		// record the file that requestTeamEditData later uploads.
		phonoUtils.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message, whatever its code, before the reply
			// is handled.
			mProgress.dismiss();
			switch (msg.what) {
			// Region list reply. A null bean is shown as a network error, and a code other than 1
			// shows the server message. On success each item becomes an id/name/pid map appended
			// to the list picked by popType, then the popup opens.
			case 150:
				CityListBean cityBean = (CityListBean) msg.obj;
				if(cityBean!=null){
					if(Integer.valueOf(cityBean.code)== 1){
						for (int i = 0; i < cityBean.getList().size(); i++) {
							CityListBean.CityItemBean cityItem = (CityListBean.CityItemBean) cityBean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", cityItem.getId());
							map.put("name", cityItem.getName());
							map.put("pid", cityItem.getPid());
							if(popType==0){
								provinceList.add(map);
							}else{
								cityList.add(map);
							}
						}
						handlePopupView(popType);
					}else{
						CustomView.showDialog(cityBean.msg, TeamEditActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", TeamEditActivity.this);
				}
				break;
				
			case 1002://请求球队数据请求返回
				// Team data reply: loads the logo through ImageLoader and keeps the default icon
				// if no bitmap comes back, then fills the text fields, the region ids and the join
				// type.
				TeamDetailBean teamBean = (TeamDetailBean) msg.obj;
				if(teamBean!=null){
					if(Integer.valueOf(teamBean.code)==1){
						ImageLoader imageLoader = ImageLoader.getInstance();
						Bitmap bitmap = imageLoader.loadBitmapByUrl(teamBean.getLogo());
						if(bitmap != null){
							mIconCIV.setImageBitmap(bitmap);
						}
						mTeamNickET.setText(teamBean.getName());
						mTeamNameET.setText(teamBean.getFullname());
						mTeamIntroET.setText(teamBean.getContents());
						mProvinceTV.setText(teamBean.getProvince());
						mCityTV.setText(teamBean.getCity());
						mProvinceId = teamBean.getProvince_id();
						mCityId = teamBean.getCity_id();
						// parseInt throws if join_type is not numeric text.
						mTeamInType = Integer.parseInt(teamBean.getJoin_type());
						setBtnProperty();
						
					}else{
						CustomView.showDialog(teamBean.msg, TeamEditActivity.this);
					}

				}else{
					CustomView.showDialog("您的网络不给力！", TeamEditActivity.this);
				}
				break;
				
				
			case 1001://编辑球队请求返回
				BaseBean bean = (BaseBean) msg.obj;
				if(bean!=null){
					if(Integer.valueOf(bean.code)==1){
						Toast.makeText(TeamEditActivity.this, "球队保存成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// Result 999 tells the caller the team was saved; 606 below returns 1000
						// for a dissolved team.
						setResult(999, intent);
						finish();
						
					}else{
						CustomView.showDialog(bean.msg, TeamEditActivity.this);
					}

				}else{
					CustomView.showDialog("您的网络不给力！", TeamEditActivity.this);
				}
				break;
				
			case 606://解散球队请求返回
				bean = (BaseBean) msg.obj;
				if(bean!=null){
					if(Integer.valueOf(bean.code)==1){
						Intent intent = new Intent();
						setResult(1000, intent);
						finish();
					}else{
						CustomView.showDialog(bean.msg, TeamEditActivity.this);
					}

				}else{
					CustomView.showDialog("您的网络不给力！", TeamEditActivity.this);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public BaseBean getBeanProperty(String response) {
		BaseBean resultBean = null;
		if(response==null){
			return null;
		}else{
			switch (msgWhat) {
			case 1002:
				resultBean = TeamDetailBean.parseTeamDetailBean(response);
				break;
				
			case 150:
				resultBean = CityListBean.parseCityListBean(response);
				break;
				
			default:
				resultBean = BaseBean.parseBaseBean(response);
				break;
			}
		}
		return resultBean;
	}
	
	/**
	 * 处理城市省份列表
	 * @param popType
	 */
	private void handlePopupView(int popType){
		PopupListView popView = null;
		if(popType==0){
			popView = new PopupListView(this, null, provinceList, popType);
			
		}else{
			popView = new PopupListView(this, null, cityList, popType);
		}
		popView.setPopupListViewInterface(this);
		
		// Both popups take their size from the province field: as wide as it and four rows of its
		// height, e.g. a 300x60 field gives a 300x240 popup.
		int targetWidth = mProvinceTV.getMeasuredWidth();
		int targetHeight = mProvinceTV.getMeasuredHeight();
		
		popWin = new PopupWindow(popView, targetWidth, targetHeight*4, false);
		// A background drawable together with setFocusable(true) lets a touch outside or the back
		// key close the popup.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		
		View target = null;
		switch (popType) {
		case 0:
			target = mProvinceTV;
			break;
			
		case 1:
			target = mCityTV;
			break;

		default:
			break;
		}
		int[] location = new int[2];
		target.getLocationOnScreen(location);
		
		// Placed at the target's screen position plus the province field's height, so the list
		// opens just below the tapped field.
		popWin.showAtLocation(target, Gravity.NO_GRAVITY, location[0], location[1]+targetHeight);
	}

	@Override
	public void onPopupListViewItemClicked(int popType, int position) {
		popWin.dismiss();
		if(popType==0){
			if(provinceList.size()>=position){
				Map<String, Object> map = provinceList.get(position);
				mProvinceTV.setText(map.get("name").toString());
				mProvinceId = map.get("id").toString();
				mCityTV.setText("");
				mCityId = null;
				cityList.clear();
			}
		}else if(cityList.size()>=position){
			Map<String, Object> map = cityList.get(position);
			mCityTV.setText(map.get("name").toString());
			mCityId = map.get("id").toString();
		}
	}
	
	/**
	 * 请求图片数据
	 */
	private void requestImagesData(){
		// Loads the URLs in mImageList on a worker thread and reports back to mHandler with code
		// 803.
		ImageThread imageThread = new ImageThread(mImageList, mHandler, 803);
		imageThread.start();
	}

	
}
