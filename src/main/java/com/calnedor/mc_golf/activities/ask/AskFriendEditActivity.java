/*
 * Lets the user edit or delete an existing golf appointment passed in through the intent extra
 * "mDetailBean". The screen starts on a read-only summary (compititionEditLL1). The first press of
 * compititionEditBtn1 swaps in the edit form (compititionEditLL2), and the next press submits it.
 * Province, city and stadium choices come from server lists. Each request starts a BaseThread,
 * which hands raw JSON to getBeanProperty and posts the parsed bean to mHandler. Both steps branch
 * on the shared msgWhat, so a request must set it before starting its thread. A successful modify
 * or delete returns result code 99 and closes the screen.
 */
package com.calnedor.mc_golf.activities.ask;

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

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.PopupListView;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.AskFriendListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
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

public class AskFriendEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, 
PopupListView.PopupListViewInterface, View.OnClickListener {
	
	private Context context;
	private NavigationLayout mNavLayout;
	/**
	 * Static, so all instances share it; each request method overwrites it just before starting
	 * its thread.
	 */
	private static String url;
	/**
	 * Passed to BaseThread and also read back in getBeanProperty to choose the parser, so it must
	 * hold the current request's constant before start().
	 */
	private static int msgWhat;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	
	private TextView compititionEditTime1, compititionEditRound, compititionEditCity, compititionEditQiuchang;
	private Button compititionEditBtn1, compititionEditBtn2;
	private LinearLayout compititionEditLL1, compititionEditLL2;
	/**
	 * 1 means the summary panel is showing and 2 means the edit form is; both the main button and
	 * the back button branch on it.
	 */
	private int showflag = 1;
	
	private TextView tv_province, tv_cicy, tv_date, tv_time;
	private Button btn_onelackthree, btn_twolacktwo, btn_threelackone;
	
	private PopupWindow popWin;
	/**
	 * 0 means province, 1 city and 3 stadium. It is set before a request and read when the reply
	 * arrives, to pick the target list and the popup anchor.
	 */
	private int popType;
	/**
	 * Rows are maps keyed "id" and "name", plus "pid" for regions or "fullname", "address" and
	 * "tel" for stadiums, and are handed to PopupListView.
	 */
	private List<Map<String, Object>> provinceList, cityList, ballparkList;
	
	/**
	 * 1, 2 and 3 stand for the one-, two- and three-player-short options. 2 remains the value when
	 * the stored type id is not an integer.
	 */
	private int type_id = 2;
	/**
	 * submit refuses to send unless all three are non-null and non-empty; choosing a province or a
	 * city resets the levels below it.
	 */
	private String mProvinceId, mCityId, stadium_id;
	
	private AskFriendListBean.AskFriendItemBean mDetailBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_friend_edit);
		mProgress = new MyProgressDialog(this);
		context = this;
		prepareView();
	}

	private void prepareView(){
		mNavLayout = (NavigationLayout)findViewById(R.id.askFriendEditNavLayout);
		mNavLayout.setNavTitle("约球编辑");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		compititionEditCity = (TextView)findViewById(R.id.compititionEditCity);
        compititionEditQiuchang = (TextView)findViewById(R.id.compititionEditQiuchang);
        compititionEditTime1 = (TextView)findViewById(R.id.compititionEditTime1);
        compititionEditRound = (TextView)findViewById(R.id.compititionEditRound);
        compititionEditBtn1 = (Button)findViewById(R.id.compititionEditBtn1);
        compititionEditLL1 = (LinearLayout)findViewById(R.id.compititionEditLL1);
        compititionEditLL2 = (LinearLayout)findViewById(R.id.compititionEditLL2);
        
        tv_cicy = (TextView) findViewById(R.id.tv_askball_City);
        tv_date = (TextView) findViewById(R.id.tv_askball_Date);
        tv_province = (TextView) findViewById(R.id.tv_askball_Province);
        tv_time = (TextView) findViewById(R.id.tv_askball_Time);
        btn_onelackthree = (Button) findViewById(R.id.tv_askball_onelackthree);
        btn_twolacktwo = (Button) findViewById(R.id.tv_askball_twolacktwo);
        btn_threelackone = (Button) findViewById(R.id.tv_askball_threelackone);
        tv_cicy.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        btn_onelackthree.setOnClickListener(this);
        btn_twolacktwo.setOnClickListener(this);
        btn_threelackone.setOnClickListener(this);
        
        provinceList = new ArrayList<Map<String,Object>>();
        cityList = new ArrayList<Map<String,Object>>();
        ballparkList = new ArrayList<Map<String,Object>>();
        
        // first click switches to the edit form, second click submits
        compititionEditBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(showflag == 1){
					compititionEditLL1.setVisibility(View.GONE);
					compititionEditLL2.setVisibility(View.VISIBLE);
					compititionEditBtn1.setText(R.string.compitition_edit_btn12);
					showflag = 2;
				}else if(showflag == 2){
					submit();					
				}
			}
		});
        
        compititionEditBtn2 = (Button)findViewById(R.id.compititionEditBtn2);
		compititionEditBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomView.showDialogSelect("确定要删除约球吗", context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int arg1) {
						dialogInterface.dismiss();
						delAction();
					}
				});
			}
		});
		
		
		// The starting intent must carry this serializable extra; every later read of the
		// appointment goes through mDetailBean.
		mDetailBean = (AskFriendListBean.AskFriendItemBean) getIntent().getExtras().getSerializable("mDetailBean");
        
        mProvinceId = mDetailBean.getProvince_id();
        mCityId = mDetailBean.getCity_id();
        // tv_province holds the city name rather than the province, matching what a city pick
        // writes into it. tv_cicy likewise holds the stadium name.
        tv_province.setText(mDetailBean.getCity());
        stadium_id = mDetailBean.getStadium_id();
        tv_cicy.setText(mDetailBean.getStadium_name());
        tv_date.setText(TimeUtils.getDate(mDetailBean.getStart_time()));
        tv_time.setText(TimeUtils.getTime(mDetailBean.getStart_time()));
        
        // Only a numeric type id replaces the default, so a non-numeric id leaves type_id at 2.
        if (BaseUtils.isInteger(mDetailBean.getType_id())) {
			type_id = Integer.parseInt(mDetailBean.getType_id());
		}
        
        compititionEditCity.setText(mDetailBean.getProvince() + mDetailBean.getCity());
        compititionEditQiuchang.setText(mDetailBean.getStadium_name());
        compititionEditTime1.setText(TimeUtils.getDate3(mDetailBean.getStart_time()));
        // Each ternary replaces the text only on a match, so "3" ends as 三缺一 and any other id
        // leaves the empty string.
        String strConpetitionType = ""; 
        strConpetitionType = mDetailBean.getType_id().equals( "1") ? "一缺三" : strConpetitionType;
        strConpetitionType = mDetailBean.getType_id().equals( "2") ? "二缺二" : strConpetitionType;
        strConpetitionType = mDetailBean.getType_id().equals( "3") ? "三缺一" : strConpetitionType;
        compititionEditRound.setText(strConpetitionType);
	}
	
	/**
	 * Sends a GET with the user id and appointment id; the reply comes back to mHandler as
	 * askFrienddDelMsgWhat.
	 */
	private void delAction() {
		url = "m=appointment&a=del";
		msgWhat = Constans.askFrienddDelMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("id", mDetailBean.getId()));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Checks run in the order province, city, stadium, date, time; the first failure shows a toast
	 * and returns without a request. The date and time sent are whatever text the two fields hold,
	 * from the appointment or from the pickers.
	 */
	private void submit() {
		if (mProvinceId == null || mProvinceId.equals("")) {
			Toast.makeText(context, "省份不能为空！", Toast.LENGTH_LONG).show();
			return;
		}if (mCityId == null || mCityId.equals("")) {
			Toast.makeText(context, "城市不能为空！", Toast.LENGTH_LONG).show();
			return;
		}if (stadium_id == null || stadium_id.equals("")) {
			Toast.makeText(context, "球场不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if (tv_date.getText().toString().equals("")) {
			Toast.makeText(context, "日期不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if (tv_time.getText().toString().equals("")) {
			Toast.makeText(context, "时间不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		
		url = "m=appointment&a=modify";
		msgWhat = Constans.askFrienddModifyMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("id", mDetailBean.getId()));
		params.add(new BasicNameValuePair("province_id", mProvinceId));
		params.add(new BasicNameValuePair("city_id", mCityId));
		params.add(new BasicNameValuePair("stadium_id", stadium_id));
		params.add(new BasicNameValuePair("start_date", tv_date.getText().toString()));
		params.add(new BasicNameValuePair("start_time", tv_time.getText().toString()));
		// Concatenation turns the int into text, e.g. 3 becomes "3".
		params.add(new BasicNameValuePair("type_id", type_id + ""));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "post", params, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
		
	}
	
	@Override
	public void handleLeftNavBtn() {
		if(showflag == 1){
			finish();			
			
		}else if(showflag == 2){
			compititionEditLL1.setVisibility(View.VISIBLE);
			compititionEditLL2.setVisibility(View.GONE);
			compititionEditBtn1.setText(R.string.compitition_edit_btn1);
			showflag = 1;
		}
	}

	@Override
	public void handleNavTitle() {
		
	}
	
	@Override
	public void handleRightNavBtn() {
		
	}

	/**
	 * Every message first dismisses the progress dialog. msg.obj is the bean built by
	 * getBeanProperty, and a null bean is reported as a network problem.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
            switch (msg.what)
            {
            case Constans.cityListMsgWhat:	/*请求省市列表**/
            	CityListBean cBean = (CityListBean) msg.obj;
            	if (cBean != null)
                {
                    // A code of 1 means success; otherwise the server's msg is shown in a dialog.
                    if (Integer.valueOf(cBean.code).intValue() == 1)
                    {
                        for (int i = 0; i < cBean.getList().size(); i++)
                        {
                            CityListBean.CityItemBean item = cBean.getList().get(i);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("id", item.getId());
                            map.put("name", item.getName());
                            map.put("pid", item.getPid());
                            // Rows are appended, not replaced, which is why requestProvince reuses
                            // a non-empty provinceList and a province pick clears cityList before
                            // refetching.
                            if (popType == 0)
                            	provinceList.add(map);
                            else 
                            	cityList.add(map);
                        }
                        handlePopupView(popType);
                    }
                    else
                    	CustomView.showDialog(cBean.msg, context);
                }
                else
                	CustomView.showDialog("您的网络不给力！", context);
            	break;
        
            case Constans.compititionDetailMsgWhat:	/*请求比赛详情**/
            	CompititionDetailBean detailBean = (CompititionDetailBean) msg.obj;
            	if (detailBean != null) {
					if (Integer.valueOf(detailBean.code) == 1) {
						
					}else {
						CustomView.showDialog(detailBean.msg, context);
					}
					
				}else {
					CustomView.showDialog("您的网络不给力！", context);
				}
            	break;
            	
            case Constans.askBallGroundMsgWhat:
            	AskBallParkBean aBean = (AskBallParkBean) msg.obj;
            	if (aBean != null) {
					if (Integer.valueOf(aBean.code) == 1) {
						for (int i = 0; i < aBean.getList().size(); i++) {
							AskBallParkBean.AskBallParkItemBean item = aBean.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", item.getId());
							map.put("name", item.getName());
							map.put("fullname", item.getFullname());
							map.put("address", item.getAddress());
							map.put("tel", item.getTel());
							ballparkList.add(map);
						}
						handlePopupView(popType);
					} else {
						CustomView.showDialog(aBean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
            	break;
            	
            case Constans.askFrienddModifyMsgWhat:	/*编辑约球**/
            	BaseBean baseBean = (BaseBean) msg.obj;
            	if (baseBean != null) {
					// Result code 99 with an empty intent tells the caller the appointment
					// changed; delete uses the same code.
					if (Integer.valueOf(baseBean.code) == 1) {
						Toast.makeText(context, baseBean.msg, Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						setResult(99, intent);
						finish();
					}else {
						CustomView.showDialog(baseBean.msg, context);
					}
				}else {
					CustomView.showDialog("您的网络不给力！", context);
				}
            	break;
            	
            case Constans.askFrienddDelMsgWhat:	/*删除约球**/
            	BaseBean dBaseBean = (BaseBean) msg.obj;
            	if (dBaseBean != null) {
					if (Integer.valueOf(dBaseBean.code) == 1) {
						Toast.makeText(context, dBaseBean.msg, Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						setResult(99, intent);
						finish();
					}else {
						CustomView.showDialog(dBaseBean.msg, context);
					}
				}else {
					CustomView.showDialog("您的网络不给力！", context);
				}
            	break;
            	
			}
		}
		
	};

	/**
	 * Called by BaseThread with the raw response. A null string returns null, which mHandler
	 * treats as a network failure. Modify, delete and any other constant fall through to a plain
	 * BaseBean.
	 */
	@Override
	public BaseBean getBeanProperty(String jsonStr) {
		if (jsonStr == null) {
            return null;
        }
        switch (msgWhat)
        {
        case Constans.cityListMsgWhat:	/*请求省市列表**/
        	return CityListBean.parseCityListBean(jsonStr);
        case Constans.askBallGroundMsgWhat:	/*请求球场列表**/
        	return AskBallParkBean.parseAskBallParkBean(jsonStr);	
        case Constans.compititionDetailMsgWhat:
        	return CompititionDetailBean.parseCompititionDetailBean(jsonStr);
        case 304:
        	return BaseBean.parseBaseBean(jsonStr);
        	default:
        		return BaseBean.parseBaseBean(jsonStr);
        }
	}
	
	/**
	 * Province list is fetched once without a parent id; later taps reuse the cached rows and open
	 * the popup straight away.
	 */
	private void requestProvince() {
    	popType = 0;
    	if (provinceList.size() > 0) {
			handlePopupView(popType);
		}
    	else {
	    	url = "m=region&a=index";
	        msgWhat = Constans.cityListMsgWhat;
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
	        baseThread.setThreadBeanListener(this);
	        baseThread.start();
		}
    }
    
    /**
     * Requires a chosen province. Because a province pick clears cityList, the first call after it
     * always refetches with that province as "pid".
     */
    private void requestCity() {
    	if (mProvinceId == null) {
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
			return;
		}
    	popType = 1;
    	if (cityList.size() > 0) {
			handlePopupView(popType);
		}else {
			url = "m=region&a=index";
	        msgWhat = Constans.cityListMsgWhat;
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("pid", mProvinceId));
	        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
	        baseThread.setThreadBeanListener(this);
	        baseThread.start();
		}
    }
    
    /**
     * Never cached: onClick clears ballparkList before each call, so every tap reloads stadiums
     * for the current city.
     */
    private void requestballground(){
    	popType = 3;
    	url = "m=match&a=getStadium";
        msgWhat = Constans.askBallGroundMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("city_id", mCityId));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
    
    private void requestData() {
    	url = "m=match&a=show";
        msgWhat = Constans.compititionDetailMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", mDetailBean.getId()));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

	/**
	 * The view named tv_askball_City opens the stadium list. It needs mCityId, which starts from
	 * the appointment and is cleared only while a new province is being chosen.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_askball_City:
			ballparkList.clear();
			if (popWin != null) {
				popWin.dismiss();
			}if (mCityId != null) {
				requestballground();
			}else {
				Toast.makeText(this, "请先选择地区！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_askball_Date:
			showDate();
			break;
		case R.id.tv_askball_Province:
			requestProvince();
			break;
		case R.id.tv_askball_Time:
			showTime();
			break;
			
		// removeAllTab resets all three buttons to gray before the chosen one is highlighted, so
		// exactly one looks selected.
		case R.id.tv_askball_onelackthree:
			type_id = 1;
			removeAllTab();
			btn_onelackthree.setTextColor(getResources().getColor(R.color.white));
			btn_onelackthree.setBackgroundResource(R.drawable.submenu_left_active);
			break;
		case R.id.tv_askball_twolacktwo:
			type_id = 2;
			removeAllTab();
			btn_twolacktwo.setTextColor(getResources().getColor(R.color.white));
			btn_twolacktwo.setBackgroundResource(R.drawable.submenu_center_active);
			break;
		case R.id.tv_askball_threelackone:
			type_id = 3;
			removeAllTab();
			btn_threelackone.setTextColor(getResources().getColor(R.color.white));
			btn_threelackone.setBackgroundResource(R.drawable.submenu_right_active);
			break;
		default:
			break;
		}		
	}
	
	private void removeAllTab(){
		btn_threelackone.setBackgroundResource(R.drawable.submenu_right_background);
		btn_threelackone.setTextColor(getResources().getColor(R.color.gray_text));
		
		btn_onelackthree.setBackgroundResource(R.drawable.submenu_left_background);
		btn_onelackthree.setTextColor(getResources().getColor(R.color.gray_text));
		
		btn_twolacktwo.setBackgroundResource(R.drawable.submenu_center_background);
		btn_twolacktwo.setTextColor(getResources().getColor(R.color.gray_text));
	}
	
	/**
	 * DatePicker months are zero-based, hence the +1: month index 2 is written as "03". The picker
	 * opens on today, not on the appointment's date.
	 */
	private void showDate(){
		DatePickerDialog.OnDateSetListener d=new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String dateString=String.format("%1$02d-%2$02d-%3$02d", year,monthOfYear+1,dayOfMonth);
				tv_date.setText(dateString);
			}
		};
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePicker = new DatePickerDialog(AskFriendEditActivity.this, d, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}
	
	private void showTime(){
		// Stores a 24-hour string even though the dialog runs in 12-hour mode, e.g. hour 14 and
		// minute 5 give "14:05".
		TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
				String dateString=String.format("%1$02d:%2$02d", hourOfDay,minute);
				tv_time.setText(dateString);
			}
		};
		Calendar calendar = Calendar.getInstance();
		TimePickerDialog datePicker = new TimePickerDialog(AskFriendEditActivity.this, t, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
		datePicker.show();
	}
	
	/**
	 * Any type other than 0 or 3 shows cityList. The popup is as wide as tv_province and four
	 * times its height, placed directly below the anchor: tv_province for provinces and cities,
	 * tv_cicy for stadiums.
	 */
	private void handlePopupView(int listType) {
		PopupListView listView = null;
		View view = null;
		switch(listType){
    	case 0: //province
    		listView = new PopupListView(this, null, provinceList, listType);
    		break;
    	case 3: //ball park
    		listView = new PopupListView(this, null, ballparkList, listType);
    		break;
    	default: //city
    		listView = new PopupListView(this, null, cityList, listType);
    		break;
    	}
		listView.setBackgroundColor(getResources().getColor(R.color.gray_text));
		listView.setPopupListViewInterface(this);
		
		int width = tv_province.getMeasuredWidth();
		int height = tv_province.getMeasuredHeight();
		popWin = new PopupWindow(listView, width, 4*height, false);
		// A background drawable together with focusable lets a touch outside the popup dismiss it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		
		switch (listType) {
		case 0:
			view = tv_province;
			break;
		case 1:
			view = tv_province;
			break;
		case 3:
			view = tv_cicy;
			break;
		}
		int[] location = new int[2];
        view.getLocationOnScreen(location);
		popWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + height);
	}

	@Override
	public void onPopupListViewItemClicked(int type, int position) {
		Map<String, Object> itemMap;
		if (type == 0) {
			if (provinceList.size() >= position) {
				popWin.dismiss();
				cityList.clear();
				itemMap = provinceList.get(position);
				mProvinceId = itemMap.get("id").toString();
				mCityId = null;
				stadium_id = null;
				tv_cicy.setText("");
				requestCity();
			}
		}else if (type == 3) {
			if (ballparkList.size() >= position) {
				itemMap = ballparkList.get(position);
				tv_cicy.setText(itemMap.get("name").toString());
				stadium_id = itemMap.get("id").toString();
				popWin.dismiss();
			}
		}else {
			if (cityList.size() >= position) {
				itemMap = cityList.get(position);
				tv_province.setText(itemMap.get("name").toString());
				mCityId = itemMap.get("id").toString();
				stadium_id = null;
				tv_cicy.setText("");
				popWin.dismiss();
				popWin.dismiss();
			}
		}
	}
	
}
