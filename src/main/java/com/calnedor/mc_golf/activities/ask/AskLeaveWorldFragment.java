/*
 * Shows the message board of one ask detail: it loads pages of messages for the host activity's
 * appointment id into an XListView, and lets the user post a message, reply to one through a
 * popup, or delete a message or a reply. Every request builds name-value pairs, sets the static
 * msgWhat code and starts a BaseThread built with mHandler and that code. mHandler switches on the
 * code to refresh the list or show the server's msg. After a successful post, reply or delete, the
 * list is cleared, cpage goes back to 1 and page one is fetched again. Each loaded page also
 * starts an ImageThread for the avatars, and its 806 message redraws the rows.
 */
package com.calnedor.mc_golf.activities.ask;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.share.PopupShareComment;
import com.calnedor.mc_golf.bean.AskLeaveWordListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 问球详情中“留言板”的列表程序
 * 
 * 
 */

public class AskLeaveWorldFragment extends Fragment implements
		BaseThread.ThreadBeanListener, PopupShareComment.PopupShareCommentInterface {
	private Button btn_submit;// 留言提交按钮
	private EditText cet_contents;// 留言提交编辑框

	private Context context;
	private XListView xListView;// 留言列表
	private List<AskLeaveWordListBean.AskLeaveWordItem> mSourceList;// 列表数据源
	private AskLeaveWordAdapter adapter;// 列表适配器
	private PopupShareComment popupView;
	private PopupWindow popWinPw;
	/**
	 * Page number sent as p; starts at 1, is incremented by load-more, and is reset to 1 whenever
	 * the list is rebuilt.
	 */
	private int cpage = 1;
	private String id;// 预约ID
	private BaseThread baseThread;
	/**
	 * Static, so every instance shares it; getBeanProperty reads it to choose a parser, so each
	 * request sets it before starting its thread.
	 */
	private static int msgWhat;
	/**
	 * Static endpoint string that each request overwrites before building its thread.
	 */
	private static String url;

	/** 进度条 **/
	private MyProgressDialog mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mProgress = new MyProgressDialog(getActivity());
		// The host must be AskDetailActivity; any other activity makes this cast throw
		// ClassCastException.
		id = ((AskDetailActivity) getActivity()).getAskId();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_leave_world_list,
				container, false);
		prepareView(rootView);

		// A fresh list each time the view is inflated; the page-one request below fills it.
		mSourceList = new ArrayList<AskLeaveWordListBean.AskLeaveWordItem>();

		if (adapter == null) {
			adapter = new AskLeaveWordAdapter(mSourceList, this);
		}

		xListView.setAdapter(adapter);
		requestData();
		return rootView;
	}

	/**
	 * 功能:初始化页面数据
	 * 
	 * @param rootView
	 */
	@SuppressWarnings("deprecation")
	private void prepareView(View rootView) {
		// XListView控件初始化数据
		xListView = (XListView) rootView
				.findViewById(R.id.askLeaveWordListView);
		// 隐藏"加载更多"
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// 刷新
				mSourceList.clear();
				// Clearing and notifying before the request empties the view at once, and cpage
				// goes back to 1 so page one is fetched.
				adapter.notifyDataSetChanged();
				cpage = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				cpage++;
				// cpage was just advanced, so this fetches the next page; handleDataLists appends
				// its rows rather than replacing them.
				requestData();
			}
		});

		// 留言发送文本编辑框及提交按钮
		cet_contents = (EditText) rootView.findViewById(R.id.footerWriteEdit);

		btn_submit = (Button) rootView.findViewById(R.id.footerWriteCompIB);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitData();
			}
		});
	}

	/**
	 * 功能:提交留言信息
	 */
	private void submitData() {
		// An empty message is refused before any request is built, so nothing is sent.
		if (cet_contents.getText() == null
				|| cet_contents.getText().toString().equals("")) {
			CustomView.showDialog("留言不能为空！", context);
			return;
		}
		// Set before the thread starts so that getBeanProperty parses the answer as a plain
		// BaseBean.
		msgWhat = Constans.askFriendLeavewordSaveMsgWhat;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("appointment_id", id));// 预约ID
		nameValuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));// 用户ID
		nameValuePairs.add(new BasicNameValuePair("contents", cet_contents
				.getText().toString()));// 留言信息

		// Posts to the same endpoint the list reads with get; the answer goes to handleSubmit
		// through mHandler.
		BaseThread baseThread = new BaseThread(mHandler, mProgress,
				"m=appointment&a=message", "post",
				nameValuePairs, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * 功能:请求网络数据
	 */
	private void requestData() {

		url = "m=appointment&a=message";
		msgWhat = Constans.askLeaveWordListMsgWhat;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("appointment_id", id));
		nameValuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		nameValuePairs.add(new BasicNameValuePair("p", cpage + ""));
		baseThread = new BaseThread(mHandler, mProgress,
				url,
				"get", nameValuePairs, msgWhat, true);
		// The list request gets its own parser instead of this fragment, so its answer is parsed
		// as AskLeaveWordListBean whatever msgWhat holds when it returns.
		baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String jsonString) {
				return jsonString == null ? null : AskLeaveWordListBean
						.parseAskLeaveWordListBean(jsonString);
			}
		});
		baseThread.start();
	}

	/**
	 * 功能:请求留言者的头像图片
	 * 
	 * @param urlStrs
	 */
	private void requestImagesData(List<String> urlStrs) {
		// 806 is the code the handler's last case waits for to redraw the rows once the avatars
		// are ready.
		new ImageThread(urlStrs, mHandler,
				806).start();
	}

	/**
	 * 功能: 根据返回的数据转为自定义的列表数据
	 * 
	 * @param jsonString
	 * @return BaseBean
	 */
	@Override
	public BaseBean getBeanProperty(String jsonString) {
		if (jsonString == null) {
			return null;
		}

		// Used by the submit, reply and delete requests: any msgWhat other than the list code
		// yields a BaseBean carrying code and msg.
		return msgWhat != Constans.askLeaveWordListMsgWhat ? BaseBean
				.parseBaseBean(jsonString) : AskLeaveWordListBean
				.parseAskLeaveWordListBean(jsonString);
	}

	/**
	 * 功能:实现处理业务逻辑的Handler
	 */
	Handler mHandler = new Handler() {
		// 实现消息的接收信息，从而进行相关的处理
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, including the image-ready one.
			mProgress.dismiss();

			switch (msg.what) {
			case Constans.askFriendLeavewordSaveMsgWhat:// 提交留言
				handleSubmit(msg);
				break;
			case Constans.askLeaveWordListMsgWhat:// 列表
				handleDataLists(msg);
				break;

			case Constans.askLeaveWordBackMsgWhat:// 评论
				handleReplyLists(msg);
				break;
			case Constans.askLeaveWordDelMsgWhat:// 留言删除
			// Falls through, so message and reply deletions share one handler.
			case Constans.askLeaveWordBackDelMsgWhat:// 评论删除
				handleDelLists(msg);
				break;
			case 806:// 图片加载完成
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * 功能: 提交留言后更新列表
	 * 
	 * @param msg
	 */
	private void handleSubmit(Message msg) {
		BaseBean baseBean = (BaseBean) msg.obj;
		if (baseBean != null) {// 如果提交成功,显示成功信息，并重新刷新列表
			// code must be a numeric string: "1" means success, and anything else shows the
			// server's msg.
			int state = Integer.valueOf(baseBean.code);
			if (state == 1) {
				Toast.makeText(context, baseBean.msg, Toast.LENGTH_SHORT).show();
				cet_contents.setText("");// 清空内容
				// Cleared without notifying; the rows are replaced when the page-one answer
				// reaches handleDataLists.
				mSourceList.clear();
				cpage = 1;
				requestData();
			} else {// 否则，显示返回的错误信息
				CustomView.showDialog(baseBean.msg, getActivity());
			}
		} else {// 如果没有返回数据，显示网络错误信息
			CustomView.showDialog("您的网络不给力！", getActivity());
		}

	}

	/**
	 * 功能: 请求列表数据后更新相关的数据信息
	 * 
	 * @param msg
	 */
	private void handleDataLists(Message msg) {
		// A null object means the request or the parse failed; then only the pull animations are
		// stopped.
		AskLeaveWordListBean lists = (AskLeaveWordListBean) msg.obj;
		if (lists != null) {
			List<AskLeaveWordListBean.AskLeaveWordItem> temp = lists
					.getLeaveWordList();
			List<String> urlStrs = new ArrayList<String>();
			for (int i = 0; i < temp.size(); i++) {

				AskLeaveWordListBean.AskLeaveWordItem item = temp.get(i);

				// Rows are appended, so load-more keeps earlier pages; callers that rebuild the
				// list clear it first.
				mSourceList.add(item);

				urlStrs.add(item.getFace());
			}
			adapter.notifyDataSetChanged();
			// One avatar URL per new row, in the same order as the rows.
			requestImagesData(urlStrs);

			// 停止刷新和加载
			xListView.stopLoadMore();
			xListView.stopRefresh();
			// 设置刷新时间
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.CHINESE);
			String now = formatter.format(date);
			xListView.setRefreshTime(now);

			// Load-more is offered only while pages remain: with page_count 3, cpage 2 enables it
			// and cpage 3 disables it, and page_count 0 means there is no data.
			if (lists.getPage_count() == 0
					|| cpage == lists.getPage_count()) {
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullLoadEnable(true);
			}
		} else {
			xListView.stopLoadMore();
			xListView.stopRefresh();
		}
	}

	/**
	 * 功能：评论回复消息
	 */
	private void handleReplyLists(Message msg) {
		BaseBean baseBean = (BaseBean) msg.obj;
		if (baseBean != null) {
			int state = Integer.valueOf(baseBean.code);
			if (state == 1) {
				// popWinPw is set by showCommentDailog, so a reply answer expects that popup to
				// exist; it is closed only on success, which leaves it open for another try after
				// an error.
				popWinPw.dismiss();
				CustomView.showDialog(baseBean.msg, getActivity());
				mSourceList.clear();
				cpage = 1;
				requestData();
			} else {
				CustomView.showDialog(baseBean.msg, getActivity());
			}
		} else {
			CustomView.showDialog("您的网络不给力！", getActivity());
		}
	}

	/**
	 * Handles the result of both delAction and delActionPL; success fetches page one again so the
	 * removed row disappears.
	 */
	private void handleDelLists(Message msg) {
		BaseBean baseBean = (BaseBean) msg.obj;
		if (baseBean != null) {
			int state = Integer.valueOf(baseBean.code);
			if (state == 1) {
				CustomView.showDialog(baseBean.msg, getActivity());
				mSourceList.clear();
				cpage = 1;
				requestData();
			} else {
				CustomView.showDialog(baseBean.msg, getActivity());
			}
		} else {
			CustomView.showDialog("您的网络不给力！", getActivity());
		}
	}

	/**
	 * 功能:通过相关popupShareComment来实现评论功能
	 * 
	 * @param msg_id
	 *            要进行评论的留言ID
	 */
	public void showCommentDailog(String msg_id) {

		// A new popup is built on each call; msg_id comes back as id in
		// onPopupShareCommentSubmitBtnClick.
		popupView = new PopupShareComment(context, null, msg_id);
		popupView.setPopupShareCommentInterface(this);
		popWinPw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		// Focusable so the popup's text field can take keyboard input, and ADJUST_RESIZE lets the
		// popup resize when the keyboard shows.
		popWinPw.setFocusable(true);

		popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Centered over the host's mNavLayout, which again requires AskDetailActivity.
		popWinPw.showAtLocation(
				((AskDetailActivity) getActivity()).mNavLayout, Gravity.CENTER,
				0, 0);
	}

	@Override
	public void onPopupShareCommentCancelBtnClick() {
		popWinPw.dismiss();
	}

	@Override
	public void onPopupShareCommentSubmitBtnClick(String id, String content) {
		// An empty reply is refused with a toast, and the popup stays open.
		if (content.length() == 0) {
			Toast.makeText(context, "内容不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}

		url = "m=appointment&a=msg_reply";
		msgWhat = Constans.askLeaveWordBackMsgWhat;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		// This id is the parameter, the message being replied to, not the appointment id field it
		// shadows.
		nameValuePairs.add(new BasicNameValuePair("msg_id", id));
		nameValuePairs.add(new BasicNameValuePair("contents", content));

		baseThread = new BaseThread(mHandler, mProgress, url,
				"post", nameValuePairs, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();

	}

	/**
	 * Deletes a message by its id; the answer reaches handleDelLists.
	 */
	public void delAction(String id) {
		url = "m=appointment&a=del_msg";
		msgWhat = Constans.askLeaveWordDelMsgWhat;
		List<NameValuePair> values = new ArrayList<NameValuePair>();

		values.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		values.add(new BasicNameValuePair("id", id));

		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				values, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Same as delAction but for a reply, with its own endpoint and code.
	 */
	public void delActionPL(String id) {
		url = "m=appointment&a=del_msg_reply";
		msgWhat = Constans.askLeaveWordBackDelMsgWhat;
		List<NameValuePair> values = new ArrayList<NameValuePair>();

		values.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		values.add(new BasicNameValuePair("id", id));

		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				values, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

}
