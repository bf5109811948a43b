/*
 * Shows up to four members signed in to one appointment, named by the id extra, and lets an admin
 * remove them or add more. Each request is a BaseThread given mHandler, a message code and this
 * activity as its bean listener. getBeanProperty picks the parser from msgWhat, and mHandler
 * updates the slots for the reply under that code. Because msgWhat is shared and reset before
 * every request, the parser always follows whichever request started last. Score-record and live
 * settings come in with the intent and may be replaced by EventBus events, and they are forwarded
 * to the scoring and transfer screens.
 */
package com.calnedor.mc_golf.activities.ask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AskJifenMemberListBean;
import com.calnedor.mc_golf.bean.AskJifenMemberListBean.AskJifenMemberItemBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.events.EventOpenLiveChange;
import com.calnedor.mc_golf.events.EventScorerChange;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 签到列表
 */
public class AskJifenReadyActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	/**
	 * Four fixed member slots, each a name text with a matching delete button, filled in list
	 * order.
	 */
	private TextView compititionJifenReadyGroupText1, compititionJifenReadyGroupText2, compititionJifenReadyGroupText3, compititionJifenReadyGroupText4;
	private Button compititionJifenReadyGroupDel1, compititionJifenReadyGroupDel2, compititionJifenReadyGroupDel3, compititionJifenReadyGroupDel4;
	private Button compititionJifenReadyBtn,compititionJifenTransferBtn;

	private Context context;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;

	/**
	 * Appointment id from the launching intent; it is sent with every request and forwarded to
	 * every screen opened here.
	 */
	private String id;
	/**
	 * Remaining places as the list reply reports them; it is null until the first reply, and in
	 * that case adding is not blocked.
	 */
	private String have_num;
	/**
	 * Decides whether delete buttons and the add button are shown.
	 */
	private boolean is_admin;
	
	/**
	 * 开放直播设置
	 */
	private String score_record;
	/**
	 * Like score_record, this may be replaced by an event while the screen lives, so the newest
	 * value is the one passed on.
	 */
	private String open_live;

	/**
	 * 0默认，321删除，322签到列表
	 */
	private int msgWhat = 0;
	/**
	 * Request path of the most recent call, overwritten before each request.
	 */
	private String url = "";

	/**
	 * Created while the activity is built, so replies are handled on the main thread. The progress
	 * dialog is dismissed first for every reply, whether it succeeded or not.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			mProgress.dismiss();

			switch (msg.what) {
			case Constans.askFrienddJifenMemberDelMsgWhat:
				BaseBean bean = (BaseBean) msg.obj;
				if(bean!=null){
					// Success is code 1. A non-numeric or other code shows the server's message
					// instead. After a successful delete the list is fetched again so the slots
					// match the server.
					if(BaseUtils.isInteger(bean.code) && Integer.valueOf(bean.code)==1){
						requestData();
					}else{
						CustomView.showDialog(bean.msg, context);
					}
				}else{
					// A null bean means no parsed reply arrived, so a fixed network message is
					// shown.
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case Constans.askFrienddJifenMemberListMsgWhat:
				AskJifenMemberListBean AskJifenMemberListBean = (AskJifenMemberListBean) msg.obj;
				if(AskJifenMemberListBean!=null){
					if(BaseUtils.isInteger(AskJifenMemberListBean.code) && Integer.valueOf(AskJifenMemberListBean.code)==1){
						// Saved for the add check in handleRightNavBtn.
						have_num = AskJifenMemberListBean.getHave_num();
						List<AskJifenMemberItemBean> lists = AskJifenMemberListBean.getList();
						// position always equals i, so members past the fourth are ignored, and
						// empty slots keep the blank state that requestData set.
						int position = 0;
						for(int i =0 ; i<lists.size() ; i++){
							AskJifenMemberItemBean bean2 =lists.get(i);
							if(position==0){
								compititionJifenReadyGroupText1.setText(bean2.getReal_name());
								compititionJifenReadyGroupDel1.setTag(bean2.getId());
								compititionJifenReadyGroupDel1.setVisibility(View.VISIBLE);
							}else if(position==1){
								compititionJifenReadyGroupText2.setText(bean2.getReal_name());
								compititionJifenReadyGroupDel2.setTag(bean2.getId());
								compititionJifenReadyGroupDel2.setVisibility(View.VISIBLE);
							}else if(position==2){
								compititionJifenReadyGroupText3.setText(bean2.getReal_name());
								compititionJifenReadyGroupDel3.setTag(bean2.getId());
								compititionJifenReadyGroupDel3.setVisibility(View.VISIBLE);
							}else if(position==3){
								compititionJifenReadyGroupText4.setText(bean2.getReal_name());
								compititionJifenReadyGroupDel4.setTag(bean2.getId());
								compititionJifenReadyGroupDel4.setVisibility(View.VISIBLE);
							}
							position ++;
						}
						// Delete buttons were made visible above for each filled slot; for
						// non-admins they are hidden again.
						if(!is_admin){
							compititionJifenReadyGroupDel1.setVisibility(View.GONE);
							compititionJifenReadyGroupDel2.setVisibility(View.GONE);
							compititionJifenReadyGroupDel3.setVisibility(View.GONE);
							compititionJifenReadyGroupDel4.setVisibility(View.GONE);
						}
					}else{
						CustomView.showDialog(AskJifenMemberListBean.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_jifen_ready);

		this.context = this;

		mProgress = new MyProgressDialog(this);

		prepareView();
		
		// Registers for both setting events; this is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);  
	}
	
	/**
	 * Keeps the newest score-record setting so the next launch of the scoring or transfer screen
	 * carries it.
	 */
	public void onEventMainThread(EventScorerChange event) { 
		score_record = event.getScoreRecord();
	}

	public void onEventMainThread(EventOpenLiveChange event) { 
		open_live = event.getOpenLive();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenReadyNavLayout);
		mNavLayout.setNavTitle("计分");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_add2);
		mNavLayout.setNavButtonClickListener(this);

		compititionJifenReadyGroupText1 = (TextView) findViewById(R.id.compititionJifenReadyGroupText1);
		compititionJifenReadyGroupText2 = (TextView) findViewById(R.id.compititionJifenReadyGroupText2);
		compititionJifenReadyGroupText3 = (TextView) findViewById(R.id.compititionJifenReadyGroupText3);
		compititionJifenReadyGroupText4 = (TextView) findViewById(R.id.compititionJifenReadyGroupText4);

		compititionJifenReadyGroupDel1 = (Button) findViewById(R.id.compititionJifenReadyGroupDel1);
		compititionJifenReadyGroupDel2 = (Button) findViewById(R.id.compititionJifenReadyGroupDel2);
		compititionJifenReadyGroupDel3 = (Button) findViewById(R.id.compititionJifenReadyGroupDel3);
		compititionJifenReadyGroupDel4 = (Button) findViewById(R.id.compititionJifenReadyGroupDel4);

		compititionJifenReadyBtn = (Button) findViewById(R.id.compititionJifenReadyBtn);
		compititionJifenTransferBtn = (Button) findViewById(R.id.compititionJifenTransferBtn);
		
		// The transfer and scoring buttons send the same four extras, read at click time, so event
		// updates made after creation are included.
		compititionJifenTransferBtn.setVisibility(View.VISIBLE);
		compititionJifenTransferBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AskJifenTransferActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("is_admin", is_admin);
				intent.putExtra("score_record", score_record);
				intent.putExtra("open_live", open_live);
				startActivity(intent);
			}
		});

		compititionJifenReadyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AskFriendJifenActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("is_admin", is_admin);
				intent.putExtra("score_record", score_record);
				intent.putExtra("open_live", open_live);
				startActivity(intent);
			}
		});

		// Each delete button reads the member id that the list reply set as its tag, and asks for
		// confirmation before calling delAction.
		compititionJifenReadyGroupDel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String sign_id = v.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						delAction(sign_id);
					}
				});
			}
		});
		compititionJifenReadyGroupDel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String sign_id = v.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						delAction(sign_id);
					}
				});
			}
		});
		compititionJifenReadyGroupDel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String sign_id = v.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						delAction(sign_id);
					}
				});
			}
		});
		compititionJifenReadyGroupDel4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String sign_id = v.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						delAction(sign_id);
					}
				});
			}
		});

		// Extras are read after the listeners are attached; the listeners only use them when
		// clicked. The intent must carry extras, or getExtras returns null here.
		id = getIntent().getExtras().getString("id");
		is_admin = getIntent().getExtras().getBoolean("is_admin");
		score_record = getIntent().getExtras().getString("score_record");
		open_live = getIntent().getExtras().getString("open_live");
		
		// Non-admins lose the add button.
		if(!is_admin){
			mNavLayout.getRightView().setVisibility(View.GONE);
		}
		
		// First load of the member slots.
		requestData();
	}

	private void delAction(String sign_id) {
		// Removes one signed member: appointment_id is this appointment, mid is the current user
		// and sign_id is the member's id. msgWhat is set before the thread starts so that the
		// reply is parsed as a plain BaseBean.
		url = "m=appointment&a=drop";
		msgWhat = Constans.askFrienddJifenMemberDelMsgWhat;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appointment_id", id));
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("sign_id", sign_id));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	private void requestData() {
		// Slots are blanked and delete buttons hidden before the request, so members removed on
		// the server do not linger when fewer come back.
		compititionJifenReadyGroupText1.setText("");
		compititionJifenReadyGroupText2.setText("");
		compititionJifenReadyGroupText3.setText("");
		compititionJifenReadyGroupText4.setText("");
		
		compititionJifenReadyGroupDel1.setVisibility(View.GONE);
		compititionJifenReadyGroupDel2.setVisibility(View.GONE);
		compititionJifenReadyGroupDel3.setVisibility(View.GONE);
		compititionJifenReadyGroupDel4.setVisibility(View.GONE);
		
		url = "m=appointment&a=sign_list";
		msgWhat = Constans.askFrienddJifenMemberListMsgWhat;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result of RESULT_OK reloads the list, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			requestData();
		}
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// A have_num of 0 blocks adding with a toast. A missing or non-numeric value lets the
		// picker open, and so does, for example, "3", which is passed on as have_num.
		if(BaseUtils.isInteger(have_num) && Integer.parseInt(have_num)==0){
			Toast.makeText(context, "每组球员最多为四个！", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			intent.setClass(context, AskJifenGroupActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("have_num", have_num);
			// Request code 9 is not checked when the result comes back.
			startActivityForResult(intent, 9);
		}
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public BaseBean getBeanProperty(String result) {
		// The reply is parsed by the member-list parser only when the latest request was the list
		// request; any other reply gets the base parser.
		if(msgWhat==Constans.askFrienddJifenMemberListMsgWhat){
			return AskJifenMemberListBean.parseAskJifenMemberListBean(result);
		}else{
			return BaseBean.parseBaseBean(result);
		}
	}

}
