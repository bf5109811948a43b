/*
 * Shows incoming friend requests and lets the user accept or reject them. prepareView binds an
 * adapter over sourceList and calls requestData, which empties the list and starts a BaseThread
 * GET; each reply comes back to mHandler under its message code. On success, the items are
 * appended and their avatar URLs are queued for an ImageThread, which posts 803 so the list
 * redraws. The adapter calls dealAction with a request id and a status; a successful reply shows a
 * toast and reloads the whole list. url and msgWhat are static and are overwritten by each
 * request.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendNewListBean;
import com.calnedor.mc_golf.bean.FriendNewListBean.FriendNewItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新的朋友
 */
public class FriendNewListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener{

	private ListView listView;
	private FriendNewListAdapter adapter;
	private List<FriendNewItemBean> sourceList;
	private List<String> mImageList;
	private Context context;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	/**
	 * Static, so it is shared by every instance and holds only the endpoint of the last request
	 * started.
	 */
	private static String url;
	/**
	 * Read by getBeanProperty to pick a parser; each thread also gets its own listener fixed to
	 * its code.
	 */
	private static int msgWhat;
	private EditText mSearchET;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_new);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}
	
	private void prepareView(){
		//初始化导航
		mNavLayout = (NavigationLayout) findViewById(R.id.friendNewNavLayout);
		mNavLayout.setNavTitle("新的朋友");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		sourceList = new ArrayList<FriendNewListBean.FriendNewItemBean>();
		mImageList = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.friendNewListView);
		adapter = new FriendNewListAdapter(context,sourceList,this);
		listView.setAdapter(adapter);
		requestData();
	}
	
	private void requestData(){
		// Emptying and redrawing before the request clears the visible rows, so the reply's
		// appended items do not duplicate the previous load.
		sourceList.clear();
		adapter.notifyDataSetChanged();
		url = "m=friend&a=sign_list";
		msgWhat = Constans.friendNewListMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(Constans.friendNewListMsgWhat));
		baseThread.start();
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, including the 803 posted by the image thread.
			if(mProgress!=null){
				mProgress.dismiss();
			}
			switch (msg.what) {
			case Constans.friendNewListMsgWhat:
				FriendNewListBean bean = (FriendNewListBean) msg.obj;
				if(bean!=null){
					// The code string is parsed as an integer, and 1 means success; a non-numeric
					// code makes Integer.valueOf throw NumberFormatException.
					if(Integer.valueOf(bean.code)==1){
						// Rebuilt on each load in the same order as the appended items.
						mImageList.clear();
						for (int i = 0; i < bean.getList().size(); i++) {
							FriendNewItemBean item = bean.getList().get(i);
							mImageList.add(item.getFace());
							sourceList.add(item);
						}
						adapter.notifyDataSetChanged();
						requestImagesData();
					}else{
						// On any other code, the list stays empty because requestData already
						// cleared it.
						adapter.notifyDataSetChanged();
					}
				}else{
					CustomView.showDialog("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01", context);
				}
				break;
			case Constans.friendDealListMsgWhat:
				BaseBean bean1 = (BaseBean) msg.obj;
				if(bean1!=null){
					if(Integer.valueOf(bean1.code)==1){
						Toast.makeText(context, bean1.msg, Toast.LENGTH_LONG).show();
						// Reloads so that the handled row shows its new status.
						requestData();
					}else{
						CustomView.showDialog(bean1.msg, context);
					}
				}else{
					CustomView.showDialog("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01", context);
				}
				break;
			// Posted by the ImageThread started in requestImagesData; redrawing makes getView ask
			// ImageLoader for the avatars again.
			case 803:
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	private void requestImagesData(){
		// Passes the live URL list and 803 as the message code the thread posts back.
		ImageThread imageThread = new ImageThread(mImageList, mHandler, 803);
		imageThread.start();
	}


	@Override
	public void handleNavTitle() {

	}

	@Override
	public void handleLeftNavBtn() {
		Intent intent = new Intent();
		// Result code 999 is returned to the caller both here and on the back key.
		setResult(999, intent);
		finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled, so holding the key does not
		// finish twice; returning true consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(999, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// Uses the static msgWhat, so it parses according to whichever request was started last.
		return parseBean(msgWhat, json);
	}

	/**
	 * The friend-list code gets its own parser; every other code, including friendDealListMsgWhat,
	 * is parsed as a plain BaseBean.
	 */
	private BaseBean parseBean(int what, String json) {
		BaseBean baseBean = null;
		switch (what) {
		case Constans.friendNewListMsgWhat:
			baseBean = FriendNewListBean.parseFriendNewListBean(json);
			break;
		default:
			baseBean = BaseBean.parseBaseBean(json);
			break;
		}
		return baseBean;
	}

	/**
	 * Binds the code when the thread is created, so parsing does not depend on the shared msgWhat
	 * changing while the thread runs.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(what, json);
			}
		};
	}
	
	/**
	 * The adapter sends status "1" to accept and "2" to reject; sid identifies the request. The
	 * reply arrives under friendDealListMsgWhat.
	 */
	public void dealAction(String sid,String status){
		url = "m=friend&a=doit";
		msgWhat = Constans.friendDealListMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",Constans.getUId(context)));
		params.add(new BasicNameValuePair("sid",sid));
		params.add(new BasicNameValuePair("status",status));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(Constans.friendDealListMsgWhat));
		baseThread.start();
	}

}
