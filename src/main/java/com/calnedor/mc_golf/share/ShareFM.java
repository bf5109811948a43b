/*
 * Fragment for the friends-circle feed: it requests pages of posts, appends them to mSourceList
 * and shows them through a ShareAdapter in a pull-to-refresh XListView. Paging state is kept in
 * requestPage, requestCount and footenable. Pull-to-refresh, refreshData and a 999 or 1000 result
 * in onActivityResult all clear the list and restart at page 1, while load-more moves to the next
 * page. Replies come back on mHandler from a BaseThread whose getBeanProperty callback picks a
 * parser from the static msgWhat. The tab buttons open the message, vote and score screens for
 * result, and showVoteDetail packs one post's vote into extras for the detail screen.
 */
package com.calnedor.mc_golf.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean.ShareBbsPicItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.XListView;
import com.umeng.socialize.controller.UMSocialService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareFM extends Fragment implements NavigationLayout.NavButtonClickListener,
		ExpandableListView.OnGroupClickListener, BaseThread.ThreadBeanListener, View.OnClickListener {
	private NavigationLayout mNavLayout;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	private View view;

	private List<ShareBbsItemBean> mSourceList;// 全部数据
	/**
	 * Static, so one value is shared by every instance; requestData sets it to 401 before starting
	 * the thread so getBeanProperty parses the list reply.
	 */
	private static int msgWhat;
	private static String url;
	private ShareAdapter adapter;
	private Context context;
	private RelativeLayout share_tab_1;
	private ImageView share_tab_img1;
	private RelativeLayout share_tab_2;
	private ImageView share_tab_img2;
	private RelativeLayout share_tab_3;
	private ImageView share_tab_img3;
	private XListView xListView;
	private int requestPage = 1;
	private static int index;
	/**
	 * requestData sends only while this is 0, and each caller resets it to 0 right before calling.
	 */
	private int requestCount = 0;
	/**
	 * Remembers whether the last page reply enabled load-more, so a view rebuilt by onCreateView
	 * restores the same footer state.
	 */
	private boolean footenable = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context is set here, after onCreateView has run, and requestData reads it for the user
		// id, so the first request waits until this point.
		context = getActivity();
		requestData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化分享
		UMSocialService mController = BaseUtils.initShare(getActivity());
		view = inflater.inflate(R.layout.tab_share, null);
		mNavLayout = (NavigationLayout) view.findViewById(R.id.shareNavLayout);
		mNavLayout.setNavTitle("球友圈");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_menu);
		mNavLayout.setRightNavBtn(R.drawable.nav_user);
		mNavLayout.setNavButtonClickListener(this);
		share_tab_1 = (RelativeLayout) view.findViewById(R.id.share_tab_1);
		share_tab_1.setOnClickListener(this);
		share_tab_img1 = (ImageView) view.findViewById(R.id.share_tab_img1);
		share_tab_img1.setOnClickListener(this);
		share_tab_2 = (RelativeLayout) view.findViewById(R.id.share_tab_2);
		share_tab_2.setOnClickListener(this);
		share_tab_img2 = (ImageView) view.findViewById(R.id.share_tab_img2);
		share_tab_img2.setOnClickListener(this);
		share_tab_3 = (RelativeLayout) view.findViewById(R.id.share_tab_3);
		share_tab_3.setOnClickListener(this);
		share_tab_img3 = (ImageView) view.findViewById(R.id.share_tab_img3);
		share_tab_img3.setOnClickListener(this);
		// The list is created only once, so a view rebuilt while the fragment survives reuses the
		// posts already loaded, with a new adapter over them.
		if (mSourceList == null) {
			mSourceList = new ArrayList<ShareBbsItemBean>();
		}
		mProgress = new MyProgressDialog(getActivity());

		xListView = (XListView) view.findViewById(R.id.shareList);
		adapter = new ShareAdapter(ShareFM.this, mSourceList, mController);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh empties the list and returns to page 1 so the reply replaces the feed
				// instead of being appended to it.
				mSourceList.clear();
				requestCount = 0;
				requestPage = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				requestCount = 0;
				// Load-more raises the page before requesting; if the reply fails, the handler
				// steps it back, so a failing page 3 returns requestPage to 2.
				requestPage++;
				requestData();
			}
		});
		if (!footenable) {
			xListView.setPullLoadEnable(false);
		} else {
			xListView.setPullLoadEnable(true);

		}
		return view;
	}

	private void requestData() {
		if (requestCount == 0) {
			url = "m=bbs&a=lists";
			msgWhat = 401;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("mid", Constans
					.getUId(context)));
			pairsList
					.add(new BasicNameValuePair("p", String.valueOf(requestPage)));
			baseThread = new BaseThread(mHandler, mProgress, url, "get",
					pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}

	}

	private void requestImagesData(List<String> imageList) {
		// ImageThread reports back with code 811, which only makes the handler redraw the list.
		ImageThread thread = new ImageThread(imageList, mHandler, 811);
		thread.start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every incoming message before its code is
			// examined.
			mProgress.dismiss();
			switch (msg.what) {
			// 动态列表
			case 401:
				ShareBbsListBean bean = (ShareBbsListBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						int pageCount = Integer.valueOf(bean.getPage_count());
						List<ShareBbsItemBean> list = bean.getList();
						List<String> imageList = new ArrayList<String>();
						// Each post's picture URLs are gathered into imageList while the post
						// itself is appended to mSourceList, so successive pages pile up in order.
						for (int i = 0; i < list.size(); i++) {
							ShareBbsItemBean itemBean = list.get(i);
							List<ShareBbsPicItemBean> piclist = itemBean
									.getPic_list();
							for (int m = 0; m < piclist.size(); m++) {
								imageList.add(piclist.get(m).getUrl());
							}
							mSourceList.add(itemBean);
						}
						adapter.notifyDataSetChanged();

						xListView.stopLoadMore();
						xListView.stopRefresh();
						// 更新刷新时间
						Date now = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm", Locale.CHINESE);
						String str = sdf.format(now);
						xListView.setRefreshTime(str);
						// When the page just loaded equals page_count the footer is turned off;
						// with page_count 3, pages 1 and 2 enable load-more and page 3 disables
						// it, and footenable records the choice.
						if (requestPage == Integer.parseInt(bean.getPage_count())) {
							xListView.setPullLoadEnable(false);
							footenable = false;
						} else {
							xListView.setPullLoadEnable(true);
							footenable = true;
						}
					} else {
						xListView.stopLoadMore();
						xListView.stopRefresh();
						// A failed load-more steps requestPage back so the next attempt retries
						// the same page; page 1 is never lowered.
						if (requestPage > 1) --requestPage;
						// getActivity is checked because the reply can arrive after the fragment
						// has been detached, when there is no screen to show a dialog on.
						if (getActivity() != null)
							CustomView.showDialog(bean.msg, getActivity());
					}
				} else {
					xListView.stopLoadMore();
					xListView.stopRefresh();
					if (requestPage > 1) --requestPage;
					if (getActivity() != null)
						CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			case 811:

				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	// 左侧菜单
	@Override
	public void handleLeftNavBtn() {
		((SlidingActivity) Constans.slidingContext).showLeft();
	}

	// 右侧菜单
	@Override
	public void handleRightNavBtn() {
		((SlidingActivity) Constans.slidingContext).showRight();
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean bean = null;
		// A null reply returns null at once, which the handler reports as a network failure.
		if (json == null) {
			return null;
		}
		// Only the list reply, code 401, has its own parser; any other code falls back to a plain
		// BaseBean.
		switch (msgWhat) {
		// 获取动态发布列表
		case 401:
			bean = ShareBbsListBean.parseShareBbsListBean(json);
			break;
		default:
			bean = BaseBean.parseBaseBean(json);
			break;
		}
		return bean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each tab layout and its image share one listener, so they share a case; all three
		// screens are opened with request code 1000.
		switch (v.getId()) {
		case R.id.share_tab_1:
		case R.id.share_tab_img1:
			intent.setClass(getActivity(), ShareMessageActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.share_tab_2:
		case R.id.share_tab_img2:
			intent.setClass(getActivity(), ShareVoteActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.share_tab_3:
		case R.id.share_tab_img3:
			intent.setClass(getActivity(), ShareChengjiActivity.class);
			startActivityForResult(intent, 1000);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 999 comes from ShareChengjiActivity after a successful post and 1000 is announced as a
		// vote success; in both cases the feed reloads from page 1.
		if (resultCode == 999) {
			Toast.makeText(context, "发布成功！", Toast.LENGTH_SHORT).show();
			mSourceList.clear();
			requestCount = 0;
			requestPage = 1;
			requestData();
		} else if (resultCode == 1000) {
			Toast.makeText(context, "投票成功！", Toast.LENGTH_SHORT).show();
			mSourceList.clear();
			requestCount = 0;
			requestPage = 1;
			requestData();
		}
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// Public entry for other code to reload the feed from page 1, discarding the posts already
		// loaded.
		mSourceList.clear();
		requestCount = 0;
		requestPage = 1;
		requestData();
	}

	public void showVoteDetail(ShareBbsItemBean bean) {
		Intent intent = new Intent();
		intent.putExtra("vote_id", bean.getVote().getId());
		intent.putExtra("faces", bean.getFaces());
		intent.putExtra("member_name", bean.getMember_name());
		intent.putExtra("dateline", bean.getVote().getDateline());
		intent.putExtra("topic", bean.getVote().getTopic());
		intent.putExtra("intro", bean.getVote().getIntro());
		intent.putExtra("types", bean.getVote().getTypes());
		intent.putExtra("top_vote", bean.getVote().getTop_vote());
		intent.putExtra("end_time", bean.getVote().getEnd_time());
		intent.putExtra("total", bean.getVote().getTotal());
		intent.putExtra("item_sum", bean.getVote().getItem_sum());
		// The vote items are sent as a parcelable list extra, so the object returned by getItem
		// must be an ArrayList for this cast to succeed.
		intent.putParcelableArrayListExtra("item_list", (ArrayList) bean.getVote().getItem());
		intent.setClass(getActivity(), ShareVoteDetailActivity.class);
		// Request code 1000 is the same one the tab screens use; a returned result code of 1000
		// reloads the feed with the vote-success message.
		startActivityForResult(intent, 1000);
	}

}
