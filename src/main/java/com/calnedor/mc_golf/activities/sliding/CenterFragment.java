/*
 * Runs a six-tab bottom bar over a FragmentTabHost. onCreateView inflates the layout and sets up
 * the tab host. onActivityCreated then registers the tab fragments, wires the bar widgets,
 * subscribes to EventBus and selects the first tab with a simulated tap. Every tap resets all six
 * buttons and labels to unselected, highlights the chosen one and switches the tab by tag; the bar
 * is hidden on the home tab and shown on every other tab. EventBus navigation events reuse the
 * same click path by calling performClick on a tab button. Some of them then post a follow-up
 * "Next" event through that button's message queue, so it is delivered after the tab change.
 */
package com.calnedor.mc_golf.activities.sliding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.ask.AskFM;
import com.calnedor.mc_golf.activities.compitition.CompititionFM;
import com.calnedor.mc_golf.activities.consult.ConsultFM;
import com.calnedor.mc_golf.activities.home.HomeFragment;
import com.calnedor.mc_golf.activities.more.MoreFM;
import com.calnedor.mc_golf.activities.share.ShareFM;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.events.EventTurnToAddAsk;
import com.calnedor.mc_golf.events.EventTurnToAddAskNext;
import com.calnedor.mc_golf.events.EventTurnToAddMatch;
import com.calnedor.mc_golf.events.EventTurnToAddMatchNext;
import com.calnedor.mc_golf.events.EventTurnToAddShare;
import com.calnedor.mc_golf.events.EventTurnToAddShareNext;
import com.calnedor.mc_golf.events.EventTurnToAsk;
import com.calnedor.mc_golf.events.EventTurnToJifen;
import com.calnedor.mc_golf.events.EventTurnToJifenNext;
import com.calnedor.mc_golf.events.EventTurnToMatch;
import com.calnedor.mc_golf.events.EventTurnToMyAsk;
import com.calnedor.mc_golf.events.EventTurnToMyAskNext;
import com.calnedor.mc_golf.events.EventTurnToShare;

import de.greenrobot.event.EventBus;

/**
 * 介绍：底部标签Fragment
 */
public class CenterFragment extends Fragment implements View.OnClickListener,
		NavigationLayout.NavButtonClickListener {
	/**
	 * Created and set up in onCreateView, so it is non-null before prepareView adds the tabs to it
	 * in onActivityCreated.
	 */
	private FragmentTabHost mTabHost;

	/**
	 * Root inflated view; prepareView looks up every bar widget inside it, so it must be assigned
	 * before onActivityCreated runs.
	 */
	private View mView;

	/**
	 * Container of the six buttons; its visibility is toggled on each tap, shown for every tab
	 * except home.
	 */
	LinearLayout mBottomBar;

	/**
	 * Tags each tab is registered under in setupIntent and selected by in onClick and
	 * setCurrentTabByTag; they must stay identical in both places for a switch to find its tab.
	 */
	public static String TAB_TAG_HOME = "home";
	public static String TAB_TAG_CONSULT = "consult";
	public static String TAB_TAG_COMPI = "compi";
	public static String TAB_TAG_ASK = "ask";
	public static String TAB_TAG_SHARE = "share";
	public static String TAB_TAG_MORE = "more";

	/**
	 * Clickable containers for tabs 0 to 5, in the same order the tabs are added in setupIntent,
	 * so suffix N always means tab N.
	 */
	LinearLayout mBut0;
	LinearLayout mBut1;
	LinearLayout mBut2;
	LinearLayout mBut3;
	LinearLayout mBut4;
	LinearLayout mBut5;

	/**
	 * Tab icons; each has its own click listener, so a tap on the icon selects the tab just like a
	 * tap on its container.
	 */
	ImageView mImg0;
	ImageView mImg1;
	ImageView mImg2;
	ImageView mImg3;
	ImageView mImg4;
	ImageView mImg5;

	/**
	 * Tab labels, restyled between tab_select and tab_nonselect on every tap.
	 */
	TextView mTv0;
	TextView mTv1;
	TextView mTv2;
	TextView mTv3;
	TextView mTv4;
	TextView mTv5;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment framework attaches the returned view itself.
		mView = inflater.inflate(R.layout.sliding_center_view, null);

		mTabHost = (FragmentTabHost) mView.findViewById(android.R.id.tabhost);
		// Tab fragments are placed in R.id.realtabcontent and managed by the activity's fragment
		// manager, not this fragment's child manager.
		mTabHost.setup(getActivity(), getActivity().getSupportFragmentManager(),
				R.id.realtabcontent);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: prepareView adds the tabs and binds mBut0 to mBut5 before any event
		// handler or the click below can use them.
		prepareView();
		EventBus.getDefault().register(this);

		// A simulated tap on the first button selects home and applies its highlight and hidden
		// bar through the same path a user tap takes.
		mBut0.performClick();
	}

	@Override
	public void onDestroyView() {
		// Balances the register call in onActivityCreated, so events stop reaching this fragment
		// once its view is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * 直接去到比赛
	 * @param ev
	 */
	public void onEventMainThread(EventTurnToMatch ev){
		mBut2.performClick();
	}

	/**
	 * 直接去到开球
	 * @param ev
	 */
	public void onEventMainThread(EventTurnToAddMatch ev){
		// Switches to the competition tab first, then posts the follow-up event to the main queue;
		// it runs after the tab change and after the runnables that onClick has already posted.
		mBut2.performClick();
		mBut2.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new EventTurnToAddMatchNext());
			}
		});
	}

	/**
	 * 直接去到积分
	 * @param ev
	 */
	public void onEventMainThread(EventTurnToJifen ev){
		// This event and the three ask events below all land on tab 3 (the ask tab); they differ
		// only in which follow-up event, if any, is posted afterwards.
		mBut3.performClick();
		mBut3.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new EventTurnToJifenNext());
			}
		});
	}

	/**
	 * 直接去到高尔夫问
	 * @param ev
	 */
	public void onEventMainThread(EventTurnToAsk ev){
		mBut3.performClick();
	}

	/**
	 * 直接去到添加高尔夫问
	 * @param ev
	 */
	public void onEventMainThread(EventTurnToAddAsk ev){
		mBut3.performClick();
		mBut3.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new EventTurnToAddAskNext());
			}
		});
	}

	/**
	 * 直接去到我的高尔夫问
	 * @param ev
	 */
	public void onEventMainThread(EventTurnToMyAsk ev){
		mBut3.performClick();
		mBut3.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new EventTurnToMyAskNext());
			}
		});
	}

	/**
	 * 直接去到分享
	 * @param ev
	 */
	public void onEventMainThread(EventTurnToShare ev){
		mBut4.performClick();
	}

	/**
	 * 直接去到发分享
	 * @param ev
	 */
	public void onEventMainThread(EventTurnToAddShare ev){
		// Same two-step pattern on the share tab: select it, then post EventTurnToAddShareNext
		// once the click has been processed.
		mBut4.performClick();
		mBut4.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new EventTurnToAddShareNext());
			}
		});
	}

	private void prepareView() {
		// Tabs are added before the buttons are looked up; nothing is selected until
		// onActivityCreated clicks mBut0.
		setupIntent();
		mBottomBar = (LinearLayout)mView.findViewById(R.id.bottomBar);
		mBut0 = (LinearLayout)mView.findViewById(R.id.tab_0);
		mBut0.setOnClickListener(this);
		mBut1 = (LinearLayout)mView.findViewById(R.id.tab_1);
		mBut1.setOnClickListener(this);
		mBut2 = (LinearLayout)mView.findViewById(R.id.tab_2);
		mBut2.setOnClickListener(this);
		mBut3 = (LinearLayout)mView.findViewById(R.id.tab_3);
		mBut3.setOnClickListener(this);
		mBut4 = (LinearLayout)mView.findViewById(R.id.tab_4);
		mBut4.setOnClickListener(this);
		mBut5 = (LinearLayout)mView.findViewById(R.id.tab_5);
		mBut5.setOnClickListener(this);

		// Icons get the same listener; onClick matches tab_imgN ids alongside tab_N ids.
		mImg0 = (ImageView)mView.findViewById(R.id.tab_img0);
		mImg0.setOnClickListener(this);
		mImg1 = (ImageView)mView.findViewById(R.id.tab_img1);
		mImg1.setOnClickListener(this);
		mImg2 = (ImageView)mView.findViewById(R.id.tab_img2);
		mImg2.setOnClickListener(this);
		mImg3 = (ImageView)mView.findViewById(R.id.tab_img3);
		mImg3.setOnClickListener(this);
		mImg4 = (ImageView)mView.findViewById(R.id.tab_img4);
		mImg4.setOnClickListener(this);
		mImg5 = (ImageView)mView.findViewById(R.id.tab_img5);
		mImg5.setOnClickListener(this);

		mTv0 = (TextView)mView.findViewById(R.id.tab_tv0);
		mTv1 = (TextView)mView.findViewById(R.id.tab_tv1);
		mTv2 = (TextView)mView.findViewById(R.id.tab_tv2);
		mTv3 = (TextView)mView.findViewById(R.id.tab_tv3);
		mTv4 = (TextView)mView.findViewById(R.id.tab_tv4);
		mTv5 = (TextView)mView.findViewById(R.id.tab_tv5);
	}

	/**
	 * Registration order fixes the tab indices 0 to 5, which match the mBut, mImg and mTv
	 * suffixes; each fragment gets a null arguments bundle.
	 */
	private void setupIntent() {
		// 首页
		mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, 0,
				R.drawable.icon_0), HomeFragment.class, null);
		// 资讯
		mTabHost.addTab(buildTabSpec(TAB_TAG_CONSULT, 0,
				R.drawable.icon_1), ConsultFM.class, null);

		// 比赛
		mTabHost.addTab(buildTabSpec(TAB_TAG_COMPI, 0,
				R.drawable.icon_2), CompititionFM.class, null);

		// 问答
		mTabHost.addTab(buildTabSpec(TAB_TAG_ASK, 0,
				R.drawable.icon_3), AskFM.class, null);

		// 分享
		mTabHost.addTab(buildTabSpec(TAB_TAG_SHARE, 0,
				R.drawable.icon_4), ShareFM.class, null);

		// 更多
		mTabHost.addTab(buildTabSpec(TAB_TAG_MORE, 0,
				R.drawable.icon_5), MoreFM.class, null);

	}

	/**
	 * Builds a tab whose indicator has a null label and shows only the icon drawable.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon) {
		return this.mTabHost.newTabSpec(tag).setIndicator(null,
				getResources().getDrawable(resIcon));
	}

	@Override
	public void onClick(View v) {
		// Resets all six buttons and labels first, so only the tab matched below ends up
		// highlighted; an id that matches no case leaves all six plain.
		mBut0.setBackgroundResource(R.color.transparent);
		mBut1.setBackgroundResource(R.color.transparent);
		mBut2.setBackgroundResource(R.color.transparent);
		mBut3.setBackgroundResource(R.color.transparent);
		mBut4.setBackgroundResource(R.color.transparent);
		mBut5.setBackgroundResource(R.color.transparent);

		mTv0.setTextAppearance(getActivity(), R.style.tab_nonselect);
		mTv1.setTextAppearance(getActivity(), R.style.tab_nonselect);
		mTv2.setTextAppearance(getActivity(), R.style.tab_nonselect);
		mTv3.setTextAppearance(getActivity(), R.style.tab_nonselect);
		mTv4.setTextAppearance(getActivity(), R.style.tab_nonselect);
		mTv5.setTextAppearance(getActivity(), R.style.tab_nonselect);


		// Posted, not set directly, because posted runnables run in order: a tab_0 tap queues
		// VISIBLE here and GONE in its case, so the bar ends up hidden, while a tab_2 tap queues
		// only VISIBLE and the bar is shown.
		mBottomBar.post(new Runnable() {
			@Override
			public void run() {
				mBottomBar.setVisibility(View.VISIBLE);
			}
		});

		// A container id and its icon id select the same tab.
		switch (v.getId()) {
		case R.id.tab_0:
		case R.id.tab_img0:
			mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			mBut0.setBackgroundResource(R.drawable.tab_select_bg);
			mTv0.setTextAppearance(getActivity(), R.style.tab_select);
			mBottomBar.post(new Runnable() {
				@Override
				public void run() {
					mBottomBar.setVisibility(View.GONE);
				}
			});
			break;
		case R.id.tab_1:
		case R.id.tab_img1:
			mTabHost.setCurrentTabByTag(TAB_TAG_CONSULT);
			mBut1.setBackgroundResource(R.drawable.tab_select_bg);
			mTv1.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_2:
		case R.id.tab_img2:
			mTabHost.setCurrentTabByTag(TAB_TAG_COMPI);
			mBut2.setBackgroundResource(R.drawable.tab_select_bg);
			mTv2.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_3:
		case R.id.tab_img3:
			mTabHost.setCurrentTabByTag(TAB_TAG_ASK);
			mBut3.setBackgroundResource(R.drawable.tab_select_bg);
			mTv3.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_4:
		case R.id.tab_img4:
			mTabHost.setCurrentTabByTag(TAB_TAG_SHARE);
			mBut4.setBackgroundResource(R.drawable.tab_select_bg);
			mTv4.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_5:
		case R.id.tab_img5:
			mTabHost.setCurrentTabByTag(TAB_TAG_MORE);
			mBut5.setBackgroundResource(R.drawable.tab_select_bg);
			mTv5.setTextAppearance(getActivity(), R.style.tab_select);
			break;

		default:
			break;
		}

		// Icon ids pass through this second switch as well and get the same selection applied
		// again; container ids fall to default.
		switch (v.getId()) {
		case R.id.tab_img0:
			mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			mBut0.setBackgroundResource(R.drawable.tab_select_bg);
			mTv0.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_img1:
			mTabHost.setCurrentTabByTag(TAB_TAG_CONSULT);
			mBut1.setBackgroundResource(R.drawable.tab_select_bg);
			mTv1.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_img2:
			mTabHost.setCurrentTabByTag(TAB_TAG_COMPI);
			mBut2.setBackgroundResource(R.drawable.tab_select_bg);
			mTv2.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_img3:
			mTabHost.setCurrentTabByTag(TAB_TAG_ASK);
			mBut3.setBackgroundResource(R.drawable.tab_select_bg);
			mTv3.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_img4:
			mTabHost.setCurrentTabByTag(TAB_TAG_SHARE);
			mBut4.setBackgroundResource(R.drawable.tab_select_bg);
			mTv4.setTextAppearance(getActivity(), R.style.tab_select);
			break;
		case R.id.tab_img5:
			mTabHost.setCurrentTabByTag(TAB_TAG_MORE);
			mBut5.setBackgroundResource(R.drawable.tab_select_bg);
			mTv5.setTextAppearance(getActivity(), R.style.tab_select);
			break;

		default:
			break;
		}

	}

	/**
	 * Switches only the hosted fragment; button backgrounds, label styles and bar visibility are
	 * left as they were.
	 */
	public void setCurrentTabByTag(String tag) {
		mTabHost.setCurrentTabByTag(tag);
	}

	/**
	 * Navigation-bar callbacks required by NavButtonClickListener; this fragment does nothing in
	 * any of them.
	 */
	@Override
	public void handleLeftNavBtn() {
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {
	}
}
