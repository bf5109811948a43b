/*
 * MyTeamListActivity shows the announcements for the team_id passed in the launching Intent, in a
 * plain ListView. requestData sends one GET for page cpage. mHandler dismisses the progress dialog
 * on every message and, on success, appends the items to the list shared with MyTeamListAdapter.
 * Leaving through either the nav back button or the hardware back key sets result code 99999 with
 * the same team_id before finishing.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyTeamListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyTeamListActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		UploadThread.ImageThreadBeanListener {
	/**
	 * These fields are static and shared across instances; getBeanProperty relies on msgWhat to
	 * pick the team-list parser.
	 */
	private static int msgWhat;
	private static String url;
	private ListView xlistview;
	private MyTeamListAdapter adapter;
	private BaseThread baseThread;
	private List<MyTeamListBean.MyTeamListItemBean> mSourceList;
	private Context context;
	private MyProgressDialog mProgress;

	private int cpage = 1; // 当前页码
	public String m_str = "";
	private String team_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteam_list);
		context = this;
		// The dialog is created before requestData because BaseThread receives it, and the handler
		// dismisses it on every message.
		mProgress = new MyProgressDialog(this);

		prepareView();
		requestData();
	}

	/**
	 * 初始化View
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.myteamListNavLayout);
		mNavLayout.setNavTitle("球队消息");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		xlistview = (ListView) findViewById(R.id.mysystemListListView);
		// The list and the adapter exist before the request starts, so the handler always has
		// somewhere to append the results.
		mSourceList = new ArrayList<MyTeamListBean.MyTeamListItemBean>();
		if (adapter == null) {
			adapter = new MyTeamListAdapter(MyTeamListActivity.this, mSourceList);
		}
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// team_id must be read here, before requestData runs in onCreate, because the request
		// sends it as a parameter.
		team_id = getIntent().getStringExtra("team_id");
	}

	private void requestData() {
		url = "m=team&a=announce";
		// Setting msgWhat here makes getBeanProperty return a MyTeamListBean for this request.
		msgWhat = Constans.announceTeamListMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("p", cpage + ""));
		params.add(new BasicNameValuePair("team_id", team_id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * 获取图片信息
	 * 
	 * @param url
	 */
	private void requestImagesData(List<String> url) {
		new ImageThread(url, mHandler, 806).start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, including the 806 image message, not only
			// for the list reply.
			mProgress.dismiss();
			int what = msg.what;
			switch (what) {
			case Constans.announceTeamListMsgWhat:
				MyTeamListBean bean = (MyTeamListBean) msg.obj;
				if (bean != null) {
					// 如果成功
					if (Integer.valueOf(bean.code).intValue() == 1) {
						List<String> imgurls = new ArrayList<String>();
						for (int i = 0; i < bean.getList().size(); i++) {
							MyTeamListBean.MyTeamListItemBean itemBean = bean.getList().get(i);
							mSourceList.add(itemBean);
						}
						adapter.notifyDataSetChanged();
						requestImagesData(imgurls);
					} else
						CustomView.showDialog(bean.msg, context);
				} else {
					// A null bean comes from a null response body and is reported as a network
					// error.
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 806:
				// Image Thread
				adapter.notifyDataSetChanged();
				break;
			}

		}
	};

	/**
	 * 解析JSON数据
	 * 
	 * @param json
	 * @return
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		// A null body returns null, which the handler then treats as a network failure.
		if (json == null)
			return null;
		else
			return msgWhat != Constans.announceTeamListMsgWhat ? BaseBean.parseBaseBean(json)
					: MyTeamListBean.parseMyTeamListBean(json);
	}

	@Override
	public void handleLeftNavBtn() {
		Intent intent = new Intent();
		intent.putExtra("team_id", team_id);
		// The same team_id is returned with result code 99999, the same result the back key
		// produces in onKeyDown.
		setResult(99999, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is acted on; auto-repeats from a held key fall through to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("team_id", team_id);
			setResult(99999, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public void handleRightNavBtn() {

	}

	public void delAction(String id) {

	}

}
