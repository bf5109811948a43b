/*
 * Shows the detail screen for one course, identified by the "id" extra: a header with logo, name,
 * phone and address, and four tab panels holding a dated order list with a month calendar, an
 * intro text, a photo list and a paged comment list with a comment box. Every request runs on a
 * BaseThread tagged with a message code; that thread parses the reply through a listener bound to
 * the same code, and the result comes back to mHandler, which fills the matching source list and
 * notifies its adapter. The tabs share the msgWhat field, per-tab request counters and the current
 * comment page.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AskBallParkDetailBean;
import com.calnedor.mc_golf.bean.AskParkCommentListBean;
import com.calnedor.mc_golf.bean.AskParkCommentListBean.AskParkCommentItemBean;
import com.calnedor.mc_golf.bean.AskParkOrderListBean;
import com.calnedor.mc_golf.bean.AskParkPhotoListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.NavigationLayout.NavButtonClickListener;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.customview.XListView.IXListViewListener;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the navigation bar's button listener and as a ThreadBeanListener, though each request
 * it starts is given its own listener from beanListener.
 */
public class AskParkDetailActivity extends BaseActivity implements
		NavButtonClickListener, ThreadBeanListener {
	private Context context;
	private AskParkDetailActivity thisobj;
	private MyProgressDialog mProgress;
	/**
	 * Holds the code of the most recently started request. Only the activity's own getBeanProperty
	 * reads it, so it reflects the last request issued, not necessarily the reply being parsed.
	 */
	private int msgWhat = 0;

	/**
	 * Page number sent as "p" with comment requests. It starts at 1, goes up on load-more, goes
	 * back down when a later page fails, and is reset to 1 on refresh or after posting.
	 */
	private int commentPage = 1;

	private CircleImageView mLogoCIV;
	private TextView mNameTV;
	private TextView mPhoneTV;
	private TextView mAddressTV;
	private Button mSubcribeBtn;
	private Button mIntroBtn;
	private Button mAlbumBtn;
	private Button mCommentBtn;

	private GridView askParkOrderCalendarGV;
	private Calendar calendar;
	private ImageButton askParkOrderDateLeftBtn;
	private ImageButton askParkOrderDateRightBtn;
	private Button askParkOrderDateBtn;
	private TextView askParkOrderDateTV;

	private ListView askParkOrderList;
	private CalendarAdapter adapter;

	private AskParkPhotoAdapter photoAdapter;
	private ListView askParkPhotoList;
	private List<AskParkPhotoListBean.AskParkPhotoItemBean> photoSourceList;

	private AskParkCommentAdapter commentAdapter;
	private XListView askParkCommentList;
	private List<AskParkCommentItemBean> commentSourceList;

	private TextView askParkDetailTraTV;

	private RelativeLayout askParkDetail1LL;
	private RelativeLayout askParkDetail2LL;
	private RelativeLayout askParkDetail3LL;
	private RelativeLayout askParkDetail4LL;

	private EditText askParkCommentET;

	private AskParkOrderAdapter orderAdapter;
	private List<AskParkOrderListBean.AskParkOrderItemBean> orderSourceList;

	/**
	 * mId is the course id sent with every request, orderdate is the day last requested for the
	 * order list, and fullname is copied from the launching intent.
	 */
	public String mId ,orderdate,fullname;
	private int datecount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before prepareView, because prepareView looks up every view by
		// id.
		setContentView(R.layout.activity_ask_park_detail);

		context = this;
		thisobj = this;

		mProgress = new MyProgressDialog(this);

		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.askParkDetailNavLayout);
		mNavLayout.setNavTitle("球场详情");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		askParkOrderCalendarGV = (GridView) findViewById(R.id.askParkOrderCalendarGV);
		calendar = Calendar.getInstance();

		// The adapter receives the same Calendar instance that the month buttons change. Each
		// month step therefore builds a new adapter from the updated calendar rather than changing
		// the old one.
		adapter = new CalendarAdapter(calendar, thisobj);
		askParkOrderCalendarGV.setAdapter(adapter);

		mLogoCIV = (CircleImageView) findViewById(R.id.askParkDetailIconCIV);
		mNameTV = (TextView) findViewById(R.id.askParkDetailNameTV);
		mPhoneTV = (TextView) findViewById(R.id.askParkDetailPhoneTV);
		mAddressTV = (TextView) findViewById(R.id.askParkDetailAddressTV);
		mSubcribeBtn = (Button) findViewById(R.id.askParkDetailSubscribeBtn);
		mIntroBtn = (Button) findViewById(R.id.askParkDetailIntroBtn);
		mAlbumBtn = (Button) findViewById(R.id.askParkDetailAlbumBtn);
		mCommentBtn = (Button) findViewById(R.id.askParkDetailCommentBtn);

		askParkOrderDateLeftBtn = (ImageButton) findViewById(R.id.askParkOrderDateLeftBtn);
		askParkOrderDateLeftBtn
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Moves back one month in place, using Calendar's clamping. For example,
						// 31 March becomes the last day of February. The time is then divided by
						// 1000 so TimeUtils receives seconds as a string for the year-month label.
						calendar.add(Calendar.MONTH, -1);
						adapter = new CalendarAdapter(calendar, thisobj);
						askParkOrderCalendarGV.setAdapter(adapter);

						long selectDay = calendar.getTimeInMillis() / 1000;
						String date = TimeUtils.getDateYM(selectDay + "");

						askParkOrderDateTV.setText(date);
					}
				});

		askParkOrderDateRightBtn = (ImageButton) findViewById(R.id.askParkOrderDateRightBtn);
		askParkOrderDateRightBtn
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Same as the left button, moving one month forward. For example, 31
						// January becomes 28 or 29 February, and later steps keep that clamped
						// day.
						calendar.add(Calendar.MONTH, 1);

						adapter = new CalendarAdapter(calendar, thisobj);
						askParkOrderCalendarGV.setAdapter(adapter);

						long selectDay = calendar.getTimeInMillis() / 1000;
						String date = TimeUtils.getDateYM(selectDay + "");

						askParkOrderDateTV.setText(date);
					}
				});

		askParkOrderDateBtn = (Button) findViewById(R.id.askParkOrderDateBtn);
		askParkOrderDateTV = (TextView) findViewById(R.id.askParkOrderDateTV);

		askParkOrderList = (ListView) findViewById(R.id.askParkOrderList);
		askParkPhotoList = (ListView) findViewById(R.id.askParkDetailPhotoList);
		askParkCommentList = (XListView) findViewById(R.id.askParkDetailCommentList);
		askParkCommentList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				commentSourceList.clear();
				commentAdapter.notifyDataSetChanged();
				requestCount4 = 0;
				commentPage = 1;
				requestData4();
			}

			@Override
			public void onLoadMore() {
				requestCount4 = 0;
				commentPage++;
				requestData4();
			}
		});

		askParkDetailTraTV = (TextView) findViewById(R.id.askParkDetailTraTV);
		askParkDetailTraTV.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		askParkDetail1LL = (RelativeLayout) findViewById(R.id.askParkDetail1LL);
		askParkDetail2LL = (RelativeLayout) findViewById(R.id.askParkDetail2LL);
		askParkDetail3LL = (RelativeLayout) findViewById(R.id.askParkDetail3LL);
		askParkDetail4LL = (RelativeLayout) findViewById(R.id.askParkDetail4LL);

		askParkCommentET = (EditText) findViewById(R.id.askParkCommentET);
		askParkCommentET.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the keyboard's send action posts the comment. Any other editor action
				// returns false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					requestSaveComment();
					return true;
				}
				return false;
			}
		});

		mSubcribeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every tab listener calls hideAllFrame first, so only the tapped tab's panel and
				// active style remain. The order tab starts no request, because its list was
				// already fetched by requestData at the end of prepareView.
				hideAllFrame();

				askParkDetail1LL.setVisibility(View.VISIBLE);
				mSubcribeBtn
						.setBackgroundResource(R.drawable.submenu_left_active);
				mSubcribeBtn.setTextColor(context.getResources().getColor(
						R.color.white));
			}
		});

		mIntroBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllFrame();

				askParkDetail2LL.setVisibility(View.VISIBLE);
				mIntroBtn
						.setBackgroundResource(R.drawable.submenu_center_active);
				mIntroBtn
						.setTextColor(context.getResources().getColor(
								R.color.white));

				// The intro, photo and comment tabs fetch on tap, but their counters make only the
				// first tap send a request. Later taps show what is already loaded.
				requestData2();
			}
		});

		mAlbumBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllFrame();

				askParkDetail3LL.setVisibility(View.VISIBLE);
				mAlbumBtn.setBackgroundResource(R.drawable.submenu_center_active);
				mAlbumBtn.setTextColor(context.getResources().getColor(R.color.white));
				requestData3();
			}
		});

		mCommentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllFrame();

				askParkDetail4LL.setVisibility(View.VISIBLE);
				mCommentBtn
						.setBackgroundResource(R.drawable.submenu_right_active);
				mCommentBtn.setTextColor(context.getResources().getColor(
						R.color.white));
				requestData4();
			}
		});

		Intent intent = getIntent();
		mId = intent.getStringExtra("id");
		// The logo is drawn only if ImageLoader returns a bitmap for the "logo" URL right away.
		// Otherwise the view keeps its layout default.
		Bitmap head_img = ImageLoader.getInstance().loadBitmapByUrl(intent.getStringExtra("logo"));
		if (head_img != null) {
			mLogoCIV.setImageBitmap(head_img);
		}
		fullname = intent.getStringExtra("fullname");
		mNameTV.setText(intent.getStringExtra("fullname"));
		mPhoneTV.setText("电话：" + intent.getStringExtra("tel"));
		mAddressTV.setText("地址：" + intent.getStringExtra("address"));

		// Each list view gets an adapter over a source list that this activity owns and changes in
		// place. The handler adds items to these same lists and then calls notifyDataSetChanged,
		// so the lists must never be replaced.
		orderSourceList = new ArrayList<AskParkOrderListBean.AskParkOrderItemBean>();
		orderAdapter = new AskParkOrderAdapter(orderSourceList, AskParkDetailActivity.this);
		askParkOrderList.setAdapter(orderAdapter);

		photoSourceList = new ArrayList<AskParkPhotoListBean.AskParkPhotoItemBean>();
		photoAdapter = new AskParkPhotoAdapter(photoSourceList, AskParkDetailActivity.this);
		askParkPhotoList.setAdapter(photoAdapter);

		commentSourceList = new ArrayList<AskParkCommentItemBean>();
		commentAdapter = new AskParkCommentAdapter(commentSourceList, AskParkDetailActivity.this);
		askParkCommentList.setAdapter(commentAdapter);

		askParkOrderDateBtn
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Switches the order panel to calendar mode by showing the month arrows
						// and grid and hiding the list and date button. requestData switches it
						// back.
						askParkOrderDateLeftBtn.setVisibility(View.VISIBLE);
						askParkOrderDateRightBtn.setVisibility(View.VISIBLE);
						askParkOrderCalendarGV.setVisibility(View.VISIBLE);
						askParkOrderList.setVisibility(View.GONE);
						askParkOrderDateBtn.setVisibility(View.GONE);

						long selectDay = calendar.getTimeInMillis() / 1000;
						String date = TimeUtils.getDateYM(selectDay + "");

						askParkOrderDateTV.setText(date);
					}
				});

		// The first order fetch uses the current time. This must come after the adapters are
		// created, because requestData clears orderSourceList.
		requestData(System.currentTimeMillis());
	}

	/**
	 * Resets all four panels to GONE and all four tab buttons to their inactive background and
	 * black text. The button widths are not recorded, so the caller then sets the one active tab.
	 */
	private void hideAllFrame() {
		askParkDetail1LL.setVisibility(View.GONE);
		askParkDetail2LL.setVisibility(View.GONE);
		askParkDetail3LL.setVisibility(View.GONE);
		askParkDetail4LL.setVisibility(View.GONE);

		mSubcribeBtn.setBackgroundResource(R.drawable.submenu_left_background);
		mSubcribeBtn.setTextColor(getResources().getColor(R.color.black));
		mIntroBtn
				.setBackgroundResource(R.drawable.submenu_center_background);
		mIntroBtn.setTextColor(getResources().getColor(R.color.black));
		mAlbumBtn.setBackgroundResource(R.drawable.submenu_center_background);
		mAlbumBtn.setTextColor(getResources().getColor(R.color.black));
		mCommentBtn
				.setBackgroundResource(R.drawable.submenu_right_background);
		mCommentBtn.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Rejects empty text with a dialog before anything is sent. Otherwise it posts stadium_id, the
	 * user id from Constans.getUId and the text to the comment endpoint. On success the handler
	 * reloads comments from page 1.
	 */
	public void requestSaveComment() {
		if (askParkCommentET.getText() == null
				|| askParkCommentET.getText().toString().equals("")) {
			CustomView.showDialog("评论内容不能为空！", context);
			return;
		}

		msgWhat = Constans.askParkDetailSaveCommentMsgWhat;
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("stadium_id", mId));
		postParams.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		postParams.add(new BasicNameValuePair("contents", askParkCommentET
				.getText().toString()));
		BaseThread mThread = new BaseThread(mHandler, mProgress,
				"m=stadium&a=comment", "post",
				postParams, msgWhat , true);
		mThread.setThreadBeanListener(beanListener(msgWhat));
		mThread.start();
	}

	/**
	 * Takes a time in milliseconds and converts it to seconds for TimeUtils. For example,
	 * 1700000000000 becomes "1700000000", which is formatted into orderdate and used with the
	 * weekday for the label. It returns the panel to list mode, empties the old orders, then
	 * fetches orders for that id and date.
	 */
	public void requestData(long time) {
		long selectDay = time / 1000;
		orderdate = TimeUtils.getDate(selectDay + "");

		askParkOrderDateLeftBtn.setVisibility(View.GONE);
		askParkOrderDateRightBtn.setVisibility(View.GONE);
		askParkOrderCalendarGV.setVisibility(View.GONE);
		askParkOrderList.setVisibility(View.VISIBLE);
		askParkOrderDateBtn.setVisibility(View.VISIBLE);
		askParkOrderDateTV.setText(TimeUtils.getDate(selectDay + "") + "("
				+ TimeUtils.getXingQi(selectDay + "") + ")");

		orderSourceList.clear();
		orderAdapter.notifyDataSetChanged();

		msgWhat = Constans.askStadiumOrderListMsgWhat;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", mId));
		params.add(new BasicNameValuePair("date", orderdate));
		BaseThread mThread = new BaseThread(mHandler, mProgress,
				"m=stadium&a=order", "get", params,
				msgWhat , true);
		mThread.setThreadBeanListener(beanListener(msgWhat));
		mThread.start();
	}

	/**
	 * Counts calls to requestData2. Nothing resets it, so the intro is fetched at most once per
	 * activity instance.
	 */
	private int requestCount2 = 0;

	private void requestData2() {
		// Only the first call loads the intro; later calls are counted only.
		if (requestCount2 == 0) {
			msgWhat = Constans.askStadiumShowMsgWhat;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", mId));
			BaseThread mThread = new BaseThread(mHandler, mProgress,
					"m=Stadium&a=show", "get", params,
					msgWhat , true);
			mThread.setThreadBeanListener(beanListener(msgWhat));
			mThread.start();
		}
		requestCount2++;
	}

	/**
	 * Works the same way for photos. Because nothing resets it, the photo list is filled only once
	 * and never gets the same items twice.
	 */
	private int requestCount3 = 0;

	/**
	 * Only the first call fetches the photo list. Later calls just increase the counter.
	 */
	private void requestData3() {
		if (requestCount3 == 0) {
			msgWhat = Constans.askParkDetailPhotoMsgWhat;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", mId));
			BaseThread mThread = new BaseThread(mHandler, mProgress,
					"m=Stadium&a=photo", "get", params,
					msgWhat , true);
			mThread.setThreadBeanListener(beanListener(msgWhat));
			mThread.start();
		}
		requestCount3++;
	}

	/**
	 * Acts as a one-shot gate for comment requests. Unlike the other counters, it is reset to 0 by
	 * refresh, load-more and a successful post, each of which then calls requestData4.
	 */
	private int requestCount4 = 0;

	/**
	 * Fetches one page of comments for the course, using the current commentPage, only while
	 * requestCount4 is 0. Once a page has been requested, tapping the comment tab again sends
	 * nothing.
	 */
	public void requestData4() {
		if (requestCount4 == 0) {
			msgWhat = Constans.askParkDetailCommentMsgWhat;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("stadium_id", mId));
			params.add(new BasicNameValuePair("p", commentPage + ""));
			BaseThread mThread = new BaseThread(mHandler, mProgress,
					"m=stadium&a=comment", "get", params,
					msgWhat , true);
			mThread.setThreadBeanListener(beanListener(msgWhat));
			mThread.start();
		}
		requestCount4++;
	}

	@Override
	public BaseBean getBeanProperty(String value) {
		// Parses with the shared msgWhat, which is the code of the last request started.
		return parseBean(msgWhat, value);
	}

	private BaseBean parseBean(int what, String value) {
		if (value == null) {
			return null;
		}
		BaseBean mBean = null;
		// The parser is chosen from the msgWhat the request's thread was started with. 316, and
		// any other code without a case here, parses as a plain BaseBean.
		switch (what) {
			case Constans.askStadiumShowMsgWhat:
				mBean = AskBallParkDetailBean.parsAskBallParkDetailBean(value);
				break;
			case Constans.askStadiumOrderListMsgWhat:
				mBean = AskParkOrderListBean.parseAskParkOrderListBean(value);
				break;
			case Constans.askParkDetailPhotoMsgWhat:
				mBean = AskParkPhotoListBean.parseAskParkPhotoListBean(value);
				break;
			case Constans.askParkDetailCommentMsgWhat:
				mBean = AskParkCommentListBean.parseAskParkCommentListBean(value);
				break;
			default:
				mBean = BaseBean.parseBaseBean(value);
				break;
		}
		return mBean;
	}

	/**
	 * Binds the parser to the code of one request. A reply is then parsed by its own request's
	 * code even if a later request has since changed msgWhat.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String value) {
				return parseBean(what, value);
			}
		};
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The progress dialog is dismissed for every message, including the image-done codes,
			// before dispatching on msg.what.
			mProgress.dismiss();
			switch (msg.what) {
				case Constans.askStadiumShowMsgWhat:
					AskBallParkDetailBean mBean2 = (AskBallParkDetailBean) msg.obj;
					// In each data case, a null bean leads to the generic network dialog, and a
					// code other than 1 shows the server's msg text.
					if (mBean2 != null) {
						if (Integer.valueOf(mBean2.code) == 1) {
							askParkDetailTraTV.setText(mBean2.remark);
						} else {
							CustomView.showDialog(mBean2.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				case Constans.askParkDetailPhotoMsgWhat:
					AskParkPhotoListBean mBean3 = (AskParkPhotoListBean) msg.obj;
					if (mBean3 != null) {
						if (Integer.valueOf(mBean3.code) == 1) {
							List<String> url_head = new ArrayList<String>();

							// Appends each photo item and collects its default picture URL. The
							// list is notified now, and the ImageThread is tagged so that the
							// adsListParkPhotoImageWhat case redraws the list when that code
							// arrives.
							List<AskParkPhotoListBean.AskParkPhotoItemBean> sourceList = mBean3.getList();
							for (int i = 0; i < sourceList.size(); i++) {
								AskParkPhotoListBean.AskParkPhotoItemBean mItemBean = sourceList.get(i);
								photoSourceList.add(mItemBean);
								url_head.add(mItemBean.getDefaultpic());
							}
							photoAdapter.notifyDataSetChanged();

							new ImageThread(url_head, mHandler, Constans.adsListParkPhotoImageWhat).start();
						} else {
							CustomView.showDialog(mBean3.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				case Constans.askStadiumOrderListMsgWhat:
					AskParkOrderListBean mBean = (AskParkOrderListBean) msg.obj;
					if (mBean != null) {
						if (Integer.valueOf(mBean.code) == 1) {
							List<String> url_head = new ArrayList<String>();
							// Appends the orders for the requested date. requestData has already
							// emptied the list, so switching to another day replaces the rows
							// rather than adding to them.
							List<AskParkOrderListBean.AskParkOrderItemBean> sourceList = mBean.getList();
							for (int i = 0; i < sourceList.size(); i++) {
								AskParkOrderListBean.AskParkOrderItemBean mItemBean = sourceList.get(i);
								orderSourceList.add(mItemBean);
							}
							orderAdapter.notifyDataSetChanged();
						} else {
							CustomView.showDialog(mBean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				case Constans.adsListParkPhotoImageWhat:
					photoAdapter.notifyDataSetChanged();
					break;
				case Constans.askParkDetailCommentMsgWhat:
					AskParkCommentListBean mBean4 = (AskParkCommentListBean) msg.obj;
					if (mBean4 != null) {
						if (Integer.valueOf(mBean4.code) == 1) {
							List<String> url_head = new ArrayList<String>();

							List<AskParkCommentItemBean> sourceList = mBean4
									.getList();
							for (int i = 0; i < sourceList.size(); i++) {
								AskParkCommentItemBean mItemBean = sourceList
										.get(i);
								commentSourceList.add(mItemBean);
								url_head.add(mItemBean.getFace());
							}
							commentAdapter.notifyDataSetChanged();

							// Both stop calls run whether a refresh or a load-more started the
							// request, and the refresh time is set to the current minute.
							askParkCommentList.stopLoadMore();
							askParkCommentList.stopRefresh();
							Date date2 = new Date();
							SimpleDateFormat sDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm", Locale.CHINESE);
							String date = sDateFormat.format(date2);
							askParkCommentList.setRefreshTime(date);
							// Load-more is turned off once the page just loaded equals the
							// server's page_count. For example, with page_count "3", loading page
							// 3 disables it and pages 1 and 2 leave it on.
							if (commentPage == Integer.parseInt(mBean4
									.getPage_count())) {
								askParkCommentList.setPullLoadEnable(false);
							} else {
								askParkCommentList.setPullLoadEnable(true);
							}

							// Loads the commenters' face images. When adsListParkCommentImageWhat
							// comes back, the list is redrawn.
							new ImageThread(url_head, mHandler,
									Constans.adsListParkCommentImageWhat)
									.start();
						} else {
							askParkCommentList.stopLoadMore();
							askParkCommentList.stopRefresh();
							// Undoes the increment made by onLoadMore, so the next load-more asks
							// for the failed page again. Page 1 is never lowered below 1.
							if (commentPage > 1) {
								commentPage--;
							}
							CustomView.showDialog(mBean4.msg, context);
						}
					} else {
						askParkCommentList.stopLoadMore();
						askParkCommentList.stopRefresh();
						if (commentPage > 1) {
							commentPage--;
						}
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				case Constans.adsListParkCommentImageWhat:
					commentAdapter.notifyDataSetChanged();
					break;
				case Constans.askParkDetailSaveCommentMsgWhat:
					BaseBean mBean5 = (BaseBean) msg.obj;
					if (mBean5 != null) {
						if (Integer.valueOf(mBean5.code) == 1) {
							CustomView.showDialog("发布成功！", context);
							// After a successful post, the comment list is cleared and page 1 is
							// requested again through the reset counter. The new comment then
							// appears in a fresh first page, not appended to old pages.
							commentSourceList.clear();
							commentAdapter.notifyDataSetChanged();
							requestCount4 = 0;
							commentPage = 1;
							requestData4();
						} else {
							CustomView.showDialog(mBean5.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void handleLeftNavBtn() {
		// The left navigation button closes the screen.
		finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {

	}

}
