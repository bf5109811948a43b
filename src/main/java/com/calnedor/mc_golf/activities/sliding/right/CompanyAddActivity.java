/*
 * Lets the user look up companies and follow one. Typing send in the search box, tapping the
 * search button and pulling to refresh all empty the list, reset cpage to 1 and call requestData,
 * while load more only raises cpage; onCreate also starts the first search. A search reply (0x278)
 * is appended to sourceList, which the adapter shares, and then an image thread fetches that
 * page's logos and signals 0x323 so the rows redraw. A row's follow button calls addCompanyAction,
 * and its reply (0x270) is shown in a dialog.
 */
package com.calnedor.mc_golf.activities.sliding.right;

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

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompanyTeamAllListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Searches companies page by page and lets the user follow one; search and follow share one
 * handler, and search replies use their own parser.
 */
public class CompanyAddActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private Context context;
	private MyProgressDialog mProgress;

	private XListView xlistview;
	private CompanyAllListAdapter adapter;

	/**
	 * The same list object is handed to the adapter, so rows appear only after items are added
	 * here and notifyDataSetChanged is called.
	 */
	private List<CompanyTeamAllListBean.CompanyAllItemBean> sourceList;
	/**
	 * Holds the logo URLs of the latest page only; it is cleared on each successful reply and
	 * passed to the image thread as a copy.
	 */
	private List<String> mImageList;
	private EditText mSearchET;

	private static String url;
	private BaseThread baseThread;
	/**
	 * Static and set only by the follow request, whose reply getBeanProperty parses; the search
	 * request keeps its code local and parses with its own listener.
	 */
	private static int msgWhat;
	private Button searchBtn;

	/**
	 * Page number sent as p; it starts at 1 and every new search or refresh sets it back to 1.
	 */
	private int cpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_team_add);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) this.findViewById(R.id.teamAddNavLayout);
		mNavLayout.setNavTitle("搜索企业");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		sourceList = new ArrayList<CompanyTeamAllListBean.CompanyAllItemBean>();
		mImageList = new ArrayList<String>();

		mSearchET = (EditText) this.findViewById(R.id.teamAddSearchET);

		mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// Clearing and notifying before the request empties the visible list at once,
					// so a new search never shows rows mixed with the old results.
					sourceList.clear();
					adapter.notifyDataSetChanged();
					cpage = 1;
					requestData();
					return true;
				}
				return false;
			}
		});
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sourceList.clear();
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}
		});

		xlistview = (XListView) this.findViewById(R.id.teamAddListView);
		adapter = new CompanyAllListAdapter(context, sourceList, this);
		xlistview.setAdapter(adapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				sourceList.clear();
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				// Raised before the request; if that page fails, the handler steps it back so the
				// next load more asks for the same page again.
				cpage = cpage + 1;
				requestData();
			}
		});
		requestData();
	}

	private void requestData() {
		url = "m=com&a=search";
		int msgWhat = 0x278;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("p", cpage + ""));
		// The words parameter is added only when the trimmed box is non-empty, so a blank box
		// sends just mid and p.
		if (mSearchET.getText().toString().trim().length() > 0)
			params.add(new BasicNameValuePair("words", mSearchET.getText()
					.toString().trim()));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		// Search replies are parsed by this listener rather than the activity's getBeanProperty,
		// so they always become a CompanyTeamAllListBean.
		baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {

			@Override
			public BaseBean getBeanProperty(String result) {
				return CompanyTeamAllListBean.parseCompanyTeamAllListBean(result);
			}
		});
		baseThread.start();
	}

	private void requestImagesData() {
		// Copying keeps the thread's list apart from mImageList, which the next page reply clears;
		// the thread posts 0x323 back to mHandler.
		ImageThread imageThread = new ImageThread(new ArrayList<String>(mImageList), mHandler, 0x323);
		imageThread.start();
	}

	@Override
	public void handleLeftNavBtn() {
		this.finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {

	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message, including the image thread's 0x323, dismisses the progress dialog.
			if (mProgress != null)
				mProgress.dismiss();

			switch (msg.what) {
				case 0x323:
					adapter.notifyDataSetChanged();
					break;
				case 0x278: {
					CompanyTeamAllListBean mBean = (CompanyTeamAllListBean) msg.obj;
					if (mBean != null) {
						if (Integer.valueOf(mBean.code) == 1) {
							// Only the new page's logos are kept here, while the rows themselves
							// accumulate in sourceList across pages.
							mImageList.clear();
							for (int i = 0; i < mBean.getList().size(); i++) {

								CompanyTeamAllListBean.CompanyAllItemBean ibean = mBean.getList().get(i);
								mImageList.add(ibean.getLogo());

								sourceList.add(ibean);
							}
							adapter.notifyDataSetChanged();

							requestImagesData();

							xlistview.stopLoadMore();
							xlistview.stopRefresh();

							Date nowDate = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
							String time = sdf.format(nowDate);
							xlistview.setRefreshTime(time);

							// Load more stays on only while pages remain: with page_count 3, cpage
							// 2 enables it and cpage 3 disables it, and a page_count of 0 disables
							// it too.
							if (mBean.getPage_count() == 0
									|| cpage == mBean.getPage_count())
								xlistview.setPullLoadEnable(false);
							else
								xlistview.setPullLoadEnable(true);
						} else {
							xlistview.stopLoadMore();
							xlistview.stopRefresh();
							// Undoes the rise from onLoadMore: a failed page 2 puts cpage back to
							// 1, so the next load more asks for 2 again; page 1 is never lowered.
							if (cpage > 1)
								cpage = cpage - 1;
							CustomView.showDialog(mBean.msg, context);
						}
					} else {
						xlistview.stopLoadMore();
						xlistview.stopRefresh();
						if (cpage > 1)
							cpage = cpage - 1;
						CustomView.showDialog("您的网络不给力！", context);
					}
				}
					break;
				case 0x270: {
					BaseBean mBean = (BaseBean) msg.obj;
					if (mBean != null) {
						if (Integer.valueOf(mBean.code) == 1) {
							CustomView.showDialog(mBean.msg, context);
						} else {
							CustomView.showDialog(mBean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
				}
					break;

				default:
					break;
			}
		}
	};

	@Override
	public BaseBean getBeanProperty(String result) {
		// Only the follow request parses here, so msgWhat holds its code.
		switch (msgWhat) {
			case 0x270:
				return BaseBean.parseBaseBean(result);
			case 0x278:
				return CompanyTeamAllListBean.parseCompanyTeamAllListBean(result);
		}
		return BaseBean.parseBaseBean(result);
	}

	/**
	 * Called by the adapter's row button with the company id. It sets the static msgWhat before
	 * naming this activity as the parser, so getBeanProperty reads the reply as a plain BaseBean
	 * and the handler receives it under 0x270.
	 */
	public void addCompanyAction(String id) {
		url = "m=com&a=concern";// 关注
		msgWhat = 0x270;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("com_id", id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
}
