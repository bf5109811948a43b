/*
 * Shows one golf course on a Baidu map. onCreate starts the map manager, inflates the layout and
 * centres the map on a fixed default point. It then prepares an item overlay and a popup, and
 * requests the stadium named by the "stadium_id" extra. The Handler turns the returned latitude
 * and longitude into a marker on that overlay and recentres the map there. The lifecycle methods
 * pause, resume and destroy the MapView and the map manager together with the activity.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AskBallParkDetailBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskFriendMapActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,PopupTopView.PopupTopViewInterface{

	private Context context;
	private MyProgressDialog mProgress;
	/**
	 * Tag of the current request. getBeanProperty uses it to choose the parser, so requestData
	 * sets it before the thread starts.
	 */
	int msgWhat = 0;
	String stadium_id;
	
	BMapManager mBMapMan = null;//百度地图管理
	MapView mMapView = null;//显示地图的控件
	private MapController mMapController = null;//地图管理控件
	public PopupOverlay pop = null;//百度地图弹出框
	public View popView; 
	
	/**
	 * The MapView's overlay list, obtained in onCreate; the handler adds itemizedOverlay to it
	 * once a course loads.
	 */
	private List<Overlay> mapOverlays;
	/**
	 * Holds the course markers. It is created in onCreate before the request starts, so it exists
	 * when the response arrives.
	 */
	private BallParkOverlayItems itemizedOverlay;
	
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch(msg.what){
			case Constans.askStadiumShowMsgWhat:
				AskBallParkDetailBean bb = (AskBallParkDetailBean)msg.obj;
				if(bb!=null){
					if(Integer.valueOf(bb.code) == 1){
						//将当前位置点加入图层管理中
						GeoPoint point = new GeoPoint((int)(Double.parseDouble(bb.latitude)*1E6),(int)(Double.parseDouble(bb.longitude)*1E6));
						BallParkOverlayItem item = new BallParkOverlayItem(point, bb.name, "");
						item.setName(bb.name);
						item.setFullname(bb.fullname);
						item.setAddress(bb.address);
						item.setTel(bb.tel);
						
						itemizedOverlay.addItem(item);
						mapOverlays.add(itemizedOverlay);
						// Focuses the first marker, then refresh redraws the map with the new
						// overlay before it is recentred on the course.
						itemizedOverlay.setFocus(0);
						mMapView.refresh();
						mMapController.setCenter(point);
						
					}else{
						CustomView.showDialog(bb.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The map manager is created and initialised before setContentView inflates the layout
		// that holds the MapView.
		mBMapMan = new BMapManager(getApplication());  
	    mBMapMan.init(null); 
	    setContentView(R.layout.activity_map);
	    //地图初始化
	    mMapView = (MapView)findViewById(R.id.bmapsView);
	    //设置启用内置的缩放控件
	    mMapView.setBuiltInZoomControls(true);
	    // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
	    mMapController = mMapView.getController();
	    //用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
	    GeoPoint point = new GeoPoint(24496052, 118100795);
	    // This starting centre and zoom level 12 stay in effect until the course position arrives.
	    mMapController.setCenter(point);//设置地图中心点
	    mMapController.setZoom(12);//设置地图zoom级别
	    
	    //获取地图图层
	    mapOverlays = mMapView.getOverlays();
        //取得自己的图标资源
        Drawable defaultMarker = getResources().getDrawable(R.drawable.map_location);
        //实例化一个添加叠加层的类
        itemizedOverlay = new BallParkOverlayItems(defaultMarker, this,mMapView);
	    
	    initPopview();//初始化弹窗
	    prepareView();
	    // context and mProgress are set after the view setup, which does not use them, but before
	    // requestData. requestData hands mProgress to the thread, and the handler uses context for
	    // its dialogs.
	    context = this;
	    mProgress = new MyProgressDialog(this);
	    stadium_id = getIntent().getStringExtra("stadium_id");
	    requestData();
	}
	

	/**
	 * 百度地图弹出框初始化
	 */
	private void initPopview(){
		popView = super.getLayoutInflater().inflate(R.layout.pop, null);
		// The popup overlay is created with a click listener that does nothing.
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			
			@Override
			public void onClickedPopup(int index) {
			}
		});
	}
	/**
	 * 请求网络
	 */
	private void requestData() {
		msgWhat = Constans.askStadiumShowMsgWhat;
		String url = "m=Stadium&a=show";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", stadium_id));
		BaseThread jst = new BaseThread(mHandler,mProgress,url,"get",params,msgWhat,true);
		jst.setThreadBeanListener(this);
		jst.start();
	}

	@Override
	public BaseBean getBeanProperty(String data) {
		switch(msgWhat){
		case Constans.askStadiumShowMsgWhat:
			return AskBallParkDetailBean.parsAskBallParkDetailBean(data);
		default:
			return null;
		}
	}
	
	/**
	 * 准备视图
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.mapNavLayout);
		
		mNavLayout.setNavTitle("球场地址");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// The MapView is destroyed before its manager, and the manager reference is then cleared
		// to null.
		mMapView.destroy();
        if( mBMapMan != null ){
            mBMapMan.destroy();
            mBMapMan = null;
        }
        super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Map rendering and the manager are paused with the activity and restarted in onResume,
		// each manager call guarded by a null check.
		mMapView.onPause();
        if( mBMapMan != null ){
            mBMapMan.stop();
        }
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
        if( mBMapMan != null ){
            mBMapMan.start();
        }
		super.onResume();
	}
	@Override
	public void handleLeftNavBtn() {
		finish();
	}
	@Override
	public void handleNavTitle() {
		
	}
	@Override
	public void handleRightNavBtn() {
		
	}

	@Override
	public void handleItemClick(int position) {
	}

}
