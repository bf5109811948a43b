/*
 * Shows one golf course's location on a Baidu map. onCreate prepares the map engine, map view, an
 * overlay item container and a popup. It then requests the course details for the stadium_id
 * intent extra through a BaseThread. BaseThread parses the reply with getBeanProperty, chosen by
 * msgWhat, and posts it to mHandler. On success the handler turns the latitude and longitude
 * strings into a GeoPoint, adds a marker carrying name, full name, address and phone, focuses it
 * and recenters the map. The lifecycle methods pass pause, resume and destroy on to the map view
 * and the engine.
 */
package com.calnedor.mc_golf.ask;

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
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskBallParkDetailBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskFriendMapActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, PopupTopView.PopupTopViewInterface {
	BMapManager mBMapMan = null;
	MapView mMapView = null;
	private MapController mMapController;
	/**
	 * 存放overLayItem的数组
	 */
	private List<Overlay> mapOverlays;
	/**
	 * Holds the course marker; it is added to the map's overlay list only after a successful
	 * reply.
	 */
	private BallParkOverlayItems overlayItems;
	public PopupOverlay pop = null;
	public View popView;

	private Context context;
	private MyProgressDialog mProgress;

	String stadium_id;

	int msgWhat = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine is created and initialized before setContentView, because the layout being
		// inflated contains the MapView.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init(null);

		setContentView(R.layout.activity_map);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		// 设置启用内置的缩放控件
		mMapController = mMapView.getController();
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		GeoPoint point = new GeoPoint(24496052, 118100795);
		// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
		mMapController.setCenter(point);
		// 设置地图中心点
		mMapController.setZoom(12.0f);
		// 设置地图zoom级别
		mapOverlays = mMapView.getOverlays();
		Drawable default_drawable = getResources().getDrawable(R.drawable.map_location);
		overlayItems = new BallParkOverlayItems(default_drawable, this, mMapView);

		initPopview(); // 初始化popview
		
		prepareView();

		// context and mProgress must be set before requestData, which passes mProgress to the
		// thread, and before any reply uses context for dialogs.
		context = this;
		mProgress = new MyProgressDialog(this);
		
		stadium_id = this.getIntent().getStringExtra("stadium_id");
		requestData();
	}
	
	private void initPopview() {
		popView = super.getLayoutInflater().inflate(R.layout.pop, null);
		// 创建 弹出泡泡图层
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		});
	}
	
	private void requestData() {
		String url = "m=Stadium&a=show";
		// msgWhat is stored before the thread starts so getBeanProperty picks the course-detail
		// parser.
		msgWhat = Constans.askStadiumShowMsgWhat;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", stadium_id));
		BaseThread baseThread = new BaseThread(mHandler, mProgress, url,"get", pairsList, msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean result = null;
		switch (msgWhat) {
		case Constans.askStadiumShowMsgWhat:
			result = AskBallParkDetailBean.parsAskBallParkDetailBean(json);
			break;
		default:
			break;
		}
		return result;
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 让加载框消除
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.askStadiumShowMsgWhat:
				AskBallParkDetailBean bean = (AskBallParkDetailBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						// Degrees are scaled to micro-degrees and truncated to int, e.g. latitude
						// "24.4960529" gives 24496052.
						GeoPoint point = new GeoPoint((int)(Double.parseDouble(bean.latitude)*1E6),
								(int)(Double.parseDouble(bean.longitude)*1E6));
						BallParkOverlayItem overlayitem = new BallParkOverlayItem(point, bean.name, "");
						overlayitem.setName(bean.name);
						overlayitem.setFullname(bean.fullname);
						overlayitem.setAddress(bean.address);
						overlayitem.setTel(bean.tel);
						overlayItems.addItem(overlayitem);
						// The container joins the map's overlay list only here, so nothing is
						// drawn for a failed request.
						mapOverlays.add(overlayItems);
						
						// Index 0 is the first item in overlayItems, which is the course just
						// added by this request.
						overlayItems.setFocus(0);
						mMapView.refresh();
						// 设置中心点
						mMapController.setCenter(point);
					} else {
						// failed
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					// 网络连接失败
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			default:
				break;
			}

		}
	};

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.mapNavLayout);
		mNavLayout.setNavTitle("球场地址");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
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
	public void handleItemClick(int index) {
	}

	@Override
	protected void onDestroy() {
		// The view is destroyed before the engine, and the engine reference is nulled so the null
		// checks in onPause and onResume skip it afterwards.
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view and engine are paused before super.onPause, and onResume restarts them in
		// the same order.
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
}
