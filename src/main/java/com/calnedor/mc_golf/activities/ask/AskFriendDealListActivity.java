/*
 * Shows the sign-up requests for one golf appointment, which arrives in the "bean" extra, and lets
 * its poster accept or reject them. prepareView picks one of two lists by the bean's identity: "1"
 * gets the paged XListView and any other value gets the plain ListView. requestData and dealAction
 * each start a BaseThread. Each thread's reply is parsed by a listener bound to that request's
 * msgWhat and then handled by mHandler. mHandler fills the matching list, or after a successful
 * accept or reject it reloads page 1. cpage holds the current page and is shared by the
 * pull-to-refresh callbacks and the handler.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AskFriendDealListBean;
import com.calnedor.mc_golf.bean.AskFriendListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyQiuyouListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 约球的申请列表
 */
public class AskFriendDealListActivity extends BaseActivity implements
	NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    private ListView listView;
    private AskFriendDealListAdapter adapter;
    /**
     * Backs the plain ListView used when the viewer is not the poster; the handler appends to it
     * and nothing in this class clears it.
     */
    private List<AskFriendDealListBean.AskFriendDealItem> sourceList;
    private List<String> mImageList;
    private MyProgressDialog mProgress;
    private Context context;
    private BaseThread baseThread;
    /**
     * Static and overwritten by every request. Each request's reply is parsed by the msgWhat
     * that was set when that request started.
     */
    private static String url;
    private static int msgWhat;
    public AskFriendListBean.AskFriendItemBean bean;

    private XListView xlistview;
    private AskFriendDealListAdapter xadapter;
    /**
     * Backs the poster's paged XListView; xadapter holds this same list object, so changes appear
     * after notifyDataSetChanged.
     */
    private List<AskFriendDealListBean.AskFriendDealItem> xSourceList;
    /**
     * 1-based page number sent as "p"; onLoadMore raises it, refresh and a successful deal reset
     * it to 1, and a failed poster request lowers it again.
     */
    private int cpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.activity_ask_friend_deal);
	context = this;
	mProgress = new MyProgressDialog(this);

	prepareView();

    }

    private void prepareView() {
	this.mNavLayout = (NavigationLayout) this
		.findViewById(R.id.askFriendDealNavLayout);
	this.mNavLayout.setNavTitle("球友约球");
	this.mNavLayout.hideNavBtn(false, true);
	this.mNavLayout.setLeftNavBtn(R.drawable.nav_back);
	this.mNavLayout.setNavButtonClickListener(this);

	xlistview = (XListView) this.findViewById(R.id.askFriendDealXListView);
	// Load-more stays off until a poster reply shows there is another page.
	xlistview.setPullLoadEnable(false);
	xlistview.setXListViewListener(new XListView.IXListViewListener() {

	    @Override
	    public void onRefresh() {
		// The old rows are dropped before the reload so that page 1 is not appended after them.
		xSourceList.clear();
		xadapter.notifyDataSetChanged();
		cpage = 1;
		requestData();
	    }

	    @Override
	    public void onLoadMore() {
		cpage++;
		requestData();
	    }
	});

	sourceList = new ArrayList<AskFriendDealListBean.AskFriendDealItem>();
	mImageList = new ArrayList<String>();
	listView = (ListView) findViewById(R.id.askFriendDealListView);
	adapter = new AskFriendDealListAdapter(context, sourceList, this);
	listView.setAdapter(adapter);

	xSourceList = new ArrayList<AskFriendDealListBean.AskFriendDealItem>();
	xadapter = new AskFriendDealListAdapter(context, xSourceList, this);
	xlistview.setAdapter(xadapter);

	// getExtras() is used directly, so the activity needs the "bean" serializable extra, and every
	// later method relies on bean being set.
	bean = (AskFriendListBean.AskFriendItemBean) this.getIntent().getExtras()
		.getSerializable("bean");

	// 如果是发布者
	if (bean.getIdentity().equals("1")) {
	    xlistview.setVisibility(View.VISIBLE);
	} else {
	    listView.setVisibility(View.VISIBLE);
	}

	requestData();
    }

    private void requestData() {
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	nameValuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
	nameValuePairs.add(new BasicNameValuePair("id", bean.getId()));
	// Defaults to the signer request; the poster branch below overwrites url and msgWhat and adds
	// the page, so only the poster's list is paged.
	url = "m=appointment&a=msg_signer";
	msgWhat = Constans.askFriendDealSignMsgWhat;

	// 如果是发布者
	if (bean.getIdentity().equals("1")) {
	    url = "m=appointment&a=msg_poster";
	    msgWhat = Constans.askFriendDealMsgWhat;
	    nameValuePairs.add(new BasicNameValuePair("p", cpage + ""));
	}

	baseThread = new BaseThread(mHandler, this.mProgress, url, "get",
		nameValuePairs, msgWhat, true);
	// The listener gets the value itself rather than the activity, because the activity's
	// getBeanProperty reads the static field, which a later request may overwrite.
	baseThread.setThreadBeanListener(beanListener(msgWhat));
	baseThread.start();
    }

    Handler mHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);

	    // Dismissed first for every message type, whatever the outcome.
	    if (mProgress != null)
		mProgress.dismiss();

	    switch (msg.what) {
	    case Constans.askFriendDealMsgWhat: {
		AskFriendDealListBean bean = (AskFriendDealListBean) msg.obj;
		// On a missing or failed reply, both loading indicators are stopped and cpage is stepped
		// back to undo the increment from onLoadMore. For example, cpage 3 after a failed
		// load-more becomes 2, so the next attempt asks for page 3 again.
		if (bean == null || Integer.valueOf(bean.code) != 1) {
		    xlistview.stopLoadMore();
		    xlistview.stopRefresh();
		    if (cpage > 1)
			cpage--;
		}

		if (bean != null) {
		    if (Integer.valueOf(bean.code) == 1) {
			for (int i = 0; i < bean.getList().size(); i++) {
			    AskFriendDealListBean.AskFriendDealItem obj = bean.getList().get(i);
			    xSourceList.add(obj);
			}
			xadapter.notifyDataSetChanged();

			xlistview.stopLoadMore();
			xlistview.stopRefresh();
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINESE);
			String formatTime = sdf.format(date);
			xlistview.setRefreshTime(formatTime);

			// Load-more is turned off when page_count is 0 or cpage has reached it. For example,
			// with page_count 3, cpage 2 keeps it on and cpage 3 turns it off.
			if (bean.getPage_count() == 0
				|| cpage == bean.getPage_count()) {
			    xlistview.setPullLoadEnable(false);// 底部的加载更多功能
			} else {
			    xlistview.setPullLoadEnable(true);
			}

		    } else {
			CustomView.showDialog(bean.msg, context);
		    }
		} else {
		    CustomView.showDialog("您的网络不给力！", context);
		}
		break;
	    }
	    case Constans.askFriendDealSignMsgWhat: {
		AskFriendDealListBean bean = (AskFriendDealListBean) msg.obj;

		// This list is not paged, so there are no indicators or cpage to restore on failure.
		if (bean != null) {
		    if (Integer.valueOf(bean.code) == 1) {
			for (int i = 0; i < bean.getList().size(); i++) {
			    AskFriendDealListBean.AskFriendDealItem obj = bean.getList().get(i);
			    sourceList.add(obj);
			}
			adapter.notifyDataSetChanged();
		    } else {
			CustomView.showDialog(bean.msg, context);
		    }
		} else {
		    CustomView.showDialog("您的网络不给力！", context);
		}
		break;
	    }
	    case Constans.myQiuyouDealMsgWhat: {
		BaseBean mBaseBean = (BaseBean) msg.obj;
		if (mBaseBean != null) {
		    if (Integer.valueOf(mBaseBean.code) == 1) {
			Toast.makeText(context, mBaseBean.msg, Toast.LENGTH_LONG)
				.show();

			// 刷新-----------
			xSourceList.clear();
			cpage = 1;
			requestData();

		    } else {
			CustomView.showDialog(mBaseBean.msg, context);
		    }
		} else {
		    CustomView.showDialog("您的网络不给力！", context);
		}
		break;
	    }
	    }
	}
    };

    @Override
    public BaseBean getBeanProperty(String jsonStr) {
	return parseBean(msgWhat, jsonStr);
    }

    /**
     * Maps a message type to its parser. Both list types share one list parser, 713 uses the
     * MyQiuyou list parser, and any other type falls back to BaseBean.
     */
    private BaseBean parseBean(int what, String jsonStr) {
	BaseBean bb;
	switch (what) {
	case Constans.askFriendDealMsgWhat: {
	    bb = AskFriendDealListBean.parseAskFriendDealListBean(jsonStr);
	    break;
	}

	case Constans.askFriendDealSignMsgWhat: {
	    bb = AskFriendDealListBean.parseAskFriendDealListBean(jsonStr);
	    break;
	}
	case 713: {
	    bb = MyQiuyouListBean.parseMyQiuyouListBean(jsonStr);
	    break;
	}
	default: {
	    bb = BaseBean.parseBaseBean(jsonStr);
	    break;
	}
	}

	return bb;
    }

    private BaseThread.ThreadBeanListener beanListener(final int what) {
	return new BaseThread.ThreadBeanListener() {
	    @Override
	    public BaseBean getBeanProperty(String jsonStr) {
		return parseBean(what, jsonStr);
	    }
	};
    }

    @Override
    public void handleLeftNavBtn() {
	// Hands the appointment id back with result code 99999; onKeyDown does the same for the back
	// key.
	Intent intent = new Intent();
	intent.putExtra("id", bean.getId());
	this.setResult(99999, intent);
	this.finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }

    /**
     * Sends the poster's decision on one sign-up; the adapter's row buttons call it with pass_type
     * "2" or "1", and the reply reaches mHandler under myQiuyouDealMsgWhat.
     */
    public void dealAction(String appointment_id, String sign_id,
	    String pass_type) {
	url = "m=appointment&a=dosign";
	msgWhat = Constans.myQiuyouDealMsgWhat;
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	nameValuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
	nameValuePairs.add(new BasicNameValuePair("sign_id", sign_id));
	nameValuePairs.add(new BasicNameValuePair("pass_type", pass_type));
	nameValuePairs.add(new BasicNameValuePair("appointment_id",
		appointment_id));

	baseThread = new BaseThread(mHandler, mProgress, url, "get",
		nameValuePairs, msgWhat, true);
	baseThread.setThreadBeanListener(beanListener(msgWhat));
	baseThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first back event is taken, so a held key does not finish the activity twice.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    Intent intent = new Intent();
	    intent.putExtra("id", bean.getId());
	    this.setResult(99999, intent);
	    this.finish();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

}
