/*
 * Drives the left sliding menu: a header with the signed-in user's avatar, name and city, and an
 * expandable list of fixed entries in two groups that stay expanded. Lifecycle order matters:
 * onCreate registers with EventBus, onCreateView inflates the layout, onActivityCreated builds the
 * views and starts location, onDestroyView stops location, and onDestroy unregisters. Each
 * location fix starts a BaseThread city request; getBeanProperty parses the reply and mHandler
 * shows the city and stores it in shared preferences. Menu taps are matched by label to a screen,
 * a logout confirmation or a competition popup.
 */
package com.calnedor.mc_golf.activities.sliding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.LoginActivity;
import com.calnedor.mc_golf.activities.ask.AskBallActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionEnterpriceSelectActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionTeamSelectActivity;
import com.calnedor.mc_golf.activities.compitition.PopupCompititionAddView;
import com.calnedor.mc_golf.activities.course.CourseBookedOrdersActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyChengjiListActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyInformationActivity;
import com.calnedor.mc_golf.activities.sliding.left.MySystemListActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyTripActivity;
import com.calnedor.mc_golf.activities.sliding.left.SettingActivity;
import com.calnedor.mc_golf.activities.sliding.left.UpdatePasswordActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.LocationBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.events.EventUserFaceChange;
import com.calnedor.mc_golf.thread.BaseThread;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LeftFragment extends Fragment implements BaseThread.ThreadBeanListener,PopupCompititionAddView.PopupCompititionAddViewInterface{

	/**
	 * Static, so it is shared by all instances; set just before each request.
	 */
	private static String url;

	/**
	 * Set before each request and read in getBeanProperty to pick the parser, so it must be
	 * assigned before the thread starts.
	 */
	private static int msgWhat;

	/**
	 * Passed to BaseThread as the listener that parses the reply JSON.
	 */
	private LeftFragment self;
	private BaseThread baseThread;
	/**
	 * Menu model: each group map holds a "group" label and a "childs" list; each child map holds
	 * an "image" drawable id and a "name" label.
	 */
	private List<Map<String, Object>> mSourceList;

	private View view;

	private ImageView mThumbBgIV;
	private SimpleDraweeView mThumbIV;
	private TextView mNameTV;
	private TextView mCityTV;
	private ExpandableListView mExListView;

	private LeftFragmentAdapter adapter;
	/**
	 * Created in requestLocalCityInfo and stopped, unregistered and set to null in onDestroyView.
	 */
	public  LocationClient mLocationClient = null;
    public MyLocationListener myListener = new MyLocationListener();
	/**
	 * Created in onActivityCreated but set to null before each city request, so the handler's
	 * dismiss step then does nothing.
	 */
	private MyProgressDialog mProgress;

	/**
	 * Set when the competition popup is shown and dismissed in handlePopupCompititionAddViewBtns.
	 */
	private PopupWindow popWin;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is needed for onEventMainThread to be called; it is undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		// Stops location updates when the views go away, so later fixes do not start requests that
		// update a destroyed header.
		if(mLocationClient != null){
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept in a field because prepareView looks up its child views after
		// onCreateView has returned.
		view = inflater.inflate(R.layout.sliding_left_view, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		self = LeftFragment.this;
		// Must be set before prepareView, which passes context to the Constans lookups.
		context = getActivity();
		mProgress = new MyProgressDialog(getActivity());
		prepareView();
		requestLocalCityInfo();
	}

	private void prepareView(){
		mThumbBgIV = (ImageView)view.findViewById(R.id.leftSlidingThumbBgIV);
		mThumbIV = (SimpleDraweeView)view.findViewById(R.id.leftSlidingThumbIV);
		mNameTV = (TextView)view.findViewById(R.id.leftSlidingNameTV);
		mCityTV = (TextView)view.findViewById(R.id.leftSlidingCityTV);
		mExListView = (ExpandableListView)view.findViewById(R.id.leftSlidingExListView);
		
		initListData();
		
		adapter = new LeftFragmentAdapter(getActivity(), mSourceList);
		
		mExListView.setAdapter(adapter);

		// Expands every group once; since the group click listener below consumes clicks, the
		// groups can never be collapsed.
		for(int i=0; i<mSourceList.size(); i++){
			mExListView.expandGroup(i);
		}
		
		mExListView.setOnChildClickListener(new ChildClickListener());
		
		mExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		// The header is filled only when a user id is stored; the city stays empty until the
		// location reply arrives.
		if(Constans.getUId(context)!=null){
			mThumbIV.setImageURI(Uri.parse(Constans.getUUserFace(context)));
			mNameTV.setText(Constans.getUUserName(context));
			mCityTV.setText("");
		}
		mThumbIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyInformationActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}
	/**
	 * EventBus calls this on the main thread because of its method name; it reloads the avatar
	 * from stored preferences rather than from the event.
	 */
	public void onEventMainThread(EventUserFaceChange event){
		mThumbIV.setImageURI(Uri.parse(Constans.getUUserFace(context)));
	}
	
	/*
	 * 构建侧边菜单的固定条目
	 */
	private void initListData(){
		mSourceList = new ArrayList<>();
		
		Map<String, Object> groupMap1 = new HashMap<>();
		// These labels also drive dispatch in ChildClickListener, so renaming one means changing
		// the matching equals check too.
		groupMap1.put("group", "常用");
		
		List<Map<String, Object>> childs1 = new ArrayList<>();
		
		Map<String, Object> groupMap_1 = new HashMap<>();
		groupMap_1.put("image", R.drawable.sliding_bubbles);
		groupMap_1.put("name","我的成绩");
		childs1.add(groupMap_1);
		
		Map<String, Object> groupMap_11 = new HashMap<>();
		groupMap_11.put("image", R.drawable.sliding_stroke);
		groupMap_11.put("name","我的行程");
		childs1.add(groupMap_11);
		
		Map<String, Object> groupMap_12 = new HashMap<>();
		groupMap_12.put("image", R.drawable.sliding_stroke);
		groupMap_12.put("name","我的订单");
		childs1.add(groupMap_12);
		
		Map<String, Object> groupMap2 = new HashMap<>();
		groupMap2.put("image", R.drawable.sliding_achievement);
		groupMap2.put("name","系统消息");
		childs1.add(groupMap2);

		groupMap1.put("childs", childs1);
		mSourceList.add(groupMap1);
		
		Map<String, Object> groupMap4 = new HashMap<>();
		groupMap4.put("group", "设置");
		
		List<Map<String, Object>> childs3 = new ArrayList<>();
		
		Map<String, Object> groupMap_31 = new HashMap<>();
		groupMap_31.put("image", R.drawable.sliding_userinfo);
		groupMap_31.put("name","我的资料");
		childs3.add(groupMap_31);
		
		Map<String, Object> groupMap3 = new HashMap<>();
		groupMap3.put("image", R.drawable.sliding_systemset);
		groupMap3.put("name","系统设置");
		childs3.add(groupMap3);
		
		Map<String, Object> groupMap_32 = new HashMap<>();
		groupMap_32.put("image", R.drawable.sliding_lock);
		groupMap_32.put("name","修改密码");
		childs3.add(groupMap_32);
		
		Map<String, Object> groupMap_33 = new HashMap<>();
		groupMap_33.put("image", R.drawable.sliding_cancellation);
		groupMap_33.put("name","注销登录");
		childs3.add(groupMap_33);

		groupMap4.put("childs", childs3);
		mSourceList.add(groupMap4);
	}

	private class ChildClickListener implements ExpandableListView.OnChildClickListener {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			
			// Finds the tapped entry through the same group/child indices used to build the
			// adapter, then dispatches on its label.
			Map<String, Object> groupMap = mSourceList.get(groupPosition);
			List<Map<String, Object>> childs = (List<Map<String, Object>>) groupMap.get("childs");
			Map<String, Object> childMap = childs.get(childPosition);
			String targetClass = childMap.get("name").toString();
			
			if(targetClass.equals("注销登录")){
				handleLogout();
			}else if(targetClass.equals("系统消息")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), MySystemListActivity.class);
				startActivityForResult(intent, 0);
			}else if(targetClass.equals("我的资料")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyInformationActivity.class);
				startActivityForResult(intent, 0);
			}else if(targetClass.equals("系统设置")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				startActivityForResult(intent, 0);
			}else if(targetClass.equals("修改密码")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), UpdatePasswordActivity.class);
				startActivityForResult(intent, 0);
			}else if(targetClass.equals("我的行程")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyTripActivity.class);
				startActivityForResult(intent, 0);
			}else if(targetClass.equals("我的订单")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseBookedOrdersActivity.class);
				startActivityForResult(intent, 0);
			}else if(targetClass.equals("我的成绩")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyChengjiListActivity.class);
				startActivityForResult(intent, 0);
			}else if(targetClass.equals("发起约球")){
				Intent intent = new Intent(getActivity(), AskBallActivity.class);
				startActivityForResult(intent, 0);
			}else if(targetClass.equals("发起赛事")){
				PopupCompititionAddView mPop = new PopupCompititionAddView(getActivity(), null);
				mPop.setPopupCompititionAddViewInterface(LeftFragment.this);
				
				// The popup is created non-focusable and then made focusable, so it takes input
				// focus from the list while it is shown.
				popWin = new PopupWindow(mPop,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
				popWin.setFocusable(true);
				popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
			}

			// Always consumes the click; a label with no matching branch does nothing.
			return true;
		}
	}
	
	private void requestLocalCityInfo(){
		// The application context is used, so the client does not hold on to the activity.
		mLocationClient = new LocationClient(getActivity().getApplicationContext());     //创建LocationClient
	    // The listener is registered before start so that no fix is missed.
	    mLocationClient.registerLocationListener(myListener);    //注册监听函数
		LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        mLocationClient.setLocOption(option);
        // The client keeps running after the first fix, and every fix delivered to
        // MyLocationListener starts a new city request until onDestroyView stops it.
        mLocationClient.start();
	
	}
	
	public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
        	List<NameValuePair> params = new ArrayList<>();
        	double lat = location.getLatitude();
        	double lng = location.getLongitude();
        	// Coordinates are sent as decimal strings built by concatenation, for example 31.2
        	// becomes "31.2".
        	params.add(new BasicNameValuePair("lat", ""+lat));
        	params.add(new BasicNameValuePair("lng", ""+lng));
        	mProgress = null;
        	url = "m=region&a=getCity";
        	msgWhat = Constans.getLocalCityMsgWhat;
        	// mHandler receives the result message and self parses the JSON into a bean.
        	baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        	baseThread.setThreadBeanListener(self);
        	baseThread.start();
        }
    }
	
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates the fragment, which
	 * is where handleMessage and its view updates run.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(mProgress != null){
				mProgress.dismiss();
			}
			
			if(msg.what == Constans.getLocalCityMsgWhat){
				LocationBean bean = (LocationBean)msg.obj;
				if(bean != null) {
					// The server code is parsed as an integer and 1 means success; any other code
					// shows the server's message, and a non-numeric code would throw
					// NumberFormatException.
					int errorCode = Integer.valueOf(bean.code);
					if(errorCode == 1) {
						mCityTV.setText(bean.getCity_name());
						// The resolved city and province are saved under local_city_* and
						// local_province_* keys; commit writes synchronously.
						SharedPreferences.Editor edit = MyApplication.globalSPF.edit();
						edit.putString("local_city_id", bean.getCity_id());
						edit.putString("local_city_name", bean.getCity_name());
						edit.putString("local_province_id", bean.getProvince_id());
						edit.putString("local_province_name", bean.getProvince_name());
						edit.commit();
					}else {
						CustomView.showDialog(bean.msg, getActivity());
					}
				}else {
					// A null bean is treated as a network failure.
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
			}
			
		}
	};
	
	
	private void handleLogout(){
		// Nothing changes until the user confirms the dialog.
		CustomView.showDialogSelect("确定要注销登录吗？", context, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences settings = getActivity().getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE);
				// The push account unbind starts first, and both of its callbacks ignore the
				// result.
				PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
					@Override
					public void onSuccess(String s) {}
					@Override
					public void onFailed(String s, String s1) {}});
				SharedPreferences.Editor editor = settings.edit();
				// Removes the stored user id, name and avatar keys, then opens login and finishes
				// the host activity so Back does not return to the menu.
				editor.remove(Constans.PREFS_KEY_USER);
				editor.remove(Constans.PREFS_KEY_USERNAME);
				editor.remove(Constans.PREFS_KEY_HEAD);
				editor.commit();
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
	}
	/*-----------------------ThreadBeanListener---------------------------*/
	
	@Override
	public BaseBean getBeanProperty(String json) {
		
		// A null reply yields a null bean, which the handler reports as a network failure.
		if(json == null){
			return null;
		}

		BaseBean bean = BaseBean.parseBaseBean(json);

		// The parser is chosen by the static msgWhat, so a city request gets a LocationBean and
		// anything else a plain BaseBean.
		if(msgWhat != Constans.getLocalCityMsgWhat){
			bean = BaseBean.parseBaseBean(json);
		}else{
			bean = LocationBean.parseLocationBean(json);
		}
		
		return bean;
	}

	@Override
	public void handlePopupCompititionAddViewBtns(int type_id) {
		// The popup is closed first; type 1 opens team selection and type 2 opens enterprise
		// selection, each passing the type as a string extra "type_id".
		popWin.dismiss();
		switch (type_id) {
		case 1://团队赛
			Intent intent = new Intent();
			intent.setClass(getActivity(), CompititionTeamSelectActivity.class);
			intent.putExtra("type_id", String.valueOf(type_id));
			startActivity(intent);
			break;

		case 2://企业赛
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), CompititionEnterpriceSelectActivity.class);
			intent2.putExtra("type_id", String.valueOf(type_id));
			startActivity(intent2);
			break;
		default:
			popWin.dismiss();
			break;
		}
	}
	
	protected void showMessage(String format, Object... args) {
		String msg = createMessage(format, args);
		Toast.makeText(getActivity(),msg, Toast.LENGTH_LONG).show();
	}
	private String createMessage(String format, Object... args) {
		// Formats only when arguments are given, so "100%" with no args is shown unchanged instead
		// of making String.format throw.
		return args.length == 0 ? format : String.format(format, args);
	}

}
