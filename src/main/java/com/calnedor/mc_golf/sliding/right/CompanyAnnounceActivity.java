/*
 * Screen for posting an announcement to the company whose id arrives as the "id" intent extra. The
 * right nav button checks that the text is not empty, then posts com_id, mid and contents to the
 * server. The reply is parsed by getBeanProperty as a BaseBean and handled by mHandler as message
 * 628, which shows the server's message or a network error.
 */
package com.calnedor.mc_golf.sliding.right;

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

public class CompanyAnnounceActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
	Button btn_save;
	EditText leaveWordET;
	private Context context;
	private MyProgressDialog mProgress;
	/**
	 * Message code for the post request; 0 until the first send sets it to 628.
	 */
	int msgWhat = 0;
	String id;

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
		leaveWordET = (EditText)findViewById(R.id.leaveWordET);
		// Read once here and reused for every post made from this screen.
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Only the empty string is rejected; text of spaces alone passes because it is not
		// trimmed, unlike the search field in CompanyAddActivity.
		if (leaveWordET.getText()==null || leaveWordET.getText().toString().equals("")) {
			CustomView.showDialog("公告内容不能为空！", context);
			return;
		}
		String url = "m=com&a=post_announce";
		msgWhat = 628;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("com_id", id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("contents", leaveWordET.getText()
				.toString()));

		// Uses "post" rather than the "get" used by the company search and follow requests.
		BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public BaseBean getBeanProperty(String jsonString) {
		return BaseBean.parseBaseBean(jsonString);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the dialog for any message before its code is checked.
			mProgress.dismiss();
			BaseBean bean;
			switch (msg.what) {
			case 628:
				bean = (BaseBean)msg.obj;
				if (bean != null) {
					// Both branches show bean.msg, so the user sees the server's own success or
					// error text.
					if (Integer.valueOf(bean.code) == 1) {
						CustomView.showDialog(bean.msg,context);
					} else {
						CustomView.showDialog(bean.msg,context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！",context);
				}
				break;
			}
		}
	};

}
