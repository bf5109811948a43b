/*
 * Lets the user add one player to an appointment, either by typing a name and phone number or by
 * picking one from the phone's contacts, or hands off to AskJifenGroupActivity to choose from
 * friends. The appointment id and have_num arrive as intent extras in prepareView and are passed
 * on to the friend picker. submit checks both fields and then starts a BaseThread post to
 * add_sign. mHandler's case 323 reads the parsed BaseBean, and on code 1 it returns RESULT_OK and
 * closes. onActivityResult tells the two launched screens apart by result code, since both are
 * started with request code 9.
 */
package com.calnedor.mc_golf.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.common.ContactSelectActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskJifenAddmemberActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener{
	/**
	 * Request tag that submit sets to 323, the value mHandler's switch handles.
	 */
	private int msgWhat = 0;
	/**
	 * Relative request path, set to the add_sign query in submit.
	 */
	private String url = "";
	private Context context;
	private MyProgressDialog mProgress;
	/**
	 * Both come from the launching intent. id is sent with add_sign, and both are forwarded to the
	 * friend picker.
	 */
	private String id,have_num;
	private RelativeLayout compititionJifenAddmemberRL1,compititionJifenAddmemberRL2 ;
	private ImageView compititionJifenAddmemberIV1,compititionJifenAddmemberIV2,compititionMemberAddPhone1IV;
	private LinearLayout compititionJifenAddmemberLL;
	private EditText compititionMemberAddXingming1,compititionMemberAddPhone1 ;
	private Button compititionJifenAddmemberBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_jifen_addmember);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
		
	}
	
	/**
	 * Binds views and click handlers, then reads the extras. The extras are read last, but the
	 * handlers only use id and have_num when clicked, which is after this method returns.
	 */
	private void prepareView() {

		mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenAddmemberNavLayout);
		mNavLayout.setNavTitle("添加球友");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		compititionJifenAddmemberRL1 = (RelativeLayout) findViewById(R.id.compititionJifenAddmemberRL1);
		compititionJifenAddmemberRL2 = (RelativeLayout) findViewById(R.id.compititionJifenAddmemberRL2);
		compititionJifenAddmemberIV1 = (ImageView) findViewById(R.id.compititionJifenAddmemberIV1);
		compititionJifenAddmemberIV2 = (ImageView) findViewById(R.id.compititionJifenAddmemberIV2);
		compititionJifenAddmemberLL = (LinearLayout) findViewById(R.id.compititionJifenAddmemberLL);
		compititionMemberAddXingming1 = (EditText) findViewById(R.id.compititionMemberAddXingming1);
		compititionMemberAddPhone1 = (EditText) findViewById(R.id.compititionMemberAddPhone1);
		compititionMemberAddPhone1IV = (ImageView) findViewById(R.id.compititionMemberAddPhone1IV);
		compititionJifenAddmemberBtn = (Button) findViewById(R.id.compititionJifenAddmemberBtn);
		
		//打开手机通讯录
		compititionMemberAddPhone1IV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ContactSelectActivity.class);
				// Request code 9 is shared with the friend picker, so onActivityResult relies on
				// result code 999 to recognise a returned contact.
				startActivityForResult(intent, 9);
			}
		});
		
		compititionJifenAddmemberBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		compititionJifenAddmemberRL1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AskJifenGroupActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("have_num", have_num);
				// If the picker saves friends and returns RESULT_OK, this screen passes RESULT_OK
				// on to its own caller and finishes.
				startActivityForResult(intent, 9);
			}
		});
		compititionJifenAddmemberRL2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the manual-entry panel. GONE becomes visible with the down arrow, and
				// VISIBLE becomes GONE with the plain arrow. INVISIBLE matches neither branch and
				// is left alone.
				if(compititionJifenAddmemberLL.getVisibility()==View.GONE){
					Drawable draw1= getResources().getDrawable( R.drawable.arrow_down );
					compititionJifenAddmemberIV2.setImageDrawable(draw1);
					compititionJifenAddmemberLL.setVisibility(View.VISIBLE);
				}else if(compititionJifenAddmemberLL.getVisibility()==View.VISIBLE){
					Drawable draw1= getResources().getDrawable( R.drawable.arrow );
					compititionJifenAddmemberIV2.setImageDrawable(draw1);
					compititionJifenAddmemberLL.setVisibility(View.GONE);
				}
			}
		});
		id = getIntent().getExtras().getString("id");
		have_num = getIntent().getExtras().getString("have_num");
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 999 carries a picked contact's phone and username into the two fields. RESULT_OK
		// means the friend picker saved its selection, so this screen also closes with RESULT_OK.
		// Any other result, such as a cancel, changes nothing.
		if(resultCode==999){
			String phone = data.getStringExtra("phone");
			String username = data.getStringExtra("username");
			compititionMemberAddXingming1.setText(username);
			compititionMemberAddPhone1.setText(phone);
		}else if(resultCode==Activity.RESULT_OK){
			Intent it = new Intent();
			setResult(Activity.RESULT_OK, it);
			finish();
		}
	}
	private void submit(){
		// Both checks are exact empty-string matches, so input made only of spaces passes and is
		// sent as is.
		if(compititionMemberAddXingming1.getText().toString().equals("")){
			Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
		}else if(compititionMemberAddPhone1.getText().toString().equals("")){
			Toast.makeText(context, "电话不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			// Posts the appointment id, the current user's id from Constans, and the entered name
			// and phone.
			url = "m=appointment&a=add_sign";
			msgWhat = 323;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("id",id));
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("real_name", compititionMemberAddXingming1.getText().toString()));
			pairsList.add(new BasicNameValuePair("mobile_phone", compititionMemberAddPhone1.getText().toString()));
			
			BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat,true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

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
		return BaseBean.parseBaseBean(json);
	}
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed before the switch, so it closes whatever the
			// outcome. A null bean is shown as a network failure. Code 1 toasts the server message
			// and finishes with RESULT_OK, and any other code shows the message in a dialog.
			mProgress.dismiss();
			BaseBean itembean = null;
			switch (msg.what) {
			case 323:
				itembean = (BaseBean) msg.obj;
				if (itembean != null) {
					if(Integer.valueOf(itembean.code) == 1) { 
						Toast.makeText(context, itembean.msg, Toast.LENGTH_SHORT).show();
						Intent it = new Intent();
						setResult(Activity.RESULT_OK, it);
						finish();
					}else {
						CustomView.showDialog(itembean.msg, context); 
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};
}
