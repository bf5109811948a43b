/*
 * Shows the paged messages of one match and deletes the ones the user ticked. requestData loads
 * page cpage of the message list; pull-to-refresh resets to page 1 and load-more advances cpage.
 * Each request gets a parser from beanListener, and mHandler handles 218 by appending items and
 * 219 by acting on a deletion result. The adapter writes the ticked ids into the public m_str and
 * delData sends that string; a successful delete clears it and reloads from page 1.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompitionWordListBean;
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

public class CompititionWordListActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {
	
	private Context context;
	private XListView xlistview;
	private CompititionWordListAdapter adapter;
	private List<CompitionWordListBean.CompitionWordListItemBean> mSourceList;
	private String match_id;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	
	/**
	 * Page number sent as p, starting at 1; it is reset to 1 on refresh and after a successful
	 * delete.
	 */
	private int cpage = 1;

	private static int msgWhat;
	private static String url;
	
	/**
	 * Ids each followed by a comma, for example "12,40,"; the adapter reads and rewrites it, and
	 * delData sends it unchanged.
	 */
	public String m_str = ""; // 要删除的留言id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_word_list);
		context = this;
		match_id = getIntent().getStringExtra("match_id");
		prepareView();
		requestData();

		mSourceList = new ArrayList<CompitionWordListBean.CompitionWordListItemBean>();
		if (adapter == null) {
			adapter = new CompititionWordListAdapter(this, mSourceList, this);
		}
		xlistview.setAdapter(adapter);
		
	}
	
	private void prepareView() {
		mNavLayout = (NavigationLayout)findViewById(R.id.compititionWordListNavLayout);
		mNavLayout.setNavTitle("赛事留言");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.list_child_del);
		mNavLayout.setNavButtonClickListener(this);
		
		xlistview = (XListView)findViewById(R.id.compititionWordListListView);
		// Load-more stays off until a reply shows there are more pages.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Clears first so that the refreshed page 1 is not appended after the old rows.
				mSourceList.clear();
				cpage = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				// cpage is raised before the request, so p names the next page.
				cpage++;
				requestData();
			}
		});
	}
	
	private void requestData() {
		url = "m=match&a=message";
		// The value is static; each reply is parsed by the value its own request started with.
		msgWhat = 218;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", match_id));
		pairsList.add(new BasicNameValuePair("p", ""+cpage));
		// 添加线程
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
	
	/**
	 * Sends the ticked ids together with match_id and the user id; an empty m_str only shows a
	 * toast and sends nothing.
	 */
	private void delData(){
		if(m_str.equals("")){
			Toast.makeText(context, "请选择要删除的留言!", Toast.LENGTH_SHORT).show();
			return;
		}
		url = "m=match&a=del_message"; 
		msgWhat = 219;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", match_id));
		pairsList.add(new BasicNameValuePair("m_str", m_str));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		// 添加线程
		baseThread = new BaseThread(mHandler, mProgress, url, "get",	pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
	
	/**
	 * The 806 reply only redraws the list.
	 */
	private void requestImagesData(List<String> imageList) {
		ImageThread thread = new ImageThread(imageList,	mHandler, 806);
		thread.start();
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 218:
				CompitionWordListBean bean = (CompitionWordListBean) msg.obj;
				// A null bean only stops the refresh and load-more indicators; no dialog is shown
				// for list loads.
				if (bean == null) {
					xlistview.stopLoadMore();
					xlistview.stopRefresh();
					break;
				}
				List<String> imageList = new ArrayList<String>();
				for (int i = 0; i < bean.getList().size(); i++) {
					CompitionWordListBean.CompitionWordListItemBean itemBean = (CompitionWordListBean.CompitionWordListItemBean)bean.getList().get(i);
					// Appends, so pages loaded by load-more accumulate below the earlier ones.
					mSourceList.add(itemBean);
				}
				adapter.notifyDataSetChanged();
				// 请求图片
				requestImagesData(imageList);
				xlistview.stopLoadMore();
				xlistview.stopRefresh();
				// 设置刷新时间
				Date now = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",	Locale.CHINESE);
				String str = sdf.format(now);
				xlistview.setRefreshTime(str);
				// With page_count 3, pages 1 and 2 leave load-more on and page 3 turns it off; a
				// page_count of 0 turns it off as well.
				if (bean.getPage_count() == 0 || cpage == bean.getPage_count()) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
				break;
			case 806:
				adapter.notifyDataSetChanged();
				break;
			case 219:
				BaseBean bean1 = (BaseBean) msg.obj;
				if(bean1!=null){
					// On success, shows the server message, clears the ticks and reloads page 1 so
					// the deleted rows disappear.
					if(Integer.valueOf(bean1.code) == 1){
						Toast.makeText(context,bean1.msg , Toast.LENGTH_SHORT).show();
						m_str = "";
						mSourceList.clear();
						cpage = 1;
						requestData();
					}else{
						CustomView.showDialog(bean1.msg, CompititionWordListActivity.this.context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", CompititionWordListActivity.this.context);
				}
				break;
			}
		}
	};
	
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		delData();
	}

	@Override
	public void handleNavTitle() {
	}
	
	@Override
	public BaseBean getBeanProperty(String jsonString) {
		// Chooses the parser by the static msgWhat, meaning whichever request set it most
		// recently.
		return parseBean(msgWhat, jsonString);
	}

	/**
	 * Code 218 produces the message-list bean; any other code, such as 219, produces a plain
	 * BaseBean carrying code and msg.
	 */
	private BaseBean parseBean(int what, String jsonString) {
		if (jsonString == null)
			return null;
		BaseBean bean = null;
		switch (what) {
		case 218:
			bean = CompitionWordListBean.parseCompitionWordListBean(jsonString);
			break;
		default:
			bean = BaseBean.parseBaseBean(jsonString);
		}
		return bean;
	}

	/**
	 * Captures what when the request starts, so the parser choice does not follow later changes to
	 * msgWhat.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String jsonString) {
				return parseBean(what, jsonString);
			}
		};
	}
	
	public void delAction(String id){
		
	}	
	
}
