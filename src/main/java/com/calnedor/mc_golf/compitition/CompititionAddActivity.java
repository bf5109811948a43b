/*
 * Runs the screen where a user creates a golf competition. It gathers a name, province, city,
 * stadium, date, tee times, round, visibility, all-year flag, invitees and a logo, then posts them
 * as a multipart upload. Region and stadium lists are fetched on demand with BaseThread and shown
 * in a PopupWindow. The choice comes back through onPopupListViewItemClicked, which resets the
 * choices that depend on it. Each request first sets the shared url and msgWhat; getBeanProperty
 * parses replies by msgWhat, and mHandler branches on the same codes: 150 for regions, 306 for
 * stadiums and 212 for the submission.
 */
package com.calnedor.mc_golf.compitition;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.SlideSwitch;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionAddActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, View.OnClickListener,
SlideSwitch.OnSwitchChangedListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener, PopupListView.PopupListViewInterface{
	
	SlideSwitch slideSwitch1,slideSwitch2;//赛事公开，允许手机报名
	EditText et_compititonname,et_compititonintroduce;//赛事名称，简介
	TextView tv_ballground,tv_city,tv_date,tv_time1,tv_time2;//球场
	CheckBox cb_allman;//全年有效
	Spinner spinner_round;
	CircleImageView circleImageView1;
	private Context context;
	private LinearLayout compititionAddLogoLL, compititionAddFriendLL, compititionAddTeamLL;
	private Button compititionAddFriendBtn, compititionAddTeamBtn;
	private PopupWindow popWin;
	/**
	 * Cached popup rows; each map holds at least "id" and "name". provinceList is filled once and
	 * reused, cityList is cleared whenever a new province is picked, and ballparkList is cleared
	 * before every stadium fetch.
	 */
	private List<Map<String, Object>> provinceList,cityList,ballparkList;
	/**
	 * mProvinceId and mCityId stay null until picked from a popup; spinnerValue holds the text of
	 * the current round item and is sent as match_round.
	 */
	private String mProvinceId,mCityId,spinnerValue,team_id,team_logo;
	private LinearLayout teamSelectLayout;
	/**
	 * popType tells mHandler and handlePopupView which list a reply belongs to: 0 province, 1
	 * city, 3 stadium. see_type and phone_type follow the two switches, and all three flags start
	 * at 0 as int fields.
	 */
	private int popType,have_all,see_type,phone_type;//have_all：1为全年有效
	private BaseThread baseThread;
	private UploadThread uploadThread;
	private PhotoUtils phonoUtils;
	private MyProgressDialog mProgress;
	/**
	 * Static, so shared by every instance: they describe the request in flight, and msgWhat must
	 * still hold that request's code when getBeanProperty parses its reply.
	 */
	private static String url;
	private static int msgWhat;
	private String type_id;
	/**
	 * Set only from a stadium popup choice and cleared whenever the province or city changes, so
	 * submitData rejects a stadium left over from an earlier city.
	 */
	private String stadium_id;
	ArrayAdapter adapter;
	
	/**
	 * Reads the launch extras before building views; type_id must be present because it is
	 * compared right away, and type "1" hides the team selector. PhotoUtils is created after
	 * prepareView so it receives the already bound icon view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_add);
		this.context = this;
		type_id = getIntent().getStringExtra("type_id");
		team_id = getIntent().getStringExtra("team_id");
		team_logo = getIntent().getStringExtra("team_logo");
		prepareView();
		phonoUtils = new PhotoUtils(this, circleImageView1);
		if(type_id.equalsIgnoreCase("1")){
			teamSelectLayout.setVisibility(View.GONE);
		}
	}

	private void prepareView(){
		mNavLayout = (NavigationLayout)findViewById(R.id.compititionAddNavLayout);
		mNavLayout.setNavTitle("发起赛事");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_send);
		mNavLayout.setNavButtonClickListener(this);
		tv_ballground = (TextView) findViewById(R.id.compititionAddTeamSP);//球场
		tv_city = (TextView)findViewById(R.id.compititionAddCitySP);
		tv_date = (TextView)findViewById(R.id.compititionDateTV);
		tv_time1 = (TextView)findViewById(R.id.compititionaddtime1);
		tv_time2 = (TextView)findViewById(R.id.compititionaddtime2);
		spinner_round = (Spinner)findViewById(R.id.sp_compititonadd_round);
		
		et_compititonname = (EditText)findViewById(R.id.compititionAddNameET);
		cb_allman = (CheckBox)findViewById(R.id.compititionAddCheckBox3IB);//全年
		
		slideSwitch1 = (SlideSwitch)findViewById(R.id.compititionAddSwitch1);//公开赛事
		slideSwitch2 = (SlideSwitch)findViewById(R.id.compititionAddSwitch2);//手机报名
		
		circleImageView1 = (CircleImageView)findViewById(R.id.compititionAddIconCIV);
		et_compititonintroduce = (EditText)findViewById(R.id.compititionAddIntroET);
		compititionAddLogoLL = (LinearLayout)findViewById(R.id.compititionAddLogoLL);
		compititionAddLogoLL.setOnClickListener(this);
		
		compititionAddFriendLL = (LinearLayout)findViewById(R.id.compititionAddFriendLL);
		compititionAddTeamLL = (LinearLayout)findViewById(R.id.compititionAddTeamLL);
		compititionAddFriendLL.setOnClickListener(this);
		compititionAddTeamLL.setOnClickListener(this);
		
		compititionAddFriendBtn = (Button)findViewById(R.id.compititionAddFriendBtn);
		compititionAddTeamBtn = (Button)findViewById(R.id.compititionAddTeamBtn);
		
		teamSelectLayout = (LinearLayout)findViewById(R.id.teamSelectLayout);
		
		tv_ballground.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_time1.setOnClickListener(this);
		tv_time2.setOnClickListener(this);
		slideSwitch1.setOnSwitchChangedListener(this);
		slideSwitch2.setOnSwitchChangedListener(this);
		spinner_round.setOnItemSelectedListener(this);
		cb_allman.setOnCheckedChangeListener(this);
		
		mProgress = new MyProgressDialog(this);
		
		provinceList = new ArrayList<Map<String,Object>>();
		cityList = new ArrayList<Map<String,Object>>();
		ballparkList = new ArrayList<Map<String,Object>>();
		// Round choices come from a string array resource; onItemSelected copies the chosen item's
		// text into spinnerValue.
		adapter = ArrayAdapter.createFromResource(this,R.array.copitition_send_array,R.layout.myspinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_round.setAdapter(adapter);
		// Shows the team logo passed in by the caller as the starting icon only when the URL is
		// non-empty and the loader returns a bitmap; otherwise the layout's default image stays.
		if(team_logo!=null&&!team_logo.equals("")){
			ImageLoader loader = ImageLoader.getInstance();
			Bitmap bmp = loader.loadBitmapByUrl(team_logo);
			if(bmp!=null){
				circleImageView1.setImageBitmap(bmp);
			}
		}
	}
	
	/**
	 * friend_value is the raw selection string from the friend picker, sent back to it on reopen;
	 * friend_str and group_str are the ids split out of it in onActivityResult; team_value is the
	 * team picker's result, sent as team_str.
	 */
	private String friend_value = "";
	private String friend_str = "";
	private String group_str = "";
	private String team_value = "";
	Handler mHandler = new Handler(){
		// Handles each thread reply; the progress dialog is dismissed first whatever the outcome.
		// A null bean is reported as a network problem, while a code other than 1 shows the
		// server's own message.
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case 150:
				CityListBean bean = (CityListBean)msg.obj;
				if(bean!=null){
					if(Integer.valueOf(bean.code)==1){
						// Rows go to the province or city cache by popType, which is 0 only after
						// requestProvince; the popup opens once the cache is filled.
						for(int i=0;i<bean.getList().size();i++){
							CityListBean.CityItemBean itemBean = (CityListBean.CityItemBean)bean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", itemBean.getId());
							map.put("name", itemBean.getName());
							map.put("pid", itemBean.getPid());
							if(popType==0){
								provinceList.add(map);
							}else{
								cityList.add(map);
							}
						}
						handlePopupView(popType);
					}else{
						CustomView.showDialog(bean.msg, CompititionAddActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", CompititionAddActivity.this);
				}
				break;
			case 212:
				BaseBean b = (BaseBean)msg.obj;
				if(b!=null){
					// Success returns result code 9999 with an empty intent to the caller and
					// closes the screen.
					if(Integer.valueOf(b.code)==1){
						Toast.makeText(CompititionAddActivity.this, b.msg, Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						setResult(9999, data);
						finish();
					}else{
						CustomView.showDialog(b.msg, CompititionAddActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", CompititionAddActivity.this);
				}
				break;
			case 306:
				AskBallParkBean ballbean = (AskBallParkBean)msg.obj;
				if(ballbean!=null){
					if(Integer.valueOf(ballbean.code)==1){
						// Only "id" and "name" are read back when a stadium is chosen; the other
						// keys ride along in the row map.
						for(int i=0;i<ballbean.getList().size();i++){
							AskBallParkBean.AskBallParkItemBean itemBean = (AskBallParkBean.AskBallParkItemBean)ballbean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", itemBean.getId());
							map.put("name", itemBean.getName());
							map.put("fullname", itemBean.getFullname());
							map.put("address", itemBean.getAddress());
							map.put("tel", itemBean.getTel());
							ballparkList.add(map);
						}
						handlePopupView(popType);
					}else{
						CustomView.showDialog(ballbean.msg, CompititionAddActivity.this);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", CompititionAddActivity.this);
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Opens the province popup straight from the cache if it holds rows; otherwise fetches the
	 * top-level region list, whose 150 reply fills provinceList and then opens the popup.
	 */
	private void requestProvince(){
		popType = 0;
		if(provinceList.size()>0){
			handlePopupView(popType);
		}else{
			url = "m=region&a=index";
			msgWhat = 150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	
	/**
	 * Cities need a province; with none chosen the user gets a toast and popType is left
	 * unchanged. The city list uses the same region endpoint as provinces, narrowed by the pid
	 * parameter.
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
				baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
				baseThread.setThreadBeanListener(this);
				baseThread.start();
			}
		}
	}
	
	/**
	 * Always refetches, because the click handler clears ballparkList first; the city id goes out
	 * as city_id, and the 306 reply fills the list and opens the stadium popup.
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
	 * Builds the form fields in order and stops at the first missing required value with a toast,
	 * so nothing is uploaded until name, province, city, stadium, date and first tee time are all
	 * set. The second tee time is sent only when filled in.
	 */
	private void submitData(){
		url = "m=match&a=add";
		msgWhat = 212;
		
		Map<String, String> map = new HashMap<String,String>();
		map.put("mid", Constans.getUId(context));
		map.put("type_id",type_id);
		// The team id from the launch intent goes out under the key type_str.
		map.put("type_str",team_id);
		if(!et_compititonname.getText().toString().equals("")){
			map.put("name", et_compititonname.getText().toString());
		}else{
			Toast.makeText(this, "请填写赛事名称！", Toast.LENGTH_LONG).show();
			return;
		}
		if(mProvinceId!=null&&!mProvinceId.equals("")){
			map.put("province_id", mProvinceId);
		}else{
			Toast.makeText(this, "请先选择城市！", Toast.LENGTH_LONG).show();
			return;
		}
		if(mCityId!=null&&!mCityId.equals("")){
			map.put("city_id", mCityId);
		}else{
			Toast.makeText(this, "请先选择城市！", Toast.LENGTH_LONG).show();
			return;
		}
		if(stadium_id!=null&&!stadium_id.equals("")){
			map.put("stadium_id", stadium_id);
		}else{
			Toast.makeText(this, "请选择球场！", Toast.LENGTH_LONG).show();
			return;
		}
		if(tv_date.getText().toString()!=null&&!tv_date.getText().toString().equals("")){
			map.put("begin_date", tv_date.getText().toString());
		}else{
			Toast.makeText(this, "请填写日期！", Toast.LENGTH_LONG).show();
			return;
		}
		if(tv_time1.getText().toString()!=null&&!tv_time1.getText().toString().equals("")){
			map.put("time_1", tv_time1.getText().toString());
		}else{
			Toast.makeText(this, "请填写开球时间1！", Toast.LENGTH_LONG).show();
			return;
		}
		if(tv_time2.getText().toString()!=null&&!tv_time2.getText().toString().equals("")){
			map.put("time_2", tv_time2.getText().toString());
		}
		map.put("match_round", spinnerValue);
		// These flags stay 0 when the user never touches the switch or checkbox.
		map.put("see_type", String.valueOf(see_type));
		map.put("have_all", String.valueOf(have_all));
		map.put("friend_str", friend_str);
		map.put("group_str", group_str);
		map.put("team_str", team_value);
		Map<String, File> files = new HashMap<String, File>();
		// A logo is attached when PhotoUtils holds a picture; without one, type "2" competitions
		// are refused while other types go out with no file.
		if(phonoUtils.isHasThumb()){
			files.put("logo", new File(phonoUtils.getPHOTO()));
		}else if(type_id.equals("2")){
			Toast.makeText(this, "请上传赛事标识！", Toast.LENGTH_LONG).show();
			return;
		}
		
		uploadThread = new UploadThread(mHandler, mProgress, url, map, files, msgWhat);
		uploadThread.setThreadBeanListener(this);
		uploadThread.start();
	}
	
//	類型：0省份，1城市，3球场

	private void handlePopupView(int type){
		// Builds the popup for the list named by type: 0 province, 3 stadium, anything else city.
		// Its size comes from the city field, with the same width and four times its height; a
		// 600x80 field gives a 600x320 popup. tv_city must already be measured for these sizes to
		// be non-zero.
		PopupListView view;
		if(type==0){
			view = new PopupListView(this, null, provinceList, type);
		}else if(type==3){
			view = new PopupListView(this, null, ballparkList, type);
		}else{
			view = new PopupListView(this, null, cityList, type);
		}
		view.setPopupListViewInterface(this);
		int width = tv_city.getMeasuredWidth();
		int height = tv_city.getMeasuredHeight();
		popWin = new PopupWindow(view, width, height*4, false);
		popWin.setBackgroundDrawable(new BitmapDrawable());// 加入背景图片，这样设置点击空白处才会消失
		popWin.setFocusable(true);
		// Province lists drop below the city field, while city and stadium lists drop below the
		// stadium field. The popup sits one field height under the anchor's top-left corner on
		// screen.
		View v = null;
		switch (type) {
		case 0:
			v = tv_city;
			break;
		case 1:
			v = tv_ballground;
			break;
		case 3:
			v = tv_ballground;	
		default:
			break;
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popWin.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + height);
	}

	/**
	 * Picking a province wipes the city and stadium choices and their labels, then stores the new
	 * id and chains straight into requestCity so the city popup follows. Picking a stadium or a
	 * city stores its id and shows its name, and a new city also clears the stadium.
	 */
	@Override
	public void onPopupListViewItemClicked(int type, int pos) {
		if(type==0){
			if(provinceList.size()>=pos){
				cityList.clear();
				mCityId = null;
				tv_city.setText("");
				stadium_id = null;
				tv_ballground.setText("");
				mProvinceId = provinceList.get(pos).get("id").toString();
				popWin.dismiss();
				requestCity();
			}
		}else if(type==3){
			if(ballparkList.size()>=pos){
				Map<String, Object> map = ballparkList.get(pos);
				tv_ballground.setText(map.get("name").toString());
				stadium_id = map.get("id").toString();
				popWin.dismiss();
			}
		}else{
			if(cityList.size()>=pos){
				Map<String, Object> map = cityList.get(pos);
				tv_city.setText(map.get("name").toString());
				mCityId = map.get("id").toString();
				stadium_id = null;
				tv_ballground.setText("");
				popWin.dismiss();
				popWin.dismiss();
			}
		}
	}
    /**
     * Opens a date picker on today's date and writes the choice as year-month-day with two-digit
     * fields; DatePicker months count from 0, so month index 2 is written as 03.
     */
    private void showDate() {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String s = String.format("%1$02d-%2$02d-%3$02d", year, month + 1, dayOfMonth);
                tv_date.setText(s);
            }
        };
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    /**
     * Writes the picked time into the given field as 24-hour HH:mm, so hour 9 and minute 5 give
     * 09:05, though the dialog itself starts at the current time in 12-hour mode.
     */
    private void showTime(final TextView v) {
        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
				String s = String.format("%1$02d:%2$02d", hourOfDay, minute);
				v.setText(s);
			}
		};
		Calendar calendar = Calendar.getInstance();
		TimePickerDialog dialog = new TimePickerDialog(this, timeListener,calendar.get(Calendar.HOUR_OF_DAY), 
				calendar.get(Calendar.MINUTE), false);
		dialog.show();
    }

	/**
	 * have_all is 1 while the all-year box is checked and 0 otherwise.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.compititionAddCheckBox3IB:
			if(cb_allman.isChecked()){
				have_all = 1;
			}else{
				have_all = 0;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> av, View arg1, int position,long arg3) {
		spinnerValue = av.getItemAtPosition(position).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * The first switch is inverted: status 1 gives see_type 0, and any other status gives 1. The
	 * second maps status 1 to phone_type 1 and anything else to 0.
	 */
	@Override
	public void onSwitchChanged(SlideSwitch obj, int status) {
		switch (obj.getId()) {
		case R.id.compititionAddSwitch1:
			if(status==1){
				see_type = 0;
			}else{
				see_type = 1;
			}
			break;
		case R.id.compititionAddSwitch2:
			if(status==1){
				phone_type = 1;
			}else{
				phone_type = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The friend and team pickers are handed their previous selection so they can reopen with it.
	 * Their replies are told apart later by result code (9999 friends, 999 teams), not by the
	 * request codes 1000 and 100.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compititionAddFriendLL:
			Intent intent = new Intent();
			intent.setClass(context, CompititionAddFriendActivity.class);
			intent.putExtra("friend_value", friend_value);
			startActivityForResult(intent, 1000);
			break;
		case R.id.compititionAddTeamLL:
			Intent t_intent = new Intent();
			t_intent.setClass(context, CompititionAddTeamActivity.class);
			t_intent.putExtra("team_value", team_value);
			startActivityForResult(t_intent, 100);
			break;
		case R.id.compititionAddLogoLL:
			doPickPhotoAction();
			break;

		case R.id.compititionAddCitySP:
			requestProvince();
			break;
		case R.id.compititionAddTeamSP:
			// Cleared here because the 306 handler appends to the list rather than replacing it.
			ballparkList.clear();
			requestballground();
			break;
		case R.id.compititionDateTV:
			showDate();
			break;
		case R.id.compititionaddtime1:
			showTime(tv_time1);
			break;
		case R.id.compititionaddtime2:
			showTime(tv_time2);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the JSON parser from the static msgWhat of the latest request: a CityListBean for 150,
	 * an AskBallParkBean for 306 and a plain BaseBean otherwise. Null input gives null, the case
	 * mHandler reports as a network problem.
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean b;
		if(json == null){
			b =  null;
		}else{
			switch (msgWhat) {
			case 150:
				b = CityListBean.parseCityListBean(json);
				break;
			case 212:
				b = BaseBean.parseBaseBean(json);
				break;
			case 306:
				b = AskBallParkBean.parseAskBallParkBean(json);
				break;
			default:
				b = BaseBean.parseBaseBean(json);
				break;
			}
		}
		return b;
	}
	
	/**
	 * Back closes the screen without sending anything entered.
	 */
	@Override
	public void handleLeftNavBtn() {
		this.finish();
	}

	/**
	 * The send button submits the form; submitData does all the validation.
	 */
	@Override
	public void handleRightNavBtn() {
		submitData();
	}

	@Override
	public void handleNavTitle() {
		
	}
	
	/**
	 * Offers camera or gallery in a light-themed list dialog. The dialog closes before PhotoUtils
	 * starts either action, and the chosen picture comes back through onActivityResult.
	 */
	private void doPickPhotoAction() {
		final Context dialogContext = new ContextThemeWrapper(this,android.R.style.Theme_Light);
		String cancel = "返回";
		String[] choices;
		choices = new String[]{"拍照", "从相册中选择"};
		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
		final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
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
		builder.setNegativeButton(cancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Team results (code 999) set team_value and switch the team button icon, and friend results
	 * (code 9999) rebuild the id lists. Every result, whatever its code, is also passed to
	 * PhotoUtils so camera and gallery replies reach it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==999){
			team_value = data.getStringExtra("team_value");
			if(!team_value.equals("")){
				compititionAddTeamBtn.setBackgroundResource(R.drawable.complete);
			}else{
				compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
			}
		}
		if(resultCode==9999){
			friend_value = data.getStringExtra("friend_value");
			// Both lists are rebuilt from scratch so removed invitees do not linger.
			friend_str="";
			group_str="";
			if(friend_value!=null&&!friend_value.equals("")){
				// Each entry is "id_kind": kind 1 goes to group_str and kind 2 to friend_str. For
				// "12_1,34_2,56_2" the loop builds "12," and "34,56,", and the trims below drop
				// the trailing commas.
				String[] strs = friend_value.split(",");
				for(int i=0;i<strs.length;i++){
					String[] tempstrs = strs[i].split("_");
					if(tempstrs[1].equals("1")){
						group_str = group_str + tempstrs[0]+",";
					}
					if(tempstrs[1].equals("2")){
						friend_str=friend_str+tempstrs[0]+",";
					}
				}
			}
			if(group_str.length()>0){
				group_str = group_str.substring(0, group_str.length()-1);
			}
			if(friend_str.length()>0){
				friend_str = friend_str.substring(0,friend_str.length()-1);
			}
			if(!friend_value.equals("")){
				compititionAddFriendBtn.setBackgroundResource(R.drawable.complete);
			}else{
				compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
			}
		}
		phonoUtils.onActivityResult(requestCode, resultCode, data);
    }
}
