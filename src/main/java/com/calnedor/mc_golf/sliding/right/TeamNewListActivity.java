/*
 * Lists pending join requests for the team id passed in the intent. The list is fetched from
 * sign_list, and the activity is handed to TeamNewListAdapter, through which dealAction can accept
 * or reject a member via signdo; a successful signdo reloads the list. Each BaseThread gets a
 * listener bound to its own request code, which picks the bean type for the reply. Leaving by the
 * nav back button or the back key returns result 999.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.TeamNewListBean;
import com.calnedor.mc_golf.bean.TeamNewListBean.TeamNewItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.NavigationLayout.NavButtonClickListener;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TeamNewListActivity extends BaseActivity implements NavButtonClickListener,ThreadBeanListener{
	private ListView listView;
	private TeamNewListAdapter adapter;
	private List<TeamNewItemBean> sourceList;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	private Context context;
	private List<String> mImageList;
	
	/**
	 * Shared by every instance of this class. Each request's thread parses its reply by the code it
	 * was started with (beanListener), not by this field.
	 */
	private static int msgWhat;//记录当前是哪个响应出现
	private static String url;
	/**
	 * Read from the "team_id" extra and sent unchanged in every request; it may be null if the
	 * caller omits it.
	 */
	String team_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_new);
		context = this;
		mProgress = new MyProgressDialog(TeamNewListActivity.this);
		prepareView();
	}
	/*
	 * 初始化数据
	 */
	private void prepareView(){
		mNavLayout = (NavigationLayout)findViewById(R.id.teamNewNavLayout);
		mNavLayout.setNavTitle("新队友验证");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		sourceList = new ArrayList<TeamNewItemBean>();
		mImageList = new ArrayList<String>();
		listView = (ListView)findViewById(R.id.teamNewListView);
		// The activity itself is passed, giving rows a path to the public dealAction.
		adapter = new TeamNewListAdapter(context, sourceList, this);
		listView.setAdapter(adapter);
		team_id = this.getIntent().getStringExtra("team_id");
		requestData(); //请求数据
	}
	/*
	 * 请求数据
	 */
	private void requestData(){
		// The list is emptied and redrawn before the request, so a reload after signdo shows an
		// empty list until the reply adds rows.
		sourceList.clear();
		adapter.notifyDataSetChanged();
		url = "m=team&a=sign_list";
		msgWhat = CMD_SIGNLIST;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("team_id", team_id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat,true);
		// If dealAction starts signdo while this request is still running, msgWhat becomes 623,
		// yet this reply is still parsed as a TeamNewListBean because the listener holds 622.
		baseThread.setThreadBeanListener(beanListener(CMD_SIGNLIST));
		baseThread.start();
	}
	//加载图片
	private void requestImagesData(){
		// Its completion arrives on mHandler as REQUEST_IMAGE_SUCCESS, which only redraws the
		// list.
		ImageThread imageThread = new ImageThread(mImageList, mHandler, REQUEST_IMAGE_SUCCESS);
		imageThread.start();
	}
	@Override
	public void handleLeftNavBtn() {
		// Same result as the back key in onKeyDown, so the caller sees 999 either way.
		Intent data = new Intent();
		setResult(999,data);
		finish();
	}

	@Override
	public void handleRightNavBtn() {	
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public BaseBean getBeanProperty(String result) {
		return parseBean(msgWhat, result);
	}

	/**
	 * 622 maps to TeamNewListBean; every other code, including 623, maps to a plain BaseBean.
	 */
	private BaseBean parseBean(int what, String result) {
		BaseBean baseBean = null;
		switch (what) {
		case CMD_SIGNLIST:
			baseBean = TeamNewListBean.parseTeamNewListBean(result);
			break;
		default:
			baseBean = BaseBean.parseBaseBean(result);
			break;
		}
		return baseBean;
	}

	private ThreadBeanListener beanListener(final int what) {
		return new ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String result) {
				return parseBean(what, result);
			}
		};
	}
	
	//当返回键被按下时触发
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; auto-repeat events go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent data = new Intent();
			setResult(999,data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	final int CMD_SIGNLIST = 622;
	final int CMD_SIGNDO = 623;
	final int REQUEST_IMAGE_SUCCESS = 803; //请求图片成功。
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(mProgress != null){
				mProgress.dismiss();
			}
			switch (msg.what) {
			case CMD_SIGNLIST: //待验证队友列表
				TeamNewListBean teamNewListBean = (TeamNewListBean) msg.obj;
				if(teamNewListBean!=null){
					if(Integer.valueOf(teamNewListBean.code)==1){
						// Rows are appended; requestData cleared the list beforehand, so a reload
						// does not duplicate them. A null list in the bean would throw here.
						for(int i=0;i<teamNewListBean.getList().size();i++){
							TeamNewItemBean shopNewListItemBean = teamNewListBean.getList().get(i);
							sourceList.add(shopNewListItemBean);
						}
						//加载完数据后，列表更新
						adapter.notifyDataSetChanged();
					}else{
						// The list is redrawn even on failure, so the clear done by requestData
						// shows.
						adapter.notifyDataSetChanged();
						CustomView.showDialog(teamNewListBean.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case REQUEST_IMAGE_SUCCESS://图片请求返回了。
				adapter.notifyDataSetChanged();
				break;
			case CMD_SIGNDO:
				BaseBean setResultData = (BaseBean) msg.obj;
				if(setResultData!=null){
					if(Integer.valueOf(setResultData.code)==1){
						Toast.makeText(context, setResultData.msg, Toast.LENGTH_LONG).show();
						// On success the whole list is fetched again, so the handled request drops
						// out if the server no longer returns it.
						requestData(); //请求数据 
					}else{
						CustomView.showDialog(setResultData.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};

	//处理验证列表的点击事件
	public void dealAction(String member_id,String type){
		url = "m=team&a=signdo";
		msgWhat = CMD_SIGNDO;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("team_id", team_id));
		pairsList.add(new BasicNameValuePair("member_id", member_id));
		pairsList.add(new BasicNameValuePair("type", type));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat,true);
		baseThread.setThreadBeanListener(beanListener(CMD_SIGNDO));
		baseThread.start();
	} 
}
