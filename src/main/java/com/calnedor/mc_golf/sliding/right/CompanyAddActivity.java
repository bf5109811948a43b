/*
 * Lets the user search a paged company list from the server and follow a company from it. The
 * search button, the IME send action and pull-to-refresh each clear the list, reset cpage to 1 and
 * call requestData, while load-more only advances cpage. Each reply reaches mHandler as message
 * 632, which appends the page to sourceList (shared with CompanyAllListAdapter), starts an
 * ImageThread for that page's logos and decides whether more pages can be loaded. The adapter's
 * add button calls addCompanyAction, whose reply arrives as 624 after getBeanProperty parses it
 * through the static msgWhat.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompanyTeamAllListBean;
import com.calnedor.mc_golf.bean.CompanyTeamAllListBean.CompanyAllItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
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

public class CompanyAddActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener {
	private EditText mSearchET;
	private Button searchBtn;
	private XListView xlistview;
	private CompanyAllListAdapter adapter;
	/**
	 * Same list instance the adapter reads; it grows page by page and is cleared only when a new
	 * search or refresh starts.
	 */
	private List<CompanyAllItemBean> sourceList;
	private Context context;
	private MyProgressDialog mProgress;
	/**
	 * Set only by the follow request, whose reply getBeanProperty parses; the search request
	 * keeps its code local and parses with its own listener.
	 */
	private static int msgWhat;
	private static String url;
	private BaseThread baseThread;
	private List<String> mImageList;
	/**
	 * 1-based page number sent as "p"; incremented before a load-more request and rolled back if
	 * that request fails.
	 */
	private int cpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_add);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.teamAddNavLayout);
		mNavLayout.setNavTitle("搜索企业");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		sourceList = new ArrayList<CompanyTeamAllListBean.CompanyAllItemBean>();
		mImageList = new ArrayList<String>();
		mSearchET = (EditText)findViewById(R.id.teamAddSearchET);
		mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Only the send action starts a new search; returning false for any other action
				// leaves the event to the editor's default handling.
				if (arg1 == EditorInfo.IME_ACTION_SEND) {
					sourceList.clear();
					adapter.notifyDataSetChanged();
					cpage = 1;
					requestData();
				} else {
					return false;
				}
				return true;
			}
			
		});
		searchBtn = (Button)findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				sourceList.clear();
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}
			
		});
		xlistview = (XListView)findViewById(R.id.teamAddListView);
		adapter = new CompanyAllListAdapter(context,sourceList,this);
		xlistview.setAdapter(adapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				sourceList.clear();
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
		// The first request runs with an empty search field, so no "words" parameter is sent.
		requestData();
	}
	
	private void requestData() {
		url = "m=com&a=search";
		int msgWhat = 632;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("p",cpage+""));
		// The trimmed text is sent as "words" only when it is non-empty, so a blank field asks for
		// the unfiltered list.
		if (mSearchET.getText().toString().trim().length()>0) {
			pairsList.add(new BasicNameValuePair("words", mSearchET.getText()
					.toString().trim()));
		}
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String jsonString) {
				return CompanyTeamAllListBean.parseCompanyTeamAllListBean(jsonString);
			}
		});
		baseThread.start();
	}
	
	/** 请求所有企业列表logo的图片 */
	private void requestImagesData() {
		// The list is copied so that clearing mImageList on the next 632 reply does not change
		// what this thread works on.
		ImageThread thread = new ImageThread(new ArrayList<String>(mImageList), mHandler,
				803);
		thread.start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so every message, 803 included, closes the progress dialog.
			if (mProgress != null) {
				mProgress.dismiss();
			}
			CompanyTeamAllListBean bean;
			BaseBean baseBean;
			switch (msg.what) {
			case 624:
				baseBean = (BaseBean)msg.obj;
				if (baseBean != null) {
					// Success and failure both show the server's msg text; only a null bean gets
					// the generic network message.
					if (Integer.valueOf(baseBean.code) == 1) {
						CustomView.showDialog(baseBean.msg,context);
					} else {
						CustomView.showDialog(baseBean.msg,context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",context);
				}
				break;
			case 632:
				bean = (CompanyTeamAllListBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						mImageList.clear();
						for (int i = 0; i < bean.getList().size(); i++) {
							CompanyAllItemBean itemBean = bean.getList().get(i);
							mImageList.add(itemBean.getLogo());
							// Items are appended, not replaced, so page 2 lands below page 1; the
							// list was cleared earlier only when a fresh search started.
							sourceList.add(itemBean);
						}
						adapter.notifyDataSetChanged();
						requestImagesData();
						xlistview.stopLoadMore();
						xlistview.stopRefresh();
						//刷新成功，设置刷新时间 
						Date date = new Date(); 
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINESE); 
						String dateStr = sdf.format(date);
						xlistview.setRefreshTime(dateStr);
						
						// Load-more is turned off when the server reports no pages or this is the
						// last one: with page_count 3, cpage 3 disables it and cpage 2 enables it.
						if (bean.getPage_count()==0 || cpage==bean.getPage_count()) {
							xlistview.setPullLoadEnable(false);
						} else {
							xlistview.setPullLoadEnable(true);
						}
					} else {
						xlistview.stopLoadMore();
						xlistview.stopRefresh();
						// Undoes the load-more increment so the next pull asks for the same page
						// again: a failed page 2 sets cpage back to 1, and the next onLoadMore
						// requests 2.
						if (cpage > 1)
							cpage--;
						CustomView.showDialog(bean.msg,context);
					}
				} else {
					xlistview.stopLoadMore();
					xlistview.stopRefresh();
					if (cpage > 1)
						cpage--;
					CustomView.showDialog("您的网络不给力！",context);
				}
				break;
			case 803:
				// Redraws the rows so that getView asks ImageLoader for each logo again.
				adapter.notifyDataSetChanged();
				break;
			}
		}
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
	
	@Override
	public BaseBean getBeanProperty(String jsonString) {
		BaseBean bean;
		// Reads the static msgWhat; the 624 set by addCompanyAction falls to the default and is
		// parsed as a plain BaseBean.
		switch (msgWhat) {
		case 632:
			bean = CompanyTeamAllListBean.parseCompanyTeamAllListBean(jsonString);
			break;
		default:
			bean = BaseBean.parseBaseBean(jsonString);
		}
		return bean;
	}
	
	/**
	 * Called by CompanyAllListAdapter with the tapped item's id; sends mid and com_id, and passing
	 * this as listener routes parsing through getBeanProperty, which relies on msgWhat being 624.
	 */
	public void addCompanyAction(String id){
		url = "m=com&a=concern";
		msgWhat = 624;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("com_id", id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
}
