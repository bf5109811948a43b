/*
 * Lets the user post a message to the match whose id arrives in the launching intent's "id" extra.
 * Tapping the right navigation button sends match_id, the user id from Constans and the typed text
 * as a "post" request on a BaseThread. That thread is handed mHandler, the progress dialog and
 * msgWhat. This activity is registered as the thread's bean listener, so getBeanProperty turns the
 * response text into a BaseBean according to msgWhat. mHandler then reports the outcome and closes
 * the screen on success.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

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

public class CompitionLeavewordActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private Context context;
	private MyProgressDialog mProgress;
	Button btn_save;
	EditText leaveWordET;
	String match_id;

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
		// Read once here; if the extra is absent, match_id stays null and is still added to the
		// request as null.
		match_id = this.getIntent().getStringExtra("id");
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Only empty text is refused; text made only of whitespace passes this check and is sent
		// as is.
		if (leaveWordET.getText() != null
				&& !leaveWordET.getText().toString().equals("")) {
			String url = "m=match&a=message";
			// Set before the thread starts so that getBeanProperty, which switches on this shared
			// field, picks the matching parser.
			msgWhat = RESULE_GET_LEAVE_WORD_MSG;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("match_id", match_id));
			pairsList.add(new BasicNameValuePair("mid", Constans
					.getUId(context)));
			pairsList.add(new BasicNameValuePair("contents", leaveWordET
					.getText().toString()));
			BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
					"post", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();

		} else {
			CustomView.showDialog("留言不能为空！", context);
		}

	}

	@Override
	public void handleNavTitle() {

	}

	/**
	 * Must stay final with a constant initializer so it can serve as a case label in both
	 * switches.
	 */
	private final int RESULE_GET_LEAVE_WORD_MSG = 214;
	int msgWhat = 0;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, before the switch, so the dialog closes whatever the
			// outcome.
			mProgress.dismiss();
			switch (msg.what) {
			case RESULE_GET_LEAVE_WORD_MSG:

				BaseBean bean = (BaseBean) msg.obj;
				// A null bean is reported as a network problem; a code of 1 counts as success, and
				// any other code shows the server's msg.
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						CustomView.showDialog("发布成功！", context);
						finish();
					} else {
						CustomView.showDialog(bean.msg, context);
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
	public BaseBean getBeanProperty(String strResult) {
		BaseBean bean = null;
		// Any msgWhat other than the message request returns a null bean.
		switch (msgWhat) {
		case RESULE_GET_LEAVE_WORD_MSG:
			bean = BaseBean.parseBaseBean(strResult);
			break;

		default:
			break;
		}
		return bean;
	}
}
