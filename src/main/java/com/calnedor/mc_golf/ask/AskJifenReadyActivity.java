/*
 * Shows the members of one appointment's scoring group in four fixed slots and lets an admin
 * delete members or open a screen to add more. onCreate wires the views, reads the intent extras
 * and calls requestData, which clears the slots and starts a BaseThread. The thread calls
 * getBeanProperty to parse the reply according to the shared msgWhat field, then posts the bean to
 * mHandler, which fills the slots or shows an error. A confirmed delete sends a drop request that
 * reloads the list on success, and a RESULT_OK return from the add screen also reloads. EventBus
 * events keep score_record and open_live current for the transfer and scoring screens.
 */
package com.calnedor.mc_golf.ask;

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

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskJifenMemberListBean;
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

public class AskJifenReadyActivity extends BaseActivity
		      implements NavigationLayout.NavButtonClickListener,
		                 BaseThread.ThreadBeanListener{
	
	private Context context;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	/**
	 * Set to 321 or 322 just before each request starts. getBeanProperty reads it when the reply
	 * is parsed, so parsing follows whichever request was started last.
	 */
	private int msgWhat = 0;
	
	private Button compititionJifenReadyBtn;
	
	private TextView compititionJifenReadyGroupText1;
	private TextView compititionJifenReadyGroupText2;
	private TextView compititionJifenReadyGroupText3;
	private TextView compititionJifenReadyGroupText4;
	private Button compititionJifenReadyGroupDel1;
	private Button compititionJifenReadyGroupDel2;
	private Button compititionJifenReadyGroupDel3;
	private Button compititionJifenReadyGroupDel4;
	private Button compititionJifenTransferBtn;
	
	private String id;
	private boolean is_admin;
	/**
	 * Starts from the intent extras and is then overwritten by EventBus events, so the transfer
	 * and scoring screens receive the latest value.
	 */
	private String score_record;
	private String open_live;
	private String url = "";
	
	/**
	 * Stays null until a member-list reply succeeds; then it holds the server's string, which
	 * handleRightNavBtn checks and forwards.
	 */
	private String have_num;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_jifen_ready);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
        // Registering lets the onEventMainThread methods receive score and live changes; the
        // matching unregister in onDestroy stops delivery to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
	
	
    private void prepareView(){
    	
    	mNavLayout = (NavigationLayout)findViewById(R.id.compititionJifenReadyNavLayout);
    	mNavLayout.setNavTitle("计分");
    	mNavLayout.hideNavBtn(false, false);
    	mNavLayout.setLeftNavBtn(R.drawable.nav_back);
    	mNavLayout.setRightNavBtn(R.drawable.nav_add2);
    	mNavLayout.setNavButtonClickListener(this);
    	
    	compititionJifenReadyGroupText1 = (TextView)findViewById(R.id.compititionJifenReadyGroupText1);
    	compititionJifenReadyGroupText2 = (TextView)findViewById(R.id.compititionJifenReadyGroupText2);
    	compititionJifenReadyGroupText3 = (TextView)findViewById(R.id.compititionJifenReadyGroupText3);
    	compititionJifenReadyGroupText4 = (TextView)findViewById(R.id.compititionJifenReadyGroupText4);
    	
    	compititionJifenReadyGroupDel1 = (Button)findViewById(R.id.compititionJifenReadyGroupDel1);
    	compititionJifenReadyGroupDel2 = (Button)findViewById(R.id.compititionJifenReadyGroupDel2);
    	compititionJifenReadyGroupDel3 = (Button)findViewById(R.id.compititionJifenReadyGroupDel3);
    	compititionJifenReadyGroupDel4 = (Button)findViewById(R.id.compititionJifenReadyGroupDel4);
    	compititionJifenReadyBtn = (Button)findViewById(R.id.compititionJifenReadyBtn);
		compititionJifenTransferBtn = (Button)findViewById(R.id.compititionJifenTransferBtn);
			// Unlike the add button and the delete buttons, this button is shown for admins and
			// non-admins alike.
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
    	
    	// Forwards the same four values as the transfer button. The lambdas read the fields at
    	// click time, so they pick up any later EventBus updates.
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
    	
    	// The tag holds the member's id, set in the 322 branch of mHandler whenever this button is
    	// made visible. The value is captured before the confirm dialog so the callback deletes
    	// that member.
    	compititionJifenReadyGroupDel1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sign_id = v.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context, 
						new DialogInterface.OnClickListener() {
							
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
				String sign_id = v.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context, 
						new DialogInterface.OnClickListener() {
							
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
				String sign_id = v.getTag().toString();
				
				CustomView.showDialogSelect("确定要删除吗？", context, 
						new DialogInterface.OnClickListener() {
							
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
				String sign_id = v.getTag().toString();
				
				CustomView.showDialogSelect("确定要删除吗？", context, 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								delAction(sign_id);
							}
						});
			}
		});
    			
    	
    	
        // Read after the listeners are attached, which works because the listeners only read these
        // fields when clicked. requestData uses id, so it must run after this step.
        id = getIntent().getExtras().getString("id");
        is_admin = getIntent().getExtras().getBoolean("is_admin");
        score_record = getIntent().getExtras().getString("score_record");
        open_live = getIntent().getExtras().getString("open_live");
        // Non-admins lose the add button here; the 322 handler hides their delete buttons as well.
        if(!is_admin){
        	mNavLayout.getRightView().setVisibility(View.GONE);
        }
        
    	requestData();
    }
    
    public void onEventMainThread(EventScorerChange event) {
    	score_record = event.getScoreRecord();
	}
    
    public void onEventMainThread(EventOpenLiveChange event) {
    	open_live = event.getOpenLive();
	};
    
    /**
     * Sends the appointment id, the current user id and the member's sign id. msgWhat 321 makes
     * the reply parse as a plain BaseBean and routes it to the branch that reloads the list on
     * success.
     */
    private void delAction(String sign_id) {
    	url = "m=appointment&a=drop";
        msgWhat = 321;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("appointment_id", id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("sign_id", sign_id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
    
    private void requestData(){
    	
    	// Clearing first means that if a member was removed, the slot it used stays empty when the
    	// shorter list arrives. All delete buttons stay hidden until the reply fills the slots
    	// again.
    	compititionJifenReadyGroupText1.setText("");
    	compititionJifenReadyGroupText2.setText("");
    	compititionJifenReadyGroupText3.setText("");
    	compititionJifenReadyGroupText4.setText("");
    	
    	compititionJifenReadyGroupDel1.setVisibility(View.GONE);
    	compititionJifenReadyGroupDel2.setVisibility(View.GONE);
    	compititionJifenReadyGroupDel3.setVisibility(View.GONE);
    	compititionJifenReadyGroupDel4.setVisibility(View.GONE);
    	
    	url = "m=appointment&a=sign_list";
    	msgWhat = 322;
    	List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
    	pairsList.add(new BasicNameValuePair("id", id));
    	pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
    	baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
    	msgWhat, true);
    	baseThread.setThreadBeanListener(this);
    	baseThread.start();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child screen that returns RESULT_OK triggers a
		// reload. In this activity that is the add-member screen started with code 9.
		if (resultCode == RESULT_OK) {
			requestData();
		}
	}
    
    @Override
	public void handleLeftNavBtn() {
        finish();
	}
	
	@Override
	public void handleRightNavBtn() {
		// have_num is the number of free places left in the group
		if (BaseUtils.isInteger(have_num) && Integer.parseInt(have_num) == 0) {
			Toast.makeText(context, "每组球员最多为四个！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(context, AskJifenAddmemberActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("have_num", have_num);
			startActivityForResult(intent, 9);
		}
	}

	@Override
	public void handleNavTitle() {
	}
    
    @Override
	public BaseBean getBeanProperty(String json) {
		BaseBean tBaseBean = null;
		// Only 322 uses the member-list parser; 321 and any other value fall back to BaseBean,
		// whose code and msg fields are enough for the delete reply.
		switch (msgWhat) {
		case 322: {
			tBaseBean = AskJifenMemberListBean.parseAskJifenMemberListBean(json);
			break;
		}
		default:
			tBaseBean = BaseBean.parseBaseBean(json);
			break;
		}
		return tBaseBean;
	}
	
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// The progress dialog is dismissed before dispatch, so it closes on every message,
			// including unknown ones.
			mProgress.dismiss();
			switch(msg.what){
			
			case 321:
			{
				BaseBean bean = (BaseBean)msg.obj;
				// A null bean is treated as a network failure. A non-null bean succeeds only when
				// code is an integer string equal to 1; otherwise the server's msg is shown.
				if(bean != null){
					if(BaseUtils.isInteger(bean.code) && Integer.valueOf(bean.code) == 1){
						requestData();
					}
					else{
						CustomView.showDialog(bean.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
			case 322:
			{
				AskJifenMemberListBean bean = (AskJifenMemberListBean)msg.obj;
				if(bean != null){
					if(BaseUtils.isInteger(bean.code) && Integer.valueOf(bean.code) == 1){
						have_num = bean.getHave_num();
						// i advances together with j, so list position decides the slot. For a
						// list of six, items 0–3 fill the four slots and items 4 and 5 are
						// skipped. Slots beyond the list length stay cleared from requestData.
						int i=0;
						List<AskJifenMemberListBean.AskJifenMemberItemBean> list = bean.getList();
						for (int j = 0; j < list.size(); j++) {
							AskJifenMemberListBean.AskJifenMemberItemBean item = list.get(j);
							if (i == 0) {
								compititionJifenReadyGroupText1.setText(item.getReal_name());
								compititionJifenReadyGroupDel1.setTag(item.getId());
								compititionJifenReadyGroupDel1.setVisibility(View.VISIBLE);
							} else if (i == 1) {
								compititionJifenReadyGroupText2.setText(item.getReal_name());
								compititionJifenReadyGroupDel2.setTag(item.getId());
								compititionJifenReadyGroupDel2.setVisibility(View.VISIBLE);
							} else if (i == 2) {
								compititionJifenReadyGroupText3.setText(item.getReal_name());
								compititionJifenReadyGroupDel3.setTag(item.getId());
								compititionJifenReadyGroupDel3.setVisibility(View.VISIBLE);
							} else if (i == 3) {
								compititionJifenReadyGroupText4.setText(item.getReal_name());
								compititionJifenReadyGroupDel4.setTag(item.getId());
								compititionJifenReadyGroupDel4.setVisibility(View.VISIBLE);
							}
							i++;
						}
						
						
						// This runs after the loop has shown the buttons for filled slots, so
						// non-admins see names but never delete buttons.
						if(!is_admin){
							compititionJifenReadyGroupDel1.setVisibility(View.GONE);
							compititionJifenReadyGroupDel2.setVisibility(View.GONE);
							compititionJifenReadyGroupDel3.setVisibility(View.GONE);
							compititionJifenReadyGroupDel4.setVisibility(View.GONE);
			        	}
					}
					else{
						CustomView.showDialog(bean.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
   	
			
			default:
				
				break;
			}
			
		}
	};
	
	
	
}
