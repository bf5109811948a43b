/*
 * A match-list screen: it shows a paged list of matches for the chosen city and supports search,
 * type filters, city choice, publishing a new match and per-item actions (sign up, leave a
 * message, pin to top, share, map, edit). requestData builds GET parameters and starts a
 * BaseThread. The thread gets mHandler and this fragment as its ThreadBeanListener, and
 * getBeanProperty turns the response JSON into a bean. mHandler branches on msg.what. A list reply
 * appends items to mSourceList, advances mPageNo through setLoadProperty and starts an ImageThread
 * for the logos, and that thread's reply refreshes the adapter again. The adapter holds the same
 * mSourceList, so every refresh clears or appends that one list in place.
 */
package com.calnedor.mc_golf.activities.compitition;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.ask.AskFriendMapActivity;
import com.calnedor.mc_golf.activities.common.CitySelectActivity;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionListBean;
import com.calnedor.mc_golf.bean.CompititionListBean.CompititionItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.events.EventTurnToAddMatchNext;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.TimeUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A Fragment that is its own nav-button handler, bean parser, pull-to-refresh listener and handler
 * for the publish popup's buttons.
 */
public class CompititionFM extends Fragment implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, XListView.IXListViewListener, PopupCompititionAddView.PopupCompititionAddViewInterface {
	public XListView mXListView;

	/**
	 * The same instance is handed to the adapter in resetDatas, so it is only cleared and appended
	 * to; assigning a new list would leave the adapter showing the old one.
	 */
	private List<CompititionItemBean> mSourceList;
	private CompititionAdapter adapter;
	private NavigationLayout mNavLayout;
	private Button mTopLeftBtn, mTopRightBtn;
	private ImageButton mTopSearchBtn;
	private ImageButton  cancelSearchSearchBtn;
	private TextView mTopSearchET;
	private MyProgressDialog mProgress;

	private Context context;

	/**
	 * Static and set by each list request. getBeanProperty reads it to pick its parser; the top
	 * request (239) uses its own parser.
	 */
	private static int msgWhat;

	/**
	 * Static and shared: both requestData and listItemCompititionChild3 overwrite it before
	 * starting their threads.
	 */
	private static String url;

	private String mCityId, mCityName;

	/**
	 * Static counter. initDatas resets it in onCreate and onActivityCreated increments it, so only
	 * the first onActivityCreated after onCreate loads data automatically.
	 */
	private static int index;

	/**
	 * The page number sent as "p". It starts at 1, and setLoadProperty advances it after each
	 * successful list page, so it always names the next page to fetch.
	 */
	private int mPageNo;

	/**
	 * True from requestData until the handler processes the list reply; onRefresh ignores a pull
	 * while it is set.
	 */
	private boolean mLoading;
    
    /**
     * Filter code returned by the search screen; null, empty or "0" means no "type" parameter is
     * sent.
     */
    private String type;
    
    private LinearLayout topSearchSearchLL;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initDatas();

		// Registration lets onEventMainThread receive EventTurnToAddMatchNext; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();
		
		// Example: on the first onActivityCreated, index goes from 0 to 1 and the list loads. If
		// the view is recreated without a new onCreate, index becomes 2, nothing is requested, and
		// resetDatas rebinds the items already in mSourceList.
		index++;
		if (index == 1) {
			requestData();
		}
	}

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		
		mTopSearchET.setOnEditorActionListener(new OnEditorActionListener() {
		
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// 3 is the IME search action
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Start over at page 1 with an empty list so the search results replace the
					// current items instead of being appended; requestData reads the words from
					// this field.
					mPageNo = 1;
					mSourceList.clear();
					requestData();
					return true;
				}
				return false;
			}
		});
		cancelSearchSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the type and the field text removes both filters before reloading the
				// first page.
				type="0";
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
				Intent i=new Intent();
				i.setClass(getActivity(), CompitionSearchActivity.class);
				// The search screen, city selection and edit screen all use request code 100, so
				// onActivityResult tells their replies apart by resultCode only.
				startActivityForResult(i, 100);
			}
		});
		
		
		
		topSearchSearchLL= (LinearLayout) view.findViewById(R.id.topSearchSearchLL);
		topSearchSearchLL.setClickable(true);
		topSearchSearchLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(getActivity(), CompitionSearchActivity.class);
				startActivityForResult(i, 100);
			}
		});
		
		mTopLeftBtn.setOnClickListener(new BtnClickListener());
		mTopRightBtn.setOnClickListener(new BtnClickListener());

		mXListView = (XListView) view.findViewById(R.id.compititionXListView);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(new ItemClickListener());



		// Must run after the lookups above because it writes to mTopLeftBtn and binds mXListView.
		resetDatas();

		return view;
	}

	public void onEventMainThread(EventTurnToAddMatchNext event) {
		// Opens the publish popup by simulating a tap on the right button, which reuses
		// BtnClickListener.
		this.mTopRightBtn.performClick();
	}

	private void initDatas() {
		index = 0;
		mPageNo = 1;
		mSourceList = new ArrayList<CompititionItemBean>();
	}

	private void resetDatas() {
		// City id and name come from the application's shared preferences, with fixed fallbacks
		// when nothing is stored yet.
		mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
		mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
		mTopLeftBtn.setText(mCityName);
		mTopRightBtn.setText("发布");

		if (mProgress == null) {
			mProgress = new MyProgressDialog(getActivity());
		}
		if (adapter == null) {
			// Created once per fragment instance around mSourceList, but attached again below
			// because each onCreateView inflates a new XListView.
			adapter = new CompititionAdapter(this, mSourceList);
		}
		mXListView.setAdapter(adapter);
	}

	private void requestData() {
		url = "m=match&a=index";
		// Set before the thread starts so that getBeanProperty picks the list parser for this
		// reply.
		msgWhat = Constans.compititionListMsgWhat;
		mLoading = true;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		nameValuePairs.add(new BasicNameValuePair("city_id", this.mCityId));
		nameValuePairs.add(new BasicNameValuePair("p", String.valueOf(mPageNo)));
		// The search words, trimmed; an empty string when the field is empty.
		nameValuePairs.add(new BasicNameValuePair("words", this.mTopSearchET.getText().toString().trim()));
		// Only a real filter code (not null, "" or "0") adds the "type" parameter.
		if (type!=null&&!type.equals("")&&!type.equals("0")) {
			nameValuePairs.add(new BasicNameValuePair("type", this.type));
		}

		baseThread = new BaseThread(mHandler, mProgress, url, "get", nameValuePairs, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	private BaseThread baseThread;
	 
	
	private void requestImagesData(List<String> imgUrls) {
		// The thread reports to mHandler with compititionListImageWhat, and the handler only
		// redraws the list.
		ImageThread imageThreads = new ImageThread(imgUrls, mHandler, Constans.compititionListImageWhat);
		imageThreads.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 99 just reloads page 1 and returns, skipping the branches below.
		if (resultCode==99) {
			mPageNo = 1;
			mSourceList.clear();
			requestData();
			return;
		}
		// city selection changed
		if (resultCode == Constans.cityResultCode) {
			mPageNo = 1;
			mSourceList.clear();
			// The new city is read back from the same preference keys as in resetDatas, not from
			// the result intent.
			mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
			mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
			mTopLeftBtn.setText(mCityName);
			requestData();
		}
		// A reply from the search screen, which must carry a "type" extra. Codes 1 to 5 each
		// select a hint label for the search field, and any other code leaves the hint empty.
		if (resultCode==888) {
			type=data.getStringExtra("type");
			String string="";
			if (type.equals("1")) {
				string="我球队的赛事";
			}else if (type.equals("2")) {
				string="我报名的赛事";
			}else if (type.equals("3")) {
				string="未来一周的赛事";
			}else if (type.equals("4")) {
				string="今天的赛事";
			}else if (type.equals("5")) {
				string="我发起的赛事";
			}
			String words=data.getStringExtra("words");
			// Putting the words into the field makes requestData send them as "words".
			mTopSearchET.setText(words);
			mTopSearchET.setHint(string);
			mPageNo = 1;
			mSourceList.clear();
			requestData(); 
		}
	}

	@Override
	public void handleLeftNavBtn() {
		// The hosting sliding activity is reached through Constans.slidingContext to open the left
		// menu; the right button opens the right menu the same way.
		SlidingActivity s = (SlidingActivity) Constans.slidingContext;
		s.showLeft();
	}

	@Override
	public void handleRightNavBtn() {
		SlidingActivity s = (SlidingActivity) Constans.slidingContext;
		s.showRight();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public BaseBean getBeanProperty(String msgJson) {
		if (msgJson == null)
			return null;
		// Picks the parser from the static msgWhat, so it assumes the last request this fragment
		// started was the list request; any other value gets the plain BaseBean parser.
		if (msgWhat == Constans.compititionListMsgWhat) {
			return CompititionListBean.parseCompititionListBean(msgJson);
		} else {
			return BaseBean.parseBaseBean(msgJson);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Dismissed on every message, including the image-loaded one.
			mProgress.dismiss();

			switch (msg.what) {
			// match list
			case Constans.compititionListMsgWhat:
				mLoading = false;
				CompititionListBean compititionListBean = (CompititionListBean) msg.obj;
				if (compititionListBean != null) {
					// The code arrives as a string and is parsed here; 1 means success, and any
					// other value shows the server's msg in a dialog.
					int code = Integer.valueOf(compititionListBean.code);
					if (code == 1) {
						// The total page count decides, through setLoadProperty, whether loading
						// more stays enabled.
						int page_count = Integer.valueOf(compititionListBean.getPage_count());
						setLoadProperty(page_count);
						List<String> imgUrLists = new ArrayList<String>();
						for (int i = 0; i < compititionListBean.getList().size(); i++) {
							CompititionItemBean compititionItemBean = compititionListBean.getList().get(i);
							mSourceList.add(compititionItemBean);
							// Logo URLs are collected in item order and fetched in the background
							// after the list is shown.
							imgUrLists.add(compititionItemBean.getLogo());
						}
						adapter.notifyDataSetChanged();
						// Stops both list indicators and stamps the refresh time.
						onLoad();
						requestImagesData(imgUrLists);
					} else {
						// On failure the indicators must still be stopped, or the list would stay
						// in its refreshing or loading state.
						stopLoading();
						CustomView.showDialog(compititionListBean.msg, getActivity());
						adapter.notifyDataSetChanged();
					}
				} else {
					stopLoading();
					CustomView.showDialog("您的网络不给力！", getActivity());
					adapter.notifyDataSetChanged();
				}
				break;

			// images loaded
			case Constans.compititionListImageWhat:
				adapter.notifyDataSetChanged();
				break;

			// set to top
			case Constans.compititionTopMsgWhat:
				// The reply can arrive after the fragment has detached, and the Toast and dialog
				// below need an activity.
				if (getActivity() == null) {
					break;
				}
				BaseBean baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					int code = Integer.valueOf(baseBean.code);
					if (code == 1) {
						Toast.makeText(getActivity(), baseBean.msg, Toast.LENGTH_SHORT).show();
						// After a successful pin, page 1 is fetched again so the list reflects the
						// new order.
						mPageNo = 1;
						mSourceList.clear();
						requestData();
					} else {
						CustomView.showDialog(baseBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			}
		};
	};

	/**
	 * Worked example with page_count 3: after page 1, mPageNo becomes 2 and 3 < 2 is false, so
	 * loading more is enabled; after page 3, mPageNo becomes 4 and 3 < 4, so it is disabled.
	 */
	private void setLoadProperty(int page_count) {
		mPageNo++;
		if (page_count < mPageNo) {
			mXListView.setPullLoadEnable(false);
		} else {
			mXListView.setPullLoadEnable(true);
		}
	}

	@Override
	public void onRefresh() {
		// While a request is pending, a pull only stops the refresh indicator and no second
		// request starts.
		if (mLoading) {
			mXListView.stopRefresh();
			return;
		}
		mPageNo = 1;
		mSourceList.clear();
		requestData();
	}

	@Override
	public void onLoadMore() {
		// Requests whatever mPageNo setLoadProperty last set, and the handler appends the results.
		requestData();
	}

	private void stopLoading() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
	}

	private void onLoad() {
		stopLoading();
		Date date = new Date();
		// The refresh time has minute precision.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
		String time = format.format(date);
		mXListView.setRefreshTime(time);
	}

	private class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			// position 0 is the list header
			CompititionItemBean compititionListItemBean = mSourceList.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("id", compititionListItemBean.getId());
			intent.setClass(getActivity(), CompititionDetailActivity.class);
			startActivity(intent);
		}
	}

	private class BtnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener class serves both buttons, and the action is chosen by which view was
			// tapped.
			if (v == mTopLeftBtn) {
				Intent intent = new Intent(getActivity(), CitySelectActivity.class);
				// City selection replies with Constans.cityResultCode, which onActivityResult
				// handles.
				startActivityForResult(intent, 100);
			} else if (v == mTopRightBtn) {
				PopupCompititionAddView popupCompititionAddView = new PopupCompititionAddView(getActivity(), null);
				popupCompititionAddView.setPopupCompititionAddViewInterface(CompititionFM.this);
				// Created non-focusable and then made focusable so that its buttons receive input
				// while it is shown.
				popWin = new PopupWindow(popupCompititionAddView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
				popWin.setFocusable(true);
				popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}

	}

	private PopupWindow popWin;

	@Override
	public void handlePopupCompititionAddViewBtns(int flag) {
		popWin.dismiss();
		Intent i = new Intent();
		switch (flag) {
		case 1:
			i.setClass(getActivity(), CompititionTeamSelectActivity.class);
			i.putExtra("type_id", String.valueOf(flag));
			startActivityForResult(i, 0);
			break;

		case 2:
			i.setClass(getActivity(), CompititionEnterpriceSelectActivity.class);
			i.putExtra("type_id", String.valueOf(flag));
			startActivityForResult(i, 0);
			break;

		case 3:
			i.setClass(getActivity(), CompititionTeamSelectActivity.class);
			i.putExtra("type_id", String.valueOf(flag));
			startActivityForResult(i, 0);
			break;
		default:
			popWin.dismiss();
			break;
		}

	}

	public void showListChildPopup(View v, CompititionItemBean itemBean) {
		// The popup is built around this fragment and the tapped item.
		PopupListChildView popupListChildView = new PopupListChildView(CompititionFM.this, null, itemBean);
		popWin = new PopupWindow(popupListChildView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

		// Giving the popup a background together with setOutsideTouchable lets a touch outside it
		// close it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		// Shown just below the anchor view, shifted down by 3 pixels.
		popWin.showAsDropDown(v, 0, 3);
	}

	public void listItemCompititionChild1(CompititionItemBean itemBean) {
		// The sign-up screen is opened with the item's type id and match id.
		startActivity(CompitionBaomingNewActivity.newIntent(getActivity(),itemBean.getType_id(),itemBean.getId()));
	}

	public void listItemCompititionChild2(CompititionItemBean itemBean) {
		Intent i = new Intent();
		i.putExtra("id", itemBean.getId());
		i.setClass(getActivity(), CompitionLeavewordActivity.class);
		startActivity(i);
	}

	public void listItemCompititionChild3(CompititionItemBean itemBean) {
		// The local msgWhat shadows the static field, so the static field keeps the list value;
		// the reply is handled in the compititionTopMsgWhat case of mHandler.
		url = "m=match&a=top";
		int msgWhat = Constans.compititionTopMsgWhat;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		nameValuePairs.add(new BasicNameValuePair("match_id", itemBean.getId()));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", nameValuePairs, msgWhat, true);
		// A separate listener makes the reply always parse as a plain BaseBean, whatever the
		// static msgWhat holds.
		baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String msgJson) {
				if (msgJson == null)
					return null;
				return BaseBean.parseBaseBean(msgJson);
			}
		});
		baseThread.start();
	}

	public void listItemCompititionChild4(CompititionItemBean itemBean) {
		String begin_date = itemBean.getBegin_date();
		UMImage image = new UMImage(getActivity(), R.drawable.ic_launcher);
		String url = "http://m.sharehost.example/mobile/download/#match-" + itemBean.getId();
		// The share text joins the match name, formatted date, weekday, time and stadium name,
		// then adds the link in [url] markup.
		String content = itemBean.getName() + TimeUtils.getDate1(begin_date) + "(" + TimeUtils.getXingQi(begin_date) + ")" + itemBean.getTime_1()
				+ itemBean.getStadium_name() + " 举办，欢迎队友们积极报名！要来哦，约的就是你！" + "[url=" + url + "]" + url + "[/url]";
		UMWeb web = new UMWeb(url);
		web.setTitle("高球汇");//标题
		web.setThumb(image);  //缩略图
		web.setDescription(content);//描述
		// The share panel offers only WeChat and WeChat Moments, and no callback is registered.
		new ShareAction(getActivity()).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(null).open();
	}

	public void listItemCompititionChild5(CompititionItemBean itemBean) {
		Intent intent = new Intent();
		// The map screen receives the stadium id only.
		intent.putExtra("stadium_id", itemBean.getStadium_id());
		intent.setClass(getActivity(), AskFriendMapActivity.class);
		startActivity(intent);
	}

	public void listItemCompititionChild6(CompititionItemBean itemBean) {
		// Only the match's creator, whose mid equals the current user id, may open the edit
		// screen; anyone else gets a no-permission toast.
		if (itemBean.getMid().equals(Constans.getUId(context))) {
			Intent intent = new Intent();
			intent.putExtra("match_id", itemBean.getId());
			intent.setClass(getActivity(), CompititionEditActivity.class);
			startActivityForResult(intent, 100);
		} else {
			Toast.makeText(getActivity(), "您没有设置该赛事的权限！", Toast.LENGTH_SHORT).show();
		}
	}

}
