/*
 * Shows and edits the signed-in user's golf profile: name, sex, handicap, years played, province
 * and city, phone, email, first-round date, signature, score visibility and avatar. On creation it
 * fetches the profile on a BaseThread. All background results come back as Handler messages (704
 * profile, 705 save, 150 region list, 812 avatar download), and mHandler fills the form or shows a
 * dialog for each. Province and city are picked from a PopupListView whose lists are fetched once
 * and then cached. Saving collects every field, plus the chosen photo when one exists, into an
 * UploadThread request.
 */
package com.calnedor.mc_golf.sliding.left;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.UserBean;
import com.calnedor.mc_golf.bean.UserInfoBean;
import com.calnedor.mc_golf.compitition.PopupListView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.SlideSwitch;
import com.calnedor.mc_golf.events.EventUserFaceChange;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;
import com.calnedor.mc_golf.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyInformationActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface {
    /**
     * Set in onCreate before prepareView, because requestData reads the user id through it
     * straight away.
     */
    private Context context;
    private TextView myinformation_ProvinceSP, myinformation_CitySP, myinformation_FirstTimeET;

    private Button myInformationSexMenBt, myInformationSexWomenBt, myinformation_SaveBT;

    /**
     * 1 highlights the men button and 0 the women button. It is sent as the "sex" field when
     * saving.
     */
    private int mSexType = 1;

    private SlideSwitch myinformation_ChengJISwitch;

    private LinearLayout myInformationImageLL;
    private EditText myInformationChaDianET, myInformationAgeET, myinformation_PhoneET, myinformation_MailET,
            myInformationNameET, myinformationQianmingET;
    private ImageView myInformationAddIconRIV;

    private PhotoUtils phonoUtils; // 需要用到拍摄的照片

    /**
     * Filled from the loaded profile and replaced by popup picks. A new province pick sets the
     * city id to null.
     */
    private String mProvinceId, mCityId;// 省 市 Id

    private PopupWindow popWin;

    /**
     * Each row maps "id", "name" and "pid" from a CityListBean item. A list is filled only once,
     * and only while it is empty.
     */
    private List<Map<String, Object>> provinceList, cityList;

    /**
     * Avatar URLs passed to ImageThread when the face bitmap is not yet cached.
     */
    private List<String> mImageList;

    private MyProgressDialog mProgress;

    /**
     * Static and rewritten by every request method, together with msgWhat, just before its thread
     * starts.
     */
    private static String url;

    /**
     * getBeanProperty switches on this value, so the parser it picks matches the request that was
     * started most recently.
     */
    private static int msgWhat;

    /**
     * 0 means province and 1 means city. The 150 handler reads it to decide which list to fill and
     * which popup to open.
     */
    private int popType;

    private BaseThread baseThread;

    private UploadThread uploadThread;

    /**
     * Kept after the 704 result so the 812 avatar message can look up the same face URL again.
     */
    private UserBean userbean;

    /**
     * Runs on the main thread and dismisses the progress dialog before handling any result. A
     * result counts as success only when its code parses to 1. A null bean means the request or
     * parse failed, and a network-error dialog is shown.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case 704:
                    userbean = (UserBean) msg.obj;
                    if (userbean != null) {
                        if (Integer.valueOf(userbean.code) == 1) {
                            // Uses the cached bitmap when there is one. Otherwise it queues the
                            // URL and starts an ImageThread, whose 812 message sets the avatar
                            // later.
                            ImageLoader loader = ImageLoader.getInstance();
                            Bitmap bmp = loader.loadBitmapByUrl(userbean.getFace());
                            if (bmp != null) {
                                myInformationAddIconRIV.setImageBitmap(bmp);
                            } else {
                                mImageList.add(userbean.getFace());
                                requestImagesData();
                            }
                            myInformationNameET.setText(userbean.getReal_name());
                            // Any sex value other than "1" is treated as 0, the women button.
                            if (userbean.getSex().equals("1")) {
                                mSexType = 1;
                                setBtnProperty();
                            } else {
                                mSexType = 0;
                                setBtnProperty();
                            }
                            mProvinceId = userbean.getProvince_id();
                            mCityId = userbean.getCity_id();
                            myInformationChaDianET.setText(userbean.getAlmost());
                            myInformationAgeET.setText(userbean.getVeteran());
                            myinformation_ProvinceSP.setText(userbean.getProvince());
                            myinformation_CitySP.setText(userbean.getCity());
                            // The phone field is enabled only when the returned number equals this
                            // fixed literal. Otherwise it keeps the enabled state set in the
                            // layout.
                            if ("13800000000".equals(userbean.getMobile_phone())) {
                                myinformation_PhoneET.setEnabled(true);
                            }
                            myinformation_PhoneET.setText(userbean.getMobile_phone());
                            myinformation_MailET.setText(userbean.getEmail());
                            myinformation_FirstTimeET.setText(TimeUtils.getDate(userbean.getOne_game()));
                            myinformationQianmingET.setText(userbean.getSign());
                            myinformation_ChengJISwitch.setStatus(userbean.getShow_score().equals("1") ? true : false);
                        } else {
                            CustomView.showDialog(userbean.msg, MyInformationActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", MyInformationActivity.this);
                    }
                    break;
                case 705: // 返回提交是否成功
                    UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                    if (userInfoBean != null) {
                        if (Integer.valueOf(userInfoBean.code) == 1) {
                            CustomView.showDialog(userInfoBean.msg, MyInformationActivity.this);
                            // On a successful save, the returned face URL is stored in preferences
                            // and broadcast on EventBus, so other screens can refresh their
                            // avatar.
                            SharedPreferences settings = getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString(Constans.PREFS_KEY_HEAD, userInfoBean.getUser_face());
                            editor.commit();
                            EventBus.getDefault().post(new EventUserFaceChange(userInfoBean.getUser_face()));
                        } else {
                            CustomView.showDialog(userInfoBean.msg, MyInformationActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", MyInformationActivity.this);
                    }
                    break;
                // ImageThread has finished downloading, so the bitmap is read from the loader
                // cache again.
                case 812: { // 头像下载完成
                    Bitmap faceBmp = ImageLoader.getInstance().loadBitmapByUrl(userbean.getFace());
                    if (faceBmp != null) {
                        myInformationAddIconRIV.setImageBitmap(faceBmp);
                    }
                    break;
                }
                case 150: // 省市
                    CityListBean cityListBean = (CityListBean) msg.obj;
                    if (cityListBean != null) {
                        if (Integer.valueOf(cityListBean.code) == 1) {
                            // The same message code serves both region lists. popType, set by
                            // requestProvince or requestCity, decides which list gets the new
                            // rows.
                            for (int i = 0; i < cityListBean.getList().size(); i++) {
                                CityListBean.CityItemBean ib = cityListBean.getList().get(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", ib.getId());
                                map.put("name", ib.getName());
                                map.put("pid", ib.getPid());
                                if (popType == 0) {
                                    provinceList.add(map);
                                } else {
                                    cityList.add(map);
                                }
                            }
                            handlePopupView(popType);
                        } else {
                            CustomView.showDialog(cityListBean.msg, MyInformationActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", MyInformationActivity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinformation);
        // Must come before prepareView, which ends by calling requestData with this context.
        context = this;
        prepareView();
        // Created after prepareView because PhotoUtils needs the avatar ImageView found there.
        phonoUtils = new PhotoUtils(this, myInformationAddIconRIV);
    }

    /**
     * Binds the views, attaches one BtnClickListener per clickable view, creates the lists and
     * progress dialog, and starts the profile request as its last step.
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.myInformationNavLayout);
        mNavLayout.setNavTitle("我的资料");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        myInformationImageLL = (LinearLayout) findViewById(R.id.myInformationImageLL); // 点击图像
        myInformationAddIconRIV = (ImageView) findViewById(R.id.myInformationAddIconRIV);
        myInformationNameET = (EditText) findViewById(R.id.myInformationNameET);
        myInformationSexMenBt = (Button) findViewById(R.id.myInformationSexMenBt); // 性别
        myInformationSexWomenBt = (Button) findViewById(R.id.myInformationSexWomenBt);

        myInformationChaDianET = (EditText) findViewById(R.id.myInformationChaDianET); // 差点
        myInformationAgeET = (EditText) findViewById(R.id.myInformationAgeET); // 杆龄

        myinformation_ProvinceSP = (TextView) findViewById(R.id.myinformation_ProvinceSP); // 省
        myinformation_CitySP = (TextView) findViewById(R.id.myinformation_CitySP); // 市

        myinformation_PhoneET = (EditText) findViewById(R.id.myinformation_PhoneET); // 电话号码
        myinformation_MailET = (EditText) findViewById(R.id.myinformation_MailET); // 邮箱
        myinformation_FirstTimeET = (TextView) findViewById(R.id.myinformation_FirstTimeET); // 第一次上球场时间
        myinformationQianmingET = (EditText) findViewById(R.id.myinformationQianmingET); // 个性签名

        myinformation_SaveBT = (Button) findViewById(R.id.myinformation_SaveBT); // 保存

        myinformation_ChengJISwitch = (SlideSwitch) findViewById(R.id.myinformation_ChengJiSwitch);

        myInformationImageLL.setOnClickListener(new BtnClickListener());
        myInformationSexMenBt.setOnClickListener(new BtnClickListener());
        myInformationSexWomenBt.setOnClickListener(new BtnClickListener());
        myinformation_ProvinceSP.setOnClickListener(new BtnClickListener());
        myinformation_CitySP.setOnClickListener(new BtnClickListener());
        myinformation_FirstTimeET.setOnClickListener(new BtnClickListener());
        myinformation_SaveBT.setOnClickListener(new BtnClickListener());

        provinceList = new ArrayList<Map<String, Object>>();
        cityList = new ArrayList<Map<String, Object>>();
        myinformation_ProvinceSP.setOnClickListener(new BtnClickListener());
        myinformation_CitySP.setOnClickListener(new BtnClickListener());

        mProgress = new MyProgressDialog(this);
        mImageList = new ArrayList<String>();

        requestData();
    }

    /**
     * Fetches the profile with a GET request carrying "mid". It uses its own listener that always
     * parses UserBean, so the result does not depend on getBeanProperty.
     */
    private void requestData() {
        url = "m=account&a=info";
        msgWhat = 704;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {
            @Override
            public BaseBean getBeanProperty(String json) {
                return json == null ? null : UserBean.parseUserBean(json);
            }
        });
        baseThread.start();
    }

    /**
     * Resets both buttons to their inactive look and then highlights the one matching mSexType. A
     * value other than 0 or 1 leaves both inactive.
     */
    private void setBtnProperty() {
        myInformationSexMenBt.setBackgroundResource(R.drawable.submenu_left_background);
        myInformationSexMenBt.setTextColor(getResources().getColor(R.color.gray_text));
        myInformationSexWomenBt.setBackgroundResource(R.drawable.submenu_right_background);
        myInformationSexWomenBt.setTextColor(getResources().getColor(R.color.gray_text));
        switch (mSexType) {
            case 0:
                myInformationSexWomenBt.setBackgroundResource(R.drawable.submenu_right_active);
                myInformationSexWomenBt.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                myInformationSexMenBt.setBackgroundResource(R.drawable.submenu_left_active);
                myInformationSexMenBt.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * popType is set before either branch, so both the cached path and the later 150 message know
     * the province popup is meant.
     */
    private void requestProvince() {
        popType = 0;
        if (provinceList.size() > 0) {
            handlePopupView(popType);
        } else {
            url = "m=region&a=index";
            msgWhat = 150;
            List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
            baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
            baseThread.setThreadBeanListener(MyInformationActivity.this);
            baseThread.start();
        }
    }

    /**
     * A city list needs a parent id, so no request is made until a province id exists, either from
     * the profile or from a pick.
     */
    private void requestCity() {
        if (mProvinceId == null) {
            Toast.makeText(MyInformationActivity.this, "请先选择省份！", Toast.LENGTH_LONG).show();
            return;
        }
        // The cached city list stays valid because picking a new province clears it, which forces
        // a fetch with the new "pid".
        popType = 1;
        if (cityList.size() > 0) {
            handlePopupView(popType);
        } else {
            // 加载市数据
            url = "m=region&a=index";
            msgWhat = 150;
            List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
            pairsList.add(new BasicNameValuePair("pid", mProvinceId));
            baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
            baseThread.setThreadBeanListener(MyInformationActivity.this);
            baseThread.start();
        }
    }

    /**
     * Sends every form field through UploadThread under code 705. province_id and city_id can be
     * null when no region is known.
     */
    private void submitData() {
        url = "m=account&a=info";
        msgWhat = 705;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", Constans.getUId(context));
        map.put("real_name", myInformationNameET.getText().toString().trim());
        map.put("sex", mSexType + "");
        map.put("province_id", mProvinceId);
        map.put("city_id", mCityId);
        map.put("almost", myInformationChaDianET.getText().toString().trim());
        map.put("veteran", myInformationAgeET.getText().toString().trim());
        map.put("email", myinformation_MailET.getText().toString().trim());
        map.put("one_game", myinformation_FirstTimeET.getText().toString().trim());
        map.put("sign", myinformationQianmingET.getText().toString().trim());
        map.put("show_score", myinformation_ChengJISwitch.getStatus() ? "1" : "0");
        map.put("mobile_phone", myinformation_PhoneET.getText().toString().trim());

        Map<String,File> files = new HashMap<String, File>();
        // The photo is attached under "face" only after PhotoUtils reports that a thumbnail was
        // taken or picked. Otherwise only text fields are sent.
        if (phonoUtils.isHasThumb()) {
            files.put("face",new File(phonoUtils.getPHOTO()));
        }

        uploadThread = new UploadThread(mHandler, mProgress, url, map, files,
                msgWhat);
        uploadThread.setThreadBeanListener(MyInformationActivity.this);
        uploadThread.start();

    }

    /**
     * Downloads the URLs in mImageList on a separate thread and posts 812 to mHandler when it is
     * done.
     */
    private void requestImagesData() {
        ImageThread thread = new ImageThread(mImageList, mHandler,
                812);
        thread.start();
    }

    /**
     * Sizes the popup from the province field for both types. For example, a 40 px high field
     * gives a 160 px popup, placed 40 px below the anchor's top edge, directly under it.
     */
    private void handlePopupView(int type) {
        PopupListView popView = null;
        if (type == 0) {
            popView = new PopupListView(MyInformationActivity.this, null,provinceList, type);
        } else {
            popView = new PopupListView(MyInformationActivity.this, null,cityList, type);
        }
        popView.setPopupListViewInterface(MyInformationActivity.this);
        int with = myinformation_ProvinceSP.getMeasuredWidth();
        int hight = myinformation_ProvinceSP.getMeasuredHeight();
        popWin = new PopupWindow(popView, with, hight*4, false);
        // With a background set, the focusable popup can be dismissed by touching outside it or by
        // pressing back.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setFocusable(true);
        View view = null;
        switch (type) {
            case 0:
                view = myinformation_ProvinceSP;
                break;
            case 1:
                view = myinformation_CitySP;
                break;

        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                location[1] + hight);

    }

    /**
     * Offers camera (index 0) or gallery (index 1). PhotoUtils starts the matching intent, and the
     * result comes back through onActivityResult.
     */
    private void doPickPhotoAction() {
        final Context dialogContext = new ContextThemeWrapper(MyInformationActivity.this, android.R.style.Theme_Light);
        String cancel = "返回";
        String[] choices;

        choices = new String[]{"拍照", "从相册中选择"};
        final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
                android.R.layout.simple_list_item_1, choices);

        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0: // 拍照
                        phonoUtils.doTakePhoto(true);
                        break;
                    case 1: // 从相册中选择
                        phonoUtils.doPickPhotoFromGallery();
                        break;
                }
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Forwards every result to PhotoUtils, which updates the avatar view and records the photo
     * path that submitData later uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        phonoUtils.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Sends each click to its action by view id. The listener does nothing itself besides updating
     * mSexType.
     */
    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.myInformationSexMenBt: // 男
                    mSexType = 1;
                    setBtnProperty();
                    break;
                case R.id.myInformationSexWomenBt: // 女
                    mSexType = 0;
                    setBtnProperty();
                    break;
                case R.id.myInformationImageLL: // 图像
                    doPickPhotoAction();
                    break;
                case R.id.myinformation_ProvinceSP:// 省
                    requestProvince();
                    break;
                case R.id.myinformation_CitySP:// 市
                    requestCity();
                    break;
                case R.id.myinformation_FirstTimeET: // 打球时间
                    showDate();
                    break;
                case R.id.myinformation_SaveBT: // 保存
                    submitData();
                    break;

            }
        }
    }

    /**
     * The back button closes the screen without saving.
     */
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

    /**
     * Parser used by the region requests and the save upload. The bean type is chosen from
     * msgWhat. A null json returns null, which the handler shows as a network error. The 812
     * branch only sets the cached avatar and returns no bean.
     */
    @Override
    public BaseBean getBeanProperty(String json) {
        BaseBean bean = null;
        if (json == null) {
            return bean;
        } else {
            switch (msgWhat) {
                case 704: // 用户信息返回值
                    bean = UserBean.parseUserBean(json);
                    break;
                case 812:
                    ImageLoader loader = ImageLoader.getInstance();
                    Bitmap bmp = loader.loadBitmapByUrl(userbean.getFace());
                    if (bmp != null) {
                        myInformationAddIconRIV.setImageBitmap(bmp);
                    }
                    break;
                case 705: // 提交用户资料返回值
                    bean = UserInfoBean.parseUserInfoBean(json);
                    break;
                case 150: // 省市
                    bean = CityListBean.parseCityListBean(json);
                    break;
                default:
                    bean = BaseBean.parseBaseBean(json);
                    break;
            }
        }
        return bean;
    }

    /**
     * Closes the popup and applies the pick. A new province clears the city text, the city id and
     * the cached cities, so the next city tap requests that province's cities.
     */
    @Override
    public void onPopupListViewItemClicked(int type, int position) {
        popWin.dismiss();
        if (type == 0) {
            if (provinceList.size() >= position) {
                Map<String, Object> map = provinceList.get(position);
                myinformation_ProvinceSP.setText(map.get("name")
                        .toString());
                mProvinceId = map.get("id").toString();
                myinformation_CitySP.setText("");
                mCityId = null;
                cityList.clear();
            }
        } else {
            if (cityList.size() >= position) {
                Map<String, Object> map = cityList.get(position);
                myinformation_CitySP.setText(map.get("name").toString());
                mCityId = map.get("id").toString();
            }
        }
    }

    /**
     * Opens a date picker set to the current day and writes the chosen date into the first-round
     * field, which submitData sends as "one_game".
     */
    private void showDate() {
        DatePickerDialog.OnDateSetListener mDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, so one is added. Month index 0 with day 5
                // becomes "01" and "05", zero-padded by %02d.
                String text = String.format("%1$02d-%2$02d-%3$02d", year, monthOfYear + 1,
                        dayOfMonth);
                myinformation_FirstTimeET.setText(text);
            }
        };
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMon = c.get(Calendar.MONTH);
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
                mDate, nowYear, nowMon, nowDay);
        dialog.show();
    }

}
