/*
 * Lets the user choose a city. It loads the region list with a "m=region&a=all" request, shows it
 * as groups in an expandable list and, when a city is picked, saves its id and name to
 * MyApplication.globalSPF and finishes with result code 9999. A "m=region&a=focus" request reloads
 * the list when the server answers with code 1 or 2. Each request runs on a BaseThread that is
 * given mHandler, the progress dialog and a parser bound to its message code (151 for the list, 12
 * for focus). The handler then acts according to msg.what.
 */
package com.calnedor.mc_golf.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListAllBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CitySelectActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
	private Context context;
	private BaseThread baseThread;
	/**
	 * Static and overwritten by each request, so it holds only the most recent request's path,
	 * shared across instances.
	 */
	private static String url;
	/**
	 * Also static and overwritten by each request. Only this activity's own getBeanProperty reads
	 * it, while each thread gets a listener that holds its own code.
	 */
	private static int msgWhat;
	private String mCityId;
	private String mCityName;

	private TextView mCurrentCityTV;
	private TextView mFocusCityTV;
	private ExpandableListView mExListView;
	private CitySelectAdapter adapter;
	private List<CityListAllBean.CityList> mSourceList;
	private MyProgressDialog mProgress;
	/**
	 * 0 or 1. Each tap on the focus label flips it, swaps the arrow icon and refreshes the
	 * adapter.
	 */
	public int flag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		// Kept for the Toasts in mHandler, which run outside any method that has this as a
		// Context.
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
		mFocusCityTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(flag==0){
					flag=1;
					Drawable nav_up=getResources().getDrawable(R.drawable.arrow_down);
					// setCompoundDrawables uses the drawable's bounds as given, so without this
					// call the arrow would have empty bounds and not appear.
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					mFocusCityTV.setCompoundDrawables(null, null, nav_up, null);
				}else{
					flag=0;
					Drawable nav_up=getResources().getDrawable(R.drawable.arrow);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					mFocusCityTV.setCompoundDrawables(null, null, nav_up, null);
				}
				adapter.notifyDataSetChanged();
				
			}
		});
		mExListView = (ExpandableListView) findViewById(R.id.citySelectExListView);

		mSourceList = new ArrayList<CityListAllBean.CityList>();
		adapter = new CitySelectAdapter(this, mSourceList);
		// On selection, the id and name are saved, an empty Intent is returned with code 9999 and
		// the activity closes; the caller is expected to read the new city from preferences.
		adapter.setCitySelectInterface(new CitySelectAdapter.CitySelectInterface() {

			@Override
			public void handleCityItem(String cityid, String cityname) {
				SharedPreferences.Editor editor = MyApplication.globalSPF.edit();
				editor.putString("local_city_id", cityid);
				editor.putString("local_city_name", cityname);
				// commit writes synchronously, so the new city is stored before finish runs.
				editor.commit();
				Intent data = new Intent();
				setResult(9999, data);
				finish();
			}
		});
		mExListView.setAdapter(adapter);
		
		// These defaults apply only when no city has been saved yet; the id is also sent as the
		// "id" parameter of the list request.
		mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
        mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
		mCurrentCityTV.setText(mCityName);

		mProgress = new MyProgressDialog(this);

		// Called last, because the handler dismisses mProgress and refills mSourceList and the
		// adapter, so all of these must already exist.
		requestData();
	}

	private void requestData() {
		url = "m=region&a=all";
		msgWhat = 151;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", mCityId));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(this)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		// The listener is bound to 151, so the response is parsed as a CityListAllBean even if
		// msgWhat has changed by then.
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	public void focusCityAction(String city_id) {
		url = "m=region&a=focus";
		msgWhat = 12;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("city_id", city_id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(this)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	@Override
	public BaseBean getBeanProperty(String result) {
		// Parses using whatever msgWhat is at call time, meaning the latest request's code; the
		// threads use the bound listeners from beanListener instead.
		return parseBean(msgWhat, result);
	}

	private BaseBean parseBean(int what, String result) {
		BaseBean bb = null;
		// A null result gives a null bean, which the handler reports as a network failure dialog.
		if (result == null) {
			bb = null;
		} else {
			switch (what) {
			case 151:
				bb = CityListAllBean.parseCityListAllBean(result);
				break;

			default:
				bb = BaseBean.parseBaseBean(result);
				break;
			}
		}
		return bb;
	}

	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String result) {
				return parseBean(what, result);
			}
		};
	}

	/**
	 * Created during instance initialisation on the main thread, so a handler built without a
	 * Looper argument delivers messages there, where it is safe to update views.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Dismissed for every message, including codes that fall to default.
			mProgress.dismiss();
			switch (msg.what) {
			case 151:
				CityListAllBean cbean = (CityListAllBean) msg.obj;

				if (cbean != null) {
					// Integer.valueOf throws if code is not numeric.
					if (Integer.valueOf(cbean.code) == 1) {

						mFocusCityTV.setText(cbean.getFocus());
						// mSourceList is the list object given to the adapter, so it is cleared
						// and refilled in place rather than replaced.
						mSourceList.clear();
						List<CityListAllBean.CityList> list = cbean.getList();
						for (int i = 0; i < list.size(); i++) {
							mSourceList.add(list.get(i));
						}
						adapter.notifyDataSetChanged();
						// Runs after notifyDataSetChanged so that every group now in the list
						// opens expanded.
						for (int i = 0; i < mSourceList.size(); i++) {
							mExListView.expandGroup(i);
						}
					} else {
						CustomView.showDialog(cbean.msg, CitySelectActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", CitySelectActivity.this);
				}
				break;

			case 12:
				BaseBean bb = (BaseBean) msg.obj;

				if (bb != null) {
					// Codes 1 and 2 are handled the same way: a Toast, then a list reload that
					// also refreshes the focus label. Any other code shows the message in a
					// dialog.
					if (Integer.valueOf(bb.code) == 1) {
						Toast.makeText(context, bb.msg, Toast.LENGTH_SHORT).show();
						requestData();
					}
					else if(Integer.valueOf(bb.code) == 2){
						Toast.makeText(context, bb.msg, Toast.LENGTH_SHORT).show();
						requestData();
					} else {
						CustomView.showDialog(bb.msg, CitySelectActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", CitySelectActivity.this);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void handleLeftNavBtn() {
		// Finishes without setResult, so the caller does not receive the 9999 result.
		finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {

	}

}
