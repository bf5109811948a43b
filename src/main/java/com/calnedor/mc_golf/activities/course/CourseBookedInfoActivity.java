/*
 * Books a start time at a golf course and pays for the booking through WeChat. It reads the date
 * and course info from the launching Intent and shows the course details. Each time the player
 * count or start time changes, it asks the server for a price and keeps the reply in
 * mBookedDynamicAmountResult. Ordering first checks the names, phone and price, then posts the
 * booking, then requests payment parameters for the returned order id and hands them to the WeChat
 * SDK. The payment outcome arrives later as an EventBus event on the main thread, which is why the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.calnedor.mc_golf.activities.course;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.events.EventWeixinPayResult;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.result.CourseBookedDynamicAmountResult;
import com.calnedor.mc_golf.networks.bean.result.CourseBookedInfoResult;
import com.calnedor.mc_golf.networks.bean.result.CourseBookedResult;
import com.calnedor.mc_golf.networks.bean.result.CourseOrderPaymentResult;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lanbezo.utils.DateUtils;
import lanbezo.utils.UiUtils;

public class CourseBookedInfoActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener {
    @BindView(R.id.layout_nav)
    NavigationLayout mLayoutNav;
    @BindView(R.id.iv_logo)
    SimpleDraweeView mIvLogo;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.tv_address)
    TextView mTvAddress;

    @BindView(R.id.input_real_name)
    TextView mInputRealName;
    @BindView(R.id.input_mobile)
    EditText mInputMobile;
    @BindView(R.id.input_order_nums)
    TextView mInputOrderNums;
    @BindView(R.id.input_start_time)
    TextView mInputStartTime;
    @BindView(R.id.input_remark)
    EditText mInputRemark;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;

    /**
     * Booking date and time taken from the Intent. selectStartTime changes its time of day in
     * place, and mStartTime is re-formatted from it after each change.
     */
    private Date mCurDate;
    private CourseBookedInfoResult mBookedInfo;

    /**
     * Names confirmed in the names dialog. order requires the list size to equal mOrderNums, so
     * changing the player count afterwards means the names must be entered again.
     */
    private List<String> mRealNames;
    /**
     * Number of players, from 1 to 4, set as list position + 1 in selectOrderNums.
     */
    private int mOrderNums;
    private String mStartTime;
    private MyProgressDialog mProgress;
    /**
     * Labels for the player-count picker, where index i stands for i + 1 players.
     */
    private final String[] mArrayOrderNums = new String[]{
            "1人", "2人", "3人", "4人"
    };
    /**
     * Latest price quote. It is set to null when the server rejects the current time or count, and
     * a null quote makes order refuse to book.
     */
    private CourseBookedDynamicAmountResult mBookedDynamicAmountResult;

    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_booked_info);
        ButterKnife.bind(this);

        // Registration lets onEventMainThread receive the WeChat payment result, and it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);

        initDatas();
        initViews();
        // Fetches a quote for the default of one player at the Intent's time, so an amount shows
        // as soon as the screen opens.
        bookedDynamicAmount();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initDatas() {
        mCurDate = (Date) getIntent().getSerializableExtra("date");
        // initViews reads the course from this object without a null check, so whoever launches
        // the screen must supply this extra.
        mBookedInfo = (CourseBookedInfoResult) getIntent().getSerializableExtra("course_booked_info");
        mOrderNums = 1;
        mStartTime = DateUtils.stringFromDate(mCurDate, "yyyy-MM-dd HH:mm");
        mRealNames = new ArrayList<String>();

        // The API object is created without an app id and registered here. wechatPay registers it
        // again with the app id that the server returns.
        mWXApi = WXAPIFactory.createWXAPI(this, null);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initViews() {
        mProgress = new MyProgressDialog(this);

        mNavLayout = mLayoutNav;
        mNavLayout.setNavTitle("球场预订");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        // The logo is loaded only when the course has a URL, and the view is left unchanged
        // otherwise.
        if (mBookedInfo.getCourse().getLogo() != null) {
            mIvLogo.setImageURI(Uri.parse(mBookedInfo.getCourse().getLogo()));
        }
        mTvName.setText(mBookedInfo.getCourse().getFullName());
        mTvTel.setText("电话：" + mBookedInfo.getCourse().getTel());
        mTvAddress.setText("地址：" + mBookedInfo.getCourse().getAddress());
        // Pre-fills the phone number from the member info when the server sent that info.
        if (mBookedInfo.getmInfo() != null) {
            mInputMobile.setText(mBookedInfo.getmInfo().getMobilePhone());
        }
        mInputOrderNums.setText(mArrayOrderNums[0]);
        mInputStartTime.setText(mStartTime);
    }

    private void bookedDynamicAmount() {
        // Each call shows the progress dialog, and both callbacks dismiss it.
        mProgress.show();
        GolfRequest req = new GolfRequest("m=course&a=dynamic_check", GolfRequest.Method.POST);
        req.setParam("mid", Constans.getUId(this));
        req.setParam("course_id", String.valueOf(mBookedInfo.getCourse().getThisId()));
        req.setParam("start_time", mStartTime);
        // nums is the player count, so the quote reflects, for example, 3 players after the user
        // picks "3人".
        req.setParam("nums", String.valueOf(mOrderNums));

        GolfHttpClient.getInstance().sendRequestNew(req, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String msg, int status) {
                mProgress.dismiss();
                if (status == 1) {
                    // Only fields marked @Expose in the result class are read from the JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    mBookedDynamicAmountResult = gson.fromJson(result, CourseBookedDynamicAmountResult.class);
                    // Shows the unit price times the count without multiplying them. For example,
                    // a sell price of 300 with 2 players shows "应付价格：300*2 元".
                    mTvAmount.setText(String.format("应付价格：%s*%d 元",
                            mBookedDynamicAmountResult.getSellPrice(), mBookedDynamicAmountResult.getNums()));
                } else {
                    showMessage(msg);
                    // A null quote blocks order until the user picks a time or count that the
                    // server accepts.
                    mBookedDynamicAmountResult = null;
                    mTvAmount.setText("无法获取价格");
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                mProgress.dismiss();
                showMessage(msg);
            }
        });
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

    }

    @OnClick(R.id.input_real_name)
    public void inputRealNames() {
        // Converts the 25 dp side margins to pixels for the dialog.
        int margin = UiUtils.dip2px(this, 25);
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setMargin(margin, 0, margin, 0)
                .setContentHolder(new ViewHolder(R.layout.dialog_course_booked_info_names))
                .setContentBackgroundResource(R.drawable.brown_round_bg)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();

        // init view
        TextView tvCourseName = (TextView) dialog.getHolderView().findViewById(R.id.tv_course_name);
        tvCourseName.setText(mBookedInfo.getCourse().getFullName());
        TextView tvOrderNums = (TextView) dialog.getHolderView().findViewById(R.id.tv_order_nums);
        tvOrderNums.setText(String.format("预订人数： %d人", mOrderNums));

        final LinearLayout container = (LinearLayout) dialog.getHolderView().findViewById(R.id.layout_container);
        // One row is inflated per player, and the list keeps the inputs in order so the confirm
        // handler can read them back.
        final List<EditText> inputs = new ArrayList<EditText>(mOrderNums);

        for (int i = 0; i < mOrderNums; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_input_real_name, null);
            EditText input = (EditText) view.findViewById(R.id.input_real_name);
            // Previously confirmed names refill the rows in order. When the count has grown, the
            // extra rows stay empty.
            if (mRealNames != null && mRealNames.size() > i) {
                input.setText(mRealNames.get(i));
            }
            inputs.add(input);
            container.addView(view);
        }

        dialog.getHolderView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getHolderView().findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any row is empty, the dialog stays open and mRealNames is left unchanged.
                for (EditText input : inputs) {
                    if (TextUtils.isEmpty(input.getText().toString())) {
                        showMessage("还有联系人未填写！");
                        return;
                    }
                }
                // The names are replaced all at once, so the list size now equals mOrderNums.
                mRealNames.clear();
                for (EditText input : inputs) {
                    mRealNames.add(input.getText().toString());
                }
                mInputRealName.setText(getRealNamesStr());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @OnClick(R.id.input_order_nums)
    public void selectOrderNums() {
        DialogPlus.newDialog(this)
                .setAdapter(new ArrayAdapter<String>(
                        this,
                        R.layout.simple_list_item_2,
                        R.id.text,
                        mArrayOrderNums))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Positions 0 to 3 map to 1 to 4 players. For example, tapping "3人" at
                        // position 2 sets 3.
                        mOrderNums = position + 1;
                        mInputOrderNums.setText(mArrayOrderNums[position]);
                        dialog.dismiss();

                        // A new player count needs a new quote from the server.
                        bookedDynamicAmount();
                    }
                })
                .create().show();
    }

    @OnClick(R.id.input_start_time)
    public void selectStartTime() {
        // The picker opens at the current booking time and uses the 24-hour format.
        int hour = DateUtils.getHourOfDay(mCurDate);
        int minute = DateUtils.getMinute(mCurDate);

        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only the hour and minute change, with seconds set to 0, and the date part of
                // mCurDate is kept.
                DateUtils.setTime(mCurDate, hourOfDay, minute, 0);
                mStartTime = DateUtils.stringFromDate(mCurDate, "yyyy-MM-dd HH:mm");
                mInputStartTime.setText(mStartTime);

                bookedDynamicAmount();
            }
        }, hour, minute, true).show();
    }

    @OnClick(R.id.btn_order)
    public void order() {
        // Three checks run before any network call: the names must match the count, the phone must
        // be non-empty, and a price quote must exist.
        if (mRealNames.size() != mOrderNums) {
            showMessage("请选择正确的预订人数或填写正确的联系人！");
            return;
        }
        String mobile = mInputMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showMessage("请输入联系电话！");
            return;
        }
        if (mBookedDynamicAmountResult == null) {
            showMessage("请选择正确的下场时间！");
            return;
        }

        mProgress.show();
        GolfRequest req = new GolfRequest("m=course&a=booked", GolfRequest.Method.POST);
        req.setParam("mid", Constans.getUId(this));
        req.setParam("course_id", String.valueOf(mBookedInfo.getCourse().getThisId()));
        // real_name is the comma-joined names built by getRealNamesStr.
        req.setParam("real_name", getRealNamesStr());
        req.setParam("mobile_phone", mobile);
        req.setParam("start_time", mStartTime);
        req.setParam("order_nums", String.valueOf(mOrderNums));
        req.setParam("remark", mInputRemark.getText().toString());

        GolfHttpClient.getInstance().sendRequestNew(req, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String msg, int status) {
                mProgress.dismiss();
                if (status == 1) {
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    CourseBookedResult bookedResult = gson.fromJson(result, CourseBookedResult.class);
                    // A successful booking goes straight to the payment request without asking the
                    // user first.
                    orderPayment(bookedResult);
                } else {
                    showMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                mProgress.dismiss();
                showMessage(msg);
            }
        });
    }

    /**
     * Joins the names with commas and no trailing separator. For example, ["A","B"] gives "A,B",
     * and an empty list gives "".
     */
    private String getRealNamesStr() {
        if (mRealNames == null && mRealNames.size() <= 0) {
            return null;
        }

        String result = "";
        String name;
        for (int i = 0; i < mRealNames.size(); i++) {
            name = mRealNames.get(i);
            if (i != mRealNames.size() - 1) {
                result += name + ",";
            } else {
                result += name;
            }
        }
        return result;
    }

    /**
     * Asks the user to confirm, then calls orderPayment for the given booking.
     */
    public void showDialogToPay(final CourseBookedResult bookedResult) {
        CustomView.showDialogToPay("立即前往支付？", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                orderPayment(bookedResult);
            }
        });
    }

    private void orderPayment(CourseBookedResult bookedResult) {
        mProgress.show();
        // Payment parameters are fetched with GET, using the order id from the booking response.
        GolfRequest req = new GolfRequest("m=course&a=orders_payment", GolfRequest.Method.GET);
        req.setParam("mid", Constans.getUId(this));
        req.setParam("order_id", String.valueOf(bookedResult.getOrderId()));

        GolfHttpClient.getInstance().sendRequestNew(req, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String msg, int status) {
                mProgress.dismiss();
                if (status == 1) {
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    // Kept in a field so the retry button in onEventMainThread can resend the same
                    // parameters.
                    mOrderPaymentResult = gson.fromJson(result, CourseOrderPaymentResult.class);
                    wechatPay(mOrderPaymentResult);
                } else {
                    showMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                mProgress.dismiss();
                showMessage(msg);
            }
        });
    }

    private CourseOrderPaymentResult mOrderPaymentResult;

    /**
     * Copies the server-supplied fields one to one into a PayReq, with the timestamp converted to
     * a string. sendReq passes the request to WeChat, and the result comes back later as an
     * EventWeixinPayResult.
     */
    private void wechatPay(CourseOrderPaymentResult orderPaymentResult) {
        mWXApi.registerApp(orderPaymentResult.getAppId());
        PayReq req = new PayReq();
        req.appId = orderPaymentResult.getAppId();
        req.partnerId = orderPaymentResult.getPartnerId();
        req.prepayId = orderPaymentResult.getPrepayId();
        req.packageValue = orderPaymentResult.getPackageValue();
        req.nonceStr = orderPaymentResult.getNonceStr();
        req.timeStamp = String.valueOf(orderPaymentResult.getTimeStamp());
        req.sign = orderPaymentResult.getSign();
        mWXApi.sendReq(req);
    }

    /**
     * EventBus calls this method on the main thread because of its name. A result code of 0 counts
     * as success and closes the screen after confirmation. Any other code offers either a retry or
     * leaving the screen.
     */
    public void onEventMainThread(EventWeixinPayResult eventWeixinPayResult) {
        if (eventWeixinPayResult.getResultCode() == 0) {
            CustomView.showDialogConfirm("完成支付, 可以前往订单列表中查看订单状态！",
                    this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            CustomView.showDialogRePay("支付失败，重新支付或者稍后在订单列表中支付！",
                    this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The retry reuses mOrderPaymentResult, so no new booking or payment
                            // request goes to the server.
                            wechatPay(mOrderPaymentResult);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }
}
