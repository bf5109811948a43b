/*
 * Shows one golf team's details and members, and lets an admin switch into a management mode to
 * add, remove or re-rank members. Each server call stores its endpoint and message code in shared
 * static fields, runs on a BaseThread, and is parsed back through getBeanProperty. The result then
 * arrives in mHandler, which updates the views or reloads the team. Member rows come from
 * TeamMembersAdapter, which reads the activity's selmap and checkflag directly. Every change that
 * succeeds reloads the team through requestTeamDetailData, which clears the list and selection
 * before the fetch.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.common.MemberInfoActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionAddFriendActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.TeamDetailBean;
import com.calnedor.mc_golf.bean.TeamDetailBean.TeamDetailBeanMemberItem;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.NavigationLayout.NavButtonClickListener;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.network.GolfHttpClient.ResponseListener;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own navigation-bar listener and its own response parser for every BaseThread
 * it starts.
 */
public class TeamDetailActivity extends BaseActivity implements
		NavButtonClickListener, ThreadBeanListener {
	/**
	 * Request code for TeamEditActivity; onActivityResult routes it to the non-222 branch like any
	 * other code.
	 */
	private static final int requestCodeManage = 1;
	private static String url;// 网络请求地址URL
	/**
	 * Set by each request method just before its thread starts; getBeanProperty reads it to pick
	 * the parser, so it reflects the most recently started request.
	 */
	private static int msgWhat;
	// UI
	private CircleImageView mIconCIV;
	private TextView mTitleTV;
	private TextView mCreatePsnTV;
	private TextView mInfoTV;
	private Button mDelTeamBtn;
	private TextView mNomemNoteTV;
	private ListView mMemberLV;

	private LinearLayout rightSlidingNewTeamLL;

	// 全局变量
	private MyProgressDialog mProgress;
	// 数据
	private List<String> mImageList;
	/**
	 * Team id from the launching intent; used for info, exit, release and add-friends requests,
	 * while member management uses the id from the loaded bean.
	 */
	private String mId;
	private List<TeamDetailBeanMemberItem> mMemberList;
	private TeamDetailBean teamDetailBean;
	private TeamMembersAdapter adapter;
	/**
	 * "1" marks the viewer as admin; any other value, including a missing extra, gets the member
	 * view.
	 */
	private String is_admin;
	private String mName;
	private BaseThread baseThread;
	private Context context;
	private Button listItemRedPoint;
	private TextView teamDetailListTitleTV;
	private LinearLayout teamDetailBottomLL;
	private Button teamDetailBottom1Btn;
	private Button teamDetailBottom2Btn;
	private Button teamDetailBottom3Btn;
	private Button teamDetailBottom4Btn;
	/**
	 * Member id mapped to its checkbox state, written by the adapter's checkbox listener and read
	 * by getSelStr; unchecking stores false rather than removing the key.
	 */
	public Map<String, Boolean> selmap = new HashMap<String, Boolean>();
	/**
	 * Comma-joined member ids sent as m_str, rebuilt by getSelStr or set to one id by
	 * removeAdmin2.
	 */
	private String selstr;// 选中的
	/**
	 * True once management mode is entered; only handleRightNavBtn sets it, and nothing in this
	 * class sets it back to false.
	 */
	public boolean checkflag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		context = TeamDetailActivity.this;
		prepareView();
	}

	// 初始化视图
	private void prepareView() {
		// The extras team_id, is_admin and name must be supplied by the caller; name becomes the
		// nav title.
		Intent intent = getIntent();
		mId = intent.getStringExtra("team_id");
		is_admin = intent.getStringExtra("is_admin");
		mName = intent.getStringExtra("name");
		mNavLayout = (NavigationLayout) findViewById(R.id.teamDetailNavLayout);
		mNavLayout.setNavTitle(mName);
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_manage);
		mNavLayout.setNavButtonClickListener(this);
		mIconCIV = (CircleImageView) findViewById(R.id.teamDetailIconCIV);
		mTitleTV = (TextView) findViewById(R.id.teamDetailTitleTV);
		mCreatePsnTV = (TextView) findViewById(R.id.teamDetailCreatPeopleTV);
		mInfoTV = (TextView) findViewById(R.id.teamDetailInfoTV);
		mDelTeamBtn = (Button) findViewById(R.id.teamDetailDelTeamBtn);
		mNomemNoteTV = (TextView) findViewById(R.id.teamDetailNoMemNoteTV);
		mMemberLV = (ListView) findViewById(R.id.teamDetailMembersLV);

		rightSlidingNewTeamLL = (LinearLayout) findViewById(R.id.rightSlidingNewTeamLL);
		teamDetailBottomLL = (LinearLayout) findViewById(R.id.teamDetailBottomLL);
		teamDetailBottom1Btn = (Button) findViewById(R.id.teamDetailBottom1Btn);
		teamDetailBottom2Btn = (Button) findViewById(R.id.teamDetailBottom2Btn);
		teamDetailBottom3Btn = (Button) findViewById(R.id.teamDetailBottom3Btn);
		teamDetailBottom4Btn = (Button) findViewById(R.id.teamDetailBottom4Btn);
		teamDetailListTitleTV = (TextView) findViewById(R.id.teamDetailListTitleTV);
		listItemRedPoint = (Button) findViewById(R.id.listItemRedPoint);

		mProgress = new MyProgressDialog(this);
		mImageList = new ArrayList<String>();
		mMemberList = new ArrayList<TeamDetailBeanMemberItem>();
		// The adapter keeps this same list instance, so later loads must clear and refill
		// mMemberList rather than replace it.
		adapter = new TeamMembersAdapter(mMemberList, this);
		mMemberLV.setAdapter(adapter);
		// Opens announcements; ignored until team details have loaded, since the team id comes
		// from the bean.
		teamDetailBottom1Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (teamDetailBean == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(context, TeamAnnounceActivity.class);
				intent.putExtra("team_id", teamDetailBean.getId());
				startActivity(intent);
			}
		});
		// Opens friend picking with an empty preset; its result arrives in onActivityResult under
		// request code 222.
		teamDetailBottom2Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, CompititionAddFriendActivity.class);
				intent.putExtra("friend_value", "");
				startActivityForResult(intent, 222);
			}
		});
		// Removes the checked members, but only after getSelStr finds at least one selected;
		// otherwise a prompt asks the user to pick members.
		teamDetailBottom3Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getSelStr();
				if (selstr.equals("")) {
					CustomView.showDialog("请选择球队成员！", context);
					return;
				}
				requestDelMember();
			}
		});
		// Sends the checked members to the manage endpoint with type "0"; the same empty-selection
		// guard applies.
		teamDetailBottom4Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getSelStr();
				if (selstr.equals("")) {
					CustomView.showDialog("请选择球队成员！", context);
					return;
				}
				requestSetManage("0");
			}
		});
		// Opens the new-invitations list for the loaded team, with request code 100.
		rightSlidingNewTeamLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (teamDetailBean == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(context, TeamNewListActivity.class);
				intent.putExtra("team_id", teamDetailBean.getId());
				startActivityForResult(intent, 100);
			}
		});
		// 点击编辑球队／退出球队
		mDelTeamBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delAction();
			}
		});

		// Non-admins lose the invitations row and the manage button, so they can never enter
		// management mode, and the delete button becomes an exit button.
		if (is_admin == null || !is_admin.equals("1")) {
			// 对于非管理员来说，不显示“新邀请”和“管理”按钮
			rightSlidingNewTeamLL.setVisibility(View.GONE);
			mNavLayout.getRightView().setVisibility(View.GONE);
			mDelTeamBtn.setText("退出球队");
		}

		// The first load runs at creation, after every listener is in place.
		requestTeamDetailData();
	}

	// 以下为球队管理功能实现
	private void getSelStr() {
		// Joins ids whose value is true and drops the trailing comma; for example,
		// {"3":true,"7":false,"9":true} gives "3,9" or "9,3", since HashMap order is not fixed.
		selstr = "";
		for (Entry<String, Boolean> entry : selmap.entrySet()) {
			if (entry.getValue()) {
				selstr += entry.getKey() + ",";
			}
		}
		// With nothing checked selstr stays "", which the bottom-button handlers test for.
		if (!selstr.equals(""))
			selstr = selstr.substring(0, selstr.length() - 1);

	}

	/**
	 * Posts the current selstr as m_str with the given type; callers pass "0" from the bottom bar
	 * and "1" from removeAdmin2. A success reloads the team.
	 */
	private void requestSetManage(String type) {
		url = "m=team&a=set";
		msgWhat = Constans.teamSetManageListMsgWhat;
		// 拼装数据
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		// Requires teamDetailBean to be loaded, because its id is read here and not taken from
		// mId.
		parmas.add(new BasicNameValuePair("team_id", teamDetailBean.getId()));
		parmas.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		parmas.add(new BasicNameValuePair("m_str", selstr));
		parmas.add(new BasicNameValuePair("type", type));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", parmas,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Removes the members listed in selstr; the handler shows the server message as a toast and
	 * reloads on success.
	 */
	private void requestDelMember() {
		url = "m=team&a=del_member";
		msgWhat = Constans.teamDelMemberListMsgWhat;
		// 拼装数据
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		parmas.add(new BasicNameValuePair("team_id", teamDetailBean.getId()));
		parmas.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		parmas.add(new BasicNameValuePair("m_str", selstr));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", parmas,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	// 点击编辑球队／退出球队
	private void delAction() {

		// The action is picked by the button's current text, which prepareView and setTeamInfo
		// switch to the exit label for non-admins; both checks are exact string matches.
		if (mDelTeamBtn.getText().toString().equals("编辑球队")) {
			Intent intent = new Intent();
			intent.setClass(this, TeamEditActivity.class);
			intent.putExtra("team_id", mId);
			startActivityForResult(intent, requestCodeManage);
		}
		// Exiting needs confirmation; the positive button closes the shared CustomView dialog
		// before sending the request.
		if (mDelTeamBtn.getText().toString().equals("退出球队")) {
			CustomView.showDialogSelect("确定要退出球队吗？", this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							CustomView.dialog.dismiss();
							requestTeamDel2Data();
						}
					});
		}
	}

	// 获取球队详情
	private void requestTeamDetailData() {
		// Clearing selection and rows before the fetch keeps setTeamInfo's appends from
		// duplicating members and drops checks for members who may no longer exist.
		selmap.clear();
		mMemberList.clear();
		adapter.notifyDataSetChanged();
		url = "m=team&a=info";
		msgWhat = Constans.teamDetailMsgWhat;
		// 拼装数据
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		parmas.add(new BasicNameValuePair("team_id", mId));
		parmas.add(new BasicNameValuePair("mid", Constans.getUId(context)));

		// The final true is passed to BaseThread along with mProgress, and mHandler dismisses that
		// dialog when any message arrives.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", parmas,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	// 删除球队
	private void requestTeamDelData() {
		// Release request; a success reply sets result 999 and finishes, the same as a successful
		// exit.
		url = "m=team&a=release";
		msgWhat = Constans.teamDelMsgWhat;
		// 拼装数据
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		parmas.add(new BasicNameValuePair("team_id", mId));
		parmas.add(new BasicNameValuePair("mid", Constans.getUId(context)));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", parmas,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	// 退出球队
	private void requestTeamDel2Data() {
		url = "m=team&a=exitteam";
		msgWhat = Constans.exitTeamMsgWhat;
		// 拼装数据
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		parmas.add(new BasicNameValuePair("team_id", mId));
		parmas.add(new BasicNameValuePair("mid", Constans.getUId(context)));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", parmas,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	// 获取球队图片
	@SuppressWarnings("unchecked")
	private void requestImagesData() {
		// The thread gets the avatar URL list and posts teamMembersImageWhat to mHandler, which
		// redraws the rows.
		ImageThread it = new ImageThread(mImageList, mHandler, Constans.teamMembersImageWhat);
		it.start();
	}

	// 设置球队数据
	private void setTeamInfo(TeamDetailBean tbean) {
		// Keeping the bean is what enables the announcement, invitation and member-management
		// actions that read its id.
		teamDetailBean = tbean;
		// 设置头像
		ImageLoader il = ImageLoader.getInstance();
		// Reads the logo through the ImageLoader singleton; if null comes back, the icon keeps
		// whatever it showed before.
		Bitmap bitmap = il.loadBitmapByUrl(teamDetailBean.getLogo());
		if (bitmap != null) {
			mIconCIV.setImageBitmap(bitmap);
		}
		// 设置球队标题
		mTitleTV.setText(teamDetailBean.getFullname());
		// 设置创建人
		mCreatePsnTV.setText("创建人：" + teamDetailBean.getReal_name());
		// 设置球队简介
		if (teamDetailBean.getContents() != null
				&& !teamDetailBean.getContents().equals("")) {
			// The two leading full-width spaces indent the intro like a paragraph; an empty or
			// null intro leaves the text view unchanged.
			mInfoTV.setText("　　" + teamDetailBean.getContents());
		}
		// 设置是否可退出球队
		if (!Constans.getUId(context).equals(teamDetailBean.getAdmin_id())) {
			// !就是普通队员
			mDelTeamBtn.setText("退出球队");
		}

		// 遍历图片地址，加入到集合中 (a new list per load, as an ImageThread of the last load may
		// still read the old one)
		mImageList = new ArrayList<String>();
		// Appends to the adapter's list, which requestTeamDetailData emptied beforehand, and
		// collects each avatar URL in the same order.
		TeamDetailBeanMemberItem item;
		List<TeamDetailBeanMemberItem> list = teamDetailBean.getMemberList();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			mImageList.add(item.getUser_face());
			mMemberList.add(item);
		}
		adapter.notifyDataSetChanged();

		// 请求加载图片数据
		requestImagesData();
		// The header count comes from the bean's member list; for example, five members show
		// "球队成员(5)".
		teamDetailListTitleTV.setText("球队成员(" + list.size() + ")");

	}

	// 视图更新
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog, including image-ready messages, before
			// msg.what is dispatched.
			mProgress.dismiss();
			switch (msg.what) {
			// 球队详情数据
			case Constans.teamDetailMsgWhat:
				TeamDetailBean tbean = (TeamDetailBean) msg.obj;
				if (tbean != null) {
					// code must be a numeric string because Integer.valueOf converts it; only 1
					// counts as success, and anything else shows the server message.
					if (Integer.valueOf(tbean.code) == 1) {
						listItemRedPoint.setVisibility(View.GONE);
						// The red dot stays hidden unless new_msg is an integer above zero; for
						// example, "2" shows it, while "0" or "abc" leave it hidden.
						if (BaseUtils.isInteger(tbean.getNew_msg())) {
							if (Integer.parseInt(tbean.getNew_msg()) > 0) {
								listItemRedPoint.setVisibility(View.VISIBLE);
							}
						}
						setTeamInfo(tbean);
					} else {
						CustomView.showDialog(tbean.msg,
								TeamDetailActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",
							TeamDetailActivity.this);
				}
				break;
			// 球队图片数据
			case Constans.teamMembersImageWhat:
				// getView re-reads each avatar from ImageLoader, so refreshing the adapter redraws
				// the rows with the newly available images.
				adapter.notifyDataSetChanged();
				break;
			// 删除球队数据
			case Constans.teamDelMsgWhat:
				BaseBean bbean = (BaseBean) msg.obj;
				if (bbean != null) {
					// Result 999 lets the caller know the team is gone for this user;
					// onActivityResult here treats 999 from child screens as a reload.
					if (Integer.valueOf(bbean.code) == 1) {
						Intent intent = new Intent();
						setResult(999, intent);
						finish();
					} else {
						CustomView.showDialog(bbean.msg,
								TeamDetailActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",
							TeamDetailActivity.this);
				}
				break;
			// 退出球队
			case Constans.exitTeamMsgWhat:
				BaseBean bbean2 = (BaseBean) msg.obj;
				if (bbean2 != null) {
					if (Integer.valueOf(bbean2.code) == 1) {
						Intent intent = new Intent();
						setResult(999, intent);
						finish();
					} else {
						CustomView.showDialog(bbean2.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;

			case Constans.teamSetManageListMsgWhat:
				BaseBean bbeantemp = (BaseBean) msg.obj;
				if (bbeantemp != null) {
					// Both manage and delete successes show the server message briefly and then
					// fetch the team again, which also clears selmap.
					if (Integer.valueOf(bbeantemp.code) == 1) {
						Toast.makeText(context, bbeantemp.msg,
								Toast.LENGTH_LONG).show();
						requestTeamDetailData();
					} else {
						CustomView.showDialog(bbeantemp.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case Constans.teamDelMemberListMsgWhat:
				BaseBean bbeantemp2 = (BaseBean) msg.obj;
				if (bbeantemp2 != null) {
					if (Integer.valueOf(bbeantemp2.code) == 1) {
						Toast.makeText(context, bbeantemp2.msg,
								Toast.LENGTH_LONG).show();
						requestTeamDetailData();
					} else {
						CustomView.showDialog(bbeantemp2.msg, context);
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
	public BaseBean getBeanProperty(String jsonStr) {
		if (jsonStr == null)
			return null;
		// Only the team-info request is parsed as a TeamDetailBean; every other reply is a plain
		// BaseBean, and null input yields null, which the handler reports as a network failure.
		return (msgWhat == Constans.teamDetailMsgWhat) ? TeamDetailBean
				.parseTeamDetailBean(jsonStr) : BaseBean
				.parseBaseBean(jsonStr);
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// 进入球队管理模式
		if (!checkflag) {
			// Entering management mode shows the bottom bar and reloads, so the rebuilt rows show
			// their checkboxes; later taps do nothing.
			teamDetailBottomLL.setVisibility(View.VISIBLE);
			checkflag = true;
			requestTeamDetailData();
		}
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 222 is the friend picker; its data counts only with result 9999, and data must then be
		// non-null because its extras are read.
		if (requestCode == 222) {
			if (resultCode == 9999) {
				Bundle extras = data.getExtras();
				String friendValue = extras.getString("friend_value");
				if (!TextUtils.isEmpty(friendValue)) {
					addMembers(friendValue);
				}
			}
		} else {
			// Every other request code (edit, invitations) uses 999 to mean "reload" and 1000 to
			// mean "close this screen and pass 999 up".
			if (resultCode == 999) {
				requestTeamDetailData();
				return;
			}
			if (resultCode == 1000) {
				Intent intent = new Intent();
				setResult(999, intent);
				finish();
				return;
			}
		}
	}

	// 添加球队成员
	private void addMembers(String friendValue) {
		mProgress.show();
		// Strips every "_1" and "_2" from the picker's value; for example, "12_1,15_2" becomes
		// "12,15" before it is sent as fstr.
		friendValue = friendValue.replaceAll("_1", "").replaceAll("_2", "");
		GolfRequest request = new GolfRequest("m=team&a=add_friends",
				GolfRequest.Method.POST);
		request.setParam("mid", Constans.getUId(this));
		request.setParam("team_id", mId);
		request.setParam("fstr", friendValue);
		// Unlike the other requests, this one goes through GolfHttpClient with a listener and
		// shows its own progress; code 1 triggers a reload.
		GolfHttpClient.getInstance().sendRequest(
				"http://api.teamclub.example/index.php?", request,
				new ResponseListener() {
					@Override
					public void onRequestCompleted(String result, String msg,
							int code) {
						mProgress.dismiss();
						showMessage(msg);
						if (code == 1) {
							requestTeamDetailData();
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
	 * Adapter over the activity's mMemberList; it reads checkflag and selmap through preself on
	 * every bind.
	 */
	public class TeamMembersAdapter extends BaseAdapter {

		private List<TeamDetailBean.TeamDetailBeanMemberItem> datas;
		private Context context;
		private TeamDetailActivity preself;

		/**
		 * The one activity argument serves as both the inflation context and the back-reference to
		 * shared state.
		 */
		public TeamMembersAdapter(
				List<TeamDetailBean.TeamDetailBeanMemberItem> datas,
				TeamDetailActivity context) {
			this.datas = datas;
			this.context = context;
			this.preself = context;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int index) {
			return datas.get(index);
		}

		@Override
		public long getItemId(int arg0) {
			// Row ids are just positions.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every view state below is reset on each bind rather
			// than set once.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_rightsliding_team, null);
			}

			ImageView iconIV = (ImageView) convertView
					.findViewById(R.id.listItemRightSlidingIcon);
			TextView titleTV = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingTitle);
			TextView adminTV = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingAdmin);
			CheckBox checkbox = (CheckBox) convertView
					.findViewById(R.id.listItemRightSlidingCB);
			CheckBox checkbox_call = (CheckBox) convertView
					.findViewById(R.id.listItemRightSlidingCBCall);
			// Captured as final so the icon and badge click listeners act on the member this row
			// shows now.
			final TeamDetailBeanMemberItem tempitem = (TeamDetailBeanMemberItem) getItem(position);

			// Reads the avatar cache; if no bitmap is found, a recycled row keeps its previous
			// image.
			Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(
					tempitem.getUser_face());
			if (bitmap != null) {
				iconIV.setImageBitmap(bitmap);
			}
			iconIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TeamMembersAdapter.this.context,
							MemberInfoActivity.class);
					intent.putExtra("member_id", tempitem.getId());
					preself.startActivity(intent);
				}
			});
			titleTV.setText(tempitem.getName());
			// is_admin "1" shows a badge that does nothing when tapped; "2" shows a second badge
			// whose tap sends that member to the manage endpoint with type "1"; any other value
			// hides the badge while keeping its space.
			if (tempitem.getIs_admin().equalsIgnoreCase("1")) {
				adminTV.setVisibility(View.VISIBLE);
				adminTV.setBackgroundResource(R.drawable.admin);
				adminTV.setOnClickListener(null);
			} else if (tempitem.getIs_admin().equalsIgnoreCase("2")) {
				adminTV.setVisibility(View.VISIBLE);
				adminTV.setBackgroundResource(R.drawable.fadmin);
				adminTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						removeAdmin2(tempitem.getId());
					}
				});
			} else {
				adminTV.setVisibility(View.INVISIBLE);
				adminTV.setOnClickListener(null);
			}

			// 打电话
			checkbox_call.setTag(position);
			// The tag holds the position at bind time, so the click looks up the current item even
			// on a recycled view; after confirmation it dials the member's mobile_phone through
			// ACTION_CALL.
			checkbox_call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final TeamDetailBeanMemberItem tempitem2 = (TeamDetailBeanMemberItem) getItem((Integer) v
							.getTag());
					CustomView.showDialogSelect("确定要拨打电话吗？", context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:"
															+ tempitem2
																	.getMobile_phone()));
									context.startActivity(intent);
								}
							});
				}
			});

			// Checkboxes appear only in management mode; outside it they are hidden but still
			// bound.
			checkbox.setVisibility(View.GONE);
			// 可修改
			if (preself.checkflag) {
				checkbox.setVisibility(View.VISIBLE);
			}
			// The previous listener is detached first, so restoring the checked state from selmap
			// on a recycled row records nothing for the member that row showed before.
			checkbox.setOnCheckedChangeListener(null);
			checkbox.setChecked(Boolean.TRUE.equals(preself.selmap.get(tempitem.getId())));
			checkbox.setTag(position);
			// On a user toggle, the tag's position resolves the member, whose id is stored in
			// selmap with the new state.
			checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					final TeamDetailBeanMemberItem tempitem2 = (TeamDetailBeanMemberItem) getItem((Integer) buttonView
							.getTag());
					preself.selmap.put(tempitem2.getId(), isChecked);
				}
			});
			return convertView;
		}
	}

	/**
	 * Targets a single member by making selstr that one id, replacing any checkbox selection, and
	 * then reuses the manage request with type "1".
	 */
	private void removeAdmin2(String string) {
		selstr = string;
		requestSetManage("1");
	}
}
