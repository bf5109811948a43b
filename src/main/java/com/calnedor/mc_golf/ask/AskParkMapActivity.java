/*
 * Shows golf parks as markers on a Baidu map and opens a park's detail screen when its popup is
 * tapped. onCreate starts the map manager, centres the map on a fixed point, then builds one
 * marker per entry of the "parkListBean" intent extra. The overlay is added to the map only when
 * it holds at least one marker. requestData fetches one stadium through BaseThread:
 * getBeanProperty picks the parser from msgWhat, and mHandler adds the returned park as a marker
 * and recentres on it. The pause, resume and destroy callbacks pass the activity lifecycle on to
 * both the map view and the map manager.
 */
package com.calnedor.mc_golf.ask;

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
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskBallParkDetailBean;
import com.calnedor.mc_golf.bean.AskParkListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 球场地图
 * 
 */
public class AskParkMapActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		PopupTopView.PopupTopViewInterface {
	/**
	 * Assigned in onCreate after initPopview has run; this works because the popup listener reads
	 * it only when the popup is clicked.
	 */
	private Context context;
	private MyProgressDialog mProgress;
	/**
	 * Set by requestData before the thread starts, so that getBeanProperty, called by the thread,
	 * knows which bean type to parse.
	 */
	int msgWhat = 0;

	/**
	 * Marker i is built from entry i of this list, so a marker index can be used to look up its
	 * park.
	 */
	private AskParkListBean parkListBean;
	// 地图相关
	BMapManager mBMapMan = null;
	MapView mMapView = null;

	private MapController mMapController;

	private List<Overlay> mapOverlays;

	/**
	 * Holds every marker, both those from the intent and those from the stadium request.
	 */
	private BallParkOverlayItems2 overlayItems;

	public View popView;
	public PopupOverlay pop = null;

	/**
	 * 初始化弹出窗口
	 */
	private void initPopview() {
		popView = super.getLayoutInflater().inflate(R.layout.pop, null);
		pop = new PopupOverlay(mMapView, new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {
				// index is the tapped part of the popup, not the park: the overlay remembers the
				// tapped marker, and onCreate adds one marker per entry of parkListBean's list, in
				// the same order, so it maps back to that entry.
				List<AskParkListBean.AskParkItemBean> list = parkListBean.getList();
				AskParkListBean.AskParkItemBean bean = list.get(overlayItems.getLastFocusedIndex());
				Intent intent = new Intent();
				intent.putExtra("id", bean.getId());
				intent.putExtra("logo", bean.getLogo());
				intent.putExtra("fullname", bean.getFullname());
				intent.putExtra("address", bean.getAddress());
				intent.putExtra("tel", bean.getTel());
				intent.setClass(context, AskParkDetailActivity.class);
				startActivity(intent);
			}
		});

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed before any branch, so it goes away on success, on a
			// server error and on a null bean alike.
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.askStadiumShowMsgWhat:// 球场信息
				AskBallParkDetailBean bean = (AskBallParkDetailBean) msg.obj;
				if (bean != null) {
					// bean.code is a string; Integer.valueOf throws NumberFormatException if it is
					// not numeric. Code 1 is success, and any other value shows the server's msg.
					if (Integer.valueOf(bean.code) == 1) {
						// Degrees become integer microdegrees, the unit GeoPoint takes here:
						// latitude "24.496052" becomes 24496052.
						GeoPoint point = new GeoPoint((int) (Double
								.parseDouble(bean.latitude) * 1E6),
								(int) (Double.parseDouble(bean.longitude) * 1E6));

						BallParkOverlayItem overlayitem = new BallParkOverlayItem(
								point, bean.name, "");
						overlayitem.setName(bean.name);
						overlayitem.setFullname(bean.fullname);
						overlayitem.setAddress(bean.address);
						overlayitem.setTel(bean.tel);
						overlayItems.addItem(overlayitem);
						mapOverlays.add(overlayItems);
						overlayItems.setFocus(0);
						mMapView.refresh();
						// The map is recentred on the park that was just returned, instead of the
						// default centre set in onCreate.
						mMapController.setCenter(point);
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is created and initialised before setContentView, so it exists before the
		// MapView in the layout is inflated.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init(null); // 授权

		setContentView(R.layout.activity_map);
		mMapView = (MapView) findViewById(R.id.bmapsView);

		mMapView.setBuiltInZoomControls(true); // 启用内置缩放插件
		mMapController = mMapView.getController(); // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		// Microdegrees, as at every other GeoPoint here: 24.496052 latitude, 118.100795 longitude.
		GeoPoint point = new GeoPoint(24496052, 118100795);
		mMapController.setCenter(point);// 设置地图中心点
		mMapController.setZoom(12);// 设置地图zoom级别
		// Markers appear only after overlayItems is added to this list and the view is refreshed.
		mapOverlays = mMapView.getOverlays(); // 覆盖层

		// 用给定的 Drawable 定义默认的 OverlayItem 标记（ OverlayItem、ItemizedOverlay）
		Drawable default_drawable = this.getResources().getDrawable(
				R.drawable.map_location);
		overlayItems = new BallParkOverlayItems2(default_drawable, this,
				mMapView);
		// 初始化popWindow
		initPopview();

		prepareView();

		context = this;
		mProgress = new MyProgressDialog(this);
		Intent intent = getIntent();
		parkListBean = (AskParkListBean) intent
				.getSerializableExtra("parkListBean");
		// Without the extra or its list, no markers are built and the map stays at the default
		// centre. A null or non-numeric coordinate makes parseDouble throw.
		if (parkListBean != null && parkListBean.getList() != null) {
			List<AskParkListBean.AskParkItemBean> list = parkListBean.getList();
			for (int i = 0; i < list.size(); i++) {
				AskParkListBean.AskParkItemBean item = list.get(i);

				GeoPoint point1 = new GeoPoint((int) (Double.parseDouble(item
						.getLatitude()) * 1E6),
						(int) (Double.parseDouble(item.getLongitude()) * 1E6));
				BallParkOverlayItem overlayitem = new BallParkOverlayItem(
						point1, item.getName(), "");
				overlayitem.setName(item.getName());
				overlayitem.setFullname(item.getFullname());
				overlayitem.setAddress(item.getAddress());
				overlayitem.setTel(item.getTel());
				overlayItems.addItem(overlayitem);
			}
		}

		// An empty overlay is never added, so with no parks the map shows no marker layer.
		if (overlayItems.size() > 0) {
			// add all the OverlayItem
			mapOverlays.add(overlayItems);
			// Index 0 is the first park in the intent list.
			overlayItems.setFocus(0);
			mMapView.refresh();
		}

	}

	/**
	 * 请求球场地坐标数据
	 * 
	 */
	private void requestData() {
		// A query with no parameters; the result reaches mHandler with askStadiumShowMsgWhat as
		// its what.
		String url = "m=Stadium&a=show";
		msgWhat = Constans.askStadiumShowMsgWhat;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		// The progress dialog is passed to the thread, and mHandler dismisses it when the reply
		// arrives.
		BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// 返回对应的数据实体
		BaseBean result = null;
		// Returns null for any msgWhat other than the stadium-show request.
		switch (msgWhat) {
		case Constans.askStadiumShowMsgWhat:
			result = AskBallParkDetailBean.parsAskBallParkDetailBean(json);
			break;
		}
		return result;

	}

	@Override
	public void handleLeftNavBtn() {
		// The left (back) navigation button closes the map.
		finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public void handleItemClick(int index) {

	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the manager. mBMapMan is then set to null, so the null
		// checks in onPause and onResume skip it.
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pausing stops the map view before the manager; onResume resumes the view and then starts
		// the manager.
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

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.mapNavLayout);
		mNavLayout.setNavTitle("地图选择");
		mNavLayout.hideNavBtn(false, true);// 只显示左边按钮
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);

		// Taps on the left button come back to handleLeftNavBtn.
		mNavLayout.setNavButtonClickListener(this);// 监听点击事件
	}
}
