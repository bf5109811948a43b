/*
 * Shows one team's details and member list, and lets the user leave the team. With admin rights it
 * also lets the user edit the team, promote or demote members, remove members and open new-member
 * applications. prepareView reads the team id, admin flag and name from the launching intent,
 * wires the buttons and starts the first detail request. Each request method sets the shared url
 * and msgWhat and then starts a BaseThread. That thread's JSON is parsed in getBeanProperty
 * according to msgWhat, and the result is handled in mHandler under the same code. mHandler fills
 * the screen, reloads the details after a successful member change, or returns result 999 and
 * finishes after the team is left.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.TeamDetailBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 球队详情
 */
public class TeamDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private Context context;
	private BaseThread baseThread;

	private CircleImageView mIconCIV;
	private TextView mTitleTV;
	private TextView mCreatePsnTV;

	private TextView mInfoTV;

	private Button mDelTeamBtn;
	private TextView teamDetailListTitleTV;

	private TextView mNomemNoteTV;
	private ListView mMemberLV;

	/**
	 * Static, so shared by every instance of this screen. Each request method overwrites both
	 * before starting its thread, and getBeanProperty reads msgWhat later to choose a parser, so
	 * the parser follows whichever request was started last.
	 */
	private static String url;
	private static int msgWhat;

	/**
	 * Backing list given to TeamMembersAdapter. requestTeamDetailData empties it, setTeamInfo
	 * refills it, and the adapter is notified after each change.
	 */
	private List<TeamDetailBean.TeamDetailBeanMemberItem> mMemberList;

	private TeamMembersAdapter adapter;

	//球队id
	private String mId;
	//显示是否有管理权限，1有管理权限
	private String is_admin;
	
	/**
	 * Passed to every BaseThread. mHandler dismisses it on every message it handles, including the
	 * avatar message 804.
	 */
	private MyProgressDialog mProgress;

	/**
	 * Avatar URLs in the same order as the members. The list is handed to ImageThread after each
	 * load.
	 */
	private List<String> mImageList;
	private String mName;
	private LinearLayout rightSlidingNewTeamLL;

	private LinearLayout teamDetailBottomLL;
	private Button teamDetailBottom1Btn;
	private Button teamDetailBottom2Btn;
	private Button teamDetailBottom3Btn;
	private Button teamDetailBottom4Btn;
	/**
	 * Check state per key. getSelStr joins the keys mapped to true into selstr, which is sent as
	 * m_str. It is cleared on every detail reload, so selections never survive a refresh.
	 */
	public Map<String, Boolean> selmap = new HashMap<String, Boolean>();
	private String selstr;
	
	/**
	 * Request code for TeamEditActivity. onActivityResult looks only at resultCode, so this code
	 * and the 100 used for applications are handled alike.
	 */
	private static final int requestCodeManage = 1;
	private Button listItemRedPoint; //通知红点
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		
		// Kept so that the anonymous listeners below can reach the activity, because inside them
		// "this" is the listener.
		context = this;
		prepareView();
	}



	/**
	 * 初始化控件
	 */
	private void prepareView() {
		// An is_admin value of "1" grants the manage features. The name becomes the navigation
		// title.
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
		mMemberList = new ArrayList<TeamDetailBean.TeamDetailBeanMemberItem>();
		adapter = new TeamMembersAdapter(mMemberList,this);
		mMemberLV.setAdapter(adapter);
		
		//点击按钮‘球队通告’
		teamDetailBottom1Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// teamDetailBean stays null until the first successful 605 response, so taps made
				// before the details arrive do nothing.
				if (teamDetailBean == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(context, TeamAnnounceActivity.class);
				intent.putExtra("team_id", teamDetailBean.getId());
				startActivity(intent);
			}
		});
		
		//点击按钮‘设为管理员’
		teamDetailBottom2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rebuilds selstr from selmap. An empty result means nothing is checked, so only a
				// prompt is shown and no request is sent.
				getSelStr();
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
				}else{
					requestSetManage("0");
				}
			}
		});
		//点击按钮‘取消管理员’
		teamDetailBottom3Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getSelStr();
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
				}else{
					requestSetManage("1");
				}
			}
		});
		//点击按钮‘删除球队成员’
		teamDetailBottom4Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getSelStr();
				if(selstr.equals("")){
					CustomView.showDialog("请选择球队成员！", context);
				}else{
					requestDelMember();
				}
			}
		});
		
		//点击侧边栏显示的按钮列表‘新人申请’
		rightSlidingNewTeamLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (teamDetailBean == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(context, TeamNewListActivity.class);
				intent.putExtra("team_id", teamDetailBean.getId());
				// Started for a result with code 100. onActivityResult reloads on result 999
				// whatever the request code.
				startActivityForResult(intent, 100);
			}
		});
		
		// 编辑球队/退出球队
		mDelTeamBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				delAction();
			}
		});
		//没有管理权限时隐藏管理功能
		if(is_admin==null || (!is_admin.equals("1"))){
			rightSlidingNewTeamLL.setVisibility(View.GONE);
			mNavLayout.getRightView().setVisibility(View.GONE);
			mDelTeamBtn.setText("退出球队");
		}
		
		// First load. Member changes and returns from child screens call this again.
		requestTeamDetailData();
	}


	/**
	 * Joins the checked keys with commas and drops the trailing one. For example,
	 * {"12":true,"15":false,"20":true} builds "12,20," and becomes "12,20", in HashMap iteration
	 * order. No checked keys leaves "".
	 */
	private void getSelStr() {
		selstr = "";  //刷新和重新选择的时候要清空
		for (Map.Entry<String, Boolean> entry : selmap.entrySet()) {
			if(entry.getValue()){
				selstr += (entry.getKey())+",";
			}
		}
		if(!selstr.equals("")){
			selstr = selstr.substring(0, selstr.length()-1);
		}
	}
	/**
	 * 设置成员管理
	 */
	private void requestSetManage(String type) {
		url = "m=team&a=set";
		msgWhat = 611;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		// The team id comes from the loaded details here, not from mId.
		pairsList.add(new BasicNameValuePair("team_id", teamDetailBean.getId()));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("m_str", selstr));
		pairsList.add(new BasicNameValuePair("type", type)); //1取消管理员，0设为管理员
		
		// The reply is parsed as a BaseBean, because 611 is not 605. mHandler case 611 then shows
		// the message and reloads on success.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	
	}
	
	/**
	 * 删除球队成员
	 */
	private void requestDelMember() {
		// The reply goes to mHandler case 613, which reloads the member list on success.
		url = "m=team&a=del_member";
		msgWhat = 613;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("team_id", teamDetailBean.getId()));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("m_str", selstr));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	
	}
	

	private void delAction() {
		// The action is chosen by the button's current label. The edit label opens
		// TeamEditActivity for a result; the exit label asks for confirmation first. Any other
		// label does nothing.
		if(mDelTeamBtn.getText().toString().equals("编辑球队")){
			Intent intent = new Intent();
			intent.setClass(this, TeamEditActivity.class);
			intent.putExtra("team_id", mId);
			startActivityForResult(intent, requestCodeManage);
		}
		if(mDelTeamBtn.getText().toString().equals("退出球队")){
			CustomView.showDialogSelect("确定要退出球队吗？", this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Closes the confirmation dialog before the exit request. The reply is handled
					// as 621.
					CustomView.dialog.dismiss();
						requestTeamDel2Data();
					}
				});
		}

	}
	
	/**
	 * 请求球队详情
	 */
	private void requestTeamDetailData() {
		// The list and selections are emptied first because setTeamInfo only appends members.
		// Without this, each reload would duplicate rows and could send stale checked keys.
		selmap.clear();
		mMemberList.clear();
		adapter.notifyDataSetChanged();
		url = "m=team&a=info";
		msgWhat = 605;
		
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("team_id", mId));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * A successful reply (606) sets result 999 and closes the screen, like an exit.
	 */
	private void requestTeamDelData() {
		url = "m=team&a=release";
		msgWhat = 606;
		
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("team_id", mId));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	//退出球队
	private void requestTeamDel2Data() {
		url = "m=team&a=exitteam";
		msgWhat = 621;
		
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("team_id", mId));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * 请求球员头像
	 */
	private void requestImagesData() {
		// The thread reports back as message 804, and mHandler then only redraws the list.
		ImageThread mThread = new ImageThread(mImageList, mHandler, 804);
		mThread.start();
	}
	
	/**
	 * 设置球队详情
	 * @param teamDetailBean 球队详情的bean
	 */
	private void setTeamInfo(TeamDetailBean teamDetailBean){

		// Stored for the click handlers and for the requests that read the team id from it.
		this.teamDetailBean = teamDetailBean;
		
		ImageLoader mImageLoader = ImageLoader.getInstance();
		// If no bitmap comes back, the icon keeps whatever it showed before.
		Bitmap bm = mImageLoader.loadBitmapByUrl(teamDetailBean.getLogo());
		if(bm != null){
			mIconCIV.setImageBitmap(bm);
		}
		
		mTitleTV.setText(teamDetailBean.getFullname());
		mCreatePsnTV.setText("创建人："+teamDetailBean.getReal_name());
		// A null or empty description leaves the text as it was. Otherwise the text is prefixed
		// with two full-width spaces as a first-line indent.
		if(teamDetailBean.getContents() != null && !teamDetailBean.getContents().equals("")){
			mInfoTV.setText("　　" + teamDetailBean.getContents());
		}
		
		// A user who is not the creator gets the exit label even when is_admin was "1". For
		// example, uid "7" with admin_id "3" becomes 退出球队.
		if(!Constans.getUId(context).equals(teamDetailBean.getAdmin_id())){
			mDelTeamBtn.setText("退出球队");
		}
		// Each member's avatar URL is queued for ImageThread, which reports back with message 804
		// so the list redraws. Each load gets a new list, as an ImageThread of the last load may
		// still read the old one.
		mImageList = new ArrayList<String>();
		List<TeamDetailBean.TeamDetailBeanMemberItem> mList = teamDetailBean.getMemberList();
		// Members are appended to mMemberList, which requestTeamDetailData has just emptied.
		for(int i = 0; i< mList.size(); i++){
			TeamDetailBean.TeamDetailBeanMemberItem item = mList.get(i);
			mImageList.add(item.getUser_face());
			mMemberList.add(item);
		}
		
		//更新listview
		adapter.notifyDataSetChanged();
		//请求球员头像
		requestImagesData();
		
		// The count comes from the server list. For example, 5 members show "球队成员(5)".
		teamDetailListTitleTV.setText("球队成员("+mList.size()+")");
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 999 from a child screen triggers a reload. Result 1000 is passed on to this
        // screen's own caller as 999, and the screen finishes.
        if (resultCode == 999) {
        	requestTeamDetailData();
        }
    	else if (resultCode == 1000) {
        	Intent intent = new Intent();
    		setResult(999, intent);
    		finish();
		}
    }
    
    /**
     * Created while the activity is constructed, so it uses the main thread's looper. Results
     * posted by BaseThread and ImageThread therefore touch views on the UI thread.
     */
    Handler mHandler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		mProgress.dismiss();
    		
    		switch (msg.what) {
    			//请求初始化球队详情
    			case 605:
    				TeamDetailBean teamDetailBean = (TeamDetailBean) msg.obj;
                    if (teamDetailBean != null) {
                        // The string code is read as an integer, where 1 means success and any
                        // other value shows the server's msg. A null bean shows the network
                        // message instead.
                        if (Integer.valueOf(teamDetailBean.code).intValue() == 1) {
                        	listItemRedPoint.setVisibility(View.GONE);
        					 // The red dot is shown only for a positive integer. For example,
        					 // new_msg "3" shows it, while "0" or a non-numeric value leaves it
        					 // hidden.
        					 if(BaseUtils.isInteger(teamDetailBean.getNew_msg()) && Integer.parseInt(teamDetailBean.getNew_msg())>0){
        						 listItemRedPoint.setVisibility(View.VISIBLE);
        	                 }
        					 setTeamInfo(teamDetailBean);
                        } else {
                        	CustomView.showDialog(teamDetailBean.msg, TeamDetailActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", TeamDetailActivity.this);
                    }
                    break;
    			//点击设为管理员/取消管理员请求返回
    			case 611:
    				BaseBean baseSetBean = (BaseBean) msg.obj;
                    if (baseSetBean != null) {
                        if (Integer.valueOf(baseSetBean.code).intValue() == 1) {
                        	Toast.makeText(context, baseSetBean.msg, Toast.LENGTH_LONG).show();
                        	// The reload refreshes the roles and clears the current selection.
                        	requestTeamDetailData();
                        } else {
                        	CustomView.showDialog(baseSetBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                    //点击删除成员请求返回
    			case 613:
    				BaseBean baseDelBean = (BaseBean) msg.obj;
                    if (baseDelBean != null) {
                        if (Integer.valueOf(baseDelBean.code).intValue() == 1) {
                        	Toast.makeText(context, baseDelBean.msg, Toast.LENGTH_LONG).show();
                        	requestTeamDetailData();
                        } else {
                        	CustomView.showDialog(baseDelBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                    
    			//点击删除该球队请求返回
    			case 606:
    				BaseBean baseDeleteBean = (BaseBean) msg.obj;
                    if (baseDeleteBean != null) {
                        if (Integer.valueOf(baseDeleteBean.code).intValue() == 1) {
                        	// Result 999 lets the caller know the team data changed before this
                        	// screen closes.
                        	Intent intent = new Intent();
                    		setResult(999, intent);
                    		finish();
                        } else {
                        	CustomView.showDialog(baseDeleteBean.msg, TeamDetailActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", TeamDetailActivity.this);
                    }
                    break;
                //点击退出球队请求返回
    			case 621:
    				BaseBean baseDelete2Bean = (BaseBean) msg.obj;
                    if (baseDelete2Bean != null) {
                        if (Integer.valueOf(baseDelete2Bean.code).intValue() == 1) {
                        	Intent intent = new Intent();
                    		setResult(999, intent);
                    		finish();
                        } else {
                        	CustomView.showDialog(baseDelete2Bean.msg, TeamDetailActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", TeamDetailActivity.this);
                    }
                    break;
                //请求获得全部球员头像
                case 804:
                	// 更新列表
                	adapter.notifyDataSetChanged();
                	break;
                default:
                    break;
    		}
    		
    	}
    	
    };

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Only the first tap acts. It shows the bottom bar and reloads, which also clears the
		// selections. checkflag is never reset here, so later taps do nothing.
		if(!checkflag){
			teamDetailBottomLL.setVisibility(View.VISIBLE);
			checkflag = true;
			//重新请求球队详情
			requestTeamDetailData();
		}
	}

	public boolean checkflag = false;
	
	@Override
	public void handleNavTitle() {
	}



	/**
	 * Null until the first successful detail response, and replaced on each reload.
	 */
	private TeamDetailBean teamDetailBean;
	
	@Override
	public BaseBean getBeanProperty(String resultJson) {
		// Called with the raw JSON reply. A null reply returns null, and mHandler shows the
		// network message when it receives a null bean.
		BaseBean baseBean = null;
        
		if (resultJson == null) {
            return null;
        }
		
		// Only 605 needs the full TeamDetailBean. The other codes (606, 611, 613, 621) read only
		// code and msg, so they use BaseBean.
		switch (msgWhat) {
		case 605:
			baseBean = TeamDetailBean.parseTeamDetailBean(resultJson);
			break;

		default:
			baseBean = BaseBean.parseBaseBean(resultJson);
			break;
		}
		
		return baseBean;
	}

}
