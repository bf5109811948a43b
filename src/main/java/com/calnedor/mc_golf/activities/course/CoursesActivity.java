/*
 * Lists golf courses for the selected city in a paged pull-to-refresh list, with a keyword search
 * box, a city picker button and an orders button. The city id, province id and city name come from
 * MyApplication.globalSPF at start, and again when a started activity returns with
 * Constans.cityResultCode. Every query goes through courses(), which sends province, city, keyword
 * and page and merges the result into mAllCourses, the list the adapter shows. mPage, mTotalPage
 * and mKeyword are shared by newQuery, filter, onLoadMore and the response callbacks, which roll
 * mPage back when a later page fails. Tapping a row opens CourseInfoActivity with that course.
 */
package com.calnedor.mc_golf.activities.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.common.CitySelectActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.Course;
import com.calnedor.mc_golf.networks.bean.result.CoursesResult;

import java.util.ArrayList;
import java.util.List;

public class CoursesActivity extends BaseActivity implements XListView.IXListViewListener, NavigationLayout.NavButtonClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.layout_nav)
    NavigationLayout mLayoutNav;
    @BindView(R.id.lv_course)
    XListView mLvCourse;
    @BindView(R.id.topSearchSearchLL)
    LinearLayout mTopSearchSearchLL;
    @BindView(R.id.topSearchLeftBtn)
    Button mTopSearchLeftBtn;
    @BindView(R.id.topSearchRightBtn)
    Button mTopSearchRightBtn;
    @BindView(R.id.cancelSearchSearchBtn)
    ImageButton mCancelSearchSearchBtn;
    @BindView(R.id.topSearchSearchTV)
    EditText mTopSearchSearchTV;
    @BindView(R.id.topSearchSearchBtn)
    ImageButton mTopSearchSearchBtn;

    private CourseListAdapter mAdapterCourse;
    /**
     * mAllCourses is the same list object handed to the adapter, so appending to it and clearing
     * through the adapter act on one list.
     */
    private List<Course> mAllCourses;

    private MyProgressDialog mProgress;

    /**
     * mKeyword stays null until the search box changes, and it is sent as the words parameter on
     * every request.
     */
    private String mCityId, mCityName, mProvinceId, mKeyword;

    /**
     * mPage is the page last requested. mTotalPage is the page count from the latest successful
     * response and stays 0 until one arrives, so onLoadMore does nothing before then.
     */
    private int mPage, mTotalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        ButterKnife.bind(this);

        initDatas();
        initViews();

        newQuery();
    }

    private void initDatas() {
        // The defaults apply when nothing is stored. onActivityResult reads the same three keys
        // with the same defaults.
        mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
        mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
        mProvinceId = MyApplication.globalSPF.getString("local_province_id", "1153");
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
    }

    @Override
    public void handleNavTitle() {
    }

    private void initViews() {
        // mNavLayout is not declared in this class, so it belongs to BaseActivity; pointing it at
        // the bound layout lets that class work with it.
        mNavLayout = mLayoutNav;
        mNavLayout.setNavTitle("球场预约");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mProgress = new MyProgressDialog(this);

        mAdapterCourse = new CourseListAdapter(this);
        mLvCourse.setPullRefreshEnable(true);
        mLvCourse.setPullLoadEnable(false);
        mLvCourse.setAdapter(mAdapterCourse);
        mLvCourse.setXListViewListener(this);
        mLvCourse.setOnItemClickListener(this);

        mTopSearchLeftBtn.setText(mCityName);
        mTopSearchLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoursesActivity.this, CitySelectActivity.class);
                // The result comes back through onActivityResult, which checks only the result
                // code, not this request code.
                startActivityForResult(intent, 1000);
            }
        });
        mTopSearchRightBtn.setText("订单");
        mTopSearchSearchTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change stores the keyword and sends a request for page 1.
                filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCancelSearchSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the same watcher as typing.
                mTopSearchSearchTV.setText(null);
            }
        });
    }

    private void newQuery() {
        // newQuery resets the page, empties the search box and the shown list, then requests page
        // 1.
        mPage = 1;
        mTopSearchSearchTV.setText(null);
        mAdapterCourse.clearCourses();
        courses();
    }

    private void courses() {
        // Both callbacks dismiss the progress dialog before doing anything else.
        mProgress.show();
        GolfRequest request = new GolfRequest("m=course&a=index", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("province_id", mProvinceId);
        request.setParam("city_id", mCityId);
        request.setParam("words", mKeyword);
        // p is the 1-based page number; mPage is set before each call.
        request.setParam("p", String.valueOf(mPage));

        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String message, int code) {
                mProgress.dismiss();
                // Only code 1 counts as success.
                if (code == 1) {
                    CoursesResult courseResult = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(result, CoursesResult.class);

                    mTotalPage = courseResult.getPageNums();
                    // Pull-to-load is enabled only while more pages remain. For example, page 2 of
                    // 3 enables it, and page 3 of 3 disables it.
                    mLvCourse.setPullLoadEnable(mPage < mTotalPage);
                    // Later pages are appended to mAllCourses, which is created first if still
                    // null; page 1 replaces it with the response's list. The adapter is then
                    // pointed at mAllCourses on both paths.
                    if (mPage != 1) {
                        if (mAllCourses == null) {
                            mAllCourses = new ArrayList<>();
                        }
                        mAllCourses.addAll(courseResult.getList());
                    } else {
                        mAllCourses = courseResult.getList();
                    }
                    mAdapterCourse.setCourses(mAllCourses);
                    mAdapterCourse.notifyDataSetChanged();
                } else {
                    // A failed later page steps mPage back, so the next pull asks for the same
                    // page again. For example, if page 3 fails, mPage returns to 2, while page 1
                    // never drops to 0.
                    if (mPage > 1) mPage--;
                    showMessage(message);
                }

                mLvCourse.stopRefresh();
                mLvCourse.stopLoadMore();
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                mProgress.dismiss();
                if (mPage > 1) mPage--;
                showMessage(errorMessage);
                mLvCourse.stopRefresh();
                mLvCourse.stopLoadMore();
            }
        });
    }

    private void filter(String keyword) {
        // A keyword change restarts at page 1. Unlike newQuery, it keeps the current rows until
        // the response replaces them.
        mKeyword = keyword;
        mPage = 1;
        courses();
    }

    @OnClick(R.id.topSearchRightBtn)
    public void toOrders() {
        Intent intent = new Intent(this, CourseBookedOrdersActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        newQuery();
    }

    @Override
    public void onLoadMore() {
        // mPage is raised before the request, and the callbacks lower it again if that page fails.
        if (mPage < mTotalPage) {
            mPage++;
            courses();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's first row is the pull-to-refresh header
        position = position - 1;
        // A tap on that header gives -1 here and is ignored.
        if (position < 0) return;
        Course course = mAdapterCourse.getItem(position);
        Intent intent = new Intent(this, CourseInfoActivity.class);
        // The course goes into the Intent as a Serializable extra under the key "course".
        intent.putExtra("course", course);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cityResultCode triggers a reload. The city is read again from the shared
        // preferences rather than from data, and then the button label and the list are refreshed.
        if (resultCode == Constans.cityResultCode) {
            mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
            mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");
            mProvinceId = MyApplication.globalSPF.getString("local_province_id", "1153");
            mTopSearchLeftBtn.setText(mCityName);
            newQuery();
        }
    }

    /**
     * Holds the course rows by reference: setCourses and addCourses keep the passed list object
     * itself, so clearCourses empties that same object, which here is mAllCourses. A null list
     * counts as zero rows.
     */
    public class CourseListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<Course> mCourses;

        public CourseListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setCourses(List<Course> Courses) {
            this.mCourses = Courses;
        }

        public void addCourses(List<Course> Courses) {
            if (mCourses == null) {
                mCourses = Courses;
            } else {
                mCourses.addAll(Courses);
            }
        }

        public void clearCourses() {
            if (mCourses != null) {
                mCourses.clear();
            }
        }

        @Override
        public int getCount() {
            if (mCourses == null) return 0;
            return mCourses.size();
        }

        @Override
        public Course getItem(int position) {
            // Before any list is set, there is nothing to return, so the result is null.
            if (mCourses == null) return null;
            return mCourses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated and its holder stored as the view tag,
            // while a reused row gets its holder back from the tag.
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_course, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Course Course = mCourses.get(position);
            // A null logo clears the image instead of calling Uri.parse, which rejects null.
            if (Course.getLogo() != null) {
                holder.mIvLogo.setImageURI(Uri.parse(Course.getLogo()));
            } else {
                holder.mIvLogo.setImageURI((Uri) null);
            }
            holder.mTvName.setText(Course.getFullName());
            return convertView;
        }

        /**
         * The fields are package-visible so the binding class in this package can assign and clear
         * them.
         */
        class ViewHolder {
            @BindView(R.id.iv_logo)
            SimpleDraweeView mIvLogo;
            @BindView(R.id.tv_name)
            TextView mTvName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
