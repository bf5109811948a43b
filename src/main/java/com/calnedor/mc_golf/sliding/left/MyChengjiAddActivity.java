/*
 * Collects a golf score entry (date, source, region, course, total score, group members and note)
 * and posts it to the server. Tapping a field either opens a date picker or sends a GET through
 * BaseThread. Each response comes back to mHandler, which fills a list and then shows that list in
 * a PopupWindow under the tapped field. Picking an item stores its id in a field that submit()
 * later sends. The static url and msgWhat are overwritten by every request, and getBeanProperty
 * reads msgWhat to pick the parser, so they must be set before each thread is started.
 */
package com.calnedor.mc_golf.sliding.left;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.compitition.PopupListView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for the navigation bar, for BaseThread's JSON parsing and for popup
 * item clicks.
 */
public class MyChengjiAddActivity extends BaseActivity implements 
	NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,PopupListView.PopupListViewInterface{
	
	private Context context;
	private MyProgressDialog mProgress;
	/**
	 * Static and shared by every request: each request method sets both right before it starts its
	 * thread, and the last one set decides how getBeanProperty parses the next response.
	 */
	private static String url;
	private static int msgWhat;
	/**
	 * Region ids sent as "pid" and "city_id"; they are seeded from saved preferences in
	 * prepareView and replaced by popup picks.
	 */
	private String mProvinceId;
	private String mCityId;
	
	private NavigationLayout mNavLayout;
	private TextView myChengjiAddDate,myChengjiAddSource,myChengjiAddProvince,myChengjiAddCity;
	private EditText myChengjiAddZong,myChengjiAddTui,myChengjiAddUsers,myChengjiAddNote;
	private Button myChengjiAddBtn;
	/**
	 * Selects the list and the anchor view for handlePopupView: 0 province, 1 city, 3 course, 9
	 * source. The 150 handler also reads it to decide which list gets region results.
	 */
	private int popType;
	/**
	 * Each list holds maps with at least "id" and "name"; onPopupListViewItemClicked reads both
	 * keys.
	 */
	private List<Map<String,Object>> provinceList;
	private List<Map<String,Object>> cityList;
	private List<Map<String,Object>> ballparkList;
	private List<Map<String,Object>> sourceList;
	/**
	 * Holds the last popup shown, so later clicks can dismiss it.
	 */
	private PopupWindow popWin;
	private BaseThread baseThread;
	/**
	 * Values that submit() sends as "type" and "stadium_id"; stadium_id stays null until a course
	 * is picked, and submit() refuses to post without it.
	 */
	private String source;
	private String stadium_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_chengji_add);
		mProgress = new MyProgressDialog(this);
		context = this;
		prepareView();
	}
	
	private void prepareView(){
		mNavLayout = (NavigationLayout) findViewById(R.id.myChengjiAddNavLayout);
		mNavLayout.setNavTitle("新建计分");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
			
		myChengjiAddDate = (TextView) findViewById(R.id.myChengjiAddDate);
		myChengjiAddSource = (TextView) findViewById(R.id.myChengjiAddSource);
		myChengjiAddProvince = (TextView) findViewById(R.id.myChengjiAddProvince);
		myChengjiAddCity = (TextView) findViewById(R.id.myChengjiAddCity);
		myChengjiAddZong = (EditText) findViewById(R.id.myChengjiAddZong);
		myChengjiAddTui = (EditText) findViewById(R.id.myChengjiAddTui);
		myChengjiAddUsers = (EditText) findViewById(R.id.myChengjiAddUsers);
		myChengjiAddNote = (EditText) findViewById(R.id.myChengjiAddNote);
		myChengjiAddBtn = (Button) findViewById(R.id.myChengjiAddBtn);
		
		provinceList = new ArrayList<Map<String,Object>>();
		cityList = new ArrayList<Map<String,Object>>();
		ballparkList = new ArrayList<Map<String,Object>>();
		sourceList = new ArrayList<Map<String,Object>>();
		
		// The source choices are fixed locally, not fetched; their ids become the submitted
		// "type".
		Map<String,Object> map = new HashMap<>();
		map.put("id", "match");
		map.put("name", "赛事");
		sourceList.add(map);
		Map<String,Object> map1 = new HashMap<>();
		map1.put("id", "appointment");
		map1.put("name", "约球");
		sourceList.add(map1);
		
		
		// Falls back to built-in ids and a built-in name when no location has been saved.
		mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
		String mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
		mProvinceId = MyApplication.globalSPF.getString("local_province_id", "1153");
		// The view named for the province displays the chosen city name; the city view later
		// displays the chosen course name.
		myChengjiAddProvince.setText(mCityName);
		source="appointment";
		myChengjiAddSource.setText("约球");
		myChengjiAddDate.setText(TimeUtils.getCurDate());
		
		myChengjiAddDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDate();
			}
		});
		
		myChengjiAddSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Source choices need no request, so the popup opens at once with type 9.
				popType = 9;
				handlePopupView(popType);
			}
		});
		
		myChengjiAddProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				requestProvince();
			}
		});
		
		myChengjiAddCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The 306 handler appends to ballparkList, so it is cleared here to stop repeated
				// taps from piling up duplicate courses.
				ballparkList.clear();
				if(popWin!=null){
					popWin.dismiss();
				}
				if(mCityId!=null){
					requestballground();
				}else{
					Toast.makeText(context, "请先选择地区！", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		myChengjiAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
		
	}
	
	/**
	 * Province results are cached: after the first fetch, later taps reopen the popup from
	 * provinceList without another request.
	 */
	private void requestProvince(){
		popType = 0;
		if(provinceList.size()>0){
			handlePopupView(popType);
		}else{
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat,true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	
	/**
	 * Sends the same region request as requestProvince with "pid" added; the 150 handler files the
	 * results under cityList because popType is 1 here.
	 */
	private void requestCity(){
		if(mProvinceId==null){
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
		}else{
			popType = 1;
			if(cityList.size()>0){
				handlePopupView(popType);
			}else{
				url = "m=region&a=index";
				msgWhat = 150;
				List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
				pairsList.add(new BasicNameValuePair("pid", mProvinceId));
				baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat,true);
				baseThread.setThreadBeanListener(this);
				baseThread.start();
			}
		}
	}
	
	/**
	 * Always refetches courses for mCityId with no cache, since the city may have changed since
	 * the last fetch.
	 */
	private void requestballground(){
		popType = 3;
		url = "m=match&a=getStadium";
		msgWhat = 306;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("city_id", mCityId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Checks fields in order and stops at the first empty one, showing its toast; the par field
	 * (tui) and the note may be empty and are sent as "".
	 */
	private void submit(){
		if(myChengjiAddDate.getText().toString().equals("")){
			Toast.makeText(context, "日期不能为空！", Toast.LENGTH_LONG).show();
		}else if(source==null||source.equals("")){
			Toast.makeText(this, "来源不能为空！", Toast.LENGTH_LONG).show();
		}else if(stadium_id==null||stadium_id.equals("")){
			Toast.makeText(this, "球场不能为空！", Toast.LENGTH_LONG).show();
		}else if(myChengjiAddZong.getText().toString().equals("")){
			Toast.makeText(context, "成绩不能为空！", Toast.LENGTH_LONG).show();
		}else if(myChengjiAddUsers.getText().toString().equals("")){
			Toast.makeText(context, "同组成员不能为空！", Toast.LENGTH_LONG).show();
		}else{
			url = "m=results&a=add";
			msgWhat = 710;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			// The date goes as the text shown, so it is either TimeUtils.getCurDate() output or
			// the picker's yyyy-MM-dd style string.
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("type", source));
			pairsList.add(new BasicNameValuePair("start_time", myChengjiAddDate.getText().toString()));
			pairsList.add(new BasicNameValuePair("stadium_id", stadium_id));
			pairsList.add(new BasicNameValuePair("zong", myChengjiAddZong.getText().toString()));
			pairsList.add(new BasicNameValuePair("tui", myChengjiAddTui.getText().toString()));
			pairsList.add(new BasicNameValuePair("group_user", myChengjiAddUsers.getText().toString()));
			pairsList.add(new BasicNameValuePair("remark", myChengjiAddNote.getText().toString()));
			baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
			
		}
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
	 * Picks the parser from the current msgWhat: 150 region list, 306 course list, and a plain
	 * BaseBean for anything else, including 710. A null json gives a null bean.
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean baseBean = null;
		if (json == null) {
			baseBean = null;
		} else {
			switch (msgWhat) {
			case 150:
				baseBean = CityListBean.parseCityListBean(json);
				break;
			case 306:
				baseBean = AskBallParkBean.parseAskBallParkBean(json);
				break;
			case 304:
				baseBean = BaseBean.parseBaseBean(json);
				break;
			default:
				baseBean = BaseBean.parseBaseBean(json);
				break;
			}
		}
		return baseBean;
	}
	
	/**
	 * 顯示日期對話框
	 */
	private void showDate() {
	    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
	        @Override
	        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
	            // DatePicker months are zero-based, hence month + 1: month 0 and day 7 become "01"
	            // and "07".
	            String date = String.format("%1$02d-%2$02d-%3$02d", year, month + 1, dayOfMonth);
	            myChengjiAddDate.setText(date);
	        }
	    };

	    Calendar calendar = Calendar.getInstance();
	    DatePickerDialog dateDialog = new DatePickerDialog(this,
	            dateListener,
	            calendar.get(Calendar.YEAR),
	            calendar.get(Calendar.MONTH),
	            calendar.get(Calendar.DAY_OF_MONTH));
	    dateDialog.show();
	}
	
	//popwindow视图处理
	@SuppressWarnings("deprecation")
	private void handlePopupView(int type){
		PopupListView pop ;
		if(type==0){
			pop = new PopupListView(this, null, provinceList,type);
		}else if(type==3){
			pop = new PopupListView(this, null, ballparkList,type);
		}else if(type==9){
			pop = new PopupListView(this, null, sourceList,type);
		}else{
			pop = new PopupListView(this, null, cityList,type);
		}
		pop.setBackgroundColor(getResources().getColor(R.color.gray_text));
		pop.setPopupListViewInterface(this);
		// The popup takes the province view's measured width and four rows of its height; with a
		// height of 40 px the popup is 160 px tall.
		int width = myChengjiAddProvince.getMeasuredWidth();
		int height = myChengjiAddProvince.getMeasuredHeight();
		popWin = new PopupWindow(pop,width,height*4,false);
		// PopupWindow needs a background drawable, together with focusable, so that touches
		// outside it dismiss it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		
		
		View view = null;
		// Types 1 and 3 both anchor on the city view, because the course popup also opens from it.
		switch (type) {
		case 0:
			view = myChengjiAddProvince;
			break;
		case 1:
			view = myChengjiAddCity;
			break;
		case 3:
			view = myChengjiAddCity;
			break;
		case 9:
			view = myChengjiAddSource;
			break;
		default:
			break;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Places the popup's top one view height below the anchor's top, just under the tapped
		// field.
		popWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]+height);
	}

	@Override
	public void onPopupListViewItemClicked(int type, int pos) {
		if(type==0){
			if(provinceList.size()>=pos){
				// A new province makes the old cities invalid, so cityList is emptied to force
				// requestCity to fetch them again.
				cityList.clear();
				Map<String, Object> map = provinceList.get(pos);
				mProvinceId = map.get("id").toString();
				popWin.dismiss();
				requestCity();
			}
		}else if(type==3){
			if(ballparkList.size()>=pos){
				Map<String, Object> map = ballparkList.get(pos);
				myChengjiAddCity.setText(map.get("name").toString());
				stadium_id = map.get("id").toString();
				popWin.dismiss();
			}
		}else if(type==9){
			if(sourceList.size()>=pos){
				Map<String, Object> map = sourceList.get(pos);
				myChengjiAddSource.setText(map.get("name").toString());
				source = map.get("id").toString();
				popWin.dismiss();
			}
		}else{
			if(cityList.size()>=pos){
				Map<String, Object> map = cityList.get(pos);
				// The city choice sets mCityId, which the next course request uses, and shows the
				// city name in the province view.
				myChengjiAddProvince.setText(map.get("name").toString());
				mCityId = map.get("id").toString();
				popWin.dismiss();
				popWin.dismiss();
			}
		}
		
	}
		
	
	/**
	 * Runs on the main thread, so it can update views and lists that the BaseThread work fills in.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses the progress dialog for every reply, whatever its what value.
			mProgress.dismiss();
			switch (msg.what) {
			
			case 150:
				CityListBean bean = (CityListBean) msg.obj;
				if (bean != null) {
					// code is a string; only "1" counts as success, and a non-numeric code makes
					// Integer.valueOf throw NumberFormatException.
					if(Integer.valueOf(bean.code).intValue()==1){
						for(int i=0;i<bean.getList().size();i++){
							CityListBean.CityItemBean iBean = (CityListBean.CityItemBean) bean.getList().get(i);
							Map<String,Object> map = new HashMap<String, Object>();
							map.put("id", iBean.getId());
							map.put("name", iBean.getName());
							map.put("pid", iBean.getPid());
							// The one reply code 150 serves both province and city lists; popType,
							// set by the request method, tells them apart.
							if(popType==0){
								provinceList.add(map);
							}else{
								cityList.add(map);
							}
						}
						handlePopupView(popType);
					}else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;

			case 306:
				AskBallParkBean ballbean = (AskBallParkBean) msg.obj;
				if (ballbean != null) {
					// Results are appended to ballparkList, which the city view's click listener
					// empties before each request.
					if(Integer.valueOf(ballbean.code).intValue()==1){
						for(int i=0;i<ballbean.getList().size();i++){
							AskBallParkBean.AskBallParkItemBean iBean = (AskBallParkBean.AskBallParkItemBean) ballbean.getList().get(i);
							Map<String,Object> map = new HashMap<String, Object>();
							map.put("id", iBean.getId());
							map.put("name", iBean.getName());
							map.put("fullname", iBean.getFullname());
							map.put("address", iBean.getAddress());
							map.put("tel", iBean.getTel());
							ballparkList.add(map);
						}
						handlePopupView(popType);
					}else {
						CustomView.showDialog(ballbean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;

			case 710:
				BaseBean baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					if (Integer.valueOf(baseBean.code).intValue() == 1) {
						Toast.makeText(context, baseBean.msg, Toast.LENGTH_LONG).show();
						Intent i = new Intent();
						// Result code 99 with an empty Intent tells the calling activity a score
						// was added.
						setResult(99, i);
						finish();
					} else {
						CustomView.showDialog(baseBean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;

			default:
				break;
			}
		}
	};
}
