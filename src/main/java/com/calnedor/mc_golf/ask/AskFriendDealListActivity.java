/*
 * Lists the sign-ups for one golf appointment, which arrives as the serializable "bean" extra, and
 * lets the viewer send a decision on each one. The value of bean.getIdentity() picks the view. "1"
 * shows the paged pull-to-refresh XListView, filled from msg_poster replies (what 325). Any other
 * value shows the plain ListView, filled from one msg_signer reply (what 326). Each request runs
 * on a BaseThread that parses through parseBean, and mHandler then reads the result as msg.obj,
 * switching on msg.what. Row buttons call dealAction (what 714), whose success reloads page 1, and
 * both back paths return result code 99999 with the appointment id.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskFriendDealListBean;
import com.calnedor.mc_golf.bean.AskFriendListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyQiuyouListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @discription 约球处理列表
 */
public class AskFriendDealListActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private Context context;
	private MyProgressDialog mProgress;
	private AskFriendDealListAdapter adapter;
	/**
	 * Rows for the plain ListView; each 326 reply is appended here, never replacing earlier rows.
	 */
	private List<AskFriendDealListBean.AskFriendDealItem> sourceList;
	private List<String> mImageList;
	private BaseThread baseThread;
	private ListView listView;
	/**
	 * url and msgWhat are static, so every instance shares them. Each request's reply is parsed
	 * with the parser for the msgWhat that request was started with.
	 */
	private static String url;
	private static int msgWhat;
	/**
	 * 1-based page number, sent as "p" only on the poster path; onLoadMore raises it before
	 * requesting and a failed reply steps it back.
	 */
	private int cpage = 1;
	/**
	 * Read by the adapter for every row's stadium, start time and identity, so it must be set
	 * before the first request or bind.
	 */
	public AskFriendListBean.AskFriendItemBean bean;
	private XListView xlistview;
	private List<AskFriendDealListBean.AskFriendDealItem> xSourceList;
	private AskFriendDealListAdapter xadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_friend_deal);

		context = this;
		mProgress = new MyProgressDialog(this);

		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.askFriendDealNavLayout);
		mNavLayout.setNavTitle("球友约球");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		xlistview = (XListView) findViewById(R.id.askFriendDealXListView);
		// Load-more stays off until a 325 reply shows that more pages remain.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新
				xSourceList.clear();
				xadapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				// 上拉
				cpage++;
				requestData();
			}
		});

		sourceList = new ArrayList<AskFriendDealListBean.AskFriendDealItem>();
		mImageList = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.askFriendDealListView);
		adapter = new AskFriendDealListAdapter(context, sourceList, this);
		listView.setAdapter(adapter);

		xSourceList = new ArrayList<AskFriendDealListBean.AskFriendDealItem>();
		xadapter = new AskFriendDealListAdapter(context, xSourceList, this);
		xlistview.setAdapter(xadapter);

		// The launching intent must carry a "bean" extra; without it a NullPointerException
		// follows here or at getIdentity.
		bean = (AskFriendListBean.AskFriendItemBean) getIntent().getExtras().getSerializable(
				"bean");
		if (bean.getIdentity().equals("1")) {
			xlistview.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}

		requestData();
	}

	private void requestData() {
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("id", bean.getId()));
		// These defaults serve the signer path; identity "1" overrides both and adds the page
		// number, so only that path is paged.
		url = "m=appointment&a=msg_signer";
		msgWhat = 326;
		if (bean.getIdentity().equals("1")) {
			url = "m=appointment&a=msg_poster";
			msgWhat = 325;
			pairsList.add(new BasicNameValuePair("p", cpage + ""));
		}
		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The progress dialog is dismissed for every reply, including failures and null
			// results.
			if (mProgress != null) {
				mProgress.dismiss();
			}

			switch (msg.what) {
			case 325:
				AskFriendDealListBean bean = (AskFriendDealListBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code).intValue() == 1) {
						for (int i = 0; i < bean.getList().size(); i++) {
							AskFriendDealListBean.AskFriendDealItem itemBean = (AskFriendDealListBean.AskFriendDealItem) bean
									.getList().get(i);
							xSourceList.add(itemBean);
						}
						xadapter.notifyDataSetChanged();

						xlistview.stopLoadMore();
						xlistview.stopRefresh();
						
						Date now = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm", Locale.CHINESE);
						String str = sdf.format(now);
						xlistview.setRefreshTime(str);
						
						// Load-more is on only while pages remain: with page_count 3, cpage 2
						// enables it and cpage 3 disables it, and a page_count of 0 also disables
						// it.
						if(bean.getPage_count() == 0){
							xlistview.setPullLoadEnable(false);
						}else{
							if(cpage == bean.getPage_count()){
								xlistview.setPullLoadEnable(false);
							}else{
								xlistview.setPullLoadEnable(true);
							}
						}
					} else {
						// Undoes the increment from onLoadMore so the next pull asks for the same
						// page again, never going below 1.
						cpage = cpage > 1 ? cpage - 1 : 1;
						xlistview.stopLoadMore();
						xlistview.stopRefresh();
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					cpage = cpage > 1 ? cpage - 1 : 1;
					xlistview.stopLoadMore();
					xlistview.stopRefresh();
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 326:
				AskFriendDealListBean bean2 = (AskFriendDealListBean) msg.obj;
				if (bean2 != null) {
					if (Integer.valueOf(bean2.code).intValue() == 1) {
						for (int i = 0; i < bean2.getList().size(); i++) {
							AskFriendDealListBean.AskFriendDealItem itemBean = (AskFriendDealListBean.AskFriendDealItem) bean2
									.getList().get(i);
							sourceList.add(itemBean);
						}
						adapter.notifyDataSetChanged();
					} else {
						CustomView.showDialog(bean2.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 714:
				BaseBean bean3 = (BaseBean) msg.obj;
				if (bean3 != null) {
					if (Integer.valueOf(bean3.code).intValue() == 1) {
						Toast.makeText(context, bean3.msg,
								Toast.LENGTH_LONG).show();
						// Only the XListView rows are cleared, since the adapter shows action
						// buttons only for identity "1"; restarting at page 1 reloads the updated
						// pass states.
						xSourceList.clear();
						cpage = 1;
						requestData();
					} else {
						CustomView.showDialog(bean3.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleLeftNavBtn() {
		Intent it = new Intent();
		it.putExtra("id", bean.getId());
		// Hands the appointment id back under result code 99999; onKeyDown does the same for the
		// back key.
		this.setResult(99999, it);
		finish();
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so holding the key does not repeat setResult and
		// finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent it = new Intent();
			it.putExtra("id", bean.getId());
			this.setResult(99999, it);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// Interface fallback that reads the shared static msgWhat at call time; each request
		// instead gets its own listener from beanListener.
		return parseBean(json, msgWhat);
	}

	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(json, what);
			}
		};
	}

	/**
	 * Maps a request code to its parser: 325 and 326 share the deal-list parser, 713 uses the
	 * friend-list parser, and any other code, including 714, yields a plain BaseBean whose code
	 * and msg the handler reads.
	 */
	private BaseBean parseBean(String json, int what) {
		BaseBean bean;
		switch (what) {
		case 713:
			bean = MyQiuyouListBean.parseMyQiuyouListBean(json);
			break;
		case 326:
			bean = AskFriendDealListBean.parseAskFriendDealListBean(json);
			break;
		case 325:
			bean = AskFriendDealListBean.parseAskFriendDealListBean(json);
			break;
		default:
			bean = BaseBean.parseBaseBean(json);
			break;
		}
		return bean;
	}

	/**
	 * Sends pass_type for one sign-up: the adapter passes "2" from its first button and "1" from
	 * its second, and the reply arrives as what 714.
	 */
	public void dealAction(String appointment_id, String id, String type) {
		url = "m=appointment&a=dosign";
		msgWhat = 714;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("sign_id", id));
		pairsList.add(new BasicNameValuePair("pass_type", type));
		pairsList.add(new BasicNameValuePair("appointment_id", appointment_id));

		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
}
