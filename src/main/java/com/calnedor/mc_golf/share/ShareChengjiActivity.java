/*
 * Screen for posting a score share: the user picks a gallery photo or takes one, both through
 * PhotoUtils, and sendRequst uploads that file with the current user's id and a fixed caption on
 * an UploadThread. The thread parses the reply through getBeanProperty, which chooses its parser
 * from msgWhat, and delivers the result to mHandler. On code 402 a successful reply closes the
 * screen with result code 999, while a failed one shows the server message or a network error.
 */
package com.calnedor.mc_golf.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareChengjiActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		UploadThread.ImageThreadBeanListener {
	private Context context;
	private MyProgressDialog mProgress;
	private PhotoUtils phonoUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_chengji);
		this.context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
		// Created after prepareView, which is fine because the click listeners only touch
		// phonoUtils when tapped.
		phonoUtils = new PhotoUtils(this, null);
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.shareChengjiNavLayout);
		mNavLayout.setNavTitle("发成绩");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);

		RelativeLayout shareChengjiRL2 = (RelativeLayout) findViewById(R.id.shareChengjiRL2);
		shareChengjiRL2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phonoUtils.doPickPhotoFromGallery();
			}
		});

		RelativeLayout shareChengjiRL3 = (RelativeLayout) findViewById(R.id.shareChengjiRL3);
		shareChengjiRL3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phonoUtils.doTakePhoto(false);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards gallery and camera results to PhotoUtils; sendRequst later reads the photo path
		// back from it with getPHOTO.
		phonoUtils.onActivityResult(requestCode, resultCode, data);
	}

	// 发送数据
	int msgWhat = 0;

	public void sendRequst() {
		String url = "m=bbs&a=send";
		// Set before the thread starts because getBeanProperty, called for the reply, picks its
		// parser from this field.
		msgWhat = 402;
		Map<String, File> files = new HashMap<String, File>();
		// The photo path is read at send time and uploaded under the form key pic, so a photo has
		// to be chosen or taken first.
		files.put("pic", new File(phonoUtils.getPHOTO()));
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", Constans.getUId(context));
		map.put("contents", "分享了一组成绩");
		UploadThread uploadThread = new UploadThread(mHandler, mProgress, url,
				map, files, msgWhat);
		uploadThread.setThreadBeanListener(this);
		uploadThread.start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message before its what code is checked.
			mProgress.dismiss();
			switch (msg.what) {
			// 发成绩结果
			case 402:
				BaseBean bean = (BaseBean) msg.obj;
				if (bean != null) {
					// The server signals success with a code of 1.
					if (Integer.valueOf(bean.code) == 1) {
						Intent data = new Intent();
						// Result code 999 is what ShareFM's onActivityResult treats as a
						// successful post, making it reload its feed from page 1.
						setResult(999, data);
						finish();
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					// A null bean means the request or parsing produced nothing and is reported as
					// a network failure.
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			default:
				break;
			}
		};
	};

	// 返回按钮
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
		BaseBean bean = null;
		// Only reply code 402 is parsed; any other msgWhat returns null.
		switch (msgWhat) {
		case 402:
			bean = BaseBean.parseBaseBean(json);
			break;
		default:
			break;
		}
		return bean;
	}

}
