/*
 * Lets a signed-in member change the password: the save button checks that both fields are
 * non-empty, then POSTs mid, old_pwd and new_pwd to "m=account&a=password" through BaseThread with
 * code 701. getBeanProperty parses every reply as a plain BaseBean. mHandler closes the progress
 * dialog and shows the server's msg whatever the code, or a network error text when the bean is
 * null.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

/* 修改密码界面 */
public class UpdatePasswordActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener {

	private Context context;
	private BaseThread baseThread;

	private EditText updatePasswordOldET, updatePasswordNewET;
	private Button updatePasswordSave;

	private MyProgressDialog mProgress;
	/**
	 * Static, so shared by every instance of this class; requestSubmit sets both just before
	 * starting the thread.
	 */
	private static String url;
	private static int msgWhat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mProgress.dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case 701:
				BaseBean updateBean = (BaseBean) msg.obj;
				if (updateBean != null) {
					// A non-numeric code throws NumberFormatException; both branches show the
					// server's msg, so success and failure differ only in that text.
					int state = Integer.valueOf(updateBean.code);
					if (state == 1) {
						CustomView.showDialog(updateBean.msg, context);
					} else {
						CustomView.showDialog(updateBean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			default:
				break;}
		}
	};

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.updatePasswordNavLayout);
		mNavLayout.setNavTitle("修改密码");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		updatePasswordOldET = (EditText) findViewById(R.id.updatePasswordOldET);
		updatePasswordNewET = (EditText) findViewById(R.id.updatePasswordNewET);
		updatePasswordSave = (Button) findViewById(R.id.updatePasswordSave);

		updatePasswordSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestSubmit();
			}
		});
	}

	private void requestSubmit() {
		String old = updatePasswordOldET.getText().toString();
		String newpwd = updatePasswordNewET.getText().toString();
		// Only an empty string is rejected, so whitespace-only input is sent; the old password is
		// checked first, so one dialog appears at a time.
		if (old == null || old.equals("")) {
			CustomView.showDialog("旧密码不能为空！", context);
			return;
		}
		if (newpwd == null || newpwd.equals("")) {
			CustomView.showDialog("新密码不能为空！", context);
			return;
		}

		url = "m=account&a=password";
		msgWhat = 701;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("old_pwd", old));
		pairsList.add(new BasicNameValuePair("new_pwd", newpwd));
		baseThread = new BaseThread(mHandler, mProgress, url,
				"post", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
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
	public BaseBean getBeanProperty(String content) {
		// Ignores msgWhat and always parses a generic BaseBean, which matches the single 701
		// request this screen sends.
		return BaseBean.parseBaseBean(content);
	}

}
