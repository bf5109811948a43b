/*
 * MySystemListActivity shows paged system messages in a pull-to-refresh XListView, with a WebView
 * above it that loads a fixed page under Constans.HOST. requestData starts a BaseThread GET with
 * mid and page p. The thread parses the response through getBeanProperty and posts the result to
 * mHandler. On success the handler appends the items to mSourceList, which the adapter shares,
 * then stops both loading indicators, stamps the refresh time and turns load-more on or off.
 * Refresh resets to page 1 and clears the list; load-more advances cpage, and onRequestFailed
 * steps it back.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MySystemListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MySystemListActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		UploadThread.ImageThreadBeanListener {
	/**
	 * These fields are static, so they are shared by every instance of this activity;
	 * getBeanProperty reads msgWhat to choose its parser.
	 */
	private static int msgWhat;
	private static String url;
	private XListView xlistview;
	private MySystemListAdapter adapter;
	private BaseThread baseThread;
	private List<MySystemListBean.MySystemListItemBean> mSourceList;
	private Context context;
	private MyProgressDialog mProgress;

	/**
	 * Page numbers start at 1. Refresh resets the page, load-more adds one, and a failed request
	 * takes one back off.
	 */
	private int cpage = 1; // 当前页码
	public String m_str = "";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysystem_word_list);
		context = this;

		prepareView();
		requestData();
		mSourceList = new ArrayList<MySystemListBean.MySystemListItemBean>();
		if (adapter == null) {
			adapter = new MySystemListAdapter(MySystemListActivity.this,
					mSourceList, MySystemListActivity.this);
		}
		xlistview.setAdapter(adapter);
	}

	/**
	 * 初始化View
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.mysystemListNavLayout);
		mNavLayout.setNavTitle("系统消息");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView reports progress from 0 to 100, while Activity.setProgress expects 0 to
				// 10000, so 50 becomes 5000.
				MySystemListActivity.this.setProgress(newProgress * 100);
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(Constans.HOST + "m.php?m=update_info&a=index");

		xlistview = (XListView) findViewById(R.id.mysystemListListView);
		// Load-more stays off until a successful response shows that more pages remain.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The list is cleared before the request so the fresh first page replaces the old
				// rows rather than being appended to them.
				mSourceList.clear();
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; if the request fails, onRequestFailed
				// moves it back.
				cpage = cpage + 1;
				requestData();
			}
		});
	}

	/**
	 * 返回上一页
	 */
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	private void requestData() {
		// url and msgWhat are set before the thread starts, so getBeanProperty parses the reply as
		// a MySystemListBean.
		url = "m=msg&a=system";
		msgWhat = Constans.mySystemListMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("p", cpage + ""));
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

	/**
	 * Both indicators are stopped whichever action started the request. cpage is stepped back but
	 * never below 1, so a failed load of page 3 leaves cpage at 2 and the next load-more asks for
	 * page 3 again.
	 */
	private void onRequestFailed() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		if (cpage > 1)
			cpage = cpage - 1;
	}

	/**
	 * This Handler is created on the main thread, so list and view updates made in handleMessage
	 * run on the UI thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case Constans.mySystemListMsgWhat:
				MySystemListBean bean = (MySystemListBean) msg.obj;
				if (bean != null) {
					// 如果成功
					if (Integer.valueOf(bean.code).intValue() == 1) {
						List<String> imgurls = new ArrayList<String>();
						for (int i = 0; i < bean.getList().size(); i++) {
							MySystemListBean.MySystemListItemBean itemBean = bean.getList().get(i);
							mSourceList.add(itemBean);
						}
						adapter.notifyDataSetChanged();
						requestImagesData(imgurls);

						xlistview.stopLoadMore();
						xlistview.stopRefresh();
						// The refresh time is formatted as year-month-day hours:minutes with a
						// Chinese locale.
						Date date = new Date();
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm", Locale.CHINESE);
						String fdate = format.format(date);
						xlistview.setRefreshTime(fdate);

						// When page_count is 0, or cpage has reached page_count, load-more is
						// turned off. For example, with page_count 3, cpage 2 keeps it on and
						// cpage 3 turns it off.
						if (bean.getPage_count() == 0
								|| cpage == bean.getPage_count()) {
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
			// 806 is the message code passed to ImageThread, so this case only redraws the rows.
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
		// A null body yields a null bean, which the handler reports as a network error.
		if (json == null)
			return null;
		else
			return msgWhat != Constans.mySystemListMsgWhat ? BaseBean.parseBaseBean(json)
					: MySystemListBean.parseMySystemListBean(json);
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
