/*
 * Shows up to four players of an appointment and lets the user hand the scoring role to one of
 * them. onCreate reads the appointment id and flags from the intent extras, then prepareView binds
 * the views and calls requestData, which fetches the player list under code 332. Tapping a name
 * marks that player, and the transfer button calls requestTransfer, which posts the chosen member
 * under code 333. Both requests run on a BaseThread and reply through mHandler, while
 * getBeanProperty picks the JSON parser from the shared msgWhat field, so the parser always
 * follows whichever request was started last. After a successful transfer, the new scoring flag is
 * posted on the EventBus and the friend scoring screen is opened.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskJifenTransferListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.events.EventOpenLiveChange;
import com.calnedor.mc_golf.events.EventScorerChange;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 计分转让
 *
 */
public class AskJifenTransferActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener{
	private MyProgressDialog mProgress;//对话框
	private Context context;
	private BaseThread baseThread;
	private String url="";
	/**
	 * Each request method sets url and msgWhat just before it starts its thread; msgWhat also
	 * steers getBeanProperty and must match the what codes handled in mHandler.
	 */
	private  int msgWhat=0;
	private String id;
	private Button compititionJifenTransferBtn;
	private Button compititionJifenCancelBtn;
	private boolean is_admin;//是否管理员
	private String score_record;//计分 1可选 2不可选
	private String open_live;//直播
	private TextView compititionJifenReadyGroupText1;
	private TextView compititionJifenReadyGroupText2;
	private TextView compititionJifenReadyGroupText3;
	private TextView compititionJifenReadyGroupText4;
	private Button compititionJifenReadyGroupDel1;
	private Button compititionJifenReadyGroupDel2;
	private Button compititionJifenReadyGroupDel3;
	private Button compititionJifenReadyGroupDel4;
	/**
	 * Member sent as the new scorer. It starts null and is set either when the loaded list marks
	 * the current scorer or when the user taps a name.
	 */
	private String mTransferMemberId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_jifen_transfer);
		// The caller must supply an extras bundle with these keys. open_live may later be replaced
		// by an EventOpenLiveChange event, and the newest value is what gets forwarded after a
		// transfer.
		id=getIntent().getExtras().getString("id");
		is_admin=getIntent().getExtras().getBoolean("is_admin");
		score_record=getIntent().getExtras().getString("score_record");
		open_live=getIntent().getExtras().getString("open_live");
		context = this;
		mProgress=new MyProgressDialog(this);
		prepareView();
		
		// Registered here and unregistered in onDestroy, so onEventMainThread only receives events
		// while the activity exists.
		EventBus.getDefault().register(this);
	}
	public void onEventMainThread(EventOpenLiveChange event) {
		open_live=event.getOpenLive();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * 准备页面
	 */
	private void prepareView(){
		mNavLayout = (NavigationLayout)findViewById(R.id.compititionJifenReadyNavLayout);
		mNavLayout.setNavTitle("计分转让");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		mNavLayout.getRightView().setVisibility(View.GONE);
		
		compititionJifenReadyGroupText1=(TextView)findViewById(R.id.compititionJifenReadyGroupText1);
		compititionJifenReadyGroupText2=(TextView)findViewById(R.id.compititionJifenReadyGroupText2);
		compititionJifenReadyGroupText3=(TextView)findViewById(R.id.compititionJifenReadyGroupText3);
		compititionJifenReadyGroupText4=(TextView)findViewById(R.id.compititionJifenReadyGroupText4);
		compititionJifenReadyGroupDel1=(Button)findViewById(R.id.compititionJifenReadyGroupDel1);
		compititionJifenReadyGroupDel2=(Button)findViewById(R.id.compititionJifenReadyGroupDel2);
		compititionJifenReadyGroupDel3=(Button)findViewById(R.id.compititionJifenReadyGroupDel3);
		compititionJifenReadyGroupDel4=(Button)findViewById(R.id.compititionJifenReadyGroupDel4);
		// Each name view carries its tick button as tag, and each tick button later carries a
		// member id as tag, so a tap reaches the id in two steps.
		compititionJifenReadyGroupText1.setTag(compititionJifenReadyGroupDel1);
		compititionJifenReadyGroupText2.setTag(compititionJifenReadyGroupDel2);
		compititionJifenReadyGroupText3.setTag(compititionJifenReadyGroupDel3);
		compititionJifenReadyGroupText4.setTag(compititionJifenReadyGroupDel4);
		// All slots start hidden. The 332 reply reveals one slot per player, up to four.
		compititionJifenReadyGroupText1.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupText2.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupText3.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupText4.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupDel1.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupDel2.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupDel3.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupDel4.setVisibility(View.INVISIBLE);
		
		compititionJifenReadyGroupText1.setOnClickListener(mSelectedClick);
		compititionJifenReadyGroupText2.setOnClickListener(mSelectedClick);
		compititionJifenReadyGroupText3.setOnClickListener(mSelectedClick);
		compititionJifenReadyGroupText4.setOnClickListener(mSelectedClick);
		//转让按钮
		compititionJifenTransferBtn=(Button)findViewById(R.id.compititionJifenTransferBtn);
		compititionJifenTransferBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestTransfer();
			}
		});
		compititionJifenCancelBtn=(Button)findViewById(R.id.compititionJifenCancelBtn);
		
		compititionJifenCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loading starts only after every view is bound, because the reply writes into these
		// views.
		requestData();
	}
	/**
	 * 计分转让----下一步
	 */
	private void requestTransfer(){
		// Same endpoint as requestData, but sent as POST with the extra scorer parameter; code 333
		// routes the reply to the save branch.
		url="m=appointment&a=change_scorer";
		msgWhat=333;
		List<NameValuePair> pairsList =new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("scorer", mTransferMemberId));
		
		baseThread=new BaseThread(mHandler,mProgress,url,"post", pairsList,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	/**
	 * 请求数据
	 */
	private void requestData(){
		// GET without a scorer returns the player list and the current scorer; code 332 makes
		// getBeanProperty parse an AskJifenTransferListBean.
		url="m=appointment&a=change_scorer";
		msgWhat=332;
		List<NameValuePair> pairsList =new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread=new BaseThread(mHandler,mProgress,url,"get", pairsList,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	/**
	 * Gives single-choice behaviour: clear all four ticks, show the tick that belongs to the
	 * tapped name, and take the member id stored on that tick. For example, tapping the third name
	 * shows Del3 and copies Del3's tag into mTransferMemberId.
	 */
	private View.OnClickListener mSelectedClick =new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			compititionJifenReadyGroupDel1.setVisibility(View.INVISIBLE);
			compititionJifenReadyGroupDel2.setVisibility(View.INVISIBLE);
			compititionJifenReadyGroupDel3.setVisibility(View.INVISIBLE);
			compititionJifenReadyGroupDel4.setVisibility(View.INVISIBLE);
			
			((Button) view.getTag()).setVisibility(View.VISIBLE);
			
			mTransferMemberId=(String) ((Button) view.getTag()).getTag();
		}
	};
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before any branch runs, so it closes on success, on error
			// and on a null reply alike.
			mProgress.dismiss();
			switch (msg.what) {
			case 332://请求数据
				AskJifenTransferListBean bean1=(AskJifenTransferListBean)msg.obj;
				if(bean1!=null){
					// A reply counts as success only when code parses as an integer equal to 1;
					// otherwise the server's msg is shown. A null bean is treated as a network
					// failure.
					if(BaseUtils.isInteger(bean1.code)&&Integer.valueOf(bean1.code)==1){
						int count=0;
						List<AskJifenTransferListBean.AskJifenTransferItemBean> list=bean1.getList();
						// count mirrors i and maps list positions 0 to 3 onto the four slots, so a
						// fifth or later player gets no slot. Each slot's tick is tagged with the
						// member id. The tick is shown in advance for whoever matches the current
						// scorer, which also preselects that id.
						for (int i = 0;i < list.size(); i++) {
							AskJifenTransferListBean.AskJifenTransferItemBean user=list.get(i);
							if(count==0){
								compititionJifenReadyGroupText1.setText(user.getReal_name());
								compititionJifenReadyGroupText1.setVisibility(View.VISIBLE);
								compititionJifenReadyGroupDel1.setTag(user.getMember_id());
								if(bean1.getScorer().equals(user.getMember_id())){//是当前记分员----则显示选择
									compititionJifenReadyGroupDel1.setVisibility(View.VISIBLE);
									mTransferMemberId=user.getMember_id();
								}
							}else if(count==1){
								compititionJifenReadyGroupText2.setText(user.getReal_name());
								compititionJifenReadyGroupText2.setVisibility(View.VISIBLE);
								compititionJifenReadyGroupDel2.setTag(user.getMember_id());
								if(bean1.getScorer().equals(user.getMember_id())){//是当前记分员----则显示选择
									compititionJifenReadyGroupDel2.setVisibility(View.VISIBLE);
									mTransferMemberId=user.getMember_id();
								}
							}else if(count==2){
								compititionJifenReadyGroupText3.setText(user.getReal_name());
								compititionJifenReadyGroupText3.setVisibility(View.VISIBLE);
								compititionJifenReadyGroupDel3.setTag(user.getMember_id());
								if(bean1.getScorer().equals(user.getMember_id())){//是当前记分员----则显示选择
									compititionJifenReadyGroupDel3.setVisibility(View.VISIBLE);
									mTransferMemberId=user.getMember_id();
								}
							}else if(count==3){
								compititionJifenReadyGroupText4.setText(user.getReal_name());
								compititionJifenReadyGroupText4.setVisibility(View.VISIBLE);
								compititionJifenReadyGroupDel4.setTag(user.getMember_id());
								if(bean1.getScorer().equals(user.getMember_id())){//是当前记分员----则显示选择
									compititionJifenReadyGroupDel4.setVisibility(View.VISIBLE);
									mTransferMemberId=user.getMember_id();
								}
							}
							count++;
						}
					}else{
						CustomView.showDialog(bean1.msg,context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！",context);
				}
				break;
			case 333://点击下一步----保存
				BaseBean bean2=(BaseBean)msg.obj;
				if(bean2!=null){
					if(BaseUtils.isInteger(bean2.code)&&Integer.valueOf(bean2.code)==1){
						//判断当前用户是否仍有计分权限
						if(Constans.getUId(context).equals(mTransferMemberId)){//转让给自己---保留权限
							score_record="1";//计分 1可选 2不可选
						}else{
							score_record="2";//计分 1可选 2不可选
						}
						// Listeners for EventScorerChange get the new flag. The next screen
						// receives the same flag, plus the id, admin and live values carried
						// through from this screen.
						EventBus.getDefault().post(new EventScorerChange(score_record));
						Intent intent=new Intent();
						intent.setClass(context,AskFriendJifenActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("is_admin", is_admin);//是不是管理员
						intent.putExtra("score_record", score_record);//计分 1可选 2不可选
						intent.putExtra("open_live", open_live);//直播
						startActivity(intent);
					}else{
						CustomView.showDialog(bean2.msg,context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！",context);
				}
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return reloads the list; any other result leaves the slots as they are.
		if(resultCode==RESULT_OK){
			requestData();
		}
	}
	
	// 返回
	@Override
	public void handleLeftNavBtn() {
		finish();
	}
	@Override
	public void handleRightNavBtn() {
		
	}
	@Override
	public void handleNavTitle() {
		
	}
	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean bean=null;
		// Called with the raw JSON of the finished request. The type it returns must match the
		// cast in mHandler for the same code, so 332 yields the list bean and every other code
		// yields a BaseBean.
		switch (msgWhat) {
		case 333://点击下一步----保存
			bean=BaseBean.parseBaseBean(json);
			break;
		case 332://转让计分--选择队员-请求数据
			bean=AskJifenTransferListBean.parseAskJifenTransferListBean(json);
			break;
		default:
			bean=BaseBean.parseBaseBean(json);
			break;
		}
		return bean;
	}
}
