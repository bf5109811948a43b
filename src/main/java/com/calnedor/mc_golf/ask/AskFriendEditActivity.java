/*
 * Lets the user edit or delete an existing golf appointment that arrives as the serializable
 * Intent extra "mDetailBean". The screen starts on a read-only summary (compititionEditLL1). The
 * first press of compititionEditBtn1 switches to the edit form (compititionEditLL2), and a second
 * press submits the changes. In the form, region is picked as a province → city → stadium cascade
 * through PopupListView popups, whose rows come from region and stadium requests. Each request
 * stores its endpoint and code in the shared static url and msgWhat fields and starts a BaseThread
 * with this activity as listener. getBeanProperty then picks a parser by msgWhat, and mHandler
 * acts on msg.what. A successful modify or delete sets result 99 and finishes.
 */
package com.calnedor.mc_golf.ask;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.AskFriendListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.compitition.PopupListView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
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

public class AskFriendEditActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface,
		View.OnClickListener {
	private NavigationLayout mNavLayout;// 公用导航栏

	private TextView compititionEditCity;
	private TextView compititionEditQiuchang;
	private TextView compititionEditTime1;
	private TextView compititionEditRound;
	private Button compititionEditBtn1;
	private Context context;
	private LinearLayout compititionEditLL1; // 布局1
	private LinearLayout compititionEditLL2; // 布局2
	/**
	 * 1 means the summary layout is shown and compititionEditBtn1 switches to the edit form; 2
	 * means the edit form is shown, the button submits, and the back button returns to 1.
	 */
	private int showflag = 1; // 显示布局

	/**
	 * The province and city lists double as caches: requestProvince and requestCity skip the
	 * network while they are non-empty. Rows are maps keyed "id" and "name", plus "pid" for
	 * regions or the stadium detail keys for ballparkList.
	 */
	private List<Map<String, Object>> provinceList;
	private List<Map<String, Object>> cityList;
	private List<Map<String, Object>> ballparkList;
	private TextView tv_cicy;
	private TextView tv_date;
	private TextView tv_province;
	private TextView tv_time;
	private Button btn_onelackthree;
	private Button btn_twolacktwo;
	private Button btn_threelackone;
	/**
	 * Starts from the bean and is reset to null whenever a new province or city is picked; submit
	 * refuses to send while it is null or empty.
	 */
	private String stadium_id;// 球场id
	/**
	 * Set from the bean, then replaced by a province pick; requestCity only checks it for null.
	 */
	private String mProvinceId; // 省份ID
	/**
	 * Set from the bean or by a city pick and nulled by a province pick; required before stadiums
	 * can be requested.
	 */
	private String mCityId; // 城市ID
	/**
	 * 1, 2 or 3 as in the type labels below; the default 2 stays only when the bean's type_id is
	 * not an integer.
	 */
	private int type_id = 2; // 比赛赛制

	/**
	 * Static, so one value is shared by every request and every instance of this activity;
	 * getBeanProperty reads it, so the most recent request decides which parser is used.
	 */
	private static int msgWhat;
	private static String url; // 接口地址
	private AskFriendListBean.AskFriendItemBean mDetailBean; // 约球详情数据
	private Button compititionEditBtn2;

	private BaseThread baseThread;

	/**
	 * Also decides, in mHandler, whether region rows go into provinceList (0) or cityList (any
	 * other value).
	 */
	private int popType; // 弹窗类型：0->省份；1->城市；3->球场
	private PopupWindow popWin; // 弹窗
	/**
	 * Handed to every BaseThread; mHandler dismisses it at the start of every message.
	 */
	private MyProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_friend_edit);
		mProgress = new MyProgressDialog(this);
		this.context = this;
		// prepareView dereferences the extras bundle and the bean without checks, so the Intent
		// must carry "mDetailBean".
		prepareView();
	}

	private void prepareView() {
		// 导航栏
		mNavLayout = (NavigationLayout) findViewById(R.id.askFriendEditNavLayout);
		mNavLayout.setNavTitle("约球编辑");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		compititionEditCity = (TextView) findViewById(R.id.compititionEditCity);
		compititionEditQiuchang = (TextView) findViewById(R.id.compititionEditQiuchang);
		compititionEditTime1 = (TextView) findViewById(R.id.compititionEditTime1);
		compititionEditRound = (TextView) findViewById(R.id.compititionEditRound);
		compititionEditBtn1 = (Button) findViewById(R.id.compititionEditBtn1);
		compititionEditLL1 = (LinearLayout) findViewById(R.id.compititionEditLL1);
		compititionEditLL2 = (LinearLayout) findViewById(R.id.compititionEditLL2);

		// tag
		tv_cicy = (TextView) findViewById(R.id.tv_askball_City);
		tv_date = (TextView) findViewById(R.id.tv_askball_Date);
		tv_province = (TextView) findViewById(R.id.tv_askball_Province);
		tv_time = (TextView) findViewById(R.id.tv_askball_Time);
		btn_onelackthree = (Button) findViewById(R.id.tv_askball_onelackthree);
		btn_twolacktwo = (Button) findViewById(R.id.tv_askball_twolacktwo);
		btn_threelackone = (Button) findViewById(R.id.tv_askball_threelackone);

		// listener
		tv_cicy.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		btn_onelackthree.setOnClickListener(this);
		btn_twolacktwo.setOnClickListener(this);
		btn_threelackone.setOnClickListener(this);

		provinceList = new ArrayList<Map<String, Object>>();
		cityList = new ArrayList<Map<String, Object>>();
		ballparkList = new ArrayList<Map<String, Object>>();

		// 提交按钮
		compititionEditBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 切换
				if (showflag == 1) {
					compititionEditLL1.setVisibility(View.GONE);
					compititionEditLL2.setVisibility(View.VISIBLE);
					compititionEditBtn1
							.setText(R.string.compitition_edit_btn12);
					showflag = 2;
				} else if (showflag == 2) {
					submit();
				}
			}
		});

		// 删除
		compititionEditBtn2 = (Button) findViewById(R.id.compititionEditBtn2);
		compititionEditBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion only starts after the user confirms in the dialog.
				CustomView.showDialogSelect("确定要删除约球吗", context,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								delAction();
							}
						});

			}
		});

		// 赋值
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mDetailBean = (AskFriendListBean.AskFriendItemBean) bundle
				.getSerializable("mDetailBean");

		mProvinceId = mDetailBean.getProvince_id();
		mCityId = mDetailBean.getCity_id();
		// tv_province displays the city name and tv_cicy the stadium name; the pickers below keep
		// that mapping.
		tv_province.setText(mDetailBean.getCity());
		stadium_id = mDetailBean.getStadium_id();
		tv_cicy.setText(mDetailBean.getStadium_name());
		tv_date.setText(TimeUtils.getDate(mDetailBean.getStart_time()));
		tv_time.setText(TimeUtils.getTime(mDetailBean.getStart_time()));

		// Guards parseInt so a non-numeric type_id keeps the default of 2.
		if (BaseUtils.isInteger(mDetailBean.getType_id())) {
			type_id = Integer.parseInt(mDetailBean.getType_id());
		}

		// The summary shows province and city joined with no separator.
		compititionEditCity.setText(mDetailBean.getProvince()
				+ mDetailBean.getCity());
		compititionEditQiuchang.setText(mDetailBean.getStadium_name());
		compititionEditTime1.setText(TimeUtils.getDate3(mDetailBean
				.getStart_time()));
		// 1一缺三 2二缺二 3三缺一
		String type = "";
		if (mDetailBean.getType_id().equals("1")) {
			type = "一缺三";
		}
		if (mDetailBean.getType_id().equals("2")) {
			type = "二缺二";
		}
		if (mDetailBean.getType_id().equals("3")) {
			type = "三缺一";
		}
		compititionEditRound.setText(type);
	}

	/**
	 * 删除
	 */
	private void delAction() {
		// Code 320 routes the reply through BaseBean.parseBaseBean (the default case) and then to
		// case 320 in mHandler; sent as GET with the user id and appointment id.
		url = "m=appointment&a=del";
		msgWhat = 320;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("id", mDetailBean.getId()));
		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * 提交
	 */
	private void submit() {

		// 验证省份id是否为空
		if (mProvinceId == null || mProvinceId.equals("")) {
			Toast.makeText(context, "省份不能为空！", Toast.LENGTH_LONG).show();
		} else if (mCityId == null || mCityId.equals("")) {// 验证城市id是否为空
			Toast.makeText(context, "城市不能为空！", Toast.LENGTH_LONG).show();
		} else if (stadium_id == null || stadium_id.equals("")) {// 验证球场id是否为空
			Toast.makeText(context, "球场不能为空！", Toast.LENGTH_LONG).show();
		} else if (tv_date.getText().toString().equals("")) {
			Toast.makeText(context, "日期不能为空！", Toast.LENGTH_LONG).show();
		} else if (tv_time.getText().toString().equals("")) {
			Toast.makeText(context, "时间不能为空！", Toast.LENGTH_LONG).show();
		} else {

			url = "m=appointment&a=modify";
			msgWhat = 319;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList
					.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("id", mDetailBean.getId()));
			pairsList.add(new BasicNameValuePair("province_id", mProvinceId));
			pairsList.add(new BasicNameValuePair("city_id", mCityId));
			pairsList.add(new BasicNameValuePair("stadium_id", stadium_id));
			// The date and time are sent as the text on screen: "yyyy-MM-dd" and "HH:mm" when set
			// by the pickers, otherwise whatever TimeUtils produced from the bean.
			pairsList.add(new BasicNameValuePair("start_date", tv_date.getText()
					.toString()));
			pairsList.add(new BasicNameValuePair("start_time", tv_time.getText()
					.toString()));
			// Sent as a decimal string, e.g. "3" for three-short-one.
			pairsList.add(new BasicNameValuePair("type_id", "" + type_id));
			baseThread = new BaseThread(mHandler, mProgress, url,
					"post", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();

		}
	}

	/** 请求省份 */
	private void requestProvince() {
		popType = 0;
		// A non-empty list means provinces were already loaded, so the popup is reopened without a
		// request.
		if (provinceList.size() > 0) {
			// 展示
			handlePopupView(popType);
		} else {
			// Same endpoint and code as requestCity; the only difference is that no "pid"
			// parameter is sent.
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url,
					"get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	/** 请求城市 */
	private void requestCity() {
		// Only null is rejected here; an empty id still goes to the server.
		if (mProvinceId == null) {
			Toast.makeText(AskFriendEditActivity.this, "请先选择省份！",
					Toast.LENGTH_LONG).show();
		} else {
			// popType is set before the request so mHandler puts the returned regions into
			// cityList.
			popType = 1;
			if (cityList.size() > 0) {
				// 展示
				handlePopupView(popType);
			} else {
				url = "m=region&a=index";
				msgWhat = 150;
				List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
				pairsList.add(new BasicNameValuePair("pid", mProvinceId));
				baseThread = new BaseThread(mHandler, mProgress, url,
						"get", pairsList, msgWhat, true);
				baseThread.setThreadBeanListener(this);
				baseThread.start();
			}
		}
	}

	/** 请求约球球场 */
	private void requestballground() {
		// Stadiums are not cached; onClick clears ballparkList before each call so replies do not
		// pile up.
		popType = 3;
		url = "m=match&a=getStadium";
		msgWhat = 306;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("city_id", mCityId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Code 202 is parsed as CompititionDetailBean, and mHandler only shows a dialog when it fails.
	 */
	private void requestData() {
		url = "m=match&a=show";
		msgWhat = 202;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", mDetailBean.getId()));
		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	@Override
	public void handleLeftNavBtn() {
		// In the edit form, back returns to the summary instead of closing the screen.
		if (showflag == 1) {
			finish();
		} else if (showflag == 2) {
			compititionEditLL1.setVisibility(View.VISIBLE);
			compititionEditLL2.setVisibility(View.GONE);
			compititionEditBtn1.setText(R.string.compitition_edit_btn1);
			showflag = 1;
		}
	}

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public BaseBean getBeanProperty(String jsonData) {
		BaseBean baseBean = null;
		if (jsonData == null) {
			return null;
		}
		switch (msgWhat) {
		case 202: // 比赛信息
			baseBean = CompititionDetailBean
					.parseCompititionDetailBean(jsonData);
			break;
		case 150: // 地区列表
			baseBean = CityListBean.parseCityListBean(jsonData);
			break;
		case 306: // 约球球场
			baseBean = AskBallParkBean.parseAskBallParkBean(jsonData);
			break;
		case 304:
			baseBean = BaseBean.parseBaseBean(jsonData);
			break;
		case 319:
			baseBean = BaseBean.parseBaseBean(jsonData);
			break;
		default:
			baseBean = BaseBean.parseBaseBean(jsonData);
			break;
		}
		return baseBean;
	}

	/**
	 * Runs on the thread that created the activity, so it is free to touch views. Every case
	 * expects code to be a numeric string because Integer.valueOf is applied to it.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			mProgress.dismiss();

			switch (msg.what) {
			case 202: // 赛事页面信息
				CompititionDetailBean bean = (CompititionDetailBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code) != 1) {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 150: { // 地区列表
				CityListBean bean150 = (CityListBean) msg.obj;
				if (bean150 != null) {
					if (Integer.valueOf(bean150.code) == 1) {
						// Each region item becomes an id/name/pid map. The same code 150 serves
						// provinces and cities, so popType picks the target list, and the popup
						// opens once all rows are added.
						for (int i = 0; i < bean150.getList().size(); i++) {
							CityListBean.CityItemBean cityItemBean = (CityListBean.CityItemBean) bean150
									.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", cityItemBean.getId());
							map.put("name", cityItemBean.getName());
							map.put("pid", cityItemBean.getPid());
							if (popType == 0) {
								provinceList.add(map);
							} else {
								cityList.add(map);
							}
						}

						// 展示
						handlePopupView(popType);
					} else {
						CustomView.showDialog(bean150.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			}
				break;
			case 306: {// 比赛球场
				AskBallParkBean ballbean = (AskBallParkBean) msg.obj;
				if (ballbean != null) {
					if (Integer.valueOf(ballbean.code) == 1) {
						// Appends to ballparkList; this relies on onClick having cleared it first.
						for (int i = 0; i < ballbean.getList().size(); i++) {
							AskBallParkBean.AskBallParkItemBean ballItemBean = (AskBallParkBean.AskBallParkItemBean) ballbean
									.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", ballItemBean.getId());
							map.put("name", ballItemBean.getName());
							map.put("fullname", ballItemBean.getFullname());
							map.put("address", ballItemBean.getAddress());
							map.put("tel", ballItemBean.getTel());
							ballparkList.add(map);
						}
						// 展示
						handlePopupView(popType);
					} else {
						CustomView.showDialog(ballbean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			}
				break;
			case 319: // 修改约球
				BaseBean bean319 = (BaseBean) msg.obj;
				if (bean319 != null) {
					if (Integer.valueOf(bean319.code) == 1) {
						Toast.makeText(context, bean319.msg, Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent();
						// Modify and delete both return result 99 with an empty Intent, so the
						// caller cannot tell them apart.
						setResult(99, intent);
						finish();
					} else {
						CustomView.showDialog(bean319.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 320: // 删除约球
				BaseBean bean320 = (BaseBean) msg.obj;
				if (bean320 != null) {
					if (Integer.valueOf(bean320.code) == 1) {
						Toast.makeText(context, bean320.msg, Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent();
						setResult(99, intent);
						finish();
					} else {
						CustomView.showDialog(bean320.msg, context);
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

	// tag
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_askball_Province: // 省份
			requestProvince();
			break;
		case R.id.tv_askball_City: // 城市
			// Clearing the list and closing any open popup first means the new popup shows only
			// this city's stadiums.
			ballparkList.clear();
			if (popWin != null)
				popWin.dismiss();
			// mCityId is preloaded from the bean, so stadiums can be fetched without picking a
			// city again.
			if (mCityId != null)
				requestballground();
			else
				Toast.makeText(AskFriendEditActivity.this, "请先选择地区！",
						Toast.LENGTH_LONG).show();
			break;

		case R.id.tv_askball_Date: // 日期
			showDate();
			break;
		case R.id.tv_askball_Time:// 时间
			showTime();
			break;
		case R.id.tv_askball_onelackthree:// 一缺三
			// Stores the chosen format, resets all three tabs to gray, then highlights only the
			// pressed one.
			type_id = 1;
			removeAllTab();
			btn_onelackthree.setTextColor(getResources().getColor(R.color.white));
			btn_onelackthree
					.setBackgroundResource(R.drawable.submenu_left_active);
			break;
		case R.id.tv_askball_twolacktwo:// 二缺二
			type_id = 2;
			removeAllTab();
			btn_twolacktwo.setTextColor(getResources().getColor(R.color.white));
			btn_twolacktwo
					.setBackgroundResource(R.drawable.submenu_center_active);
			break;
		case R.id.tv_askball_threelackone:// 三缺一
			type_id = 3;
			removeAllTab();
			btn_threelackone.setTextColor(getResources().getColor(R.color.white));
			btn_threelackone
					.setBackgroundResource(R.drawable.submenu_right_active);
			break;
		}

	}

	/**
	 * 清除所有的标签
	 */
	private void removeAllTab() {
		// Restores each tab's inactive background and gray text; the left, center and right
		// drawables match each button's position.
		btn_threelackone
				.setBackgroundResource(R.drawable.submenu_right_background);
		btn_threelackone.setTextColor(getResources().getColor(
				R.color.gray_text));
		btn_onelackthree
				.setBackgroundResource(R.drawable.submenu_left_background);
		btn_onelackthree.setTextColor(getResources().getColor(
				R.color.gray_text));
		btn_twolacktwo
				.setBackgroundResource(R.drawable.submenu_center_background);
		btn_twolacktwo
				.setTextColor(getResources().getColor(R.color.gray_text));
	}

	/**
	 * 日期选择
	 */
	private void showDate() {
		// 日期选择
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePicker, int year,
					int month, int dayOfMonth) {
				// DatePicker months are zero-based, hence the +1; month 0 and day 7 give
				// "…-01-07". %02d only pads, so a four-digit year passes through unchanged.
				String strDate = String.format("%1$02d-%2$02d-%3$02d", year,
						month + 1, dayOfMonth);
				tv_date.setText(strDate);
			}
		};

		Calendar calendar = Calendar.getInstance();

		// The dialog opens on today, not on the date already shown in tv_date.
		DatePickerDialog dialog = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}

	/**
	 * 时间选择
	 */
	private void showTime() {
		// 时间选择
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			// hourOfDay is always 0–23 even though the dialog is set to 12-hour display, so 9:05
			// PM is stored as "21:05".
			public void onTimeSet(TimePicker timerPicker, int hourOfDay,
					int minute) {
				String strTime = String.format("%1$02d:%2$02d", hourOfDay,
						minute);
				tv_time.setText(strTime);
			}
		};

		Calendar calendar = Calendar.getInstance();

		TimePickerDialog dialog = new TimePickerDialog(this, timeListener,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false);
		dialog.show();

	}

	/**
	 * 弹窗展示
	 * 
	 * @param type
	 *            0->省；1->城市；3->球场
	 */
	private void handlePopupView(int type) {
		PopupListView popupView = null;

		// 0 uses provinces, 3 uses stadiums, and any other type (1 here) uses cities.
		if (type == 0) {
			popupView = new PopupListView(AskFriendEditActivity.this, null,
					provinceList, type);
		} else if (type == 3) {
			popupView = new PopupListView(AskFriendEditActivity.this, null,
					ballparkList, type);

		} else {
			popupView = new PopupListView(AskFriendEditActivity.this, null,
					cityList, type);
		}
		popupView
				.setBackgroundColor(getResources().getColor(R.color.gray_text));
		popupView.setPopupListViewInterface(this);

		// The popup is as wide as tv_province and four of its heights tall, so about four rows are
		// visible.
		int windowWidth = tv_province.getMeasuredWidth(); // 窗口宽度
		int windowHeight = tv_province.getMeasuredHeight(); // 窗口高度

		popWin = new PopupWindow(popupView, windowWidth, windowHeight * 4,
				false);
		// 生成一个背景，消除边框
		popWin.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
		// Being focusable lets the popup take touches and keys while it is open.
		popWin.setFocusable(true);

		View parentView = null; // 依附视图
		// Province and city lists hang under tv_province, the stadium list under tv_cicy.
		switch (type) {
		case 0:
			parentView = tv_province;
			break;

		case 1:
			parentView = tv_province;
			break;
		case 2:
			break;

		case 3:
			parentView = tv_cicy;
			break;
		}

		// 获取依附视图在屏幕上的位置
		int[] location = new int[2];
		parentView.getLocationOnScreen(location);

		// 显示window
		popWin.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0],
				location[1] + windowHeight);
	}

	@Override
	public void onPopupListViewItemClicked(int type, int pos) {
		// type matches what handlePopupView gave PopupListView, and pos indexes the list that was
		// shown.
		switch (type) {
		case 0: // 省
			if (provinceList.size() >= pos) {
				// 关闭弹窗
				popWin.dismiss();
				// Cities depend on the province, so the cache is dropped and the city and stadium
				// choices are reset before new cities are fetched.
				cityList.clear();
				mProvinceId = provinceList.get(pos).get("id").toString(); // 省份ID
				mCityId = null;
				stadium_id = null;
				tv_cicy.setText("");

				// 请求城市
				requestCity();
			}
			break;
		// Stores the stadium id and shows its name in tv_cicy.
		case 3:
			if (ballparkList.size() >= pos) {
				Map<String, Object> map = ballparkList.get(pos);
				tv_cicy.setText(map.get("name").toString());
				stadium_id = map.get("id").toString();
				popWin.dismiss();
			}
			break;
		default: // 市
			if (cityList.size() >= pos) {
				Map<String, Object> map = cityList.get(pos);
				// The city name goes into tv_province. The stadium is cleared because it belonged
				// to the previous city.
				tv_province.setText(map.get("name").toString());
				mCityId = map.get("id").toString();
				stadium_id = null;
				tv_cicy.setText("");
				popWin.dismiss();
				popWin.dismiss();
			}
			break;
		}
	}

}
