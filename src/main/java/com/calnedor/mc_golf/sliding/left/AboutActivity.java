/*
 * Shows one of three server texts, chosen by the "flag" intent extra: "2" gives the service
 * agreement, "3" the privacy terms, and any other value the about text. onCreate sets the title,
 * and prepareView sets up the navigation bar and starts the request. BaseThread calls
 * getBeanProperty to parse the reply into an AboutBean, and mHandler then shows its text or an
 * error dialog. The left nav button closes the screen.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AboutBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AboutActivity extends BaseActivity 
		implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener{

	private static int msgWhat;
	private static String url;
	private Context context;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	/**
	 * The launching intent must carry a "flag" extra, because onCreate replaces this default with
	 * it and calls equals on it.
	 */
	private String flag = "1";
	
	private TextView aboutContentTV;
	
	/**
	 * All three text requests share one handler branch: a null bean shows a network error, code 1
	 * shows the text, and any other code shows the server's msg.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgress.dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case Constans.aboutSystemMsgWhat:
			case Constans.serviceSystemMsgWhat:
			case Constans.secretSystemMsgWhat:
				AboutBean bean = (AboutBean)msg.obj;
				if(bean != null) {
					if(Integer.valueOf(bean.code) == 1) {
						aboutContentTV.setText(bean.getAbout());;
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		context = this;
		mProgress = new MyProgressDialog(this); 
		flag = getIntent().getStringExtra("flag");
		String title = "关于高球汇";
		// The checks are independent, so the last matching one sets the title, e.g. "3" gives the
		// privacy title.
		if(flag.equals("2")) {
			title = "服务协议";
		}
		if(flag.equals("3")) {
			title = "隐私协议";
		}
		prepareView(title);
	}

	private void prepareView(String title) {		
		mNavLayout = (NavigationLayout)findViewById(R.id.aboutNavLayout); 
		mNavLayout.setNavTitle(title);
		mNavLayout.hideNavBtn(false, true); //显示左导航栏按钮，隐藏右导航栏按钮
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		aboutContentTV = (TextView) findViewById(R.id.aboutContentTV);
		requestAbout();
	}
	
	/**
	 * The same flag picks both url and msgWhat, which must stay paired so getBeanProperty parses
	 * the reply, e.g. "3" gives m=system&a=secret with secretSystemMsgWhat.
	 */
	private void requestAbout() {
		url = "m=system&a=about";
		msgWhat = Constans.aboutSystemMsgWhat;
		if(flag.equals("2")) {
			url = "m=system&a=service";
			msgWhat = Constans.serviceSystemMsgWhat;
		}
		if(flag.equals("3")) {
			url = "m=system&a=secret";
			msgWhat = Constans.secretSystemMsgWhat;
		}
		
		// These endpoints take no query parameters, so the list stays empty.
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();		
				
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		//凡是包含该接口的Thread，都须调用此函数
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
	public BaseBean getBeanProperty(String data) {
		BaseBean bb = null;
		// The three text request ids all parse into AboutBean; any other id falls back to a plain
		// BaseBean.
		switch (msgWhat) {
		case Constans.aboutSystemMsgWhat: //关于
		case Constans.serviceSystemMsgWhat: //服务协议
		case Constans.secretSystemMsgWhat: //隐私政策
			bb = AboutBean.parseAboutBean(data);
			break;
		default:
			bb = BaseBean.parseBaseBean(data);
			break;
		}
		return bb;
	}
}
