/*
 * Lets the user post an announcement for the team whose id arrives in the team_id intent extra.
 * The right navigation button checks that text was entered, then starts a BaseThread with code 617
 * and this activity as its parser. mHandler receives the result, showing a toast and closing the
 * screen on success or a dialog otherwise.
 */
package com.calnedor.mc_golf.sliding.right;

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

/** 发公告： */
public class TeamAnnounceActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	EditText leaveWordET;
	String team_id;
	private Context context;
	private MyProgressDialog mProgress;
	Button btn_save;
	/**
	 * Code of the last post; it stays 0 until the send button sends one.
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
		mNavLayout.setNavTitle("发公告");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);

		leaveWordET = (EditText) findViewById(R.id.leaveWordET);
		// Read once from the launching intent and sent with every post.
		team_id = getIntent().getStringExtra("team_id");
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Only an empty string is rejected; the text is not trimmed, so text of just spaces is
		// posted as typed.
		if (leaveWordET.getText() != null
				&& !leaveWordET.getText().toString().equals("")) {
			String url = "m=team&a=post_announce";
			msgWhat = 617;

			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("team_id", team_id));
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("contents", leaveWordET
					.getText().toString()));
			BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
					"post", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		} else {
			CustomView.showDialog("公告内容不能为空！", context);
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message before the code is checked.
			mProgress.dismiss();
			switch (msg.what) {
			case 617:
				BaseBean bean = (BaseBean) msg.obj;
				if (bean != null) {
					// Code 1 means the post was accepted, so the screen closes; any other code
					// keeps it open with the typed text so it can be sent again.
					if (Integer.valueOf(bean.code) == 1) {
						Toast.makeText(getApplicationContext(), bean.msg,
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};

	@Override
	public void handleNavTitle() {

	}

	@Override
	public BaseBean getBeanProperty(String response) {
		BaseBean bean = null;
		// Only code 617 is parsed; with any other code null is returned.
		switch (msgWhat) {
		case 617:
			bean = BaseBean.parseBaseBean(response);
			break;

		default:
			break;
		}

		return bean;
	}
}
