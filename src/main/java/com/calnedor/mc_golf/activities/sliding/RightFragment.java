/*
 * Shows the user's friends, teams and companies in a sliding panel, loading each list from the
 * server on a background BaseThread or UploadThread whose reply reaches mHandler as a message.
 * Each request writes its endpoint and message code into the static url and msgWhat. It also
 * copies that code, together with mType, into its own parsing listener, so parseBean picks the
 * bean class from values frozen at send time. mHandler dispatches on msg.what: list replies refill
 * the matching source list and notify its adapter, while company add, edit, delete and exit
 * replies close any popup, toast, and reload the visible tab. Tab clicks and EventBus events both
 * go through BtnClickListener, which changes mType, restyles the tabs, brings the chosen list
 * forward and requests its data.
 */
package com.calnedor.mc_golf.activities.sliding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.compitition.PopupEnterpriceAddView;
import com.calnedor.mc_golf.activities.compitition.PopupEnterpriceAddView.PopupEnterpriceAddViewInterface;
import com.calnedor.mc_golf.activities.compitition.PopupEnterpriceShowView;
import com.calnedor.mc_golf.sliding.TeamListAdapter;
import com.calnedor.mc_golf.sliding.TeamListAdapter.TeamAddInterface;
import com.calnedor.mc_golf.activities.sliding.right.CompanyAddActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyCreateActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyEditActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendAddActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendGroupActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendNewListActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamAddActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamCreateActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamDetailActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ComDetailBean;
import com.calnedor.mc_golf.bean.CompEnterpriceSelectListBean;
import com.calnedor.mc_golf.bean.CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean;
import com.calnedor.mc_golf.bean.FriendListBean;
import com.calnedor.mc_golf.bean.FriendListBean.FriendItemBean;
import com.calnedor.mc_golf.bean.FriendListBean.FriendList;
import com.calnedor.mc_golf.bean.TeamListBean;
import com.calnedor.mc_golf.bean.TeamListBean.TeamItemBean;
import com.calnedor.mc_golf.customview.CustomDialog;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyLetterSortView;
import com.calnedor.mc_golf.customview.MyLetterSortView.OnTouchingLetterChangedListener;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.events.EventTurnToFriend;
import com.calnedor.mc_golf.events.EventTurnToTeam;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.thread.UploadThread.ImageThreadBeanListener;
import com.calnedor.mc_golf.utils.BaseUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Right-hand sliding panel with three tabs (friends, teams, companies) stacked in one container.
 * mType records the visible tab, and tab switching, row clicks and list refreshes all branch on
 * it. Each reply is parsed for the request and tab that it was sent for.
 */
public class RightFragment extends Fragment implements
		ThreadBeanListener, ImageThreadBeanListener, TeamAddInterface, PopupEnterpriceAddViewInterface{
	/**
	 * Taken from getActivity in onCreate; used for user-id lookups and for the exit confirmation
	 * dialog.
	 */
	private Context context;
	
	/**
	 * Request code passed to every startActivityForResult call in this class. onActivityResult
	 * never reads it and branches on resultCode alone.
	 */
	public static final int requestCodeCreateTeam = 1;
	
	/**
	 * The three values that mType can hold. requestData, setBtnProperty, parseBean and both click
	 * listeners switch on them.
	 */
	private static final int TYPE_FRIEND = 1;
	private static final int TYPE_TEAM = 2;
	private static final int TYPE_COM = 3;
	/**
	 * Set to TYPE_FRIEND by initDatas. It changes only through the tab branches of
	 * BtnClickListener and the reset in onActivityCreated.
	 */
	private int mType;
	
	// View
	private EditText mSearchET;
	private ImageButton mSearchIB, mAddIB;
	private RelativeLayout mFriendSelectRL;
	private TextView mFriendSelectTV, mFriendMarkTV;
	private RelativeLayout mTeamSelectRL;
	private TextView mTeamSelectTV, mTeamMarkTV;
	private RelativeLayout mComSelectRL;
	private TextView mComSelectTV, mComMarkTV;
	private TextView mToastLetter;
	/**
	 * All three lists sit in one container. The visible list is the one last brought to front by a
	 * tab click.
	 */
	private ListView mTeamXListView, mComXListView;
	private ExpandableListView mFriendXListView;
	private LinearLayout rightSlidingNewFriendLL,rightSlidingNewFriendLL2;
	private ImageView rightSlidingNewFriendLLLine2;
	/**
	 * Hidden at the start of every successful friend-list reply, and shown again only when the
	 * reply's new_msg is a positive integer.
	 */
	private Button listItemRedPoint;//新好友提示
	private MyLetterSortView mViewLetter;
	// Adapter
	private TeamListAdapter teamAdapter;
	private FriendListAdapter friendAdapter;
	private ComListAdapter comAdapter;
	
	// Data
	private List<String> mImageList;//图片地址集合
	/**
	 * The three source lists are created once in initDatas and given to the adapters in
	 * onCreateView. Afterwards they are only cleared and refilled, never reassigned.
	 */
	private List<CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean> mComSrcList;//亲密企业集合
	private List<TeamItemBean> mTeamSrcList;//团队集合
	private List<FriendList> mFriendSrcList;//好友集合
	
	// Thread
	private BaseThread baseThread;
	/**
	 * Built in onActivityCreated and handed to every request thread. mHandler dismisses it at the
	 * start of every message.
	 */
	private MyProgressDialog mProgress;
	
	// Network
	private static int msgWhat;
	private static String url;
	
	/**
	 * Counts onActivityCreated calls since the last onCreate, which resets it to 0. Every call
	 * loads data; calls after the first one return mType to the friend tab.
	 */
	private int index;
	/**
	 * Friend-list footer. It reads zero friends until a successful reply sets it from
	 * friend_count.
	 */
	private TextView mFriendListFooterView;
	
	/* 生命周期方法集 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// This must run before onCreateView, because the adapters there are built from these
		// lists. It also resets index, so the next onActivityCreated counts as the first one.
		initDatas();
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rightSlidingView = inflater.inflate(R.layout.sliding_right_view, null);
		
		
		mSearchET = (EditText) rightSlidingView.findViewById(R.id.rightSlidingSearchET);
		mSearchIB = (ImageButton) rightSlidingView.findViewById(R.id.rightSlidingSearchIB);
		mSearchIB.setOnClickListener(new BtnClickListener());
		mAddIB = (ImageButton) rightSlidingView.findViewById(R.id.rightSlidingAddBtn);
		mAddIB.setOnClickListener(new BtnClickListener());
		 
		
		mFriendXListView = (ExpandableListView) rightSlidingView.findViewById(R.id.rightSlidingFriendXListView);
		
		// Adapters are created only when null. A view rebuilt on the same fragment instance
		// therefore reuses the adapters and the lists they were built with.
		if ( friendAdapter == null ) {
			friendAdapter = new FriendListAdapter(mFriendSrcList, getActivity(),this);
		}
		mFriendXListView.setAdapter(friendAdapter);
		mFriendListFooterView = (TextView) inflater.inflate(R.layout.listview_friend_footer, null);
		mFriendListFooterView.setText("0位好友");
		
		mFriendXListView.addFooterView(mFriendListFooterView);
		
		mTeamXListView = (ListView) rightSlidingView.findViewById(R.id.rightSlidingTeamXListView);
		if ( teamAdapter == null ) {
			teamAdapter = new TeamListAdapter(this, mTeamSrcList);
			teamAdapter.setTeamAddInterface(this);
		}
		mTeamXListView.setAdapter(teamAdapter);
		// The team and company lists share the ItemClickListener class. It reads mType to decide
		// which source list the clicked position indexes.
		mTeamXListView.setOnItemClickListener(new ItemClickListener());
		
		mComXListView = (ListView) rightSlidingView.findViewById(R.id.rightSlidingComXListView);
		if ( comAdapter == null ) {
			comAdapter = new ComListAdapter(getActivity(), mComSrcList,this);
		}
		mComXListView.setAdapter(comAdapter);
		mComXListView.setOnItemClickListener(new ItemClickListener());
		
		mFriendSelectRL = (RelativeLayout) rightSlidingView.findViewById(R.id.rightSlidingFriendRL);
		mFriendSelectTV = (TextView) rightSlidingView.findViewById(R.id.rightSlidingFriendTV);
		mFriendMarkTV = (TextView) rightSlidingView.findViewById(R.id.rightSlidingFriendBottomMark);
		
		mTeamSelectRL = (RelativeLayout) rightSlidingView.findViewById(R.id.rightSlidingTeamRL);
		mTeamSelectTV = (TextView) rightSlidingView.findViewById(R.id.rightSlidingTeamTV);
		mTeamMarkTV = (TextView) rightSlidingView.findViewById(R.id.rightSlidingTeamBottomMark);
		
		mComSelectRL = (RelativeLayout) rightSlidingView.findViewById(R.id.rightSlidingComRL);
		mComSelectTV = (TextView) rightSlidingView.findViewById(R.id.rightSlidingComTV);
		mComMarkTV = (TextView) rightSlidingView.findViewById(R.id.rightSlidingComBottomMark);
		
		// Each tab's layout and its label share one handler. onClick treats the two ids of a tab
		// as the same case.
		mFriendSelectRL.setOnClickListener(new BtnClickListener());
		mFriendSelectTV.setOnClickListener(new BtnClickListener());
		mTeamSelectRL.setOnClickListener(new BtnClickListener());
		mTeamSelectTV.setOnClickListener(new BtnClickListener());
		mComSelectRL.setOnClickListener(new BtnClickListener());
		mComSelectTV.setOnClickListener(new BtnClickListener());
		
		rightSlidingNewFriendLL = (LinearLayout) rightSlidingView.findViewById(R.id.rightSlidingNewFriendLL);
		rightSlidingNewFriendLL2 = (LinearLayout) rightSlidingView.findViewById(R.id.rightSlidingNewFriendLL2);
		rightSlidingNewFriendLLLine2 = (ImageView) rightSlidingView.findViewById(R.id.rightSlidingNewFriendLLLine2);
		rightSlidingNewFriendLL.setOnClickListener(new BtnClickListener());
		rightSlidingNewFriendLL2.setOnClickListener(new BtnClickListener());
		
		listItemRedPoint = (Button)rightSlidingView.findViewById(R.id.listItemRedPoint);
		
		// 初始化字母滑动粘贴布局
		mViewLetter = (MyLetterSortView) rightSlidingView.findViewById(R.id.view_letter);
		mToastLetter = (TextView) rightSlidingView.findViewById(R.id.toast_letter);
		mViewLetter.setToastView(mToastLetter);
		mViewLetter.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForGroup returns -1 for a letter it cannot match. In that case the
				// list stays where it is instead of jumping.
				int position = friendAdapter.getPositionForGroup(s);
				if ( position != -1 ){
					mFriendXListView.setSelectedGroup(position);
				}
			}
		});
		return rightSlidingView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fresh dialog is attached to the current activity each time the activity is created.
		mProgress = new MyProgressDialog(getActivity());
		
		// A view rebuilt without a new onCreate starts on the friend tab, so mType is returned
		// to that tab and its list is loaded again.
		index ++;
		if ( index > 1 ) {
			mType = TYPE_FRIEND;
		}
		// Loads the list of whatever tab mType names. That is the friend tab on first creation and
		// after the reset above.
		requestData();
		
		// Registered after the first request is sent. onDestroyView unregisters, so the two event
		// handlers below only run while the views exist.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	/* EventBus方法集 */
	@SuppressWarnings("unused")
	public void onEventMainThread(EventTurnToFriend event) {
		// performClick routes through BtnClickListener, so an event gets the same restyle and
		// reload as a tap. If the friend tab is already showing, that listener returns without
		// doing anything.
		mFriendSelectRL.performClick();
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(EventTurnToTeam event) {
		// Same as the friend event, but for the team tab. Nothing happens if mType is already
		// TYPE_TEAM.
		mTeamSelectRL.performClick();
	}
	
	
	/* 自定义方法集 */
	private void initDatas() {
		index = 0;
		mType = TYPE_FRIEND;
		
		mFriendSrcList = new ArrayList<FriendList>();
		mTeamSrcList = new ArrayList<TeamItemBean>();
		mComSrcList = new ArrayList<CompEnterpriceSelectItemBean>();
		
		mImageList = new ArrayList<String>();
	}
	
	private void requestData() {
		// Reloads the visible tab. The tab's source list is cleared first, so the reply's rows
		// replace the old ones instead of being appended to them.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		switch (mType) {
		case TYPE_FRIEND:
			mFriendSrcList.clear();

			url = "m=friend";
			msgWhat = Constans.friendListMsgWhat;
			params.add(new BasicNameValuePair("mid",Constans.getUId(context)));
			break;
		case TYPE_TEAM:
			mTeamSrcList.clear();
			
			url = "m=team&a=my";
			msgWhat = Constans.teamListMsgWhat;
			params.add(new BasicNameValuePair("mid",Constans.getUId(context)));
			break;
		case TYPE_COM:
			mComSrcList.clear();
			
			url = "m=com&a=my";
			msgWhat = Constans.comListMsgWhat;
			params.add(new BasicNameValuePair("mid",Constans.getUId(context)));
			break;
		default:
			break;
		}
		
		// The trimmed search text is sent as "words" for any tab, but only when it is non-empty.
		// For example, "  Li " is sent as "Li", and "   " adds no parameter.
		if (mSearchET.getText().toString().trim().length()>0) {
			params.add(new BasicNameValuePair("words",mSearchET.getText().toString().trim()));
		}
		
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		// The listener keeps this call's msgWhat and mType, so a later request that overwrites the
		// static fields does not change how this reply is parsed.
		baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
		baseThread.start();
	}
	
	private void requestImagesData() {
	}
	
	/**
	 * Posts a join request carrying the team id and the verification text. The reply arrives as
	 * teamAddMsgWhat, and the handler shows a dialog without reloading the list.
	 */
	private void requestTeamAddData(String team_id, String verifyInfo) {
		url = "team/apply";
		msgWhat = Constans.teamAddMsgWhat;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", team_id));
		params.add(new BasicNameValuePair("msg", verifyInfo));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "post", params, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
		baseThread.start();
	}

	/**
	 * Restyles the tabs for mType. The active tab gets green text, a green underline and its
	 * active icon. The other two get divider_line text, a white underline and plain icons. The
	 * new-friend and group rows are visible only on the friend tab.
	 */
	private void setBtnProperty() {
		switch (mType) {
		case TYPE_FRIEND:
			rightSlidingNewFriendLL.setVisibility(View.VISIBLE);
			rightSlidingNewFriendLL2.setVisibility(View.VISIBLE);
			rightSlidingNewFriendLLLine2.setVisibility(View.VISIBLE);
			
			mFriendSelectTV.setTextColor(getResources().getColor(R.color.green));
			mTeamSelectTV.setTextColor(getResources().getColor(R.color.divider_line));
			mComSelectTV.setTextColor(getResources().getColor(R.color.divider_line));
			
			mFriendMarkTV.setBackgroundColor(getResources().getColor(R.color.green));
			mTeamMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			mComMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			
			Drawable drawable = getResources().getDrawable(R.drawable.menu_friend_active);
			// setCompoundDrawables uses the drawable's own bounds. Without this setBounds call the
			// icon would have zero size and not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mFriendSelectTV.setCompoundDrawables(drawable, null, null, null);
			 
			drawable = getResources().getDrawable(R.drawable.menu_team);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTeamSelectTV.setCompoundDrawables(drawable, null, null, null);
			 
			drawable = getResources().getDrawable(R.drawable.menu_com);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mComSelectTV.setCompoundDrawables(drawable, null, null, null);
			
			break;
			
		case TYPE_TEAM:
			rightSlidingNewFriendLL.setVisibility(View.GONE);
			rightSlidingNewFriendLL2.setVisibility(View.GONE);
			rightSlidingNewFriendLLLine2.setVisibility(View.GONE);
			
			mFriendSelectTV.setTextColor(getResources().getColor(R.color.divider_line));
			mTeamSelectTV.setTextColor(getResources().getColor(R.color.green));
			mComSelectTV.setTextColor(getResources().getColor(R.color.divider_line));
			
			mFriendMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			mTeamMarkTV.setBackgroundColor(getResources().getColor(R.color.green));
			mComMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			
			// drawable is the variable declared in the friend case. A switch body is one scope in
			// Java, so the name is usable here, and it is assigned before use.
			drawable = getResources().getDrawable(R.drawable.menu_friend);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mFriendSelectTV.setCompoundDrawables(drawable, null, null, null);
			 
			drawable = getResources().getDrawable(R.drawable.menu_team_active);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTeamSelectTV.setCompoundDrawables(drawable, null, null, null);
			
			drawable = getResources().getDrawable(R.drawable.menu_com);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mComSelectTV.setCompoundDrawables(drawable, null, null, null);
			
			break;
			
		case TYPE_COM:
			rightSlidingNewFriendLL.setVisibility(View.GONE);
			rightSlidingNewFriendLL2.setVisibility(View.GONE);
			rightSlidingNewFriendLLLine2.setVisibility(View.GONE);
			mFriendSelectTV.setTextColor(getResources().getColor(R.color.divider_line));
			mTeamSelectTV.setTextColor(getResources().getColor(R.color.divider_line));
			mComSelectTV.setTextColor(getResources().getColor(R.color.green));
			
			mFriendMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			mTeamMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			mComMarkTV.setBackgroundColor(getResources().getColor(R.color.green));
			
			drawable = getResources().getDrawable(R.drawable.menu_friend);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mFriendSelectTV.setCompoundDrawables(drawable, null, null, null);
			 
			drawable = getResources().getDrawable(R.drawable.menu_team);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTeamSelectTV.setCompoundDrawables(drawable, null, null, null);
			 
			drawable = getResources().getDrawable(R.drawable.menu_com_active);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mComSelectTV.setCompoundDrawables(drawable, null, null, null);
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * msg.what selects the branch and msg.obj is cast to the bean type that parseBean made for
	 * that code. A null obj is reported as a network failure dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed on every message before dispatch. The later dismiss
			// calls in the error branches repeat this step.
			if ( mProgress != null ){
				mProgress.dismiss();
			}
		
			switch (msg.what) {
			case Constans.friendListMsgWhat://好友列表及其联系人
				FriendListBean friendListBean = (FriendListBean) msg.obj;
				
				if ( friendListBean != null ){
					// Code 1 means success and code 2 means the friend list is empty. Any other
					// code shows the server's msg in a dialog.
					if ( Integer.valueOf(friendListBean.code) == 1 ){//获取好友列表成功
						listItemRedPoint.setVisibility(View.GONE);
						// new_msg is parsed only when BaseUtils.isInteger accepts it. For example,
						// "3" shows the red point, while "0" or a non-number leaves it hidden from
						// the line above.
						if(BaseUtils.isInteger(friendListBean.getNew_msg())){
							if(Integer.parseInt(friendListBean.getNew_msg())>0){
								listItemRedPoint.setVisibility(View.VISIBLE);
							}
						}
						mImageList.clear();
						
						List<String> groups = new ArrayList<String>();
						
						// 好友全部信息
						List<FriendList> frilistAll = friendListBean.getList();
						// Each FriendList is one letter group. Its name goes to the letter bar,
						// and its friends' face addresses go to mImageList. For example, groups
						// "A" and "C" give a bar showing A and C only.
						for(int i=0;i<frilistAll.size();i++){
							// 第一层数据赋值（字母序）
							FriendList fL = frilistAll.get(i);
							groups.add(fL.getName());
							
							// 第二层数据赋值（好友信息）
							List<FriendItemBean> friendList = fL.getFirendList();
							for(int j=0;j<friendList.size();j++){
								mImageList.add(friendList.get(j).getFace());
							}
							
							// 最终赋值
							mFriendSrcList.add(fL);
						}
						
						mViewLetter.setLetters(groups.toArray(new String[groups.size()]));
						
						friendAdapter.notifyDataSetChanged();
						
						// Groups are expanded after the adapter is notified, so every index up to
						// the new group count exists when it is expanded.
						for (int i=0; i<mFriendSrcList.size(); i++) {
							mFriendXListView.expandGroup(i);
						}
						
						// The footer shows the server's friend_count, not a count of the rows
						// received. For example, "12" becomes "12位好友".
						mFriendListFooterView.setText(friendListBean.getFriend_count() + "位好友");
						
						requestImagesData();
					} else if ( Integer.valueOf(friendListBean.code) == 2 )  {//好友列表为空
						// requestData already cleared the list, so notifying now shows an empty
						// list. The footer and the letter bar keep their earlier contents.
						friendAdapter.notifyDataSetChanged();
					} else {
						CustomView.showDialog(friendListBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
				
			case Constans.teamListMsgWhat://我的球队
				TeamListBean teamItemBean = (TeamListBean) msg.obj;
				if ( teamItemBean != null ){
					if ( Integer.valueOf(teamItemBean.code) == 1 ){//获取我的球队列表成功
						mImageList.clear();
						
						// Team items and their logos are appended in server order into the list
						// that requestData cleared.
						for (int i=0; i<teamItemBean.getList().size(); i++) {
							TeamItemBean item = teamItemBean.getList().get(i);
							mImageList.add(item.getLogo());
							mTeamSrcList.add(item);
						}
						
						teamAdapter.notifyDataSetChanged();
						requestImagesData();
					} else {
						CustomView.showDialog(teamItemBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				
				break;
			case Constans.comListMsgWhat://我的公司
				CompEnterpriceSelectListBean comListBean = (CompEnterpriceSelectListBean) msg.obj;
				
				if ( comListBean != null ){
					if ( Integer.valueOf(comListBean.code) == 1 ){
						mImageList.clear();
						
						// Company items and their logos are appended in server order into the list
						// that requestData cleared.
						for (int i=0; i<comListBean.getList().size(); i++) {
							CompEnterpriceSelectItemBean item = comListBean.getList().get(i);
							mComSrcList.add(item);
							mImageList.add(item.getLogo());
						}
						
						comAdapter.notifyDataSetChanged();
						requestImagesData();
					} else {
						CustomView.showDialog(comListBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				
				break;
				
			case Constans.teamAddMsgWhat://球队申请
				BaseBean teamAddBean = (BaseBean) msg.obj;
				if ( teamAddBean != null ){
					if ( Integer.valueOf(teamAddBean.code) == 1 ){
						CustomView.showDialog("申请成功，请等待对方申核。", getActivity());
					} else {
						CustomView.showDialog(teamAddBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
				
			// Add and edit replies are handled the same way. On success the popup is closed, the
			// server's msg is toasted, and requestData reloads whichever tab mType names.
			case Constans.compititionEnterpriceAddMsgWhat:
			case Constans.editComMsgWhat:
				BaseBean comBean = (BaseBean) msg.obj;
				if ( comBean != null ){
					if ( Integer.valueOf(comBean.code) == 1 ){
						if ( popWin != null ) {
							popWin.dismiss();
						}
						Toast.makeText(getActivity(), comBean.msg, Toast.LENGTH_LONG).show();
						requestData();
					} else {
						mProgress.dismiss();
						CustomView.showDialog(comBean.msg, getActivity());
					}
				} else {
					mProgress.dismiss();
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				
				break;
				
			// A reply under this code is parsed by parseBean as a ComDetailBean. Its id, full
			// name, phone and homepage prefill the add popup as comInfo.
			case 619:
				ComDetailBean comDetailBean = (ComDetailBean) msg.obj;
				if ( comDetailBean != null ){
					if ( Integer.valueOf(comDetailBean.code) == 1 ){
						Map<String, String> comInfo = new HashMap<String, String>();
						
						comInfo.put("com_id", comDetailBean.getId());
						comInfo.put("fullname", comDetailBean.getFullname());
						comInfo.put("tel", comDetailBean.getTel());
						comInfo.put("homepage", comDetailBean.getHomepage());
						
						handleEnterpriceAddBtn(comInfo);
					} else {
						mProgress.dismiss();
						CustomView.showDialog(comDetailBean.msg, getActivity());
					}
				} else {
					mProgress.dismiss();
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
				
			default:
				// Delete and exit are checked here in the default branch. On success they follow
				// the same close-toast-reload path as add and edit.
				if (msg.what == Constans.delComMsgWhat ||
						msg.what == Constans.companyexitMsgWhat) {
					BaseBean bean = (BaseBean) msg.obj;
					if ( bean != null ){
						if ( Integer.valueOf(bean.code) == 1 ){
							if ( popWin != null ) {
								popWin.dismiss();
							}
							
							Toast.makeText(getActivity(), bean.msg, Toast.LENGTH_LONG).show();
							requestData();
						} else {
							mProgress.dismiss();
							CustomView.showDialog(bean.msg, getActivity());
						}
					} else {
						mProgress.dismiss();
						CustomView.showDialog("您的网络不给力！", getActivity());
					}
				} else if (msg.what == Constans.concernComMsgWhat) {
					BaseBean bean = (BaseBean) msg.obj;
					if ( bean != null ){
						if ( Integer.valueOf(bean.code) == 1 ){
							Toast.makeText(getActivity(), bean.msg, Toast.LENGTH_LONG).show();
						} else {
							CustomView.showDialog(bean.msg, getActivity());
						}
					} else {
						CustomView.showDialog("您的网络不给力！", getActivity());
					}
				} else if(msg.what == Constans.rightSlidingListImageWhat) {//刷新当前列表
					switch (mType) {
					case TYPE_FRIEND:
						friendAdapter.notifyDataSetChanged();
						break;
					case TYPE_TEAM:
						teamAdapter.notifyDataSetChanged();
						break;
					case TYPE_COM:
						break;
					default:
						break;
					}
				}
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns result code 999 makes the visible tab reload.
		if ( resultCode == 999 ) {
			requestData();
		}
		// The returned intent must carry "team_id". Every loaded team whose id equals it gets
		// new_msg "0", and the team list is redrawn. For example, returning team "8" clears the
		// count on team 8 only.
		if ( resultCode == 99999 ) {
			String team_id = data.getStringExtra("team_id");
			for ( int i=0; i<mTeamSrcList.size(); i++ ) {
				TeamItemBean item = mTeamSrcList.get(i);
				if ( item.getTeam_id().equals(team_id) ) {
					item.setNew_msg("0");
					mTeamSrcList.set(i, item);
				}
			}
			teamAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The final parameters freeze the request's message code and tab at send time. A reply is then
	 * parsed for its own request even after the static fields move on.
	 */
	private ThreadBeanListener beanListener(final int what, final int type) {
		return new ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String result) {
				return parseBean(what, type, result);
			}
		};
	}

	/**
	 * Unlike beanListener, this reads the static msgWhat and the current mType when the reply
	 * arrives. Every request started in this class attaches a listener with frozen values instead.
	 */
	@Override
	public BaseBean getBeanProperty(String result) {
		return parseBean(msgWhat, mType, result);
	}

	/**
	 * A null result gives null, which the handler reports as a network failure. Action codes are
	 * checked first. Only when none matches does type choose the list bean. For example,
	 * comListMsgWhat with TYPE_COM uses parseComListBean.
	 */
	private BaseBean parseBean(int what, int type, String result) {
		if (result == null) {
			return null;
		}
		BaseBean bean = null;
		if (what == Constans.teamAddMsgWhat) {//申请球队
			bean = BaseBean.parseBaseBean(result);
		} else if(what == Constans.delComMsgWhat ||
				what == Constans.editComMsgWhat ||
				what == Constans.compititionEnterpriceAddMsgWhat ||
				what == Constans.concernComMsgWhat ||
				what == Constans.companyexitMsgWhat) {
			bean = BaseBean.parseBaseBean(result);
		} else if (what == 619) {
			bean = ComDetailBean.parseComDetailBean(result);
		} else {
			switch (type) {
			case TYPE_FRIEND:
				bean = FriendListBean.parseFriendListBean(result);
				break;
			case TYPE_TEAM:
				bean = TeamListBean.parseTeamListBean(result);
				break;
			case TYPE_COM:
				bean = CompEnterpriceSelectListBean.parseComListBean(result);
				break;
			default:
				break;
			}
		}
		
		return bean;
	}
	
	@Override
	public void onTeamAdd(final String team_id) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_team_add_verify, null);
		final EditText verityET = (EditText) view.findViewById(R.id.teamAddVerifyInfoET);
		
		builder.setContentView(view);
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed text that is empty keeps the dialog open and shows a toast. Only
				// non-empty text closes the dialog and sends the request.
				if (verityET.getText().toString().trim().length() > 0) {
					dialog.dismiss();
					requestTeamAddData(team_id, verityET.getText().toString().trim());
				} else {
					Toast.makeText(getActivity(), "请输入验证信息！", Toast.LENGTH_SHORT).show(); 
				}
			}
		});
		
		builder.create().show();
	}
	
	/**
	 * Holds the latest popup, whether it is the add view or the show view. The cancel and submit
	 * callbacks and the success branches of mHandler dismiss whichever one it holds.
	 */
	private PopupWindow popWin;
	// 弹出视图（新添加亲密企业）
	private void handleEnterpriceAddBtn(Map<String, String> comInfo) {
		PopupEnterpriceAddView popEnterpriceAdd = new PopupEnterpriceAddView(getActivity(), null, comInfo);
		popEnterpriceAdd.setPopupEnterpriceAddViewInterface(this);
		popWin = new PopupWindow(popEnterpriceAdd, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		
		popWin.setFocusable(true);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// mSearchET serves only as the anchor that supplies the window. The popup itself is
		// centred on screen.
		popWin.showAtLocation(mSearchET, Gravity.CENTER, 0, 0);
	}
	
	// 弹出视图（查看亲密企业）
	private void handleEnterpriceShowBtn(CompEnterpriceSelectItemBean comBean){
		PopupEnterpriceShowView popEnterpriceShow = new PopupEnterpriceShowView(RightFragment.this, null, comBean);
		popWin = new PopupWindow(popEnterpriceShow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// A PopupWindow needs a background for outside touches to close it. The add popup gets
		// none, so an outside tap leaves it open.
		popWin.setBackgroundDrawable(new BitmapDrawable()); 
		popWin.setOutsideTouchable(true); 
		popWin.setFocusable(true);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.showAtLocation(mSearchET, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onPopupEnterpriceAddViewCancelBtnClick() {//取消
		popWin.dismiss();
	}
	
	@Override
	public void onPopupEnterpriceAddViewSubmitBtnClick(String name,
			String homepage, String tel,
			Map<String, String> comInfo) {//提交
		// When comInfo is null this submit adds a company, and the user id is put into the url.
		// Otherwise it edits the company named by comInfo's com_id.
		popWin.dismiss();
		
		Map<String, String> params = new HashMap<String, String>();
		if (comInfo == null) {//添加亲密企业
			url = "m=com&a=add&mid=" + Constans.getUId(context);
			msgWhat = Constans.compititionEnterpriceAddMsgWhat;
		} else {//编辑亲密企业
			url = "m=com&a=edit";
			msgWhat = Constans.editComMsgWhat;
			params.put("com_id", comInfo.get("com_id"));
		}
		
		params.put("mid", Constans.getUId(context));
		params.put("name", name);//发布亲密企业公司名称
		params.put("homepage", homepage);//发布亲密企业公司网址
		params.put("tel", tel);//发布亲密企业公司电话
		params.put("province_id", "1153");//发布亲密企业公司所在省份
		// The city comes from the stored local_city_id preference, with a fixed fallback when that
		// preference is missing. The province id is a fixed value.
		params.put("city_id", MyApplication.globalSPF.getString("local_city_id", "1168"));
		
		params.put("fullname", name);//公司全称
		params.put("contents", "intro");//发布亲密企业公司介绍
		//企业Logo
		Map<String, File> files = new HashMap<String, File>();
		// The logo is always sent from the same fixed file name under Constans.DIR_IMAGE.
		files.put("logo", new File(Constans.DIR_IMAGE + "PHOTO_1.jpg"));
		
		// The code and tab are copied into finals so the upload reply is parsed for this submit
		// even if another request overwrites the static fields first.
		final int what = msgWhat, type = mType;
		UploadThread uploadThread = new UploadThread(mHandler, mProgress, url, params, files,msgWhat);
		uploadThread.setThreadBeanListener(new ImageThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String result) {
				return parseBean(what, type, result);
			}
		});
		uploadThread.start();
	}
	
	// 我的公司-删除
	public void delComAction(String com_id) {
		url = "m=com&a=release";
		msgWhat = Constans.delComMsgWhat;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("com_id", com_id));
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "GET", params, msgWhat,true);
		baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
		baseThread.start();
	}
	
	// 我的公司-修改
	public void showComAction(String com_id) {
		Intent intent = new Intent();
		
		intent.setClass(getActivity(), CompanyEditActivity.class);
		intent.putExtra("com_id", com_id);
		startActivityForResult(intent, requestCodeCreateTeam);
	}
	
	// 我的公司-关注
	public void gzComAction(String com_id) {
		url = "m=com&a=concern";
		msgWhat = Constans.concernComMsgWhat;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("com_id", com_id));
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "GET", params, msgWhat,true);
		baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
		baseThread.start();
	}
	
	// 我的公司-退出
	public void exitComAction(final String com_id) {
		//退出提示
		CustomView.showDialogSelect("确定要退出吗", context, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The dialog is closed through the static CustomView.dialog field, not through the
				// DialogInterface argument.
				CustomView.dialog.dismiss();
				url = "m=com&a=cancel";
				msgWhat = Constans.companyexitMsgWhat;
				
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("com_id", com_id));
				params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
				
				baseThread = new BaseThread(mHandler, mProgress, url, "GET", params, msgWhat,true);
				baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
				baseThread.start();
			}
		});
	}
	
	
	
    /* Inner Class */
    private class ItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (mType) {
			case TYPE_TEAM:
				TeamItemBean team = mTeamSrcList.get(position);
				
				Intent intent = new Intent();
				intent.setClass(getActivity(), TeamDetailActivity.class);
				intent.putExtra("team_id", team.getTeam_id());
				intent.putExtra("name", team.getName());
				intent.putExtra("is_admin", team.getIs_admin());
				// Opened for a result, so a 99999 result code can clear that team's new-message
				// count.
				startActivityForResult(intent, requestCodeCreateTeam);
				
				break;
				
			case TYPE_COM:
				// A company row opens the read-only popup instead of a new screen.
				CompEnterpriceSelectItemBean comBean = mComSrcList.get(position);
				handleEnterpriceShowBtn(comBean);
				break;
				
			default:
				break;
			}
		}
	}
    
    private class BtnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rightSlidingSearchIB://搜索
				// On the friend tab, search reloads the list with the search words. On the team
				// and company tabs it opens a browse screen, and the typed text is not passed
				// along.
				if (mType == TYPE_FRIEND) {
					requestData();
				} else if (mType == TYPE_TEAM) {//寻找新球队
					Intent intent = new Intent();
					intent.setClass(getActivity(), TeamAddActivity.class);
					startActivity(intent);
				} else if (mType == TYPE_COM) {//寻找新企业
					Intent intent = new Intent();
					intent.setClass(getActivity(), CompanyAddActivity.class);
					startActivity(intent);
				}
				
				break;
			// The same button adds a friend, creates a team or creates a company, depending on
			// mType. Only the create screens are opened for a result.
			case R.id.rightSlidingAddBtn://添加好友，新建球队，添加企业
				if (mType == TYPE_FRIEND) {//添加好友
					Intent intent = new Intent();
					intent.setClass(getActivity(), FriendAddActivity.class);
					startActivity(intent);
				} else if (mType == TYPE_TEAM) {//新建球队
					Intent intent = new Intent();
					intent.setClass(getActivity(), TeamCreateActivity.class);
					startActivityForResult(intent, requestCodeCreateTeam);
				} else if (mType == TYPE_COM) {//新建亲密企业
					Intent intent = new Intent();
					intent.setClass(getActivity(), CompanyCreateActivity.class);
					startActivityForResult(intent, requestCodeCreateTeam);
				}
				
				break;
			case R.id.rightSlidingFriendRL:
			case R.id.rightSlidingFriendTV://好友列表选项
				// Tapping the tab that is already active returns early, so it neither restyles nor
				// reloads.
				if (mType == TYPE_FRIEND) {
					return;
				} else {
					mType = TYPE_FRIEND;
					setBtnProperty();
					
					((RelativeLayout)mFriendXListView.getParent()).bringToFront();
					// bringToFront only changes the child order. Laying out the container again
					// makes older Android versions show the new order.
					mFriendXListView.getParent().getParent().requestLayout();//更新界面
					mSearchET.setHint(R.string.right_search_friend_hint);
					mAddIB.setImageResource(R.drawable.friend_add_btn1);
					requestData();
				}
				
				break;

			case R.id.rightSlidingTeamRL:
			case R.id.rightSlidingTeamTV://球队列表选项
				if (mType == TYPE_TEAM) {
					return;
				} else {
					mType = TYPE_TEAM;
					setBtnProperty();
					
					mTeamXListView.bringToFront();
					mTeamXListView.getParent().requestLayout();//更新界面
					mSearchET.setHint(R.string.right_search_team_hint);
					mAddIB.setImageResource(R.drawable.team_create_btn);
					requestData();
				}
				
				break;
			case R.id.rightSlidingComRL:
			case R.id.rightSlidingComTV://亲密企业列表选项
				 if (mType == TYPE_COM) {
					return;
				} else {
					mType = TYPE_COM;
					setBtnProperty();
					
					mComXListView.bringToFront();
					mComXListView.getParent().requestLayout();//更新界面
					mSearchET.setHint(R.string.right_search_com_hint);
					mAddIB.setImageResource(R.drawable.team_create_btn);
					requestData();
				}
				
				break;
			// Opened for a result, so a 999 result code reloads the visible tab.
			case R.id.rightSlidingNewFriendLL://新朋友
				Intent intent = new Intent();
				intent.setClass(getActivity(), FriendNewListActivity.class);
				startActivityForResult(intent, requestCodeCreateTeam);
				break;
			// Opened without a result, so returning from the group screen does not reload
			// anything.
			case R.id.rightSlidingNewFriendLL2://分组
				Intent intent2 = new Intent();
				intent2.setClass(getActivity(), FriendGroupActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	}
}
