/*
 * Shows a Baidu map centred on the device's position and returns the latest located address and
 * coordinates to the calling activity when the send button is tapped. onCreate initialises the map
 * manager, sets up the map and a location overlay, wires the navigation bar, then starts the
 * location client. The inner listener stores each fix in bDLocation and redraws the overlay, and
 * the send handler reads that shared field. The lifecycle methods pause, resume and release the
 * map and the location client.
 */
package com.calnedor.mc_golf.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.List;

// 功能说明：发送我的位置
public class ShareLocalMapActivity extends BaseActivity  implements NavigationLayout.NavButtonClickListener,
PopupTopView.PopupTopViewInterface{

	
	private MyProgressDialog mProgress;
	public  View popView;
	private Context context;
	/**
	 * Latest fix from the location listener; it stays null until the first fix arrives, which the
	 * send handler checks.
	 */
	private BDLocation bDLocation;
	BMapManager mBMapMan = null;
	MapView mMapView = null;
	private MapController mMapController;
	public BDLocationListener myListener = new MyLocationListener();
	private LocationData mLocData = null;
	private LocationClient mLocClient;
	private List<Overlay> mapOverlays;
	private MyLocationOverlay myLocationOverlay;  
	/**
	 * Makes the map animate to the user's position only on the first fix, so later fixes every
	 * five seconds do not pull the view back.
	 */
	private boolean isFirstLoc = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mBMapMan = new BMapManager(getApplication());
		// The manager is initialised before setContentView, so it already exists when the layout's
		// MapView is inflated.
		mBMapMan.init(null);
		setContentView(R.layout.activity_map);

		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		
		// GeoPoint takes integer microdegrees for latitude then longitude; this only sets a
		// starting view until a real fix moves it.
		GeoPoint point = new GeoPoint(24496052, 118100795);
		mMapController.setCenter(point);
		mMapController.setZoom(12);
		mapOverlays = mMapView.getOverlays(); 
		myLocationOverlay = new MyLocationOverlay(mMapView);  
		myLocationOverlay.enableCompass();  
		mapOverlays.add(myLocationOverlay);
		prepareView();
		context = this;
		mProgress = new MyProgressDialog(this);
		setLocData();
	}
	
	private void setLocData(){
		mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        mLocData = new LocationData();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); 
        option.setCoorType("bd09ll"); 
        // Address text is needed because the send button refuses to return a fix without an
        // address string.
        option.setAddrType("all");// 返回地址信息，发送位置要用
        // Asks for repeated fixes every 5000 ms, each delivered to onReceiveLocation;
        // requestLocation below asks for one straight away.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mLocClient.requestLocation();
	}
	
	private void prepareView(){
		
		mNavLayout = (NavigationLayout) findViewById(R.id.mapNavLayout);
		mNavLayout.setNavTitle("发送位置");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// The client is created only in setLocData, so the check covers an activity destroyed
		// before that ran.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		// The map view is paused and the manager stopped while the activity is hidden; onResume
		// starts them again.
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}
	
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// A fix can arrive without an address, so both the fix and its address string must be
		// present before returning.
		if(bDLocation == null || bDLocation.getAddrStr() == null){
			CustomView.showDialog("您还定位成功，请稍候！", context);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("address",bDLocation.getAddrStr());
		intent.putExtra("longitude", bDLocation.getLongitude());
		intent.putExtra("latitude", bDLocation.getLatitude());
		// The caller must match result code 999 and read the "address", "longitude" and "latitude"
		// extras.
		setResult(999, intent);
		finish();
	}

	@Override
	public void handleItemClick(int index) {
		// 当右上角弹出菜单 显示 时的点击事件处理
		
	}

	@Override
	public void handleNavTitle() {
		// 当点击导航条标题时的处理	
		
	}
	
	// 定位SDK监听函数
	public class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
		    if (location != null)
		    {
		    	bDLocation = location;
				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				// Accuracy is set to zero whatever the fix reports; only position and direction
				// come from the fix.
				mLocData.accuracy = 0;
				mLocData.direction = location.getDerect();
				myLocationOverlay.setData(mLocData);  
		        mMapView.refresh();  
		        
		        if(isFirstLoc){
		            // Degrees are converted to integer microdegrees, for example 24.5 × 1e6 gives
		            // 24500000, and the cast drops any fraction.
		            GeoPoint point = new GeoPoint((int)(mLocData.latitude*1e6), (int)(mLocData.longitude*1e6));
		            mMapController.animateTo(point);  
		            isFirstLoc = false;
		        }
		        isFirstLoc = false;
		    }
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {	   
		}
	}

}
