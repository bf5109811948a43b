/*
 * Shows a paged, searchable list of teams and lets the user ask to join one. requestData and
 * addTeamAction each start a BaseThread with a request code (609 for search, 610 for join) and a
 * parser bound to that code. Results arrive as messages on mHandler, which appends search rows,
 * updates paging and starts an ImageThread whose 803 message redraws the list. sourceList is the
 * same list object the adapter reads, so every change to it is followed by notifyDataSetChanged.
 * The adapter calls back into addTeamAction when a join reason is submitted.
 */
package com.calnedor.mc_golf.sliding.right;

import android.annotation.SuppressLint;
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
import com.calnedor.mc_golf.bean.TeamAllListBean;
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

/** 加入绿荫队： */
public class TeamAddActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private XListView xlistview;
	private Button searchBtn;
	private EditText mSearchET;
	private TeamAllListAdapter adapter;
	/**
	 * The same list object is handed to TeamAllListAdapter, so rows added or cleared here appear
	 * once the adapter is notified.
	 */
	private List<TeamAllListBean.TeamAllItemBean> sourceList;
	private Context context;
	private MyProgressDialog mProgress;
	/**
	 * Page being requested, starting at 1: search and refresh reset it, load-more raises it, and a
	 * failed load steps it back.
	 */
	private int cpage = 1;
	private BaseThread baseThread;
	/**
	 * Static and shared by both requests here. Each request gives its thread a parser for its own
	 * msgWhat, so a response is parsed for the request that started it.
	 */
	private static String url;
	private static int msgWhat;
	/**
	 * Logo addresses of only the most recently received page, refilled on each successful search
	 * response.
	 */
	private List<String> mImageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_add);

		context = this;
		mProgress = new MyProgressDialog(this);

		prepareView();
	}

	@SuppressWarnings("unused")
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.teamAddNavLayout);
		mNavLayout.setNavTitle("加球队");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		sourceList = new ArrayList<TeamAllListBean.TeamAllItemBean>();
		mImageList = new ArrayList<String>();

		mSearchET = (EditText) findViewById(R.id.teamAddSearchET);
		mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME send action starts a search; returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) { // 修改回车键功能
					// Old rows are cleared and the adapter told before page 1 is requested, so
					// results from an earlier search are not mixed with the new ones.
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
		adapter = new TeamAllListAdapter(context, sourceList, this);
		xlistview.setAdapter(adapter);
		// Load-more stays off until a search response reports that more pages exist.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() { // 刷新
				sourceList.clear();
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}

			@Override
			public void onLoadMore() { // 加载更多
				// The page is raised before the request; if the request fails, stopPullOnFailure
				// lowers it again.
				cpage += 1;
				requestData();
			}
		});

		// Loads the first page with no search words when the screen opens.
		requestData();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		url = "m=team&a=search";
		msgWhat = 609;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("p", cpage + ""));
		// The words parameter is sent only when the trimmed text is non-empty, so an empty or
		// all-space box lists teams without a filter.
		if (mSearchET.getText().toString().trim().length() > 0) {
			pairsList.add(new BasicNameValuePair("words", mSearchET.getText()
					.toString().trim()));
		}
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	@SuppressLint("SimpleDateFormat")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgress != null) {
				mProgress.dismiss();
			}

			switch (msg.what) {
			case 609:
				TeamAllListBean bean = (TeamAllListBean) msg.obj;
				if (bean != null) {
					// bean.code is parsed as an integer: 1 takes the success path, and any other
					// number shows the server's message instead.
					if (Integer.valueOf(bean.code) == 1) {
						// mImageList is reset here while sourceList keeps growing, so images are
						// requested only for the page just received.
						mImageList.clear();
						for (int i = 0; i < bean.getList().size(); i++) {
							TeamAllListBean.TeamAllItemBean itemBean = (TeamAllListBean.TeamAllItemBean) bean
									.getList().get(i);
							mImageList.add(itemBean.getLogo());
							sourceList.add(itemBean);
						}

						adapter.notifyDataSetChanged();

						requestImagesData();

						xlistview.stopLoadMore();
						xlistview.stopRefresh();

						Date now = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm", Locale.CHINESE);
						String str = sdf.format(now);

						xlistview.setRefreshTime(str);
						// Load-more is turned off when there are no pages or the last page has
						// arrived; with page_count 3, cpage 2 keeps it on and cpage 3 turns it
						// off.
						if (bean.getPage_count() == 0
								|| cpage == bean.getPage_count()) {
							xlistview.setPullLoadEnable(false);
						} else {
							xlistview.setPullLoadEnable(true);
						}
					} else {
						stopPullOnFailure();
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					stopPullOnFailure();
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			// Join result: success and failure both show the server's message in a dialog, and the
			// list is not reloaded.
			case 610:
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
				break;
			// Sent by the ImageThread from requestImagesData; redrawing makes getView ask
			// ImageLoader again for each row's logo.
			case 803:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Ends both pull indicators and undoes the page increment, so after a failed page 3 the next
	 * load-more asks for page 3 again; page 1 is never lowered.
	 */
	private void stopPullOnFailure() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		if (cpage > 1) {
			cpage--;
		}
	}

	/**
	 * 请求图片
	 */
	private void requestImagesData() {
		// Passes a copy, so clearing mImageList for a later page leaves the list given to this
		// thread unchanged.
		ImageThread thread = new ImageThread(new ArrayList<String>(mImageList), mHandler, 803);
		thread.start();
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

	@Override
	public BaseBean getBeanProperty(String response) {
		// Reads the static msgWhat at call time, so it reflects the most recent request rather
		// than the one whose response is being parsed.
		return parseBean(msgWhat, response);
	}

	/**
	 * 609 responses are parsed as a team list; every other code, including 610, uses the plain
	 * BaseBean parser.
	 */
	private BaseBean parseBean(int what, String response) {
		BaseBean bean = null;
		switch (what) {
		case 609:
			bean = TeamAllListBean.parseTeamAllListBean(response);
			break;
		default:
			bean = BaseBean.parseBaseBean(response);
			break;
		}
		return bean;
	}

	/**
	 * The code is captured as a final parameter, so this parser keeps the value from when the
	 * request started even if msgWhat changes later.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String response) {
				return parseBean(what, response);
			}
		};
	}

	/**
	 * 加球队
	 * 
	 * @param team_id
	 * @param reason
	 */
	public void addTeamAction(String team_id, String reason) {
		// The team id and reason come from the adapter's popup submit callback.
		url = "m=team&a=join";
		msgWhat = 610;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("team_id", team_id));
		pairsList.add(new BasicNameValuePair("reason", reason));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
}
