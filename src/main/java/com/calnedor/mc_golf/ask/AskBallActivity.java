/*
 * Collects the details of an appointment and publishes it. Province and city come from region
 * popups, and the stadium comes from a list for the chosen city. Date and time come from dialogs,
 * the player count from three buttons, and invitees from an "all" checkbox or from friend and team
 * picker activities. Every request first sets the shared popType, url and msgWhat fields, then
 * starts a background thread. getBeanProperty parses the reply according to msgWhat, and mHandler
 * routes the result by msg.what to fill a list and open the popup, or to finish after publishing.
 * The right navigation button submits through UploadThread, and a success returns result code 99.
 */
package com.calnedor.mc_golf.ask;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.compitition.CompititionAddFriendActivity;
import com.calnedor.mc_golf.compitition.CompititionAddTeamActivity;
import com.calnedor.mc_golf.compitition.PopupListView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发起约球界面
 * 
 */
public class AskBallActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
		UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Kept for building Intents and for reading the user id in submitData.
	 */
	private Context context;
	/**
	 * tv_province shows the chosen city name and opens the province list, while tv_cicy opens the
	 * stadium list and then shows the chosen stadium name.
	 */
	TextView  tv_cicy, tv_date, tv_province, tv_time,tv_myfriend,tv_myteam;
	CheckBox cb_allman;
	TextView tv_allman_head, tv_myfriend_head,tv_myteam_head;
	Button btn_onelackthree, btn_twolacktwo, btn_threelackone;

	/**
	 * The province and city ids are seeded from preferences in prepareView, while stadium_id stays
	 * null until a stadium row is clicked; submitData refuses to send without a city and a
	 * stadium.
	 */
	private String mProvinceId,mCityId,stadium_id;

	/**
	 * Holds 0 for provinces, 1 for cities and 3 for stadiums; the handler uses it to pick the
	 * target list and handlePopupView uses it to pick the list and its anchor.
	 */
	private int popType;
	/**
	 * Set just before each request and read by getBeanProperty to pick a parser: 150 is region
	 * data, 306 is stadiums, 304 is submit.
	 */
	private static int msgWhat;
	private static String url;
	/**
	 * Each row is a map keyed by "id" and "name" (plus extra keys for stadiums). Provinces stay
	 * cached, cities are cleared when a province is picked, and stadiums are cleared on every
	 * stadium click.
	 */
	private List<Map<String, Object>> provinceList;
	private List<Map<String, Object>> cityList;
	private List<Map<String, Object>> ballparkList;
	private PopupWindow popWin;
	private BaseThread baseThread;
	private UploadThread uploadThread;
	private MyProgressDialog mProgress;
	/**
	 * type_id starts at 2, the same value the middle button sets; have_all starts at 0 and becomes
	 * 1 only while the checkbox is checked.
	 */
	private int type_id = 2,have_all;
	/**
	 * friend_value is the raw comma list returned by the friend picker, from which friend_str and
	 * group_str are derived; team_value comes from the team picker. Empty strings rather than null
	 * let submitData send them as they are.
	 */
	private String friend_value="",friend_str="", group_str="",team_value="";
	private LinearLayout compititionAddFriendLL, compititionAddTeamLL;
	private Button compititionAddFriendBtn, compititionAddTeamBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_ball);
		context = this;
		prepareView();
	}

	/**
	 * 初始化视图控件
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.askball_title);
		mNavLayout.setNavTitle("发起约球");
		mNavLayout.hideNavBtn(false, false);
		// The left button closes the screen and the right button submits, both through the
		// listener set below.
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_send);
		mNavLayout.setNavButtonClickListener(this);

		tv_cicy = (TextView) findViewById(R.id.tv_askball_City);
		tv_date = (TextView) findViewById(R.id.tv_askball_Date);
		tv_myfriend = (TextView) findViewById(R.id.tv_askBall_myfriend);
		tv_myteam = (TextView) findViewById(R.id.tv_askball_myteam);
		tv_province = (TextView) findViewById(R.id.tv_askball_Province);
		tv_time = (TextView) findViewById(R.id.tv_askball_Time);
		cb_allman = (CheckBox) findViewById(R.id.cb_askball_allman);
		tv_allman_head = (TextView) findViewById(R.id.tv_askball_allman_head);
		tv_myfriend_head = (TextView) findViewById(R.id.tv_askBall_myfriend_head);
		tv_myteam_head = (TextView) findViewById(R.id.tv_askball_myteam_head);
		btn_onelackthree = (Button) findViewById(R.id.tv_askball_onelackthree);
		btn_twolacktwo = (Button) findViewById(R.id.tv_askball_twolacktwo);
		btn_threelackone = (Button) findViewById(R.id.tv_askball_threelackone);

		compititionAddFriendLL = (LinearLayout) findViewById(R.id.compititionAddFriendLL);
		compititionAddTeamLL = (LinearLayout) findViewById(R.id.compititionAddTeamLL);
		compititionAddFriendLL.setOnClickListener(this);
		compititionAddTeamLL.setOnClickListener(this);
		compititionAddFriendBtn = (Button) findViewById(R.id.compititionAddFriendBtn);
		compititionAddTeamBtn = (Button) findViewById(R.id.compititionAddTeamBtn);
		
		tv_cicy.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_myfriend.setOnClickListener(this);
		tv_myteam.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		cb_allman.setOnCheckedChangeListener(this);
		tv_allman_head.setOnClickListener(this);
		tv_myfriend_head.setOnClickListener(this);
		tv_myteam_head.setOnClickListener(this);
		btn_onelackthree.setOnClickListener(this);
		btn_twolacktwo.setOnClickListener(this);
		btn_threelackone.setOnClickListener(this);

		mProgress = new MyProgressDialog(this);
		provinceList = new ArrayList<Map<String, Object>>();
		cityList = new ArrayList<Map<String, Object>>();
		ballparkList = new ArrayList<Map<String, Object>>();
		// Fallback ids apply when no location was saved, so a city and a province exist before the
		// user picks anything; the city name goes into tv_province because that field displays the
		// city.
		mCityId=MyApplication.globalSPF.getString("local_city_id", "1168");
		String mCityName=MyApplication.globalSPF.getString("local_city_name", "厦门市");
		mProvinceId=MyApplication.globalSPF.getString("local_province_id", "1153");
		tv_province.setText(mCityName);
	}

	/**
	 * 请求数据
	 */
	private void requestProvince() {
		// 请求城市省份数据
		popType = 0;
		// Provinces load only once, and later clicks reuse the cached list without a network call.
		if (provinceList.size() > 0) {
			handlePopupView(popType);
		} else {
			// Provinces and cities share this endpoint: a province request sends no parameters,
			// while a city request adds the parent id as "pid".
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	private void requestCity() {
		// 请求城市数据
		if (mProvinceId == null) {
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
		} else {
			popType = 1;
			// The city list is reused until a new province pick clears it.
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
	}
	
	/**
	 * No cache check here, because onClick clears ballparkList before calling, so each click
	 * fetches the stadiums of the current mCityId.
	 */
	private void requestballground() {
		// 请求球场数据
		popType = 3;
		url = "m=match&a=getStadium";
		msgWhat = 306;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("city_id", mCityId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	// 约球详情数据上传
	private void submitData() {
		// url and msgWhat are assigned before validation, so an early return still leaves them
		// holding the submit values. The checks run in the order city, stadium, date, time, and
		// the first missing one shows a toast and stops before any thread starts.
		url = "m=appointment&a=add";
		msgWhat = 304;
		Map<String,String> map=new HashMap<String,String>();
		map.put("mid", Constans.getUId(context));
		map.put("province_id", mProvinceId); // 省份
		if(mCityId!=null&&!mCityId.equals("")){
		map.put("city_id", mCityId); // 城市
		}else{
			Toast.makeText(this, "请先选择城市！", Toast.LENGTH_LONG).show();
			return;
		}
		if(stadium_id!=null&&!stadium_id.equals("")){
		map.put("stadium_id", stadium_id); // 场馆
		}else{
			Toast.makeText(this, "请先选择球场！", Toast.LENGTH_LONG).show();
			return;
		}
		// The date text is empty until the date dialog fills it, so this catches a date that was
		// never chosen.
		if(tv_date.getText().toString()!=null&&!tv_date.getText().toString().equals("")){
		map.put("date", tv_date.getText().toString()); // 日期
		}else{
			Toast.makeText(this, "请填写日期！", Toast.LENGTH_LONG).show();
			return;
		}
		if(tv_time.getText().toString()!=null&&!tv_time.getText().toString().equals("")){
		map.put("time", tv_time.getText().toString()); // 时间
		}else{
			Toast.makeText(this, "请填写时间！", Toast.LENGTH_LONG).show();
			return;
		}
		// 1, 2 or 3, as set by the three player-count buttons.
		map.put("type_id", String.valueOf(type_id)); // 人数
		map.put("have_all", String.valueOf(have_all)); // 是否邀请所有人
		map.put("friend_str", friend_str); //友球
		map.put("group_str", group_str); //群组
		// The team selection is sent verbatim, unlike the friend selection, which was split into
		// friend_str and group_str.
		map.put("team_str", team_value);

		// The reply reaches mHandler with what 304 and is parsed by getBeanProperty as a BaseBean.
		uploadThread = new UploadThread(mHandler, mProgress, url, map,null,
				msgWhat);
		uploadThread.setThreadBeanListener(this);
		uploadThread.start();
	}

	/**
	 * 填充省份、城市、球场下拉列表数据
	 */
	private void handlePopupView(int type) {
		PopupListView listView;
		// Type 0 shows provinces and 3 shows stadiums; every other type, in practice 1, shows
		// cities.
		if (type == 0) {
			listView = new PopupListView(this, null, provinceList, type);
		} else if(type==3){
			listView = new PopupListView(this, null, ballparkList, type);
		}else {
			listView = new PopupListView(this, null, cityList, type);
		}
		listView.setBackgroundColor(getResources().getColor(R.color.gray_text));
		listView.setPopupListViewInterface(this);

		// All three popups size themselves from the province field: the same width, and four times
		// its height.
		int width = tv_province.getMeasuredWidth();
		int height = tv_province.getMeasuredHeight();

		popWin = new PopupWindow(listView, width, height * 4, false);
		// A background drawable is set so that the focusable popup can be closed by a touch
		// outside it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		View v = null;
		// The city list (1) and the stadium list (3) both anchor under tv_cicy; provinces anchor
		// under tv_province.
		switch (type) {
		case 0:
			v = tv_province;
			break;
		case 1:
			v = tv_cicy;
			break;
		case 3:
			v = tv_cicy;
			break;
		default:
			break;
		}

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The popup appears at the anchor's screen x, one field-height below its top, which is
		// just under the field.
		popWin.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + height);
	}

	/**
	 * 省份、城市、球场下拉列表数据Item点击事件
	 */
	@Override
	public void onPopupListViewItemClicked(int type, int pos) {
		// Picking a province closes the province popup and goes straight to the city request,
		// which opens its own popup.
		if (type == 0) {
			if (provinceList.size() >= pos) {
				// Clearing the cached cities makes requestCity fetch fresh ones for the new pid
				// instead of reusing the old province's list.
				cityList.clear();
				mProvinceId = provinceList.get(pos).get("id").toString();
				popWin.dismiss();
				requestCity();
			}
		} else if(type==3){
			if (ballparkList.size() >= pos) {
				// The stadium name replaces the field text, and its id becomes the stadium_id sent
				// on submit.
				Map<String, Object> map = ballparkList.get(pos);
				tv_cicy.setText(map.get("name").toString());
				stadium_id = map.get("id").toString();
				popWin.dismiss();
			}
		} else {
			if (cityList.size() >= pos) {
				// The city name shows in tv_province, and its id becomes mCityId, which the next
				// stadium request sends as city_id.
				Map<String, Object> map = cityList.get(pos);
				tv_province.setText(map.get("name").toString());
				mCityId = map.get("id").toString();
				popWin.dismiss();
				popWin.dismiss();
			}
		}
	}

	/**
	 * 根据请求类型解析返回数据
	 */
	@Override
	public BaseBean getBeanProperty(String str) {
		BaseBean bean = null;
		// A null response yields a null bean, which the handler reports as a network failure.
		if (str == null) {
			bean = null;
		} else {
			// Chooses the parser from msgWhat as it stands at parse time, which is the value set
			// by the most recent request.
			switch (msgWhat) {
			case 150:
				bean = CityListBean.parseCityListBean(str);
				break;
			case 304:
				bean = BaseBean.parseBaseBean(str);
				break;
			case 306:
				bean = AskBallParkBean.parseAskBallParkBean(str);
				break;
			default:
				bean = BaseBean.parseBaseBean(str);
				break;
			}
		}
		return bean;
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message before the result is examined.
			mProgress.dismiss();
			switch (msg.what) {
			case 150: // 获取城市信息
				CityListBean listBean = (CityListBean) msg.obj;
				if (listBean != null) {
					// The server code is compared as an integer: 1 means success, and anything
					// else shows the server's msg text.
					if (Integer.valueOf(listBean.code) == 1) {
						for (int i = 0; i < listBean.getList().size(); i++) {
							CityListBean.CityItemBean itemBean = (CityListBean.CityItemBean) listBean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", itemBean.getId());
							map.put("name", itemBean.getName());
							map.put("pid", itemBean.getPid());
							// Provinces and cities both arrive as message 150, so popType decides
							// which list receives the rows.
							if (popType == 0) {
								provinceList.add(map);
							} else {
								cityList.add(map);
							}
						}
						// The popup opens only after every row has been added, so it shows the
						// full list.
						handlePopupView(popType);
					} else {
						CustomView.showDialog(listBean.msg, AskBallActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", AskBallActivity.this);
				}
				break;
			case 306: // 获取球场信息
				AskBallParkBean  ballbean = (AskBallParkBean) msg.obj;
				if (ballbean != null) {
					if (Integer.valueOf(ballbean.code) == 1) {
						for (int i = 0; i < ballbean.getList().size(); i++) {
							AskBallParkBean.AskBallParkItemBean itemBean = (AskBallParkBean.AskBallParkItemBean) ballbean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", itemBean.getId());
							map.put("name", itemBean.getName());
							map.put("fullname", itemBean.getFullname());
							map.put("address", itemBean.getAddress());
							map.put("tel", itemBean.getTel());

								// The item click handler in this class reads only "id" and "name";
								// the other keys are carried along with them.
								ballparkList.add(map);
						
						}
						handlePopupView(popType);
					} else {
						CustomView.showDialog(ballbean.msg, AskBallActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", AskBallActivity.this);
				}
				break;
			case 304: // 发布约球
				BaseBean baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					if (Integer.valueOf(baseBean.code) == 1) {
						Toast.makeText(AskBallActivity.this, "发布成功！", Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						// Result code 99 with an empty Intent tells the calling screen that the
						// appointment was published.
						AskBallActivity.this.setResult(99, data);
						AskBallActivity.this.finish();
					} else {
						CustomView.showDialog(baseBean.msg, AskBallActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", AskBallActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_askball_Province:
			requestProvince(); // 请求省份列表
			break;
		case R.id.tv_askball_City:
			// Clearing the list first stops the append loop in the handler from duplicating rows,
			// and any open popup is closed before the new one is requested.
			ballparkList.clear();
			if(popWin!=null){
				popWin.dismiss();
			}
			// mCityId is seeded in prepareView, so this toast appears only if that value is null.
			if(mCityId!=null){
				requestballground(); // 请求球场列表
			}else{
			Toast.makeText(this, "请先选择地区！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_askball_Date:
			/**显示日期**/
			showDate();
			break;
		case R.id.tv_askball_Time:
			/**显示时间**/
			showTime();
			break;
		case R.id.tv_askball_onelackthree:
			type_id =1 ;
			// Every button is reset to inactive before the clicked one is highlighted, so exactly
			// one looks selected.
			removeAllTab();
			btn_onelackthree.setTextColor(getResources().getColor(R.color.white));
			btn_onelackthree.setBackgroundResource(R.drawable.submenu_left_active);
			break;
		case R.id.tv_askball_twolacktwo:
			type_id =2 ;
			removeAllTab();
			btn_twolacktwo.setTextColor(getResources().getColor(R.color.white));
			btn_twolacktwo.setBackgroundResource(R.drawable.submenu_center_active);
			break;
		case R.id.tv_askball_threelackone:
			type_id =3 ;
			removeAllTab();
			btn_threelackone.setTextColor(getResources().getColor(R.color.white));
			btn_threelackone.setBackgroundResource(R.drawable.submenu_right_active);
			break;
		case R.id.compititionAddFriendLL:
			Intent intent = new Intent();
			intent.setClass(context, CompititionAddFriendActivity.class);
			// The picker receives the current selection. Its result is handled in onActivityResult
			// by result code (999 or 9999), not by the request codes 1000 and 100.
			intent.putExtra("friend_value", friend_value);
			startActivityForResult(intent, 1000);
			break;
		case R.id.compititionAddTeamLL:
			Intent intent1 = new Intent();
			intent1.setClass(context, CompititionAddTeamActivity.class);
			intent1.putExtra("team_value", team_value);
			startActivityForResult(intent1, 100);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Puts each of the three player-count buttons back to its inactive background and gray text.
	 */
	private void removeAllTab(){
		btn_threelackone.setBackgroundResource(R.drawable.submenu_right_background);
		btn_threelackone.setTextColor(getResources().getColor(R.color.gray_text));
		btn_onelackthree.setBackgroundResource(R.drawable.submenu_left_background);
		btn_onelackthree.setTextColor(getResources().getColor(R.color.gray_text));
		btn_twolacktwo.setBackgroundResource(R.drawable.submenu_center_background);
		btn_twolacktwo.setTextColor(getResources().getColor(R.color.gray_text));
	}
	
	/**
	 * 活动日期选择器
	 */
	private void showDate() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				// DatePicker months are zero-based, hence the +1; for example a month value of 2
				// and day 5 produce "…-03-05".
				String dateString = String.format("%1$02d-%2$02d-%3$02d", year, month + 1, dayOfMonth);
				tv_date.setText(dateString);
			}
		};
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	/**
	 * 活动时间选择器
	 */
	private void showTime() {
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
				// hourOfDay is 0–23 even though the dialog is built in 12-hour mode, so 9 and 5
				// give "09:05" and 21 and 0 give "21:00".
				String timeString = String.format("%1$02d:%2$02d", hourOfDay, minute);
				tv_time.setText(timeString);
			}
		};
		Calendar calendar = Calendar.getInstance();
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, timeListener, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false);
		timePickerDialog.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_askball_allman:
			// Inviting everyone clears both the friend and team selections and resets their
			// buttons to the arrow; unchecking only sets have_all back to 0.
			if(cb_allman.isChecked()==true){
				have_all = 1;
				friend_value="";
				friend_str="";
				group_str="";
				compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
				team_value = "";
				compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
			}else{
				have_all = 0;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		submitData();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 999 is the team picker's result. A non-empty team clears the friend data and unchecks
		// "all", and that uncheck goes through onCheckedChanged, which sets have_all to 0.
		if (resultCode == 999) {// 处理从添加队伍页面获取回来到数据
			team_value = data.getStringExtra("team_value");

			if(!team_value.equals("")){
				compititionAddTeamBtn.setBackgroundResource(R.drawable.complete);
				friend_value="";
				friend_str="";
				group_str="";
				compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
				cb_allman.setChecked(false);
			}else{
				compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
			}
		}
		if(resultCode == 9999){// 处理从友球圈获取回来到数据
			   // Each comma-separated entry has the form id_kind, where kind 1 is a group and kind
			   // 2 is a friend. For example "7_1,12_2,9_2" gives group_str "7," and friend_str
			   // "12,9,", and the trailing commas are trimmed below.
			   friend_value = data.getStringExtra("friend_value");
			   friend_str="";
			   group_str="";
				if(friend_value!=null&&!friend_value.equals("")){
				String[] strs = friend_value.split(",");
				for (int i = 0; i < strs.length; i++) {
					String[] tempstrs = strs[i].split("_");
					if(tempstrs[1].equals("1")){
						//群id拼接
						group_str = group_str  +tempstrs[0]  + ",";
						}
					if(tempstrs[1].equals("2")){
						//好友id拼接
						friend_str = friend_str + tempstrs[0] + ",";
						}
					}
				}
				// The trailing comma is removed only when something was appended, so an empty
				// selection stays an empty string.
				if(group_str.length()>0){
					group_str = group_str.substring(0, group_str.length() - 1);
				}
				if(friend_str.length()>0){
					friend_str = friend_str.substring(0, friend_str.length() - 1);
				}
			// A non-empty friend selection clears the team choice and unchecks "all", so only one
			// kind of invitation is active at a time.
			if(!friend_value.equals("")){
				compititionAddFriendBtn.setBackgroundResource(R.drawable.complete);
				team_value = "";
				compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
				cb_allman.setChecked(false);
			}else{
				compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
			}
		}
	}
}
