/*
 * Shows a paged list of system messages in a pull-to-refresh XListView. requestData starts a
 * BaseThread for the current page and registers this activity as its ThreadBeanListener, whose
 * getBeanProperty parses the JSON. mHandler then appends the 707 results to mSourceList, the list
 * the adapter reads. Refresh clears the list and restarts at page 1, load-more advances cpage, and
 * a failed response steps cpage back. Load-more is switched on only after a successful page that
 * is not the last.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MySystemListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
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

public class MySystemListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {

	private MyProgressDialog mProgress; // 加载动画
	private BaseThread baseThread; // Http请求线程
	private int cpage = 1; // 当前页
	public String m_str = "";
	private MySystemListAdapter adapter;
	private List<MySystemListBean.MySystemListItemBean> mSourceList;
	/**
	 * Static, so url and msgWhat are shared by every instance of this activity; getBeanProperty
	 * reads msgWhat to choose its parser, so it must be set before the thread starts.
	 */
	private static String url;
	private static int msgWhat;
	private Context context;
	private XListView xlistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysystem_word_list);
		context = this;
		prepareView();
		requestData();
		mSourceList = new ArrayList<MySystemListBean.MySystemListItemBean>();
		if (adapter == null) {
			adapter = new MySystemListAdapter(this, mSourceList, this);
		}
		xlistview.setAdapter(adapter);
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.mysystemListNavLayout);
		mNavLayout.setNavTitle("系统消息");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		xlistview = (XListView) findViewById(R.id.mysystemListListView);
		// Load-more stays off until a page arrives, since only the 707 handler decides whether
		// more pages exist.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The list is emptied before page 1 is fetched again, so the new results are not
				// appended after the old ones.
				mSourceList.clear();
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				cpage++;
				requestData();
			}
		});

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 707: { // 请求列表
				MySystemListBean bean = (MySystemListBean) msg.obj;
				if (bean != null) {
					// Code 1 is treated as success; any other code rolls back the page and shows
					// the server's msg.
					if (Integer.valueOf(bean.code) == 1) {
						List<String> imageList = new ArrayList<String>();
						for (int i = 0; i < bean.getList().size(); i++) {
							MySystemListBean.MySystemListItemBean itemBean = (MySystemListBean.MySystemListItemBean) bean.getList().get(i);
							mSourceList.add(itemBean);
						}
						adapter.notifyDataSetChanged();
						requestImagesData(imageList);
						xlistview.stopLoadMore();
						xlistview.stopRefresh();
						Date now = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
						String str = sdf.format(now);
						xlistview.setRefreshTime(str);
						// A page_count of 0, or reaching it, turns load-more off. For example,
						// with page_count 3, pages 1 and 2 leave it on and page 3 turns it off.
						if ((bean.getPage_count() == 0) || cpage == bean.getPage_count()) {
							xlistview.setPullLoadEnable(false);
						} else {
							xlistview.setPullLoadEnable(true);
						}
					} else {
						onRequestFailed();
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					onRequestFailed();
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
			// 806 is the what value given to ImageThread; it only redraws the rows.
			case 806:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private void requestData() {
		url = "m=msg&a=system";
		msgWhat = 707;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("p", cpage + ""));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	private void requestImagesData(List<String> imageList) {
		ImageThread thread = new ImageThread(imageList, mHandler, 806);
		thread.start();
	}

	private void onRequestFailed() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		// Undoes the increment from onLoadMore so a retry asks for the same page: a failed load of
		// page 3 leaves cpage at 2, and the next load-more asks for 3 again. Page 1 is never
		// decremented.
		if (cpage > 1)
			cpage = cpage - 1;
	}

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
	 * Parses with MySystemListBean for 707 and falls back to BaseBean for anything else. Null JSON
	 * yields null, and the handler treats a null bean as a network failure.
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		if (json == null) {
			return null;
		} else {
			switch (msgWhat) {
			case 707:
				return MySystemListBean.parseMySystemListBean(json);
			default:
				return BaseBean.parseBaseBean(json);
			}
		}
	}

	public void delAction(String id) {

	}
}
