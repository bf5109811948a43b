/*
 * Shows the current user's scoring group for a match as four name slots, each with a delete
 * button. requestData (GET scoring, 231) fills the slots and stores group_id and have_num. A
 * delete button asks for confirmation, then delAction (234) removes that sign_id and reloads. The
 * right nav button opens the add-member screen with the last loaded group_id and have_num for
 * request code 9, and any RESULT_OK that comes back triggers a reload. The start button opens
 * CompititionJifenActivity with match_id, holes and group_id. Every request sets msgWhat before
 * its BaseThread starts, and getBeanProperty uses that value to choose the parser.
 */
package com.calnedor.mc_golf.compitition;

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
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionJifenGroupBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompitionJifenReadyActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener{
	private Context context;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	/**
	 * Holds the code of the latest request. getBeanProperty reads it to decide how to parse the
	 * reply.
	 */
	private int msgWhat = 0;
	private String url = "";
	private Button compititionJifenReadyBtn;
	private Button compititionJifenReadyGroupDel1,compititionJifenReadyGroupDel2,compititionJifenReadyGroupDel3,compititionJifenReadyGroupDel4;
	private CompititionDetailBean bean;
	private TextView compititionJifenReadyGroupText1,compititionJifenReadyGroupText2,
		compititionJifenReadyGroupText3,compititionJifenReadyGroupText4;
	/**
	 * Both stay null until the first successful 231 reply. They are passed on unchanged to the
	 * screens opened from here.
	 */
	private String group_id;
	private String have_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_jifen_ready);
		context = this;
		mProgress = new MyProgressDialog(this);

		prepareView();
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
		// Sends the match id, its hole count and the group_id from the last load to the scoring
		// screen.
		compititionJifenReadyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, CompititionJifenActivity.class);
				intent.putExtra("match_id", bean.getId());
				intent.putExtra("holes", bean.getHoles()); 
				intent.putExtra("group_id", group_id); 
				startActivity(intent);
			}
		});
		compititionJifenReadyGroupDel1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tag holds the sign_id set by the 231 handler. Buttons stay GONE until a slot
				// is filled, so a visible button carries a tag.
				final String sign_id = arg0.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								delAction(sign_id);
							}
						});
			}
		});
		compititionJifenReadyGroupDel2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String sign_id = arg0.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								delAction(sign_id);
							}
						});
			}
		});
		compititionJifenReadyGroupDel3.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String sign_id = arg0.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								delAction(sign_id);
							}
						});
			}
		});
		compititionJifenReadyGroupDel4.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String sign_id = arg0.getTag().toString();
				CustomView.showDialogSelect("确定要删除吗？", context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								delAction(sign_id);
							}
						});
			}
		});
		
		// The bean must be read before requestData, because requestData and delAction both call
		// bean.getId().
		bean = (CompititionDetailBean) getIntent().getSerializableExtra("bean");
		
		requestData();
	}
	/**
	 * Removes one sign-up from the group through a GET request. On success mHandler reloads the
	 * slots.
	 */
	private void delAction(String sign_id){
		url = "m=sign&a=del";
		msgWhat = 234;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", bean.getId()));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("sign_id", sign_id));
		pairsList.add(new BasicNameValuePair("group_id", group_id));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	private void requestData() {
		// Resets every slot before loading, so only the slots the reply fills become visible
		// again. A removed player's slot therefore disappears.
		compititionJifenReadyGroupText1.setText("");
		compititionJifenReadyGroupText2.setText("");
		compititionJifenReadyGroupText3.setText("");
		compititionJifenReadyGroupText4.setText("");
		
		compititionJifenReadyGroupDel1.setVisibility(View.GONE);
		compititionJifenReadyGroupDel2.setVisibility(View.GONE);
		compititionJifenReadyGroupDel3.setVisibility(View.GONE);
		compititionJifenReadyGroupDel4.setVisibility(View.GONE);
		
		url = "m=sign&a=scoring";
		msgWhat = 231;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", bean.getId()));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case 234:
				BaseBean bean = (BaseBean) msg.obj;
				if (bean != null) {
					// isInteger is checked before Integer.valueOf, so a non-numeric code falls
					// through to the dialog instead of throwing.
					if(BaseUtils.isInteger(bean.code) && Integer.valueOf(bean.code) == 1){
						requestData();
					}else{
						CustomView.showDialog(bean.msg, context);	
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);	
				}
				break;
			case 231:
				CompititionJifenGroupBean jifenbean = (CompititionJifenGroupBean) msg.obj;
				if (jifenbean != null) {
					if(BaseUtils.isInteger(jifenbean.code) && Integer.valueOf(jifenbean.code) == 1){
						group_id = jifenbean.getGroup_id();
						have_num = jifenbean.getHave_num();
						// count follows i, so list entries map to slots 1 to 4 in order, and any
						// entry after the fourth is skipped. For example, a list of three fills
						// slots 1 to 3 and leaves the fourth delete button GONE.
						int count = 0;
						List<CompititionJifenGroupBean.CompititionJifenGroupUserItem> list = jifenbean.getList();
						for(int i=0;i<list.size();i++){
							CompititionJifenGroupBean.CompititionJifenGroupUserItem user = list.get(i);
							if(count == 0){
								compititionJifenReadyGroupText1.setText(user.getReal_name());
								compititionJifenReadyGroupDel1.setTag(user.getSign_id());
								compititionJifenReadyGroupDel1.setVisibility(View.VISIBLE);
							}else if(count == 1){
								compititionJifenReadyGroupText2.setText(user.getReal_name());
								compititionJifenReadyGroupDel2.setTag(user.getSign_id());
								compititionJifenReadyGroupDel2.setVisibility(View.VISIBLE);
							}else if(count == 2){
								compititionJifenReadyGroupText3.setText(user.getReal_name());
								compititionJifenReadyGroupDel3.setTag(user.getSign_id());
								compititionJifenReadyGroupDel3.setVisibility(View.VISIBLE);
							}else if(count == 3){
								compititionJifenReadyGroupText4.setText(user.getReal_name());
								compititionJifenReadyGroupDel4.setTag(user.getSign_id());
								compititionJifenReadyGroupDel4.setVisibility(View.VISIBLE);
							}
							count++;
						}
					}else{
						CustomView.showDialog(jifenbean.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			default:
				break;
			}
		};
	};
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK reloads the group from the server.
		if(resultCode == RESULT_OK){
			requestData();
		}
	}
	
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Only an integer have_num of 0 blocks adding, with a toast. A null or non-integer value
		// still opens the add screen.
		if(BaseUtils.isInteger(have_num) && Integer.parseInt(have_num) == 0){
			Toast.makeText(context, "每组球员最多为四个！", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			intent.setClass(context, CompitionJifenAddmemberActivity.class);
			intent.putExtra("bean", bean); 
			intent.putExtra("group_id", group_id);
			intent.putExtra("have_num", have_num);
			startActivityForResult(intent, 9);
		}
	}
	
	@Override
	public void handleNavTitle() {
		
	}
	
	@Override
	public BaseBean getBeanProperty(String json) {
		// The 231 reply is parsed as the group bean, and every other code, including 234, as a
		// plain BaseBean.
		BaseBean resultBean = null;
		switch (msgWhat) {
		case 231:
			resultBean = CompititionJifenGroupBean.parseCompititionJifenGroupBean(json);
			break;
		default:
			resultBean = BaseBean.parseBaseBean(json);
			break;
		}
		return resultBean;
	}
}
