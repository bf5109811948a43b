/*
 * Shows one news item fetched by its id and offers a small menu from the navigation bar. onCreate
 * sets the layout and calls prepareView. That method wires the navigation bar, reads the "id"
 * extra and starts requestData. The request runs on a BaseThread with this activity as its bean
 * listener. The result reaches mHandler, which fills in the title, date, text and picture or shows
 * an error dialog. The right navigation button opens a drop-down PopupTopView built from
 * initPopupDatas.
 */
package com.calnedor.mc_golf.activities.consult;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ConsultDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConsultDetailActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		PopupTopView.PopupTopViewInterface {

	private BaseThread baseThread;
	/**
	 * Static, so every instance shares this and url, and each requestData call overwrites both.
	 */
	private static int msgWhat;
	private static String url;

	private TextView mTitle;
	private TextView mDateAndFrom;
	private TextView mContent;
	private ImageView mPic;

	private String mId;

	private MyProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_detail);

		prepareView();
	}

	private PopupWindow popWin;

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.consultDetailNavLayout);
		mNavLayout.setNavTitle("资讯详情");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_more);
		mNavLayout.setNavButtonClickListener(this);

		mTitle = (TextView) findViewById(R.id.consultDetailTitleTV);
		mDateAndFrom = (TextView) findViewById(R.id.consultDetailDateAndTimeTV);
		mContent = (TextView) findViewById(R.id.consultDetailContentTV);
		mPic = (ImageView) findViewById(R.id.consultDetailPicIV);
		// Null if the starting intent carried no "id" extra; the value is sent unchanged as the
		// request's id parameter.
		mId = getIntent().getStringExtra("id");
		mProgress = new MyProgressDialog(this);
		requestData();
	}

	// 请求网络数据
	private void requestData() {
		url = "m=news&a=show";
		msgWhat = Constans.newsDetailMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", mId));

		// The thread is given mHandler and mProgress. It also registers this activity as its
		// ThreadBeanListener, whose getBeanProperty turns a JSON string into a ConsultDetailBean.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Created on the UI thread while the activity is constructed, so handleMessage runs there and
	 * may update views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, before what is checked.
			mProgress.dismiss();
			if (msg.what == Constans.newsDetailMsgWhat) {
				ConsultDetailBean bean = (ConsultDetailBean) msg.obj;
				if (bean != null) {
					// code is parsed as an integer, so a non-numeric code throws
					// NumberFormatException here. A value of 1 fills the views, and any other
					// value shows the server's msg.
					if (Integer.valueOf(bean.code) == 1) {
						mTitle.setText(bean.getTopic());
						mDateAndFrom.setText(TimeUtils.getDate(bean
								.getDateline()));
						mContent.setText("\t\t" + bean.getContents());
						
						// The bitmap is loaded on the UI thread; a null result removes the image
						// view from the layout with GONE rather than leaving a blank space.
						Bitmap iconBitmap = ImageLoader.getInstance().loadBitmapByUrl(bean.getDefaultpic());
                        if (iconBitmap != null) {
                                mPic.setImageBitmap(iconBitmap);
                        } else {
                                mPic.setVisibility(View.GONE);
                        }
					} else {
						CustomView.showDialog(bean.msg,
								ConsultDetailActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",
							ConsultDetailActivity.this);
				}
			}
		}
	};

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		initPopupDatas();
		// The menu list is rebuilt on each tap, so every popup starts from the same two items.
		PopupTopView popupView = new PopupTopView(this, null, mPopupList);
		popupView.setPopupTopViewInterface(this);
		popWin = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		// A background drawable, together with outside-touchable and focusable, lets a tap outside
		// the popup or the back key close it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);

		// Drops the popup below the right navigation button, shifted 3 pixels down.
		popWin.showAsDropDown(mNavLayout.getRightView(), 0, 3);
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public BaseBean getBeanProperty(String jsonString) {
		BaseBean b = null;
		// Null input returns null without parsing.
		if (jsonString == null)
			return b;

		ConsultDetailBean bean = ConsultDetailBean
				.parseConsultDetailBean(jsonString);

		return bean;
	}

	private List<Map<String, Object>> mPopupList;

	private void initPopupDatas() {
		mPopupList = new ArrayList<Map<String, Object>>();
		// 选项1
		Map<String, Object> itemMap = new HashMap<String, Object>();
		// Each menu item holds "hasicon" set to false and its label under "value"; the two labels
		// here are share and font size.
		itemMap.put("hasicon", false);
		itemMap.put("value", "分享");
		mPopupList.add(itemMap);

		// 选项2
		Map<String, Object> itemMap2 = new HashMap<String, Object>();
		itemMap2.put("hasicon", false);
		itemMap2.put("value", "字体大小");
		mPopupList.add(itemMap2);
	}

	@Override
	public void handleItemClick(int position) {

	}
}
