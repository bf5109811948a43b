/*
 * Lets a user set up a golf appointment: find a course by keyword, pick a date, a time, a game
 * type and who to invite, then post it and return the result to the caller. The course search runs
 * through filter, newQuery and courses, which load server pages into an adapter that shares its
 * list with mAllCourses. Tapping a row stores the province, city and course ids that submitData
 * requires. The three invitation choices (all players, friends or groups, and team) exclude each
 * other, and the two pickers send their choices back through onActivityResult.
 */
package com.calnedor.mc_golf.activities.ask;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionAddFriendActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionAddTeamActivity;
import com.calnedor.mc_golf.activities.sliding.left.YijianActivity;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.AskBallSendResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.Course;
import com.calnedor.mc_golf.networks.bean.result.CoursesResult;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import lanbezo.utils.DateUtils;

public class AskBallActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener
        , XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private static String url;

    /**
     * Chooses which parser getBeanProperty uses. Because it is static, every instance of the
     * activity shares one value.
     */
    private static int msgWhat;

    /**
     * Game type sent as type_id. The three lack buttons set 1, 2 and 3, and score only sets 0. It
     * starts at 2, the same value the two-lack-two button sets.
     */
    private int type_id = 2;
    /**
     * Set to 1 when the all-players box is checked and 0 when it is unchecked. submitData ignores
     * it when type_id is 0 and sends 1 instead.
     */
    private int have_all;

    private LinearLayout mActionLayout;
    private Button mNextButton;
    private Context context;
    TextView tv_date, tv_myfriend, tv_myteam, tv_time, tv_allman_head, tv_myfriend_head, tv_myteam_head;
    CheckBox cb_allman;

    Button btn_onelackthree, btn_twolacktwo, btn_threelackone, btn_scoreonly;

    private LinearLayout mSelectLayout;

    /**
     * Raw friend picker result made of comma-separated id_kind entries. It is passed back to the
     * friend picker as its friend_value extra.
     */
    private String friend_value = "";
    /**
     * Friend ids and group ids split out of friend_value by onActivityResult, each joined by
     * commas with no trailing comma.
     */
    private String friend_str = "";
    private String group_str = "";
    /**
     * The team picker's result, sent as team_str and handed back to that picker when it is opened
     * again.
     */
    private String team_value = "";


    /**
     * One dialog serves every request: it is shown before each call and dismissed in each
     * completion or failure callback.
     */
    private MyProgressDialog mProgress;


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {

            }
        }
    };

    private int popType;
    private PopupWindow popWin;
    /**
     * Id of the chosen course. Only onItemClick sets it, and submitData refuses to post while it
     * is null or empty.
     */
    private String stadium_id;

    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.layout_searchbar)
    LinearLayout mLayoutSearchbar;
    @BindView(R.id.view_search)
    SearchView mViewSearch;
    @BindView(R.id.lv_search)
    XListView mLvSearch;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    private List<Map<String, Object>> provinceList;
    private List<Map<String, Object>> cityList;
    private List<Map<String, Object>> ballparkList;
    /**
     * Starts from the stored location and is replaced by the chosen course's province and city
     * ids.
     */
    private String mProvinceId;
    private String mCityId;
    /**
     * Keyword of the last submitted search, reused when later pages of the same search are
     * fetched.
     */
    private String mKeyword;
    private CourseListAdapter mAdapterCourse;

    /**
     * Course rows loaded so far. After a search, the adapter holds this same list object, so
     * appending to or clearing either one changes both.
     */
    private List<Course> mAllCourses;

    private BaseThread baseThread;
    private UploadThread uploadThread;

    /**
     * The server's page count and the last page requested, starting at 1. More pages are fetched
     * only while mPage < mTotalPage.
     */
    private int mTotalPage;
    private int mPage;
    private String mCityName;

    private LinearLayout compititionAddFriendLL;
    private Button compititionAddFriendBtn;
    private LinearLayout compititionAddTeamLL;
    private Button compititionAddTeamBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_ball);
        // Must run after setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);
        context = this;

        prepareView();

        // Score mode. performClick goes through onClick, so type_id becomes 0 and the invite
        // section is hidden. Then a single next button, which also calls submitData, replaces the
        // action bar. prepareView must run first because it assigns these buttons.
        if (getIntent().getBooleanExtra("jifen",false)){
            btn_scoreonly.performClick();
            mActionLayout.setVisibility(View.GONE);
            mNextButton.setVisibility(View.VISIBLE);
            mNavLayout.setNavTitle("计分");
        }

    }


    private void prepareView() {

        mNavLayout = (NavigationLayout) findViewById(R.id.askball_title);
        mNavLayout.setNavTitle("发起约球");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.selector_nav_ok);
        // The left button closes the screen and the right button submits, through the
        // NavButtonClickListener methods below.
        mNavLayout.setNavButtonClickListener(this);

        mActionLayout = (LinearLayout) findViewById(R.id.actionBar);
        mNextButton = (Button) findViewById(R.id.next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });


        tv_date = (TextView) findViewById(R.id.tv_askball_Date);
        // The date defaults to today in the same yyyy-MM-dd form the date picker writes, so
        // submitting without picking a date still sends a valid date.
        tv_date.setText(DateUtils.todayStringWhitFormat("yyyy-MM-dd"));
        tv_myfriend = (TextView) findViewById(R.id.tv_askBall_myfriend);
        tv_myteam = (TextView) findViewById(R.id.tv_askball_myteam);
        tv_time = (TextView) findViewById(R.id.tv_askball_Time);
        cb_allman = (CheckBox) findViewById(R.id.cb_askball_allman);
        tv_allman_head = (TextView) findViewById(R.id.tv_askball_allman_head);
        tv_myfriend_head = (TextView) findViewById(R.id.tv_askBall_myfriend_head);
        tv_myteam_head = (TextView) findViewById(R.id.tv_askball_myteam_head);

        btn_onelackthree = (Button) findViewById(R.id.tv_askball_onelackthree);
        btn_twolacktwo = (Button) findViewById(R.id.tv_askball_twolacktwo);
        btn_threelackone = (Button) findViewById(R.id.tv_askball_threelackone);
        btn_scoreonly = (Button) findViewById(R.id.tv_askball_scoreonly);

        compititionAddFriendLL = (LinearLayout) findViewById(R.id.compititionAddFriendLL);
        compititionAddTeamLL = (LinearLayout) findViewById(R.id.compititionAddTeamLL);
        // These rows open the friend and team pickers for a result; see onClick.
        compititionAddFriendLL.setOnClickListener(this);
        compititionAddTeamLL.setOnClickListener(this);

        compititionAddFriendBtn = (Button) findViewById(R.id.compititionAddFriendBtn);
        compititionAddTeamBtn = (Button) findViewById(R.id.compititionAddTeamBtn);


        mSelectLayout = (LinearLayout) findViewById(R.id.selectLayout);

        tv_date.setOnClickListener(this);
        tv_myfriend.setOnClickListener(this);
        tv_myteam.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        cb_allman.setOnCheckedChangeListener(this);
        tv_allman_head.setOnClickListener(this);
        tv_myfriend_head.setOnClickListener(this);
        tv_myteam_head.setOnClickListener(this);

        btn_onelackthree.setOnClickListener(this);
        btn_twolacktwo.setOnClickListener(this);
        btn_threelackone.setOnClickListener(this);
        btn_scoreonly.setOnClickListener(this);

        mProgress = new MyProgressDialog(this);

        provinceList = new ArrayList<Map<String, Object>>();
        cityList = new ArrayList<Map<String, Object>>();
        ballparkList = new ArrayList<Map<String, Object>>();
        // Falls back to fixed ids when no location has been saved.
        mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");
        MyApplication.globalSPF.getString("local_city_name", "厦门市");
        mProvinceId = MyApplication.globalSPF.getString("local_province_id", "1153");

        // Searches only on submit. Returning true from onQueryTextChange marks typing as handled,
        // so no query runs on each keystroke.
        mViewSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        mLvSearch.setEmptyView(mLayoutEmpty);
        mAdapterCourse = new CourseListAdapter(this);
        // Pull-to-refresh stays off. Load-more is switched on by courses only while more pages
        // remain.
        mLvSearch.setPullRefreshEnable(false);
        mLvSearch.setPullLoadEnable(false);
        mLvSearch.setAdapter(mAdapterCourse);
        mLvSearch.setXListViewListener(this);
        mLvSearch.setOnItemClickListener(this);

        // Kept hidden until a search returns no pages or fails.
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view opens YijianActivity with a title extra.
                Intent intent = new Intent(context, YijianActivity.class);
                intent.putExtra("title", "提交球场信息");
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the add-appointment POST and stops at the first missing field with a toast, before
     * any network call. Fields are checked in this order: city, course, date, time. When the
     * server answers with code 1, the activity finishes with result code 99. For score-only games
     * the result intent also carries the new appointment id, open_live and score_record; other
     * game types return an empty intent.
     */
    private void submitData() {

        GolfRequest request = new GolfRequest("m=appointment&a=add", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(context));
        request.setParam("province_id", mProvinceId);
        // A missing city gets the same choose-course toast, because the city is set together with
        // the course.
        if (mCityId == null || mCityId.equals("")) {
            Toast.makeText(this, "请先选择球场！", Toast.LENGTH_LONG).show();
            return;
        }
        request.setParam("city_id", mCityId);
        if (stadium_id == null || stadium_id.equals("")) {
            Toast.makeText(this, "请先选择球场！", Toast.LENGTH_LONG).show();
            return;
        }
        request.setParam("stadium_id", stadium_id);
        // An empty date or time text blocks the submit.
        if (tv_date.getText().toString() == null || tv_date.getText().toString().equals("")) {
            Toast.makeText(this, "请填写日期！", Toast.LENGTH_LONG).show();
            return;
        }
        request.setParam("date", tv_date.getText().toString());
        if (tv_time.getText().toString() == null || tv_time.getText().toString().equals("")) {
            Toast.makeText(this, "请填写时间！", Toast.LENGTH_LONG).show();
            return;
        }
        request.setParam("time", tv_time.getText().toString());
        request.setParam("type_id", String.valueOf(type_id));
        // Score-only games always send have_all as 1, whatever the check box state.
        if(type_id == 0){
            request.setParam("have_all", String.valueOf(1));
        } else {
            request.setParam("have_all", String.valueOf(have_all));
        }
        request.setParam("friend_str", friend_str);
        request.setParam("group_str", group_str);
        request.setParam("team_str", team_value);
        mProgress.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int code) {
                mProgress.dismiss();
                // Code 0 shows the server message in a dialog and code 1 is success. Any other
                // code only dismisses the progress dialog.
                if (code == 0) {
                    CustomView.showDialog(message, AskBallActivity.this);
                }
                if (code == 1) {
                    Gson gson = new Gson();
                    AskBallSendResponse askBallSendResponse = gson.fromJson(response, AskBallSendResponse.class);
                     Toast.makeText(AskBallActivity.this, "发布成功！", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    if (type_id == 0) {
                        intent.putExtra("type_id",type_id);
                        intent.putExtra("id", askBallSendResponse.appointment_id);
                        intent.putExtra("open_live", askBallSendResponse.open_live);
                        intent.putExtra("score_record","1");
                    }
                    setResult(99,intent);
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgress.dismiss();
                CustomView.showDialog(message, AskBallActivity.this);
            }
        });
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        submitData();
    }

    @Override
    public void handleNavTitle() {

    }

    /**
     * Picks the parser by msgWhat: 150 parses a city list, 306 an AskBallParkBean, and any other
     * value a BaseBean. Null input returns null without parsing.
     */
    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }

        switch (msgWhat) {
            case 150:
                return CityListBean.parseCityListBean(jsonStr);
            case 306:
                return AskBallParkBean.parseAskBallParkBean(jsonStr);
            default:
                return BaseBean.parseBaseBean(jsonStr);
        }

    }

    /**
     * Each game-type button sets type_id, resets all four buttons through removeAllTab, then
     * highlights itself. Score only also hides the invite section. The add rows open their pickers
     * for a result, with request code 1000 for friends and 100 for teams, and hand over the
     * current choices.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_askball_Date:
                showDate();
                break;
            case R.id.tv_askball_Time:
                showTime();
                break;
            case R.id.tv_askball_twolacktwo:
                type_id = 2;
                removeAllTab();
                btn_twolacktwo.setTextColor(getResources().getColor(R.color.white));
                btn_twolacktwo.setBackgroundResource(R.drawable.submenu_center_active);
                mSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_askball_onelackthree:
                type_id = 1;
                removeAllTab();
                btn_onelackthree.setTextColor(getResources().getColor(R.color.white));
                btn_onelackthree.setBackgroundResource(R.drawable.submenu_left_active);
                mSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_askball_threelackone:
                type_id = 3;
                removeAllTab();
                btn_threelackone.setTextColor(getResources().getColor(R.color.white));
                btn_threelackone.setBackgroundResource(R.drawable.submenu_center_active);
                mSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_askball_scoreonly:
                type_id = 0;
                removeAllTab();
                btn_scoreonly.setTextColor(getResources().getColor(R.color.white));
                btn_scoreonly.setBackgroundResource(R.drawable.submenu_right_active);
                mSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.compititionAddFriendLL:
                Intent intentAddFriend = new Intent();
                intentAddFriend.setClass(context, CompititionAddFriendActivity.class);
                intentAddFriend.putExtra("friend_value",friend_value);
                startActivityForResult(intentAddFriend, 1000);
                break;
            case R.id.compititionAddTeamLL:
                Intent intentAddTeam = new Intent();
                intentAddTeam.setClass(context, CompititionAddTeamActivity.class);
                intentAddTeam.putExtra("team_value",team_value);
                startActivityForResult(intentAddTeam, 100);
                break;
            case R.id.tv_askBall_myfriend_head:
                break;
            case R.id.tv_askball_allman_head:

                break;

        }
    }

    /**
     * Puts all four type buttons back to the inactive background and gray text. Callers then
     * highlight one, so only one stays active.
     */
    private void removeAllTab() {
        btn_threelackone.setBackgroundResource(R.drawable.submenu_center_background);
        btn_threelackone.setTextColor(getResources().getColor(R.color.gray_text));
        btn_onelackthree.setBackgroundResource(R.drawable.submenu_left_background);
        btn_onelackthree.setTextColor(getResources().getColor(R.color.gray_text));
        btn_twolacktwo.setBackgroundResource(R.drawable.submenu_center_background);
        btn_twolacktwo.setTextColor(getResources().getColor(R.color.gray_text));
        btn_scoreonly.setBackgroundResource(R.drawable.submenu_right_background);
        btn_scoreonly.setTextColor(getResources().getColor(R.color.gray_text));
    }

    private void showDate() {
        // The picker opens on today's date. Choosing a date overwrites tv_date, which submitData
        // reads as is.
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // DatePicker months start at 0, hence the +1. For example, monthOfYear 0 and
                // dayOfMonth 5 give a text ending in -01-05.
                String strdate = String.format("%1$02d-%2$02d-%3$02d", year,
                        monthOfYear + 1, dayOfMonth);
                tv_date.setText(strdate);
            }
        };
        Calendar t = Calendar.getInstance();
        int mYear, mMonth, mDay;
        mYear = t.get(Calendar.YEAR);
        mMonth = t.get(Calendar.MONTH);
        mDay = t.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, dateSetListener, mYear, mMonth, mDay)
                .show();
    }

    private void showTime() {
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Uses the 24-hour hourOfDay. For example, 9 and 5 give 09:05, and 21 and 30 give
                // 21:30.
                String strdate = String.format("%1$02d:%2$02d", hourOfDay,
                        minute);
                tv_time.setText(strdate);
            }
        };
        Calendar t = Calendar.getInstance();
        int mHour, mMinute;
        mHour = t.get(Calendar.HOUR_OF_DAY);
        mMinute = t.get(Calendar.MINUTE);
        // false asks for a 12-hour picker. This only changes how the dialog looks; the text still
        // uses the 24-hour hourOfDay.
        new TimePickerDialog(this, timeSetListener, mHour, mMinute, false)
                .show();

    }


    /**
     * Checking all players clears the friend, group and team choices and resets both picker
     * buttons to the arrow icon. Unchecking only sets have_all to 0.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_askball_allman:
                if (cb_allman.isChecked()) {
                    have_all = 1;
                    friend_value = "";
                    friend_str = "";
                    group_str = "";
                    compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);

                    team_value = "";
                    compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
                } else {
                    have_all = 0;
                }
                break;
        }

    }


    /**
     * Results are told apart by result code, not request code: 999 carries team_value and 9999
     * carries friend_value. Each kind of choice clears the other kind and unchecks all players. If
     * the box was checked, onCheckedChanged then sets have_all to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 999) {
            // For result code 999, data must be non-null and carry team_value.
            team_value = data.getStringExtra("team_value");
            if (!team_value.equals("")) {
                compititionAddTeamBtn.setBackgroundResource(R.drawable.complete);
                friend_value = "";
                friend_str = "";
                group_str = "";
                compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
                cb_allman.setChecked(false);
            } else {
                compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
            }
        }
        if (resultCode == 9999) {
            friend_value = data.getStringExtra("friend_value");

            // Both id strings are rebuilt from scratch on each result, so earlier choices never
            // pile up.
            friend_str = "";
            group_str = "";
            // entries look like "<id>_<kind>", kind 1 = group, 2 = friend
            if (friend_value != null && !friend_value.equals("")) {
                // For example, "12_1,34_2,56_2" gives a group_str of "12," and a friend_str of
                // "34,56,". Each entry must contain an underscore, or reading string[1] throws.
                String[] strings = friend_value.split(",");
                for (int i = 0; i<strings.length;i++){
                    String[] string = strings[i].split("_");
                    if (string[1].equals("1")){
                        group_str = group_str + string[0] + ",";
                    }
                    if (string[1].equals("2")){
                        friend_str = friend_str + string[0] + ",";
                    }
                }
            }

            // Drops the trailing comma, so "12," becomes "12". An empty string stays empty.
            if (group_str.length() > 0)
                group_str = group_str.substring(0, group_str.length() - 1);

            if (friend_str.length() > 0)
                friend_str = friend_str.substring(0, friend_str.length() - 1);

            // A non-empty friend choice marks the friend button complete and clears any team
            // choice.
            if (!friend_value.equals("")) {
                compititionAddFriendBtn.setBackgroundResource(R.drawable.complete);
                team_value = "";
                compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
                cb_allman.setChecked(false);
            } else {
                compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
            }
        }


    }


    /**
     * Shows the search bar over the form and focuses the search field. The bar is hidden again by
     * picking a course or pressing back.
     */
    @OnClick(R.id.tv_course)
    public void selectCourse() {
        mLayoutSearchbar.setVisibility(View.VISIBLE);
        mViewSearch.requestFocus();
    }

    @OnClick(R.id.layout_searchbar)
    public void layoutSearchBar() {

    }

    /**
     * While the search bar is showing, back only hides it; otherwise the activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (mLayoutSearchbar.isShown()) {
            mLayoutSearchbar.setVisibility(View.GONE);
            mViewSearch.clearFocus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An empty keyword drops mAllCourses without querying. Any other keyword starts a new search
     * from page 1.
     */
    private void filter(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mAllCourses = null;
            mAdapterCourse.notifyDataSetChanged();
        } else {
            mKeyword = keyword;
            newQuery();
        }
    }

    /**
     * Resets to page 1 and empties the adapter's list. After an earlier search, that list is
     * mAllCourses itself.
     */
    private void newQuery() {
        mPage = 1;
        mAdapterCourse.clearCourses();
        courses();
    }

    /**
     * Fetches one page of courses matching mKeyword at page mPage. The list, the empty view and
     * load-more are updated only when the server answers with code 1.
     */
    private void courses() {
        mProgress.show();
        GolfRequest request = new GolfRequest("m=course&a=index", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("words", mKeyword);
        request.setParam("p", String.valueOf(mPage));
        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int code) {
                mProgress.dismiss();
                if (code == 1) {
                    // Gson here reads only fields marked @Expose in the result classes.
                    CoursesResult result = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(response,
                            CoursesResult.class);
                    mTotalPage = result.getPageNums();
                    // A page count of 0 means no matches, so the empty view is shown.
                    if (mTotalPage == 0) {
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutEmpty.setVisibility(View.GONE);
                    }
                    // Page 1 replaces the list. Later pages are appended to the same list object
                    // the adapter already holds.
                    if (mPage != 1) {
                        if (mAllCourses == null) {
                            mAllCourses = new ArrayList<Course>();
                        }
                        mAllCourses.addAll(result.getList());
                    } else {
                        mAllCourses = result.getList();
                    }
                    // For example, page 1 of 3 enables load-more, while page 3 of 3 disables it.
                    if (mPage < mTotalPage) {
                        mLvSearch.setPullLoadEnable(true);
                    } else {
                        mLvSearch.setPullLoadEnable(false);
                    }
                    mAdapterCourse.setCourses(mAllCourses);
                    mAdapterCourse.notifyDataSetChanged();
                    mViewSearch.clearFocus();
                } else {
                    showMessage(message);
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }
                // Ends the list's refresh and load-more states after any completed answer,
                // whatever its code.
                mLvSearch.stopRefresh();
                mLvSearch.stopLoadMore();
            }

            @Override
            public void onRequestFailed(String message) {
                mProgress.dismiss();
                showMessage(message);
            }
        });
    }

    /**
     * Fetches the next page only while one remains, so a load-more on the last page does nothing.
     */
    @Override
    public void onLoadMore() {
        if (mPage < mTotalPage) {
            mPage++;
            courses();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // the list header takes position 0
        position = position - 1;
        if (position < 0) {
            return;
        }
        // After the header shift, position indexes the adapter's list directly.
        Course course = mAdapterCourse.getItem(position);

        // These three ids are the ones submitData checks before it posts.
        mProvinceId = String.valueOf(course.getProvinceId());
        mCityId = String.valueOf(course.getCityId());
        stadium_id = String.valueOf(course.getThisId());
        mTvCourse.setText(course.getFullName());
        mLayoutSearchbar.setVisibility(View.GONE);
        mViewSearch.clearFocus();
    }

    /**
     * Adapter over a list it does not copy. setCourses keeps the caller's list, so later changes
     * to that list appear after notifyDataSetChanged.
     */
    public class CourseListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private List<Course> mCourses;

        public CourseListAdapter(Context context) {
            super();
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setCourses(List<Course> courses) {
            mCourses = courses;
        }

        /**
         * Adopts the given list if none is held yet; otherwise it appends in place to the held
         * list.
         */
        public void addCourses(List<Course> courses) {
            if (mCourses == null) {
                mCourses = courses;
            } else {
                mCourses.addAll(courses);
            }
        }

        /**
         * Clears in place, so a list shared with the activity empties too. With no list held, it
         * does nothing.
         */
        public void clearCourses() {
            if (mCourses != null) {
                mCourses.clear();
            }
        }

        @Override
        public int getCount() {
            if (mCourses == null) {
                return 0;
            } else {
                return mCourses.size();
            }
        }

        /**
         * Returns null when no list is set. An out-of-range position throws from List.get.
         */
        @Override
        public Course getItem(int position) {
            if (mCourses == null) {
                return null;
            } else {
                return mCourses.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and its ViewHolder through the view tag, so the layout is inflated
         * and its views bound only once per row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_course, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Course course = mCourses.get(position);
            if (course.getLogo() != null) {
                viewHolder.mIvLogo.setImageURI(Uri.parse(course.getLogo()));
            }
            viewHolder.mTvName.setText(course.getFullName());
            return convertView;
        }

        /**
         * Holds the row's logo and name views, bound once when the row is inflated.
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
