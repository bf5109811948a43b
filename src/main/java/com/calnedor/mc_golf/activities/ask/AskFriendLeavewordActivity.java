/*
 * Lets the user write a message for an appointment and posts it to the server. The appointment id
 * comes from the "id" intent extra in prepareView. The right navigation button validates the text,
 * tags the request with msgWhat and starts a BaseThread. The Handler then reads the BaseBean
 * result, closing the screen on code 1 or showing the server's message otherwise.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskFriendLeavewordActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	Button btn_save;
	
	private Context context;
	private MyProgressDialog mProgress;
	
	String appointment_id;
	
	/**
	 * Tag of the request in flight. getBeanProperty only parses when it equals the save tag, so it
	 * must be set before the thread starts.
	 */
	int msgWhat = 0;
	
	EditText leaveWordET;
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for any incoming message, before the result is
			// inspected.
			mProgress.dismiss();
			switch (msg.what) {
			
			case Constans.askFriendLeavewordSaveMsgWhat:
				BaseBean bb = (BaseBean)msg.obj;
				if(bb!=null){
					// A code of 1 means the message was posted. Any other code shows bb.msg, and a
					// null bean shows the network error message.
					if(Integer.valueOf(bb.code) == 1){
						//成功,跳转
						Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						CustomView.showDialog(bb.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveword);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}
	
	/**
	 * 准备视图
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.leavewordNavLayout);
		
		mNavLayout.setNavTitle("写留言");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);
		
		leaveWordET = (EditText) findViewById(R.id.leaveWordET);
		
		appointment_id = getIntent().getStringExtra("id");
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public void handleRightNavBtn() {
		// Empty text is rejected with a dialog and no request is sent; whitespace-only text passes
		// this check.
		if(leaveWordET.getText() != null && !leaveWordET.getText().toString().equals("")){
			msgWhat = Constans.askFriendLeavewordSaveMsgWhat;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appointment_id", appointment_id));
			params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			params.add(new BasicNameValuePair("contents", leaveWordET.getText().toString()));
			BaseThread jst = new BaseThread(mHandler,mProgress,"m=appointment&a=message","post",params,msgWhat,true);
			jst.setThreadBeanListener(this);
			jst.start();
		} else {
			CustomView.showDialog("留言不能为空！", context);
		}
	}

	@Override
	public BaseBean getBeanProperty(String data) {
		// Returns null for any other tag, which is the case the handler's network-failure branch
		// handles.
		if(msgWhat != Constans.askFriendLeavewordSaveMsgWhat){
			return null;
		}
		return BaseBean.parseBaseBean(data);
	}
}
