/*
 * Fills the list of tee-time slots on AskParkDetailActivity and handles booking one. Each row
 * shows the time range, the groups still free (teams minus order_count) and the groups already
 * booked; the booking button is hidden when the slot is full. The button opens a
 * PopupParkOrderView in a PopupWindow. Submitting it either dials a stored phone number or sends a
 * "dorder" request through BaseThread, whose JSON getBeanProperty parses and mHandler handles.
 * Reply code 1 closes the popup and makes the activity reload its slots for orderdate. Reply code
 * 2 stores the server's phone number and switches the popup to its call view, so the next "tel"
 * submit dials that number.
 */
package com.calnedor.mc_golf.ask;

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

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskParkOrderListBean;
import com.calnedor.mc_golf.bean.AskParkOrderSaveBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskParkOrderAdapter extends BaseAdapter implements
		PopupParkOrderView.PopupParkOrderViewInterface, BaseThread.ThreadBeanListener {

	/**
	 * Kept as given, not copied, so the activity's changes to this list show once the adapter is
	 * notified.
	 */
	private List<AskParkOrderListBean.AskParkOrderItemBean> datas;
	/**
	 * Typed as the activity rather than Context because the adapter reads its orderdate, mId and
	 * fullname fields and calls its requestData.
	 */
	private AskParkDetailActivity context;

	/**
	 * A new popup view and window replace these on every tap of a booking button, so the handler
	 * and the cancel button always act on the latest one.
	 */
	private PopupParkOrderView popupView;
	private PopupWindow popWinPw;
	/**
	 * Stays null until a reply with code 2 arrives.
	 */
	private String tel;
	private MyProgressDialog mProgress;
	/**
	 * These fields are static, so every instance of this adapter shares them; getBeanProperty
	 * reads msgWhat to choose its parser.
	 */
	private static String url;
	private static int msgWhat;
	private BaseThread baseThread;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first, so it closes whatever the reply is.
			mProgress.dismiss();
			switch (msg.what) {
			case 313:// 订单预定
				AskParkOrderSaveBean bean = (AskParkOrderSaveBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						Toast.makeText(context, "预定成功！", Toast.LENGTH_LONG).show();
						popWinPw.dismiss();
						// Turns orderdate back into epoch milliseconds at local midnight for
						// requestData. If orderdate is not in yyyy-MM-dd form, the error is only
						// logged and the list is not reloaded.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date date = df.parse(context.orderdate);
							context.requestData(date.getTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (Integer.valueOf(bean.code) == 2) {
						tel = bean.tel;
						popupView.gotoCallView();
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		};
	};

	public AskParkOrderAdapter(List<AskParkOrderListBean.AskParkOrderItemBean> datas,
			AskParkDetailActivity context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when no recycled view is offered; otherwise the views cached
		// in the Holder tag are reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ask_park_order, null);
			holder = new Holder();
			holder.listItemAskParkOrder1 = (TextView) convertView
					.findViewById(R.id.listItemAskParkOrder1);
			holder.listItemAskParkOrder2 = (ImageView) convertView
					.findViewById(R.id.listItemAskParkOrder2);
			holder.listItemAskParkOrder3 = (TextView) convertView
					.findViewById(R.id.listItemAskParkOrder3);
			holder.listItemAskParkOrder4 = (Button) convertView
					.findViewById(R.id.listItemAskParkOrder4);
			holder.listItemAskParkOrder5 = (TextView) convertView
					.findViewById(R.id.listItemAskParkOrder5);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AskParkOrderListBean.AskParkOrderItemBean bean = (AskParkOrderListBean.AskParkOrderItemBean) getItem(position);
		holder.listItemAskParkOrder1.setText(bean.getS_time() + " - "
				+ bean.getE_time());
		// Free groups are teams minus order_count: teams "5" and order_count "3" give 2. If either
		// string is not an integer, 0 is shown.
		int sheng = 0;
		if (BaseUtils.isInteger(bean.getTeams())
				&& BaseUtils.isInteger(bean.getOrder_count())) {
			sheng = Integer.parseInt(bean.getTeams())
					- Integer.parseInt(bean.getOrder_count());
		}
		holder.listItemAskParkOrder3.setText(Html.fromHtml("尚余<font color='red'>"
				+ sheng + "</font>组"));
		holder.listItemAskParkOrder5
				.setText("已定" + bean.getOrder_count() + "组");
		// The position is kept on the button, and the click reads it back to pick the slot from
		// datas at click time.
		holder.listItemAskParkOrder4.setTag(position);
		holder.listItemAskParkOrder4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AskParkOrderListBean.AskParkOrderItemBean bean = (AskParkOrderListBean.AskParkOrderItemBean) datas
						.get((Integer) v.getTag());

				showParkOrderDialog(bean);
			}
		});

		// A slot counts as full only when the two strings are equal; they are compared as text,
		// not as numbers.
		if (bean.getTeams().equals(bean.getOrder_count())) {
			holder.listItemAskParkOrder3.setText(Html.fromHtml("<font color='red'>已满</font>"));
			holder.listItemAskParkOrder4.setVisibility(View.GONE);
			holder.listItemAskParkOrder5.setVisibility(View.GONE);
		} else {
			// 复用的行可能之前被隐藏
			holder.listItemAskParkOrder4.setVisibility(View.VISIBLE);
			holder.listItemAskParkOrder5.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class Holder {
		private TextView listItemAskParkOrder1;
		private ImageView listItemAskParkOrder2;
		private TextView listItemAskParkOrder3;
		private Button listItemAskParkOrder4;
		private TextView listItemAskParkOrder5;
	}

	private void showParkOrderDialog(AskParkOrderListBean.AskParkOrderItemBean bean) {
		// A fresh popup is made for the tapped slot, and the activity's park fullname is passed to
		// it.
		popupView = new PopupParkOrderView(context, null, bean, context.fullname);
		popupView.setPopupParkOrderViewViewInterface(this);

		// The window is made focusable and set to resize for the keyboard, so the group count can
		// be typed into it.
		popWinPw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		popWinPw.setFocusable(true);
		popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Shown centred on the screen, with the activity's navigation layout as the anchor.
		popWinPw.showAtLocation(context.findViewById(R.id.askParkDetailNavLayout),
				Gravity.CENTER, 0, 0);

	}

	@Override
	public void onPopupParkOrderViewCancelBtnClick() {
		popWinPw.dismiss();
	}

	/**
	 * 开始定（拨打电话）
	 */
	@Override
	public void onPopupParkOrderViewSubmitBtnClick(String type, String s_time,
			String group) {
		// "tel" comes from the popup's call view. ACTION_CALL dials the stored number directly
		// rather than opening the dialer.
		if (type != null && type.equals("tel")) {
			Intent intent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:"
							+ tel));
			context.startActivity(intent);
		} else {
			// An empty group count only shows a toast; no request is sent.
			if (group.length() == 0) {
				Toast.makeText(context, "组数不能为空!", Toast.LENGTH_SHORT)
						.show();
			} else {

				// Created on the first submit and reused after that; mHandler dismisses it when
				// the reply arrives.
				if (mProgress == null) {
					mProgress = new MyProgressDialog(context);
				}
				url = "m=stadium&a=dorder";
				msgWhat = 313;
				List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
				// Sends the member id, the activity's stadium id and order date, the slot start
				// time and the number of groups.
				pairsList.add(new BasicNameValuePair("mid", Constans
						.getUId(context)));
				pairsList.add(new BasicNameValuePair("stadium_id",
						context.mId));
				pairsList.add(new BasicNameValuePair("date", context.orderdate));
				pairsList.add(new BasicNameValuePair("s_time", s_time));
				pairsList.add(new BasicNameValuePair("nums", group));
				baseThread = new BaseThread(mHandler,mProgress, url, "get", pairsList,
						msgWhat, true);
				baseThread.setThreadBeanListener(this);
				baseThread.start();
			}

		}

	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// 返回对应的数据实体
		BaseBean result = null;
		// A null body gives a null bean, which mHandler reports as a network failure.
		if (json == null) {
			return null;
		}
		switch (msgWhat) {
		case 313:// 订单预定
			result = AskParkOrderSaveBean.parseAskParkOrderSaveBean(json);
			break;
		// Any other msgWhat falls back to the generic BaseBean parser.
		default:
			result = BaseBean.parseBaseBean(json);
			break;
		}
		return result;
	}

}
