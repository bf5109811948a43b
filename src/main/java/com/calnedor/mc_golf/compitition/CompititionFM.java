/*
 * Shows a paged list of golf matches for the selected city and routes list-row actions to other
 * screens, a share sheet or a server call. `requestData` sends "m=match&a=index" on a
 * `BaseThread`, which posts the result to `mHandler` with what 201. That handler appends the rows,
 * advances the page counter and starts an `ImageThread` for the logos, which reports back with
 * what 806. City, search and filter screens report back through `onActivityResult`, and each
 * reload clears the list and restarts at page 1. Row popup actions call the
 * `listItemCompititionChild` methods; the third sends "m=match&a=top" and reloads the list when
 * the server accepts it.
 */
package com.calnedor.mc_golf.compitition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.ask.AskFriendMapActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionListBean;
import com.calnedor.mc_golf.bean.CompititionListBean.CompititionItemBean;
import com.calnedor.mc_golf.common.CitySelectActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.TimeUtils;
import com.calnedor.mc_golf.utils.XListView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 比赛
 */
public class CompititionFM extends Fragment implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		XListView.IXListViewListener, PopupCompititionAddView.PopupCompititionAddViewInterface {
	/**
	 * Assigned in onActivityCreated and used for the user id in requests, so it is null until
	 * then.
	 */
	private Context context;
	/**
	 * Accumulates every loaded page and is the same list instance the adapter shows; reloads clear
	 * it before requesting page 1 so results do not append to stale rows.
	 */
	private List<CompititionItemBean> mSourceList;
	public XListView mXListView;
	private CompititionAdapter adapter;

	private View view;
	private Button mTopLeftBtn, mTopRightBtn;
	private ImageButton mTopSearchBtn, cancelSearchSearchBtn;
	
     private UMSocialService mController;
    
	private MyProgressDialog mProgress;
	private String mCityId, mCityName;
	/**
	 * Next page to request: reset to 1 on every reload and incremented by setLoadProperty after
	 * each successful page.
	 */
	private int mPageNo;
	/**
	 * True from requestData until the 201 reply is handled on any path; onRefresh ignores pulls
	 * while it is set.
	 */
	private boolean mLoading;

	/**
	 * Static, so shared by all instances: onCreate resets it to 0 and only the first
	 * onActivityCreated afterwards triggers the initial request.
	 */
	private static int index;

	private NavigationLayout mNavLayout;
	private PopupWindow popWin;

	private BaseThread baseThread;
	/**
	 * Filter code chosen on the search screen; null, empty or "0" leaves the type parameter out of
	 * the request.
	 */
	private String type;
	/**
	 * Static and overwritten by requestData (201) and listItemCompititionChild3 (239);
	 * getBeanProperty reads it when the reply arrives, so the most recent call decides the parser.
	 */
	private static int msgWhat;
	private static String url;
	private TextView mTopSearchET;
	private LinearLayout topSearchSearchLL;

	public CompititionFM() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, because resetDatas hands mSourceList to the adapter.
		initDatas();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		index++;
		if (index == 1) {
			requestData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for listItemCompititionChild4, which fills and opens the share sheet.
		mController=	BaseUtils.initShare(getActivity());

		view = inflater.inflate(R.layout.tab_compitition, null);

		mNavLayout = (NavigationLayout) view.findViewById(R.id.compititionNavLayout);
		mNavLayout.setNavTitle("赛事");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_menu);
		mNavLayout.setRightNavBtn(R.drawable.nav_user);
		mNavLayout.setNavButtonClickListener(this);

		mTopLeftBtn = (Button) view.findViewById(R.id.topSearchLeftBtn);

		mTopRightBtn = (Button) view.findViewById(R.id.topSearchRightBtn);

		mTopSearchBtn = (ImageButton) view.findViewById(R.id.topSearchSearchBtn);
		cancelSearchSearchBtn = (ImageButton) view.findViewById(R.id.cancelSearchSearchBtn);

		mTopSearchET = (TextView) view.findViewById(R.id.topSearchSearchTV);

		mTopSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Only the search key reloads from page 1 with the current text; other editor
				// actions return false and are left to the default handling.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					mPageNo = 1;
					mSourceList.clear();
					requestData();
				} else {
					return false;
				}
				return true;
			}
		});

		cancelSearchSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the filter and text means the next request sends empty words and no
				// type parameter.
				type = "0";
				mTopSearchET.setText("");
				mTopSearchET.setHint("");
				mPageNo = 1;
				mSourceList.clear();
				requestData();
			}
		});

		mTopSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CompitionSearchActivity.class);
				// Only resultCode is examined in onActivityResult; request code 100 is not
				// checked.
				startActivityForResult(intent, 100);
			}
		});

		topSearchSearchLL = (LinearLayout) view.findViewById(R.id.topSearchSearchLL);
		topSearchSearchLL.setClickable(true);
		topSearchSearchLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CompitionSearchActivity.class);
				startActivityForResult(intent, 100);
			}
		});

		mTopLeftBtn.setOnClickListener(new BtnClickListener());
		mTopRightBtn.setOnClickListener(new BtnClickListener());

		mXListView = (XListView) view.findViewById(R.id.compititionXListView);
		// 初始化时开启下拉刷新
		mXListView.setPullRefreshEnable(true);
		// 禁止上拉加载更多
		mXListView.setPullLoadEnable(false);
		// 设置mListView的滚动监听
		mXListView.setXListViewListener(this);
		// 设置listview的点击监听
		mXListView.setOnItemClickListener(new ItemClickListener());

		// Needs mTopLeftBtn and mXListView to be found above.
		resetDatas();

		return view;
	}

	private void initDatas() {
		index = 0;

		mPageNo = 1;

		mSourceList = new ArrayList<CompititionListBean.CompititionItemBean>();
	}

	private void resetDatas() {
		// Falls back to the built-in city when preferences hold no choice.
		mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
		mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");

		mTopLeftBtn.setText(mCityName);
		mTopRightBtn.setText("发布");

		if (mProgress == null) {
			mProgress = new MyProgressDialog(getActivity());
		}

		// The adapter is created once and reused when the view is recreated, so loaded rows
		// survive.
		if (adapter == null) {
			adapter = new CompititionAdapter(this, mSourceList);
		}

		mXListView.setAdapter(adapter);
	}

	private void requestData() {
		url = "m=match&a=index";
		msgWhat = 201;
		mLoading = true;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("city_id", mCityId));
		pairsList.add(new BasicNameValuePair("p", String.valueOf(mPageNo)));
		// Search words are read from the text view on every request, including page loads.
		pairsList.add(new BasicNameValuePair("words", mTopSearchET.getText().toString().trim()));
		if (type != null && !type.equals("") && !type.equals("0")) {
			pairsList.add(new BasicNameValuePair("type", type));
		}
		

		// The reply is posted to mHandler with msgWhat 201, the case that appends rows.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		// This inline parser always builds a list bean, whatever the static msgWhat holds.
		baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String result) {
				if (result == null) {
					return null;
				}
				return CompititionListBean.parseCompititionListBean(result);
			}
		});
		baseThread.start();
	}

	private void requestImagesData(List<String> imageList) {
		// The thread reports with what 806, which only refreshes the adapter.
		ImageThread thread = new ImageThread(imageList, mHandler, 806);
		thread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 99 (plain reload), 9999 (city changed, re-read from preferences) and 888 (filter)
		// each reset the page and clear the list before requesting.
		if (resultCode == 99) {
			mPageNo = 1;
			mSourceList.clear();
			requestData();
		}

		if (resultCode == 9999) {
			mPageNo = 1;
			mSourceList.clear();
			mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
			mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
			mTopLeftBtn.setText(mCityName);
			requestData();
		}

		if (resultCode == 888) {
			// Requires data and its "type" extra to be non-null; a code other than 1–5 leaves the
			// hint empty.
			type = data.getStringExtra("type");
			String temp = "";
			if (type.equals("1")) {
				temp = "我球队的赛事";
			} else if (type.equals("2")) {
				temp = "我报名的赛事";
			} else if (type.equals("3")) {
				temp = "未来一周的赛事";
			} else if (type.equals("4")) {
				temp = "今天的赛事";
			} else if (type.equals("5")) {
				temp = "我发起的赛事";
			}

			String words = data.getStringExtra("words");
			mTopSearchET.setText(words);
			mTopSearchET.setHint(temp);

			mPageNo = 1;
			mSourceList.clear();
			requestData();
		}

	}

	@Override
	public void handleLeftNavBtn() {
		((SlidingActivity) Constans.slidingContext).showLeft();
	}

	@Override
	public void handleRightNavBtn() {
		((SlidingActivity) Constans.slidingContext).showRight();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public BaseBean getBeanProperty(String result) {
		BaseBean result_bean = null;
		if (result == null) {
			return null;
		}

		// Only listItemCompititionChild3 uses this fragment as the parser, with msgWhat 239, so
		// its replies fall to the BaseBean branch.
		switch (msgWhat) {
		case 201:
			result_bean = CompititionListBean.parseCompititionListBean(result);
			break;
		default:
			result_bean = BaseBean.parseBaseBean(result);
			break;
		}

		return result_bean;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Dismissed on every message, including the 806 image notice.
			mProgress.dismiss();

			switch (msg.what) {
			case 201: {
				mLoading = false;
				CompititionListBean result = (CompititionListBean) msg.obj;
				if (result != null) {
					// Code 1 is success; the code string is parsed as an integer.
					if (Integer.valueOf(result.code) == 1) {
						// Example: after page 1, setLoadProperty raises mPageNo to 2; page_count 1
						// disables load-more (1 < 2), page_count 3 enables it.
						int page_count = Integer.valueOf(result.getPage_count());
						setLoadProperty(page_count);
						
						List<String> imageList = new ArrayList<String>();
						for (int i = 0; i < result.getList().size(); i++) {
							CompititionItemBean item = result.getList().get(i);
							// Rows are appended in server order, so later pages extend the list.
							mSourceList.add(item);
							imageList.add(item.getLogo());
						}
					
						adapter.notifyDataSetChanged();
						
						onLoad();
						
						// Logo URLs are collected in the same order as the appended rows.
						requestImagesData(imageList);
					} else {
						stopLoading();
						CustomView.showDialog(result.msg, getActivity());
						adapter.notifyDataSetChanged();
					}
				} else {
					stopLoading();
					CustomView.showDialog("您的网络不给力！", getActivity());
					adapter.notifyDataSetChanged();
				}
			}
				break;
			case 239: {
				// Skips the reply if the fragment is no longer attached, because the toast and
				// dialog need the activity.
				if (getActivity() == null) {
					break;
				}
				BaseBean result = (BaseBean) msg.obj;
				if (result != null) {
					if (Integer.valueOf(result.code) == 1) {
					
						Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
						
						// A successful request reloads the list from page 1.
						mPageNo = 1;
						mSourceList.clear();
						requestData();
					} else {
						CustomView.showDialog(result.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
			}
				break;
			case 806: {
				adapter.notifyDataSetChanged();
			}
				break;
			}
		};
	};

	private void setLoadProperty(int page_count) {
		// Incremented before the comparison, so page_count is checked against the page that would
		// be requested next.
		++mPageNo;
		// 设置是否能上拉加载更多
		if (page_count < mPageNo) {
			mXListView.setPullLoadEnable(false);
		} else {
			mXListView.setPullLoadEnable(true);
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are offset by one from mSourceList: position 1 maps to index 0.
			CompititionItemBean item = mSourceList.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("id", item.getId());
			intent.setClass(getActivity(), CompititionDetailActivity.class);
			startActivity(intent);
		}
	}

	// 下拉刷新的回调
	@Override
	public void onRefresh() {
		// While a request is running, a pull only stops the refresh indicator.
		if (mLoading) {
			mXListView.stopRefresh();
			return;
		}
		mPageNo = 1;
		mSourceList.clear();
		requestData();
	}

	// 上拉加载更多的回调，重新加载数据并叠加在原有数据之上
	@Override
	public void onLoadMore() {
		// Uses mPageNo as already advanced by setLoadProperty and does not clear the list, so the
		// next page appends; it does not check mLoading.
		requestData();
	}

	private void stopLoading() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
	}

	private void onLoad() {
		stopLoading();
		// 设置已刷新时间的显示
		Date date = new Date();
		// The formatted time is shown as the last-refreshed label.
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
		String dateString = formatDate.format(date);
		mXListView.setRefreshTime(dateString);
	}

	private class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Buttons are told apart by identity, since one listener class serves both.
			if (v == mTopLeftBtn) {
				Intent intent = new Intent(getActivity(), CitySelectActivity.class);
				// The city screen's result comes back through onActivityResult, which reloads on
				// code 9999.
				startActivityForResult(intent, 100);
			} else if (v == mTopRightBtn) {
				PopupCompititionAddView view = new PopupCompititionAddView(getActivity(), null);
				view.setPopupCompititionAddViewInterface(CompititionFM.this);
				// The popup is focusable, so it takes input while it is shown.
				popWin = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
				popWin.setFocusable(true);
				popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	}

	@Override
	public void handlePopupCompititionAddViewBtns(int index) {
		// Dismissed before the switch, so every choice closes the popup.
		popWin.dismiss();
		switch (index) {
		// Choices 1 and 3 open team selection and 2 opens enterprise selection; the choice is
		// passed as the "type_id" string.
		case 1:
		case 3: {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CompititionTeamSelectActivity.class);
			intent.putExtra("type_id", String.valueOf(index));
			startActivityForResult(intent, 0);
		}
			break;
		case 2: {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CompititionEnterpriceSelectActivity.class);
			intent.putExtra("type_id", String.valueOf(index));
			startActivityForResult(intent, 0);
		}
			break;
		default:
			popWin.dismiss();
			break;
		}
	}

	// 显示列表项弹出窗
	public void showListChildPopup(View v, CompititionItemBean bean) {
		// Anchored under the tapped view with a 3-pixel offset; the background drawable and
		// outside-touch flag let a tap outside close it.
		PopupListChildView view = new PopupListChildView(this, null, bean);
		popWin = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		popWin.showAsDropDown(v, 0, 3);
	}

	/**
	 * Opens the sign-up screen for this match, passing its type id and id.
	 */
	public void listItemCompititionChild1(CompititionItemBean bean) {
		Intent intent = CompitionBaomingNewActivity.newIntent(getActivity(), bean.getType_id(), bean.getId());
		startActivity(intent);
	}

	public void listItemCompititionChild2(CompititionItemBean bean) {
		Intent intent = new Intent();
		intent.putExtra("id", bean.getId());
		intent.setClass(getActivity(), CompitionLeavewordActivity.class);
		startActivity(intent);
	}

	public void listItemCompititionChild3(CompititionItemBean bean) {
		// Sets the shared url and msgWhat, so getBeanProperty parses a BaseBean and the 239 case
		// shows the result.
		url = "m=match&a=top";
		msgWhat = 239;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("match_id", bean.getId()));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	public void listItemCompititionChild4(CompititionItemBean bean) {
		// The date string feeds both the formatted day and the weekday in the share text.
		String date = bean.getBegin_date();

	    UMImage image = new UMImage(getActivity(), R.drawable.ic_launcher);
	    		
	    // This local url shadows the static field, so the list request address is unaffected.
	    String url     = "http://m.teeshare.example/mobile/download/#match-"+bean.getId();
	    String title   = "高球汇";
	    // Combines name, date, weekday, time and venue, with the link embedded in bracket tags.
	    String content = bean.getName() + TimeUtils.getDate1(date) + "(" + TimeUtils.getXingQi(date) + ")" + bean.getTime_1() + bean.getStadium_name() + " 举办，欢迎队友们积极报名！要来哦，约的就是你！[url="+url+"]"+url+"[/url]";

        // 设置分享内容
        mController.setShareContent(content);
        
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);	  
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(image);
        mController.setShareMedia(weixinContent);
        
      
        
        // Chat and moments sharing receive the same content, title, image and link.
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(image);
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);
        
        
          // 是否只有已登录用户才能打开分享选择页
        mController.openShare(getActivity(), false);
        
	}

	public void listItemCompititionChild5(CompititionItemBean bean) {
		Intent intent = new Intent();
		intent.putExtra("stadium_id", bean.getStadium_id());
		// Passes only the venue id of the match.
		intent.setClass(getActivity(), AskFriendMapActivity.class);
		startActivity(intent);
	}

	public void listItemCompititionChild6(CompititionItemBean bean) {
		// Editing is allowed only when the match creator id equals the current user id; otherwise
		// a toast is shown and nothing opens.
		if (!bean.getMid().equals(Constans.getUId(context))) {
			Toast.makeText(getActivity(), "您没有设置该赛事的权限！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("match_id", bean.getId());
			intent.setClass(getActivity(), CompititionEditActivity.class);
			startActivityForResult(intent, 100);
		}
	}

}
