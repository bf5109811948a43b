/*
 * Backs the tee-time list of AskParkDetailActivity and handles booking a slot. getView shows each
 * slot's time range, remaining and booked groups, and hides the book button once a slot is full.
 * The book button opens a PopupParkOrderView in a centered PopupWindow; its submit callback sends
 * the order with the activity's park id and order date on a BaseThread, and mHandler reacts to the
 * parsed result. Success reloads the activity's list for the same date, while code 2 keeps the
 * returned phone number and switches the popup to its call view, whose next submit dials that
 * number.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskParkOrderListBean;
import com.calnedor.mc_golf.bean.AskParkOrderSaveBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 预定球场数据适配Adapter
 * 
 */
public class AskParkOrderAdapter extends BaseAdapter implements PopupParkOrderView.PopupParkOrderViewInterface, BaseThread.ThreadBeanListener
{
	private List<AskParkOrderListBean.AskParkOrderItemBean> datas;
	private AskParkDetailActivity context;
	/**
	 * Replaced each time showParkOrderDialog runs, so the callbacks and mHandler act on the latest
	 * popup.
	 */
	private PopupWindow popWinPw;
	private PopupParkOrderView popupView;
	private MyProgressDialog mProgress;		
	/**
	 * Phone number from the last code 2 response, dialed when the popup submits with flag "tel".
	 */
	private String tel;
	/**
	 * Static, so shared by every instance of this adapter; both are set on each submit before the
	 * thread starts.
	 */
	private static String url;
	private static int msgWhat;
	private BaseThread baseThread;
	
	/**
	 * Runs on the main thread; mProgress is dismissed first, and submit creates it before starting
	 * any request.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			mProgress.dismiss();
			if (msg.what == Constans.askParkOrderSaveMsgWhat)
			{
				AskParkOrderSaveBean bean = (AskParkOrderSaveBean) msg.obj;
				if (bean != null)
				{
					int errorCode = Integer.valueOf(bean.code);
					if (errorCode == 1) {
						Toast.makeText(context, "预定成功！", Toast.LENGTH_LONG).show();
						popWinPw.dismiss();
						
						// orderdate must match yyyy-MM-dd; it is parsed to the epoch millis of
						// local midnight and handed to requestData to reload the slots, and a date
						// that fails to parse is only logged, leaving the list as it was.
						SimpleDateFormat date = new SimpleDateFormat ("yyyy-MM-dd");
						Date d = null;
						try {
							d = date.parse(context.orderdate);
							context.requestData(d.getTime());
							
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
					} else if (errorCode == 2){
						// Code 2 means the order must be made by phone: the number is kept and the
						// popup switches to its call view.
						tel = bean.tel;
						popupView.gotoCallView();
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else
				{
					CustomView.showDialog("您的网络不给力！", AskParkOrderAdapter.this.context);
				}
			}
		}
	};

	public AskParkOrderAdapter(List<AskParkOrderListBean.AskParkOrderItemBean> datas,
			AskParkDetailActivity context)
	{
		this.datas = datas;
		this.context = context;
	}

	public int getCount()
	{
		return datas.size();
	}

	public Object getItem(int position)
	{
		return datas.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View mView, ViewGroup parent)
	{
		Holder holder = null;
		// Rows are recycled: a new row caches its views in a Holder stored as the tag, and a
		// reused row reads it back.
		if (mView == null)
		{
			mView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ask_park_order, null);
			holder = new Holder();
			holder.listItemAskParkOrder1 = (TextView) mView.findViewById(R.id.listItemAskParkOrder1);
			holder.listItemAskParkOrder2 = (ImageView) mView.findViewById(R.id.listItemAskParkOrder2);
			holder.listItemAskParkOrder3 = (TextView) mView.findViewById(R.id.listItemAskParkOrder3);
			holder.listItemAskParkOrder4 = (Button) mView.findViewById(R.id.listItemAskParkOrder4);
			holder.listItemAskParkOrder5 = (TextView) mView.findViewById(R.id.listItemAskParkOrder5);
			mView.setTag(holder);
		} else
		{
			holder = (Holder) mView.getTag();
		}

		AskParkOrderListBean.AskParkOrderItemBean itemBean = (AskParkOrderListBean.AskParkOrderItemBean) getItem(position);

		// 显示数据
		holder.listItemAskParkOrder1.setText(itemBean.getS_time() + " - "
				+ itemBean.getE_time());
		// Remaining groups are teams minus booked, for example "10" and "3" give 7 shown in red;
		// if either text is not an integer the count falls back to 0.
		int remaining = 0;
		if (BaseUtils.isInteger(itemBean.getTeams()) && BaseUtils.isInteger(itemBean.getOrder_count())) {
			remaining = Integer.parseInt(itemBean.getTeams()) - Integer.parseInt(itemBean.getOrder_count());
		}
		String sb = "尚余<font color='red'>" + remaining + "</font>组";
		holder.listItemAskParkOrder3.setText(Html.fromHtml(sb));
		holder.listItemAskParkOrder5.setText("已定" + itemBean.getOrder_count() + "组");
		
		// The row position rides on the button's tag so the listener reads the slot shown at click
		// time, not the one from when the view was created.
		holder.listItemAskParkOrder4.setTag(position);
		holder.listItemAskParkOrder4.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int i = (Integer) v.getTag();
				AskParkOrderListBean.AskParkOrderItemBean data = datas.get(i);
				showParkOrderDialog(data);
			}
		});
		
		// Full is decided by comparing the two raw strings, so only identical text hides the book
		// button and the booked count.
		if(itemBean.getTeams().equals(itemBean.getOrder_count())){
			holder.listItemAskParkOrder3.setText(Html.fromHtml("<font color='red'>已满</font>"));
			holder.listItemAskParkOrder4.setVisibility(View.GONE);
			holder.listItemAskParkOrder5.setVisibility(View.GONE);
		} else {
			// 复用的行可能之前被隐藏
			holder.listItemAskParkOrder4.setVisibility(View.VISIBLE);
			holder.listItemAskParkOrder5.setVisibility(View.VISIBLE);
		}
		
		return mView;
	}

	/**
	 * 显示预约对话框
	 */
	private void showParkOrderDialog(AskParkOrderListBean.AskParkOrderItemBean itemBean)
	{
		// The popup view gets the slot and the park's full name from the activity, and this
		// adapter as its button listener.
		popupView = new PopupParkOrderView(context, null, itemBean, context.fullname);
		popupView.setPopupParkOrderViewViewInterface(this);
		popWinPw = new PopupWindow(
				popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Focusable so the popup's input can take the keyboard, and ADJUST_RESIZE lets the
		// keyboard resize it instead of covering it; it is centered over the activity's nav
		// layout.
		popWinPw.setFocusable(true);
		popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWinPw.showAtLocation((View) context.findViewById(R.id.askParkDetailNavLayout),
				Gravity.CENTER, 0, 0);
	}

	private class Holder
	{
		private TextView listItemAskParkOrder1;
		private ImageView listItemAskParkOrder2;
		private TextView listItemAskParkOrder3;
		private Button listItemAskParkOrder4;
		private TextView listItemAskParkOrder5;
	}

	public void onPopupParkOrderViewCancelBtnClick()
	{
		popWinPw.dismiss();
	}

	public void onPopupParkOrderViewSubmitBtnClick(String flag, String startTime, String count)
	{
		// With flag "tel" the submit dials the number saved from the last code 2 reply instead of
		// ordering; ACTION_CALL places the call directly and needs the CALL_PHONE permission.
		if (flag != null && flag.equals("tel")) {
			Intent phoneIntent = new Intent(
					"android.intent.action.CALL", Uri.parse("tel:" + tel));
			context.startActivity(phoneIntent);
			return;
		}
		
		// An empty group count is rejected with a toast before any request is made; otherwise the
		// count is sent as typed.
		if (count.length() == 0) {
			Toast.makeText(context, "组数不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Created on the first real submit and reused afterwards.
		if(mProgress==null){
			mProgress = new MyProgressDialog(context);
		}
		
		url = "m=stadium&a=dorder";
		msgWhat = Constans.askParkOrderSaveMsgWhat;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The order carries the user id, the activity's park id and order date, the slot start
		// time and the group count.
		paramList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paramList.add(new BasicNameValuePair("stadium_id", context.mId));
		paramList.add(new BasicNameValuePair("date", context.orderdate));
		paramList.add(new BasicNameValuePair("s_time", startTime));
		paramList.add(new BasicNameValuePair("nums", count));
		
		baseThread = new BaseThread(mHandler, mProgress,
				url, "get",
				paramList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Parses the raw response; null input yields null, which mHandler reports as a network error.
	 * The save request uses its own parser, and any other msgWhat falls back to the base bean.
	 */
	public BaseBean getBeanProperty(String httpResult) {
		if (httpResult == null)
		{
			return null;
		}
		
		if (msgWhat == Constans.askParkOrderSaveMsgWhat)
		{
			return AskParkOrderSaveBean.parseAskParkOrderSaveBean(httpResult);
		} else {
			return BaseBean.parseBaseBean(httpResult);
		}
	}	
}
