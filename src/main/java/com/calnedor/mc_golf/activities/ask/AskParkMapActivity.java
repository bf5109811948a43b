/*
 * Shows golf parks as markers on a Baidu map. onCreate initializes the map engine, centers and
 * zooms the map, reads the serialized park list from the launching intent and adds one marker per
 * entry to a single item overlay, focusing the first. A click on the popup overlay opens the
 * detail screen for the park at the overlay's last focused index, so marker order must match list
 * order. A second path, requestData, fetches one park's details on a BaseThread, and mHandler adds
 * that park as a marker and centers on it. The pause, resume and destroy callbacks forward to both
 * the map view and the map manager.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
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
import com.calnedor.mc_golf.bean.AskParkListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AskParkMapActivity extends BaseActivity implements 
	NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, PopupTopView.PopupTopViewInterface
{
	private Context context;
	private MapController mMapController;
	private AskParkListBean parkListBean;
	private MyProgressDialog mProgress;
	
	// 定位相关
	BMapManager mBMapMan = null;
	MapView mMapView = null;
	private List<Overlay> mapOverlays;
	private BallParkOverlayItems2 overlayItems;
	public View popView;
	public PopupOverlay pop = null;
	
	/**
	 * Picks which parser getBeanProperty applies; requestData sets it before starting the thread
	 * so the parsed type matches the cast in mHandler.
	 */
	int msgWhat = 0;
	
	/**
	 * Runs on the main thread, and the progress dialog is dismissed first on every message. A bean
	 * with code 1 becomes one more marker: latitude and longitude strings are scaled by one
	 * million into the integer microdegrees GeoPoint takes, so "24.496052" becomes 24496052, and
	 * the map refreshes and centers on it. Other codes show the server message, and a null bean
	 * shows a network error dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			if (msg.what == Constans.askStadiumShowMsgWhat) {
				AskBallParkDetailBean bean = (AskBallParkDetailBean)msg.obj;
				if (bean != null) {
					int errorCode = Integer.valueOf(bean.code);		
					if (errorCode == 1) {
						GeoPoint p = new GeoPoint(
								(int)(Double.parseDouble(bean.latitude) * 1E6),
								(int)(Double.parseDouble(bean.longitude) * 1E6));
						
						BallParkOverlayItem item = new BallParkOverlayItem(p,
								bean.name, "");
						item.setName(bean.name);
						item.setFullname(bean.fullname);
						item.setAddress(bean.address);
						item.setTel(bean.tel);
						overlayItems.addItem(item);
						mapOverlays.add(overlayItems);
						overlayItems.setFocus(0);
						mMapView.refresh();
						mMapController.setCenter(p);
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}	
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is created and initialized before setContentView so the map engine exists
		// when the layout's MapView is built.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init(null);

		setContentView(R.layout.activity_map);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		
		mMapController = mMapView.getController();
		// Fixed starting center in microdegrees; loading markers from the intent below does not
		// move it.
		GeoPoint point = new GeoPoint(24496052, 118100795);
		mMapController.setCenter(point);
		mMapController.setZoom(12.0f);

		// Overlays added to this list are drawn after mMapView.refresh().
		mapOverlays = mMapView.getOverlays();
		Drawable marker = getResources().getDrawable(R.drawable.map_location);

		overlayItems = new BallParkOverlayItems2(marker, this, mMapView);
		
		initPopview();
		prepareView();
		// context is only read later, inside click and message callbacks, so assigning it after
		// initPopview is enough.
		context = this;
		mProgress = new MyProgressDialog(this);
		// May be null or hold a null list, in which case no markers are added and the overlay is
		// never attached.
		parkListBean = (AskParkListBean) getIntent().getSerializableExtra("parkListBean");
		if(parkListBean!=null && parkListBean.getList()!=null)
		{
			List<AskParkListBean.AskParkItemBean> list = parkListBean.getList();
			for(int i=0; i<list.size(); i++){
				AskParkListBean.AskParkItemBean parkItemBean = list.get(i);
				
				// Same microdegree scaling as in mHandler; a latitude or longitude that is not a
				// number makes parseDouble throw and ends onCreate.
				GeoPoint p = new GeoPoint(
						(int) (Double.parseDouble(parkItemBean.getLatitude()) * 1E6),
						(int) (Double.parseDouble(parkItemBean.getLongitude()) * 1E6));
				BallParkOverlayItem item = new BallParkOverlayItem(p,
						parkItemBean.getName(), "");
				item.setName(parkItemBean.getName());
				item.setFullname(parkItemBean.getFullname());
				item.setAddress(parkItemBean.getAddress());
				item.setTel(parkItemBean.getTel());
				overlayItems.addItem(item);
			}
		}
		// The overlay is attached only when it holds at least one marker, and setFocus(0) selects
		// the first park.
		if(overlayItems.size() > 0){
			mapOverlays.add(overlayItems);
			overlayItems.setFocus(0);
			mMapView.refresh();
		}
	}
	
	private void initPopview() {
		popView = super.getLayoutInflater().inflate(R.layout.pop, null);
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				// index is the tapped part of the popup, not the park: the overlay remembers the
				// tapped marker, and onCreate adds one marker per list entry, in list order.
				AskParkListBean.AskParkItemBean parkItemBean = parkListBean.getList().get(overlayItems.getLastFocusedIndex());
				// The detail screen receives the park's id, logo, full name, address and phone as
				// extras.
				Intent intent = new Intent();
				intent.putExtra("id", parkItemBean.getId());
				intent.putExtra("logo", parkItemBean.getLogo());
				intent.putExtra("fullname", parkItemBean.getFullname());
				intent.putExtra("address", parkItemBean.getAddress());
				intent.putExtra("tel", parkItemBean.getTel());
				intent.setClass(context, AskParkDetailActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Requests the show action with an empty parameter list; BaseThread is given mHandler,
	 * mProgress and this msgWhat, and mHandler acts only on messages carrying that value.
	 */
	private void requestData() {
		msgWhat = Constans.askStadiumShowMsgWhat;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		BaseThread baseThread = new BaseThread(mHandler, mProgress,
				"m=Stadium&a=show",
				"get", paramList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Called with the raw response text; only the show request has a parser here, and any other
	 * msgWhat yields null.
	 */
	@Override
	public BaseBean getBeanProperty(String httpResult) {
		if (msgWhat == Constans.askStadiumShowMsgWhat) {
			return AskBallParkDetailBean.parsAskBallParkDetailBean(httpResult);
		} else {
			return null;
		}
	}
	
	/** 准备导航相关 */
	private void prepareView() {
		/** 导航setting */
		mNavLayout = (NavigationLayout) findViewById(R.id.mapNavLayout);
		mNavLayout.setNavTitle("地图选择");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// The map view is destroyed before the manager, and the manager reference is cleared so it
		// is destroyed once.
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// onPause and onResume mirror each other: the map view is paused and the manager stopped,
		// then both are restarted on resume.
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
		
	}

	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public void handleItemClick(int position) {
		
	}
}
