/*
 * Shows one golf match, chosen by the "match_id" intent extra, lets the user edit it, and can
 * delete it. onCreate wires the views first and then loads the match, because requestData needs
 * the id that prepareView reads. Each request runs on a BaseThread: getBeanProperty picks a parser
 * from the shared msgWhat, and mHandler then acts on the message code. showflag switches between a
 * read-only summary panel and an edit form, and the first button opens the form and later submits
 * it. Province, city and stadium are picked in that order from popup lists, and a successful
 * modify or delete returns result code 99 and closes the screen.
 */
package com.calnedor.mc_golf.compitition;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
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

/**
 * 赛事编辑
 */
public class CompititionEditActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		PopupListView.PopupListViewInterface, View.OnClickListener {
	private NavigationLayout mNavLayout;
	/**
	 * Read-only summary panel, shown while showflag is 1 and filled once from the loaded match.
	 */
	private TextView compititionEditCity, compititionEditName,
			compititionEditQiuchang, compititionEditTime1,
			compititionEditTime2, compititionEditRound;
	private LinearLayout compititionEditLL1, compititionEditLL2;
	private Button compititionEditBtn1, compititionEditBtn2;
	/**
	 * Edit form fields. tv_province shows the chosen city's name and tv_cicy shows the chosen
	 * stadium's name, not what their names suggest.
	 */
	private TextView tv_name, tv_cicy, tv_date, tv_province, tv_time1,
			tv_time2;
	private Spinner spinner_round;
	/**
	 * Read from the intent in prepareView and sent as "id" with the show, modify and delete
	 * requests.
	 */
	private String match_id;
	/**
	 * Ids sent on submit. A null value means that level is not chosen yet; choosing a province
	 * nulls both later ids, and choosing a city nulls stadium_id.
	 */
	private String mProvinceId, mCityId,stadium_id;
	/**
	 * 1 means the summary panel is showing and 2 means the edit form is showing; the first button
	 * and the back button switch between them.
	 */
	private int showflag = 1;
	/**
	 * 0 for provinces, 1 for cities, 3 for stadiums. Case 150 uses it to choose which list to
	 * fill, so it must be set before the region request starts.
	 */
	private int popType;
	private PopupWindow popWin;
	/**
	 * Round value sent as "match_round". The loaded match sets it first, and any spinner selection
	 * later overwrites it with the item text.
	 */
	private String spinnerValue;
	/**
	 * Static fields, shared with any other instance of this screen. getBeanProperty reads msgWhat
	 * when a reply arrives, so a reply is parsed for whichever request set it last; only one
	 * request should be running at a time.
	 */
	private static String url;
	private static int msgWhat;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	/**
	 * Created during construction on the main thread, so it binds to the main looper and every
	 * case may touch views. Each reply first dismisses the progress dialog, whatever its code.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case 228:
				BaseBean bean = (BaseBean) msg.obj;
				if (bean != null) {
					// Code 1 means success; any other code shows the server's own message in a
					// dialog, and a null bean is treated as a network failure.
					if (Integer.valueOf(bean.code) == 1) {
						Toast.makeText(context, bean.msg, Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						// Result code 99 tells the calling screen the match was changed.
						setResult(99, data);
						CompititionEditActivity.this.finish();
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;

			// Delete reply; it is handled exactly like the modify reply.
			case 229:
				BaseBean bean1 = (BaseBean) msg.obj;
				if (bean1 != null) {
					if (Integer.valueOf(bean1.code) == 1) {
						Toast.makeText(context, bean1.msg, Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						setResult(99, data);
						CompititionEditActivity.this.finish();
					} else {
						CustomView.showDialog(bean1.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			// Match detail reply: fills the edit form and the summary panel from the same bean,
			// and stores the ids that submit needs.
			case 202:
				CompititionDetailBean bean2 = (CompititionDetailBean) msg.obj;
				if (bean2 != null) {
					if (Integer.valueOf(bean2.code) == 1) {
						tv_name.setText(bean2.getName());
						mProvinceId=bean2.getProvince_id();
						mCityId=bean2.getCity_id();
						tv_province.setText(bean2.getCity());
						stadium_id=bean2.getStadium_id();
						tv_cicy.setText(bean2.getStadium());
						tv_date.setText(TimeUtils.getDate(bean2.getBegin_date()));
						tv_time1.setText(bean2.getTime_1());
						tv_time2.setText(bean2.getTime_2());
						spinnerValue=bean2.getMatch_round();
						int round=0;
						if (BaseUtils.isInteger(spinnerValue)) {
							// The spinner is zero-based and rounds start at 1, so round "3"
							// selects position 2. A non-integer round falls back to position 0.
							round=Integer.parseInt(spinnerValue)-1;
						}
						spinner_round.setSelection(round);
						
						
						
						compititionEditName.setText(bean2.getName());//名称
						compititionEditCity.setText(bean2.getProvince()+bean2.getCity());//地区
						compititionEditQiuchang.setText(bean2.getStadium());//球场
						compititionEditTime1.setText(TimeUtils
								.getDate(bean2.getBegin_date())+" "+bean2.getTime_1());//比赛开始时间
						compititionEditTime2.setText(TimeUtils
								.getDate(bean2.getBegin_date())+" "+bean2.getTime_2());//报名截至时间
						compititionEditRound.setText(bean2.getMatch_round()+"轮");//轮次
					} else {
						CustomView.showDialog(bean2.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			// Region reply: each item becomes a map with id, name and pid. popType decides whether
			// it goes to the province or the city list, and the popup opens once the list is
			// filled.
			case 150:
				CityListBean bean4 = (CityListBean) msg.obj;
				if (bean4 != null) {
					if (Integer.valueOf(bean4.code) == 1) {
						for (int i = 0; i < bean4.getList().size(); i++) {
							CityListBean.CityItemBean item = (CityListBean.CityItemBean) bean4.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", item.getId());
							map.put("name", item.getName());
							map.put("pid", item.getPid());
							if (popType == 0) {
								provinceList.add(map);
							} else {
								cityList.add(map);
							}
						}

						CompititionEditActivity.this.handlePopupView(popType);
					} else {
						CustomView.showDialog(bean4.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
				
			// Stadium reply: onClick clears ballparkList before each stadium request, so the list
			// holds only this city's stadiums.
			case 306:
				AskBallParkBean ballbean = (AskBallParkBean) msg.obj;
				if (ballbean != null) {
					if (Integer.valueOf(ballbean.code) == 1) {
						for (int i = 0; i < ballbean.getList().size(); i++) {
							AskBallParkBean.AskBallParkItemBean item = (AskBallParkBean.AskBallParkItemBean) ballbean.getList()
																.get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", item.getId());
							map.put("name", item.getName());
							map.put("fullname", item.getFullname());
							map.put("address", item.getAddress());
							map.put("tel", item.getTel());
							ballparkList.add(map);
						}
						CompititionEditActivity.this.handlePopupView(popType);
					} else {
						CustomView.showDialog(ballbean.msg, context);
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
	private Context context;
	/**
	 * Lists the popups read. A non-empty province or city list is reused instead of being
	 * requested again.
	 */
	private List<Map<String, Object>> provinceList;
	private List<Map<String, Object>> cityList;
	private List<Map<String, Object>> ballparkList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_edit);
		mProgress = new MyProgressDialog(this);
		context = this;
		// prepareView must run first, because it reads match_id and creates the views and lists
		// that requestData and the handler use.
		prepareView();
		requestData();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) this
				.findViewById(R.id.compititionEditNavLayout);
		mNavLayout.setNavTitle("赛事编辑");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		compititionEditName = (TextView) this
				.findViewById(R.id.compititionEditName);
		compititionEditCity = (TextView) this
				.findViewById(R.id.compititionEditCity);
		compititionEditQiuchang = (TextView) this
				.findViewById(R.id.compititionEditQiuchang);
		compititionEditTime1 = (TextView) this
				.findViewById(R.id.compititionEditTime1);
		compititionEditTime2 = (TextView) this
				.findViewById(R.id.compititionEditTime2);
		compititionEditRound = (TextView) this
				.findViewById(R.id.compititionEditRound);

		compititionEditBtn1 = (Button) findViewById(R.id.compititionEditBtn1);
		compititionEditLL1 = (LinearLayout) this
				.findViewById(R.id.compititionEditLL1);
		compititionEditLL2 = (LinearLayout) this
				.findViewById(R.id.compititionEditLL2);

		tv_name = (TextView) this.findViewById(R.id.compititionEditNameET);
		tv_province = (TextView) this
				.findViewById(R.id.compititionEditProvinceET);
		tv_cicy = (TextView) this.findViewById(R.id.compititionEditCityET);
		tv_date = (TextView) this.findViewById(R.id.compititionEditDateET);
		// Round spinner; its items come from a string array resource that is set up below.
		spinner_round=(Spinner) this.findViewById(R.id.compititionEditRoundET);
		tv_time1 = (TextView) this.findViewById(R.id.compititionEditTime1ET);
		tv_time2 = (TextView) this.findViewById(R.id.compititionEditTime2ET);
		
		// Keeps spinnerValue in step with the visible round, including the selection made when the
		// loaded match sets it.
		spinner_round.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3){
				spinnerValue = arg0.getItemAtPosition(arg2).toString();
			}
			public void onNothingSelected(AdapterView<?> arg0){}		
		});
		
		tv_cicy.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_time1.setOnClickListener(this);
		tv_time2.setOnClickListener(this);

		provinceList = new ArrayList<Map<String, Object>>();
		cityList = new ArrayList<Map<String, Object>>();
		ballparkList=new ArrayList<Map<String, Object>>();
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.copitition_send_array, R.layout.myspinner); 
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_round.setAdapter(adapter);
		
		// The first tap only swaps the summary for the form and relabels the button; the second
		// tap submits.
		compititionEditBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (showflag == 1) {
					compititionEditLL1.setVisibility(View.GONE);
					compititionEditLL2.setVisibility(View.VISIBLE);
					compititionEditBtn1.setText(R.string.compitition_edit_btn12);
					showflag = 2;
				} else if (showflag == 2) {
					submit();
				}
			}
		});

		compititionEditBtn2 = (Button) findViewById(R.id.compititionEditBtn2);
		// Delete asks for confirmation first; delAction runs only from the dialog's confirm
		// button.
		compititionEditBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomView.showDialogSelect("确定要删除吗", context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								delAction();
							}
						});
			}
		});
		match_id = (String) this.getIntent().getStringExtra("match_id");

	}

	/**
	 * 删除
	 */
	private void delAction() {
		// "mid" is the logged-in user's id from Constans, sent together with the match id.
		url = "m=match&a=del";
		msgWhat = 229;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("id", match_id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// Loads the match shown on this screen; the reply arrives as code 202.
		url = "m=match&a=show";
		msgWhat = 202;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", match_id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * 修改
	 */
	private void submit() {
		// Checks run in order and the first failure shows a toast and stops. Province, city and
		// stadium are checked by id, not by field text, and the second time is never required.
		if(tv_name.getText().toString().equals("")){
			Toast.makeText(context, "名称不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(mProvinceId==null||mProvinceId.equals("")){
			Toast.makeText(context, "省份不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(mCityId==null||mCityId.equals("")){
			Toast.makeText(context, "城市不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(stadium_id==null||stadium_id.equals("")){
			Toast.makeText(context, "球场不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(tv_date.getText().toString().equals("")){
			Toast.makeText(context, "日期不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if(tv_time1.getText().toString().equals("")){
			Toast.makeText(context, "时间不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		
		url = "m=match&a=modify";
		msgWhat = 228;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("id", match_id));
		pairsList.add(new BasicNameValuePair("name", tv_name.getText().toString()));
		pairsList.add(new BasicNameValuePair("province_id", mProvinceId));
		pairsList.add(new BasicNameValuePair("city_id", mCityId));
		pairsList.add(new BasicNameValuePair("stadium_id", stadium_id));
		// The date goes in the form showDate writes, or the form TimeUtils.getDate gives the
		// loaded value.
		pairsList.add(new BasicNameValuePair("begin_date", tv_date.getText().toString()));
		pairsList.add(new BasicNameValuePair("time_1", tv_time1.getText().toString()));
		pairsList.add(new BasicNameValuePair("time_2", tv_time2.getText().toString()));
		pairsList.add(new BasicNameValuePair("match_round", spinnerValue));
		baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();

	}

	/**
	 * 请求省份
	 */
	private void requestProvince() {
		// A cached province list opens the popup without a request; otherwise an empty-parameter
		// region request returns the provinces.
		popType = 0;
		if (provinceList.size() > 0) {
			handlePopupView(popType);
		} else {
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url, "get",
					pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	
	/**
	 * 请求城市
	 */
	private void requestCity() {
		// Only a null id blocks the request here; the city list comes from the same region
		// request, with the province id as "pid".
		if (mProvinceId == null) {
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
			return;
		}
		popType = 1;
		// cityList is cleared whenever a province is picked, so a cached list always belongs to
		// the current province.
		if (cityList.size() > 0) {
			handlePopupView(popType);
		} else {
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("pid", mProvinceId));
			baseThread = new BaseThread(mHandler, mProgress, url, "get",
					pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	
	
	/***
	 * 请求球场
	 */
	private void requestballground(){
		// Always asks the server, because onClick empties ballparkList before every call.
		popType=3;
		url="m=match&a=getStadium";
		msgWhat = 306;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("city_id", mCityId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	
	@Override
	public void handleLeftNavBtn() {
		// In the form, back returns to the summary panel without closing the screen or undoing
		// edits.
		if(showflag==1){
			finish();
		}else if(showflag==2){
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
	public BaseBean getBeanProperty(String json) {
		BaseBean result;
		if (json == null) {
			result = null;
		} else {
			// Parsing is chosen from the shared msgWhat, not from the reply; modify and delete
			// replies fall to the default BaseBean parser.
			switch (msgWhat) {
			case 202:
				result = CompititionDetailBean.parseCompititionDetailBean(json);
				break;
			case 304:
				result = BaseBean.parseBaseBean(json);
				break;
			case 150:
				result = CityListBean.parseCityListBean(json);
				break;
			case 306:
				result = AskBallParkBean.parseAskBallParkBean(json);
				break;
			default:
				result = BaseBean.parseBaseBean(json);
				break;
			}
		}
		return result;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compititionEditProvinceET:
			requestProvince();
			break;
		case R.id.compititionEditCityET:
			// Any open popup is dismissed and the stadium list emptied before a new stadium
			// request, and a city must be chosen first.
			ballparkList.clear();
			if(popWin!=null){
				popWin.dismiss();
			}
			if(mCityId!=null){
				requestballground();
			}else{
				Toast.makeText(this, "请先选择地区！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.compititionEditDateET:
			showDate();
			break;
		case R.id.compititionEditTime1ET:
			showTime(tv_time1);
			break;
		case R.id.compititionEditTime2ET:
			showTime(tv_time2);
			break;
		}
	}

	
	/**
	 * 选择日期
	 */
	private void showDate() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int month, int dayOfMonth) {
				// DatePicker months start at 0, so month index 0 is written as "01"; the result is
				// year-month-day with two-digit month and day. The picker opens on today's date,
				// not on the loaded one.
				String text = String.format("%1$02d-%2$02d-%3$02d",
						year, month + 1, dayOfMonth);
				tv_date.setText(text);
			}
		};
		Calendar now = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, dateListener,
				now.get(Calendar.YEAR), now.get(Calendar.MONTH), now
						.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Shared by both time fields; showTime sets it again each time a picker opens.
	 */
	private boolean timeflag = true;
	private void showTime(TextView v) {
		timeflag = true;
		TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker timerPicker,
					int hourOfDay, int minute) {
				// The "清空" button empties the field itself and clears the flag, so the onTimeSet
				// that platforms before 5.0 send when the dialog closes keeps it empty. showTime
				// sets the flag again, so it never reaches another pick.
				if(timeflag){
					// hourOfDay is on a 24-hour clock even though the picker shows 12-hour mode,
					// so 9:05 pm is written "21:05" and 9:05 am "09:05".
					String text = String.format("%1$02d:%2$02d", hourOfDay,
							minute);
					v.setText(text);
				}else{
					v.setText("");
				}
				timeflag = true;
			}
		};
		Calendar now = Calendar.getInstance();
		TimePickerDialog dialog = new TimePickerDialog(this, timeSetListener,
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
		// Takes the place of the dialog's negative button, so the picker has no plain cancel; this
		// button empties the field instead.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "清空", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				timeflag = false;
				v.setText("");
			}
		});
		dialog.show();
	}
	
	
	/**
	 * 列表
	 * 
	 * @param type
	 */
	private void handlePopupView(int type) {
		PopupListView view;
		if (type == 0) {
			// Type 0 shows provinces, type 3 shows stadiums, and any other type shows cities.
			view = new PopupListView(this, null, provinceList,type);
		} else if(type==3){
			view = new PopupListView(this, null, ballparkList,type);
		}else{
			view = new PopupListView(this, null, cityList,type);
		}
		view.setBackgroundColor(getResources().getColor(R.color.gray_text));
		view.setPopupListViewInterface(this);
		// Size comes from the province field: as wide as that field and four of its heights tall,
		// so a 40-pixel field gives a 160-pixel popup.
		int width = tv_province.getMeasuredWidth();
		int height = tv_province.getMeasuredHeight();
		popWin = new PopupWindow(view, width, height * 4, false);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		View v = null;
		// Province and city lists hang below the province field, and stadiums hang below the
		// stadium field.
		switch (type) {
		case 0:
			v = tv_province;
			break;
		case 1:
			v = tv_province;
			break;
		case 3:
			v = tv_cicy;
			break;
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Placed in screen coordinates one field height below the anchor's top, so the popup
		// starts just under the field.
		popWin.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]
				+ height);
	}
	
	@Override
	public void onPopupListViewItemClicked(int type,int pos) {
		// Picking a province clears the city list, the city and stadium ids and both fields, then
		// asks for that province's cities; that request always goes to the server, because the
		// list was just emptied.
		if (type == 0) {
			if (provinceList.size() >= pos) {
				popWin.dismiss();
				cityList.clear();
				mCityId = null;
				stadium_id = null;
				tv_province.setText("");
				tv_cicy.setText("");
				mProvinceId = (String) provinceList.get(pos).get("id").toString();
				requestCity();
			}
		}else if (type == 3) {
			if (ballparkList.size() >= pos) {
				// The stadium's name goes into tv_cicy and its id into stadium_id, which submit
				// requires.
				Map<String, Object> bean = ballparkList.get(pos);
				tv_cicy.setText(bean.get("name").toString());
				stadium_id = bean.get("id").toString();
				popWin.dismiss();
			}
		}else {
			if (cityList.size() >= pos) {
				Map<String, Object> bean = cityList.get(pos);
				// The city name goes into tv_province, and the stadium is cleared because it
				// belonged to the previous city.
				tv_province.setText(bean.get("name").toString());
				mCityId = (String) bean.get("id").toString();
				stadium_id = null;
				tv_cicy.setText("");
				popWin.dismiss();
				popWin.dismiss();
			}
			
		}
	}
}
