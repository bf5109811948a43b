/*
 * Lists settings rows: a version check, three rows that open AboutActivity differing only in a
 * "flag" extra, and a row that opens YijianActivity. The version check sends the app's version
 * code in a GET "m=index&a=update" request through BaseThread; getBeanProperty parses the reply as
 * a VersionBean, and mHandler offers a download dialog when the code is 1. Accepting queues a
 * DownloadManager job to a fixed public download path. The completion receiver, registered in
 * onCreate and unregistered in onDestroy, then opens the package installer on that same file.
 */
package com.calnedor.mc_golf.sliding.left;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AboutBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.VersionBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*系统设置界面*/
public class SettingActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener {

	private Context context;
	private BaseThread baseThread;

	private LinearLayout checkVersionLL, aboutLL, serviceLL, privateLL,
			yijianLL;

	private MyProgressDialog mProgress;
	/**
	 * Static, so shared by every instance; requestCheckeVersion sets both before the thread
	 * starts, and getBeanProperty reads msgWhat to choose the parser.
	 */
	private static String url;
	private static int msgWhat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
		// Registered once per creation and must stay paired with the unregisterReceiver call in
		// onDestroy.
		registerReceiver(downloadCompleteReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mProgress.dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 1 means an update is offered; the bean is final so the dialog listener can read
			// its download URL later, when the user taps.
			case Constans.checkVersionMsgWhat:
				final VersionBean bean = (VersionBean) msg.obj;
				if (bean != null) {
					// A non-numeric code throws NumberFormatException; any value other than 1
					// shows the server's msg.
					int state = Integer.valueOf(bean.code);
					if (state == 1) {
						CustomView.showDialogDownload(bean.getInfo() ,SettingActivity.this,new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								downloadApk(bean.getDownload_url());
								dialog.dismiss();
							}
						});
					} else {
						CustomView.showDialog(bean.msg, context);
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
		mNavLayout = (NavigationLayout) findViewById(R.id.settingNavLayout);
		mNavLayout.setNavTitle("系统设置");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		checkVersionLL = (LinearLayout) findViewById(R.id.checkVersionLL);
		aboutLL = (LinearLayout) findViewById(R.id.aboutLL);
		serviceLL = (LinearLayout) findViewById(R.id.serviceLL);
		privateLL = (LinearLayout) findViewById(R.id.privateLL);
		yijianLL = (LinearLayout) findViewById(R.id.yijianLL);

		checkVersionLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestCheckeVersion();
			}
		});
		// The about, service and private rows all start AboutActivity and differ only in the flag
		// extra: 1, 2 and 3.
		aboutLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flag", "1");
				intent.setClass(context, AboutActivity.class);
				startActivity(intent);
			}
		});
		serviceLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flag", "2");
				intent.setClass(context, AboutActivity.class);
				startActivity(intent);
			}
		});
		privateLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flag", "3");
				intent.setClass(context, AboutActivity.class);
				startActivity(intent);
			}
		});
		yijianLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, YijianActivity.class);
				startActivity(intent);
			}
		});
	}

	// 检测新版本
	private void requestCheckeVersion() {
		url = "m=index&a=update";
		msgWhat = Constans.checkVersionMsgWhat;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		// The integer version code is turned into a decimal string by appending an empty string.
		pairsList.add(new BasicNameValuePair("version", BaseUtils
				.getVersionCode(context) + ""));
		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", pairsList, msgWhat, true);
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
		BaseBean bean;
		// The parser is chosen from the static msgWhat, not from the content; unknown codes get a
		// generic BaseBean.
		switch (msgWhat) {
		case Constans.checkVersionMsgWhat:
			bean = VersionBean.parseVersionBean(content);
			break;
		case 703:
			bean = AboutBean.parseAboutBean(content);
			break;
		default:
			bean = BaseBean.parseBaseBean(content);
			break;
		}
		return bean;
	}

	/**
	 * Calls installApk on every completion broadcast received while registered, without reading
	 * the download id from the intent; installApk checks only that the target file exists.
	 */
	private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			installApk();
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate before the activity is torn down.
		unregisterReceiver(downloadCompleteReceiver);
		super.onDestroy();
	}

	private void downloadApk(String downloadApkUrl) {
		Uri resource = Uri.parse(downloadApkUrl);
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(resource);
		// Both Wi-Fi and mobile data are allowed by OR-ing the flags, while roaming is excluded on
		// the next line.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);

		request.setAllowedOverRoaming(false);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type is looked up from the URL's extension; for a URL ending in .apk this is
		// the package-archive type, and an unknown extension gives null.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(downloadApkUrl));
		request.setMimeType(mimeString);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDescription("正在下载更新文件");
		request.setTitle("高球汇");
		request.setVisibleInDownloadsUi(true);
		// The directory and file name here must match the delete below and the path built in
		// installApk, or the installer opens a different file.
		request.setDestinationInExternalPublicDir("/download",
				"downloadtest.apk");
		// 先删除旧文件，否则新文件会另存为别的名字，安装的仍是旧文件
		new File(Environment.getExternalStoragePublicDirectory("/download"), "downloadtest.apk").delete();
		downloadManager.enqueue(request);
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Rebuilds the same path that downloadApk used as the download destination.
		String fileUrl = Environment.getExternalStoragePublicDirectory("/download") + "/downloadtest.apk";
		// If the download is missing, a dialog asks the user to download again and no intent is
		// started.
		if (!new File(fileUrl).exists()) {
			CustomView.showDialog("更新文件无效，请重新下载！", this);
			return;
		}
		i.setDataAndType(Uri.parse("file://" + fileUrl),
				"application/vnd.android.package-archive");
		startActivity(i);
	}
}
