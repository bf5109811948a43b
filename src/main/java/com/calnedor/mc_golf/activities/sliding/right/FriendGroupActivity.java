/*
 * Shows the friend groups for the id from Constans.getUId in a list, or an empty-state layout when
 * there are none, and reloads them whenever a launched screen returns. requestData clears
 * sourceList, sets the static url and msgWhat, and starts a BaseThread that reports back through
 * mHandler. getBeanProperty reads that same msgWhat to choose a parser, so each request sets
 * msgWhat before its thread starts. mHandler closes the progress dialog and fills sourceList from
 * a successful group reply. After a successful dealAction reply it shows the server message and
 * loads the groups again. Tapping a group opens its edit screen, and the right nav button opens
 * friend selection.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupBean;
import com.calnedor.mc_golf.bean.FriendGroupBean.FriendGroupItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FriendGroupActivity extends BaseActivity implements
		BaseThread.ThreadBeanListener, NavigationLayout.NavButtonClickListener {
	private List<String> mImageList;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;

	private FriendGroupAdapter adapter;
	private Context context;
	private LinearLayout friendGroupTVLL;
	private ListView listView;
	private List<FriendGroupItemBean> sourceList;

	/**
	 * These are static, so every instance shares them, and the last request started decides what
	 * getBeanProperty parses.
	 */
	private static int msgWhat;
	private static String url;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog, including the 803 redraw.
			if (mProgress != null) {
				mProgress.dismiss();
			}

			switch (msg.what) {
			case Constans.friendGroupMsgWhat:

				FriendGroupBean mFriendGroupBean = (FriendGroupBean) msg.obj;

				if (mFriendGroupBean != null) {
					// code arrives as a string, and a value that is not an integer makes
					// Integer.valueOf throw here. Only 1 counts as success; any other value shows
					// the server's msg in a dialog.
					int code = Integer.valueOf(mFriendGroupBean.code);
					if (1 == code) {

						// Both views are hidden first so that exactly one ends up visible: the
						// empty-state layout for zero groups, or the list otherwise.
						friendGroupTVLL.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);

						List<FriendGroupItemBean> dataList = mFriendGroupBean.getList();
						
						if (dataList.size() == 0) {
							friendGroupTVLL.setVisibility(View.VISIBLE);
						}else {
							listView.setVisibility(View.VISIBLE);
						}
						
						// requestData cleared sourceList before sending, so appending here
						// replaces the old groups rather than duplicating them.
						for (int i = 0; i < dataList.size(); i++) {
							FriendGroupItemBean itemBean = dataList.get(i);
							sourceList.add(itemBean);
							
						}
						
						adapter.notifyDataSetChanged();

					} else {
						CustomView.showDialog(mFriendGroupBean.msg, context);
					}
				} else {
					// A null bean gets a fixed network message instead of a server message.
					CustomView.showDialog("您的网络不给力！", context);
				}

				break;
			// 803 is the what code requestImagesData hands its ImageThread; it only redraws the
			// list.
			case 803:
				adapter.notifyDataSetChanged();
				break;
			case Constans.friendDealListMsgWhat:
				BaseBean muBaseBean = (BaseBean) msg.obj;
				if (muBaseBean != null) {
					int code = Integer.valueOf(muBaseBean.code);
					if (1 == code) {
						Toast.makeText(context, muBaseBean.msg,
								Toast.LENGTH_LONG).show();
						// A successful action reloads the whole group list, which also clears the
						// current rows.
						requestData();
					} else {
						CustomView.showDialog(muBaseBean.msg, context);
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
		setContentView(R.layout.activity_friend_group);
		context = FriendGroupActivity.this;
		mProgress = new MyProgressDialog(FriendGroupActivity.this);
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.friendGroupNavLayout);
		mNavLayout.setNavTitle("球友分组");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		mNavLayout.setNavButtonClickListener(this);

		sourceList = new ArrayList<FriendGroupItemBean>();
		mImageList = new ArrayList<String>();
		friendGroupTVLL = (LinearLayout) findViewById(R.id.friendGroupTVLL);
		listView = (ListView) findViewById(R.id.friendGroupListView);
		adapter = new FriendGroupAdapter(context, sourceList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes sourceList directly because the adapter was built on this same
				// list object.
				FriendGroupItemBean itemBean = sourceList.get(position);
				
				Intent intent = new Intent();
				intent.setClass(context, FriendGroupEditActivity.class);
				intent.putExtra("group_id", itemBean.getId());
				// The request code is 1000, but onActivityResult reloads for any code or result.
				startActivityForResult(intent, 1000);
				
			}
		});
		
		
		requestData();
	}

	@Override
	public BaseBean getBeanProperty(String result) {
		// The group list request has its own bean; every other request answers with a plain BaseBean
		if (msgWhat == Constans.friendGroupMsgWhat) {
			return FriendGroupBean.parseFriendGroupBean(result);
		} else {
			return BaseBean.parseBaseBean(result);
		}
	}

	private void requestData() {

		// Clearing and notifying first empties the list on screen while the reply is pending, and
		// keeps the handler's append from adding rows twice.
		sourceList.clear();
		adapter.notifyDataSetChanged();

		url = "m=friends_group&a=index";
		msgWhat = Constans.friendGroupMsgWhat;
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));

		// The thread gets the handler, progress dialog, endpoint, HTTP method, params and msgWhat,
		// and this activity is registered as its bean listener.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	private void requestImagesData() {
		ImageThread imageThread = new ImageThread(mImageList, mHandler,
				803);
		imageThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This reloads whatever requestCode, resultCode or data are, so any return from the edit
		// or selection screen refreshes the groups.
		requestData();
	}
	
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		Intent intent = new Intent();
		intent.setClass(context, FriendGroupSelectActivity.class);
		// id_str carries comma-separated friend ids, and here it is empty, so the selection starts
		// with none.
		intent.putExtra("id_str", "");
		startActivityForResult(intent, 1000);
	}

	@Override
	public void handleNavTitle() {

	}
	
	public void dealAction(String sid, String friendStatus) {

		// Sends sid and friendStatus for the current mid. This msgWhat makes getBeanProperty parse
		// a plain BaseBean and routes the reply to the friendDealListMsgWhat branch.
		url = "m=friend&a=doit";
		msgWhat = Constans.friendDealListMsgWhat;
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("status", friendStatus));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
}
