/*
 * Shows a city picker: on start it asks the server for the region list using the saved city's id,
 * fills an expandable list grouped as the server sends it with every group expanded, and stores
 * the tapped city in the shared preferences before closing with a result code. Tapping the
 * followed-cities label flips the public flag that the adapter reads to show follow checkboxes. A
 * checkbox calls focusCityAction, and a successful follow response reloads the list. Both requests
 * write the static url and msgWhat fields, and each thread's parser keeps its own copy of msgWhat,
 * so a response is parsed by the kind of request that started it.
 */
package com.calnedor.mc_golf.activities.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListAllBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CitySelectActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener {

	private Context context;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	private TextView mCurrentCityTV, mFocusCityTV;

	private ExpandableListView mExListView;
	private List<CityListAllBean.CityList> mSourceList;

	private CitySelectAdapter adapter;
	private String mCityId, mCityName;
	/**
	 * 0 hides the follow checkboxes and 1 shows them; CitySelectAdapter reads it each time it
	 * binds a row, so a change shows only after notifyDataSetChanged.
	 */
	public int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		context = this;
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.citySelectNavLayout);
		mNavLayout.setNavTitle("城市选择");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		mCurrentCityTV = (TextView) findViewById(R.id.citySelectCurrentCityTV);
		mFocusCityTV = (TextView) findViewById(R.id.citySelectFocusCityTV);
		mFocusCityTV.setClickable(true);
		mFocusCityTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips flag and swaps the label's right-hand arrow; setBounds is
				// required because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
				// draws nothing for a drawable without bounds.
				if(flag==0){
					flag = 1;
					Drawable drawable= getResources().getDrawable(R.drawable.arrow_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mFocusCityTV.setCompoundDrawables(null, null, drawable, null);
				}else{
					flag = 0;
					Drawable drawable= getResources().getDrawable(R.drawable.arrow);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mFocusCityTV.setCompoundDrawables(null, null, drawable, null);
				}
				// Rebinds every row so the checkboxes appear or vanish with the new flag.
				adapter.notifyDataSetChanged();
			}
		});

		mExListView = (ExpandableListView) findViewById(R.id.citySelectExListView);

		// The adapter holds this same list object, so responses must refill it in place rather
		// than assign a new list.
		mSourceList = new ArrayList<CityListAllBean.CityList>();
		adapter = new CitySelectAdapter(this, mSourceList);
		adapter.setCitySelectInterface(new CitySelectAdapter.CitySelectInterface() {
			@Override
			public void handleCityItem(String cityId, String cityName) {
				// commit writes synchronously, so the two keys are stored before finish runs and
				// whatever reads them after the result sees the new city.
				SharedPreferences.Editor spfEdit = MyApplication.globalSPF.edit();
				spfEdit.putString("local_city_id", cityId);
				spfEdit.putString("local_city_name", cityName);
				spfEdit.commit();

				Intent intent = new Intent();
				// The intent carries no extras; the chosen city is passed on only through the two
				// preference keys.
				setResult(Constans.cityResultCode, intent);
				finish();
			}
		});

		mExListView.setAdapter(adapter);

		// Falls back to fixed defaults when no city has been saved yet; the id is then sent with
		// the region request.
		mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
		mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
		mCurrentCityTV.setText(mCityName);

		// Created before requestData because every BaseThread is handed this dialog.
		mProgress = new MyProgressDialog(this);

		requestData();
	}

	private void requestData() {
		url = "m=region&a=all";
		// The Handler switches on this value, which is passed to the thread: 151 is the region
		// list and 12 is a follow toggle.
		msgWhat = Constans.cityListAllMsgWhat;
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("id", mCityId));
		paramsList.add(new BasicNameValuePair("mid", Constans.getUId(this)));
		// beanListener(msgWhat) copies the value now, so even if focusCityAction overwrites the
		// static field before this response is parsed, the region-list parser is still used.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", paramsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
	
	/**
	 * 关注城市接口
	 */
	public void focusCityAction(String cityId) {
		url = "m=region&a=focus";
		msgWhat = Constans.cityFocusMsgWhat;
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("city_id", cityId));
		paramsList.add(new BasicNameValuePair("mid", Constans.getUId(this)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", paramsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Dismissed before the switch, so the dialog closes for every message, including
			// unknown what values.
			mProgress.dismiss();

			switch (msg.what) {
			case Constans.cityListAllMsgWhat:
				CityListAllBean selectBean = (CityListAllBean) msg.obj;

				if (selectBean != null) {
					// A code of 1 is success; any other code shows the server's message in a
					// dialog instead of touching the list.
					if (Integer.valueOf(selectBean.code) == 1) {
						mFocusCityTV.setText(selectBean.getFocus());
						// Cleared and refilled rather than replaced, since the adapter reads this
						// list object; a reply with 5 groups leaves exactly those 5.
						mSourceList.clear();
						List<CityListAllBean.CityList> tempList = selectBean.getList();
						for (int i = 0; i < tempList.size(); i++) {
							mSourceList.add(tempList.get(i));
						}
						adapter.notifyDataSetChanged();
						// Each group is expanded after the refresh so every city row is visible
						// without tapping a header.
						for (int i = 0; i < mSourceList.size(); i++) {
							mExListView.expandGroup(i);
						}
					} else {
						CustomView.showDialog(selectBean.msg,CitySelectActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",CitySelectActivity.this);
				}
				break;
			case Constans.cityFocusMsgWhat:
				BaseBean focusBean = (BaseBean) msg.obj;
				if (focusBean != null) {
					// Codes 1 and 2 both toast the message and reload the list, so the checkboxes
					// match the server's follow state; any other code shows a dialog.
					if (Integer.valueOf(focusBean.code) == 1) {
						Toast.makeText(context, focusBean.msg,
								Toast.LENGTH_SHORT).show();
						requestData();
					} else if(Integer.valueOf(focusBean.code) == 2){
						Toast.makeText(context, focusBean.msg,
								Toast.LENGTH_SHORT).show();
						requestData();
					} else {
						CustomView.showDialog(focusBean.msg,CitySelectActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",CitySelectActivity.this);
				}
				break;
			default:
				break;
			}
		};
	};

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
	 * Static, so shared by every instance; the last request started decides what the activity's
	 * own getBeanProperty parses.
	 */
	private static int msgWhat;
	private static String url;

	@Override
	public BaseBean getBeanProperty(String resultStr) {
		// Uses whichever msgWhat was set last, unlike the per-request listeners made by
		// beanListener, which keep their own value.
		return parseBean(msgWhat, resultStr);
	}

	private BaseBean parseBean(int what, String resultStr) {

		// A null response string is returned as null without parsing.
		if (resultStr == null)
			return null;

		switch (what) {
		case Constans.cityListAllMsgWhat:
			return CityListAllBean.parseCityListAllBean(resultStr);
		case Constans.cityFocusMsgWhat:
			return BaseBean.parseBaseBean(resultStr);
		// Any what value not listed falls back to the plain BaseBean parse.
		default:
			return BaseBean.parseBaseBean(resultStr);
		}
	}

	/**
	 * what is captured as a final copy, so each thread parses with the id it was started with,
	 * whatever the static field holds later.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String resultStr) {
				return parseBean(what, resultStr);
			}
		};
	}

}
