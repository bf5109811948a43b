/*
 * Collects a new score record (date, source, region, course, totals, group members, note) and
 * posts it to the server. Region and course are picked through a chain of popups: the region field
 * loads provinces, choosing a province loads its cities, and choosing a city sets mCityId, which
 * the course field then uses to load courses. Every network call goes through BaseThread with the
 * static url/msgWhat pair. getBeanProperty parses by msgWhat, and mHandler turns replies into list
 * maps and opens the popup named by popType. A successful submit returns result code 99 and closes
 * the screen.
 */
package com.calnedor.mc_golf.activities.sliding.left;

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

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.PopupListView;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyChengjiAddActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener ,
		PopupListView.PopupListViewInterface   {
	
	/**
	 * Static and shared between each request and getBeanProperty, which reads msgWhat to pick the
	 * parser for the reply.
	 */
	private static String url;
	private static int msgWhat;
	private Context context;
	private MyProgressDialog mProgress;
	private NavigationLayout mNavLayout;
	private BaseThread baseThread;
	//text
	private TextView myChengjiAddDate,myChengjiAddSource
	,myChengjiAddProvince ,myChengjiAddCity;
	private EditText myChengjiAddZong ,myChengjiAddTui ,myChengjiAddUsers,myChengjiAddNote;
	private Button myChengjiAddBtn;
	private PopupWindow popWin;
	/**
	 * Each popup row is a map with at least "id" and "name" keys; onPopupListViewItemClicked reads
	 * both.
	 */
	private List<Map<String, Object>> provinceList,cityList,ballparkList,sourceList;
	/**
	 * mProvinceId and mCityId are region ids, source is the chosen source id ("match" or
	 * "appointment"), and stadium_id stays null until a course is picked, which submit requires.
	 */
	private String mProvinceId,source,stadium_id,mCityId;
	/**
	 * Selects the list and anchor a popup uses: 0 provinces, 3 courses, 9 sources, and any other
	 * value (1 here) cities; mHandler also uses it to tell whether a region reply holds provinces
	 * or cities.
	 */
	private int popType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_chengji_add);
		mProgress = new MyProgressDialog(this);
        context = this;
		prepareView();
	}
	
	private void prepareView() {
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
		 
        provinceList = new ArrayList<Map<String, Object>>();
        cityList = new ArrayList<Map<String, Object>>();
        ballparkList = new ArrayList<Map<String, Object>>();
        sourceList = new ArrayList<Map<String, Object>>();
        // The two fixed source options; the id is what submit sends as "type".
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("id", "match");
        map1.put("name", "赛事");
        sourceList.add(map1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("id", "appointment");
        map2.put("name", "约球");
        sourceList.add(map2);
        // Region values come from shared preferences with built-in fallbacks, so a course lookup
        // works before the user picks a region.
        mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
        String cityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
        mProvinceId = MyApplication.globalSPF.getString("local_province_id", "1153");
        
        // The region field shows a city name, because a city is the final region choice.
        myChengjiAddProvince.setText(cityName);
        source="appointment";
        myChengjiAddSource.setText("约球");

        //currentTime
        myChengjiAddDate.setText(TimeUtils.getCurDate());
        //listener
        myChengjiAddDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDate();
			}
		});
        
        myChengjiAddSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popType = 9;
				handlePopupView(popType);
			}
		});
        myChengjiAddProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestProvince();
			}
		});
        myChengjiAddCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The course list is cleared and refetched on every tap because it depends on the
				// current mCityId.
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
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	/**
	 * Provinces are fetched only while provinceList is empty and reused afterwards; unlike
	 * requestCity, no "pid" is sent.
	 */
	private void requestProvince() {
		popType = 0;
		if (provinceList.size() > 0)  {
			handlePopupView(popType);
		} else {
			url = "m=region&a=index";
			msgWhat = Constans.cityListMsgWhat;
			List<NameValuePair> map = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url, "get", map,
					msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	/**
	 * Uses the same endpoint and message code as requestProvince, adding "pid"; popType must be
	 * set before the request because mHandler sorts the reply by it.
	 */
	private void requestCity() {
		if (mProvinceId==null) {
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
			return;
		} 
		popType = 1;
		if ( cityList.size() > 0)  {
			handlePopupView(popType);
		} else {
			url = "m=region&a=index";
			msgWhat = Constans.cityListMsgWhat;
			List<NameValuePair> map = new ArrayList<NameValuePair>();
			map.add(new BasicNameValuePair("pid", mProvinceId));
			baseThread = new BaseThread(mHandler, mProgress, url, "get", map,
					msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	/**
	 * popType is set before the request so the reply opens the course popup.
	 */
	private void requestballground() {
		popType = 3;
		url = "m=match&a=getStadium";
		msgWhat = Constans.askBallGroundMsgWhat;
		List<NameValuePair> map = new ArrayList<NameValuePair>();
		map.add(new BasicNameValuePair("city_id", mCityId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", map,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	/**
	 * Checks run in order and stop at the first empty field with a toast; the fields sent as "tui"
	 * and "remark" are not checked and may go out empty.
	 */
	private void submit() {
		
		//the contents cannot be null 
		if(myChengjiAddDate.getText().toString().equals("")){
			Toast.makeText(context, "日期不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(source==null || source.equals("")){
			Toast.makeText(this, "来源不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(stadium_id==null || stadium_id.equals("")){
			Toast.makeText(this, "球场不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(myChengjiAddZong.getText().toString().equals("")){
			Toast.makeText(context, "成绩不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(myChengjiAddUsers.getText().toString().equals("")){
			Toast.makeText(context, "同组成员不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		url = "m=results&a=add";
		msgWhat = Constans.myChengjiAddMsgWhat;
		List<NameValuePair> map = new ArrayList<NameValuePair>();
		// "mid" is the current user id from Constans.getUId.
		map.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		map.add(new BasicNameValuePair("type", source));
		map.add(new BasicNameValuePair("start_time", myChengjiAddDate.getText().toString()));
		map.add(new BasicNameValuePair("stadium_id", stadium_id));
		map.add(new BasicNameValuePair("zong", myChengjiAddZong.getText().toString()));
		map.add(new BasicNameValuePair("tui", myChengjiAddTui.getText().toString()));
		map.add(new BasicNameValuePair("group_user", myChengjiAddUsers.getText().toString()));
		map.add(new BasicNameValuePair("remark", myChengjiAddNote.getText().toString()));
		baseThread = new BaseThread(mHandler, mProgress, url, "post", map,msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
		
	}
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public void handleRightNavBtn() {

	}

	/**
	 * transform the BaseBean from Json
	 */
	@Override
	public BaseBean getBeanProperty(String content) {
		// A null reply returns null without reaching any parser.
		if (content == null) {
			return null;
		}
		BaseBean baseBean;
		// Picks the parser from the last request's message code: region replies use CityListBean,
		// course replies use AskBallParkBean, and the rest, including the submit reply and code
		// 304, use BaseBean.
		switch (msgWhat) {
		case Constans.cityListMsgWhat:
			baseBean = CityListBean.parseCityListBean(content);
			break;
		case 304:
			baseBean = BaseBean.parseBaseBean(content);
			break;
		case Constans.askBallGroundMsgWhat:
			baseBean = AskBallParkBean.parseAskBallParkBean(content);
			break;
		default:
			baseBean = BaseBean.parseBaseBean(content);
			break;
		}
		return baseBean;
	}

	
	Handler mHandler = new Handler() {// 此消息处理在主线程中运行，可以改变UI
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			// Province and city replies share this code; popType, set by the request, decides
			// which list gets the rows, and that popup is opened afterwards.
			case Constans.cityListMsgWhat:
				CityListBean cityBean = (CityListBean) msg.obj;
				if (cityBean != null) {
					if (Integer.valueOf(cityBean.code) == 1) {
						// Rows are appended, not replaced, so each list must be empty before its
						// fetch: provinceList is fetched only when empty, cityList is cleared on a
						// province choice, ballparkList on each course tap.
						for (int i = 0; i < cityBean.getList().size(); i++) {
							CityListBean.CityItemBean bean = cityBean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", bean.getId());
							map.put("name", bean.getName());
							map.put("pid", bean.getPid());
							if(popType == 0){
								provinceList.add(map);
							}else{
								cityList.add(map);
							}
						}
						handlePopupView(popType);
					} else {
						CustomView.showDialog(cityBean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case Constans.askBallGroundMsgWhat:
				AskBallParkBean bean = (AskBallParkBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						for (int i = 0; i < bean.getList().size(); i++) {
							AskBallParkBean.AskBallParkItemBean cBean = bean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", cBean.getId());
							map.put("name", cBean.getName());
							map.put("fullname", cBean.getFullname());
							map.put("address", cBean.getAddress());
							map.put("tel", cBean.getTel());
							ballparkList.add(map);
						}
						handlePopupView(popType);
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case Constans.myChengjiAddMsgWhat:
				BaseBean basebean = (BaseBean) msg.obj;
				if (basebean != null) {
					// Code 1 means saved: the server message is toasted, result code 99 goes back
					// to the caller and the screen closes.
					if (Integer.valueOf(basebean.code) == 1) {
						//notice via the toast tips
						Toast.makeText(context, basebean.msg, Toast.LENGTH_LONG).show();
						Intent intent = new Intent(); 
						setResult(99,intent);
						finish();
					} else {
						CustomView.showDialog(basebean.msg, context);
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

	/**
	 * Opens a date picker preset to today and writes the choice as zero-padded year-month-day.
	 */
	private void showDate() {

		  //当用户设定完日期后，会自动调用OnDateSetListener的onDateSet()方法
		    DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {  
		        public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {
		        	// DatePicker months start at 0, so month 2 and day 5 become "03" and "05".
		        	String mDate = String.format("%1$02d-%2$02d-%3$02d", year, month+1,dayOfMonth);
		        	myChengjiAddDate.setText(mDate);
		        }
		    };

        //获取年月日等数据
        Calendar myCalendar = Calendar.getInstance();  
        //创建一个DatePickerDialog对象，并指定相关属性
        DatePickerDialog dialog = new DatePickerDialog(this, mdateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    } 


	/**
	 * Builds a PopupListView over the list for the type and shows it just below the tapped field.
	 */
	private void handlePopupView(int type) {
		PopupListView mPopListView = null;
		if (type == 0) {
			mPopListView = new PopupListView(this, null, provinceList, type);
		} else if (type == 3) {
			mPopListView = new PopupListView(this, null, ballparkList, type);
		} else if (type == 9) {
			mPopListView = new PopupListView(this, null, sourceList, type);
		}else{
			mPopListView = new PopupListView(this, null, cityList, type);
		} 
		mPopListView.setBackgroundColor(getResources().getColor(R.color.gray_text));
		mPopListView.setPopupListViewInterface(this);
		// 设置Popupwindow的宽高
		int mWidth = myChengjiAddProvince.getMeasuredWidth();
		int mHeight = myChengjiAddProvince.getMeasuredHeight();
		popWin = new PopupWindow(mPopListView, mWidth, mHeight*4, false);
		// A background drawable together with setFocusable(true) lets Back and outside touches
		// dismiss the popup.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);

		TextView mClickTextView = null;
		if (type == 0) {
			mClickTextView = myChengjiAddProvince;
		} else if(type == 3){
			mClickTextView = myChengjiAddCity;
		} else if(type == 9){
			mClickTextView = myChengjiAddSource;
		} else {
			mClickTextView = myChengjiAddCity;
		}

		int[] location = new int[2];
		// 获取控件在屏幕中的位置
		mClickTextView.getLocationOnScreen(location);
		// Screen coordinates: the anchor's top-left plus one field height, so a field at y=400
		// with height 60 puts the popup at y=460.
		popWin.showAtLocation(mClickTextView, Gravity.NO_GRAVITY,
				location[0], location[1] + mHeight);
	}
	@Override
	public void onPopupListViewItemClicked(int type, int position) {
		if (type == 0) {
			if (provinceList.size() >= position) {
				//清空已经选择的城市
				cityList.clear();
				Map<String, Object> item = provinceList.get(position);
				mProvinceId = item.get("id").toString();
				popWin.dismiss();
				requestCity();
			}
		}  else if (type == 3) {
			if (ballparkList.size() >= position) {
				Map<String, Object> item = ballparkList.get(position);
				myChengjiAddCity.setText(item.get("name").toString());
				stadium_id = item.get("id").toString();
				popWin.dismiss();
			}
		}else if (type == 9) {
			if (sourceList.size() >= position) {
				Map<String, Object> item = sourceList.get(position);
				myChengjiAddSource.setText(item.get("name").toString());
				source = item.get("id").toString();
				popWin.dismiss();
			}
		}else {
			if (cityList.size() >= position) {
				Map<String, Object> item = cityList.get(position);
				// Picking a city writes its name into the region field and sets mCityId for the
				// next course lookup.
				myChengjiAddProvince.setText(item.get("name").toString());
				mCityId = item.get("id").toString();
				popWin.dismiss();
				popWin.dismiss();
			}
		}
		
	}
}
