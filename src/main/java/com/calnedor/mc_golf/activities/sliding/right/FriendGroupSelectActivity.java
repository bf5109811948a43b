/*
 * Lets the user pick friends for a group and passes the choice on. It loads the friend list,
 * sending along the ids already in the group, shows it through FriendGroupSelectAdapter, and
 * offers a nav toggle that marks all items chosen or unchosen. On submit, the chosen items' ids,
 * avatars and names are joined into three comma-separated strings with the same number of entries.
 * With no group_id they go to FriendGroupAddActivity; otherwise they go back to the calling edit
 * screen as result 9999. Requests run on BaseThread, which parses replies in getBeanProperty
 * according to the current msgWhat and delivers them to mHandler.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupSelectBean;
import com.calnedor.mc_golf.bean.FriendGroupSelectBean.FriendGroupSelectItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择球友分组
 * 
 */
public class FriendGroupSelectActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,ThreadBeanListener{

	private BaseThread baseThread;
    private static String url;
    private Context context;
    /**
     * Static like url, so every instance shares it; getBeanProperty picks the parser from its
     * value, so each request sets it before starting.
     */
    private static int msgWhat;
	private MyProgressDialog mProgress;

	private ListView listView;
	private FriendGroupSelectAdapter adapter;

	/**
	 * Public and shared with the adapter; an item counts as chosen when its is_choose is "1".
	 */
	public List<FriendGroupSelectItemBean> sourceList;

	private List<String> mImageList;

	/**
	 * Comma-joined member ids from the edit screen, sent with the list request; null when the
	 * caller gives none.
	 */
	private String id_str;
	private String group_id;

	/**
	 * Either 0 or 1; it records what the nav button did last, not the items' actual state.
	 */
	private int allselect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_group_select);
		context=this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.friendGroupNavLayout);
		mNavLayout.setNavTitle("选择球友");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
		mNavLayout.setNavButtonClickListener(this);

		sourceList = new ArrayList<FriendGroupSelectItemBean>();
		mImageList = new ArrayList<String>();

		listView = (ListView) findViewById(R.id.friendGroupSelectListView);
		adapter = new FriendGroupSelectAdapter(this, sourceList);
		listView.setAdapter(adapter);

		Button submit = (Button) findViewById(R.id.friendGroupSelectBtn);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});

		allselect = 0;

		Intent intent = getIntent();
		group_id = intent.getStringExtra("group_id");
		id_str = intent.getStringExtra("id_str");
		requestData();
	}

	private void submitData(){
		// These locals shadow the id_str field, which keeps the ids received at start.
		String id_str = "";
		String face_str = "";
		String name_str = "";
		for(FriendGroupSelectItemBean itemBean : sourceList){
			// Each item needs a non-null is_choose, since toString is called on it.
			if(itemBean.getIs_choose().toString().equals("1")){
				id_str += itemBean.getFriend_id().toString()+",";
				face_str += itemBean.getFace() + ",";
				name_str += itemBean.getReal_name() + ",";
			}
		}
		// The three strings grow together, so one length check covers trimming all of them: chosen
		// ids 3 and 7 give "3,7," trimmed to "3,7".
		if(id_str.length() >0){
			id_str = id_str.substring(0, id_str.length()-1);
			face_str = face_str.substring(0, face_str.length()-1);
			name_str = name_str.substring(0, name_str.length()-1);
		}
		// Checked after trimming; an empty string means nothing was chosen.
		if(id_str.length() == 0){
			Toast.makeText(this, "请先选择球友！", Toast.LENGTH_SHORT).show();
			return;
		}
		// A missing or empty group_id means the user is creating a new group.
		if(group_id == null || group_id.equals("")){
			//新建分组
			Intent intent = new Intent();
			intent.setClass(context, FriendGroupAddActivity.class);
			intent.putExtra("id_str", id_str);
			intent.putExtra("face_str", face_str);
			intent.putExtra("name_str", name_str);
			startActivityForResult(intent, 1000);
			// This screen finishes right after starting the add screen, so it never receives that
			// request's result.
			finish();
		}else{
			//编辑组
			Intent data = new Intent();
			data.putExtra("id_str", id_str);
			data.putExtra("face_str", face_str);
			data.putExtra("name_str", name_str);
			// Matches the 9999 check in FriendGroupEditActivity.onActivityResult, which splits
			// these three strings back apart.
			setResult(9999, data);
			finish();
		}
	}

	private void requestData(){
		// Cleared first so a reload after dealAction does not duplicate items.
		sourceList.clear();
		url = "m=friends_group&a=lists";
		msgWhat = Constans.friendGroupSelectMsgWhat;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		param.add(new BasicNameValuePair("id_str", id_str));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", param,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	private void requestImagesData() {
		ImageThread imageThread = new ImageThread(mImageList, mHandler, 803);
		imageThread.start();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Toggles between marking every item "1" and every item "0"; the first press after manual
		// picks still selects all.
		if (allselect == 0) {
			for(int i=0; i<sourceList.size(); i++){
				sourceList.get(i).setIs_choose("1");
			}
			allselect = 1;
		} else {
			for(int i=0; i<sourceList.size(); i++){
				sourceList.get(i).setIs_choose("0");
			}
			allselect = 0;
		}
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgress != null) {
				mProgress.dismiss();
			}
			switch (msg.what) {
				case Constans.friendGroupSelectMsgWhat: {
					FriendGroupSelectBean friendManageBean = (FriendGroupSelectBean) msg.obj;
					if (friendManageBean != null) {
						// Fetched items are appended to sourceList, and their avatar URLs are
						// collected for ImageThread, whose 803 code only redraws the list.
						if (Integer.valueOf(friendManageBean.code) == 1) {
							mImageList.clear();
							List<FriendGroupSelectItemBean> itemList = friendManageBean.getList();
							for(int i=0; i<itemList.size(); i++){
								FriendGroupSelectItemBean itemBean = itemList.get(i);
								mImageList.add(itemBean.getFace());
								sourceList.add(itemBean);
							}
							adapter.notifyDataSetChanged();
							requestImagesData();
						} else {
							CustomView.showDialog(friendManageBean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
				}
					break;
				case Constans.friendDealListMsgWhat: {
					BaseBean baseBean = (BaseBean) msg.obj;
					if (baseBean != null) {
						if (Integer.valueOf(baseBean.code) == 1) {
							Toast.makeText(context, baseBean.msg,Toast.LENGTH_LONG).show();
							// A successful friend action reloads the list from the server, which
							// replaces the current items and their choices.
							requestData();
						} else {
							CustomView.showDialog(baseBean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
				}
					break;
				case 803: {
					adapter.notifyDataSetChanged();
				}
					break;
			}
		}
	};

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean baseBean = null;
		switch (msgWhat) {
			// Only the list load gets a FriendGroupSelectBean; the dealAction reply falls to the
			// default and is parsed as a plain BaseBean.
			case Constans.friendGroupSelectMsgWhat: {
				baseBean = FriendGroupSelectBean.parseFriendGroupSelectBean(json);
			}
				break;
			default: {
				baseBean = BaseBean.parseBaseBean(json);
			}
		}
		return baseBean;
	}

	/**
	 * Public so other components can call it; it sends sid and status to the friend action
	 * endpoint, and its reply is handled under friendDealListMsgWhat.
	 */
	public void dealAction(String sid, String status){
		url = "m=friend&a=doit";
		msgWhat = Constans.friendDealListMsgWhat;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		param.add(new BasicNameValuePair("sid", sid));//对方的id号
		param.add(new BasicNameValuePair("status", status));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", param,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
}
