/*
 * Shows one venue's detail screen with four tabs: booking slots for a chosen date, an introduction
 * text, a photo album and a paged comment list, plus a box for posting a comment. The venue id and
 * header fields come from the launching Intent, and today's booking slots are fetched as soon as
 * the views are ready. Each fetch sets msgWhat, starts a BaseThread with that code and a listener
 * that parses the JSON into the matching bean, and mHandler then fills the tab on the UI thread.
 * Per-tab counters stop repeat taps from refetching, and commentPage tracks which comment page was
 * last asked for.
 */
package com.calnedor.mc_golf.ask;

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

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskBallParkDetailBean;
import com.calnedor.mc_golf.bean.AskParkCommentListBean;
import com.calnedor.mc_golf.bean.AskParkCommentListBean.AskParkCommentItemBean;
import com.calnedor.mc_golf.bean.AskParkOrderListBean;
import com.calnedor.mc_golf.bean.AskParkOrderListBean.AskParkOrderItemBean;
import com.calnedor.mc_golf.bean.AskParkPhotoListBean;
import com.calnedor.mc_golf.bean.AskParkPhotoListBean.AskParkPhotoItemBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.NavigationLayout.NavButtonClickListener;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.TimeUtils;
import com.calnedor.mc_golf.utils.XListView;
import com.calnedor.mc_golf.utils.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 约球场地详情
 * 
 */
public class AskParkDetailActivity extends BaseActivity implements
		NavButtonClickListener, ThreadBeanListener {

	private AskParkDetailActivity thisobj;
	private Context context;

	/**
	 * Code of the request most recently started. It picks both the parser and the mHandler case:
	 * 311 intro, 312 bookings, 314 photos, 315 comments, 316 posting a comment.
	 */
	private int msgWhat = 0;
	private MyProgressDialog mProgress;

	// 导图
	private CircleImageView mLogoCIV;// 图像
	private TextView mNameTV;// 场地名称
	private TextView mPhoneTV;// 电话
	private TextView mAddressTV;// 地址

	// 菜单
	private Button mSubcribeBtn;// 预约菜单
	private Button mIntroBtn;// 场地介绍菜单
	private Button mAlbumBtn;// 球场相册菜单
	private Button mCommentBtn;// 评价菜单

	// 约球预约
	private RelativeLayout askParkDetail1LL;
	private ImageButton askParkOrderDateLeftBtn;
	private ImageButton askParkOrderDateRightBtn;
	private TextView askParkOrderDateTV;
	private ListView askParkOrderList;
	private Button askParkOrderDateBtn;

	// 场地介绍
	private RelativeLayout askParkDetail2LL;
	private TextView askParkDetailTraTV;

	// 场地相册
	private RelativeLayout askParkDetail3LL;
	private ListView askParkPhotoList;

	// 场地评价
	private RelativeLayout askParkDetail4LL;
	private XListView askParkCommentList;
	private EditText askParkCommentET;

	private List<AskParkOrderItemBean> orderSourceList;
	private AskParkOrderAdapter orderAdapter;

	private List<AskParkPhotoItemBean> photoSourceList;
	private AskParkPhotoAdapter photoAdapter;

	private List<AskParkCommentItemBean> commentSourceList;
	private AskParkCommentAdapter commentAdapter;

	/**
	 * Venue id from the Intent's "id" extra. It is sent with every request, as "id" or
	 * "stadium_id".
	 */
	public String mId;
	public String fullname;
	/**
	 * Day of the last booking request as formatted by TimeUtils.getDate; requestData sets it and
	 * sends it as the "date" parameter.
	 */
	public String orderdate;

	/**
	 * One-based page of comments last requested. It is raised before a load-more request and
	 * lowered again if that request fails, so the same page is asked for next time.
	 */
	private int commentPage = 1;
	private int datecount = 0;

	private GridView askParkOrderCalendarGV;
	private CalendarAdapter adapter;
	private Calendar calendar;

	// 请求次数
	private int requestCount2 = 0;
	private int requestCount3 = 0;
	private int requestCount4 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_park_detail);
		// These must be set before prepareView, because its listeners and the requests it starts
		// use context and thisobj.
		context = this;
		thisobj = this;
		mProgress = new MyProgressDialog(this);

		prepareView();
	}

	// 准备类
	private void prepareView() {
		mNavLayout = (NavigationLayout) this
				.findViewById(R.id.askParkDetailNavLayout);
		mNavLayout.setNavTitle("球场详情");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		askParkOrderCalendarGV = (GridView) this
				.findViewById(R.id.askParkOrderCalendarGV);
		// The same Calendar instance is moved by the month arrows and handed to every new
		// CalendarAdapter, so the grid and the heading always show the same month.
		calendar = Calendar.getInstance();
		adapter = new CalendarAdapter(calendar, thisobj);
		askParkOrderCalendarGV.setAdapter(adapter);

		// 导图
		mLogoCIV = (CircleImageView) this.findViewById(R.id.askParkDetailIconCIV);
		mNameTV = (TextView) this.findViewById(R.id.askParkDetailNameTV);
		mPhoneTV = (TextView) this.findViewById(R.id.askParkDetailPhoneTV);
		mAddressTV = (TextView) this.findViewById(R.id.askParkDetailAddressTV);

		mSubcribeBtn = (Button) this.findViewById(R.id.askParkDetailSubscribeBtn);
		mIntroBtn = (Button) this.findViewById(R.id.askParkDetailIntroBtn);
		mAlbumBtn = (Button) this.findViewById(R.id.askParkDetailAlbumBtn);
		mCommentBtn = (Button) this.findViewById(R.id.askParkDetailCommentBtn);

		askParkOrderDateLeftBtn = (ImageButton) this
				.findViewById(R.id.askParkOrderDateLeftBtn);
		askParkOrderDateLeftBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 上一月
				calendar.add(Calendar.MONTH, -1);
				adapter = new CalendarAdapter(calendar, thisobj);
				askParkOrderCalendarGV.setAdapter(adapter);
				String date = TimeUtils.getDateYM(""
						+ calendar.getTimeInMillis() / 1000);
				askParkOrderDateTV.setText(date);
			}
		});

		askParkOrderDateRightBtn = (ImageButton) this
				.findViewById(R.id.askParkOrderDateRightBtn);
		askParkOrderDateRightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 下一月
				calendar.add(Calendar.MONTH, 1);
				adapter = new CalendarAdapter(calendar, thisobj);
				askParkOrderCalendarGV.setAdapter(adapter);
				String date = TimeUtils.getDateYM(""
						+ calendar.getTimeInMillis() / 1000);
				askParkOrderDateTV.setText(date);
			}
		});

		askParkOrderDateBtn = (Button) this.findViewById(R.id.askParkOrderDateBtn);
		askParkOrderDateTV = (TextView) this.findViewById(R.id.askParkOrderDateTV);

		askParkOrderList = (ListView) this.findViewById(R.id.askParkOrderList);
		askParkPhotoList = (ListView) this.findViewById(R.id.askParkDetailPhotoList);
		askParkCommentList = (XListView) this.findViewById(R.id.askParkDetailCommentList);
		askParkCommentList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh empties the list and starts again from page 1. The counter is
				// zeroed so requestData4 does not skip the request.
				commentSourceList.clear();
				commentAdapter.notifyDataSetChanged();
				requestCount4 = 0;
				commentPage = 1;
				requestData4();
			}

			@Override
			public void onLoadMore() {
				// Load-more keeps the rows already shown and asks for the next page; the new items
				// are appended in the 315 case of mHandler.
				requestCount4 = 0;
				commentPage++;
				requestData4();
			}
		});

		askParkDetailTraTV = (TextView) this.findViewById(R.id.askParkDetailTraTV);
		askParkDetailTraTV.setMovementMethod(ScrollingMovementMethod
				.getInstance());
				
		askParkDetail1LL = (RelativeLayout) this.findViewById(R.id.askParkDetail1LL);
		askParkDetail2LL = (RelativeLayout) this.findViewById(R.id.askParkDetail2LL);
		askParkDetail3LL = (RelativeLayout) this.findViewById(R.id.askParkDetail3LL);
		askParkDetail4LL = (RelativeLayout) this.findViewById(R.id.askParkDetail4LL);

		askParkCommentET = (EditText) this.findViewById(R.id.askParkCommentET);
		askParkCommentET
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's send action posts the comment. Returning true
						// consumes that action, while any other action falls through to the
						// default handling.
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							requestSaveComment();
							return true;
						}
						return false;
					}
				});

		mSubcribeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hideAllFrame resets all four panels and buttons first, so exactly one panel is
				// left visible and one button highlighted after each tap.
				hideAllFrame();

				askParkDetail1LL.setVisibility(View.VISIBLE);
				mSubcribeBtn.setBackgroundResource(R.drawable.submenu_left_active);
				mSubcribeBtn.setTextColor(context.getResources().getColor(
						R.color.white));
			}
		});

		mIntroBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideAllFrame();

				askParkDetail2LL.setVisibility(View.VISIBLE);
				mIntroBtn.setBackgroundResource(R.drawable.submenu_center_active);
				mIntroBtn
						.setTextColor(context.getResources().getColor(R.color.white));

				// The intro text is fetched lazily on the first tap, not in onCreate.
				requestData2();
			}
		});

		mAlbumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideAllFrame();

				askParkDetail3LL.setVisibility(View.VISIBLE);
				mAlbumBtn.setBackgroundResource(R.drawable.submenu_center_active);
				mAlbumBtn
						.setTextColor(context.getResources().getColor(R.color.white));

				requestData3();
			}
		});

		mCommentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideAllFrame();

				askParkDetail4LL.setVisibility(View.VISIBLE);
				mCommentBtn.setBackgroundResource(R.drawable.submenu_right_active);
				mCommentBtn.setTextColor(context.getResources().getColor(
						R.color.white));

				// On the first tap requestCount4 is still 0, so page 1 is fetched. A failed
				// comment fetch does not reset this counter, so later tab taps only show the panel
				// until a refresh, load-more or successful post resets it.
				requestData4();
			}
		});

		// 获取参数
		Intent intent = this.getIntent();
		mId = intent.getStringExtra("id");
		ImageLoader loader = ImageLoader.getInstance();
		// The logo is only applied when ImageLoader returns a bitmap. Otherwise the view keeps its
		// layout image.
		Bitmap bmp = loader.loadBitmapByUrl(intent.getStringExtra("logo"));
		if (bmp != null) {
			mLogoCIV.setImageBitmap(bmp);
		}
		fullname = intent.getStringExtra("fullname");
		mNameTV.setText(intent.getStringExtra("fullname"));
		mPhoneTV.setText("电话：" + intent.getStringExtra("tel"));
		mAddressTV.setText("地址：" + intent.getStringExtra("address"));

		// Each list is created once here and shared with its adapter. Later code changes the list
		// in place and calls notifyDataSetChanged rather than replacing it.
		orderSourceList = new ArrayList<AskParkOrderListBean.AskParkOrderItemBean>();
		orderAdapter = new AskParkOrderAdapter(orderSourceList, this);
		askParkOrderList.setAdapter(orderAdapter);

		photoSourceList = new ArrayList<AskParkPhotoListBean.AskParkPhotoItemBean>();
		photoAdapter = new AskParkPhotoAdapter(photoSourceList, this);
		askParkPhotoList.setAdapter(photoAdapter);

		commentSourceList = new ArrayList<AskParkCommentListBean.AskParkCommentItemBean>();
		commentAdapter = new AskParkCommentAdapter(commentSourceList, this);
		askParkCommentList.setAdapter(commentAdapter);

		// Switches the booking panel into month-picking mode: the arrows and grid appear, and the
		// slot list and this button are hidden until requestData switches back.
		askParkOrderDateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				askParkOrderDateLeftBtn.setVisibility(View.VISIBLE);
				askParkOrderDateRightBtn.setVisibility(View.VISIBLE);
				askParkOrderCalendarGV.setVisibility(View.VISIBLE);
				askParkOrderList.setVisibility(View.GONE);
				askParkOrderDateBtn.setVisibility(View.GONE);
				String date = TimeUtils.getDateYM(""
						+ calendar.getTimeInMillis() / 1000);
				askParkOrderDateTV.setText(date);
			}
		});

		// 请求当天预约数据
		requestData(System.currentTimeMillis());
	}

	/**
	 * Puts every tab panel and menu button back in its inactive look. Callers then turn one panel
	 * and button active.
	 */
	private void hideAllFrame() {
		askParkDetail1LL.setVisibility(View.GONE);
		askParkDetail2LL.setVisibility(View.GONE);
		askParkDetail3LL.setVisibility(View.GONE);
		askParkDetail4LL.setVisibility(View.GONE);

		// 改变按钮背影颜色
		mSubcribeBtn
				.setBackgroundResource(R.drawable.submenu_left_background);
		mSubcribeBtn.setTextColor(context.getResources()
				.getColor(R.color.black));
		mIntroBtn.setBackgroundResource(R.drawable.submenu_center_background);
		mIntroBtn
				.setTextColor(context.getResources().getColor(R.color.black));
		mAlbumBtn.setBackgroundResource(R.drawable.submenu_center_background);
		mAlbumBtn
				.setTextColor(context.getResources().getColor(R.color.black));
		mCommentBtn
				.setBackgroundResource(R.drawable.submenu_right_background);
		mCommentBtn.setTextColor(context.getResources()
				.getColor(R.color.black));
	}

	public void requestSaveComment() {
		// stadium_id 场地 mid 用户 contents 评论内容
		// 返回：状态0失败，1成功

		if (askParkCommentET.getText() == null
				|| askParkCommentET.getText().toString().equals("")) {
			CustomView.showDialog("评论内容不能为空！", context);
			return;
		}

		String url = "m=stadium&a=comment";
		// 316 falls to the default branch of parseBean, so the reply is read as a plain BaseBean
		// holding only the status code and message.
		msgWhat = 316;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("stadium_id", mId));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("contents", askParkCommentET
				.getText().toString()));

		BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
				"post", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	/**
	 * timelong is in milliseconds, e.g. a day picked in the grid or System.currentTimeMillis().
	 * The method is public, and this activity is passed to CalendarAdapter as thisobj.
	 */
	public void requestData(long timelong) {
		// 获取参数
		// id 场馆ID date 日期
		orderdate = TimeUtils.getDate("" + timelong / 1000);

		// Leaves month-picking mode: the grid and arrows are hidden, and the slot list and date
		// button come back. The heading shows the day followed by its weekday in parentheses.
		askParkOrderDateLeftBtn.setVisibility(View.GONE);
		askParkOrderDateRightBtn.setVisibility(View.GONE);
		askParkOrderCalendarGV.setVisibility(View.GONE);
		askParkOrderList.setVisibility(View.VISIBLE);
		askParkOrderDateBtn.setVisibility(View.VISIBLE);
		askParkOrderDateTV.setText(TimeUtils.getDate("" + timelong / 1000)
				+ "(" + TimeUtils.getXingQi("" + timelong / 1000) + ")");

		// Old slots are cleared before the request, so a failed request for a new day leaves an
		// empty list and never shows another day's slots.
		orderSourceList.clear();
		orderAdapter.notifyDataSetChanged();

		String url = "m=stadium&a=order";
		msgWhat = 312;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", mId));
		pairsList.add(new BasicNameValuePair("date", orderdate));

		BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
				"get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	private void requestData2() {
		// Only the first tap on the intro tab, or one after a failed fetch, fetches; later taps
		// just show the text already loaded.
		if (requestCount2 == 0) {
			String url = "m=Stadium&a=show";
			msgWhat = 311;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("id", mId));

			BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
					"get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(beanListener(msgWhat));
			baseThread.start();
		}
		requestCount2++;
	}

	private void requestData3() {
		// Only the first tap on the album tab, or one after a failed fetch, fetches, so photos are
		// never appended twice to photoSourceList.
		if (requestCount3 == 0) {
			String url = "m=Stadium&a=photo";
			msgWhat = 314;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("id", mId));

			BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
					"get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(beanListener(msgWhat));
			baseThread.start();
		}
		requestCount3++;
	}

	public void requestData4() {
		if (requestCount4 == 0) {
			String url = "m=stadium&a=comment";
			msgWhat = 315;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("stadium_id", mId));
			// The page number goes out as text, e.g. commentPage 2 is sent as "2".
			pairsList.add(new BasicNameValuePair("p", "" + commentPage));

			BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
					"get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(beanListener(msgWhat));
			baseThread.start();
		}
		// The counter is raised even when no request is sent, so only the explicit resets to 0 let
		// the next call fetch.
		requestCount4++;
	}

	/**
	 * Activity-level parser: it uses whatever msgWhat was set last. Each BaseThread instead gets
	 * the listener from beanListener, which keeps the code of its own request.
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		return parseBean(msgWhat, json);
	}

	private BaseBean parseBean(int what, String json) {
		AskBallParkDetailBean msg2;
		AskParkOrderListBean msg3;
		AskParkCommentListBean msg4;
		AskParkPhotoListBean msg5;
		BaseBean msg6;

		// With no response body no bean is built, and mHandler then treats the null as a network
		// failure.
		if (json == null) {
			return null;
		}

		// The parser is picked from the msgWhat the request's thread was started with, not from
		// anything in the response.
		switch (what) {
		case 311:
			msg2 = AskBallParkDetailBean.parsAskBallParkDetailBean(json);
			return msg2;
		case 312:
			msg3 = AskParkOrderListBean.parseAskParkOrderListBean(json);
			return msg3;
		case 315:
			msg4 = AskParkCommentListBean.parseAskParkCommentListBean(json);
			return msg4;
		case 314:
			msg5 = AskParkPhotoListBean.parseAskParkPhotoListBean(json);
			return msg5;
		default:
			msg6 = BaseBean.parseBaseBean(json);
			return msg6;
		}
	}

	/**
	 * Captures what at the time the request starts, so a later request that changes msgWhat cannot
	 * change how this reply is parsed.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(what, json);
			}
		};
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// The shared progress dialog is dismissed on every message, including the image-ready
			// messages 809 and 810.
			mProgress.dismiss();
			switch (msg.what) {
			case 311:
				AskBallParkDetailBean msg2 = (AskBallParkDetailBean) msg.obj;
				if (msg2 != null) {
					// Success is code 1 after reading code as an integer, so code must be numeric
					// text. On any other code the server's msg is shown.
					if (Integer.valueOf(msg2.code) == 1) {
						askParkDetailTraTV.setText(msg2.remark);
					} else {
						// Resetting the counter lets the next intro tab tap try the fetch again.
						requestCount2 = 0;
						CustomView.showDialog(msg2.msg, context);
					}
				} else {
					requestCount2 = 0;
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 312:
				AskParkOrderListBean msg3 = (AskParkOrderListBean) msg.obj;
				if (msg3 != null) {
					if (Integer.valueOf(msg3.code) == 1) {
						List<AskParkOrderItemBean> list;
						List<AskParkOrderItemBean> oraList = new ArrayList<AskParkOrderItemBean>();
						list = msg3.getList();
						// Slots are appended to a list that requestData emptied, so the list holds
						// only the requested day.
						for (int i = 0; i < list.size(); i++) {
							AskParkOrderItemBean item = list.get(i);
							orderSourceList.add(item);
						}
						orderAdapter.notifyDataSetChanged();
					} else {
						CustomView.showDialog(msg3.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 315:
				AskParkCommentListBean msg4 = (AskParkCommentListBean) msg.obj;
				if (msg4 != null) {
					if (Integer.valueOf(msg4.code) == 1) {
						List<AskParkCommentItemBean> list;
						List<String> imageList = new ArrayList<String>();
						list = msg4.getList();
						// Each comment's face URL is collected so ImageThread can load the avatars
						// after the rows are already shown.
						for (int i = 0; i < list.size(); i++) {
							AskParkCommentItemBean item = list.get(i);
							commentSourceList.add(item);
							imageList.add(item.getFace());
						}
						commentAdapter.notifyDataSetChanged();

						// 重置参数
						askParkCommentList.stopLoadMore();
						askParkCommentList.stopRefresh();
						Date now = new Date();
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm", Locale.CHINESE);
						String date = dateFormat.format(now);
						askParkCommentList.setRefreshTime(date);

						// Load-more stays on until the page just loaded equals page_count. For
						// example, with page_count "3", loading page 3 turns it off, and a refresh
						// back to page 1 turns it on again.
						if (commentPage == Integer.parseInt(msg4.getPage_count())) {
							askParkCommentList.setPullLoadEnable(false);
						} else {
							askParkCommentList.setPullLoadEnable(true);
						}

						// ImageThread is given this handler and code 810. The 810 case only
						// redraws the comment rows so the loaded avatars appear.
						ImageThread thread1 = new ImageThread(imageList,
								mHandler, 810);
						thread1.start();

					} else {
						askParkCommentList.stopLoadMore();
						askParkCommentList.stopRefresh();
						// Undoes the increment from load-more, so the next attempt asks for the
						// same page. Page 1 is never lowered below 1.
						if (commentPage > 1) {
							commentPage--;
						}
						CustomView.showDialog(msg4.msg, context);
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
			case 810:
				commentAdapter.notifyDataSetChanged();
				break;
			case 314:
				AskParkPhotoListBean msg5 = (AskParkPhotoListBean) msg.obj;
				if (msg5 != null) {
					if (Integer.valueOf(msg5.code) == 1) {
						List<AskParkPhotoItemBean> list;
						List<String> imageList = new ArrayList<String>();
						list = msg5.getList();
						for (int i = 0; i < list.size(); i++) {
							AskParkPhotoItemBean item = list.get(i);
							// Photos are appended. Resetting requestCount3 only on failure keeps a
							// second tab tap from adding the same photos again.
							photoSourceList.add(item);
							imageList.add(item.getDefaultpic());
						}
						photoAdapter.notifyDataSetChanged();
						// The default pictures load in the background, and message 809 then
						// redraws the album rows.
						ImageThread thread1 = new ImageThread(imageList,
								mHandler, 809);
						thread1.start();

					} else {
						requestCount3 = 0;
						CustomView.showDialog(msg5.msg, context);
					}
				} else {
					requestCount3 = 0;
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 809:
				photoAdapter.notifyDataSetChanged();
				break;
			case 316:
				BaseBean msg6 = (BaseBean) msg.obj;
				if (msg6 != null) {
					if (Integer.valueOf(msg6.code) == 1) {
						CustomView.showDialog("发布成功！", context);

						// After a successful post, the comment list is rebuilt from page 1 so it
						// includes the new comment.
						commentSourceList.clear();
						commentAdapter.notifyDataSetChanged();
						requestCount4 = 0;
						commentPage = 1;
						requestData4();
					} else {
						CustomView.showDialog(msg6.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		};
	};

	@Override
	public void handleLeftNavBtn() {
		// The left navigation button closes this screen. The right button and title taps below do
		// nothing.
		this.finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {

	}
}
