/*
 * Shows a news feed split into three tabs: international, domestic and local. Each tab is a
 * pull-to-refresh list inside a ViewPager, filled page by page. requestData sends cate_id (the tab
 * type) and p (that tab's next page) on a BaseThread, and getBeanProperty turns the raw reply into
 * a ConsultListBean. mHandler then appends the rows to that tab's list, advances its page and
 * starts an ImageThread, whose finish message redraws a list. mNewsType holds the shown tab and
 * most helpers act on it, so the handler switches it to the replying tab while it works.
 * onCreate's initDatas must run before onCreateView, whose resetDatas wraps the lists in adapters.
 */
package com.calnedor.mc_golf.activities.consult;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ConsultListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ConsultFM extends Fragment implements NavigationLayout.NavButtonClickListener,
		XListView.IXListViewListener, BaseThread.ThreadBeanListener {
	/**
	 * Each TYPE value is used three ways: as the cate_id sent to the server, as the index into
	 * mLoading, and as the ViewPager position plus one.
	 */
	private static final int TYPE_INTERNATION = 1;
	private static final int TYPE_INLAND = 2; // 国内
	private static final int TYPE_LOCAL = 3; // 本地
	/**
	 * Static counter that initDatas resets in onCreate and onActivityCreated increments, so only
	 * the first onActivityCreated after an onCreate triggers the opening fetch.
	 */
	private static int index = 0;
	private static String url;
	/**
	 * 100 plus the TYPE_ value (101 to 103), so mHandler files each reply under the tab that asked.
	 */
	private static int msgWhat;
	/**
	 * The tab on screen; stopLoading, onLoad, setLoadProperty, resetTypeBtns and the item click
	 * all pick their list by this value.
	 */
	private int mNewsType;
	/**
	 * Next page to request for each tab, starting at 1; setLoadProperty advances it after each
	 * successful reply and onRefresh puts it back to 1.
	 */
	private int mPageNo1;
	private int mPageNo2;
	private int mPageNo3;
	/**
	 * Per TYPE_ value: a request for that tab has not been answered yet.
	 */
	private boolean[] mLoading = new boolean[4];
	private NavigationLayout mNavLayout;
	private Button mInternationIB;
	private Button mInlandIB;
	private Button mLocalIB;
	private ViewPager mViewPager;
	private List<View> mViews;
	private XListView mXListView1;
	private XListView mXListView2;
	private XListView mXListView3;
	/**
	 * Row maps per tab, keyed id, title, catid, logo, content, addtime, from and views. The
	 * adapters read these same lists, so they are only cleared or appended to, never reassigned.
	 */
	private List<Map<String, Object>> mSourceList1;
	private List<Map<String, Object>> mSourceList2;
	private List<Map<String, Object>> mSourceList3;
	private MyPageAdapter pageAdapter;
	private ConsultAdapter adapter1;
	private ConsultAdapter adapter2;
	private ConsultAdapter adapter3;
	private List<String> mImageList;
	private MyProgressDialog mProgress;
	private View view;
	private BaseThread baseThread;

	/**
	 * The pages are the three prebuilt list views, and each view is returned as its own key
	 * object, which is why isViewFromObject compares by identity.
	 */
	private class MyPageAdapter extends PagerAdapter {
		private List<View> mXListViews;

		public MyPageAdapter(List<View> views) {
			mXListViews = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mXListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mXListViews.get(position), 0);
			return mXListViews.get(position);
		}

		@Override
		public int getCount() {
			return mXListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		index++;
		if (index == 1) {
			requestData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDatas();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_consult, null);

		mNavLayout = (NavigationLayout) view
				.findViewById(R.id.consultNewsNavLayout);

		mNavLayout.setNavTitle("资讯");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_menu);
		mNavLayout.setRightNavBtn(R.drawable.nav_user);
		mNavLayout.setNavButtonClickListener(this);

		mInternationIB = (Button) view
				.findViewById(R.id.consultNewsInternationIB);
		mInlandIB = (Button) view.findViewById(R.id.consultNewsInlandIB);
		mLocalIB = (Button) view.findViewById(R.id.consultNewsLocalIB);

		mInternationIB.setOnClickListener(new ClickListener());
		mInlandIB.setOnClickListener(new ClickListener());
		mLocalIB.setOnClickListener(new ClickListener());

		mViewPager = (ViewPager) view.findViewById(R.id.consultNewsViewPager);
		// One layout params object is shared by all three lists.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mViews = new ArrayList<View>();
		mXListView1 = new XListView(getActivity());
		mXListView1.setDivider(null);
		mXListView1.setLayoutParams(params);
		mXListView1.setPullRefreshEnable(true);
		mXListView1.setPullLoadEnable(false);
		mXListView1.setXListViewListener(this);
		mXListView1.setOnItemClickListener(new ItemClickListener());
		mViews.add(mXListView1);

		mXListView2 = new XListView(getActivity());
		mXListView2.setDivider(null);
		mXListView2.setLayoutParams(params);
		mXListView2.setPullRefreshEnable(true);
		mXListView2.setPullLoadEnable(false);
		mXListView2.setXListViewListener(this);
		mXListView2.setOnItemClickListener(new ItemClickListener());
		mViews.add(mXListView2);

		mXListView3 = new XListView(getActivity());
		mXListView3.setDivider(null);
		mXListView3.setLayoutParams(params);
		mXListView3.setPullRefreshEnable(true);
		mXListView3.setPullLoadEnable(false);
		mXListView3.setXListViewListener(this);
		mXListView3.setOnItemClickListener(new ItemClickListener());
		mViews.add(mXListView3);

		pageAdapter = new MyPageAdapter(mViews);
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mViewPager.requestDisallowInterceptTouchEvent(true);

		// Runs after the three lists exist, because it sets their adapters.
		resetDatas();

		return view;
	}

	private void initDatas() {
		index = 0;
		mPageNo1 = 1;
		mPageNo2 = 1;
		mPageNo3 = 1;
		mNewsType = TYPE_INTERNATION;
		mImageList = new ArrayList<String>();
		mSourceList1 = new ArrayList<Map<String, Object>>();
		mSourceList2 = new ArrayList<Map<String, Object>>();
		mSourceList3 = new ArrayList<Map<String, Object>>();
	}

	/**
	 * Adapters and the progress dialog are created only once, so when onCreateView runs again the
	 * new list views get the same adapters and lists and keep the rows already loaded.
	 */
	private void resetDatas() {
		resetTypeBtns();
		if (adapter1 == null) {
			adapter1 = new ConsultAdapter(getActivity(), mSourceList1);
		}
		mXListView1.setAdapter(adapter1);
		if (adapter2 == null) {
			adapter2 = new ConsultAdapter(getActivity(), mSourceList2);
		}
		mXListView2.setAdapter(adapter2);
		if (adapter3 == null) {
			adapter3 = new ConsultAdapter(getActivity(), mSourceList3);
		}
		mXListView3.setAdapter(adapter3);
		if (mProgress == null) {
			mProgress = new MyProgressDialog(getActivity());
		}
	}

	/**
	 * Gives the button for mNewsType the active background with white text and the other two the
	 * plain background with black text; any other value leaves the buttons as they are.
	 */
	private void resetTypeBtns() {
		switch (mNewsType) {
		case TYPE_INTERNATION:
			mInternationIB.setBackgroundResource(R.drawable.submenu_left_active);
			mInternationIB.setTextColor(getResources().getColor(R.color.white));
			mInlandIB
					.setBackgroundResource(R.drawable.submenu_center_background);
			mInlandIB.setTextColor(getResources().getColor(R.color.black));
			mLocalIB.setBackgroundResource(R.drawable.submenu_right_background);
			mLocalIB.setTextColor(getResources().getColor(R.color.black));
			break;
		case TYPE_INLAND:
			mInternationIB
					.setBackgroundResource(R.drawable.submenu_left_background);
			mInternationIB.setTextColor(getResources().getColor(R.color.black));
			mInlandIB.setBackgroundResource(R.drawable.submenu_center_active);
			mInlandIB.setTextColor(getResources().getColor(R.color.white));
			mLocalIB.setBackgroundResource(R.drawable.submenu_right_background);
			mLocalIB.setTextColor(getResources().getColor(R.color.black));
			break;
		case TYPE_LOCAL:
			mInternationIB
					.setBackgroundResource(R.drawable.submenu_left_background);
			mInternationIB.setTextColor(getResources().getColor(R.color.black));
			mInlandIB
					.setBackgroundResource(R.drawable.submenu_center_background);
			mInlandIB.setTextColor(getResources().getColor(R.color.black));
			mLocalIB.setBackgroundResource(R.drawable.submenu_right_active);
			mLocalIB.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	/**
	 * Example: on the local tab with mPageNo3 at 2, it sends cate_id=3 and p=2 and tags the reply
	 * 103. mLoading for that tab is set here and cleared when the handler gets the reply.
	 */
	private void requestData() {
		url = "m=news&a=index";
		msgWhat = 100 + mNewsType;
		mLoading[mNewsType] = true;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cate_id", String.valueOf(mNewsType)));
		switch (mNewsType) {
		case TYPE_INTERNATION:
			params.add(new BasicNameValuePair("p", String.valueOf(mPageNo1)));
			break;
		case TYPE_INLAND:
			params.add(new BasicNameValuePair("p", String.valueOf(mPageNo2)));
			break;
		case TYPE_LOCAL:
			params.add(new BasicNameValuePair("p", String.valueOf(mPageNo3)));
			break;
		}
		// The progress dialog is handed to the thread, and the handler dismisses it on every
		// message it receives.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * When the thread finishes it posts Constans.newsListImageWhat to mHandler, which redraws a
	 * list so the loaded logos appear.
	 */
	private void requestImagesData(List<String> images) {
		new ImageThread(images, mHandler, Constans.newsListImageWhat).start();
	}

	/**
	 * Runs on the main thread. Replies 101 to 103 carry a ConsultListBean, or null when there was
	 * no usable reply; the image message only triggers a redraw.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("rawtypes")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();

			switch (msg.what) {
			case 101:
			case 102:
			case 103:
				// The reply is handled for the tab that asked for it, not the one shown now.
				int shownType = mNewsType;
				mNewsType = msg.what - 100;
				mLoading[mNewsType] = false;
				ConsultListBean consultListBean = (ConsultListBean) msg.obj;
				if (consultListBean != null) {
					// A code of 1 means success; only then are page_count and the item list read.
					if (Integer.valueOf(consultListBean.code) == 1) {
						int pageNo = Integer.valueOf(consultListBean
								.getPage_count());
						// Only moves the page counter and the load-more switch for the replying
						// tab, so it can run before the rows are appended.
						setLoadProperty(pageNo);
						List<String> images = new ArrayList<String>();
						for (int i = 0; i < consultListBean.getList().size(); i++) {
							ConsultListBean.ConsultItemBean newsItemBean = consultListBean
									.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", newsItemBean.getId());
							map.put("title", newsItemBean.getTopic());
							map.put("catid", newsItemBean.getCate_id());
							map.put("logo", newsItemBean.getDefaultpic());
							map.put("content", newsItemBean.getContents());
							map.put("addtime", newsItemBean.getDateline());
							map.put("from", newsItemBean.getIs_from());
							map.put("views", newsItemBean.getViews());
							images.add(newsItemBean.getDefaultpic());

							switch (mNewsType) {
							case TYPE_INTERNATION:
								mSourceList1.add(map);
								break;
							case TYPE_INLAND:
								mSourceList2.add(map);
								break;
							case TYPE_LOCAL:
								mSourceList3.add(map);
								break;
							}
						}
						switch (mNewsType) {
						case TYPE_INTERNATION:
							adapter1.notifyDataSetChanged();
							break;
						case TYPE_INLAND:
							adapter2.notifyDataSetChanged();
							break;
						case TYPE_LOCAL:
							adapter3.notifyDataSetChanged();
							break;
						}
						// Stops the replying tab's spinners and stamps its refresh time, then
						// fetches the logos of just this page.
						onLoad();
						requestImagesData(images);
					} else {
						// On failure the page number is left as it was, so the next pull asks for
						// the same page again.
						stopLoading();
						CustomView.showDialog(consultListBean.msg, getActivity());
					}
				} else {
					stopLoading();
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				// Restores the shown tab, so a reply for a hidden tab never changes which tab the
				// click and refresh handlers act on.
				mNewsType = shownType;
				return;
			// Redraws the adapter of whichever tab is shown when the message arrives; mNewsType is
			// not switched here.
			case Constans.newsListImageWhat:
				switch (mNewsType) {
				case TYPE_INTERNATION:
					adapter1.notifyDataSetChanged();
					break;
				case TYPE_INLAND:
					adapter2.notifyDataSetChanged();
					break;
				case TYPE_LOCAL:
					adapter3.notifyDataSetChanged();
					break;
				}
				return;
			}
		};
	};

	/**
	 * The buttons only move the pager; onPageSelected then switches the type, updates the
	 * highlight and fetches if needed.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.consultNewsInternationIB:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.consultNewsInlandIB:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.consultNewsLocalIB:
				mViewPager.setCurrentItem(2);
				break;
			}

		}

	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens ConsultDetailActivity with the row's id, as a string, in the "id" extra.
			Intent intent = new Intent();
			intent.setClass(getActivity(), ConsultDetailActivity.class);
			Map<String, Object> map = null;

			// position 0 is the list header
			switch (mNewsType) {
			case TYPE_INTERNATION:
				map = mSourceList1.get(position - 1);
				break;
			case TYPE_INLAND:
				map = mSourceList2.get(position - 1);
				break;
			case TYPE_LOCAL:
				map = mSourceList3.get(position - 1);
				break;
			}

			intent.putExtra("id", map.get("id").toString());
			startActivity(intent);
		}

	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Pager positions 0 to 2 plus one give TYPE_INTERNATION to TYPE_LOCAL.
			switch (arg0 + 1) {
			case TYPE_INTERNATION:
				mNewsType = TYPE_INTERNATION;
				resetTypeBtns();
				// Fetches only while the tab is empty and not waiting for a reply, so going back to
				// a loaded or loading tab keeps its items and page.
				if (mSourceList1.size() < 1 && !mLoading[TYPE_INTERNATION]) {
					requestData();
				}
				break;
			case TYPE_INLAND:
				mNewsType = TYPE_INLAND;
				resetTypeBtns();
				if (mSourceList2.size() < 1 && !mLoading[TYPE_INLAND]) {
					requestData();
				}
				break;
			case TYPE_LOCAL:
				mNewsType = TYPE_LOCAL;
				resetTypeBtns();
				if (mSourceList3.size() < 1 && !mLoading[TYPE_LOCAL]) {
					requestData();
				}
				break;
			}

		}

	}

	/**
	 * Advances the tab's page first, then allows load-more only while pages remain. Example:
	 * page_count 3 with mPageNo1 going from 1 to 2 enables it; after page 3, mPageNo1 is 4 and 3 <
	 * 4 disables it. A page_count of 0 always disables it.
	 */
	private void setLoadProperty(int pageNo) {
		switch (mNewsType) {
		case TYPE_INTERNATION:
			mPageNo1++;
			if (pageNo < mPageNo1) {
				mXListView1.setPullLoadEnable(false);
			} else {
				mXListView1.setPullLoadEnable(true);
			}
			break;
		case TYPE_INLAND:
			mPageNo2++;
			if (pageNo < mPageNo2) {
				mXListView2.setPullLoadEnable(false);
			} else {
				mXListView2.setPullLoadEnable(true);
			}
			break;
		case TYPE_LOCAL:
			mPageNo3++;
			if (pageNo < mPageNo3) {
				mXListView3.setPullLoadEnable(false);
			} else {
				mXListView3.setPullLoadEnable(true);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		switch (mNewsType) {
		case TYPE_INTERNATION:
			mPageNo1 = 1;
			mSourceList1.clear();
			adapter1.notifyDataSetChanged();
			requestData();
			break;
		case TYPE_INLAND:
			mPageNo2 = 1;
			mSourceList2.clear();
			adapter2.notifyDataSetChanged();
			requestData();
			break;
		case TYPE_LOCAL:
			mPageNo3 = 1;
			mSourceList3.clear();
			adapter3.notifyDataSetChanged();
			requestData();
			break;
		}
	}

	/**
	 * The page was already advanced by setLoadProperty after the last reply, so requesting with
	 * the current value fetches the next page.
	 */
	@Override
	public void onLoadMore() {
		requestData();
	}

	private void onLoad() {
		stopLoading();
		Date date = new Date();
		// Minute precision, shown as the list's last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINESE);
		String time = format.format(date);
		switch (mNewsType) {
		case TYPE_INTERNATION:
			mXListView1.setRefreshTime(time);
			break;
		case TYPE_INLAND:
			mXListView2.setRefreshTime(time);
			break;
		case TYPE_LOCAL:
			mXListView3.setRefreshTime(time);
			break;
		}
	}

	/**
	 * Ends both the pull-down refresh and the load-more indicators for the list of mNewsType,
	 * whichever one was running.
	 */
	private void stopLoading() {
		switch (mNewsType) {
		case TYPE_INTERNATION:
			mXListView1.stopRefresh();
			mXListView1.stopLoadMore();
			break;
		case TYPE_INLAND:
			mXListView2.stopRefresh();
			mXListView2.stopLoadMore();
			break;
		case TYPE_LOCAL:
			mXListView3.stopRefresh();
			mXListView3.stopLoadMore();
			break;
		}
	}

	/**
	 * Returns null for a null reply; otherwise parses it into a ConsultListBean.
	 */
	@Override
	public BaseBean getBeanProperty(String result) {
		if (result == null) {
			return null;
		} else {
			return ConsultListBean.parseConsultListBean(result);
		}
	}

	/**
	 * Casts the shared Constans.slidingContext to SlidingActivity to open its left menu; the right
	 * button opens the right menu the same way.
	 */
	@Override
	public void handleLeftNavBtn() {
		((SlidingActivity) Constans.slidingContext).showLeft();
	}

	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public void handleRightNavBtn() {
		((SlidingActivity) Constans.slidingContext).showRight();
	}

}
