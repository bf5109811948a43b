/*
 * Shows a Baidu map and tracks the device's location so the user can send the current address back
 * to the calling screen. onCreate initialises the map manager before inflating the layout, centres
 * the map on a fixed point at zoom 12 and adds a location overlay. It then starts a LocationClient
 * that requests high-accuracy bd09ll fixes with addresses every 5000 ms. MyLocationListener stores
 * each fix in bDLocation, redraws the overlay and pans to the first fix only. The right nav button
 * returns the latest address and coordinates, and the lifecycle methods forward pause, resume and
 * destroy to the map view and the manager.
 */
package com.calnedor.mc_golf.activities.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;

import java.util.List;

/**
 *
 * @Description:    获取当前位置
 *
 */
public class ShareLocalMapActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,PopupTopView.PopupTopViewInterface {
    private MyProgressDialog mProgress;
    private Context context;

    // 定位相关
    private LocationClient mLocClient;
    /**
     * Latest fix from the listener. It stays null until the first callback, and handleRightNavBtn
     * refuses to send until it holds an address.
     */
    private BDLocation bDLocation;
    private MyLocationOverlay myLocationOverlay;
    private LocationData mLocData = null;
    public BDAbstractLocationListener myListener = new MyLocationListener();
    /**
     * Limits the camera move to the first fix, so later updates redraw the marker without moving
     * the map.
     */
    private boolean isFirstLoc = true;// 是否首次定位

    //百度地图
    BMapManager mBMapMan = null;
    MapView mMapView = null;
    private MapController mMapController;
    private List<Overlay> mapOverlays;
    public View popView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Constructed and initialised before setContentView so the map engine exists when the
        // layout's MapView is created.
        mBMapMan = new BMapManager(getApplication());
        mBMapMan.init(null);
        setContentView(R.layout.activity_map);
        mMapView = (MapView) findViewById(R.id.bmapsView);
        mMapView.setBuiltInZoomControls(true);
        // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
        mMapController = mMapView.getController();
        // 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
        GeoPoint point = new GeoPoint(
                24496052,
                118100795);
        // 设置地图中心点
        mMapController.setCenter(point);
        // 设置地图zoom级别
        mMapController.setZoom(12);
        //用MapView获取资源
        mapOverlays = mMapView.getOverlays();
        myLocationOverlay = new MyLocationOverlay(mMapView);
        // 显示指南针
        myLocationOverlay.enableCompass();
        // Adding the overlay to the map's list is what makes the listener's setData visible after
        // refresh.
        mapOverlays.add(myLocationOverlay);


        prepareView();

        context = this;


        mProgress = new MyProgressDialog(this);

        // Started last so that the overlay, the map controller and the progress dialog exist
        // before any location callback.
        setLocData();
    }

    private void setLocData() {

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        mLocData = new LocationData();

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);// 返回地址信息，发送位置要用
        // A scan span of 5000 ms makes the client deliver fixes repeatedly, so onReceiveLocation
        // runs about every five seconds until the client is stopped.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Asks for a fix right away rather than waiting for the first interval.
        mLocClient.requestLocation();
    }
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.mapNavLayout);
        // 设置导航栏标题
        mNavLayout.setNavTitle("发送位置");
        // 设置导航栏左右按钮状态
        mNavLayout.hideNavBtn(false, false);
        // 设置左右按钮图标及其状态
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.send);
        // 设置导航栏监听器
        mNavLayout.setNavButtonClickListener(this);


    }

    @Override
    protected void onDestroy()
    {
        // The listener is removed and the client stopped before the map and the manager are
        // destroyed, so no callback touches a destroyed MapView.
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
    protected void onPause()
    {
        mMapView.onPause();
        if (mBMapMan != null) {
            mBMapMan.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        mMapView.onResume();
        if (mBMapMan != null) {
            mBMapMan.start();
        }
        super.onResume();
    }

    /**
     * 获取当前位置信息
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored, so the previous bDLocation stays available for sending.
            if (location == null) {
                return;
            }

            bDLocation = location;

            // Values are in degrees from the SDK and are converted to microdegrees for GeoPoint
            // below; for example, 24.5 becomes 24500000.
            mLocData.latitude = location.getLatitude();
            mLocData.longitude = location.getLongitude();
            // 如果不显示定位精度圈，将accuracy赋值为0即可
            mLocData.accuracy = 0;
            mLocData.direction = location.getDirection();
            // 更新定位数据
            myLocationOverlay.setData(mLocData);
            // 更新图层数据执行刷新后生效
            mMapView.refresh();
            // 首次定位时，移动到定位点
            if (isFirstLoc) {
                // 移动地图到定位点
                GeoPoint mPoint = new GeoPoint(
                        (int) (mLocData.latitude* 1E6),
                        (int) (mLocData.longitude* 1E6));
                mMapController.animateTo(mPoint);
                isFirstLoc = false;
            }
            isFirstLoc = false;
        }
    }

    @Override
    public void handleLeftNavBtn() {
       finish();
    }

    @Override
    public void handleRightNavBtn() {
        // An address is present only because setIsNeedAddress(true) was requested; a fix without
        // one still keeps the user waiting.
        if (bDLocation == null || bDLocation.getAddrStr() == null){
            CustomView.showDialog("您还定位成功，请稍候！",context);
            return;
        }

        //获取数据
        Intent intent = new Intent();
        intent.putExtra("address",bDLocation.getAddrStr());
        intent.putExtra("longitude",String.valueOf(bDLocation.getLongitude()));
        intent.putExtra("latitude",String.valueOf(bDLocation.getLatitude()));

        // The caller receives result 999 with "address", "longitude" and "latitude" as strings.
        setResult(999,intent);

        finish();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleItemClick(int pos) {

    }



}
