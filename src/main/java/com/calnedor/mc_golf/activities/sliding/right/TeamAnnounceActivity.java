/*
 * Posts a team announcement. The team id comes from the team_id intent extra. The right nav button
 * sends it, together with the member id and the typed text, as a post request. mHandler then
 * either shows a toast and closes the screen on code 1, or shows the server or network message in
 * a dialog.
 */
package com.calnedor.mc_golf.activities.sliding.right;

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

import org.apache.http.message.BasicNameValuePair;

public class TeamAnnounceActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener {

	
	/**
	 * Stays 0 until the first send; getBeanProperty parses only when it equals
	 * teamAnnounceSaveMsgWhat.
	 */
	int msgWhat = 0;

	// 显示等待进度条
	private MyProgressDialog mProgress;
	// 上下文
	private Context context;
	// 球队id
	String team_id;

	Button btn_save;
	EditText leaveWordET;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message the handler receives.
			mProgress.dismiss();
			BaseBean baseBean;
			switch (msg.what) {
			case Constans.teamAnnounceSaveMsgWhat:
				baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					if (Integer.valueOf(baseBean.code) == 1) {

						// 成功
						Toast.makeText(getApplicationContext(), baseBean.msg,
								Toast.LENGTH_SHORT).show();
						// The screen finishes only on success, so a failed send keeps the typed
						// text for another try.
						finish();
					} else {
						CustomView.showDialog(baseBean.msg, context);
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
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		setContentView(R.layout.activity_leaveword);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	/**
	 * 初始化所有布局
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.leavewordNavLayout);
		mNavLayout.setNavTitle("发公告");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);
		leaveWordET = (EditText) findViewById(R.id.leaveWordET);

		// Read once when the screen is built and reused for every send.
		team_id = getIntent().getStringExtra("team_id");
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
		BaseThread baseThread;
		// Only an exactly empty string is rejected; text made only of spaces passes and is sent.
		if (leaveWordET.getText() != null
				&& !leaveWordET.getText().toString().equals("")) {
			msgWhat = Constans.teamAnnounceSaveMsgWhat;
			List params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("team_id", team_id));
			params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			params.add(new BasicNameValuePair("contents", leaveWordET.getText()
					.toString()));

			baseThread = new BaseThread(mHandler, mProgress,
					"m=team&a=post_announce", "post", params, msgWhat, true);
			// The activity parses replies itself; because msgWhat was set just above,
			// getBeanProperty picks BaseBean.
			baseThread.setThreadBeanListener(this);
			baseThread.start();

		} else {
			CustomView.showDialog("公告内容不能为空！", context);
		}
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		if(msgWhat==Constans.teamAnnounceSaveMsgWhat){
			return BaseBean.parseBaseBean(json);
		}
		else{
			// Any other code yields no bean.
			return  null;
		}
	}
}
