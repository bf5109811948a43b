/*
 * Shows a booking popup for one time slot, with the given name as title, the slot's start and end
 * times, the groups still free and the groups already booked. The view switches between an input
 * pane with a submit button and a second pane with return and call buttons, which gotoCallView
 * opens. Clicks are passed to a listener held in a static field, so the listener most recently set
 * on any instance receives events from every instance. Submit sends the slot start time and the
 * typed group count, and call sends "tel" with both other values empty.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskParkOrderListBean;
import com.calnedor.mc_golf.utils.BaseUtils;

public class PopupParkOrderView extends LinearLayout {

	private EditText popupAskParkOrderViewGroupET;
	private LinearLayout popupAskParkOrderView1LL;
	private LinearLayout popupAskParkOrderView2LL;
	private TextView popupAskParkOrderViewInfoTV;

	private Button mCancelBtn;
	private Button mSubmitBtn;
	private Button mReturnBtn;
	private Button mCallBtn;
	private AskParkOrderListBean.AskParkOrderItemBean bean;
	private String fullname;
	private String tel;

	/**
	 * Static, so it is shared by all instances and stays set after the popup that registered it is
	 * gone; every button checks it for null before use.
	 */
	private static PopupParkOrderViewInterface popupParkOrderViewInterface;

	/**
	 * Inflates nothing, so the fields stay null and gotoCallView would throw on a view built this
	 * way.
	 */
	public PopupParkOrderView(Context context) {
		super(context);
	}

	public PopupParkOrderView(Context context, AttributeSet attrs, AskParkOrderListBean.AskParkOrderItemBean bean, String fullname) {
		super(context, attrs);
		this.bean = bean;
		this.fullname = fullname;
		LayoutInflater.from(context).inflate(R.layout.layout_popup_ask_park_order, this, true);

		TextView popupAskParkOrderTitleTV = (TextView) findViewById(R.id.popupAskParkOrderTitleTV);
		TextView popupAskParkOrderTimeTV = (TextView) findViewById(R.id.popupAskParkOrderTimeTV);
		TextView popupAskParkOrderGroup1TV = (TextView) findViewById(R.id.popupAskParkOrderGroup1TV);
		TextView popupAskParkOrderGroup2TV = (TextView) findViewById(R.id.popupAskParkOrderGroup2TV);

		popupAskParkOrderTitleTV.setText(fullname);
		popupAskParkOrderTimeTV.setText(bean.getS_time() + " - " + bean.getE_time());
		// Free groups are teams minus order_count. For example, teams "8" and order_count "3" give
		// 5. If either string fails BaseUtils.isInteger, the value stays 0.
		int sheng = 0;
		if (BaseUtils.isInteger(bean.getTeams()) && BaseUtils.isInteger(bean.getOrder_count())) {
			sheng = Integer.parseInt(bean.getTeams()) - Integer.parseInt(bean.getOrder_count());
		}

		popupAskParkOrderGroup1TV.setText("尚余" + sheng + "组");
		// Html.fromHtml renders the booked count in red inside the sentence.
		popupAskParkOrderGroup2TV.setText(Html.fromHtml("您已预订<font color='red'>" + bean.getOrder_count() + "</font>组"));

		popupAskParkOrderViewGroupET = (EditText) findViewById(R.id.popupAskParkOrderViewGroupET);
		popupAskParkOrderView1LL = (LinearLayout) findViewById(R.id.popupAskParkOrderView1LL);
		popupAskParkOrderView2LL = (LinearLayout) findViewById(R.id.popupAskParkOrderView2LL);
		popupAskParkOrderViewInfoTV = (TextView) findViewById(R.id.popupAskParkOrderViewInfoTV);

		mCancelBtn = (Button) findViewById(R.id.popupParkOrderViewCancelBtn);
		mSubmitBtn = (Button) findViewById(R.id.popupParkOrderViewSubmitBtn);
		mReturnBtn = (Button) findViewById(R.id.popupParkOrderViewReturnBtn);
		mCallBtn = (Button) findViewById(R.id.popupParkOrderViewCallBtn);

		// Return undoes gotoCallView and shows the input pane and submit button again.
		mReturnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupAskParkOrderView1LL.setVisibility(VISIBLE);
				popupAskParkOrderView2LL.setVisibility(GONE);
				mSubmitBtn.setVisibility(VISIBLE);
				mReturnBtn.setVisibility(GONE);
				mCallBtn.setVisibility(GONE);

			}
		});

		mCallBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupParkOrderViewInterface != null) {
					// Passing "tel" as the first argument is what tells the listener this is a
					// call request, since submit passes an empty string there.
					popupParkOrderViewInterface.onPopupParkOrderViewSubmitBtnClick("tel", "", "");
				}
			}
		});

		mCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupParkOrderViewInterface != null) {
					popupParkOrderViewInterface.onPopupParkOrderViewCancelBtnClick();
				}
			}
		});

		mSubmitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupParkOrderViewInterface != null) {
					// The group count is read when clicked and passed on exactly as typed, so it
					// may be empty or not a number.
					String group = popupAskParkOrderViewGroupET.getText().toString();
					popupParkOrderViewInterface.onPopupParkOrderViewSubmitBtnClick("", bean.getS_time(), group);
				}
			}
		});

	}

	/**
	 * Writes the static field, so it replaces the listener for every existing instance as well as
	 * this one.
	 */
	public void setPopupParkOrderViewViewInterface(PopupParkOrderViewInterface popupParkOrderViewInterface) {
		PopupParkOrderView.popupParkOrderViewInterface = popupParkOrderViewInterface;
	}

	/**
	 * Switches to the call pane and shows a total of already-booked plus typed groups. For
	 * example, order_count "3" and "2" typed give 5. Both must parse as integers, or
	 * Integer.parseInt throws a NumberFormatException.
	 */
	public void gotoCallView() {
		popupAskParkOrderView1LL.setVisibility(GONE);
		popupAskParkOrderView2LL.setVisibility(VISIBLE);
		mSubmitBtn.setVisibility(GONE);
		mReturnBtn.setVisibility(VISIBLE);
		mCallBtn.setVisibility(VISIBLE);

		int count = Integer.parseInt(bean.getOrder_count()) + Integer.parseInt(popupAskParkOrderViewGroupET.getText().toString());
		popupAskParkOrderViewInfoTV.setText("您的预订超过" + count + "组,建议通过球场电话进行预订！");

	}

	/**
	 * submit receives "tel" or an empty string, the start time and the group count; cancel carries
	 * nothing.
	 */
	public interface PopupParkOrderViewInterface {
		abstract public void onPopupParkOrderViewSubmitBtnClick(String tel, String time, String num);

		abstract public void onPopupParkOrderViewCancelBtnClick();
	}
}
