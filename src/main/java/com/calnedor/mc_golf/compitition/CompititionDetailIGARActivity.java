/*
 * Shows a golf match's detail screen with three tabs: tab 1 only switches layouts, tab 2 shows
 * award info that the match owner can edit with text and a photo, and tab 3 shows a per-round
 * score table. Score data is fetched per round through GolfHttpClient, cached by round, and
 * flattened by request3Data into two string lists that MyAdapter reads to draw a TableFixHeaders
 * grid. Award reads and uploads run on BaseThread and UploadThread, which parse replies through
 * getBeanProperty and post results to mHandler by message code (223, 225, 237, 813). gol_type
 * holds the chosen tab and mRoundId the chosen round; the tab buttons, the round listener and the
 * handler all read and change them.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompitionWinningBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupHalf;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUserParBean;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupfairwayBean;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiRound;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.request.GolfRequest.Method;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.thread.UploadThread.ImageThreadBeanListener;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionDetailIGARActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, ThreadBeanListener,
		ImageThreadBeanListener {

	public String m_str = "";

	private ExpandableListView compititionChengjiGV, compititionChengjiGV0;
	private GridView gridView;
	private LinearLayout compititionChengjiLL, compititionChengjiLL1,
			compititionChengjiLL3;
	private List<String> listGV = new ArrayList<String>();
	private List<CompititionJifenChengjiGroup> chengjiSource, chengjiSource0;
	private CompititionChengjiAdapter adapter, chengjiAdapter;
	private CompititionChengjiAdapter0 chengjiAdapter0;
	private GridView compititionChengjiGVTitle, compititionChengjiGVTitle0;
	private List<String> titlelistGV = new ArrayList<String>();
	private CompititionChengjiGroupTitleAdapter titleadapter, titleadapter0;
	private Button compititionJiangBtn, compititionJiangDel;
	private RelativeLayout compititionJiangRL;
	private ImageButton compititionJiang1IB, compititionJiang2IB;
	private EditText compititionJiangET;
	private ImageView compititionJiangIV;
	/**
	 * Static, so every instance shares them; request2Data and submit2 overwrite both before
	 * starting their thread, and getBeanProperty reads msgWhat to pick a parser.
	 */
	private static String url;
	private static int msgWhat;
	private UploadThread uploadThread;
	private BaseThread baseThread;
	/**
	 * Picture URL from the last award reply; case 813 looks this URL up in ImageLoader again once
	 * ImageThread finishes.
	 */
	private String pic = "";
	/**
	 * actionflag becomes true once any non-null award reply (223 or 225) arrives, after which
	 * opening tab 2 no longer fetches award info.
	 */
	private boolean actionflag, actionflag3;
	/**
	 * 0 while the award button opens the edit panel, 1 while it submits; reset to 0 after a
	 * successful upload.
	 */
	private int type = 0;
	private PhotoUtils phonoUtils;
	private Context context;
	private List<String> titlelistGV0 = new ArrayList<String>();
	private List<String> titlelistGV3 = new ArrayList<String>();
	private List<String> titlelistGV30 = new ArrayList<String>();
	private MyProgressDialog mProgress;
	private TableFixHeaders mTable;
	private MyAdapter mTableAdapter;
	private String match_id;
	private CompititionDetailBean mDetailBean;
	private RadioButton mRoundButton1;
	private RadioButton mRoundButton2;
	private RadioButton mRoundButton3;
	private RadioButton mRoundButton4;
	/**
	 * Round sent with score requests and the key into mCacheBean; starts at "1" and is replaced by
	 * the tag of the tapped round button.
	 */
	private String mRoundId = "1";
	/**
	 * Score replies keyed by the round they were requested for, so returning to a round rebuilds
	 * the table without a network call.
	 */
	private HashMap<String, CompititionJifenChengjiGroupBean> mCacheBean;
	/**
	 * The reply request3Data currently draws; null means an empty table.
	 */
	private CompititionJifenChengjiGroupBean groupBean;
	private String mMatchTypeId = "";
	/**
	 * Lets only the first successful reply with match type "3" fill the round buttons.
	 */
	private Boolean mFirstInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_detail_igar);
		mProgress = new MyProgressDialog(this);
		context = this;
		self = this;
		actionflag = false;
		actionflag3 = false;

		// The activity needs a CompititionDetailBean under the "bean" extra; without it getId
		// throws.
		mDetailBean = (CompititionDetailBean) getIntent().getSerializableExtra(
				"bean");
		match_id = mDetailBean.getId();
		mCacheBean = new HashMap<String, CompititionJifenChengjiGroupBean>();

		prepareView();
		// requestData fetches round "1"; performClick then switches from tab "1", set by
		// prepareView's resetViews, to tab "3", so the score table is the first tab shown.
		requestData();
		mBtn3.performClick();
		// Created after prepareView; the award listeners only use it when tapped, so it exists by
		// then.
		phonoUtils = new PhotoUtils(this, compititionJiangIV);
	}

	private CompititionDetailIGARActivity self;
	private Button mBtn1, mBtn2, mBtn3;
	/**
	 * Selected tab, "1", "2" or "3"; each tab button acts only when it changes this value.
	 */
	private String gol_type = "1";
	private LinearLayout mRoundButtonLayout;

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionDetailIGARNavLayout);
        mNavLayout.setNavTitle("赛事详情");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_more);
        mNavLayout.setNavButtonClickListener(this);
		

		compititionChengjiLL = (LinearLayout) findViewById(R.id.compititionChengjiLL);
		compititionChengjiLL1 = (LinearLayout) findViewById(R.id.compititionChengjiLL1);
		compititionChengjiLL3 = (LinearLayout) findViewById(R.id.compititionChengjiLL3);

		mBtn1 = (Button) findViewById(R.id.compititionDetailIGAR1Btn);
		mBtn2 = (Button) findViewById(R.id.compititionDetailIGAR2Btn);
		mBtn3 = (Button) findViewById(R.id.compititionDetailIGAR3Btn);

		mRoundButtonLayout = (LinearLayout) findViewById(R.id.roundButtonLayout);
		mRoundButton1 = (RadioButton) findViewById(R.id.roundButton1);
		mRoundButton2 = (RadioButton) findViewById(R.id.roundButton2);
		mRoundButton3 = (RadioButton) findViewById(R.id.roundButton3);
		mRoundButton4 = (RadioButton) findViewById(R.id.roundButton4);

		mRoundButton1.setOnClickListener(mRoundButtonListener);
		mRoundButton2.setOnClickListener(mRoundButtonListener);
		mRoundButton3.setOnClickListener(mRoundButtonListener);
		mRoundButton4.setOnClickListener(mRoundButtonListener);

		compititionJiangBtn = (Button) findViewById(R.id.compititionJiangBtn);
		compititionJiangET = (EditText) findViewById(R.id.compititionJiangET);
		compititionJiang1IB = (ImageButton) findViewById(R.id.compititionJiang1IB);
		compititionJiang2IB = (ImageButton) findViewById(R.id.compititionJiang2IB);
		compititionJiangIV = (ImageView) findViewById(R.id.compititionJiangIV);
		compititionJiangRL = (RelativeLayout) findViewById(R.id.compititionJiangRL);
		compititionJiangDel = (Button) findViewById(R.id.compititionJiangDel);

		compititionChengjiGVTitle0 = (GridView) findViewById(R.id.compititionChengjiGVTitle0);
		compititionChengjiGVTitle = (GridView) findViewById(R.id.compititionChengjiGVTitle);
		mTable = (TableFixHeaders) findViewById(R.id.table);
		mTableAdapter = new MyAdapter(this);
		mTable.setAdapter(mTableAdapter);

		compititionChengjiGV = (ExpandableListView) findViewById(R.id.compititionChengjiGV);
		chengjiSource = new ArrayList<CompititionJifenChengjiGroup>();
		chengjiAdapter = new CompititionChengjiAdapter(chengjiSource, context);
		compititionChengjiGV.setAdapter(chengjiAdapter);

		compititionChengjiGV0 = (ExpandableListView) findViewById(R.id.compititionChengjiGV0);
		chengjiSource0 = new ArrayList<CompititionJifenChengjiGroup>();
		chengjiAdapter0 = new CompititionChengjiAdapter0(chengjiSource0,
				context);
		compititionChengjiGV0.setAdapter(chengjiAdapter0);

		// Expanding or collapsing a group in compititionChengjiGV0 does the same at the same
		// position in compititionChengjiGV, and GV's own group clicks are consumed by returning
		// true, so GV only follows GV0.
		compititionChengjiGV0.setOnGroupExpandListener(new OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				compititionChengjiGV.expandGroup(groupPosition);
			}
		});
		compititionChengjiGV0.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
				compititionChengjiGV.collapseGroup(groupPosition);
			}
		});
		compititionChengjiGV.setOnGroupClickListener(new OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		// Only the match owner, whose member id equals the stored uid, sees the award button.
		if (mDetailBean.getMember_id().equals(Constans.getUId(context))) {
			compititionJiangBtn.setVisibility(View.VISIBLE);
		}
		
		mBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gol_type.equals("1")) {
					gol_type = "1";
					resetViews();
				}
			}
		});
		mBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gol_type.equals("2")) {
					gol_type = "2";
					resetViews();
				}
			}
		});
		mBtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gol_type.equals("3")) {
					gol_type = "3";
					resetViews();
				}
			}
		});

		compititionJiangBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap opens the edit panel, showing the delete button only when an image
				// is already set; the next tap (type 1) submits.
				if (type == 0) {
					compititionJiangET
							.setHint(getResources()
									.getString(
											R.string.compitition_detail_popup_jiang_text_hint));
					compititionJiangBtn
							.setText(getResources()
									.getString(
											R.string.compitition_detail_popup_jiang_btn));
					compititionJiangRL.setVisibility(View.VISIBLE);
					compititionJiangET.setEnabled(true);
					if (compititionJiangIV.getDrawable() != null)
						compititionJiangDel.setVisibility(View.VISIBLE);
					type = 1;
				} else
					submit2();
			}
		});
		compititionJiang1IB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phonoUtils.doPickPhotoFromGallery();
			}
		});
		compititionJiang2IB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phonoUtils.doTakePhoto(true);
			}
		});
		// Clearing the thumb flag keeps submit2 from attaching the earlier photo.
		compititionJiangDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				compititionJiangIV.setImageDrawable(null);
				phonoUtils.setHasThumb(false);
				compititionJiangDel.setVisibility(View.GONE);
			}
		});
		// Applies the tab "1" layout; onCreate then switches to tab 3.
		resetViews();
	}

	private OnClickListener mRoundButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			RadioButton currentRadioButton = (RadioButton) v;

			// Buttons with empty text were never filled from the round list and are ignored, as is
			// a tap on the button already current. mCurRadioButton starts null, so the first tap
			// on any filled button acts.
			if (currentRadioButton.getText().length() != 0
					&& mCurRadioButton != currentRadioButton) {
				System.gc();
				// All four are unchecked by hand so only the tapped one stays checked.
				mRoundButton1.setChecked(false);
				mRoundButton2.setChecked(false);
				mRoundButton3.setChecked(false);
				mRoundButton4.setChecked(false);
				currentRadioButton.setChecked(true);
				mCurRadioButton = currentRadioButton;
				// The tag holds the round id stored by mHandler; it becomes both the request
				// parameter and the cache key.
				mRoundId = (String) currentRadioButton.getTag();

				// Clearing groupBean and rebuilding first empties the table, so the previous
				// round's scores don't stay on screen while a request is pending; a cached round
				// is then drawn straight away.
				groupBean = null;
				request3Data();
				if (mCacheBean.containsKey(mRoundId)) {
					groupBean = mCacheBean.get(mRoundId);
					request3Data();
				} else {
					requestData();
				}
			}
		}
	};

	private RadioButton mCurRadioButton;
	private boolean mFirstAdapterInit = true;

	/**
	 * Restores all three tab buttons to their inactive look, then highlights the one matching
	 * gol_type and shows its layout.
	 */
	private void resetViews() {
		mBtn1.setTextColor(getResources().getColor(R.color.gray_text));
		mBtn2.setTextColor(getResources().getColor(R.color.gray_text));
		mBtn3.setTextColor(getResources().getColor(R.color.gray_text));
		mBtn1.setBackgroundResource(R.drawable.submenu_left_background);
		mBtn2.setBackgroundResource(R.drawable.submenu_right_background);
		mBtn3.setBackgroundResource(R.drawable.submenu_center_background);

		if (gol_type.equals("1")) {
			mBtn1.setTextColor(getResources().getColor(R.color.white));
			mBtn1.setBackgroundResource(R.drawable.submenu_left_active);
			compititionChengjiLL1.setVisibility(View.VISIBLE);
			compititionChengjiLL.setVisibility(View.GONE);
			compititionChengjiLL3.setVisibility(View.GONE);
		}
		if (gol_type.equals("2")) {
			mBtn2.setTextColor(getResources().getColor(R.color.white));
			mBtn2.setBackgroundResource(R.drawable.submenu_right_active);
			compititionChengjiLL1.setVisibility(View.GONE);
			compititionChengjiLL.setVisibility(View.VISIBLE);
			compititionChengjiLL3.setVisibility(View.GONE);
			// Award info is fetched only until a reply has set actionflag.
			if (!actionflag)
				request2Data();
			mRoundButtonLayout.setVisibility(View.GONE);
		}
		if (gol_type.equals("3")) {
			mBtn3.setTextColor(getResources().getColor(R.color.white));
			mBtn3.setBackgroundResource(R.drawable.submenu_center_active);
			compititionChengjiLL1.setVisibility(View.GONE);
			compititionChengjiLL.setVisibility(View.GONE);
			compititionChengjiLL3.setVisibility(View.VISIBLE);
			// The round bar appears on tab 3 only after a reply has set mMatchTypeId to "3"; tab 2
			// hides it.
			if (mMatchTypeId.equalsIgnoreCase("3")) {
				mRoundButtonLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Number of data columns per row in titlelistGV3; MyAdapter uses it as both the column count
	 * and the row stride.
	 */
	private int mTableColumn = 0;

	/**
	 * Flattens groupBean into titlelistGV30 (the fixed left column: a name header, a par label,
	 * then one entry per player) and titlelistGV3 (all cells row by row), then refreshes
	 * MyAdapter. With groupBean null both lists stay empty and the column count is 0, giving an
	 * empty table.
	 */
	private void request3Data() {
		titlelistGV30.clear();
		titlelistGV3.clear();

		if (groupBean == null) {
			mTableColumn = 0;
			mTableAdapter.notifyDataSetChanged();
		} else {
			List<CompititionJifenChengjiGroupfairwayBean> fairwayList = groupBean
					.getFairwayList();
			List<CompititionJifenChengjiGroup> groupList = groupBean
					.getGroupList();
			// half_nums must be numeric or parseInt throws; it counts the per-nine subtotal
			// columns.
			int half_nums = Integer.parseInt(groupBean.getHalf_nums());

			// Players from all groups are merged in group order; each becomes one table row.
			List<CompititionJifenChengjiGroupUser> userListTotal = new ArrayList<CompititionJifenChengjiGroupUser>();
			for (int i = 0; i < groupList.size(); i++) {
				CompititionJifenChengjiGroup itemBean = groupList.get(i);
				List<CompititionJifenChengjiGroupUser> userlist = itemBean
						.getUserlist();
				for (int j = 0; j < userlist.size(); j++) {
					CompititionJifenChengjiGroupUser userItem = userlist.get(j);
					userListTotal.add(userItem);
				}
			}

			// titlelistGV30[Section]
			titlelistGV30.add("姓名");
			titlelistGV30.add("标准杆");
			for (int i = 0; i < userListTotal.size(); i++) {
				CompititionJifenChengjiGroupUser userItem = userListTotal.get(i);
				titlelistGV30.add(userItem.getReal_name());
			}

			// titlelistGV3[ROW*Column]
			if (fairwayList != null) {
				// One column per fairway, one subtotal per half, plus total, -2, -1, Par and +1.
				// Example: 18 fairways and half_nums 2 give 18 + 5 + 2 = 25.
				this.mTableColumn = fairwayList.size() + 5 + half_nums;
			} else {
				this.mTableColumn = half_nums + 5;
			}

			if (fairwayList != null) {
				for (int i = 0; i < fairwayList.size(); i++) {
					CompititionJifenChengjiGroupfairwayBean fairway = fairwayList
							.get(i);
					titlelistGV3.add(fairway.getKey());
					// (i - 8) % 9 is 0 only at i = 8, 17, 26 and so on, so a subtotal column
					// follows every ninth fairway; below 8 the remainder is negative and nonzero.
					// The grid indexing stays aligned only while half_nums equals the number of
					// these insertions.
					if ((i - 8) % 9 == 0) {
						String alpha = titlelistGV3
								.get(titlelistGV3.size() - 1);
						// The subtotal header is the half label plus the first character of the
						// ninth fairway's key.
						titlelistGV3.add("半场" + alpha.substring(0, 1));
					}
				}
			}
			titlelistGV3.add("总杆");
			titlelistGV3.add("-2");
			titlelistGV3.add("-1");
			titlelistGV3.add("Par");
			titlelistGV3.add("+1");

			// 标准杆
			if (fairwayList != null) {
				// count sums the par values of the current nine and is written and reset after
				// every ninth fairway; nine pars of 4 give a subtotal of 36. Each value must be
				// numeric for parseInt.
				int count = 0;
				for (int i = 0; i < fairwayList.size(); i++) {
					CompititionJifenChengjiGroupfairwayBean fairway = fairwayList
							.get(i);
					titlelistGV3.add(fairway.getValue());

					count += Integer.parseInt(fairway.getValue());
					if ((i - 8) % 9 == 0) {
						titlelistGV3.add(count + "");
						count = 0;
					}
				}
			}
			// The par row ends with the course total and four blanks so it fills the same five
			// trailing columns as the header row.
			titlelistGV3.add(groupBean.getFairway_total());
			titlelistGV3.add("");
			titlelistGV3.add("");
			titlelistGV3.add("");
			titlelistGV3.add("");

			for (int i = 0; i < userListTotal.size(); i++) {
				CompititionJifenChengjiGroupUser userbean = userListTotal.get(i);

				List<CompititionJifenChengjiGroupUserParBean> parList = userbean
						.getParList();
				List<CompititionJifenChengjiGroupHalf> halfList = userbean
						.getHalfList();

				// Each player row follows the header layout: one score per hole, with halfList
				// entry (m - 8) / 9 inserted after m = 8 and m = 17, i.e. entries 0 and 1. parList
				// needs the same length as fairwayList for the row to line up.
				for (int m = 0; m < parList.size(); m++) {
					CompititionJifenChengjiGroupUserParBean par = parList
							.get(m);
					titlelistGV3.add(par.getZong());

					if ((m - 8) % 9 == 0) {
						CompititionJifenChengjiGroupHalf half = halfList
								.get((m - 8) / 9);
						titlelistGV3.add(half.getValue());
					}
				}
				// These five values fill the total, -2, -1, Par and +1 columns in that order.
				titlelistGV3.add(userbean.getZg());
				titlelistGV3.add(userbean.getLy());
				titlelistGV3.add(userbean.getXn());
				titlelistGV3.add(userbean.getBz_par());
				titlelistGV3.add(userbean.getBj());
			}
			mTableAdapter.notifyDataSetChanged();
			// Returns to the top-left so a rebuilt table isn't shown at the previous scroll
			// offset.
			mTable.scrollTo(0, 0);
		}
	}

	/**
	 * Created in a field initializer on the main thread, so it runs there; every reply first
	 * dismisses the progress dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case WHAT_GET_GROUP_SCORE:
				CompititionJifenChengjiGroupBean bean = (CompititionJifenChengjiGroupBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code).intValue() == 1) {
						// Cached under the round the request was sent for; shown only if that
						// round is still selected.
						String replyRound = msg.getData().getString("round");
						mCacheBean.put(replyRound, bean);
						if (replyRound.equals(mRoundId)) {
							groupBean = bean;
							request3Data();
						}
						// Updated on each successful reply; resetViews reads it to decide whether
						// tab 3 shows the round bar.
						mMatchTypeId = bean.getMatchInfo().getType_id();

						// Up to four rounds map by list index to the four buttons; further rounds
						// get no button. The first button is checked here but mCurRadioButton
						// stays null.
						if (mFirstInit
								&& bean.getMatchInfo().getType_id()
										.equalsIgnoreCase("3")) {
							mFirstInit = false;
							mRoundButtonLayout.setVisibility(View.VISIBLE);
							for (CompititionJifenChengjiRound round : bean
									.getMatchInfo().getRoundList()) {

								int index = bean.getMatchInfo().getRoundList()
										.indexOf(round);
								if (index == 0) {
									mRoundButton1.setChecked(true);
									mRoundButton1.setText(round.getRoundName());
									mRoundButton1.setTag(round.getRoundId());
								}

								if (index == 1) {
									mRoundButton2.setText(round.getRoundName());
									mRoundButton2.setTag(round.getRoundId());
								}
								if (index == 2) {
									mRoundButton3.setText(round.getRoundName());
									mRoundButton3.setTag(round.getRoundId());
								}
								if (index == 3) {
									mRoundButton4.setText(round.getRoundName());
									mRoundButton4.setTag(round.getRoundId());
								}
							}
						}
					} else {
						// On an error code the server message is shown and the table emptied.
						CustomView.showDialog(bean.msg, context);
						groupBean = null;
						request3Data();
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 223:
				// 223 is the award info reply started by request2Data.
				CompitionWinningBean cwBean = (CompitionWinningBean) msg.obj;
				if (cwBean != null) {
					if (Integer.valueOf(cwBean.code).intValue() == 1) {
						pic = cwBean.getPic();
						if (pic == null || pic.equals(""))
							compititionJiangIV.setVisibility(View.GONE);

						ImageLoader imageLoader = ImageLoader.getInstance();
						// Uses ImageLoader's bitmap if it has one; otherwise ImageThread fetches
						// the picture and posts 813, which repeats the same lookup.
						Bitmap bmp = imageLoader.loadBitmapByUrl(pic);
						if (bmp != null) {
							compititionJiangIV.setImageBitmap(bmp);
						} else {
							List<String> arr = new ArrayList<String>();
							arr.add(cwBean.getPic());
							requestImagesData(arr);
						}
						// Non-owners see the remark field only when a remark exists; its text is
						// set either way.
						if (!mDetailBean.getMember_id().equals(
								Constans.getUId(context))
								&& cwBean.getRemark() != null
								&& !cwBean.getRemark().equals(""))
							compititionJiangET.setVisibility(View.VISIBLE);
						compititionJiangET.setText(cwBean.getRemark());
					} else
						CustomView.showDialog(cwBean.msg, context);
					actionflag = true;
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			// 225 is the UploadThread reply from submit2; on success the panel closes and the
			// award button returns to its opening state.
			case 225:
				BaseBean bb = (BaseBean) msg.obj;
				if (bb != null) {
					if (Integer.valueOf(bb.code).intValue() == 1) {
						Toast.makeText(context, bb.msg, Toast.LENGTH_SHORT)
								.show();
						compititionJiangET.setHint("");
						compititionJiangBtn
								.setText(getResources()
										.getString(
												R.string.compitition_detail_popup_jiang_btn0));
						compititionJiangRL.setVisibility(View.GONE);
						compititionJiangET.setEnabled(false);
						if (phonoUtils.isHasThumb())
							compititionJiangIV.setVisibility(View.VISIBLE);
						compititionJiangDel.setVisibility(View.GONE);
						type = 0;
					} else
						CustomView.showDialog(bb.msg, context);
					actionflag = true;
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			// 813 comes from ImageThread; the image is drawn only if ImageLoader now returns a
			// bitmap for pic.
			case 813:
				ImageLoader imageLoader = ImageLoader.getInstance();
				Bitmap bmp = imageLoader.loadBitmapByUrl(pic);
				if (bmp != null)
					compititionJiangIV.setImageBitmap(bmp);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches scores for the current round. requestRound is captured because mRoundId may change
	 * before the reply; the handler files the reply under requestRound and draws it only if that
	 * round is still selected.
	 */
	private void requestData() {
		GolfRequest request = new GolfRequest("m=groups&a=score",
				Method.GET);
		request.setParam("match_id", match_id);
		request.setParam("mid", Constans.getUId(context));
		request.setParam("round", mRoundId);
		final String requestRound = mRoundId;

		mProgress.show();
		GolfHttpClient.getInstance().sendRequestOrginData(request,
				new GolfHttpClient.ResponseListener() {

					@Override
					public void onRequestCompleted(String result, String method,
							int id) {
						mProgress.dismiss();
						// Parsed in the callback and handed to mHandler, which does all view
						// updates.
						BaseBean bean = CompititionJifenChengjiGroupBean.parseCompititionJifenChengjiGroupBean(result);

						Message msg = new Message();
						msg.obj = bean;
						msg.what = WHAT_GET_GROUP_SCORE;
						Bundle data = new Bundle();
						data.putString("round", requestRound);
						msg.setData(data);
						mHandler.sendMessage(msg);
					}
					
					@Override
					public void onRequestFailed(String message) {
						mProgress.dismiss();
						CustomView.showDialog(message, context);
					}
				});
	}

	/**
	 * Fetches award info for the match; the reply is parsed by getBeanProperty and posted to
	 * mHandler as 223.
	 */
	private void request2Data() {
		url = "m=match&a=winning";
		msgWhat = 223;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("match_id", match_id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(self);
		baseThread.start();
	}

	/**
	 * Uploads the remark and, when a thumbnail is set, the photo file as "pic"; at least one of
	 * the two is required.
	 */
	private void submit2() {
		if (compititionJiangET.getText().toString().equals("")
				&& !phonoUtils.isHasThumb()) {
			Toast.makeText(context, "请填写文本信息或者上传图片!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		url = "m=match&a=winning";
		msgWhat = 225;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mid", Constans.getUId(context));
		params.put("match_id", match_id);
		params.put("remark", compititionJiangET.getText().toString());

		HashMap<String, File> paramsFile = new HashMap<String, File>();
		if (phonoUtils.isHasThumb()) {
			paramsFile.put("pic", new File(phonoUtils.getPHOTO()));
		}

		uploadThread = new UploadThread(mHandler, mProgress, url, params,
				paramsFile, msgWhat);
		uploadThread.setThreadBeanListener(this);
		uploadThread.start();
	}

	public void handleLeftNavBtn() {
		finish();
	}

	public void handleRightNavBtn() {

	}

	public void handleNavTitle() {

	}

	/**
	 * Parses a thread's reply with the parser matching the current static msgWhat; other codes,
	 * such as 225, fall back to BaseBean. The award-info thread always uses the 223 parser.
	 */
	public BaseBean getBeanProperty(String result) {
		if (result == null)
			return null;
		else {
			switch (Thread.currentThread() == baseThread ? 223 : msgWhat) {
			case 223:
				return CompitionWinningBean
						.parseCompitionWinningBeanBean(result);
			case WHAT_GET_GROUP_SCORE:
				return CompititionJifenChengjiGroupBean
						.parseCompititionJifenChengjiGroupBean(result);
			default:
				return BaseBean.parseBaseBean(result);
			}
		}
	}

	private void requestImagesData(List<String> imageArray) {
		ImageThread imageThread = new ImageThread(imageArray, mHandler, 813);
		imageThread.start();
	}

	/**
	 * Passes camera or gallery results to PhotoUtils, then shows the image and delete button if it
	 * now holds a thumbnail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		phonoUtils.onActivityResult(requestCode, resultCode, data);
		if (phonoUtils.isHasThumb())
			dealPhoto();
	}

	public void dealPhoto() {
		compititionJiangIV.setVisibility(View.VISIBLE);
		compititionJiangDel.setVisibility(View.VISIBLE);
	}

	/**
	 * Draws the score grid; the row count comes from titlelistGV30 and the column count from
	 * mTableColumn, so request3Data must rebuild both lists and the count together.
	 */
	public class MyAdapter extends BaseTableAdapter {

		/**
		 * Every cell is a fixed 40 dp square.
		 */
		private final int height = dp2px(40);
		private final int width = dp2px(40);
		private final Context context;
		private final LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getRowCount() {
			return titlelistGV30.size();

		}

		@Override
		public int getColumnCount() {
			return mTableColumn;
		}

		@Override
		public int getWidth(int column) {
			return width;
		}

		@Override
		public int getHeight(int row) {
			// Row -1, the fixed top header row, gets height 0, so row 0 (the hole keys) acts as
			// the visible header.
			if (row == -1) {
				return 0;
			}

			return height;
		}

		public int getLayoutResource(int row, int column) {
			final int layoutResource;
			switch (getItemViewType(row, column)) {
			case 0:
				layoutResource = R.layout.table_item_match_socre_head;
				break;
			case 1:
				layoutResource = R.layout.table_item_match_socre_content;
				break;

			default:
				throw new RuntimeException("wtf?");
			}
			return layoutResource;
		}

		@Override
		public int getItemViewType(int row, int column) {
			// Row 0 uses the head layout and every other row the content layout; getViewTypeCount
			// must stay at 2 to match.
			if (row == 0) {
				return 0;
			}
			return 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int row, int column, View converView,
				ViewGroup parent) {
			final View view;
			switch (getItemViewType(row, column)) {
			case 0:
				view = (converView != null) ? converView : inflater.inflate(
						getLayoutResource(row, column), parent, false);

				break;
			case 1:
				view = (converView != null) ? converView : inflater.inflate(
						getLayoutResource(row, column), parent, false);
				break;

			default:
				throw new RuntimeException("wtf?");
			}
			setContent(view, getCellString(row, column));

			return view;
		}

		/**
		 * Both layouts must contain a TextView with id android.R.id.text1.
		 */
		private void setContent(View view, String text) {
			final TextView textView = (TextView) view
					.findViewById(android.R.id.text1);
			textView.setText(text);
		}

		/**
		 * Row -1 shows blanks and column -1 the left column label; other cells index titlelistGV3
		 * row by row, e.g. with 25 columns, row 2 column 3 reads entry 25 * 2 + 3 = 53.
		 */
		private String getCellString(int row, int column) {
			return row < 0 ? "" : (column < 0 ? titlelistGV30.get(row)
					: titlelistGV3.get(mTableColumn * row + column));
		}

	}

	/**
	 * Message code for score replies, used by requestData, mHandler and getBeanProperty.
	 */
	private static final int WHAT_GET_GROUP_SCORE = 237;
}
