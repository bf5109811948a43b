/*
 * Shows a paged, searchable list of teams and lets the user ask to join one. requestData and
 * addTeamAction each start a BaseThread with the shared mHandler, the progress dialog and a what
 * code; the thread's bean listener parses the JSON by that code, and mHandler receives the result
 * on the main thread. List results are appended to sourceList, which TeamAllListAdapter shares by
 * reference. ImageThread then fetches that page's logos and posts 803 so the list redraws. Search,
 * pull-to-refresh and load-more all work through cpage, and a failed request steps it back.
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
import com.calnedor.mc_golf.bean.TeamAllListBean;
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

import org.apache.http.message.BasicNameValuePair;

public class TeamAddActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
	// 请求url
	private static String url;
	// 显示等待进度条
	private MyProgressDialog mProgress;
	// 上下文
	private Context context;
	// 发送信息
	private BaseThread baseThread;

	// 当前页码
	private int cpage = 1;

	private TeamAllListAdapter adapter;
	/**
	 * This is the same list object the adapter reads, so appending here and calling
	 * notifyDataSetChanged shows the new rows. It is assigned once and afterwards only cleared.
	 */
	private List<TeamAllListBean.TeamAllItemBean> sourceList;
	/**
	 * Logo URLs of the page received most recently; it is cleared before each page is added.
	 */
	private List<String> mImageList;
	private XListView xlistview;

	private EditText mSearchET;

	private Button searchBtn;

	/**
	 * What code of the last request started; getBeanProperty parses by it, while threads built in
	 * this class get beanListener, which fixes the code per request.
	 */
	private static int msgWhat;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message, including the image refresh 803, closes the progress dialog first.
			if (mProgress != null) {
				mProgress.dismiss();
			}

			TeamAllListBean teamBean;
			BaseBean addBean;
			switch (msg.what) {

			case Constans.teamAllListMsgWhat:
				teamBean = (TeamAllListBean) msg.obj;
				if (teamBean != null) {
					if (Integer.valueOf(teamBean.code) == 1) {
						// 获取数据成功
						mImageList.clear();
						// Appends rather than replaces, so load-more pages accumulate; search and
						// refresh clear sourceList before they request.
						for (int i = 0; i < teamBean.getList().size(); i++) {
							TeamAllListBean.TeamAllItemBean bean = teamBean.getList().get(i);
							mImageList.add(bean.getLogo());
							sourceList.add(bean);
						}
						// 更新数据
						adapter.notifyDataSetChanged();
						// Only the logos of the page just received are fetched.
						requestImagesData();

						// 请求结束,重置状态
						xlistview.stopLoadMore();
						xlistview.stopRefresh();
						// 更新了数据,设置刷新时间
						Date curDate = new Date(System.currentTimeMillis());
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm", Locale.CHINESE);
						String dateStr = format.format(curDate);
						xlistview.setRefreshTime(dateStr);

						// A page_count of 0 means there are no results, and reaching the last page
						// turns load-more off. With page_count 3, cpage 2 keeps it on and cpage 3
						// turns it off.
						if (teamBean.getPage_count() == 0
								|| cpage == teamBean.getPage_count()) {
							xlistview.setPullLoadEnable(false);
						} else {
							xlistview.setPullLoadEnable(true);
						}
					} else {
						stopPullOnFailure();
						CustomView.showDialog(teamBean.msg, context);
					}
				} else {
					stopPullOnFailure();
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			// Posted by the ImageThread from requestImagesData; redrawing makes getView ask
			// ImageLoader for each logo again.
			case 803:
				adapter.notifyDataSetChanged();
				break;
			case Constans.teamAddListMsgWhat:
				addBean = (BaseBean) msg.obj;
				// The server message is shown whether the join succeeded or not; a null bean is
				// reported as a network failure.
				if (addBean != null) {
					if (Integer.valueOf(addBean.code) == 1) {
						CustomView.showDialog(addBean.msg, context);
					} else {
						CustomView.showDialog(addBean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		setContentView(R.layout.activity_team_add);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	/**
	 * 初始化所有布局
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.teamAddNavLayout);
		mNavLayout.setNavTitle("加球队");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		/*
		 * 初始化xlistView
		 */
		sourceList = new ArrayList<TeamAllListBean.TeamAllItemBean>();
		mImageList = new ArrayList<String>();

		mSearchET = (EditText) findViewById(R.id.teamAddSearchET);
		// IME_ACTION_SEND from the keyboard starts the same fresh search as searchBtn; other
		// actions return false and fall to default handling.
		mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// 搜索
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
		xlistview = (XListView) findViewById(R.id.teamAddListView);
		// The activity is passed so the adapter can anchor its popup here and call addTeamAction.
		adapter = new TeamAllListAdapter(context, sourceList,this);
		xlistview.setAdapter(adapter);
		// Load-more stays off until a received page reports that more pages exist.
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
				// If this request fails, stopPullOnFailure undoes the raised page.
				cpage = cpage + 1;
				requestData();
			}
		});

		// 请求数据
		requestData();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		url = "m=team&a=search";
		msgWhat = Constans.teamAllListMsgWhat;
		List params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("p", cpage + ""));
		// The words filter is added only for non-blank text after trimming, so an empty box sends
		// no filter.
		if (mSearchET.getText().toString().trim().length() > 0) {
			params.add(new BasicNameValuePair("words", mSearchET
					.getText().toString().trim()));
		}
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		// beanListener captures this request's what code, so the parser chosen stays matched to
		// the request even if msgWhat is overwritten later.
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	private void stopPullOnFailure() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		// Steps back the page that a failed load-more raised, so the next load-more asks for the
		// same page again; page 1 is left as is. If going from 2 to 3 fails, cpage returns to 2.
		if (cpage > 1)
			cpage = cpage - 1;
	}

	/**
	 * 请求图片
	 */
	private void requestImagesData() {
		// Passes a copy, so clearing mImageList for the next page does not change the list this
		// thread works on.
		ImageThread thread = new ImageThread(new ArrayList<String>(mImageList), mHandler,
				803);
		thread.start();
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// Parses by the shared msgWhat; requests started in this class use beanListener instead.
		return parseBean(msgWhat, json);
	}

	private BaseBean parseBean(int what, String json) {
		// List searches produce a TeamAllListBean with page data; any other code, such as the
		// join, needs only code and msg.
		if (what == Constans.teamAllListMsgWhat) {
			return TeamAllListBean.parseTeamAllListBean(json);
		} else {
			return BaseBean.parseBaseBean(json);
		}

	}

	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(what, json);
			}
		};
	}

	/**
	 * Called by TeamAllListAdapter after the join popup is submitted. It sends the member id, the
	 * team id and the typed reason, and the reply arrives as teamAddListMsgWhat. The list is not
	 * reloaded, so row status stays as shown until a refresh.
	 */
	public void addTeamAction(String team_id,String contents){
		url = "m=team&a=join";
		msgWhat = Constans.teamAddListMsgWhat;
		List params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("team_id", team_id));
		params.add(new BasicNameValuePair("reason", contents));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
}
