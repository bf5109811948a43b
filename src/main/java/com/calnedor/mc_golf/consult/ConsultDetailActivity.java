/*
 * Shows one news item whose id comes from the starting Intent. On creation it starts a BaseThread
 * GET to "m=news&a=show", giving it mHandler, the progress dialog and this activity as
 * ThreadBeanListener, whose getBeanProperty turns the JSON into a ConsultDetailBean. mHandler
 * expects that bean in msg.obj under newsDetailMsgWhat; it dismisses the dialog and fills title,
 * date, content and picture, or shows an error dialog. The right nav button opens a dropdown
 * PopupTopView with two entries, whose clicks reach handleItemClick, which does nothing.
 */
package com.calnedor.mc_golf.consult;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ConsultDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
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
	private TextView mTitle;
	private TextView mDateAndFrom;
	private TextView mContent;
	private ImageView mPic;

	private MyProgressDialog mProgress;
	private String mId;

	private PopupWindow popWin;
	private List<Map<String, Object>> mPopupList;
	private BaseThread baseThread;
	/**
	 * Static, so shared by every instance and overwritten on each requestData call.
	 */
	private static String url;
	private static int msgWhat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_detail);
		prepareView();
	}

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

		// May be null when the Intent lacks "id"; it goes into the request as-is.
		mId = getIntent().getStringExtra("id");
		// Created before requestData because the thread receives it and the handler dismisses it.
		mProgress = new MyProgressDialog(this);
		requestData();
	}

	private void requestData() {
		url = "m=news&a=show";
		msgWhat = Constans.newsDetailMsgWhat;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", mId));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// The list is rebuilt on every tap, so entries never pile up across openings.
		initPopupDatas();
		PopupTopView popupView = new PopupTopView(this, null, mPopupList);
		popupView.setPopupTopViewInterface(this);
		popWin = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// A non-null background together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		// Anchored under the right nav button, 3 pixels lower.
		popWin.showAsDropDown(mNavLayout.getRightView(), 0, 3);
	}

	@Override
	public void handleNavTitle() {

	}

	/**
	 * Each entry carries "hasicon" false and a "value" label: share, then font size.
	 */
	private void initPopupDatas() {
		mPopupList = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		map1.put("hasicon", false);
		map1.put("value", "分享");
		mPopupList.add(map1);
		map2.put("hasicon", false);
		map2.put("value", "字体大小");
		mPopupList.add(map2);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so it closes for every message, including unhandled
			// ones.
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.newsDetailMsgWhat:
				ConsultDetailBean bean = (ConsultDetailBean) msg.obj;
				if (bean != null) {
					// A code of 1 means success; any other value shows the server's msg in a
					// dialog.
					if (Integer.valueOf(bean.code) == 1) {
						mTitle.setText(bean.getTopic());
						mDateAndFrom.setText(TimeUtils.getDate(bean
								.getDateline()));
						// Two tab characters indent the first line of the body.
						mContent.setText("\t\t" + bean.getContents());
						ImageLoader loader = ImageLoader.getInstance();
						Bitmap bmp = loader
								.loadBitmapByUrl(bean.getDefaultpic());
						// With no bitmap, the picture view is removed from layout rather than left
						// as a blank area.
						if (bmp != null) {
							mPic.setImageBitmap(bmp);
						} else {
							mPic.setVisibility(View.GONE);
						}
					} else {
						CustomView.showDialog(bean.msg,
								ConsultDetailActivity.this);
					}
				} else {
					// A null bean is reported as a network problem ("your network is poor").
					CustomView.showDialog("您的网络不给力！",
							ConsultDetailActivity.this);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public BaseBean getBeanProperty(String jsonString) {
		// A null string returns null without parsing, which the handler shows as the network
		// error.
		if (null == jsonString)
			return null;
		return ConsultDetailBean.parseConsultDetailBean(jsonString);
	}

	@Override
	public void handleItemClick(int position) {

	}
}
