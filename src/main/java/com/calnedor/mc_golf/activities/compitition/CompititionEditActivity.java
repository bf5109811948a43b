/*
 * Lets a user view one competition record, edit it on a second panel and save it, or delete it
 * after a confirmation. On creation it reads the match id from the launching intent and fetches
 * the details; the reply fills both the read-only summary panel (LL1) and the edit form panel
 * (LL2). Province, city and stadium are picked from popup lists filled by network requests, and
 * each pick resets the choices that depend on it; date and times come from picker dialogs. Every
 * request first sets the shared url and msgWhat, so getBeanProperty parses the reply with the
 * matching bean type and mHandler handles it by message code. A successful save or delete sets
 * result code 99 and closes the screen.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface, View.OnClickListener {

    private NavigationLayout mNavLayout;
    private MyProgressDialog mProgress;
    private BaseThread baseThread;
    /**
     * Static, so it is shared by every instance of this screen, and each request method overwrites
     * it just before starting its thread.
     */
    private static String url;
    /**
     * Also static and overwritten by each request method; getBeanProperty reads it to choose the
     * parser, so it must be set before the thread starts and always holds the code of the most
     * recently started request.
     */
    private static int msgWhat;
    private Context context;

    private TextView compititionEditName;
    private TextView compititionEditCity;
    private TextView compititionEditQiuchang;
    private TextView compititionEditTime1;
    private TextView compititionEditTime2;
    private TextView compititionEditRound;
    private Button compititionEditBtn1;
    private Button compititionEditBtn2;

    /**
     * 1 while the summary panel LL1 is shown, 2 while the edit panel LL2 is shown; both the main
     * button and the back button branch on it.
     */
    private int showflag = 1;
    private LinearLayout compititionEditLL1;
    private LinearLayout compititionEditLL2;

    private TextView tv_name;
    private TextView tv_province;
    private TextView tv_cicy;
    private TextView tv_date;
    private TextView tv_time1;
    private TextView tv_time2;
    private Spinner spinner_round;
    /**
     * Text of the chosen round item, sent as match_round; set first from the detail reply and
     * afterwards by the spinner listener.
     */
    private String spinnerValue;

    // popupwindow相关
    private int popType;
    private PopupWindow popWin;
    /**
     * Each row is a map with "id", "name" and "pid" taken from a region reply; a non-empty list is
     * reused instead of fetched again.
     */
    private List<Map<String, Object>> provinceList;
    private List<Map<String, Object>> cityList;
    /**
     * Stadium rows also carry "fullname", "address" and "tel", although a selection reads only
     * "id" and "name".
     */
    private List<Map<String, Object>> ballparkList;
    
    /**
     * Set from the detail reply and from popup choices; submit refuses to send while either is
     * null or empty.
     */
    private String mProvinceId;
    private String mCityId;
    
    /**
     * Set to null when a new city is picked, so submit refuses until a stadium is chosen again.
     */
    private String stadium_id;
    /**
     * Read at the end of prepareView, which runs before requestData sends it as "id".
     */
    private String match_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_edit);
        mProgress = new MyProgressDialog(this);
        context = this;
        // prepareView must run before requestData, because it builds the views the reply fills and
        // reads match_id from the intent.
        prepareView();
        requestData();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionEditNavLayout);
        mNavLayout.setNavTitle("赛事编辑");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        compititionEditName = (TextView) findViewById(R.id.compititionEditName);
        compititionEditCity = (TextView) findViewById(R.id.compititionEditCity);
        compititionEditQiuchang = (TextView) findViewById(R.id.compititionEditQiuchang);
        compititionEditTime1 = (TextView) findViewById(R.id.compititionEditTime1);
        compititionEditTime2 = (TextView) findViewById(R.id.compititionEditTime2);
        compititionEditRound = (TextView) findViewById(R.id.compititionEditRound);
        compititionEditBtn1 = (Button) findViewById(R.id.compititionEditBtn1);
        compititionEditLL1 = (LinearLayout) findViewById(R.id.compititionEditLL1);
        compititionEditLL2 = (LinearLayout) findViewById(R.id.compititionEditLL2);
        tv_name = (TextView) findViewById(R.id.compititionEditNameET);
        tv_province = (TextView) findViewById(R.id.compititionEditProvinceET);
        tv_cicy = (TextView) findViewById(R.id.compititionEditCityET);
        tv_date = (TextView) findViewById(R.id.compititionEditDateET);
        spinner_round = (Spinner) findViewById(R.id.compititionEditRoundET);
        tv_time1 = (TextView) findViewById(R.id.compititionEditTime1ET);
        tv_time2 = (TextView) findViewById(R.id.compititionEditTime2ET);

        spinner_round.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Stores the item text, not its position, so the value sent is whatever the array
                // resource row holds.
                spinnerValue = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        
        // All five fields share the onClick below, which switches on the view id.
        tv_cicy.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_time1.setOnClickListener(this);
        tv_time2.setOnClickListener(this);
        
        // The lists start empty; requestProvince and requestCity treat a non-empty list as already
        // loaded.
        provinceList = new ArrayList<Map<String,Object>>();
        cityList = new ArrayList<Map<String,Object>>();
        ballparkList = new ArrayList<Map<String,Object>>();
        
        // The round choices come from an array resource; the detail reply selects one by position
        // later.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.copitition_send_array, R.layout.myspinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_round.setAdapter(adapter);

        compititionEditBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // From the summary panel, the first press only swaps panels and relabels the
                // button; nothing is sent until a press on the edit panel.
                if (showflag == 1) {
                    compititionEditLL1.setVisibility(View.GONE);
                    compititionEditLL2.setVisibility(View.VISIBLE);
                    compititionEditBtn1.setText(R.string.compitition_edit_btn12);
                    showflag = 2;
                } else if (showflag == 2) {
                    submit();
                }
            }
        });

        compititionEditBtn2 = (Button) findViewById(R.id.compititionEditBtn2);
        compititionEditBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion runs only when the confirmation dialog's positive choice is clicked.
                CustomView.showDialogSelect("确定要删除吗", context,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delAction();
                            }
                        });
            }
        });

        match_id = getIntent().getStringExtra("match_id");
    }

    /**
     * Sends the user id from Constans.getUId and the match id as a GET; the reply is handled under
     * compititionDelMsgWhat.
     */
    private void delAction() {
        url = "m=match&a=del";
        msgWhat = Constans.compititionDelMsgWhat;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        list.add(new BasicNameValuePair("id", match_id));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Loads the record to edit; its reply fills both panels under compititionDetailMsgWhat.
     */
    private void requestData() {
        url = "m=match&a=show";
        msgWhat = Constans.compititionDetailMsgWhat;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("id", match_id));
        list.add(new BasicNameValuePair("mid", Constans.getUId(this)));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();

    }

    /**
     * Checks run in a fixed order (name, province id, city id, stadium id, date, first time); the
     * first failure shows a toast and returns without sending.
     */
    private void submit() {

        if (tv_name.getText().toString().equals("")) {
            Toast.makeText(context, "名称不能为空！", Toast.LENGTH_LONG).show();
            return;
        }

        if (mProvinceId == null || mProvinceId.equals("")) {
            Toast.makeText(context, "省份不能为空！", Toast.LENGTH_LONG).show();
            return;
        }

        if (mCityId == null || mCityId.equals("")) {
            Toast.makeText(context, "城市不能为空！", Toast.LENGTH_LONG).show();
            return;
        }

        if (stadium_id == null || stadium_id.equals("")) {
            Toast.makeText(context, "球场不能为空！", Toast.LENGTH_LONG).show();
            return;
        }

        if (tv_date.getText().toString().equals("")) {
            Toast.makeText(context, "日期不能为空！", Toast.LENGTH_LONG).show();
            return;
        }

        if (tv_time1.getText().toString().equals("")) {
            Toast.makeText(context, "时间不能为空！", Toast.LENGTH_LONG).show();
            return;
        }

        // The second time and the round are not checked, so time_2 may be sent as an empty string.
        url = "m=match&a=modify";
        msgWhat = Constans.compititionModifyMsgWhat;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        list.add(new BasicNameValuePair("id", match_id));
        list.add(new BasicNameValuePair("name", tv_name.getText().toString()));
        list.add(new BasicNameValuePair("province_id", mProvinceId));
        list.add(new BasicNameValuePair("city_id", mCityId));
        list.add(new BasicNameValuePair("stadium_id", this.stadium_id));
        list.add(new BasicNameValuePair("begin_date", tv_date.getText().toString()));
        list.add(new BasicNameValuePair("time_1", tv_time1.getText().toString()));
        list.add(new BasicNameValuePair("time_2", tv_time2.getText().toString()));
        list.add(new BasicNameValuePair("match_round", spinnerValue));

        // Unlike the other requests here, the update is sent as a POST.
        baseThread = new BaseThread(mHandler, mProgress, url, "post", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
    private void requestProvince() {
        // popType is set before the cache check so both the cached path and the reply handler open
        // the province list.
        popType = 0;

        if (provinceList.size() > 0) {
            handlePopupView(popType);
            return;
        }

        url = "m=region&a=index";
        msgWhat = Constans.cityListMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The province request carries no parameters, while requestCity adds "pid" to the same
        // endpoint.
        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestCity() {

        // Only a null id is refused here; the detail reply or a province pick must have set it
        // first.
        if (mProvinceId == null) {
            Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
            return;
        }

        popType = 1;

        // cityList is cleared on every province pick, so this cache holds only the current
        // province's cities.
        if (cityList.size() > 0) {
            handlePopupView(popType);
            return;
        }

        url = "m=region&a=index";
        msgWhat = Constans.cityListMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("pid", mProvinceId));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * No cache is kept: onClick clears ballparkList before each call, because the reply appends
     * rows to it.
     */
    private void requestballground() {

        popType = 3;

        url = "m=match&a=getStadium";
        msgWhat = Constans.askBallGroundMsgWhat;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("city_id", mCityId));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
    /**
     * Runs on the thread that created it; every message first dismisses the progress dialog, then
     * msg.obj is cast to the bean type getBeanProperty built for that code.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mProgress.dismiss();

            switch (msg.what) {

                case Constans.cityListMsgWhat: {

                    CityListBean bean = (CityListBean) msg.obj;

                    // A null bean is reported as a network failure; a bean whose code is not 1
                    // shows the server's message instead.
                    if (bean != null) {
                        // Integer.valueOf throws NumberFormatException if code is null or not
                        // numeric.
                        if (Integer.valueOf(bean.code) == 1) {
                            for (int i = 0; i < bean.getList().size(); i++) {
                                CityListBean.CityItemBean bean1 = bean.getList().get(i);

                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", bean1.getId());
                                map.put("name", bean1.getName());
                                map.put("pid", bean1.getPid());

                                // popType tells whether this reply was for provinces (0) or cities
                                // (anything else), since both use the same message code.
                                if (popType == 0) {
                                    provinceList.add(map);
                                } else {
                                    cityList.add(map);
                                }

                            }
                            // The popup opens only after all rows have been added.
                            handlePopupView(popType);

                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }

                }
                    break;

                case Constans.compititionModifyMsgWhat: {

                    BaseBean bean = (BaseBean) msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {

                            Toast.makeText(context, bean.msg, Toast.LENGTH_LONG)
                                    .show();

                            Intent intent = new Intent();
                            // Result code 99 signals to the launching screen that the record
                            // changed; the save and delete branches both use it.
                            setResult(99, intent);
                            finish();
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }

                }
                    break;

                case Constans.compititionDelMsgWhat: {

                    BaseBean bean = (BaseBean) msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {

                            Toast.makeText(context, bean.msg, Toast.LENGTH_LONG)
                                    .show();

                            Intent intent = new Intent();
                            setResult(99, intent);
                            finish();
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }

                }
                    break;

                case Constans.compititionDetailMsgWhat: {

                    CompititionDetailBean bean = (CompititionDetailBean) msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            tv_name.setText(bean.getName());
                            // Storing the ids means a save with no new picks sends the existing
                            // province, city and stadium back unchanged.
                            mProvinceId = bean.getProvince_id();
                            mCityId = bean.getCity_id();
                            
                            // On the edit panel tv_province displays the city name and tv_cicy the
                            // stadium name.
                            tv_province.setText(bean.getCity());
                            
                            stadium_id = bean.getStadium_id();
                            tv_cicy.setText(bean.getStadium());
                            
                            tv_date.setText(TimeUtils.getDate(bean.getBegin_date()));
                            
                            tv_time1.setText(bean.getTime_1());
                            
                            tv_time2.setText(bean.getTime_2());
                            
                            // The round text picks the spinner position: "3" selects position 2,
                            // while a non-integer value selects position 0.
                            spinnerValue = bean.getMatch_round();
                            int roundIndex;
                            if (BaseUtils.isInteger(spinnerValue)) {
                                roundIndex = Integer.parseInt(spinnerValue) - 1;
                            } else {
                                roundIndex = 0;
                            }

                            spinner_round.setSelection(roundIndex);
                            compititionEditName.setText(bean.getName());
                            // Province and city names are joined with no separator.
                            compititionEditCity.setText(bean.getProvince() + bean.getCity());
                            compititionEditQiuchang.setText(bean.getStadium());
                            compititionEditTime1.setText(TimeUtils.getDate(bean.getBegin_date())
                                    + " " + bean.getTime_1());
                            compititionEditTime2.setText(TimeUtils.getDate(bean.getBegin_date())
                                    + " " + bean.getTime_2());
                            compititionEditRound.setText(bean.getMatch_round() + "轮");
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }

                }
                    break;
                // Each stadium row keeps five fields, and the popup opens once all rows are in.
                case Constans.askBallGroundMsgWhat: {
                    AskBallParkBean tbean = (AskBallParkBean) msg.obj;
                    if (tbean != null) {
                        if (Integer.valueOf(tbean.code) == 1) {

                            for (int i = 0; i < tbean.getList().size(); i++) {
                               AskBallParkBean.AskBallParkItemBean bean = tbean.getList().get(i);

                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("id", bean.getId());
                                map.put("name", bean.getName());
                                map.put("fullname", bean.getFullname());
                                map.put("address", bean.getAddress());
                                map.put("tel", bean.getTel());
                                ballparkList.add(map);
                            }
                            handlePopupView(popType);

                        } else {
                            CustomView.showDialog(tbean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void handleLeftNavBtn() {
        // On the edit panel, back returns to the summary without closing; the edited field values
        // remain.
        if (showflag == 1) {
            finish();
        } else if (showflag == 2) {
            compititionEditLL1.setVisibility(View.VISIBLE);
            compititionEditLL2.setVisibility(View.GONE);
            compititionEditBtn1.setText(R.string.compitition_edit_btn1);
            showflag = 1;
        }

    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }

    /**
     * Returns null for null json, which the handler cases report as a network failure; otherwise
     * the current msgWhat picks the bean type.
     */
    @Override
    public BaseBean getBeanProperty(String json) {
        if (json == null) {
            return null;
        }

        BaseBean respBean = null;
        switch (msgWhat) {

            case Constans.compititionDetailMsgWhat:
                respBean = CompititionDetailBean.parseCompititionDetailBean(json);
                break;
            case Constans.compititionModifyMsgWhat:
                respBean = BaseBean.parseBaseBean(json);
                break;
            case Constans.compititionDelMsgWhat:
                respBean = BaseBean.parseBaseBean(json);
                break;

            case Constans.cityListMsgWhat:
                respBean = CityListBean.parseCityListBean(json);
                break;

            case Constans.askBallGroundMsgWhat:
                respBean = AskBallParkBean.parseAskBallParkBean(json);
                break;
            // This code and the default both fall back to the plain BaseBean parser.
            case 304:
                respBean = BaseBean.parseBaseBean(json);
                break;
            default:
                respBean = BaseBean.parseBaseBean(json);// 默认解析
                break;
        }

        return respBean;
    }

    /**
     * A province pick does not change any text field; it only stores the id and opens the city
     * list, and the field text changes once a city is picked.
     */
    @Override
    public void onPopupListViewItemClicked(int popType, int position) {
        if (popType == 0) {
            if (provinceList.size() >= position) {
                popWin.dismiss();
                // Clearing the cached cities makes requestCity fetch the new province's cities
                // instead of showing the old ones.
                cityList.clear();
                Map<String, Object> map = provinceList.get(position);
                mProvinceId = map.get("id").toString();
                requestCity();
            }
        } else if (popType == 3) {
            if (ballparkList.size() >= position) {
                Map<String, Object> map = ballparkList.get(position);
                tv_cicy.setText(map.get("name").toString());
                stadium_id = map.get("id").toString();
                popWin.dismiss();

            }
        } else {
            if (cityList.size() >= position) {
                Map<String, Object> map = cityList.get(position);
                // Picking a city shows its name in tv_province and resets the stadium, which
                // belongs to the previous city.
                tv_province.setText(map.get("name").toString());
                mCityId = map.get("id").toString();
                stadium_id = null;
                tv_cicy.setText("");
                popWin.dismiss();
                popWin.dismiss();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.compititionEditProvinceET:
                requestProvince();
                break;
            case R.id.compititionEditCityET:
                // Any open popup is dismissed and the stadium list is emptied before a new fetch.
                ballparkList.clear();
                if (popWin != null) {
                    popWin.dismiss();
                }
                // A city id must exist, either from the detail reply or from a city pick.
                if(mCityId != null){
                    requestballground();
                }else{
                    Toast.makeText(this, "请先选择地区！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.compititionEditDateET:
                showDate();
                break;
            case R.id.compititionEditTime1ET:
                showTime(tv_time1);
                break;
            case R.id.compititionEditTime2ET:
                showTime(tv_time2);
                break;

        }

    }

    /**
     * The dialog opens on today's date from the device calendar.
     */
    private void showDate() {

        DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {

                // monthOfYear is zero-based, so January (0) with day 5 gives a month field "01"
                // and day "05"; the year is printed in full.
                String text = String.format("%1$02d-%2$02d-%3$02d", year, monthOfYear + 1,
                        dayOfMonth);
                tv_date.setText(text);

            }
        };

        Calendar c = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this, datelistener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        dialog.show();

    }
    
    /**
     * When false, the next onTimeSet empties the field instead of writing a time, and sets the
     * flag back to true.
     */
    private boolean timeflag = true;

    /**
     * timeflag is reset on each opening, so a previous clear cannot blank the next chosen time.
     */
    private void showTime(final TextView tv) {
        timeflag = true;

        TimePickerDialog.OnTimeSetListener timelistener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if(timeflag){
                    // The text is always 24-hour with two-digit fields: 21 and 5 become "21:05",
                    // even though the dialog shows a 12-hour clock.
                    String text = String.format("%1$02d:%2$02d", hourOfDay, minute);
                    tv.setText(text);
                }else{
                    tv.setText("");
                }
                
                timeflag = true;

            }
        };

        Calendar c = Calendar.getInstance();

        // The final false argument asks for a 12-hour display in the dialog.
        TimePickerDialog dialog = new TimePickerDialog(this, timelistener, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), false);
        // This replaces the dialog's negative button. It empties the field directly; the flag
        // keeps an onTimeSet that follows on dismiss (older platforms) from writing a time.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "清空", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timeflag = false;
                tv.setText("");
                
            }
        });
        dialog.show();

    }
    
    /**
     * Builds the list view for the given type and shows it in a popup just below an anchor field;
     * the callers pass 0, 1 or 3, and only these types set an anchor.
     */
    private void handlePopupView(int poptype) {
        
        PopupListView popView = null;

        if (poptype == 0) {
            popView = new PopupListView(this, null, provinceList, poptype);
        } else if(poptype == 3) {
            popView = new PopupListView(this, null, ballparkList, poptype);
        }else{
            popView = new PopupListView(this, null, cityList, poptype);
        }

        
        popView.setBackgroundColor(getResources().getColor(R.color.gray_text));

        popView.setPopupListViewInterface(this);

        // Both sizes come from tv_province, whichever field is the anchor: the popup is as wide as
        // that field and four of its heights tall, so a 40-pixel field gives a 160-pixel popup.
        int h = tv_province.getMeasuredHeight();
        int w = tv_province.getMeasuredWidth();

        popWin = new PopupWindow(popView, w, h * 4, false);

        // An empty background drawable together with focus lets the popup close on an outside
        // touch or the back key.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setFocusable(true);
        
        View view = null;

        switch (poptype) {
            case 0:
                view = tv_province;
                break;
            case 3:
                view = tv_cicy;
                break;
            case 1:
                view = tv_province;
                break;

            default:
                break;
        }

        // 在对应控件的正下方显示popWin

        int[] location = new int[2];

        view.getLocationOnScreen(location);

        // The top edge sits h pixels below the anchor's screen position, for example 40 pixels
        // lower when the field is 40 pixels tall.
        popWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + h);

    }

}
