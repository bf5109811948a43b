/*
 * Lets the user pick a bookable day for one course and then a price for that day. On first view
 * creation it builds an empty month grid, then asks the server for the course's bookable dates and
 * rebuilds the grid with them. Month arrows rebuild the grid from that single cached result
 * without refetching. Tapping an open day fetches its price list. A price's button may show a
 * reminder dialog, then a bottom popup whose button opens CourseBookedInfoActivity with the chosen
 * date and time and the fetched booking info. The selected day and both server results live in
 * fields that later steps read.
 */
package com.calnedor.mc_golf.activities.course;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseCacheFragment;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.Course;
import com.calnedor.mc_golf.networks.bean.CourseBookedDate;
import com.calnedor.mc_golf.networks.bean.CourseBookedPrice;
import com.calnedor.mc_golf.networks.bean.result.CourseBookedDatesResult;
import com.calnedor.mc_golf.networks.bean.result.CourseBookedInfoResult;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lanbezo.utils.DateUtils;

/**
 * Use the {@link CourseBookedDateSelectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CourseBookedDateSelectFragment extends BaseCacheFragment implements AdapterView.OnItemClickListener {
    /**
     * Month currently shown in the grid; only its year and month matter, because resetBookedDates
     * builds every day from it with dateWithDay.
     */
    private Date mCurDate;

    private Course mCourse;
    /**
     * Stays null until the first dates request succeeds, and while it is null every grid day is
     * built without server data.
     */
    private CourseBookedDatesResult mBookedDatesResult;
    /**
     * Set only by onItemClick for a non-blank open day, and toBookedInfo takes the booking date
     * from it, so a price can be booked only after a day has been picked.
     */
    private CourseBookedDate mCurBookedDate;
    /**
     * Replaced by each successful price request; the price buttons read its reminder and
     * toBookedInfo forwards it to the next screen.
     */
    private CourseBookedInfoResult mBookedInfoResult;

    private BookedDateGridAdapter mAdapterBookedDates;
    private BookedPriceListAdapter mAdapterBookedPrices;

    private MyProgressDialog mProgress;

    @BindView(R.id.layout_date)
    RelativeLayout mLayoutDate;
    @BindView(R.id.layout_calendar)
    LinearLayout mLayoutCalendar;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.gv_days)
    GridView mGvDays;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.layout_booked_info)
    FrameLayout mLayoutBookedInfo;
    @BindView(R.id.lv_booked_prices)
    ListView mLvBookedPrices;
    Unbinder unbinder;

    public CourseBookedDateSelectFragment() {
        // Required empty public constructor
    }

    /**
     * initDatas reads the course back under the "course" key, so the fragment must be created
     * through this method; without arguments getArguments returns null and setup fails.
     */
    public static CourseBookedDateSelectFragment newInstance (Course course) {
        CourseBookedDateSelectFragment fragment = new CourseBookedDateSelectFragment();

        Bundle args = new Bundle();
        args.putSerializable("course", course);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return setContentView(inflater, container, R.layout.fragment_course_booked_date_select, new IFirstViewCreated() {
            @Override
            public void onFirstViewCreated(View view) {
                // Binds the @BindView fields and @OnClick handlers before any setup step touches a
                // view.
                ButterKnife.bind(getFragmentContext(), view);

                // initDatas must run first because initViews and both requests read mCourse. The
                // grid is filled once before the request so the current month shows at once, and
                // again when the data arrives.
                initDatas();
                initViews();
                resetBookedDates();
                bookedDates();
            }
        });
    }

    private void initDatas () {
        mCourse = (Course) getArguments().getSerializable("course");

        mCurDate = new Date();
    }

    private void initViews () {
        mProgress = new MyProgressDialog(getActivityContext());
        
        // A course that is not open for booking hides the calendar header and the price area and
        // shows only the description text.
        if (mCourse.isOpenBooked()) {
            mLayoutDate.setVisibility(View.VISIBLE);
            mLayoutBookedInfo.setVisibility(View.VISIBLE);
            mTvDesc.setVisibility(View.GONE);
        }
        else {
            mLayoutDate.setVisibility(View.GONE);
            mLayoutBookedInfo.setVisibility(View.GONE);
            mTvDesc.setVisibility(View.VISIBLE);
        }

        // The grid's item clicks go to onItemClick on this fragment, which handles day selection.
        mAdapterBookedDates = new BookedDateGridAdapter(getActivityContext());
        mGvDays.setAdapter(mAdapterBookedDates);
        mGvDays.setOnItemClickListener(this);

        mAdapterBookedPrices = new BookedPriceListAdapter(getActivityContext());
        mLvBookedPrices.setAdapter(mAdapterBookedPrices);
    }

    /**
     * Requests the course's bookable dates for the current user. A status of 1 counts as success
     * and the body is parsed into mBookedDatesResult; any other status or a transport failure
     * shows the message. The progress dialog is dismissed in both callbacks.
     */
    private void bookedDates () {
        mProgress.show();

        GolfRequest request = new GolfRequest("m=course&a=booked_date", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(getActivityContext()));
        request.setParam("course_id", String.valueOf(mCourse.getThisId()));

        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String msg, int status) {
                mProgress.dismiss();

                if (status == 1) {
                    // Gson maps only fields marked with @Expose, so unannotated fields of the
                    // result classes stay at their defaults.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    mBookedDatesResult = gson.fromJson(result, CourseBookedDatesResult.class);

                    resetBookedDates();
                }
                else {
                    showMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                mProgress.dismiss();
                showMessage(error);
            }
        });
    }

    /**
     * Rebuilds the grid for mCurDate as whole weeks of seven cells. It adds leading blank cells
     * before day 1, one cell per day with any matching server data copied in, and trailing blanks
     * to close the last row. The header shows year and month, and the price list is emptied
     * because it belonged to an earlier selection.
     */
    public void resetBookedDates () {
        mTvDate.setText(DateUtils.stringFromDate(mCurDate, "yyyy年MM月"));

        List<CourseBookedDate> bookedDates = new ArrayList<CourseBookedDate>();

        int firstDayWeek = DateUtils.firstDayWeekOfMonth(mCurDate);
        // The loop adds firstDayWeek minus one blanks; for example a month whose first day has
        // week value 3 gets two blanks, so day 1 lands in the third column.
        for (int i = 0; i < firstDayWeek - 1; ++i) {
            CourseBookedDate bookedDate = new CourseBookedDate();
            bookedDate.setNull(true);
            bookedDates.add(bookedDate);
        }
        int maxDay = DateUtils.maxDayOfMonth(mCurDate);
        for (int i = 1; i <= maxDay; ++i) {
            CourseBookedDate bookedDate = new CourseBookedDate();
            bookedDate.setNull(false);
            
            Date curMonthDate = DateUtils.dateWithDay(mCurDate, i);
            bookedDate.setDate(curMonthDate);

            // Fields are copied onto a fresh cell instead of reusing the server object, so the
            // cell keeps the date computed here even when no server entry exists.
            CourseBookedDate matchedCourseBookedDate = getMatchedCourseBookedDate(curMonthDate);
            if (matchedCourseBookedDate != null) {
                bookedDate.setDateStr(matchedCourseBookedDate.getDateStr());
                bookedDate.setOpenBooked(matchedCourseBookedDate.getOpenBooked());
                bookedDate.setSetDate(matchedCourseBookedDate.getSetDate());

                bookedDate.setCommonPrice(matchedCourseBookedDate.getCommonPrice());
                bookedDate.setSellPrice(matchedCourseBookedDate.getSellPrice());
                bookedDate.setMinPrice(matchedCourseBookedDate.getMinPrice());

                bookedDate.setDiscounts(matchedCourseBookedDate.getDiscounts());
            }

            bookedDates.add(bookedDate);
        }
        // Pads to the next multiple of seven; for example 2 leading blanks plus 30 days gives 32
        // cells, 32 % 7 = 4, so 3 blanks are added for 35 cells.
        int lastFill = 7 - bookedDates.size() % 7;
        for (int i = 0; i < lastFill; ++i) {
            CourseBookedDate bookedDate = new CourseBookedDate();
            bookedDate.setNull(true);
            bookedDates.add(bookedDate);
        }

        // The old list is cleared in place and then replaced by the new one, and
        // notifyDataSetChanged makes the grid redraw from it.
        mAdapterBookedDates.clearCourseBookedDates();
        mAdapterBookedDates.setCourseBookedDates(bookedDates);
        mAdapterBookedDates.notifyDataSetChanged();

        clearBookedPrices();
    }

    private void clearBookedPrices () {
        mAdapterBookedPrices.clearCourseBookedPrices();
        mAdapterBookedPrices.notifyDataSetChanged();
    }

    /**
     * Finds the server entry for a day by formatting the date as yyyy-MM-dd and comparing it,
     * ignoring case, with each entry's date string. It scans linearly and returns the first match.
     * It returns null for a null date, before any result has arrived, or when the result has no
     * day list.
     */
    public CourseBookedDate getMatchedCourseBookedDate (Date date) {
        if (date == null) return null;
        if (mBookedDatesResult == null) return null;
        if (mBookedDatesResult.getDayList() == null) return null;

        String dateStr = DateUtils.stringFromDate(date, "yyyy-MM-dd");
        for (CourseBookedDate itemBookedDate : mBookedDatesResult.getDayList()) {
            if (dateStr.equalsIgnoreCase(itemBookedDate.getDateStr())) return itemBookedDate;
        }

        return null;
    }

    /**
     * Steps back one month and rebuilds the grid from the cached dates result, then makes sure the
     * calendar is open so the new month is visible.
     */
    @OnClick(R.id.tv_month_backward)
    public void monthBackwrad () {
        mCurDate = DateUtils.lastMonthOfDate(mCurDate);

        resetBookedDates();

        showCalendar();
    }

    /**
     * Steps forward one month the same way, using cached data only, and opens the calendar.
     */
    @OnClick(R.id.tv_month_forward)
    public void monthForwrad () {
        mCurDate = DateUtils.nextMonthOfDate(mCurDate);

        resetBookedDates();

        showCalendar();
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so this returns early
     * only when the calendar is already visible on screen.
     */
    @OnClick(R.id.tv_date)
    public void showCalendar () {
        if (mLayoutCalendar.isShown()) return;

        mLayoutCalendar.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the calendar panel; it returns early when the panel is not visible on screen.
     */
    @OnClick(R.id.iv_close)
    public void hideCalendar () {
        if (!mLayoutCalendar.isShown()) return;

        mLayoutCalendar.setVisibility(View.GONE);
    }

    /**
     * Blank cells and days not open for booking are ignored. A valid day becomes the current
     * selection, the header shows the full date, and the calendar closes. Its prices are then
     * fetched.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseBookedDate bookedDate = mAdapterBookedDates.getItem(position);
        if (bookedDate.isNull()) return;
        if (!bookedDate.isOpenBooked()) return;

        mCurBookedDate = bookedDate;

        mTvDate.setText(DateUtils.stringFromDate(bookedDate.getDate(), "yyyy年MM月dd日"));
        mLayoutCalendar.setVisibility(View.GONE);

        // get booked info
        clearBookedPrices();
        bookedInfo(bookedDate.getDate());
    }

    /**
     * Requests the price list for the course on one day, sent as yyyy-MM-dd. On status 1 the
     * parsed result replaces the adapter's list; otherwise the message is shown. A null price list
     * just leaves the list empty, because the adapter counts a null list as zero rows.
     */
    private void bookedInfo (Date date) {
        mProgress.show();

        GolfRequest request = new GolfRequest("m=course&a=booked", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(getActivityContext()));
        request.setParam("course_id", String.valueOf(mCourse.getThisId()));
        request.setParam("day", DateUtils.stringFromDate(date, "yyyy-MM-dd"));

        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String msg, int status) {
                mProgress.dismiss();

                if (status == 1) {
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    mBookedInfoResult = gson.fromJson(result, CourseBookedInfoResult.class);

                    mAdapterBookedPrices.setCourseBookedPrices(mBookedInfoResult.getPriceList());
                    mAdapterBookedPrices.notifyDataSetChanged();
                }
                else {
                    showMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                mProgress.dismiss();
                showMessage(error);
            }
        });
    }

    /**
     * Opens a bottom-anchored, cancelable popup for one price. It shows the remark texts and the
     * sell price with a yuan sign, closes from the arrow area, and its booking button leads to
     * toBookedInfo. A price without a remark clears all three intro texts so no stale text shows.
     */
    private void showBookedPriceRemarkPopup (final CourseBookedPrice bookedPrice) {
        final DialogPlus dialog = DialogPlus.newDialog(getActivityContext())
                .setMargin(0,0,0,0)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.popup_course_booked_price_remark))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();
        dialog.getHolderView().findViewById(R.id.layout_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvPriceIntro = (TextView) dialog.getHolderView().findViewById(R.id.tv_price_intro);
        TextView tvOrderIntro = (TextView) dialog.getHolderView().findViewById(R.id.tv_order_intro);
        TextView tvCancelIntro = (TextView) dialog.getHolderView().findViewById(R.id.tv_cancel_intro);

        if (bookedPrice.getRemark() == null) {
            tvPriceIntro.setText(null);
            tvOrderIntro.setText(null);
            tvCancelIntro.setText(null);
        }
        else {
            tvPriceIntro.setText(bookedPrice.getRemark().getPriceIntro());
            tvOrderIntro.setText(bookedPrice.getRemark().getOrderIntro());
            tvCancelIntro.setText(bookedPrice.getRemark().getCancelIntro());
        }
        
        TextView tvPrice = (TextView) dialog.getHolderView().findViewById(R.id.tv_price);
        tvPrice.setText(String.format("￥ %s", bookedPrice.getSellPrice()));
        
        View btnBookedInfo = dialog.getHolderView().findViewById(R.id.btn_booked_info);
        btnBookedInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBookedInfo(bookedPrice);
            }
        });

        dialog.show();
    }
    
    /**
     * Builds the booking time from the price name by taking the part before the first "-" and
     * removing spaces. For example "07:00 - 08:00" becomes "07:00", which is applied as HH:mm to
     * the selected day. A name with no "-" leaves the day's date unchanged. The date and
     * mBookedInfoResult are then passed to CourseBookedInfoActivity.
     */
    private void toBookedInfo (CourseBookedPrice bookedPrice) {
        String name = bookedPrice.getName();
        String time = null;
        if (name != null) {
            String[] arrName = name.split("-");
            // At least two parts are required, so a name without a "-" yields no time.
            if (arrName != null && arrName.length > 1) {
                time = arrName[0];
                time = time.replace(" ", "");
            }
        }

        Date date = mCurBookedDate.getDate();
        if (time != null) date = DateUtils.setTimeWithFormat(date, time, "HH:mm");
        
        Intent intent = new Intent(getActivityContext(), CourseBookedInfoActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("course_booked_info", mBookedInfoResult);
        startActivity(intent);
    }

    private void showCourseBookedDialog (CourseBookedDate courseBookedDate) {
    }

    /**
     * Supplies the grid cells built by resetBookedDates. A null list counts as zero cells and
     * getItem returns null for it. The list is held by reference, so clearCourseBookedDates
     * empties the caller's list too.
     */
    public class BookedDateGridAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        private List<CourseBookedDate> mBookedDates;

        public BookedDateGridAdapter (Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        public void setCourseBookedDates (List<CourseBookedDate> courseBookedDates) {
            this.mBookedDates = courseBookedDates;
        }

        public void clearCourseBookedDates () {
            if (this.mBookedDates != null) this.mBookedDates.clear();
        }

        @Override
        public int getCount() {
            if (mBookedDates == null) return 0;
            return mBookedDates.size();
        }

        @Override
        public CourseBookedDate getItem(int position) {
            if (mBookedDates == null) return null;
            return mBookedDates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_item_booked_date, parent, false);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Views are recycled, so every branch resets the text, the background and the discount
            // icon; otherwise a blank or closed day could show a previous cell's state.
            CourseBookedDate bookedDate = mBookedDates.get(position);
            if (!bookedDate.isNull()) {
                holder.mTvDay.setText(bookedDate.getDayOfMonth());

                // Only open days get the round background, and only open days with discounts show
                // the discount icon.
                if (bookedDate.isOpenBooked()) {
                    holder.mTvDay.setBackgroundResource(R.drawable.calendar_round);

                    if (bookedDate.hasDiscounts()) {
                        holder.mIvDiscount.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.mIvDiscount.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.mTvDay.setBackground(null);
                    holder.mIvDiscount.setVisibility(View.GONE);
                }
            }
            else {
                holder.mTvDay.setText(null);
                holder.mTvDay.setBackground(null);
                holder.mIvDiscount.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds a cell's day text and discount icon, looked up once when the holder is created on
         * a new view.
         */
        class ViewHolder {
            @BindView(R.id.iv_discount)
            ImageView mIvDiscount;
            @BindView(R.id.tv_day)
            TextView mTvDay;

            ViewHolder (View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Supplies the price rows for the selected day. A null list counts as zero rows, and the list
     * is held by reference, so clearing it also empties the list passed in.
     */
    public class BookedPriceListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        private List<CourseBookedPrice> mBookedPrices;

        public BookedPriceListAdapter (Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        public void setCourseBookedPrices (List<CourseBookedPrice> courseBookedPrices) {
            this.mBookedPrices = courseBookedPrices;
        }

        public void clearCourseBookedPrices () {
            if (mBookedPrices != null) mBookedPrices.clear();
        }

        @Override
        public int getCount() {
            if (mBookedPrices == null) return 0;
            return mBookedPrices.size();
        }

        @Override
        public CourseBookedPrice getItem(int position) {
            if (mBookedPrices == null) return null;
            return mBookedPrices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_course_booked_price, parent, false);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CourseBookedPrice bookedPrice = mBookedPrices.get(position);
            // Each row reads "name： price" from the price entry.
            holder.mTvPrice.setText(String.format("%s： %s", bookedPrice.getName(), bookedPrice.getSellPrice()));

            // An empty or "0" sell price disables the button, so a listener left on a recycled row
            // cannot fire. Other rows get a fresh listener that captures this row's price.
            if (TextUtils.isEmpty(bookedPrice.getSellPrice()) || bookedPrice.getSellPrice().equalsIgnoreCase("0")) {
                holder.mBtnBookedInfo.setEnabled(false);
            }
            else {
                holder.mBtnBookedInfo.setEnabled(true);
                holder.mBtnBookedInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the fetched reminder asks for it, a selection dialog with the
                        // reminder text comes first, and the price popup opens only from that
                        // dialog's button; otherwise the popup opens directly.
                        if (mBookedInfoResult.getRemind().isOrder()) {
                            CustomView.showDialogSelect(mBookedInfoResult.getRemind().getInfo(), getActivityContext(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    showBookedPriceRemarkPopup(bookedPrice);
                                }
                            });
                        }
                        else {
                            showBookedPriceRemarkPopup(bookedPrice);
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Holds a row's price text and booking button, bound once per newly inflated row.
         */
        class ViewHolder {
            @BindView(R.id.tv_price)
            TextView mTvPrice;
            @BindView(R.id.btn_booked_info)
            Button mBtnBookedInfo;

            ViewHolder (View convertView) {
                ButterKnife.bind(this, convertView);
            }
        }
    }
}
