/*
 * Shows one golf score record passed in through the intent and lets the user edit it or delete it
 * on the server. If the record's rec_id is a positive integer, the picker and input fields are
 * hidden and read-only copies are shown; otherwise the read-only copies are hidden. Each request
 * method sets the shared url and msgWhat, then starts a BaseThread that has this activity as its
 * bean listener, so getBeanProperty picks the parser and mHandler acts on the result. Region and
 * ballpark results fill the map lists that handlePopupView shows, and picks come back through
 * onPopupListViewItemClicked. A successful edit or delete returns result code 99 and closes the
 * screen.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.calnedor.mc_golf.bean.MyChengjiListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的成绩详情
 * */
public class MyChengjiDetailActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,PopupListView.PopupListViewInterface{
	private BaseThread baseThread;
	private Context context;
	/**
	 * Static, so all instances share them. Every request method overwrites both before starting
	 * its thread, and getBeanProperty reads msgWhat to pick a parser, so msgWhat must still hold a
	 * request's code when that request's response is parsed.
	 */
	static private String url;
	static private int msgWhat;
	private MyProgressDialog mProgress;
	private NavigationLayout mNavLayout;
	/**
	 * The record being shown; onCreate dereferences it at once, so the intent must carry a
	 * "detailbean" extra.
	 */
	private MyChengjiListBean.MyChengjiListItemBean detailbean;
	/**
	 * Start from the record's values and are replaced by popup picks; submit sends these ids
	 * rather than the visible labels.
	 */
	private String stadium_id;
	private String source;
	private TextView myChengjiAddDate;
	private TextView myChengjiAddSource;
	private TextView myChengjiAddProvince;
	private TextView myChengjiAddCity;
	private EditText myChengjiAddZong;
	private EditText myChengjiAddTui;
	private EditText myChengjiAddUsers;
	private EditText myChengjiAddNote;
	private Button myChengjiAddBtn;
	private Button myChengjiDetailDelBtn;
	private PopupWindow popWin;
	
	/**
	 * Which list the open or pending popup uses: 0 province, 1 city, 3 ballpark, 9 source.
	 * mHandler also reads it to decide whether region rows go into the province or the city list.
	 */
	private int popType;
	
	
	
	/**
	 * Read-only copies of the record, shown instead of the editable fields when the record has a
	 * positive rec_id.
	 */
	private TextView myChengjiAddDate2;
	private TextView myChengjiAddSource2;
	private TextView myChengjiAddChangdi2;
	private TextView myChengjiAddZong2;
	private TextView myChengjiAddTui2;
	private TextView myChengjiAddUsers2;
	
	/**
	 * Each row is a map with at least "id" and "name" keys; PopupListView displays these lists and
	 * the click handler reads both keys back.
	 */
	private List<Map<String,Object>> provinceList;
	private List<Map<String,Object>> cityList;
	private List<Map<String,Object>> sourceList;
	private List<Map<String,Object>> ballparkList;
	
	/**
	 * mProvinceId stays null until a province is picked, and requestCity refuses to run before
	 * then; mCityId starts from the saved local city and is what the ballpark request sends.
	 */
	private String mProvinceId;
	private String mCityId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_chengji_detail);
		mProgress = new MyProgressDialog(this);
		context = this; 
		detailbean = (MyChengjiListBean.MyChengjiListItemBean)getIntent().getSerializableExtra("detailbean");
		stadium_id = detailbean.getStadium_id();
		source = detailbean.getType();
		prepareView();		
	}
	
	@SuppressLint("ResourceAsColor") 
	private void prepareView(){
		mNavLayout = (NavigationLayout) findViewById(R.id.myChengjiAddNavLayout);
		mNavLayout.setNavTitle("我的成绩");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		myChengjiAddDate = (TextView)findViewById(R.id.myChengjiAddDate);
		myChengjiAddSource = (TextView)findViewById(R.id.myChengjiAddSource);
		myChengjiAddProvince = (TextView)findViewById(R.id.myChengjiAddProvince);
		myChengjiAddCity = (TextView)findViewById(R.id.myChengjiAddCity);
		myChengjiAddZong = (EditText)findViewById(R.id.myChengjiAddZong);
		myChengjiAddTui = (EditText)findViewById(R.id.myChengjiAddTui);
		myChengjiAddUsers = (EditText)findViewById(R.id.myChengjiAddUsers);
		myChengjiAddNote = (EditText)findViewById(R.id.myChengjiAddNote);
		myChengjiAddBtn = (Button)findViewById(R.id.myChengjiAddBtn);
		myChengjiDetailDelBtn = (Button)findViewById(R.id.myChengjiDetailDelBtn);
		
		myChengjiAddDate2 = (TextView)findViewById(R.id.myChengjiAddDate2);
		myChengjiAddSource2 = (TextView)findViewById(R.id.myChengjiAddSource2);
		myChengjiAddChangdi2 = (TextView)findViewById(R.id.myChengjiAddChangdi2);
		myChengjiAddZong2 = (TextView)findViewById(R.id.myChengjiAddZong2);
		myChengjiAddTui2 = (TextView)findViewById(R.id.myChengjiAddTui2);
		myChengjiAddUsers2 = (TextView)findViewById(R.id.myChengjiAddUsers2);
		
		
		// Picks the mode. For example, rec_id "12" hides the seven picker and input fields, while
		// "0" or a non-numeric value hides the six read-only copies. The note field and both
		// buttons stay visible in either mode.
		if(BaseUtils.isInteger(detailbean.getRec_id()) && Integer.parseInt(detailbean.getRec_id()) > 0){
			myChengjiAddDate.setVisibility(View.GONE);
			myChengjiAddSource.setVisibility(View.GONE);
			myChengjiAddProvince.setVisibility(View.GONE);
			myChengjiAddCity.setVisibility(View.GONE);
			myChengjiAddZong.setVisibility(View.GONE);
			myChengjiAddTui.setVisibility(View.GONE);
			myChengjiAddUsers.setVisibility(View.GONE);
		}else{
			myChengjiAddDate2.setVisibility(View.GONE);
			myChengjiAddSource2.setVisibility(View.GONE);
			myChengjiAddChangdi2.setVisibility(View.GONE);
			myChengjiAddZong2.setVisibility(View.GONE);
			myChengjiAddTui2.setVisibility(View.GONE);
			myChengjiAddUsers2.setVisibility(View.GONE);
		}
		
		// Both sets are filled whatever the mode, so the hidden set needs no later update. The
		// view named City holds the stadium name because it opens the ballpark picker.
		myChengjiAddDate.setText(TimeUtils.getDate(detailbean.getStart_time()));
		myChengjiAddSource.setText(detailbean.getType_name());
		myChengjiAddCity.setText(detailbean.getStadium_name());
		myChengjiAddZong.setText(detailbean.getZong());
		myChengjiAddTui.setText(detailbean.getTui());
		myChengjiAddUsers.setText(detailbean.getGroup_user());
		myChengjiAddNote.setText(detailbean.getRemark());
		
		
		myChengjiAddDate2.setText(TimeUtils.getDate(detailbean.getStart_time()));
		myChengjiAddSource2.setText(detailbean.getType_name());
		myChengjiAddChangdi2.setText(detailbean.getStadium_name());
		myChengjiAddZong2.setText(detailbean.getZong());
		myChengjiAddTui2.setText(detailbean.getTui());
		myChengjiAddUsers2.setText(detailbean.getGroup_user());
		
		
		provinceList = new ArrayList<Map<String,Object>>();
		cityList = new ArrayList<Map<String,Object>>();
		ballparkList = new ArrayList<Map<String,Object>>();
		sourceList = new ArrayList<Map<String,Object>>();
		
		// Fixed source options; the "id" value ("match" or "appointment") is sent as the type
		// parameter on submit.
		Map<String,Object> map1 = new HashMap<String, Object>();
		map1.put("id", "match");
		map1.put("name", "赛事");
		sourceList.add(map1);
		Map<String,Object> map2 = new HashMap<String, Object>();
		map2.put("id", "appointment");
		map2.put("name", "约球");
		sourceList.add(map2);
		
		// The field named Province shows the saved local city name, falling back to the default
		// pair, so a ballpark can be requested before any region is picked.
		mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
		String cityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
		myChengjiAddProvince.setText(cityName);
		
		myChengjiAddDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDate();
			}
		});
		
		myChengjiAddSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The source list is built locally, so the popup opens without a request.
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
				// Cleared before each fetch because mHandler appends to ballparkList; without this
				// a second fetch would show duplicate rows. Any open popup is closed first.
				ballparkList.clear();
				if(popWin != null){
					popWin.dismiss();
				}
				if(mCityId != null){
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
		
		myChengjiDetailDelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs only after the user confirms in the dialog.
				CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CustomView.dialog.dismiss();
						delAction();
					}
				});
			}
		});
		
	}
	
	private void delAction(){
		// Deletes by sending the user id as mid and the record id as sid with a GET request.
		url = "m=results&a=del";
		msgWhat = Constans.myChengjiDelMsgWhat;
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		args.add(new BasicNameValuePair("sid", detailbean.getId()));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", args, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	
	/**
	 * popType is set before the cache check so a cached list and a fresh response both open the
	 * province popup; once loaded, the province list is reused without a new request.
	 */
	private void requestProvince(){
		popType = 0;
		if(provinceList.size() > 0){
			handlePopupView(popType);
			return;
		}
		url = "m=region&a=index";
		msgWhat = Constans.cityListMsgWhat;
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		baseThread = new BaseThread(mHandler, mProgress, url, "get", args, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	/**
	 * Uses the same region endpoint with the chosen province as pid. cityList is cleared when a
	 * province is picked, so a non-empty list here always belongs to the current province.
	 */
	private void requestCity(){
		if(mProvinceId == null){
			Toast.makeText(MyChengjiDetailActivity.this, "请先选择省份！", Toast.LENGTH_LONG).show();
			return;
		}
		popType = 1;
		if(cityList.size()>0){
			handlePopupView(popType);
			return;
		}
		url = "m=region&a=index";
		msgWhat = Constans.cityListMsgWhat;
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("pid", mProvinceId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", args, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	/**
	 * Has no cache; each call fetches the ballparks of mCityId again.
	 */
	private void requestballground(){
		popType = 3;
		url = "m=match&a=getStadium";
		msgWhat = Constans.askBallGroundMsgWhat;
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("city_id", mCityId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", args, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Checks the date, source, stadium, total score and group members in that order and stops at
	 * the first empty one with a toast. The tui score and the note may be empty. On success it
	 * posts every field plus the record id to the edit endpoint.
	 */
	private void submit(){
		if(myChengjiAddDate.getText().toString().equals("")){
			Toast.makeText(context, "日期不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(source == null || source.equals("")){
			Toast.makeText(this, "来源不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(stadium_id == null || stadium_id.equals("")){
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
		url = "m=results&a=edit";
		msgWhat = Constans.myChengjiEditMsgWhat;
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		args.add(new BasicNameValuePair("type", source));
		args.add(new BasicNameValuePair("start_time", myChengjiAddDate.getText().toString()));
		args.add(new BasicNameValuePair("stadium_id", stadium_id));
		args.add(new BasicNameValuePair("zong", myChengjiAddZong.getText().toString()));
		args.add(new BasicNameValuePair("tui", myChengjiAddTui.getText().toString()));
		args.add(new BasicNameValuePair("group_user", myChengjiAddUsers.getText().toString()));

		args.add(new BasicNameValuePair("remark", myChengjiAddNote.getText().toString()));
		args.add(new BasicNameValuePair("id", detailbean.getId()));
		
		
		baseThread = new BaseThread(mHandler, mProgress, url, "post", args, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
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
	}
	/**
	 * Chooses the parser from the static msgWhat: region lists use CityListBean, ballparks use
	 * AskBallParkBean, and every other code, 304 included, falls back to BaseBean. A null response
	 * gives a null bean, which mHandler reports as a network failure.
	 */
	@Override
	public BaseBean getBeanProperty(String response) {
		if(response == null){
			return null;
		}
		switch (msgWhat) {
		case Constans.cityListMsgWhat:
			return CityListBean.parseCityListBean(response);
		case Constans.askBallGroundMsgWhat:
			return AskBallParkBean.parseAskBallParkBean(response);
		case 304:
			return BaseBean.parseBaseBean(response);
		default:
			return BaseBean.parseBaseBean(response);
		}
	}
	
	
	/**
	 * Dismisses the progress dialog before handling any message. For each request a bean code of 1
	 * means success, another code shows the server's msg in a dialog, and a null bean shows a
	 * network error dialog. Integer.valueOf throws if code is not numeric.
	 */
	Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result;
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.cityListMsgWhat:
				CityListBean listBean = (CityListBean) msg.obj;
				if(listBean != null){
					if(Integer.valueOf(listBean.code).intValue() == 1){
						for(int i=0;i<listBean.getList().size();i++){
							CityListBean.CityItemBean itembean = listBean.getList().get(i);
							Map<String,Object> citymap = new HashMap<String, Object>();
							citymap.put("id", itembean.getId());
							citymap.put("name", itembean.getName());
							citymap.put("pid", itembean.getPid());
							// Both the province and city requests share one message code, so
							// popType decides the target list: 0 fills provinceList and any other
							// value fills cityList.
							if(popType == 0){
								provinceList.add(citymap);
							}else{
								cityList.add(citymap);
							}
						}
						handlePopupView(popType);
					}else{
						CustomView.showDialog(listBean.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case Constans.askBallGroundMsgWhat:
				AskBallParkBean askBallPark = (AskBallParkBean) msg.obj;
				if(askBallPark != null){
					if(Integer.valueOf(askBallPark.code).intValue() == 1){
						for(int i=0;i<askBallPark.getList().size();i++){
							AskBallParkBean.AskBallParkItemBean itembean = askBallPark.getList().get(i);
							Map<String,Object> bpmap = new HashMap<String, Object>();
							bpmap.put("id", itembean.getId());
							bpmap.put("name", itembean.getName());
							bpmap.put("fullname", itembean.getFullname());
							bpmap.put("address", itembean.getAddress());
							bpmap.put("tel", itembean.getTel());
							ballparkList.add(bpmap);
						}
						handlePopupView(popType);
					}else{
						CustomView.showDialog(askBallPark.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			// Edit success and delete success are handled the same way: show the server message,
			// return result code 99 to the caller and close.
			case Constans.myChengjiEditMsgWhat:
				result = (BaseBean) msg.obj;
				if(result != null){
					if(Integer.valueOf(result.code).intValue() == 1){
						Toast.makeText(context, result.msg, Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						setResult(99, data);
						finish();
					}else{
						CustomView.showDialog(result.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case Constans.myChengjiDelMsgWhat:
				result = (BaseBean) msg.obj;
				if(result != null){
					if(Integer.valueOf(result.code).intValue() == 1){
						Toast.makeText(context, result.msg, Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						setResult(99, data);
						finish();
					}else{
						CustomView.showDialog(result.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			default:
				break;
			}
			
		}
		
	};

	
	/**
	 * 选择日期
	 * */
	private void showDate(){
		DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
				// monthOfYear is zero-based, hence the +1. For example, month index 2 and day 5
				// give "-03-05" after the year.
				String date = String.format("%1$02d-%2$02d-%3$02d", year, monthOfYear + 1, dayOfMonth);
				myChengjiAddDate.setText(date);
			}
		};
		// The picker always opens on today's date, not on the date already shown in the field.
		Calendar  nowcal = Calendar.getInstance();
		int year = nowcal.get(Calendar.YEAR);
		int month = nowcal.get(Calendar.MONTH);
		int day = nowcal.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePicker = new DatePickerDialog(
				MyChengjiDetailActivity.this, callBack, year, month, day);
		datePicker.show();
	}
	
	@Override
	public void onPopupListViewItemClicked(int popViewType, int position) {
		// A province pick clears cityList, so the next city request fetches fresh data, stores the
		// province id, closes the popup and requests cities, which opens a second popup.
		if(popViewType == 0){
			if(provinceList.size()>=position){
				cityList.clear();
				Map<String,Object> map = provinceList.get(position);
				mProvinceId = map.get("id").toString();
				popWin.dismiss();
				requestCity();
			}
		}else if(popViewType == 3){
			// A ballpark pick shows its name in the stadium field and stores its id in stadium_id
			// for submit.
			if(ballparkList.size()>=position){
				Map<String,Object> bpmap = ballparkList.get(position);
				myChengjiAddCity.setText(bpmap.get("name").toString());
				stadium_id = bpmap.get("id").toString();
				popWin.dismiss();
			}
		}else if(popViewType == 9){
			// A source pick shows the label and stores the id in source for submit.
			if(sourceList.size()>=position){
				Map<String,Object> bpmap = sourceList.get(position);
				myChengjiAddSource.setText(bpmap.get("name").toString());
				source = bpmap.get("id").toString();
				popWin.dismiss();
			}
		}else{
			// Handles popType 1: the chosen city name goes into the field named Province and its
			// id into mCityId, which later ballpark requests use.
			if(cityList.size()>=position){
				Map<String,Object> map = cityList.get(position);
				myChengjiAddProvince.setText(map.get("name").toString());
				mCityId = map.get("id").toString();
				popWin.dismiss();
				popWin.dismiss();
			}
		}
	}
	
	/**
	 * Builds a popup over the list that matches type and sizes it from the Province field. For
	 * example, a field measured at 300×60 gives a 300×240 popup, four rows tall. Types other than
	 * 0, 3 and 9 use cityList.
	 */
	private void handlePopupView(int type){
		PopupListView popView = null;
		if(type == 0){
			popView = new PopupListView(MyChengjiDetailActivity.this, null, provinceList,type);
		}else if(type == 3){
			popView = new PopupListView(MyChengjiDetailActivity.this, null, ballparkList,type);
		}else if(type == 9){
			popView = new PopupListView(MyChengjiDetailActivity.this, null, sourceList,type);
		}else{
			popView = new PopupListView(MyChengjiDetailActivity.this, null, cityList,type);
		}
		popView.setBackgroundColor(getResources().getColor(R.color.gray_text));
		popView.setPopupListViewInterface(MyChengjiDetailActivity.this);
		int  shang_width = myChengjiAddProvince.getMeasuredWidth();
		int  shang_height = myChengjiAddProvince.getMeasuredHeight();
		popWin=new PopupWindow(popView,shang_width , shang_height*4, false);
		// The background drawable and focus together let the PopupWindow close when the user
		// touches outside it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		View anchorView = null;
		// Type 0 anchors under the Province field, types 1 and 3 under the stadium field, and type
		// 9 under the source field.
		switch (type) {
		case 0:
			anchorView = myChengjiAddProvince;
			break;
		case 1:
			anchorView = myChengjiAddCity;
			break;
		case 3:
			anchorView = myChengjiAddCity;
			break;
		case 9:
			anchorView = myChengjiAddSource;
			break;
		default:
			break;
		}
		int pos[] = new int[2];
		 
		anchorView.getLocationOnScreen(pos);
		// Places the popup at the anchor's screen position, shifted down by one field height so it
		// opens just below the anchor.
		popWin.showAtLocation(anchorView, Gravity.NO_GRAVITY, pos[0], pos[1]+shang_height);
	}
	
	
	
}
