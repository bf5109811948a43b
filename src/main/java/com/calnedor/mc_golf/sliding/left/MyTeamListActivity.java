/*
 * Shows one team's announcements, fetched for the team_id passed in the starting Intent.
 * requestData sends mid, page and team_id on a BaseThread whose ThreadBeanListener is this
 * activity. getBeanProperty parses with MyTeamListBean when msgWhat is 716, and mHandler appends
 * successful results to mSourceList, the list the adapter reads. Leaving by the nav button or the
 * back key finishes with result code 99999 and the same team_id, so the caller gets it back. Only
 * page 1 is requested, since cpage is never changed here.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyTeamListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyTeamListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {

	private MyProgressDialog mProgress; // 加载动画
	private BaseThread baseThread; // Http请求线程
	private int cpage = 1; // 当前页
	public String m_str = "";
	private MyTeamListAdapter adapter;
	private List<MyTeamListBean.MyTeamListItemBean> mSourceList;
	private static String url;
	private static int msgWhat;
	private Context context;
	private ListView xlistview;
	private String team_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteam_list);
		context = this;
		// The dialog must exist before requestData runs, because it is handed to BaseThread and
		// dismissed by mHandler.
		mProgress = new MyProgressDialog(this);
		prepareView();
		requestData();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.myteamListNavLayout);
		mNavLayout.setNavTitle("球队消息");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		xlistview = (ListView) findViewById(R.id.mysystemListListView);

		mSourceList = new ArrayList<MyTeamListBean.MyTeamListItemBean>();
		if (adapter == null) {
			adapter = new MyTeamListAdapter(this, mSourceList);
		}
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		
		// This is read before requestData runs in onCreate, since that request sends team_id.
		team_id = getIntent().getStringExtra("team_id");
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message, including the 806 redraw.
			mProgress.dismiss();
			switch (msg.what) {
			case 716: { // 请求列表
				MyTeamListBean bean = (MyTeamListBean) msg.obj;
				if (bean != null) {
					// Code 1 counts as success and the items are appended; otherwise the server's
					// msg is shown. A null bean means there was no parsed response.
					if (Integer.valueOf(bean.code) == 1) {
						List<String> imageList = new ArrayList<String>();
						for (int i = 0; i < bean.getList().size(); i++) {
							MyTeamListBean.MyTeamListItemBean itemBean = (MyTeamListBean.MyTeamListItemBean) bean.getList().get(i);
							mSourceList.add(itemBean);
						}
						adapter.notifyDataSetChanged();
						requestImagesData(imageList);
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
			case 806:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private void requestData() {
		url = "m=team&a=announce";
		msgWhat = 716;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("p", cpage + ""));
		pairsList.add(new BasicNameValuePair("team_id", team_id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	private void requestImagesData(List<String> imageList) {
		ImageThread thread = new ImageThread(imageList, mHandler, 806);
		thread.start();
	}

	@Override
	public void handleLeftNavBtn() {
		// Same result as onKeyDown, so both exit paths return the team_id under code 99999.
		Intent it = new Intent();
		it.putExtra("team_id", team_id);
		setResult(99999, it);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held back key finishes the activity;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent it = new Intent();
			it.putExtra("team_id", team_id);
			setResult(99999, it);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleNavTitle() {
	}

	/**
	 * msgWhat is static and was set to 716 in requestData, which selects MyTeamListBean; null JSON
	 * gives null.
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		if (json == null) {
			return null;
		} else {
			switch (msgWhat) {
			case 716:
				return MyTeamListBean.parseMyTeamListBean(json);
			default:
				return BaseBean.parseBaseBean(json);
			}
		}
	}

	public void delAction(String id) {

	}
}
