/*
 * Inflates a booking popup for one AskParkOrderItemBean, showing the title, the time range, the
 * remaining group count and the groups already booked, and takes a number of groups in an edit
 * field. The submit button and the call button both report through the single static
 * PopupParkOrderViewInterface, told apart by the first argument, while cancel reports through its
 * own method. gotoCallView swaps to a second panel with an info message and the call and return
 * buttons, and the return button swaps back to the first panel with submit.
 */
package com.calnedor.mc_golf.activities.ask;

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

    /**
     * Static, so one listener is shared by every instance. Setting it on any view replaces it for
     * all of them, and it stays set after the view that set it is gone.
     */
    private static PopupParkOrderViewInterface popupParkOrderViewInterface;

    private LinearLayout popupAskParkOrderView1LL;
    private LinearLayout popupAskParkOrderView2LL;
    private EditText popupAskParkOrderViewGroupET;
    private TextView popupAskParkOrderViewInfoTV;

    private Button mCancelBtn;
    private Button mSubmitBtn;
    private Button mReturnBtn;
    private Button mCallBtn;

    private String tel;
    private String fullname;
    private AskParkOrderListBean.AskParkOrderItemBean bean;

    public PopupParkOrderView(Context context) {
        super(context);
    }

    /**
     * bean is dereferenced right away for the time range, so a null bean throws here.
     */
    public PopupParkOrderView(Context context, AttributeSet attrs, AskParkOrderListBean.AskParkOrderItemBean bean, String fullname) {
        super(context, attrs);

        this.bean = bean;
        this.fullname = fullname;
        LayoutInflater.from(context).inflate(R.layout.layout_popup_ask_park_order, this, true);

        TextView titleTV = (TextView) findViewById(R.id.popupAskParkOrderTitleTV);
        TextView timeTV = (TextView) findViewById(R.id.popupAskParkOrderTimeTV);
        TextView group1TV = (TextView) findViewById(R.id.popupAskParkOrderGroup1TV);
        TextView group2TV = (TextView) findViewById(R.id.popupAskParkOrderGroup2TV);

        titleTV.setText(fullname);
        timeTV.setText(bean.getS_time() + " - " + bean.getE_time());

        // Remaining groups are teams minus order count, computed only when both strings pass
        // BaseUtils.isInteger and 0 otherwise. For example, teams "10" and order count "3" give 7,
        // and a negative result is shown as is.
        int count = 0;
        if (BaseUtils.isInteger(bean.getTeams()) && BaseUtils.isInteger(bean.getOrder_count())) {
            count = Integer.parseInt(bean.getTeams()) - Integer.parseInt(bean.getOrder_count());
        }
        group1TV.setText("尚余" + count + "组");
        // Html.fromHtml renders the booked count inside a font tag so that this number appears
        // red.
        group2TV.setText(Html.fromHtml("您已预订<font color='red'>" + bean.getOrder_count() + "</font>组"));

        popupAskParkOrderViewGroupET = (EditText) findViewById(R.id.popupAskParkOrderViewGroupET);

        popupAskParkOrderView1LL = (LinearLayout) findViewById(R.id.popupAskParkOrderView1LL);
        popupAskParkOrderView2LL = (LinearLayout) findViewById(R.id.popupAskParkOrderView2LL);
        popupAskParkOrderViewInfoTV = (TextView) findViewById(R.id.popupAskParkOrderViewInfoTV);

        mCancelBtn = (Button) findViewById(R.id.popupParkOrderViewCancelBtn);
        mSubmitBtn = (Button) findViewById(R.id.popupParkOrderViewSubmitBtn);
        mReturnBtn = (Button) findViewById(R.id.popupParkOrderViewReturnBtn);
        mCallBtn = (Button) findViewById(R.id.popupParkOrderViewCallBtn);


        // Undoes every visibility change made by gotoCallView, restoring the first panel and the
        // submit button.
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
                    // A first argument of "tel" with empty time and group marks a call request
                    // rather than a booking, so the receiver must check it.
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
                    // The group text goes out unparsed, so it may be empty or non-numeric. The
                    // time sent is the bean's start time.
                    String group = popupAskParkOrderViewGroupET.getText().toString();
                    popupParkOrderViewInterface.onPopupParkOrderViewSubmitBtnClick("", bean.getS_time(), group);
                }
            }
        });
    }

    public void setPopupParkOrderViewViewInterface(PopupParkOrderViewInterface popupParkOrderViewInterface) {
        PopupParkOrderView.popupParkOrderViewInterface = popupParkOrderViewInterface;
    }

    public static interface PopupParkOrderViewInterface {
        public void onPopupParkOrderViewSubmitBtnClick(String tel, String time, String group);

        public void onPopupParkOrderViewCancelBtnClick();
    }

    /**
     * Switches to the second panel and reports the booked count plus the entered group count; for
     * example, order count "3" and input "5" give 8. Both values go through Integer.parseInt
     * unchecked, so an empty or non-numeric field throws NumberFormatException after the panels
     * have already switched.
     */
    public void gotoCallView() {
        popupAskParkOrderView1LL.setVisibility(GONE);
        popupAskParkOrderView2LL.setVisibility(VISIBLE);
        mSubmitBtn.setVisibility(GONE);
        mReturnBtn.setVisibility(VISIBLE);
        mCallBtn.setVisibility(VISIBLE);

        int teams = Integer.parseInt(bean.getOrder_count());
        int arg = Integer.parseInt(popupAskParkOrderViewGroupET.getText().toString());

        teams = teams + arg;

        popupAskParkOrderViewInfoTV.setText("您的预订超过" + teams + "组,建议通过球场电话进行预订！");
    }

}
