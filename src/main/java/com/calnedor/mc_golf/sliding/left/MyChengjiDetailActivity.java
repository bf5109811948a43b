/*
 * Shows one saved golf score record passed in through the launching intent, and lets the user edit
 * it or delete it. If the record's rec_id parses as a positive integer, the editable inputs are
 * hidden and read-only labels are shown; otherwise the labels are hidden and the inputs are shown.
 * Source, region and stadium pickers fill shared lists through BaseThread requests: each request
 * first sets the static url and msgWhat, getBeanProperty picks a parser from msgWhat, and mHandler
 * routes the parsed bean by msg.what. Popup selections come back through
 * onPopupListViewItemClicked, which chooses a list by type. A successful edit or delete sets
 * result 99 and finishes.
 */
package com.calnedor.mc_golf.sliding.left;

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

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.MyChengjiListBean;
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

public class MyChengjiDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,PopupListView.PopupListViewInterface{
	
	private NavigationLayout mNavLayout;
	private Button myChengjiAddBtn;
	private TextView myChengjiAddDate,myChengjiAddSource,myChengjiAddProvince,myChengjiAddCity,
	myChengjiAddDate2,myChengjiAddSource2,myChengjiAddChangdi2,myChengjiAddZong2,myChengjiAddTui2,myChengjiAddUsers2;
	private EditText myChengjiAddZong,myChengjiAddTui,myChengjiAddUsers,myChengjiAddNote;
	private PopupWindow popWin;
	/**
	 * Selects which list a popup shows: 0 provinces, 1 cities, 3 stadiums, 9 sources. Case 150 in
	 * mHandler also reads it to decide whether fetched regions go into provinceList (0) or
	 * cityList (anything else), so it must be set before the region request starts.
	 */
	private int popType;
	/**
	 * Each entry is a map with at least "id" and "name" keys; these are the rows handed to
	 * PopupListView.
	 */
	private List<Map<String,Object>> provinceList,cityList,ballparkList,sourceList;
	private BaseThread baseThread;
	/**
	 * stadium_id and source start from the record and change only when the user picks from a
	 * popup; submit sends both.
	 */
	private String mProvinceId,mCityId,stadium_id,source;
	/**
	 * Static, so they are shared by every instance; msgWhat must be set before each request so
	 * getBeanProperty parses the reply with the matching bean type.
	 */
	private static String url;
	private static int msgWhat;
	private MyProgressDialog mProgress;
    private Button myChengjiDetailDelBtn;
	private MyChengjiListBean.MyChengjiListItemBean detailbean;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_chengji_detail);
		mProgress=new MyProgressDialog(this);
		context = this;
		// The record must be present under "detailbean", since the next lines call its getters
		// straight away.
		detailbean = (MyChengjiListBean.MyChengjiListItemBean) getIntent().getSerializableExtra("detailbean");
		// Seeding these from the record lets submit pass its stadium and source checks without the
		// user picking again.
		stadium_id = detailbean.getStadium_id();
		source = detailbean.getType();
		prepareView();
	}
	
	private void prepareView() {
		mNavLayout=(NavigationLayout)findViewById(R.id.myChengjiAddNavLayout);
		mNavLayout.setNavTitle("我的成绩");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		myChengjiAddDate=(TextView)findViewById(R.id.myChengjiAddDate);
		myChengjiAddSource=(TextView)findViewById(R.id.myChengjiAddSource);
		myChengjiAddProvince=(TextView)findViewById(R.id.myChengjiAddProvince);
		myChengjiAddCity=(TextView)findViewById(R.id.myChengjiAddCity);
		myChengjiAddZong=(EditText)findViewById(R.id.myChengjiAddZong);
		myChengjiAddTui=(EditText)findViewById(R.id.myChengjiAddTui);
		myChengjiAddUsers=(EditText)findViewById(R.id.myChengjiAddUsers);
		myChengjiAddNote=(EditText)findViewById(R.id.myChengjiAddNote);
		myChengjiAddBtn=(Button)findViewById(R.id.myChengjiAddBtn);
		myChengjiDetailDelBtn=(Button)findViewById(R.id.myChengjiDetailDelBtn);
		myChengjiAddDate2=(TextView)findViewById(R.id.myChengjiAddDate2);
		myChengjiAddSource2=(TextView)findViewById(R.id.myChengjiAddSource2);
		myChengjiAddChangdi2=(TextView)findViewById(R.id.myChengjiAddChangdi2);
		myChengjiAddZong2=(TextView)findViewById(R.id.myChengjiAddZong2);
		myChengjiAddTui2=(TextView)findViewById(R.id.myChengjiAddTui2);
		myChengjiAddUsers2=(TextView)findViewById(R.id.myChengjiAddUsers2);
		// isInteger is checked before parseInt, so a non-numeric rec_id takes the edit branch
		// instead of throwing. For example, "5" shows the read-only labels, while "0" or "abc"
		// shows the editable inputs.
		if(BaseUtils.isInteger(detailbean.getRec_id())&&Integer.parseInt(detailbean.getRec_id())>0){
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
		// Both the inputs and the labels are filled in either mode; only their visibility differs.
		myChengjiAddDate.setText(TimeUtils.getDate(detailbean.getStart_time()));
		myChengjiAddSource.setText(detailbean.getType_name());
		// This view holds the stadium name, and a stadium pick (type 3) writes the chosen name
		// back into it.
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
		// Province and city lists are filled lazily from the server, while sourceList gets two
		// fixed entries whose ids "match" and "appointment" are the values sent as "type".
		provinceList=new ArrayList<Map<String,Object>>();
		cityList=new ArrayList<Map<String,Object>>();
		ballparkList=new ArrayList<Map<String,Object>>();
		sourceList=new ArrayList<Map<String,Object>>();
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("id", "match");
		map.put("name", "赛事");
		sourceList.add(map);
		Map<String, Object> map1=new HashMap<String, Object>();
		map1.put("id", "appointment");
		map1.put("name", "约球");
		sourceList.add(map1);
		
		// Starts from the stored local city, so a stadium lookup works before any region is
		// picked; the city name is shown on the province view, which is also where a city pick
		// writes its name.
		mCityId=MyApplication.globalSPF.getString("local_city_id", "1168");
		String mCityName=MyApplication.globalSPF.getString("local_city_name", "厦门市");
		myChengjiAddProvince.setText(mCityName);
		myChengjiAddDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDate();
			}
		});
		myChengjiAddSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popType=9;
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
				// The stadium list is cleared on every tap because case 306 only appends, and the
				// request always refetches for the current mCityId.
				ballparkList.clear();
				if(popWin!=null)
					popWin.dismiss();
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
        myChengjiDetailDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only runs after the user confirms in the dialog.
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

    /**
     * Sends the member id as "mid" and the record id as "sid" with GET; case 712 in mHandler
     * handles the reply.
     */
    private void delAction() {
        url = "m=results&a=del";
        msgWhat = 712;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("sid", detailbean.getId()));
        baseThread = new BaseThread(mHandler, mProgress, url,
                "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

	/**
	 * Provinces are fetched once and then reused; popType 0 is set first so the handler stores the
	 * reply in provinceList.
	 */
	private void requestProvince() {
		popType=0;
		if(provinceList.size()>0){
			handlePopupView(popType);
		}else{
			url="m=region&a=index";
			msgWhat=150;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread=new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}
	
	/**
	 * Needs a province first. cityList is cleared on each province pick, so a new pick always
	 * refetches with that province as "pid".
	 */
	private void requestCity() {
		if(mProvinceId==null){
			Toast.makeText(MyChengjiDetailActivity.this, "请先选择省份！", Toast.LENGTH_LONG).show();
		}else{
			popType=1;
			if(cityList.size()>0){
				handlePopupView(popType);
			}else{
				url="m=region&a=index";
				msgWhat=150;
				List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
				pairsList.add(new BasicNameValuePair("pid", mProvinceId));
				baseThread=new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
				baseThread.setThreadBeanListener(this);
				baseThread.start();
			}
		}
	}
	/**
	 * Unlike provinces, stadiums are never cached; each call asks for the stadiums of mCityId.
	 */
	private void requestballground() {
		popType=3;
		url="m=match&a=getStadium";
		msgWhat=306;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("city_id", mCityId));
		baseThread=new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	
	/**
	 * Checks run in order and only the first failure is shown. On success the edit inputs, source,
	 * stadium_id and the record's id are posted, and case 711 handles the reply.
	 */
	private void submit() {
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
			url="m=results&a=edit";
			msgWhat=711;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("type", source));
			pairsList.add(new BasicNameValuePair("start_time", myChengjiAddDate.getText().toString()));
			pairsList.add(new BasicNameValuePair("stadium_id", stadium_id));
			pairsList.add(new BasicNameValuePair("zong", myChengjiAddZong.getText().toString()));
			pairsList.add(new BasicNameValuePair("tui", myChengjiAddTui.getText().toString()));
			pairsList.add(new BasicNameValuePair("group_user", myChengjiAddUsers.getText().toString()));
			pairsList.add(new BasicNameValuePair("remark", myChengjiAddNote.getText().toString()));
			pairsList.add(new BasicNameValuePair("id", detailbean.getId()));
			baseThread=new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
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
	 * Returns null for null input. Codes 150 and 306 get their list beans; 304 and every other
	 * code, including 711 and 712, are parsed as a plain BaseBean.
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		if(json==null)
			return null;
		BaseBean bean = null;
		switch (msgWhat) {
		case 150:
			bean=CityListBean.parseCityListBean(json);
			break;
        case 304:
            bean = BaseBean.parseBaseBean(json);
            break;
		case 306:
			bean=AskBallParkBean.parseAskBallParkBean(json);
			break;
		default:
			bean=BaseBean.parseBaseBean(json);
			break;
		}
		return bean;
	}
	
	/**
	 * The progress dialog is dismissed first for every message, whatever its outcome. A null bean
	 * shows the network-failure dialog, and any code other than 1 shows the server's own msg.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			mProgress.dismiss();
			Map<String,Object> map;
			BaseBean mFriendCircleBase;
			switch (msg.what) {
			case 150:
				// Each item becomes an id/name/pid map. The popup is then opened with the popType
				// that was current when the list was filled.
				CityListBean cityProvinceBean=(CityListBean) msg.obj;
				if(cityProvinceBean!=null){
					if(Integer.valueOf(cityProvinceBean.code)==1){
						for (int i = 0; i < cityProvinceBean.getList().size(); i++) {
							CityListBean.CityItemBean mItemBean = (CityListBean.CityItemBean) cityProvinceBean.getList().get(i);
							map = new HashMap<String, Object>();
							map.put("id", mItemBean.getId());
							map.put("name", mItemBean.getName());
							map.put("pid", mItemBean.getPid());
							if(popType==0){
								provinceList.add(map);
							}else{
								cityList.add(map);
							}
						}
						handlePopupView(popType);
					}else {
						CustomView.showDialog(cityProvinceBean.msg,context);
					}
				}else {
					CustomView.showDialog("您的网络不给力！",context);
				}
				break;
			case 306:
				// Stadium maps also keep fullname, address and tel, though only id and name are
				// read back on selection.
				AskBallParkBean ballparkBean=(AskBallParkBean) msg.obj;
				if(ballparkBean!=null){
					if(Integer.valueOf(ballparkBean.code)==1){
						for (int i = 0; i < ballparkBean.getList().size(); i++) {
							AskBallParkBean.AskBallParkItemBean mItemBean = (AskBallParkBean.AskBallParkItemBean) ballparkBean.getList().get(i);
							map = new HashMap<String, Object>();
							map.put("id", mItemBean.getId());
							map.put("name", mItemBean.getName());
							map.put("fullname", mItemBean.getFullname());
							map.put("address", mItemBean.getAddress());
							map.put("tel", mItemBean.getTel());
							ballparkList.add(map);
						}
						handlePopupView(popType);
					}else {
						CustomView.showDialog(ballparkBean.msg,context);
					}
				}else {
					CustomView.showDialog("您的网络不给力！",context);
				}
				break;
			case 711:
				mFriendCircleBase=(BaseBean) msg.obj;
				if(mFriendCircleBase!=null){
					if(Integer.valueOf(mFriendCircleBase.code)==1){
						Toast.makeText(context, mFriendCircleBase.msg, Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						// Result 99 with an empty intent tells the caller the record changed;
						// delete success below does the same.
						setResult(99, data);
						finish();
					}else {
						CustomView.showDialog(mFriendCircleBase.msg,context);
					}
				}else {
					CustomView.showDialog("您的网络不给力！",context);
				}
				break;
            case 712:
                mFriendCircleBase=(BaseBean) msg.obj;
                if(mFriendCircleBase!=null){
                    if(Integer.valueOf(mFriendCircleBase.code)==1){
                        Toast.makeText(context, mFriendCircleBase.msg, Toast.LENGTH_LONG).show();
                        Intent data = new Intent();
                        setResult(99, data);
                        finish();
                    }else {
                        CustomView.showDialog(mFriendCircleBase.msg,context);
                    }
                }else {
                    CustomView.showDialog("您的网络不给力！",context);
                }
                break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The picker's month is zero-based, hence month+1: month 0, day 5 formats as "-01-05" after
	 * the year. The result goes into the date input that submit validates and sends as start_time.
	 */
	private void showDate() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month,
					int dayOfMonth) {
				String currentDate=String.format("%1$02d-%2$02d-%3$02d",
						year, month+1, dayOfMonth);
				myChengjiAddDate.setText(currentDate);
			}
		};
		Calendar c=Calendar.getInstance();
		// The picker opens on today's date, not on the record's stored date.
		DatePickerDialog dialog=new DatePickerDialog(this,dateListener,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DATE));
		dialog.show();
	}
	/**
	 * The popup is sized from the province view: a measured 300x60 view gives a 300x240 window,
	 * four rows tall. It opens just below its anchor view, at the anchor's screen y plus that
	 * height.
	 */
	private void handlePopupView(int type){
		PopupListView popupListView=null;
		switch (type) {
		case 0:
			popupListView=new PopupListView(MyChengjiDetailActivity.this, null, provinceList,type);
			break;
		case 3:
			popupListView=new PopupListView(MyChengjiDetailActivity.this, null, ballparkList,type);
			break;
	    case 9:
	        popupListView=new PopupListView(this, null, sourceList, type);
	        break;
		default:
			popupListView=new PopupListView(MyChengjiDetailActivity.this, null, cityList,type);
			break;
		}
		popupListView.setBackgroundColor(getResources().getColor(R.color.gray_text));
		popupListView.setPopupListViewInterface(this);
		int width=myChengjiAddProvince.getMeasuredWidth();  
		int height=myChengjiAddProvince.getMeasuredHeight();
		// The popupListView chosen above is the window's content, so its list and type decide what
		// rows the user sees.
		popWin=new PopupWindow(popupListView,width,height*4, false);
		// Setting a background drawable together with focusable lets touches outside the window
		// dismiss it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		TextView v = null;
		// Region picks anchor on their own views, while a stadium pick anchors on the stadium view
		// shared with city type 1.
		switch (type) {
		case 0:
			v=myChengjiAddProvince;
			break;
		case 1:
			v=myChengjiAddCity;
			break;
		case 3:
			v=myChengjiAddCity;
			break;
		case 9:
		    v=myChengjiAddSource;
		    break;
		default:
			break;
		}
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popWin.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + height);
	}
	/**
	 * A province pick clears the city list, keeps the province id and immediately starts the city
	 * request. A city pick writes the city name into the province view and sets mCityId for
	 * stadium lookups. A stadium pick sets stadium_id, and a source pick sets the type value sent
	 * by submit.
	 */
	@Override
	public void onPopupListViewItemClicked(int type,int pos) {
		switch (type) {
		case 0:
			if(provinceList.size()>=pos){
				cityList.clear();
				Map<String, Object> map=provinceList.get(pos);
				mProvinceId=map.get("id").toString();
				popWin.dismiss();
				requestCity();
			}
			break;
		case 3:
			if(ballparkList.size()>=pos){
				Map<String, Object> map=ballparkList.get(pos);
				myChengjiAddCity.setText(map.get("name").toString());
				stadium_id=map.get("id").toString();
				popWin.dismiss();
			}
			break;
        case 9:
            if(sourceList.size()>=pos){
                Map<String, Object> map=sourceList.get(pos);
                myChengjiAddSource.setText(map.get("name").toString());
                source=map.get("id").toString();
                popWin.dismiss();
            }
            break;
		default:
			if(cityList.size()>=pos){
				Map<String, Object> map=cityList.get(pos);
				myChengjiAddProvince.setText(map.get("name").toString());
				mCityId=map.get("id").toString();
				popWin.dismiss();
				popWin.dismiss();
			}
			break;
		}
	}
}
