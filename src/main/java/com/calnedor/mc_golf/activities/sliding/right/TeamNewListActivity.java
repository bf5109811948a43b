/*
 * Lists the entries returned by the sign_list request for one team, whose id comes from the
 * launching intent, and lets each be acted on. requestData clears the list and then fetches it.
 * The reply is parsed into a TeamNewListBean, and its items are appended to sourceList, which the
 * TeamNewListAdapter displays. dealAction sends a signdo request for one member id and type; on
 * success a toast appears and the list is fetched again. Leaving by the back key or the left nav
 * button returns result 999 before finishing.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.TeamNewListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TeamNewListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener{
	
	private MyProgressDialog mProgress;
	private Context context;
	private TeamNewListAdapter adapter;
	private ListView listView;
	/**
	 * Read once in prepareView and sent with every request.
	 */
	String team_id;
	
	private List<TeamNewListBean.TeamNewItemBean> sourceList;
	private List<String> mImageList;
	
	private BaseThread baseThread;
	private static String url;
	private static int msgWhat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_new);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	private void prepareView(){
		mNavLayout = (NavigationLayout) findViewById(R.id.teamNewNavLayout);
		mNavLayout.setNavTitle("新队友验证");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		sourceList = new ArrayList<TeamNewListBean.TeamNewItemBean>();
		mImageList = new ArrayList<String>();
		
		listView = (ListView) findViewById(R.id.teamNewListView);
		
		adapter = new TeamNewListAdapter(context, sourceList,this);
		listView.setAdapter(adapter);
		team_id = getIntent().getStringExtra("team_id");
		requestData();
	}
	
	private void requestData(){
		// Cleared and redrawn first, so the old rows vanish while the reload is in flight; the
		// reply then appends rather than replaces.
		sourceList.clear();
		adapter.notifyDataSetChanged();
		url = "m=team&a=sign_list";
		msgWhat = Constans.teamNewListMsgWhat;
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();  
		paramList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paramList.add(new BasicNameValuePair("team_id", team_id));
		baseThread = new BaseThread(mHandler, mProgress,url,"get",paramList,msgWhat,true);  
		baseThread.setThreadBeanListener(beanListener(Constans.teamNewListMsgWhat));
		baseThread.start(); 
	}
	
	private void requestImagesData(){
		ImageThread imageThread = new ImageThread(mImageList, mHandler, 803);
		imageThread.start();
	}
	
	@Override
	public void handleLeftNavBtn() {
		Intent intent = new Intent();
		// Result 999 with an empty intent, the same as the back key below.
		setResult(999,intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press is handled (repeat count 0); held-down repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(999,intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message, including 803.
			if (mProgress != null) {
				mProgress.dismiss();
			}
			switch (msg.what) {
				case Constans.teamNewListMsgWhat:
					TeamNewListBean teamNewItemBean = (TeamNewListBean) msg.obj;
					if (teamNewItemBean != null) {
						if (Integer.valueOf(teamNewItemBean.code) == 1) {
							// Items go into sourceList, which the adapter holds, so one notify
							// refreshes the whole list.
							for (int i = 0; i < teamNewItemBean.getList().size(); i++) {
								TeamNewListBean.TeamNewItemBean itemBean = teamNewItemBean.getList().get(i);
								sourceList.add(itemBean);
							}
							adapter.notifyDataSetChanged();
						}
						else
						{
							// Notified even on failure, so the list cleared in requestData shows
							// as empty.
							adapter.notifyDataSetChanged();
							CustomView.showDialog(teamNewItemBean.msg, context);
						}
					}else{
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				case Constans.teamDealListMsgWhat:
					BaseBean baseBean = (BaseBean) msg.obj;
					if (baseBean != null) {
						if (Integer.valueOf(baseBean.code) == 1) {
							
							Toast.makeText(context, baseBean.msg, Toast.LENGTH_LONG).show();
							// On success the list is reloaded.
							requestData();
						}
						else {
							CustomView.showDialog(baseBean.msg, context);
						}
					}else{
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				case 803:
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};

	@Override
	public BaseBean getBeanProperty(String result) {
		// Parses by the static msgWhat, the code of the most recently started request.
		return parseBean(msgWhat, result);
	}

	private BaseBean parseBean(int what, String result) {
		// 622 parses a TeamNewListBean and 623 a plain BaseBean.
		switch (what) {
			case Constans.teamNewListMsgWhat:
				return TeamNewListBean.parseTeamNewListBean(result);
			case Constans.teamDealListMsgWhat:
				return BaseBean.parseBaseBean(result);
			default:
				break;
		}
		// Unknown codes fall back to a plain BaseBean.
		return BaseBean.parseBaseBean(result);
	}

	// Each request's reply is parsed by the code it was started with, not by the static msgWhat.
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String result) {
				return parseBean(what, result);
			}
		};
	}
	
	/**
	 * member_id names the entry to act on, and type is passed through unchanged as the signdo
	 * request's type.
	 */
	public void dealAction(String memid,String type)
	{
		url = "m=team&a=signdo";
		// Still updated, so getBeanProperty on this instance matches the latest request.
		msgWhat = Constans.teamDealListMsgWhat;
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paramList.add(new BasicNameValuePair("team_id", team_id));
		paramList.add(new BasicNameValuePair("member_id",memid));
		paramList.add(new BasicNameValuePair("type",type));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", paramList,msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(Constans.teamDealListMsgWhat));
		baseThread.start();
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public void handleRightNavBtn() {
	}

}
