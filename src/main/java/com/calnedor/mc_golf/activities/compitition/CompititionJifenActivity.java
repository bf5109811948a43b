/*
 * Screen for scoring one match group, opened with match_id, group_id and a MatchUserInitResponse
 * under "matchInfo" in the intent. It first shows a setting panel where the user picks the match
 * format, each player's tee and the players on each side; pressing start validates and posts
 * these, and on success requestData loads the per-hole scorecard. Requests made through BaseThread
 * share the static url and msgWhat fields: getBeanProperty picks a parser from msgWhat, and
 * mHandler handles the result by msg.what. Score saves instead go through saveBeanListener. The
 * stats tab and the live tab rebuild their own grids from separate requests, the live tab via
 * GolfHttpClient and Gson. Score entry flows through inputValue, which edits param_1/param_2, and
 * submitData, which writes the edited cell back into listGV and posts it.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionJifenJsBean;
import com.calnedor.mc_golf.bean.CompititionJifenShowBean;
import com.calnedor.mc_golf.bean.SavescoreBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView2;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.MatchScoreResponse;
import com.calnedor.mc_golf.datas.response.MatchUserInitResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 同组计分
 * @see CompititionJifenTitleAdapter
 * @see CompititionJifenAdapter
 *
 */
public class CompititionJifenActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,UploadThread.ImageThreadBeanListener{
	
	/**
	 * Each BaseThread request method sets this just before starting its thread, and
	 * getBeanProperty reads it when the response arrives. The parser used therefore follows
	 * whichever request last assigned it.
	 */
	private static int msgWhat;
	/**
	 * This is the query part handed to BaseThread, overwritten by every request method.
	 * submitData's confirmation callback reads it only when the user confirms.
	 */
	private static String url;
	private BaseThread baseThread;
	/**
	 * Score-save threads use this listener, so their responses are parsed as SavescoreBean
	 * whatever msgWhat holds. This matches the handler's 220 case, which casts msg.obj to
	 * SavescoreBean.
	 */
	private final BaseThread.ThreadBeanListener saveBeanListener = new BaseThread.ThreadBeanListener() {
		@Override
		public BaseBean getBeanProperty(String result) {
			return result == null ? null : SavescoreBean.parseSavescoreBean(result);
		}
	};
	private MyProgressDialog mProgress;

	private CompititionJifenTitleAdapter titleadapter;
	private CompititionJifenAdapter adapter;
	private CompititionJifen2Adapter adapter2;
	
	private GridView compititionJifenTitleGV,compititionJifenGV,compititionJifenGV2;
	private LinearLayout compititionJifenGV3, compititionJifenGV4;
	private RelativeLayout compitition_jifen_tab_1, compitition_jifen_tab_2, compitition_jifen_tab_3, compitition_jifen_tab_4;
	private ImageView compitition_jifen_tab_img1, compitition_jifen_tab_img2, compitition_jifen_tab_img3, compitition_jifen_tab_img4;
	private TextView compitition_jifen_tab_tv1, compitition_jifen_tab_tv2, compitition_jifen_tab_tv3,  compitition_jifen_tab_tv4;

	/**
	 * titlelistGV is the scorecard header: "Hole", the par label, then one name per player. listGV
	 * is the flat cell list, with per hole the hole key, the par, and one
	 * "name;score_id;key;par;zong;tui" string per player. listGV2 holds the stats grid cells.
	 */
	private List<String> titlelistGV = new ArrayList<String>();
	private List<String> listGV = new ArrayList<String>();
	private List<String> listGV2 = new ArrayList<String>();
	
	private PopupWindow popWinJifen, popWinTop;
	private PopupJifenView popupJifenView;
	
	/**
	 * These fields describe the currently selected scorecard cell. param_1 is sent as "zong" and
	 * param_2 as "tui" by submitData, and both are written back into that cell's string.
	 */
	public String m_str = "";
	public String param_name = "";
	public String param_id = "";
	public String param_hole = "";
	public String param_bzg = "";
	public String param_1 = "";
	public String param_2 = "";
	
	/**
	 * Only gol_type has an initial value; match_id and group_id are read from the intent. gol_type
	 * names the visible tab from "1" to "4". Starting at "3" means tab 3 counts as already
	 * selected, so its click does nothing until another tab has been chosen.
	 */
	private String match_id,group_id,gol_type = "3";
	
	private CompititionJifenActivity self;
	private Context context;

	private boolean actionflag = false;	
	private boolean enable_lock = false;
	private boolean action_finish = false;
	/**
	 * click_finish is reset by each submitData call and checked in the 220 response case to decide
	 * whether to lock or close the screen after a successful save.
	 */
	private boolean click_finish = false;
	public String is_lock = "0";
	private String js_is_lock = "1", js_enable_lock = "0";
	/**
	 * When true, the next score-save response triggers one stats reload through requestData2, and
	 * the flag is cleared.
	 */
	private boolean mFlagToTongji = false;


	@BindView(R.id.checkbox_bidong1)
	CheckBox mCheckboxBidong1;
	@BindView(R.id.checkbox_bidong2)
	CheckBox mCheckboxBidong2;
	@BindView(R.id.checkbox_bidong3)
	CheckBox mCheckboxBidong3;
	@BindView(R.id.checkbox_bigan1)
	CheckBox mCheckboxBigan1;
	@BindView(R.id.checkbox_bigan2)
	CheckBox mCheckboxBigan2;
	@BindView(R.id.layout_setting_bidong)
	LinearLayout mLayoutSettingBidong;
	@BindView(R.id.layout_setting_bigan)
	LinearLayout mLayoutSettingBigan;
	@BindView(R.id.button_check)
	Button mButtonCheck;
	@BindView(R.id.title_setting)
	TextView mTitleSetting;
	@BindView(R.id.title_ryder)
	TextView mTitleRyder;
	@BindView(R.id.tStandLayout)
	LinearLayout mTStandLayout;
	/**
	 * Holds either the two stroke-play boxes or the three match-play boxes. A box's index in this
	 * list is what gets stored as info.group_types.
	 */
	private List<CheckBox> mSettingCheckBoxes;
	/**
	 * Both maps are keyed by player id. mTstandValues holds the 1-based tee choice as a string,
	 * and mLaiDeBiDongValues holds "1" or "0" for the side checkbox. actionStartScore sends both
	 * as indexed request params.
	 */
	private HashMap<String, String> mTstandValues = new HashMap<>();
	private HashMap<String, String> mLaiDeBiDongValues = new HashMap<>();

	private List<CheckBox> mLaideCheckBoxes = new ArrayList<>();
	/**
	 * Stays false until a successful 226 response. Tabs 1, 2 and 4 ignore clicks until then, so
	 * only the setting tab works before settings are accepted.
	 */
	private boolean mIsAlreadySetting = false;

	@BindView(R.id.fixGridView)
	GridView mFixGridView;
	@BindView(R.id.contentGridView)
	GridView mContentGridView;
	private GridAdapter mFixGridAdapter, mContentGridAdapter;
	private List<LabelItem> mFixGridDatas = new ArrayList<>();
	/**
	 * Filled by requestLiveData: first the header row copied from mTitleContentGridDatas, then the
	 * par row, then one row per player, each row as wide as the header.
	 */
	private List<LabelItem> mContentGridDatas = new ArrayList<>();//总数据
	private List<LabelItem> mTitleContentGridDatas = new ArrayList<>();//标题数据
	private MatchUserInitResponse mMatchUserInitResponse;
	@BindView(R.id.liveScrollView)
	HorizontalScrollView mLiveScrollView;

	@BindView(R.id.liveLayout)
	LinearLayout mLiveLayout;


	/**
	 * One cell of the live grids. item1 is the main label and item2 the second label. tag carries
	 * the fairway par key used to look up per-hole par and player scores.
	 */
	private class LabelItem {
		String item1 = "";
		String item2 = "";
		String tag = "";

		public LabelItem(String item1) {
			this.item1 = item1;
		}

		public LabelItem(String item1, String item2) {
			this.item1 = item1;
			this.item2 = item2;
		}

		public String getItem1() {
			return item1;
		}

		public String getItem2() {
			return item2;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	 /**
	  * ButterKnife.bind must run before prepareViewSettings, which uses the bound checkboxes and
	  * layouts. prepareViewSettings and setTStandView dereference mMatchUserInitResponse.info and
	  * .list, so the "matchInfo" extra must be present.
	  */
	 @Override
		protected void onCreate(Bundle savedInstanceState)
		  {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_compitition_jifen);
			ButterKnife.bind(this);
			mProgress = new MyProgressDialog(this);
			self = this;
			context = this;

			match_id = getIntent().getStringExtra("match_id");
			group_id = getIntent().getStringExtra("group_id");
			mMatchUserInitResponse = (MatchUserInitResponse) getIntent().getSerializableExtra("matchInfo");
			prepareView();
			prepareViewSettings();
			prepareViewBottom();
			initCheckView();

			initShare();
		  }

	/**
	 * Each adapter keeps a reference to its list field, so requestLiveData refills those same
	 * lists and calls notifyDataSetChanged instead of creating new adapters.
	 */
	private void initCheckView() {
		mFixGridAdapter = new GridAdapter(this, mFixGridView, mFixGridDatas);
		mContentGridAdapter = new GridAdapter(this, mContentGridView, mContentGridDatas);
		mFixGridView.setAdapter(mFixGridAdapter);
		mContentGridView.setAdapter(mContentGridAdapter);
	}

	/**
	 * The score-entry panel is added to the bottom layout with its "tui" button hidden and starts
	 * hidden. The 226 response shows it when the group is not locked, and showPopupJifen shows it
	 * for a selected cell.
	 */
	private void prepareViewBottom(){
		LinearLayout ll = (LinearLayout) findViewById(R.id.compitition_jifen_ll);
		popupJifenView = new PopupJifenView(self, null);
		ll.addView(popupJifenView);
		popupJifenView.HideTuiButton();
		popupJifenView.hidden();
	}
	 
	private void prepareView()
	{
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenNavLayout);
		mNavLayout.setNavTitle("计分卡");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_more);
		mNavLayout.setNavButtonClickListener(this);

		compititionJifenTitleGV = (GridView) findViewById(R.id.compititionJifenTitleGV);
		compititionJifenGV = (GridView) findViewById(R.id.compititionJifenGV);
		compititionJifenGV2 = (GridView) findViewById(R.id.compititionJifenGV2);
		compititionJifenGV3 = (LinearLayout) findViewById(R.id.compititionJifenGV3);
		compititionJifenGV4 = (LinearLayout) findViewById(R.id.liveLayout);
		compitition_jifen_tab_1 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_1);
		compitition_jifen_tab_img1 = (ImageView) findViewById(R.id.compitition_jifen_tab_img1);
		compitition_jifen_tab_tv1 = (TextView) findViewById(R.id.compitition_jifen_tab_tv1);
		compitition_jifen_tab_2 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_2);
		compitition_jifen_tab_img2 = (ImageView) findViewById(R.id.compitition_jifen_tab_img2);
		compitition_jifen_tab_tv2 = (TextView) findViewById(R.id.compitition_jifen_tab_tv2);
		compitition_jifen_tab_3 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_3);
		compitition_jifen_tab_img3 = (ImageView) findViewById(R.id.compitition_jifen_tab_img3);
		compitition_jifen_tab_tv3 = (TextView) findViewById(R.id.compitition_jifen_tab_tv3);
		compitition_jifen_tab_4 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_4);
		compitition_jifen_tab_img4 = (ImageView) findViewById(R.id.compitition_jifen_tab_img4);
		compitition_jifen_tab_tv4 = (TextView) findViewById(R.id.compitition_jifen_tab_tv4);

		// Tab 1 shows the scorecard header and body grids and hides the others. It ignores clicks
		// when it is already active or before settings have been accepted.
		compitition_jifen_tab_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				if(!gol_type.equals("1") && mIsAlreadySetting){
					compitition_jifen_tab_img1.setImageResource(R.drawable.share_tools_statistics_active);
					compitition_jifen_tab_tv1.setTextColor(getResources().getColor(R.color.dark_green));
					compitition_jifen_tab_img2.setImageResource(R.drawable.share_tools_text);
					compitition_jifen_tab_tv2.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img3.setImageResource(R.drawable.share_tools_editor);
					compitition_jifen_tab_tv3.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img4.setImageResource(R.drawable.share_tools_hedui);
					compitition_jifen_tab_tv4.setTextColor(getResources().getColor(R.color.gray_text));
					compititionJifenTitleGV.setVisibility(View.VISIBLE);
					compititionJifenGV.setVisibility(View.VISIBLE);
					compititionJifenGV2.setVisibility(View.GONE);
					compititionJifenGV3.setVisibility(View.GONE);
					compititionJifenGV4.setVisibility(View.GONE);
					gol_type = "1";
				}
			}
		});

		// Switching to tab 2 fetches the stats again each time, through requestData2 and the
		// handler's 227 case.
		compitition_jifen_tab_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				if(!gol_type.equals("2")  && mIsAlreadySetting){
					compitition_jifen_tab_img1.setImageResource(R.drawable.share_tools_statistics);
					compitition_jifen_tab_tv1.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img2.setImageResource(R.drawable.share_tools_text_active);
					compitition_jifen_tab_tv2.setTextColor(getResources().getColor(R.color.dark_green));
					compitition_jifen_tab_img3.setImageResource(R.drawable.share_tools_editor);
					compitition_jifen_tab_tv3.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img4.setImageResource(R.drawable.share_tools_hedui);
					compitition_jifen_tab_tv4.setTextColor(getResources().getColor(R.color.gray_text));
					compititionJifenTitleGV.setVisibility(View.GONE);
					compititionJifenGV.setVisibility(View.GONE);
					compititionJifenGV2.setVisibility(View.VISIBLE);
					compititionJifenGV3.setVisibility(View.GONE);
					compititionJifenGV4.setVisibility(View.GONE);
					gol_type = "2";
					requestData2();
				}
			}
		});

		// This is the only tab without the mIsAlreadySetting guard, so it can be reached before
		// the scorecard exists.
		compitition_jifen_tab_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				if(!gol_type.equals("3")){
					compitition_jifen_tab_img1.setImageResource(R.drawable.share_tools_statistics);
					compitition_jifen_tab_tv1.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img2.setImageResource(R.drawable.share_tools_text);
					compitition_jifen_tab_tv2.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img3.setImageResource(R.drawable.share_tools_editor_active);
					compitition_jifen_tab_tv3.setTextColor(getResources().getColor(R.color.dark_green));
					compitition_jifen_tab_img4.setImageResource(R.drawable.share_tools_hedui);
					compitition_jifen_tab_tv4.setTextColor(getResources().getColor(R.color.gray_text));
					compititionJifenTitleGV.setVisibility(View.GONE);
					compititionJifenGV.setVisibility(View.GONE);
					compititionJifenGV2.setVisibility(View.GONE);
					compititionJifenGV3.setVisibility(View.VISIBLE);
					compititionJifenGV4.setVisibility(View.GONE);
					gol_type = "3";
				}
			}
		});

		// Switching to tab 4 rebuilds the live grids from a fresh requestLiveData call each time.
		compitition_jifen_tab_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				if(!gol_type.equals("4")  && mIsAlreadySetting){
					compitition_jifen_tab_img1.setImageResource(R.drawable.share_tools_statistics);
					compitition_jifen_tab_tv1.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img2.setImageResource(R.drawable.share_tools_text);
					compitition_jifen_tab_tv2.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img3.setImageResource(R.drawable.share_tools_editor);
					compitition_jifen_tab_tv3.setTextColor(getResources().getColor(R.color.gray_text));
					compitition_jifen_tab_img4.setImageResource(R.drawable.share_tools_hedui_active);
					compitition_jifen_tab_tv4.setTextColor(getResources().getColor(R.color.dark_green));
					compititionJifenTitleGV.setVisibility(View.GONE);
					compititionJifenGV.setVisibility(View.GONE);
					compititionJifenGV2.setVisibility(View.GONE);
					compititionJifenGV3.setVisibility(View.GONE);
					compititionJifenGV4.setVisibility(View.VISIBLE);
					gol_type = "4";
					requestLiveData();
				}
			}
		});
	}
	
	/**
	 * match_types 0 selects the two stroke-play boxes; any other value selects the three
	 * match-play boxes. The saved group_types is then replayed as a click so that the checkbox
	 * state, the side-column visibility and group_types stay consistent.
	 */
	private void prepareViewSettings() {

		if (mMatchUserInitResponse.info.match_types == 0) {
			mTitleSetting.setText("选择比杆赛形式");
			mLayoutSettingBigan.setVisibility(View.VISIBLE);
			mLayoutSettingBidong.setVisibility(View.GONE);
			mSettingCheckBoxes = new ArrayList<>();
			mSettingCheckBoxes.add(mCheckboxBigan1);
			mSettingCheckBoxes.add(mCheckboxBigan2);
		} else {
			mTitleSetting.setText("选择比洞赛形式");
			mLayoutSettingBigan.setVisibility(View.GONE);
			mLayoutSettingBidong.setVisibility(View.VISIBLE);
			mSettingCheckBoxes = new ArrayList<>();
			mSettingCheckBoxes.add(mCheckboxBidong1);
			mSettingCheckBoxes.add(mCheckboxBidong2);
			mSettingCheckBoxes.add(mCheckboxBidong3);
		}
		// This has to run before the click replay below, because setMatchTypeView shows or hides
		// the boxes in mLaideCheckBoxes that this call creates.
		setTStandView();
		for (final CheckBox mCheckbox : mSettingCheckBoxes) {
			mCheckbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The boxes act as a single-choice group: all are unchecked, then the clicked
					// one is checked and its index becomes group_types.
					for (CheckBox checkBox : mSettingCheckBoxes) {
						checkBox.setChecked(false);
					}
					CheckBox checkBox = (CheckBox) v;
					checkBox.setChecked(true);
					setMatchTypeView(checkBox);
					mMatchUserInitResponse.info.group_types = mSettingCheckBoxes.indexOf(v);
				}
			});
		}
		// An out-of-range saved index falls back to the first box. For example, match_types 0 with
		// a saved group_types of 2 gives a list of size 2, so box 0 is clicked and group_types is
		// reset to 0.
		if (mMatchUserInitResponse.info.group_types < mSettingCheckBoxes.size()) {
			mSettingCheckBoxes.get(mMatchUserInitResponse.info.group_types).performClick();
		} else {
			mSettingCheckBoxes.get(0).performClick();
		}
	}

	/**
	 * The first stroke-play format hides the side column and unchecks every side box; each uncheck
	 * runs its listener, which records "0" for that player. Every other format shows the boxes.
	 * Only the third match-play box switches the title to the one-per-side wording.
	 */
	private void setMatchTypeView(CheckBox mCheckbox) {
		if (mCheckbox == mCheckboxBigan1) {
			mTitleRyder.setVisibility(View.GONE);
			for (CheckBox checkBox : mLaideCheckBoxes) {
				checkBox.setVisibility(View.INVISIBLE);
				checkBox.setChecked(false);
			}
		} else {
			mTitleRyder.setVisibility(View.VISIBLE);
			for (CheckBox checkBox : mLaideCheckBoxes) {
				checkBox.setVisibility(View.VISIBLE);
			}
		}
		if (mCheckbox == mCheckboxBidong3) {
			mTitleRyder.setText("一人\n一边");
		} else {
			mTitleRyder.setText("两人\n一边");
		}
	}

	/**
	 * Rebuilds one row per player. The maps and box list are cleared first, so repeated calls keep
	 * no ids from earlier rows. Each map is seeded from the response before any user change.
	 */
	private void setTStandView() {
		mTStandLayout.removeAllViews();
		mTstandValues.clear();
		mLaiDeBiDongValues.clear();
		mLaideCheckBoxes.clear();
		for (MatchUserInitResponse.ListBean bean : mMatchUserInitResponse.list) {
			final String t_stand = bean.t_stand;
			mTstandValues.put(bean.id, t_stand);
			mLaiDeBiDongValues.put(bean.id, bean.ryder);
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_ask_friend_jifen_item_t_stand,
					null);
			mTStandLayout.addView(layout);
			// Only the last player's row hides its divider line.
			if (mMatchUserInitResponse.list.indexOf(bean) + 1 == mMatchUserInitResponse.list.size()) {
				layout.findViewById(R.id.splitLine).setVisibility(View.INVISIBLE);
			}
			((TextView) layout.findViewById(R.id.name)).setText(bean.real_name);
			((LinearLayout) layout.findViewById(R.id.layout_cb)).setVisibility(View.VISIBLE);
			CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
			mLaideCheckBoxes.add(checkBox);
			checkBox.setTag(bean.id);
			// The initial check state is set before the listener is attached, so preset sides skip
			// the count limit below. The map already holds the preset value from the put above.
			if (bean.ryder.equals("1")) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The count includes the box just checked. With match_types 1 and group_types
					// 2, checking a second box gives count 2 > 1, so it is unchecked again. That
					// uncheck re-enters this listener with false and records "0" for that player.
					// Other formats allow at most two.
					if (isChecked) {
						int count = 0;
						for (CheckBox checkBox : mLaideCheckBoxes) {
							if (checkBox.isChecked()) {
								count++;
							}
						}
						// group_types is read at click time, so changing the format afterwards
						// does not re-check boxes that are already selected.
						if (mMatchUserInitResponse.info.match_types == 1 && mMatchUserInitResponse.info.group_types == 2) {
							if (count > 1) {
								buttonView.setChecked(false);
								showMessage("最多只能选一个!");
								return;
							}
						} else {
							if (count > 2) {
								buttonView.setChecked(false);
								showMessage("最多只能选两个!");
								return;
							}
						}

					}
					mLaiDeBiDongValues.put((String) buttonView.getTag(), isChecked ? "1" : "0");
				}
			});

			// The row's radio buttons are collected from the whole view tree and handled as a
			// manual group. Their list order defines the tee index stored for the player.
			List<View> rbLists = findViewWithTypeRecursively(layout, RadioButton.class);
			final List<RadioButton> rbGroup = new ArrayList<>();
			for (View rb : rbLists) {
				rbGroup.add((RadioButton) rb);
			}
			for (final RadioButton rb : rbGroup) {
				final int index = rbGroup.indexOf(rb);
				rb.setTag(bean.id);
				rb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (RadioButton radioButton : rbGroup) {
							radioButton.setChecked(false);
						}
						((RadioButton) v).setChecked(true);
						// Stores the 1-based position, keyed by the player id held in the tag. For
						// example, clicking the second button stores "2".
						mTstandValues.put((String) v.getTag(), index + 1 + "");
					}
				});
			}
			// A positive t_stand selects button t_stand-1, so "1" selects the first. Zero or a
			// negative value selects the third button. t_stand must be numeric and the row must
			// contain enough buttons for that index.
			if (Integer.parseInt(bean.t_stand) > 0) {
				rbGroup.get(Integer.parseInt(bean.t_stand) - 1).performClick();
			} else {
				rbGroup.get(2).performClick();
			}
		}
	}

	/**
	 * have_num is compared as a string: "0" is required for the four-member formats and "2" for
	 * the one-per-side format. After that the checked side boxes are counted: the one-per-side
	 * format needs exactly one, the first stroke-play format (0/0) needs no particular count, and
	 * every other format needs exactly two.
	 */
	private boolean checkSettingParams() {
		if (mMatchUserInitResponse.info.match_types == 0) {
			if (mMatchUserInitResponse.info.group_types == 1) {
				if (!mMatchUserInitResponse.info.have_num.equals("0")) {
					showMessage("小组成员必须为4个!");
					return false;
				}
			}
		} else {
			if (mMatchUserInitResponse.info.group_types == 2) {
				if (!mMatchUserInitResponse.info.have_num.equals("2")) {
					showMessage("小组成员必须为2个!");
					return false;
				}
			} else {
				if (!mMatchUserInitResponse.info.have_num.equals("0")) {
					showMessage("小组成员必须为4个!");
					return false;
				}
			}
		}

		int count = 0;
		for (CheckBox checkBox : mLaideCheckBoxes) {
			if (checkBox.isChecked()) {
				count++;
			}
		}

		if (mMatchUserInitResponse.info.match_types == 1 && mMatchUserInitResponse.info.group_types == 2) {
			if (count != 1) {
				showMessage("一人一边, 请选择一位成员!");
				return false;
			}
		} else if (mMatchUserInitResponse.info.match_types != 0 || mMatchUserInitResponse.info.group_types != 0) {
			if (count != 2) {
				showMessage("两人一边,请选择两位成员 !");
				return false;
			}
		}
		return true;
	}

	/**
	 * The settings are posted only after checkSettingParams passes. On code 1, requestData loads
	 * the scorecard, and its 226 response sets mIsAlreadySetting and switches to tab 1. Code 0
	 * shows the server message; other codes only dismiss the progress dialog.
	 */
	@OnClick(R.id.button_start)
	public void actionStartScore() {
		if (!checkSettingParams()) {
			return;
		}
		GolfRequest request = new GolfRequest("m=scoring&a=setting", GolfRequest.Method.POST);
		request.setParam("mid", Constans.getUId(self));
		request.setParam("group_id", group_id);
		request.setParam("group_types", String.valueOf(mMatchUserInitResponse.info.group_types));

		// Each player becomes one indexed param, for example "t_stand[15]" set to "2", where 15 is
		// the player id.
		for (Map.Entry<String, String> entry : mTstandValues.entrySet()) {
			request.setParam("t_stand[" + entry.getKey() + "]", entry.getValue());
		}

		for (Map.Entry<String, String> entry : mLaiDeBiDongValues.entrySet()) {
			request.setParam("ryder[" + entry.getKey() + "]", entry.getValue());
		}

		mProgress.show();
		GolfHttpClient.getInstance().sendRequest("http://api.golf-app.example/index.php?", request, new GolfHttpClient.ResponseListener() {
			@Override
			public void onRequestCompleted(String response, String msg, int code) {
				mProgress.dismiss();
				if (code == 0) {
					showMessage(msg);
				}
				if (code == 1) {
					requestData();
				}
			}

			@Override
			public void onRequestFailed(String msg) {
				mProgress.dismiss();
				showMessage(msg);
			}
		});
	}

	/**
	 * msgWhat 227 makes getBeanProperty parse a CompititionJifenJsBean, which the handler's 227
	 * case turns into the stats grid.
	 */
	private void requestData2()
	{
		url = "m=stats&a=match_groups";
		msgWhat = 227;	

		List<BasicNameValuePair> pairsList = new ArrayList<BasicNameValuePair>();			
		pairsList.add(new BasicNameValuePair("match_id", match_id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));			
		pairsList.add(new BasicNameValuePair("group_id", group_id));
		baseThread = new BaseThread(mHandler,mProgress,"http://api.golf-app.example/index.php?", url,"get", pairsList,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * msgWhat 226 selects the CompititionJifenShowBean parser and the handler case that builds the
	 * scorecard grids.
	 */
	private void requestData()
	{
		url = "m=scoring&a=groups";
		msgWhat = 226;	

		List<BasicNameValuePair> pairsList = new ArrayList<BasicNameValuePair>();			
		pairsList.add(new BasicNameValuePair("match_id", match_id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));			
		pairsList.add(new BasicNameValuePair("group_id", group_id));
		baseThread = new BaseThread(mHandler,mProgress,"http://api.golf-app.example/index.php?", url,"get", pairsList,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * This uses the BaseThread constructor without the base address argument. The response falls
	 * to the plain BaseBean parser, and the handler's lock case closes the screen on code 1.
	 */
	private void lockData()
	{
		url = "m=match&a=lock_score";
		msgWhat = Constans.compititionJifenLockMsgWhat;	

		List<BasicNameValuePair> pairsList = new ArrayList<BasicNameValuePair>();			
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("group_id", group_id));
		baseThread = new BaseThread(mHandler,mProgress,url,"get", pairsList,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * The selected cell string is rewritten first, before the parameter checks, so listGV keeps
	 * the edit even when this returns false. action_finish becomes true once the ids and total are
	 * present. Passing m=false stops there without sending anything.
	 */
	public boolean submitData(boolean m){
		action_finish = false;
		click_finish = false;
		if(listGV.size() <= param_position)
			return false;
		String tmp = listGV.get(param_position);
		String[] fields = tmp.split(";");
		if(fields.length < 4)
			return false;
		// The cell is rebuilt from its first four fields plus the current params, which drops any
		// extra fields such as the ";99" marker. For example, "name;15;3;4;5;0" with param_1 "6"
		// and param_2 "1" becomes "name;15;3;4;6;1".
		tmp = fields[0] + ";" + fields[1] + ";" + fields[2] + ";" + fields[3] + ";" + param_1 + ";" + param_2;
		listGV.set(param_position,tmp);
		
		if(param_id.equals("") || param_hole.equals("") || param_bzg.equals(""))
			return false;
		if(param_1.equals(""))
			return false;
		
		action_finish = true;
		if(m == false)
			return false;
				
		url = "m=scoring&a=save_score";
		msgWhat = 220;	

		final List<BasicNameValuePair> pairsList = new ArrayList<BasicNameValuePair>();			
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(self)));
		pairsList.add(new BasicNameValuePair("hole", param_hole));
		pairsList.add(new BasicNameValuePair("bzg", param_bzg));
		pairsList.add(new BasicNameValuePair("zong", param_1));
		pairsList.add(new BasicNameValuePair("tui", param_2));
		pairsList.add(new BasicNameValuePair("group_id", group_id));
		pairsList.add(new BasicNameValuePair("score_id", param_id));
		
		// A total more than two under par asks for confirmation before saving. For example, with
		// par 4 a total of 1 gives 1 < 2 and shows the dialog, while a total of 2 is sent
		// directly. Both values must parse as integers. Only the confirm callback starts the save.
		if(Integer.parseInt(param_1) < Integer.parseInt(param_bzg) - 2){
			CustomView.showDialogSelect("您输入的成绩可能有误，是否确定输入？", self, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				
				baseThread = new BaseThread(mHandler,mProgress,"http://api.golf-app.example/index.php?", url,"post", pairsList,msgWhat,true);
				baseThread.setThreadBeanListener(saveBeanListener);
				baseThread.start();
			}});
		}else{
			baseThread = new BaseThread(mHandler,mProgress,"http://api.golf-app.example/index.php?", url,"post", pairsList,msgWhat,true);
			baseThread.setThreadBeanListener(saveBeanListener);
			baseThread.start();
		}
		// Returns true once a save has been started or is waiting for confirmation, so true does
		// not mean the server accepted the score.
		return true;
	}
	
	/**
	 * Results come back as message 806, which only refreshes the scorecard adapter.
	 */
	private void requestImagesData(List<String> mImages){
		new ImageThread(mImages, mHandler, 806).start();
	}
	
	/**
	 * Runs on the thread that created the activity. The progress dialog is dismissed for every
	 * message before dispatching on msg.what.
	 */
	Handler mHandler = new Handler() 
	    {
	        @Override
	        public void handleMessage(Message msg) 
	        {
	            super.handleMessage(msg);
	            mProgress.dismiss();
	            switch(msg.what)
	            {
	            // On code 1 the lock response shows a toast and closes the screen; any other code
	            // shows the server message. A null bean means parsing got no result and is
	            // reported as a network problem.
	            case Constans.compititionJifenLockMsgWhat:
	            	BaseBean lockBean = (BaseBean) msg.obj;
	            	if(lockBean != null)
					{
						if(Integer.valueOf(lockBean.code) == 1)
	            		{
	            			Toast.makeText(context, lockBean.msg, Toast.LENGTH_SHORT).show();
	            			CompititionJifenActivity.this.finish();
	            		}else{
	            			CustomView.showDialog(lockBean.msg,context);
						}
					}else{
	            		CustomView.showDialog("您的网络不给力！",context);
	            	}
	            	break;
	            case 219:
	            	BaseBean subBean = (BaseBean) msg.obj;
	            	if(subBean != null)
					{
	            		if(Integer.valueOf(subBean.code) == 1)
	            		{
	            			Toast.makeText(context, subBean.msg, Toast.LENGTH_SHORT).show();
	            		}else{
	            			CustomView.showDialog(subBean.msg,context);
						}
					}else{
	            		CustomView.showDialog("您的网络不给力！",context);
	            	}
	            	break;
	            // A successful save only leads to locking or closing when click_finish is set, and
	            // locking is chosen when enable_lock is true. The stats reload below runs whether
	            // or not the save succeeded.
	            case 220:
	            	SavescoreBean scoreBean = (SavescoreBean) msg.obj;
	            	if(scoreBean != null)
					{
	            		if(Integer.valueOf(scoreBean.code) == 1)
	            		{	
	            			if(click_finish){
	            				if(enable_lock)
	            					actionLock();
	            				else
	            					finish();
	            			}
	            		}else{
	            			CustomView.showDialog(scoreBean.msg,context);
	            		}
					}else{
	            		CustomView.showDialog("您的网络不给力！",context);
	            	}
	            	
	            	if(mFlagToTongji){
	            		mFlagToTongji = false;
	            		requestData2();
	            	}
	            	
	            	break;
	            // The grid has 2 + player count columns: hole, par, then one per player. For
	            // example, 3 players give 5 columns, and each hole adds 5 entries to listGV. The
	            // adapters are attached before the lists are filled and are refreshed at the end.
	            case 226:
		       		CompititionJifenShowBean bean = (CompititionJifenShowBean) msg.obj;
		    		if(bean != null && BaseUtils.isInteger(bean.code))
					{		    			
		    			if(Integer.valueOf(bean.code) == 1){

							mIsAlreadySetting = true;
							// mIsAlreadySetting is set first so that the tab 1 click passes its
							// guard and switches the view.
							compitition_jifen_tab_1.performClick();

		    				// A locked group ("1") hides the score-entry panel; any other value,
		    				// including null, shows it.
		    				is_lock = bean.getIs_lock();
		    				if(is_lock != null && is_lock.equals("1"))
		    					popupJifenView.hidden();
		    				else
		    					popupJifenView.show();
		    			
		    				List<CompititionJifenShowBean.CompititionJifenfairwayBean> listBean = bean.getFairwayList();
		    				List<CompititionJifenShowBean.CompititionJifenUserBean> listBean2 = bean.getUserList();

		    				titlelistGV.clear();
		    				listGV.clear();
		    				titleadapter = new CompititionJifenTitleAdapter(self, titlelistGV, 2 + listBean2.size());	
		    				compititionJifenTitleGV.setAdapter(titleadapter);
		    				compititionJifenTitleGV.setNumColumns(2 + listBean2.size());
		    				adapter = new CompititionJifenAdapter(self, listGV, 2 + listBean2.size());	
		    				compititionJifenGV.setAdapter(adapter);
		    				compititionJifenGV.setNumColumns(2 + listBean2.size());
		    					    				
		    				titlelistGV.add("Hole");
		    				titlelistGV.add("标准杆");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenShowBean.CompititionJifenUserBean tmpBean = listBean2.get(i);
		    					titlelistGV.add(tmpBean.getReal_name());
		    				}
		    				
		    				for(int i=0;i<listBean.size();i++){
		    					CompititionJifenShowBean.CompititionJifenfairwayBean tmpBean = listBean.get(i);		    					
		    					listGV.add(tmpBean.getKey());
		    					listGV.add(tmpBean.getValue());
		    					for(int j=0;j<listBean2.size();j++){
		    						CompititionJifenShowBean.CompititionJifenUserBean tmpBean2 = listBean2.get(j);
		    						
		    						// Each player's par list is read by the same index as the
		    						// fairway list, so both lists must have the same order and
		    						// length.
		    						CompititionJifenShowBean.CompititionJifenUserParBean tmpBean3 = tmpBean2.getParList().get(i);
		    						listGV.add(tmpBean2.getReal_name() + ";" + tmpBean2.getScore_id() + ";" + tmpBean3.getKey() + ";" + tmpBean.getValue() + ";" + tmpBean3.getZong() + ";" + tmpBean3.getTui());									
		    					}
		    				}
		    				adapter.notifyDataSetChanged();		    				
		    				titleadapter.notifyDataSetChanged();
		    			}else{
		    				CustomView.showDialog(bean.msg,context);
		    			}
					}else{
						CustomView.showDialog("您的网络不给力！",context);
					}
	           	   break;
	            case 227:
	            	CompititionJifenJsBean subBean2 = (CompititionJifenJsBean) msg.obj;
	            	if(subBean2 != null && BaseUtils.isInteger(subBean2.code))
					{
	            		// js_enable_lock becomes "1" only when score_complete is "1". js_is_lock
	            		// mirrors the server's lock flag for the stats view.
	            		actionflag = true;
	            		if(Integer.valueOf(subBean2.code) == 1){
	            			js_is_lock = subBean2.getIs_lock();
		    				if(subBean2.getScore_complete().equals("1"))
		    					js_enable_lock = "1";
		    				else
		    					js_enable_lock = "0";
	            			
	            			List<CompititionJifenJsBean.CompititionJifenJsUserBean> listBean2 = subBean2.getUserList();		    				
		    				listGV2.clear();
		    				// The stats grid has 1 + player count columns: a row label, then one
		    				// value per player. For example, 2 players and 2 halves give a header
		    				// row, 2 half rows and 7 total rows, which is 30 cells in 10 rows of
		    				// 3.
		    				adapter2 = new CompititionJifen2Adapter(self, listGV2, 1 + listBean2.size());	
		    				compititionJifenGV2.setAdapter(adapter2);
		    				compititionJifenGV2.setNumColumns(1 + listBean2.size());
		    					    				
		    				listGV2.add("成员");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean = listBean2.get(i);
		    					listGV2.add(tmpBean.getReal_name());
		    				}
		    								    				
		    				if(listBean2.size() > 0){
	    						CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean2 = listBean2.get(0);
	    						List<CompititionJifenJsBean.CompititionJifenJsHalf> listBean3 = tmpBean2.getHalfList();	    						
	    						// The half rows are keyed by the first player's half list. For
	    						// each key, every player adds the values whose key matches, so a
	    						// player without that key adds no cell to the row.
	    						for(int i=0;i<listBean3.size();i++){
	    							CompititionJifenJsBean.CompititionJifenJsHalf tmpBean3 = listBean3.get(i);
	    							String half_key = tmpBean3.getKey();
	    							listGV2.add("半场 " + half_key);
	    							
	    							for(int j=0;j<listBean2.size();j++){
		    							CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean4 = listBean2.get(j);
		    							List<CompititionJifenJsBean.CompititionJifenJsHalf> listBean4 = tmpBean4.getHalfList();	    						
		    							for(int k=0;k<listBean4.size();k++){
		    								CompititionJifenJsBean.CompititionJifenJsHalf tmpBean5 = listBean4.get(k);
		    								if(half_key.equals(tmpBean5.getKey())){
		    									listGV2.add(tmpBean5.getValue());
		    								}
		    							}
		    						}    							
	    						}
	    					}
		    				 
		    				listGV2.add("总杆");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean = listBean2.get(i);
		    					listGV2.add(tmpBean.getZg());
		    				}
		    				listGV2.add("老鹰");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean = listBean2.get(i);
		    					listGV2.add(tmpBean.getLy());
		    				}
		    				listGV2.add("小鸟");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean = listBean2.get(i);
		    					listGV2.add(tmpBean.getXn());
		    				}
		    				listGV2.add("Par");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean = listBean2.get(i);
		    					listGV2.add(tmpBean.getPar());
		    				}
		    				listGV2.add("柏忌");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean = listBean2.get(i);
		    					listGV2.add(tmpBean.getBj());
		    				}
		    				listGV2.add("双柏忌");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean = listBean2.get(i);
		    					listGV2.add(tmpBean.getSbj());
		    				}
		    				listGV2.add("+3或更差");
		    				for(int i=0;i<listBean2.size();i++){
		    					CompititionJifenJsBean.CompititionJifenJsUserBean tmpBean = listBean2.get(i);
		    					listGV2.add(tmpBean.getThree());
		    				}		    				
		    				adapter2.notifyDataSetChanged();
		    			}else{
		    				CustomView.showDialog(subBean2.msg,context);
		    			}
	            		
					}else{
	            		CustomView.showDialog("您的网络不给力！",context);
	            	}               	  
	            	break;               	
	            case 806:
	            	// adapter is the scorecard adapter created in the 226 case, so this message
	            	// only makes sense after the scorecard has loaded.
	            	adapter.notifyDataSetChanged();			
	            	break;
	            }
	        }
	    };

	private void initShare() {}

	//退出界面
	private void actionLock(){
		// Confirming starts lockData, whose response closes the screen on success. The other
		// button closes the screen without locking.
		CustomView.showDialogSelect("成绩确定核对无误？",this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				lockData();
				arg0.dismiss();
			}}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					CompititionJifenActivity.this.finish();
				}});
	}

	@Override
	public void handleLeftNavBtn(){
		finish();
	}
	
	/**
	 * The first back press closes the screen on every tab. Repeated back events fall through to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    { 
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) { 			
			if(gol_type.equals("2"))
				finish();
			else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event); 
    } 
	
	@Override
	public void handleRightNavBtn(){
		showPopupTop();
	}

	@Override
	public void handleNavTitle() {

	}

	/**
	 * Runs for each BaseThread response except score saves, which use saveBeanListener. The parser
	 * follows the current msgWhat; 240 and 219 fall
	 * to the plain BaseBean parser.
	 */
	@Override
	public BaseBean getBeanProperty(String result) {
		if(result == null){
			return null;
		}
		BaseBean newBean;
		switch (msgWhat) {
		case 226:
			newBean = CompititionJifenShowBean.parseCompititionJifenShowBean(result);
			break;
		case 227:
			newBean = CompititionJifenJsBean.parseCompititionJifenJsBean(result);
			break;
		case 220:
			newBean = SavescoreBean.parseSavescoreBean(result);
			break;
		default:
			newBean = BaseBean.parseBaseBean(result);
			break;
		}
		return newBean;
	}
	
	public void delAction(String tmpStr){
	}

	/**
	 * The selected cell is marked by appending ";99", the grid scrolls to it and the entry panel
	 * is shown. submitData later removes the marker when it rebuilds the cell.
	 */
	public void showPopupJifen(int lnum){
		String m_tmp = listGV.get(param_position);
		m_tmp = m_tmp + ";99";
		listGV.set(param_position, m_tmp);
		adapter.notifyDataSetChanged();

		int tmpIndex = param_position;
		compititionJifenGV.smoothScrollToPositionFromTop(tmpIndex, 0);

		popupJifenView.show();
	}

	public void closePopupJifen(){
		popWinJifen.dismiss();
	}

	/**
	 * The menu offers two items, and only position 1 acts. It needs a selected cell and a total,
	 * then shares text built as name:hole/par/total to the two chat targets.
	 */
	public void showPopupTop()
	{
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("hasicon",false);
		map.put("value", "保存");
		listItem.add(map);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("hasicon",false);
		map2.put("value", "分享");
		listItem.add(map2);

		PopupTopView2 myTopView = new PopupTopView2(self,null,listItem);
		myTopView.setPopupTopViewInterface(new PopupTopView2.PopupTopViewInterface() {
			@Override
			public void handleItemClick(int position) {
				if(position == 1){
					if(param_id.equals("") || param_hole.equals("") || param_bzg.equals(""))
					{
						CustomView.showDialog("请选择球洞位置！",context);
						return;
					}
					if(param_1.equals(""))
					{
						CustomView.showDialog("总杆不能为空！",context);
						return;
					}
					String title = param_name + ":" + param_hole + "/" + param_bzg + "标准杆/" + param_1 + "总杆";
					ShareAction shareAction = new ShareAction(CompititionJifenActivity.this).withText(title)
							.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
					shareAction.setCallback(null);
					shareAction.open();
				}
			}});
		popWinTop = new PopupWindow(myTopView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,false);
		// A background drawable is set so that outside touches can dismiss the popup, together
		// with setOutsideTouchable.
		popWinTop.setBackgroundDrawable(new BitmapDrawable());
		popWinTop.setOutsideTouchable(true);
		popWinTop.setFocusable(true);
		popWinTop.showAsDropDown(mNavLayout.getRightView(),0,3);
	}

	/**
	 * param_position is the flat listGV index of the selected cell. rlMap maps listGV positions to
	 * cell views. inputValue walks its sorted keys to find the next cell.
	 */
	public int param_position = 0;
	public Map<Integer, RelativeLayout> rlMap = new HashMap<Integer, RelativeLayout>();
	public TextView tv,tv1;
	private int popJifenHeight = 360;

	/**
	 * id_key 1 edits param_1 and id_key 2 edits param_2. id_value -1 adds one, -2 subtracts one,
	 * and any other value is taken as the new number. A non-numeric current value leaves intAction
	 * at 0: param_1 "5" with -1 gives 6, while "" with -1 gives 0. Does nothing when no cell text
	 * view is set.
	 */
	public void inputValue(int id_key,int id_value){
		if(tv == null)
			return;
		int intAction = 0;
		if(id_value == -1){
			if(id_key == 1){
				if(BaseUtils.isInteger(param_1))
					intAction = Integer.parseInt(param_1) + 1;
			}
			if(id_key == 2){
				if(BaseUtils.isInteger(param_2))
					intAction = Integer.parseInt(param_2) + 1;
			}
		}else if(id_value == -2){
			if(id_key == 1){
				if(BaseUtils.isInteger(param_1))
					intAction = Integer.parseInt(param_1) - 1;
			}
			if(id_key == 2){
				if(BaseUtils.isInteger(param_2))
					intAction = Integer.parseInt(param_2) - 1;
			}
		}else{
			intAction = id_value;
		}
		// Editing the total saves right away through submitData(true). The next-cell search here
		// does not move the selection.
		if(id_key == 1){
			param_1 = intAction + "";
			System.out.println(tv.getText().toString());
			tv.setText(param_1);
			System.out.println(tv.getText().toString());
			int lastPosition = param_position;			
			List<Integer> keys = new ArrayList<Integer>(rlMap.keySet());
			Collections.sort(keys);
			boolean tmp = false;			
			for(int i=0;i<keys.size();i++){
				int  tmpKey = keys.get(i);
				if(tmp){
					lastPosition = tmpKey;
					break;
				}
				if(tmpKey == param_position){
					tmp = true;					
				}
			}
			int tmpPosition = param_position;
			submitData(true);
		}
		// Editing the second value moves on to the next larger key in rlMap. For example, keys
		// [7,12,17] at position 12 select 17; at 17 nothing follows, so no cell is clicked.
		if(id_key == 2){
			param_2 = intAction + "";
			tv1.setText(param_2);
		
			int lastPosition = param_position;
			List<Integer> keys = new ArrayList<Integer>(rlMap.keySet());
			Collections.sort(keys);
			boolean tmp = false;				
			for(int i=0;i<keys.size();i++){
				int  tmpKey = keys.get(i);
				if(tmp){
					lastPosition = tmpKey;
					break;
				}
				if(tmpKey == param_position){
					tmp = true;					
				}
			}			
			if(lastPosition != param_position)
				adapter.clickRlAction(rlMap.get(lastPosition));
		}
	}

	/**
	 * Locks the group's scores on the server. On code 1 the check button is greyed and disabled,
	 * is_lock becomes "1", the entry panel is hidden and the scorecard is redrawn. Other codes
	 * only dismiss the dialog.
	 */
	@OnClick(R.id.button_check)
	public void actionCheck() {

		mProgress.show();
		GolfRequest request = new GolfRequest("m=scoring&a=lock_group_score", GolfRequest.Method.GET);
		request.setParam("mid", Constans.getUId(context));
		request.setParam("group_id", group_id);
		GolfHttpClient.getInstance().sendRequest("http://api.golf-app.example/index.php?", request, new GolfHttpClient.ResponseListener() {
			@Override
			public void onRequestCompleted(String response, String msg, int code) {
				mProgress.dismiss();
				if (code == 1) {
					showMessage(msg);
					mButtonCheck.setText("已核对");
					mButtonCheck.setBackgroundResource(R.drawable.grey_button);
					mButtonCheck.setEnabled(false);
					is_lock = "1";
					popupJifenView.hidden();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onRequestFailed(String msg) {
				mProgress.dismiss();
				showMessage(msg);
			}
		});
	}

	/**
	 * Uses the same groups endpoint as requestData but parses the response with Gson into
	 * MatchScoreResponse. It builds two grids that share row order: a one-column fixed grid of row
	 * labels, and a scrollable content grid.
	 */
	private void requestLiveData() {
		mProgress.show();
		GolfRequest request = new GolfRequest("m=scoring&a=groups", GolfRequest.Method.GET);
		request.setParam("match_id", match_id);
		request.setParam("mid", Constans.getUId(context));
		request.setParam("group_id", group_id);
		GolfHttpClient.getInstance().sendRequest("http://api.golf-app.example/index.php?", request, new GolfHttpClient.ResponseListener() {
			@Override
			public void onRequestCompleted(String response, String msg, int code) {
				mProgress.dismiss();
				if (code != 1) {
					showMessage(msg);
					return;
				}
				MatchScoreResponse scoreResponse = new Gson().fromJson(response, new TypeToken<MatchScoreResponse>() {
				}.getType());
				if (scoreResponse == null || scoreResponse.list == null) {
					showMessage(msg);
					return;
				}
				// Any positive is_lock shows the check button as done and disabled. Otherwise the
				// button is enabled for checking.
				if (scoreResponse.is_lock > 0) {
					mButtonCheck.setText("已核对");
					mButtonCheck.setBackgroundResource(R.drawable.grey_button);
					mButtonCheck.setEnabled(false);
				} else {
					mButtonCheck.setText("成绩核对无误（比赛结束）");
					mButtonCheck.setBackgroundResource(R.drawable.green_button);
					mButtonCheck.setEnabled(true);
				}
				mFixGridDatas.clear();
				mContentGridDatas.clear();
				mTitleContentGridDatas.clear();
				mFixGridView.setNumColumns(1);
				//每个半场9洞加一列半场合计，另有成绩和总杆两列
				int columns = scoreResponse.half_nums * 10 + 1 + 1;
				// For example, half_nums 2 gives 2*10+2 = 22 columns. The content grid is widened
				// to columns times the cell width dimension so it scrolls horizontally.
				mContentGridView.setNumColumns(columns);
				ViewGroup.LayoutParams layoutParams = mContentGridView.getLayoutParams();
				layoutParams.width = (int) (columns * getResources().getDimension(R.dimen.ask_live_grid_full_width));
				mContentGridView.setLayoutParams(layoutParams);

				// The fixed grid lists the row labels in the same order as the content rows:
				// header, par row, then players.
				mFixGridDatas.add(new LabelItem("姓名"));
				mFixGridDatas.add(new LabelItem("标准杆"));
				for (MatchScoreResponse.ListItem player : scoreResponse.list) {
					mFixGridDatas.add(new LabelItem(player.real_name));
				}

				mTitleContentGridDatas.add(new LabelItem("成绩"));
				mTitleContentGridDatas.add(new LabelItem("总杆"));
				// Each half takes 9 consecutive fairway entries. Its column title is the first
				// character of the half's first par key, and each hole cell stores its par key in
				// tag. fairway must hold at least half_nums*9 entries.
				for (int half = 0; half < scoreResponse.half_nums; half++) {
					int start = half * 9;
					String halfName = scoreResponse.fairway.get(start).par.substring(0, 1);
					mTitleContentGridDatas.add(new LabelItem("半场" + halfName));
					for (int hole = 0; hole < 9; hole++) {
						LabelItem holeItem = new LabelItem(scoreResponse.fairway.get(start + hole).par);
						holeItem.tag = scoreResponse.fairway.get(start + hole).par;
						mTitleContentGridDatas.add(holeItem);
					}
				}
				mContentGridDatas.addAll(mTitleContentGridDatas);

				//标准杆行
				int halfIndex = 0;
				// The par row follows the header order. The "成绩" column is left blank, "总杆" gets
				// fairway_total, half columns take fairway_half values in order, and hole columns
				// look up their par by tag.
				for (LabelItem title : mTitleContentGridDatas) {
					if (title.getItem1().equals("成绩")) {
						mContentGridDatas.add(new LabelItem(""));
						continue;
					}
					if (title.getItem1().startsWith("总杆")) {
						mContentGridDatas.add(new LabelItem(scoreResponse.fairway_total));
						continue;
					}
					if (title.getItem1().startsWith("半场")) {
						title.getItem1().replace("半场", "");
						mContentGridDatas.add(new LabelItem(scoreResponse.fairway_half.get(halfIndex).par_val));
						halfIndex++;
						continue;
					}
					mContentGridDatas.add(new LabelItem(scoreResponse.getParValue(title.getTag())));
				}

				//成员成绩行
				for (MatchScoreResponse.ListItem player : scoreResponse.list) {
					// In each player row, halves are taken from player.half in order. A positive
					// result is shown with a plus sign, a negative one as is, and zero as "E". For
					// example, 3 becomes "+3" and -2 stays "-2".
					int playerHalfIndex = 0;
					for (LabelItem title : mTitleContentGridDatas) {
						if (title.getItem1().equals("成绩")) {
							String result = "E";
							if (player.result > 0) {
								result = "+" + player.result;
							} else if (player.result < 0) {
								result = String.valueOf(player.result);
							}
							mContentGridDatas.add(new LabelItem(result));
							continue;
						}
						if (title.getItem1().startsWith("总杆")) {
							mContentGridDatas.add(new LabelItem(player.zg));
							continue;
						}
						if (title.getItem1().startsWith("半场")) {
							int prevIndex = mTitleContentGridDatas.indexOf(title) - 1;
							mTitleContentGridDatas.get(prevIndex).getItem1().substring(0, 1);
							mContentGridDatas.add(new LabelItem(player.half.get(playerHalfIndex).toString()));
							playerHalfIndex++;
							continue;
						}
						// The hole's values come from the player's par map under the column tag,
						// and "zong" must be present and numeric. A zong of 0 gives an empty cell;
						// otherwise the number is shown, with an empty second label.
						int zong = Integer.parseInt(player.par.get(title.getTag()).get("zong"));
						Integer.parseInt(player.par.get(title.getTag()).get("bzg"));
						String tui = player.par.get(title.getTag()).get("tui");
						if (zong == 0) {
							mContentGridDatas.add(new LabelItem("", ""));
							continue;
						}
						mContentGridDatas.add(new LabelItem(String.format("%d", zong), ""));
					}
				}
				mFixGridAdapter.notifyDataSetChanged();
				mContentGridAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRequestFailed(String msg) {
				mProgress.dismiss();
				showMessage(msg);
			}
		});
	}

	/**
	 * Serves both live grids. The first numColumns positions are the header row. In the content
	 * grid, the first two columns of the body rows get a lighter background.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<LabelItem> datas;
		private GridView gridView;

		public GridAdapter(Context context, GridView gridView, List<LabelItem> datas) {
			this.context = context;
			this.gridView = gridView;
			this.inflater = LayoutInflater.from(this.context);
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return datas.size();
		}

		/**
		 * Recycled rows get their holder back from the view tag. The background and text colour
		 * are set on every call, because a recycled view keeps the colours of the position it
		 * showed before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.list_item_ask_live, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			// With the fixed grid's single column, only position 0 is styled as header. In a
			// 22-column content grid, positions 0 to 21 are headers.
			if (position < gridView.getNumColumns()) {
				//表头背景
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
				holder.label1.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_calendar_bg));
				holder.label1.setTextColor(context.getResources().getColor(R.color.gray_green_text));
			}
			if (gridView.getNumColumns() > 1) {
				if (position >= gridView.getNumColumns()) {
					// For example, with 22 columns, positions 22 and 23 (remainders 0 and 1) are
					// the "成绩" and "总杆" cells of the par row.
					if (position % gridView.getNumColumns() == 0 || position % gridView.getNumColumns() == 1) {
						holder.itemLayout.setBackgroundResource(R.color.grey_light_2);
					}
				}
			}
			holder.label1.setText(datas.get(position).getItem1());
			holder.label2.setText(datas.get(position).getItem2());
			return convertView;
		}

		public class ViewHolder {

			@BindView(R.id.label1)
			TextView label1;
			@BindView(R.id.label2)
			TextView label2;
			@BindView(R.id.itemLayout)
			RelativeLayout itemLayout;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

	}
}
