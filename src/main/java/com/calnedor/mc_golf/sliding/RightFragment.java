/*
 * Shows the user's friends, teams and companies as three tabs in a sliding side panel, each tab
 * backed by its own list and adapter. Switching tabs sets mType and calls requestData, which
 * starts a BaseThread tagged with a request code. The reply is parsed by parseBean and arrives in
 * mHandler, which refills the tab's list, collects image URLs and starts an ImageThread whose 803
 * message redraws the active list. Company add, edit, release, follow and leave actions, and team
 * join requests, go through the same handler, keyed by their codes. The shared url and msgWhat are
 * overwritten by every request, so each thread gets a listener that holds its own code and tab.
 */
package com.calnedor.mc_golf.sliding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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

import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ComDetailBean;
import com.calnedor.mc_golf.bean.CompEnterpriceSelectListBean;
import com.calnedor.mc_golf.bean.FriendListBean;
import com.calnedor.mc_golf.bean.TeamListBean;
import com.calnedor.mc_golf.compitition.PopupEnterpriceAddView;
import com.calnedor.mc_golf.compitition.PopupEnterpriceShowView;
import com.calnedor.mc_golf.customview.CustomDialog;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.sliding.right.CompanyAddActivity;
import com.calnedor.mc_golf.sliding.right.CompanyCreateActivity;
import com.calnedor.mc_golf.sliding.right.CompanyEditActivity;
import com.calnedor.mc_golf.sliding.right.FriendAddActivity;
import com.calnedor.mc_golf.sliding.right.FriendGroupActivity;
import com.calnedor.mc_golf.sliding.right.FriendNewListActivity;
import com.calnedor.mc_golf.sliding.right.TeamAddActivity;
import com.calnedor.mc_golf.sliding.right.TeamCreateActivity;
import com.calnedor.mc_golf.sliding.right.TeamDetailActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the parse callback for both thread types, the team adapter's join callback and the
 * company form popup's callback; the company adapter and the show popup also receive this
 * fragment.
 */
public class RightFragment extends Fragment implements BaseThread.ThreadBeanListener,
	UploadThread.ImageThreadBeanListener, TeamListAdapter.TeamAddInterface,
	PopupEnterpriceAddView.PopupEnterpriceAddViewInterface {

	/**
	 * Tab codes stored in mType; they choose the request in requestData, the parser in parseBean
	 * and the list redrawn on 803.
	 */
	private static final int TYPE_FRIEND = 1;
	private static final int TYPE_TEAM = 2;
	private static final int TYPE_COM = 3;
	
	/**
	 * Request code for every activity started for a result here; onActivityResult ignores it and
	 * acts on the result code alone.
	 */
	public static final int requestCodeCreateTeam = 1;
	
	/**
	 * Set in onCreate from getActivity; used to read the user id and to show the leave-confirm
	 * dialog.
	 */
	private Context context;
	/**
	 * Static and overwritten by every request. Each reply is parsed by the value (and tab) that its
	 * request was started with.
	 */
	private static int msgWhat;
	/**
	 * Static like msgWhat and rewritten before every request; it is read only when the thread is
	 * built.
	 */
	private static String url;
	/**
	 * Holds only the latest thread; earlier threads keep running and still post to mHandler.
	 */
	private BaseThread baseThread;
	
	//弹出窗口
	private PopupWindow popWin;

	/**
	 * Counts onActivityCreated calls since onCreate reset it to 0, so the first load runs once per
	 * fragment instance.
	 */
	private int index;
	/**
	 * Active tab; initDatas starts it at TYPE_FRIEND.
	 */
	private int mType;
	private EditText mSearchET;
	private ImageButton mSearchIB;
	private ImageButton mAddIB;
	private LinearLayout rightSlidingNewFriendLL;
	private LinearLayout rightSlidingNewFriendLL2;
	private ImageView rightSlidingNewFriendLLLine2;
	private Button listItemRedPoint;
	
	//徽友
	private ExpandableListView mFriendXListView;
	private FriendListAdapter friendAdapter;
	/**
	 * The source lists are created once in initDatas and handed to the adapters, so they are
	 * cleared and refilled in place rather than replaced.
	 */
	private List<FriendListBean.FriendList> mFriendSrcList;
	private RelativeLayout mFriendSelectRL;
	private TextView mFriendSelectTV;
	private TextView mFriendMarkTV;
	//球队
	private ListView mTeamXListView;
	private TeamListAdapter teamAdapter;
	private List<TeamListBean.TeamItemBean> mTeamSrcList;
	private RelativeLayout mTeamSelectRL;
	private TextView mTeamSelectTV;
	private TextView mTeamMarkTV;
	//企业
	private ListView mComXListView;
	private ComListAdapter comAdapter;
	private List<CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean> mComSrcList;
	private RelativeLayout mComSelectRL;
	private TextView mComSelectTV;
	private TextView mComMarkTV;
	//图片
	private List<String> mImageList;
	
	/**
	 * Created in onActivityCreated; every thread here receives it, and mHandler dismisses it on
	 * each message.
	 */
	private MyProgressDialog mProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the lists exist when the adapters are built.
		context = getActivity();
		initDatas();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.sliding_right_view, null);
		
		//搜索
		mSearchET = (EditText)view.findViewById(R.id.rightSlidingSearchET);
		mSearchIB = (ImageButton)view.findViewById(R.id.rightSlidingSearchIB);
		mSearchIB.setOnClickListener(new BtnClickListener());
		//增加
		mAddIB = (ImageButton)view.findViewById(R.id.rightSlidingAddBtn);
		mAddIB.setOnClickListener(new BtnClickListener());
		//列表
		mFriendXListView = (ExpandableListView)view.findViewById(R.id.rightSlidingFriendXListView);
		// The fragment keeps its adapters, so a rebuilt view gets the same adapter and list
		// instead of new empty ones.
		if (friendAdapter == null) {
			friendAdapter = new FriendListAdapter(mFriendSrcList, getActivity(), this);
		}
		mFriendXListView.setAdapter(friendAdapter);
		
		mTeamXListView = (ListView)view.findViewById(R.id.rightSlidingTeamXListView);
		if (teamAdapter == null) {
			teamAdapter = new TeamListAdapter(this, mTeamSrcList);
			teamAdapter.setTeamAddInterface(this);
		}
		mTeamXListView.setAdapter(teamAdapter);
		// Both plain lists share ItemClickListener, which branches on mType rather than on the
		// list that was clicked.
		mTeamXListView.setOnItemClickListener(new ItemClickListener());

		mComXListView = (ListView)view.findViewById(R.id.rightSlidingComXListView);
		if (comAdapter == null) {
			comAdapter = new ComListAdapter(getActivity(), mComSrcList, this);
		}
		mComXListView.setAdapter(comAdapter);
		mComXListView.setOnItemClickListener(new ItemClickListener());
		
		//加载并设置底部导航
		mFriendSelectRL = (RelativeLayout)view.findViewById(R.id.rightSlidingFriendRL);
		mFriendSelectTV = (TextView)view.findViewById(R.id.rightSlidingFriendTV);
		mFriendMarkTV = (TextView)view.findViewById(R.id.rightSlidingFriendBottomMark);
		
		mTeamSelectRL = (RelativeLayout)view.findViewById(R.id.rightSlidingTeamRL);
		mTeamSelectTV = (TextView)view.findViewById(R.id.rightSlidingTeamTV);
		mTeamMarkTV = (TextView)view.findViewById(R.id.rightSlidingTeamBottomMark);
		
		mComSelectRL = (RelativeLayout)view.findViewById(R.id.rightSlidingComRL);
		mComSelectTV = (TextView)view.findViewById(R.id.rightSlidingComTV);
		mComMarkTV = (TextView)view.findViewById(R.id.rightSlidingComBottomMark);
		
		mFriendSelectRL.setOnClickListener(new BtnClickListener());
		mFriendSelectTV.setOnClickListener(new BtnClickListener());
		
		mTeamSelectRL.setOnClickListener(new BtnClickListener());
		mTeamSelectTV.setOnClickListener(new BtnClickListener());
		
		mComSelectRL.setOnClickListener(new BtnClickListener());
		mComSelectTV.setOnClickListener(new BtnClickListener());
		
		//底部按钮
		rightSlidingNewFriendLL = (LinearLayout)view.findViewById(R.id.rightSlidingNewFriendLL);
		rightSlidingNewFriendLL2 = (LinearLayout)view.findViewById(R.id.rightSlidingNewFriendLL2);
		rightSlidingNewFriendLLLine2 = (ImageView)view.findViewById(R.id.rightSlidingNewFriendLLLine2);
		
		rightSlidingNewFriendLL.setOnClickListener(new BtnClickListener());
		rightSlidingNewFriendLL2.setOnClickListener(new BtnClickListener());
		listItemRedPoint = (Button)view.findViewById(R.id.listItemRedPoint);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mProgress = new MyProgressDialog(getActivity());
		// onActivityCreated can run again on this instance when the view is rebuilt; only the
		// first call loads, so a rebuilt view shows the kept lists without a new request.
		index ++;
		if (index == 1) {
			requestData();
		}
		
	}
	
	//初始化数据
	private void initDatas() {

		index = 0;
		mType = TYPE_FRIEND;
		mFriendSrcList = new ArrayList<FriendListBean.FriendList>();
		mTeamSrcList = new ArrayList<TeamListBean.TeamItemBean>();
		mComSrcList = new ArrayList<CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean>();
		mImageList = new ArrayList<String>();
	}
	
	//网络请求
	private void requestData() {

		// Empties the active tab's list before the request, so the handler only appends to it;
		// after a failed reply the list stays empty.
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		
		switch (mType) {
		case TYPE_FRIEND:
			mFriendSrcList.clear();
			url = "m=friend";
			msgWhat = 602;
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			break;
		case TYPE_TEAM:
			mTeamSrcList.clear();
			url = "m=team&a=my";
			msgWhat = 601;
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			break;
		case TYPE_COM:
			mComSrcList.clear();
			url = "m=com&a=my";
			msgWhat = 614;
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			break;
		default:
			break;
		}

		//有搜索字符串时加入请求参数
		if (mSearchET.getText().toString().trim().length() > 0) {
			pairsList.add(new BasicNameValuePair("words", mSearchET.getText().toString().trim()));
		}
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		// The listener copies msgWhat and mType now, so a later request that rewrites them cannot
		// change how this reply is parsed.
		baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
		baseThread.start();
	}
		
	//申请加入球队网络请求
	private void requestTeamAddData(String teamId, String msg) {

		// Sent by POST and parsed as a plain BaseBean, because parseBean checks for 604 before it
		// looks at the tab.
		url = "team/apply";
		msgWhat = 604;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("tid", teamId));
		pairsList.add(new BasicNameValuePair("msg", msg));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
		baseThread.start();
	}
	//下载Images
	private void requestImagesData() {
		
		// Loads the collected image URLs and posts 803 when done, which triggers a redraw of the
		// active tab's list.
		ImageThread thread = new ImageThread(mImageList, mHandler, 803);
		thread.start();
	}
	
	//设置导航按钮状态
	private void setBtnProperty() {
		// Only the friend tab shows the new-friend and group rows; the chosen tab gets green text,
		// a green mark and its active icon, and the others get the plain ones.
		switch (mType) {
		case TYPE_FRIEND:
			rightSlidingNewFriendLL.setVisibility(View.VISIBLE);
			rightSlidingNewFriendLL2.setVisibility(View.VISIBLE);
			rightSlidingNewFriendLLLine2.setVisibility(View.VISIBLE);
			mFriendSelectTV.setTextColor(getResources().getColor(R.color.green));
			mTeamSelectTV.setTextColor(getResources().getColor(R.color.driver_line));
			mComSelectTV.setTextColor(getResources().getColor(R.color.driver_line));
			mFriendMarkTV.setBackgroundColor(getResources().getColor(R.color.green));
			mTeamMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			mComMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			Drawable draw1 = getResources().getDrawable(R.drawable.menu_friend_active);
			// setCompoundDrawables draws with the drawable's own bounds, so each icon needs its
			// bounds set first or it has no size.
			draw1.setBounds(0,0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
			mFriendSelectTV.setCompoundDrawables(draw1, null, null, null);
			Drawable draw2 = getResources().getDrawable(R.drawable.menu_team);
			draw2.setBounds(0,0, draw2.getMinimumWidth(), draw2.getMinimumHeight());
			mTeamSelectTV.setCompoundDrawables(draw2, null, null, null);
			Drawable draw3 = getResources().getDrawable(R.drawable.menu_com);
			draw3.setBounds(0,0, draw3.getMinimumWidth(), draw3.getMinimumHeight());
			mComSelectTV.setCompoundDrawables(draw3, null, null, null);
			break;
		case TYPE_TEAM:
			rightSlidingNewFriendLL.setVisibility(View.GONE);
			rightSlidingNewFriendLL2.setVisibility(View.GONE);
			rightSlidingNewFriendLLLine2.setVisibility(View.GONE);
			mFriendSelectTV.setTextColor(getResources().getColor(R.color.driver_line));
			mTeamSelectTV.setTextColor(getResources().getColor(R.color.green));
			mComSelectTV.setTextColor(getResources().getColor(R.color.driver_line));
			mFriendMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			mTeamMarkTV.setBackgroundColor(getResources().getColor(R.color.green));
			mComMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			Drawable draw4 = getResources().getDrawable(R.drawable.menu_friend);
			draw4.setBounds(0,0, draw4.getMinimumWidth(), draw4.getMinimumHeight());
			mFriendSelectTV.setCompoundDrawables(draw4, null, null, null);
			Drawable draw5 = getResources().getDrawable(R.drawable.menu_team_active);
			draw5.setBounds(0,0, draw5.getMinimumWidth(), draw5.getMinimumHeight());
			mTeamSelectTV.setCompoundDrawables(draw5, null, null, null);
			Drawable draw6 = getResources().getDrawable(R.drawable.menu_com);
			draw6.setBounds(0,0, draw6.getMinimumWidth(), draw6.getMinimumHeight());
			mComSelectTV.setCompoundDrawables(draw6, null, null, null);
			break;
		case TYPE_COM:
			rightSlidingNewFriendLL.setVisibility(View.GONE);
			rightSlidingNewFriendLL2.setVisibility(View.GONE);
			rightSlidingNewFriendLLLine2.setVisibility(View.GONE);
			mFriendSelectTV.setTextColor(getResources().getColor(R.color.driver_line));
			mTeamSelectTV.setTextColor(getResources().getColor(R.color.driver_line));
			mComSelectTV.setTextColor(getResources().getColor(R.color.green));
			mFriendMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			mTeamMarkTV.setBackgroundColor(getResources().getColor(R.color.white));
			mComMarkTV.setBackgroundColor(getResources().getColor(R.color.green));
			Drawable draw7 = getResources().getDrawable(R.drawable.menu_friend);
			draw7.setBounds(0,0, draw7.getMinimumWidth(), draw7.getMinimumHeight());
			mFriendSelectTV.setCompoundDrawables(draw7, null, null, null);
			Drawable draw9 = getResources().getDrawable(R.drawable.menu_team);
			draw9.setBounds(0,0, draw9.getMinimumWidth(), draw9.getMinimumHeight());
			mTeamSelectTV.setCompoundDrawables(draw9, null, null, null);
			Drawable draw8 = getResources().getDrawable(R.drawable.menu_com_active);
			draw8.setBounds(0,0, draw8.getMinimumWidth(), draw8.getMinimumHeight());
			mComSelectTV.setCompoundDrawables(draw8, null, null, null);
			break;
		default:
			break;
		}
	}

	//页面间数据交互问题
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 999 reloads whichever tab is active, not necessarily the tab the child screen was opened
		// from.
		if (resultCode == 999) {
			requestData();
		}

		// Example: a reply with team_id 12 sets new_msg to "0" on every row with that id, then one
		// redraw clears its red point; data must be non-null for this result code.
		if (resultCode == 99999) {// 球队端红点取消
			String team_id = data.getStringExtra("team_id");
			for (int i = 0; i < mTeamSrcList.size(); i++) {
				TeamListBean.TeamItemBean item = mTeamSrcList.get(i);
				if (item.getTeam_id().equals(team_id)) {
					item.setNew_msg("0");
					mTeamSrcList.set(i, item);
				}
			}
			teamAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds a parse callback bound to the code and tab of a single request.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what, final int type) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(what, type, json);
			}
		};
	}

	/**
	 * Used by any thread that takes the fragment itself as its listener; it reads the static
	 * msgWhat and the current mType at parse time, unlike beanListener.
	 */
	@Override
	public BaseBean getBeanProperty(String json) {
		return parseBean(msgWhat, mType, json);
	}

	/**
	 * Chooses the bean class from the code first, then from the tab. Example: what 618 gives a
	 * BaseBean on any tab, while what 601 with TYPE_TEAM falls through to the switch and gives a
	 * TeamListBean. Null json returns null, which mHandler reports as a network failure.
	 */
	private BaseBean parseBean(int what, int type, String json) {
		BaseBean bean = null;
		if (json != null) {
			if (what == 604) {
				bean = BaseBean.parseBaseBean(json);
			} else if (what == 207 || what == 618|| what == 620 || what == 624 || what == 633) {//企业新增、删除、编辑、关注、退出
				bean = BaseBean.parseBaseBean(json);
			} else if (what == 619) {
				bean = ComDetailBean.parseComDetailBean(json);
			} else {
				switch (type) {
				case TYPE_FRIEND:
					bean = FriendListBean.parseFriendListBean(json);
					break;
				case TYPE_TEAM:
					bean = TeamListBean.parseTeamListBean(json);
					break;
				case TYPE_COM:
					bean = CompEnterpriceSelectListBean.parseComListBean(json);
					break;
				default:
					break;
				}
			}
		}
		return bean;
	}
	//申请加入球队按钮点击事件，弹出对话框填写验证信息
	@Override
	public void onTeamAdd(String id) {
		// Copied into a final local so the dialog's click listener can use it.
		final String teamId = id;
		
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_team_add_verify, null);
		final EditText verityET = (EditText)view.findViewById(R.id.teamAddVerifyInfoET);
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
            	// Only non-blank text dismisses the dialog and sends the request, with the trimmed
            	// text as the message; otherwise a toast asks for it.
            	if (verityET.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    requestTeamAddData(teamId, verityET.getText().toString().trim());
				} else {
					Toast.makeText(getActivity(), "请输入验证信息！", Toast.LENGTH_SHORT).show();
				}
            }
        });
        builder.create().show();
	}
	
	//企业新增
	private void handleEnterpriceAddBtn(Map<String, String> comInfo) {
		//视图
		PopupEnterpriceAddView entView = new PopupEnterpriceAddView(getActivity(), null, comInfo);
		entView.setPopupEnterpriceAddViewInterface(this);
		//窗口
		popWin =  new PopupWindow(entView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popWin.setFocusable(true);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// mSearchET only supplies the window; Gravity.CENTER with zero offsets places the popup in
		// the middle of it.
		popWin.showAtLocation(mSearchET, Gravity.CENTER, 0, 0);
	}
	
	//企业显示
	private void handleEnterpriceShowBtn(CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean it) {
		//视图
		PopupEnterpriceShowView entView = new PopupEnterpriceShowView(this, null, it);
		//窗口
		popWin =  new PopupWindow(entView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// A background plus outside touch lets a tap outside close this popup, unlike the add
		// form.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.showAtLocation(mSearchET, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Main-thread sink for every thread here: msg.what is the request code and msg.obj the parsed
	 * bean, with a null obj shown as a network failure.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message, including 803 from the image thread.
			if (mProgress != null) {
				mProgress.dismiss();
			}
			switch (msg.what) {
			case 601://球队获取
				TeamListBean teamBean = (TeamListBean) msg.obj;
				if (teamBean != null) {
					// code arrives as a string and must be numeric for Integer.valueOf; only 1
					// counts as success.
					if (Integer.valueOf(teamBean.code) == 1) {
						// Image URLs are reset for each load, so the ImageThread fetches only this
						// tab's logos.
						mImageList.clear();
						// Appends to mTeamSrcList, which requestData already cleared.
						for (int i=0; i<teamBean.getList().size(); i++) {
							TeamListBean.TeamItemBean it = teamBean.getList().get(i);
							mImageList.add(it.getLogo());
							mTeamSrcList.add(it);
						}
						teamAdapter.notifyDataSetChanged();
						requestImagesData();
					} else {
						CustomView.showDialog(teamBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			case 602://徽友获取
				FriendListBean fBean = (FriendListBean) msg.obj;
				if (fBean != null) {
					if (Integer.valueOf(fBean.code) == 1) {
						listItemRedPoint.setVisibility(View.GONE);
						// The red point shows only when new_msg is an integer above 0: "3" shows
						// it, while "0" or a non-numeric value leaves it hidden.
						if (BaseUtils.isInteger(fBean.getNew_msg()) && Integer.parseInt(fBean.getNew_msg()) > 0) {
							listItemRedPoint.setVisibility(View.VISIBLE);
						}
						mImageList.clear();
						//获取数据源
						List<FriendListBean.FriendList> friendList = fBean.getList();
						for (int i=0; i<friendList.size(); i++) {
							FriendListBean.FriendList it = friendList.get(i);
							// Every member face in each group is queued for loading, and the group
							// itself is added whole.
							List<FriendListBean.FriendItemBean> list = it.getFirendList();
							for (int j=0; j<list.size(); j++) {
								mImageList.add(list.get(j).getFace());
							}
							mFriendSrcList.add(it);
						}
						friendAdapter.notifyDataSetChanged();
						// Runs after the notify so the adapter already knows the new groups; every
						// group is then expanded to show all members.
						for (int i=0; i<mFriendSrcList.size(); i++) {
							mFriendXListView.expandGroup(i);
						}
						requestImagesData();
					} else if (Integer.valueOf(fBean.code) == 2) {
						// Code 2 only redraws, so the list cleared by requestData shows empty and
						// no dialog appears.
						friendAdapter.notifyDataSetChanged();
					} else {
						CustomView.showDialog(fBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			case 604://球队申请
				BaseBean base = (BaseBean)msg.obj;
				if (base != null) {
					if (Integer.valueOf(base.code) == 1) {
						CustomView.showDialog("申请成功，请等待对方申核。", getActivity());
					} else {
						CustomView.showDialog(base.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			case 614://企业获取
				CompEnterpriceSelectListBean comBean = (CompEnterpriceSelectListBean) msg.obj;
				if (comBean != null) {
					if (Integer.valueOf(comBean.code) == 1) {
						mImageList.clear();
						for (int i=0; i<comBean.getList().size(); i++) {
							CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean item = comBean.getList().get(i);
							mComSrcList.add(item);
							mImageList.add(item.getLogo());
						}
						comAdapter.notifyDataSetChanged();
						requestImagesData();
					} else {
						CustomView.showDialog(comBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			case 207://企业新增
			case 618://企业删除
			case 633://企业退出
				BaseBean baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					if (Integer.valueOf(baseBean.code) == 1) {//释放成功，弹出PopWin，再刷新列表数据
						// popWin refers to whichever popup was shown last, so a good reply closes
						// it before the list reloads.
						if (popWin != null) {
							popWin.dismiss();
						}
						Toast.makeText(getActivity(), baseBean.msg, Toast.LENGTH_LONG).show();
						requestData();
					} else {
						mProgress.dismiss();
						CustomView.showDialog(baseBean.msg, getActivity());
					}
				} else {
					mProgress.dismiss();
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			case 619://企业编辑
				// parseBean maps 619 to a ComDetailBean, and its fields seed the edit form.
				baseBean = (ComDetailBean) msg.obj;
				ComDetailBean tmpBean = (ComDetailBean)baseBean;
				if (tmpBean != null) {
					if (Integer.valueOf(tmpBean.code) == 1) {
						Map<String, String> comInfo = new HashMap<String, String>();
						comInfo.put("com_id", tmpBean.getId());
						comInfo.put("fullname", tmpBean.getFullname());
						comInfo.put("tel", tmpBean.getTel());
						comInfo.put("homepage", tmpBean.getHomepage());
						// Opens the form in edit mode; submitting it with this map sends code 620.
						handleEnterpriceAddBtn(comInfo);
					} else {
						mProgress.dismiss();
						CustomView.showDialog(tmpBean.msg, getActivity());
					}
				} else {
					mProgress.dismiss();
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			case 620://企业编辑提交
				baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					if (Integer.valueOf(baseBean.code) == 1) {
						//释放成功，弹出PopWin，再刷新列表数据
						if (popWin != null) {
							popWin.dismiss();
						}
						Toast.makeText(getActivity(), baseBean.msg, Toast.LENGTH_LONG).show();
						requestData();
					} else {
						mProgress.dismiss();
						CustomView.showDialog(baseBean.msg, getActivity());
					}
				} else {
					mProgress.dismiss();
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			case 624:// 关注企业
				baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					if (Integer.valueOf(baseBean.code) == 1) {
						// Following a company changes no list here, so success only shows a toast.
						Toast.makeText(getActivity(), baseBean.msg, Toast.LENGTH_LONG).show();
					} else {
						CustomView.showDialog(baseBean.msg, getActivity());
					}
				} else {
					CustomView.showDialog("您的网络不给力！", getActivity());
				}
				break;
			// Images are ready, so the list is redrawn to show them.
			case 803:
				// Redraws the tab that is active when the images finish, which may differ from the
				// tab that requested them.
				switch (mType) {
				case TYPE_FRIEND:
					friendAdapter.notifyDataSetChanged();
					break;
				case TYPE_TEAM:
					teamAdapter.notifyDataSetChanged();
					break;
				case TYPE_COM:
					comAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	
	//点击事件
	private class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A single listener class handles every button; it branches on the clicked view's id
			// and, for the search and add buttons, on mType.
			switch (v.getId()) {
			case R.id.rightSlidingSearchIB:
				// Only the friend tab searches in place; the team and company tabs open their own
				// search screens and ignore the typed text.
				if (mType == TYPE_FRIEND) {
					requestData();
				} else if (mType == TYPE_TEAM) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TeamAddActivity.class);
					startActivity(intent);
				} else if (mType == TYPE_COM) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), CompanyAddActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.rightSlidingAddBtn:
				if (mType == TYPE_FRIEND) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), FriendAddActivity.class);
					startActivity(intent);
				} else if (mType == TYPE_TEAM) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TeamCreateActivity.class);
					// Started for a result so that a 999 reply reloads the list.
					startActivityForResult(intent, requestCodeCreateTeam);
				} else if (mType == TYPE_COM) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), CompanyCreateActivity.class);
					startActivityForResult(intent, requestCodeCreateTeam);
				}
				break;
			case R.id.rightSlidingNewFriendLL://新的徽友
				Intent intent = new Intent();
				intent.setClass(getActivity(), FriendNewListActivity.class);
				// Started with code 1, the same value as requestCodeCreateTeam.
				startActivityForResult(intent, 1);
				break;
			case R.id.rightSlidingNewFriendLL2://分组管理
				Intent intent2 = new Intent();
				intent2.setClass(getActivity(), FriendGroupActivity.class);
				startActivity(intent2);
				break;
			case R.id.rightSlidingFriendRL:
			case R.id.rightSlidingFriendTV:
				// A click on the tab already shown does nothing, so a tab reloads only on a real
				// switch.
				if (mType != TYPE_FRIEND) {
					mType = TYPE_FRIEND;
					setBtnProperty();
					// The three lists overlap; bringToFront puts the chosen one on top, and
					// requestLayout on the parent makes the new order take effect.
					mFriendXListView.bringToFront();
					mFriendXListView.getParent().requestLayout();
					mSearchET.setHint(R.string.right_search_friend_hint);
					mAddIB.setImageResource(R.drawable.friend_add_btn1);
					requestData();
				}
				break;
			case R.id.rightSlidingTeamRL:
			case R.id.rightSlidingTeamTV:
				if (mType != TYPE_TEAM) {
					mType = TYPE_TEAM;
					setBtnProperty();
					mTeamXListView.bringToFront();
					mTeamXListView.getParent().requestLayout();
					mSearchET.setHint(R.string.right_search_team_hint);
					mAddIB.setImageResource(R.drawable.team_create_btn);
					requestData();
				}
				break;
			case R.id.rightSlidingComRL:
			case R.id.rightSlidingComTV:
				if (mType != TYPE_COM) {
					mType = TYPE_COM;
					setBtnProperty();
					mComXListView.bringToFront();
					mComXListView.getParent().requestLayout();
					mSearchET.setHint(R.string.right_search_com_hint);
					mAddIB.setImageResource(R.drawable.team_create_btn);
					requestData();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * position is used directly as an index into the active tab's source list.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (mType) {
			case TYPE_FRIEND:
				
				// The friend list is an ExpandableListView and never gets this listener, so this
				// case stays empty.
				break;
			case TYPE_TEAM:
				TeamListBean.TeamItemBean teamItem = mTeamSrcList.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), TeamDetailActivity.class);
				intent.putExtra("team_id", teamItem.getTeam_id());
				intent.putExtra("name", teamItem.getName());
				intent.putExtra("is_admin", teamItem.getIs_admin());

				// Started for a result so that a 99999 reply can clear this team's red point.
				startActivityForResult(intent, requestCodeCreateTeam);
				break;
			case TYPE_COM:
				CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean comItem = mComSrcList.get(position);
				handleEnterpriceShowBtn(comItem);
				break;
			default:
				break;
			}
		}
    	
    }
	
	//企业相关
	@Override
	public void onPopupEnterpriceAddViewCancelBtnClick() {//取消
		// popWin is the form opened by handleEnterpriceAddBtn, which is set before this callback
		// can run.
		popWin.dismiss();
	}
	@Override
	public void onPopupEnterpriceAddViewSubmitBtnClick(String name,
			String sign, String phone, Map<String, String> comInfo) {
		// comInfo null means a new company, with mid also in the URL. Otherwise it is an edit of
		// comInfo's com_id. The form's name is sent as both name and fullname, and sign is sent
		// as homepage.
		popWin.dismiss();
		
		Map<String, String> map = new HashMap<String, String>();
		if (comInfo == null) {//新增
			url = "m=com&a=add&mid=" + Constans.getUId(context);
			msgWhat = 207;
		} else {//编辑
			url = "m=com&a=edit";
			msgWhat = 620;
			map.put("com_id", comInfo.get("com_id"));
		}
		map.put("mid", Constans.getUId(context));
		map.put("name", name);
		map.put("homepage", sign);
		map.put("tel", phone);
		// Province is fixed, and city comes from the saved local_city_id, with a fixed fallback
		// when none is stored.
		map.put("province_id", "1153");//默认
		SharedPreferences spf = MyApplication.globalSPF; 
		String mCityId = spf.getString("local_city_id", "1168");
		map.put("city_id", mCityId);
		map.put("fullname", name);
		map.put("contents", "intro");

		Map<String, File> files = new HashMap<String, File>();
		// The logo is always the file PHOTO_1.jpg under Constans.DIR_IMAGE.
		files.put("logo", new File(Constans.DIR_IMAGE + "PHOTO_1.jpg"));
		//UploadThread
		final int what = msgWhat, type = mType;
		UploadThread uploadThread = new UploadThread(mHandler, mProgress, url, map, files, msgWhat);
		uploadThread.setThreadBeanListener(new UploadThread.ImageThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(what, type, json);
			}
		});
		uploadThread.start();
	}

	//企业删除
	public void delComAction(String com_id) {
		// Releases a company by id; a 618 success closes the popup and reloads the list.
		url = "m=com&a=release";
		msgWhat = 618;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("com_id", com_id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "GET", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
		baseThread.start();
	}

	//企业显示
	public void showComAction(String com_id) {
		// Opens the edit screen for a result, so a 999 reply reloads the list.
		Intent intent = new Intent();
		intent.setClass(getActivity(), CompanyEditActivity.class);
		intent.putExtra("com_id", com_id);

		startActivityForResult(intent, requestCodeCreateTeam);
	}

	public void gzComAction(String com_id) {// 关注
		// A 624 reply is parsed as a BaseBean and only shows a toast or a dialog.
		url = "m=com&a=concern";
		msgWhat = 624;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("com_id", com_id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "GET", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
		baseThread.start();
	}

	// 退出
	public void exitComAction(final String com_id) {
		// Nothing is sent until the user confirms.
		CustomView.showDialogSelect("确定要退出吗", context,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closes the confirm dialog through CustomView's static dialog field
						// rather than the dialog argument.
						CustomView.dialog.dismiss();
						// url and msgWhat are set only on confirm; a 633 success closes the popup
						// and reloads the list.
						url = "m=com&a=cancel";
						msgWhat = 633;
						List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
						pairsList.add(new BasicNameValuePair("com_id", com_id));
						pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
						baseThread = new BaseThread(mHandler, mProgress, url,
								"GET", pairsList, msgWhat, true);
						baseThread.setThreadBeanListener(beanListener(msgWhat, mType));
						baseThread.start();
					}
				});
	}
}
