/*
 * Collects the fields of a new match (name, province and city, course, date and tee times, round
 * count, visibility switches, invited friends and teams, logo) and posts them to the server as a
 * multipart upload. Region and course lists are fetched on BaseThread workers: each request sets
 * the static url and msgWhat, getBeanProperty parses the reply according to msgWhat, and mHandler,
 * on the main thread, fills the matching list and opens a PopupListView whose picks come back
 * through onPopupListViewItemClicked. Picking a province immediately fetches its cities, so the
 * city is chosen in the same flow, and the course list is fetched by city_id. Friend and team
 * pickers report back through onActivityResult by result code, and a successful submit sets result
 * 9999 and closes the screen.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.SimpleRxGalleryFinal;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AskBallParkBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.SlideSwitch;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发布赛事活动
 *
 */

public class CompititionAddActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, View.OnClickListener,SlideSwitch.OnSwitchChangedListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener,PopupListView.PopupListViewInterface{

    EditText et_compititonname,et_compititonintroduce;
    TextView tv_ballground,tv_city, tv_date, tv_time1, tv_time2;
    SlideSwitch slideSwitch1,slideSwitch2;
    CheckBox cb_allman;
    Spinner spinner_round;
    ArrayAdapter adapter;
    /**
     * Sent as see_type; it starts at 0 and only onSwitchChanged rewrites it.
     */
    private int see_type;
    /**
     * Sent as have_all; onCheckedChanged sets 1 while the checkbox is ticked and 0 otherwise.
     */
    private int have_all;
    /**
     * Text of the selected spinner row, written by onItemSelected and sent as match_round.
     */
    private  String spinnerValue;
    private BaseThread baseThread;
    private UploadThread uploadThread;
    private MyProgressDialog mProgress;
    /**
     * Static, so every instance shares it; getBeanProperty reads it on the worker thread to choose
     * a parser, so it must be set before each thread is started.
     */
    private static int msgWhat;
    private static String url;
    private PopupWindow popWin;
    /**
     * Which list is in play: 0 provinces, 1 cities, 3 courses. mHandler reads it to decide where
     * region results go and which popup to open.
     */
    private int popType;
    /**
     * Province and city IDs, taken from the "id" entry of the picked list map and required by
     * submitData.
     */
    private String mProvinceId;
    private String mCityId;
    private PhotoUtils phonoUtils;
    /**
     * Logo chosen through the camera or gallery crop; attached as the "logo" file part, and
     * required when type_id is "2".
     */
    private File logoFile;
    CircleImageView circleImageView1;
    private String type_id;
    /**
     * Raw selection string returned by the friend picker and passed back to it as an extra each
     * time it opens; friend_str and group_str below are derived from it.
     */
    private  String friend_value = "";
    private  String team_value = "";
    private  String friend_str = "";
    private  String group_str = "";
    private Button compititionAddFriendBtn,compititionAddTeamBtn;
    private LinearLayout compititionAddFriendLL,compititionAddTeamLL,compititionAddLogoLL;
    private LinearLayout teamSelectLayout;//赛事选择球队布局
    /**
     * team_id and team_logo come from the launching intent (team_id is sent as type_val);
     * stadium_id is set when a course is picked.
     */
    private String team_id,team_logo,stadium_id;
    /**
     * Each entry is a map with keys id, name and pid; cityList holds only the cities of the
     * current province because a new province pick clears it.
     */
    private List<Map<String, Object>> provinceList;
    private List<Map<String, Object>> cityList;
    /**
     * Course maps carry id, name, fullname, address and tel, and the list is refilled on every
     * course tap.
     */
    private List<Map<String, Object>> ballparkList;//球场列表
    private Context context;
    /**
     * Created while the activity is being constructed on the main thread, so it is bound to the
     * main looper and can touch views; every message first dismisses the progress dialog, then
     * msg.what picks the branch and msg.obj holds the parsed bean or null.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();

            switch (msg.what){
                case Constans.cityListMsgWhat:{
                    CityListBean cityListBean = (CityListBean)msg.obj;
                    if(cityListBean!=null){
                        // A code of 1 means success; any other code shows the server's own msg,
                        // and a null bean is reported as a network failure.
                        if(Integer.valueOf(cityListBean.code)==1) {
                            for (int i = 0; i < cityListBean.getList().size();i++){
                                CityListBean.CityItemBean detail = cityListBean.getList().get(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", detail.getId());
                                map.put("name", detail.getName());
                                map.put("pid",detail.getPid());

                                // Province and city replies share cityListMsgWhat, so popType
                                // decides the target list: 0 appends to provinceList, anything
                                // else to cityList.
                                if(popType==0){
                                    provinceList.add(map);
                                }else{
                                    cityList.add(map);
                                }

                            }

                            // The popup opens only after the list is filled, so an empty success
                            // reply still opens an empty popup.
                            handlePopupView(popType);
                        }else{
                            CustomView.showDialog(cityListBean.msg,CompititionAddActivity.this);
                        }
                    }else{
                        CustomView.showDialog("您的网络不给力！",CompititionAddActivity.this);
                    }
                }
                break;
                case Constans.compititionAddMsgWhat:{
                    BaseBean baseBean = (BaseBean)msg.obj;
                    if(baseBean!=null){
                        if(Integer.valueOf(baseBean.code)==1) {
                            Toast.makeText(CompititionAddActivity.this,baseBean.msg,Toast.LENGTH_LONG).show();
                            Intent it = new Intent();
                            // Result code 9999 tells the launching screen a match was created
                            // before this one closes.
                            setResult(9999,it);
                            finish();
                        }else{
                            CustomView.showDialog(baseBean.msg,CompititionAddActivity.this);
                        }
                    }else{
                        CustomView.showDialog("您的网络不给力！",CompititionAddActivity.this);
                    }
                }
                break;
                case Constans.askBallGroundMsgWhat:{
                    AskBallParkBean askCompititionListBean = (AskBallParkBean)msg.obj;
                    if(askCompititionListBean!=null){
                        if(Integer.valueOf(askCompititionListBean.code)==1) {
                            for (int i = 0; i < askCompititionListBean.getList().size();i++){
                                AskBallParkBean.AskBallParkItemBean detail = askCompititionListBean.getList().get(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", detail.getId());
                                map.put("name", detail.getName());
                                map.put("fullname",detail.getFullname());
                                map.put("address",detail.getAddress());
                                map.put("tel",detail.getTel());
                                // Entries are appended; onClick clears ballparkList before each
                                // request so repeated taps do not stack duplicates.
                                ballparkList.add(map);
                            }
                            handlePopupView(popType);
                        }else{
                            CustomView.showDialog(askCompititionListBean.msg,CompititionAddActivity.this);
                        }
                    }else{
                        CustomView.showDialog("您的网络不给力！",CompititionAddActivity.this);
                    }
                }
                break;
            }
        }
    };


    /**
     * prepareView must run before PhotoUtils is built, because it assigns circleImageView1, which
     * PhotoUtils receives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_add);
        context = this;
        type_id = getIntent().getStringExtra("type_id");
        team_id = getIntent().getStringExtra("team_id");
        team_logo = getIntent().getStringExtra("team_logo");
        prepareView();
        phonoUtils = new PhotoUtils(this,circleImageView1);
        // Type "1" is a friends match, so the opposing-team row is hidden and team_value stays
        // empty unless the team picker returns.
        if(type_id.equalsIgnoreCase("1")){//好友赛事
            teamSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and their listeners, creates the empty lists and progress dialog, fills the
     * round spinner and shows the passed-in team logo if there is one.
     */
    private void prepareView(){
        mNavLayout = ((NavigationLayout)findViewById(R.id.compititionAddNavLayout));
        mNavLayout.setNavTitle("发起赛事");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_send);
        mNavLayout.setNavButtonClickListener(this);
        tv_ballground = (TextView)findViewById(R.id.compititionAddTeamSP);//拿到球场
        tv_city = (TextView)findViewById(R.id.compititionAddCitySP);//拿到城市
        tv_date = (TextView)findViewById(R.id.compititionDateTV);//拿到日期
        tv_time1 = (TextView)findViewById(R.id.compititionaddtime1);//拿到时间1
        tv_time2 = (TextView)findViewById(R.id.compititionaddtime2);//拿到时间2
        spinner_round = (Spinner) findViewById(R.id.sp_compititonadd_round);
        et_compititonname = (EditText)findViewById(R.id.compititionAddNameET);
        cb_allman = (CheckBox)findViewById(R.id.compititionAddCheckBox3IB);
        slideSwitch1 = (SlideSwitch)findViewById(R.id.compititionAddSwitch1);
        slideSwitch2 = (SlideSwitch)findViewById(R.id.compititionAddSwitch2);
        circleImageView1 = (CircleImageView) findViewById(R.id.compititionAddIconCIV);
        et_compititonintroduce = (EditText)findViewById(R.id.compititionAddIntroET);
        compititionAddLogoLL = (LinearLayout)findViewById(R.id.compititionAddLogoLL);
        compititionAddLogoLL.setOnClickListener(this);
        //Friend
        compititionAddFriendLL = (LinearLayout)findViewById(R.id.compititionAddFriendLL);
        //Team
        compititionAddTeamLL = (LinearLayout)findViewById(R.id.compititionAddTeamLL);
        compititionAddFriendLL.setOnClickListener(this);
        compititionAddTeamLL.setOnClickListener(this);
        //右箭头
        compititionAddFriendBtn = (Button)findViewById(R.id.compititionAddFriendBtn);
        compititionAddTeamBtn = (Button)findViewById(R.id.compititionAddTeamBtn);
        teamSelectLayout = (LinearLayout)findViewById(R.id.teamSelectLayout);

        tv_ballground.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_time1.setOnClickListener(this);
        tv_time2.setOnClickListener(this);
        slideSwitch1.setOnSwitchChangedListener(this);
        slideSwitch2.setOnSwitchChangedListener(this);
        spinner_round.setOnItemSelectedListener(this);
        cb_allman.setOnCheckedChangeListener(this);

        mProgress = new MyProgressDialog(this);
        provinceList = new ArrayList<Map<String, Object>>();
        cityList = new ArrayList<Map<String, Object>>();
        ballparkList = new ArrayList<Map<String, Object>>();

        // Spinner rows come from the copitition_send_array resource; the chosen row's text is what
        // gets sent as match_round.
        adapter = ArrayAdapter.createFromResource(CompititionAddActivity.this, R.array.copitition_send_array, R.layout.myspinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_round.setAdapter(adapter);
        //是否有传入班队标
        if(team_logo!=null&&!team_logo.equals("")) {
            Bitmap logoBitmap = ImageLoader.getInstance().loadBitmapByUrl(team_logo);
            if (logoBitmap != null) {
                circleImageView1.setImageBitmap(logoBitmap);
            }
        }
    }

    /**
     * popType is set before either path, so both the cached popup and the handler work on the
     * province list; once filled, the list is reused without another request.
     */
    private void requestProvince(){
        popType = 0;

        if(provinceList.size()>0){
            handlePopupView(popType);
            return;
        }
        // No pid parameter is added, which is what sets this apart from the city request on the
        // same endpoint.
        url = "m=region&a=index";
        msgWhat = Constans.cityListMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Refuses with a toast until a province is chosen, leaving popType unchanged in that case.
     */
    private void requestCity(){

        if(mProvinceId==null){
            Toast.makeText(this,"请先选择省份！",Toast.LENGTH_LONG).show();
            return;
        }
        popType = 1;

        // Cached cities are reused; they belong to the current province because a province pick
        // clears cityList before calling here.
        if(cityList.size()>0){
            handlePopupView(popType);
            return;
        }

        url = "m=region&a=index";
        msgWhat = Constans.cityListMsgWhat;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The province ID is sent as pid so the reply lists that province's cities.
        list.add(new BasicNameValuePair("pid", mProvinceId));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Fetches courses for the chosen city ID with no cache, so each tap makes a fresh request.
     */
    private void requestballground(){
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
     * Checks the form in a fixed order (name, province, city, course, date, first tee time, then
     * logo for type "2") and stops at the first gap with a toast; only a complete form reaches
     * UploadThread, whose reply lands in the compititionAddMsgWhat branch of mHandler.
     */
    private void submitData(){
        url = "m=match&a=add";
        msgWhat = Constans.compititionAddMsgWhat;

        Map<String, String> map  = new HashMap<String, String> ();
        // The user ID comes from Constans.getUId, and team_id from the intent travels as type_val.
        map.put("mid", Constans.getUId(context));
        map.put("type_id",type_id);
        map.put("type_val",team_id);

        if(!et_compititonname.getText().toString().equals("")){
            map.put("name", et_compititonname.getText().toString());
        }else{
            Toast.makeText(this,"请填写赛事名称！",Toast.LENGTH_LONG).show();
            return;
        }

        // A missing province gets the same "choose city" prompt as a missing city, since the
        // province is only picked on the way to a city.
        if(mProvinceId==null||mProvinceId.equals("")){
            Toast.makeText(this,"请先选择城市！",Toast.LENGTH_LONG).show();
            return;
        }else{
            map.put("province_id", mProvinceId);
        }

        if(mCityId==null||mCityId.equals("")){
            Toast.makeText(this,"请先选择城市！",Toast.LENGTH_LONG).show();
            return;
        }else{
            map.put("city_id", mCityId);
        }

        if (stadium_id == null || stadium_id.equals("")) {
            Toast.makeText(this, "请选择球场！", Toast.LENGTH_LONG).show();
            return;
        } else {
            map.put("stadium_id", stadium_id);
        }

        // The date and time texts are filled only by the picker dialogs, in the formats built in
        // showDate and showTime.
        if(tv_date.getText().toString()!=null&&!tv_date.getText().toString().equals("")){
            map.put("begin_date", tv_date.getText().toString());
        }else{
            Toast.makeText(this,"请填写日期！",Toast.LENGTH_LONG).show();
            return;
        }

        if(tv_time1.getText().toString()!=null&&!tv_time1.getText().toString().equals("")){
            map.put("time_1", tv_time1.getText().toString());
        }else{
            Toast.makeText(this,"请填写开球时间1！",Toast.LENGTH_LONG).show();
            return;
        }

        // The second tee time is optional; when it is empty the time_2 key is left out of the
        // request.
        if(tv_time2.getText().toString()!=null&&!tv_time2.getText().toString().equals("")){
            map.put("time_2", tv_time2.getText().toString());
        }

        map.put("match_round", spinnerValue);

        map.put("see_type", String.valueOf(see_type));

        map.put("have_all", String.valueOf(have_all));

        // friend_str and group_str are the comma-joined IDs built in onActivityResult, while
        // team_value is sent exactly as the team picker returned it.
        map.put("friend_str", friend_str);

        map.put("group_str", group_str);

        map.put("team_str", team_value);

        Map<String, File> files = new HashMap<String, File>();

        // The logo is optional for every type except "2", where a missing file blocks the submit.
        if(logoFile!=null) {
            files.put("logo",logoFile);
        }else{
            if(type_id.equals("2")){//班对不能为空
                Toast.makeText(this, "请上传赛事标识！", Toast.LENGTH_LONG).show();
                return;
            }
        }
        uploadThread = new UploadThread(mHandler, mProgress, url, map, files, msgWhat);
        uploadThread.setThreadBeanListener(this);
        uploadThread.start();
    }


    /**
     * Builds the popup over the list for this type (0 provinces, 3 courses, anything else cities),
     * sized to tv_city's width and four times its height, and shows it just below an anchor view;
     * for example, with tv_city measuring 300×60 at screen position (40, 500), the province popup
     * is 300×240 at (40, 560).
     */
    private void handlePopupView(final int type) {
        PopupListView popupView ;

        if(type==0) {
            popupView = new PopupListView(this, null, provinceList, type);
        }else if(type==3){
            popupView = new PopupListView(this, null, ballparkList, type);
        }else{
            popupView = new PopupListView(this, null, cityList, type);
        }
        popupView.setPopupListViewInterface(this);
        int w = tv_city.getMeasuredWidth();
        int h = tv_city.getMeasuredHeight();
        popWin = new PopupWindow(popupView, w, h*4, false);
        // Giving the window a background, together with focus, lets a touch outside it or the back
        // key close it.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setFocusable(true);
        View view = null;

        // Provinces open under the city text; cities and courses open under the course text, with
        // the same offset h taken from tv_city's height.
        switch(type) {
            case 0:
                view = tv_city;
                break;
            case 1:
                view = tv_ballground;
                break;
            case 3:
                view = tv_ballground;
                break;
            default:
                break;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + h);
    }

    /**
     * A province pick clears the cached cities, stores the ID, closes the popup and immediately
     * requests that province's cities; a course pick sets the label and stadium_id; any other type
     * is treated as a city pick and sets the label and mCityId.
     */
    public void onPopupListViewItemClicked(int type, int position) {
        if (type == 0){
            if(provinceList.size()>=position) {
                cityList.clear();
                // The city label is not changed here, so the text shown after the chain is the
                // city name set in the city branch.
                mProvinceId = provinceList.get(position).get("id").toString();
                popWin.dismiss();
                requestCity();
            }
        }else if(type==3) {
            if(ballparkList.size()>=position) {
                Map<String,Object> balldetailmap = ballparkList.get(position);
                tv_ballground.setText(balldetailmap.get("name").toString());
                stadium_id = balldetailmap.get("id").toString();
                popWin.dismiss();
            }
        } else if(cityList.size()>=position) {
            Map<String,Object> cityMap = cityList.get(position);
            tv_city.setText(cityMap.get("name").toString());
            mCityId = cityMap.get("id").toString();
            popWin.dismiss();

            popWin.dismiss();
        }
    }

    private void showDate(){
        DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {

                // DatePicker months are 0-based, hence month+1; for example, month index 2 and day
                // 5 become "03" and "05" in the year-month-day string, and a four-digit year is
                // printed unchanged.
                String strDate=String.format("%1$02d-%2$02d-%3$02d",year,month+1,dayOfMonth);
                tv_date.setText(strDate);
            }
        };

        Calendar c=Calendar.getInstance();
        // The dialog opens on today's date.
        DatePickerDialog dialog=new DatePickerDialog(this,
                dateListener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void showTime(final TextView timeView){
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The dialog is in 12-hour mode, but hourOfDay arrives as 0–23, so 2:05 PM is
                // written as "14:05".
                String strTime=String.format("%1$02d:%2$02d",hourOfDay,minute);
                timeView.setText(strTime);
            }

        };

        Calendar c = Calendar.getInstance();

        // The last argument false selects the 12-hour picker, which starts at the current time.
        TimePickerDialog dialog=new TimePickerDialog(this,
                timeSetListener,
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),false);

        dialog.show();

    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleLeftNavBtn() {
        // Leaves without setting a result, so the caller does not get the 9999 that a successful
        // submit sends.
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        //submit data
        submitData();

    }

    /**
     * Only the all-members checkbox is handled; have_all mirrors its checked state.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.compititionAddCheckBox3IB:
                if(cb_allman.isChecked())
                    have_all =1;
                else{
                    have_all=0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the row text rather than the position, so the server receives the label from the
        // array resource.
        spinnerValue = adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    //开关监听
    public void onSwitchChanged(SlideSwitch slideSwitch, int status) {
        switch (slideSwitch.getId()){
            case R.id.compititionAddSwitch1:
                if(status==1){
                    see_type=0;
                }else{
                    see_type=1;
                }
                break;
            case R.id.compititionAddSwitch2:
                if(status==1){
                    see_type=1;
                }else{
                    see_type=1;
                }
                break;
            default:
                break;
        }

    }
    //事件监听
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.compititionAddCitySP:
                this.requestProvince();
                break;
            case R.id.compititionAddLogoLL:
                doPickPhotoAction();
                break;
            case R.id.compititionAddFriendLL://友谊赛，好友选择
                Intent intent_fri = new Intent();
                intent_fri.setClass(context,CompititionAddFriendActivity.class);
                intent_fri.putExtra("friend_value",friend_value);
                startActivityForResult(intent_fri,1000);
                break;
            case R.id.compititionAddTeamLL://选择对方球队
                Intent intent_team = new Intent();
                intent_team.setClass(context,CompititionAddTeamActivity.class);
                intent_team.putExtra("team_value",team_value);
                startActivityForResult(intent_team,100);
                break;
            case R.id.compititionAddTeamSP:
                ballparkList.clear();
                this.requestballground();
                break;
            case R.id.compititionDateTV:
                showDate();
                break;
            case R.id.compititionaddtime1:
                showTime(tv_time1);
                break;
            case R.id.compititionaddtime2:
                showTime(tv_time2);
                break;
            default:
                break;
        }
    }

    /**
     * The worker threads started here call back with the raw response; the parser is chosen by the
     * static msgWhat of the latest request, and a null response returns null, which mHandler
     * reports as a network failure.
     */
    public BaseBean getBeanProperty(String responseStr) {
        if (responseStr == null)
            return null;

        switch (msgWhat) {
            case Constans.cityListMsgWhat:
                return CityListBean.parseCityListBean(responseStr);
            case Constans.compititionAddMsgWhat:
                return BaseBean.parseBaseBean(responseStr);
            case Constans.askBallGroundMsgWhat:
                return AskBallParkBean.parseAskBallParkBean(responseStr);
            default:
                return BaseBean.parseBaseBean(responseStr);
        }
    }

    //获取照片

    private void doPickPhotoAction(){
        final String[] items={"拍照","从相册中选择"};
        ContextThemeWrapper ctw=new ContextThemeWrapper(this,android.R.style.Theme_Light);
        //创建一个样式，继承自Theme.Light
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                ctw,
                android.R.layout.simple_list_item_1,
                items);
        AlertDialog.Builder builder=new AlertDialog.Builder(ctw);
        //用特殊Theme的builder
        builder.setSingleChoiceItems(arrayAdapter,
                -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The chooser is closed before the camera or gallery opens.
                        dialog.dismiss();
                        switch(which) {
                            case 0:
                                //take picture
                                SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
                                    @Override
                                    @NonNull
                                    public Activity getSimpleActivity() {
                                        return CompititionAddActivity.this;
                                    }

                                    @Override
                                    public void onCropSuccess(@Nullable Uri uri) {
                                        // A null URI or path is reported to the user, and logoFile
                                        // keeps any earlier choice.
                                        if ((uri == null) || (uri.getPath() == null)) {
                                            showMessage("获取图片失败！");
                                        } else {
                                            logoFile = new File(uri.getPath());
                                            circleImageView1.setImageURI(uri);
                                        }
                                    }

                                    @Override
                                    public void onCropError(@NonNull String errorMsg) {
                                        showMessage(errorMsg);
                                    }

                                    @Override
                                    public void onCropCancel() {
                                    }
                                }).openCamera();
                                break;
                            case 1:
                                // Called first with this activity; its return value is unused, and
                                // the chain continues from the static onCrop with cropping turned
                                // on.
                                RxGalleryFinalApi.getInstance(CompititionAddActivity.this);
                                RxGalleryFinalApi.onCrop(true)
                                        .openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                                            }
                                        })
                                        .onCropImageResult(new IRadioImageCheckedListener() {
                                            @Override
                                            public boolean isActivityFinish() {
                                                return true;
                                            }

                                            @Override
                                            public void cropAfter(Object t) {
                                                if ((t == null)) {
                                                    showMessage("获取图片失败！");
                                                } else {
                                                    // The cropped result is cast to File, so the crop
                                                    // callback is expected to deliver a File object.
                                                    logoFile = (File) t;
                                                    circleImageView1.setImageURI(Uri.fromFile(logoFile));
                                                }
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The back button only closes the chooser, leaving logoFile as it was.
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //返回获取选择的队伍
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==999){
            team_value = data.getStringExtra("team_value");
            if(!team_value.equals("")){
                compititionAddTeamBtn.setBackgroundResource(R.drawable.complete);
            }else{
                compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
            }
        }
        if(resultCode==9999){
            friend_value = data.getStringExtra("friend_value");
            friend_str = "";
            group_str = "";
            if(friend_value!=null&&!friend_value.equals("")){
                // friend_value holds comma-separated "id_kind" entries, where kind 1 is a group
                // and 2 a person; for example "12_1,7_2,9_2" gives group_str "12" and friend_str
                // "7,9", and entries of other kinds are skipped.
                String[] friends = friend_value.split(",");
                for(int i=0;i<friends.length;i++){
                    String[] friend = friends[i].split("_");
                    if(friend[1].equals("1")){//团体
                        group_str = group_str+friend[0]+",";
                    }
                    if(friend[1].equals("2")){//个人
                        friend_str =friend_str+friend[0]+",";
                    }
                }
            }
            // Drops the trailing comma that the loop leaves after the last ID.
            if(group_str.length()>0){
                group_str = group_str.substring(0,group_str.length()-1);
            }
            if(friend_str.length()>0){
                friend_str = friend_str.substring(0,friend_str.length()-1);
            }

            if(!friend_value.equals("")){
                compititionAddFriendBtn.setBackgroundResource(R.drawable.complete);
            }else{
                compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
            }
        }
        // Every result, whatever its code, is also handed to SimpleRxGalleryFinal, the helper
        // behind the camera option.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }


}
