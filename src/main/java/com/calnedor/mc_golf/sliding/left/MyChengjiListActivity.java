/*
 * Shows the user's score records, titled 我的成绩, as a paged list that can be searched, pulled to
 * refresh and pulled to load more. requestData sends the user id, page number and search words to
 * the results index request on a BaseThread. The activity registers itself as that thread's bean
 * listener, so replies are parsed in getBeanProperty and reach mHandler as message 709. mHandler
 * appends the parsed items to mSourceList, the list the adapter also holds, and tells the adapter
 * to redraw. Search, refresh and a child result of 99 clear the list and reset cpage to 1,
 * load-more raises cpage, and a failed reply steps it back.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyChengjiListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyChengjiListActivity extends BaseActivity
		implements NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener,
		UploadThread.ImageThreadBeanListener {

	private Context context;
	private EditText mSearchET;
	private Button searchBtn;
	private XListView xlistview ;
	private List<MyChengjiListBean.MyChengjiListItemBean> mSourceList ;
	private MyChengjiListAdapter adapter;
	/**
	 * Last page requested, starting at 1 and sent as the p parameter; the handler compares it with
	 * the page count to decide whether load-more stays available.
	 */
	private int cpage = 1;
	public String m_str = "";
	/**
	 * Static, so it is shared by every instance of this activity; getBeanProperty chooses its
	 * parser from it, so requestData sets it before starting the thread.
	 */
	private static int msgWhat;
	private static String url ;
	private BaseThread baseThread ;
	private MyProgressDialog  mProgress ;
	/**
	 * Sent as the words parameter on every request, including refresh and load-more, until the
	 * search button replaces it.
	 */
	private String mSearchKeyWord = "";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_chengji_list);
		context = this;
		prepareView();
		requestData();
	}
	private void prepareView() {
// 设置 Navigation Layout
		mNavLayout = (NavigationLayout) findViewById(R.id.mychengjiListNavLayout);
		mNavLayout.setNavTitle("我的成绩");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		mNavLayout.setNavButtonClickListener(this);
	// 搜索
		mSearchET = (EditText)findViewById(R.id.searchET);
		searchBtn = (Button)findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts over: old rows are cleared and redrawn away and the page is
				// reset, or the new results would be appended below the old ones.
				mSearchKeyWord = mSearchET.getText().toString();
				mSourceList.clear();
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}
		});

		// 获取listview
		xlistview = (XListView)findViewById(R.id.mychengjiListView);
		// Load-more stays off until a reply shows pages beyond the current one.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(
				new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mSourceList.clear();
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}
			@Override
			public void onLoadMore() {
				// The page is raised before the request; if the reply fails, stopLoadingOnFailure
				// lowers it again.
				cpage++;
				requestData();
			}
		}
		);
		// list 添加长按监听
		xlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

				// The long-pressed row's item goes to the detail screen as the detailbean extra;
				// onActivityResult does not check request code 100, only result code 99.
				MyChengjiListBean.MyChengjiListItemBean map = (MyChengjiListBean.MyChengjiListItemBean)xlistview.getAdapter().getItem(i);
				Intent intent = new Intent();
				intent.putExtra("detailbean",map);
				intent.setClass(context, MyChengjiDetailActivity.class);
				startActivityForResult(intent, 100);
				// Returning true consumes the long press.
				return true;
			}
		});
		// The adapter keeps this same list object, so clear and add calls on mSourceList change
		// what is shown once notifyDataSetChanged runs.
		mSourceList = new ArrayList<MyChengjiListBean.MyChengjiListItemBean>();
		if(adapter==null)
			adapter = new MyChengjiListAdapter(this,mSourceList);
		xlistview.setAdapter(adapter);
	}

	private   void requestData(){

		url = "m=results&a=index";
		msgWhat = 709;//自定义消息what，用来区分不同消息
		//封装请求参数
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid",Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("p",cpage+""));
		pairsList.add(new BasicNameValuePair("words",mSearchKeyWord));
		// The handler is passed so the reply comes back to mHandler under what 709.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/*发请求*/
	private  void  requestImagesData(List<String> imageList) {
		// mHandler's 806 case only redraws the list.
		final int msgType = 806;// 自定义消息what，用来区分不同消息
		ImageThread imageThread = new ImageThread(imageList, mHandler, msgType);
		imageThread.start();
	}

	public void delAction(String id){
	}

	/**
	 * @Title: handleLeftNavBtn
	 * @Description: 点击左上角Button，返回上一Activity
	 */
	@Override
	public void handleLeftNavBtn() {
		this.finish();
	}

	/*点击新增*/
	@Override
	public void handleRightNavBtn() {
		Intent intent = new Intent();
		intent.setClass(context,MyChengjiAddActivity.class);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result of 99 from the add or detail screen reloads from page 1, so the edited data
		// replaces the old rows.
		if (resultCode == 99){
			mSourceList.clear();
			cpage = 1;
			requestData();
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean bean;
			switch (msg.what) {
				case 709:
					bean = (MyChengjiListBean) msg.obj;
					if (bean != null) {
						// Only code 1 counts as success; the code string is parsed with
						// Integer.valueOf, so a non-numeric code throws NumberFormatException.
						if (Integer.valueOf(bean.code) == 1) { //返回成功
							List<String> imageList = new ArrayList<String>();
							// Items are appended, so a load-more page adds below the earlier
							// pages.
							for (int i = 0; i < ((MyChengjiListBean) bean)
									.getList().size(); i++) {
								MyChengjiListBean.MyChengjiListItemBean itemBean = (MyChengjiListBean.MyChengjiListItemBean) ((MyChengjiListBean) bean).getList().get(i);
								mSourceList.add(itemBean);
							}
							adapter.notifyDataSetChanged();	//刷新列表
							requestImagesData(imageList);// 跟网络请求，加载图片
							xlistview.stopLoadMore();
							xlistview.stopRefresh();
							//也可以在设置更多加载的地方，成功或失败的回调中stop...
							Date now = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
									Locale.CHINESE);
							String refreshTime = sdf.format(now);
							xlistview.setRefreshTime(refreshTime);
							// Load-more is turned off when there are no pages or the last page was
							// just loaded; for example, with a page count of 3, page 2 keeps it on
							// and page 3 turns it off.
							if (((MyChengjiListBean) bean).getPage_count() == 0 ||
									cpage == ((MyChengjiListBean) bean).getPage_count())
								xlistview.setPullLoadEnable(false);
							else{
								xlistview.setPullLoadEnable(true);
							}

						} else { //返回错误 提示
							CustomView.showDialog(bean.msg, context);
							stopLoadingOnFailure();
						}
					} else {
						// A null bean comes from getBeanProperty when the reply text is null, and
						// is shown as a network failure.
						CustomView.showDialog("您的网络不给力！", context);
						stopLoadingOnFailure();
					}

					break;
				case 806:
					adapter.notifyDataSetChanged();	//刷新图片

					break;
				default:
					break;
			}
		}
	};

	// A failed page stops both pull indicators and steps the page back, so it is asked again.
	private void stopLoadingOnFailure() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		// Page 1 is the floor, so a failed first load stays on page 1.
		if (cpage > 1)
			cpage--;
	}

	/*
	* @param jsonReturn
	服务器返回值后，解析成对应的 javabean
	*/
	@Override
	public BaseBean getBeanProperty(String jsonReturn) {
		BaseBean bean = null;
		// A null reply gives a null bean, which mHandler reports as a network failure.
		if (jsonReturn == null) {
			bean = null;
		} else {
			// The parser is chosen by the shared msgWhat, not by the reply itself, so the value
			// set by the latest requestData decides it.
			switch (msgWhat) {
				case 709:

					bean = MyChengjiListBean.parseMyChengjiListBean(jsonReturn);
					break;
				default:
					bean = BaseBean.parseBaseBean(jsonReturn);
					break;
			}
		}
		return bean;
	}

	@Override
	public void handleNavTitle() {

	}
}
