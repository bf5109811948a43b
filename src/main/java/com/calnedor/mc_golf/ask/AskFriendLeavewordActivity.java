/*
 * Lets the user write a message for an appointment whose id comes from the intent extra "id". The
 * right navigation button posts the text, the user id and the appointment id through a BaseThread.
 * BaseThread calls getBeanProperty to parse the JSON reply and delivers the result to mHandler
 * under what 310. The handler closes the progress dialog, then either toasts and closes the screen
 * on code 1, shows the server's message, or shows a network error when no bean came back.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 写留言界面
 *
 */
public class AskFriendLeavewordActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener{
	private Context context;
	private MyProgressDialog mProgress;
	String appointment_id;
	EditText leaveWordET;
	Button btn_save;
	
	/**
	 * Set before the thread starts so getBeanProperty, which receives only the JSON, knows which
	 * parser to use.
	 */
	int msgWhat = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveword);
		context = this;		
		
		mProgress = new MyProgressDialog(this);
		prepareView();		
	}
	
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.leavewordNavLayout);
		mNavLayout.setNavTitle("写留言");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);
		leaveWordET = (EditText) findViewById(R.id.leaveWordET);
		appointment_id = this.getIntent().getStringExtra("id");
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
		// Empty text sends nothing and only shows a dialog.
		if (leaveWordET.getText()!=null && !leaveWordET.getText().toString().equals("")) {
			String url = "m=appointment&a=message";
			msgWhat = 310;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("appointment_id", appointment_id));
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("contents", leaveWordET.getText().toString()));
			BaseThread baseThread = new BaseThread(mHandler, mProgress, url,"post", pairsList, msgWhat,true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}else {
			CustomView.showDialog("留言不能为空！", context);
		}
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so replies from the
	 * worker thread are handled there and can touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 让加载框消除
			mProgress.dismiss();
			switch (msg.what) {
			case 310:
				BaseBean bean = (BaseBean) msg.obj;
				// A null bean means the request or parsing produced nothing, which is reported as
				// a network failure.
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						//success
						Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						//fail
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					// 网络连接失败
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean result = null;
		// Only request code 310 is parsed; any other value returns null, which the handler reports
		// as a network failure.
		switch (msgWhat) {
		case 310:
			result = BaseBean.parseBaseBean(json);
			break;
		default:
			break;
		}
		return result;
	}
}
