/*
 * Hosts the main three-pane sliding screen and checks for an app update when it starts. onCreate
 * fills the SlidingMenu with left, right and center fragments, then starts a BaseThread version
 * request. The thread calls back getBeanProperty to parse the reply, and mHandler receives the
 * parsed bean on the main thread. When the reply carries code 1, a dialog offers to download the
 * APK through DownloadManager, and a broadcast receiver opens the installer once a download
 * completes. The back key is taken over so it goes to an open side pane first and otherwise asks
 * before exiting.
 */
package com.calnedor.mc_golf.sliding;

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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.MimeTypeMap;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.VersionBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.activities.sliding.CenterFragment;
import com.calnedor.mc_golf.activities.sliding.LeftFragment;
import com.calnedor.mc_golf.activities.sliding.RightFragment;
import com.calnedor.mc_golf.activities.sliding.left.MyInformationActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.customview.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SlidingActivity extends FragmentActivity implements BaseThread.ThreadBeanListener{

	/**
	 * Static and shared with getBeanProperty: requestCheckeVersion sets it before the thread
	 * starts, so the parser chosen for the reply matches the request that was sent.
	 */
	private static int msgWhat;
	private static String url;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	private String mCheckStatus;

	private SlidingMenu mSlidingMenu;
	private LeftFragment leftFragment;
	private RightFragment rightFragment;
	private CenterFragment centerFragment;
	
	/**
	 * Every message first dismisses the progress dialog that the request showed, whatever its what
	 * value.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgress.dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case Constans.checkVersionMsgWhat:
				final VersionBean bean = (VersionBean) msg.obj;
				if(bean != null) {
					// Only a code of 1 leads to the download prompt; a null bean or any other code
					// shows nothing.
					if(Integer.valueOf(bean.code) == 1) {
						CustomView.showDialogDownload(bean.getInfo(), SlidingActivity.this, 
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										downloadApk(bean.getDownload_url());
										dialog.dismiss();
									}
								});
					}
				}
				break;
			default:
				break;
			}
		}
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent may carry check_status; a value of "0" later triggers the prompt to
		// complete the profile.
		if(getIntent().hasExtra("check_status")) {
			mCheckStatus = getIntent().getStringExtra("check_status");
		}
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_sliding);

		// init must run before the request because it creates mProgress, which BaseThread receives
		// and the handler dismisses.
		init();
		requestCheckeVersion();
		
        // After the user confirms, MyInformationActivity opens with request code 0; without the
        // "0" status no prompt appears.
        if(mCheckStatus != null && mCheckStatus.equals("0")) {
        	CustomView.showDialogConfirm("请先完善个人资料!", this, 
				new DialogInterface.OnClickListener() {
		  			@Override
		  			public void onClick(DialogInterface dialog, int which) {
		  				dialog.dismiss();
		  				Intent intent = new Intent();
		  				intent.setClass(SlidingActivity.this, MyInformationActivity.class);	  					
		  				startActivityForResult(intent, 0);
		  			}
				}
			);
        }
	}

	private void init() {
		// Publishes this activity through a static field in Constans so that other classes can
		// reach it.
		Constans.slidingContext = this;
		// 配置SlidingMenu
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.sliding_left_frame, null));
		mSlidingMenu.setRightView(getLayoutInflater().inflate(
				R.layout.sliding_right_frame, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.sliding_center_frame, null));
		// 使用Fragment填充Activity
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		leftFragment = new LeftFragment();
		t.replace(R.id.sliding_left_frame, leftFragment);
		rightFragment = new RightFragment();
		t.replace(R.id.sliding_right_frame, rightFragment);
		centerFragment = new CenterFragment();
		t.replace(R.id.sliding_center_frame, centerFragment);
		t.commit();
		mProgress = new MyProgressDialog(this);
	}

	
	private void requestCheckeVersion() {
		url = "m=index&a=update";	
		msgWhat = Constans.checkVersionMsgWhat;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();		
		// The installed version code goes out as a string, e.g. version code 5 is sent as "5".
		pairsList.add(new BasicNameValuePair("version", ""+BaseUtils.getVersionCode(this)));	
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		//凡是包含该接口的Thread，都须调用此函数
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

    private void downloadApk(String url)   
    {
    	// Registered just before enqueueing so the completion broadcast is caught; the receiver
    	// does not compare download ids.
    	this.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    	
        Uri uri=Uri.parse(url);  
        DownloadManager downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);  
        DownloadManager.Request request = new DownloadManager.Request(uri);  
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);  
        request.setAllowedOverRoaming(false);  
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();  
        // The MIME type is looked up from the file extension in the URL.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));  
        request.setMimeType(mimeString);  
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDescription("正在下载更新文件");
        request.setTitle("高球汇");
        request.setVisibleInDownloadsUi(true);
        // 设置下载路径和文件名  
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "downloadtest.apk");  
        downloadManager.enqueue(request);
        
    }
    
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {  
  
        @Override  
        public void onReceive(Context context, Intent intent) {  

        	// The receiver unregisters itself first, so later completion broadcasts do not start
        	// the installer again.
        	SlidingActivity.this.unregisterReceiver(downloadCompleteReceiver);
        	installApk();
        }  
    };
    
	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example when no download started or it already finished.
			unregisterReceiver(downloadCompleteReceiver);
		} catch (IllegalArgumentException e) {
			// 未注册或已注销
		}
		super.onDestroy();
	}
    
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Rebuilds the same public Downloads path that downloadApk wrote to.
		String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/downloadtest.apk";
		i.setDataAndType(Uri.parse("file://" + filename),"application/vnd.android.package-archive");
		startActivity(i);
	}
	
	@Override
	public BaseBean getBeanProperty(String data) {
		BaseBean bb = null;
		// The parser is picked by the static msgWhat set by the last request, not by the content
		// of data.
		switch (msgWhat) {
		case Constans.checkVersionMsgWhat: //版本更新
			bb = VersionBean.parseVersionBean(data);
			break;
		default:
			bb = BaseBean.parseBaseBean(data);
			break;
		}	
		return bb;
	}
	
	public void showLeft() {
		mSlidingMenu.showLeftView();
	}

	public void showRight() {
		mSlidingMenu.showRightView();
	}
	
	//----------------客户端接管返回键----------------	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Back goes to whichever side pane the menu reports as clicked, and only when neither
			// side is flagged does it ask to exit; in every one of these cases the key is
			// consumed.
			if(mSlidingMenu.isHasClickLeft())
			{
				mSlidingMenu.showLeftView();
			}
			else if(mSlidingMenu.isHasClickRight())
			{
				mSlidingMenu.showRightView();
			}
			else
			{
				handleLogout();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void handleLogout() {
  		// Confirming finishes the activity and then ends the process with System.exit(0).
  		CustomView.showDialogSelect("嗨，确定要退出吗？", this, 
			new DialogInterface.OnClickListener()
  			{
  				@Override
  				public void onClick(DialogInterface dialog, int which) {
  					SlidingActivity.this.finish();
  					System.exit(0);
  				}
  			}
    	);
	}
}
