/*
 * Drives a two-page team creation form: an agreement tick and real name on the first page, then
 * logo, region, short and full names, intro and join type on the second, all sent as one multipart
 * upload. Each server call runs on a BaseThread or UploadThread that parses the JSON reply through
 * parseBean and posts the bean to mHandler. mHandler dismisses the progress dialog and branches on
 * the message code. Region choices come from a region list fetched once per level and shown in a
 * PopupListView anchored under the province or city field. Picking a province clears the cached
 * cities so they are fetched again for that province. A successful create returns result code 999
 * to the caller and closes the screen.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.SimpleRxGalleryFinal;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.PopupListView;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.CreateTeamAdsBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as navigation bar listener, JSON-to-bean parser for worker threads and receiver of popup
 * list selections, all in one object.
 */
public class TeamCreateActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, UploadThread.ImageThreadBeanListener,
        BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface {

    /**
     * url and msgWhat are static and hold the values from the most recent request. Each request's
     * reply is parsed by the code it was started with: 635 is ads, 150 is a region list, and 603
     * is team creation.
     */
    private static String url = null;
    private static int msgWhat = 0;

    /**
     * Passed to every request thread; mHandler dismisses it whenever any reply arrives.
     */
    private MyProgressDialog mProgress;

    private ImageView mAd;
    /**
     * mLL1 is the first page with the agreement box and real name; the Next button hides it once
     * both checks pass.
     */
    private ScrollView mLL1, mLL2;
    private EditText mNameET, mTeamNickET, mTeamNameET, mTeamIntroET;
    private Button mNextBtn, mCreateBtn;
    private TextView mType1, mType2, mType3, mType4, mProvinceTV, mCityTV;
    private CheckBox teamCreateSelectCB;

    private CircleImageView mIconCIV;

    /**
     * Sent as join_type. 1 is preselected, and setBtnProperty highlights the button whose number
     * matches this value.
     */
    private int mTeamInType = 1;

    private PopupWindow popWin;
    private ArrayAdapter<String> provinceAdapter, cityAdapter;
    private Context context;
    /**
     * Each row is a map with "id", "name" and "pid" copied from a CityItemBean. provinceList is
     * filled once and then reused. cityList is cleared whenever a province is picked.
     */
    private List<Map<String, Object>> provinceList, cityList;
    private BaseThread baseThread;
    private UploadThread uploadThread;
    /**
     * Ids of the current picks; requestCity refuses to run until mProvinceId is set.
     */
    private String mProvinceId, mCityId;
    /**
     * Cropped logo chosen in doPickPhotoAction; submitData will not send without it.
     */
    private File iconFile;
    /**
     * Ad image URLs from the ads reply; only the first entry is ever displayed.
     */
    private List<String> mImageList;
    /**
     * 0 for province, 1 for city. Set before a request starts and read again when the region reply
     * arrives, to decide which list to fill and which field anchors the popup.
     */
    private int popType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_create);
        this.context = this;
        // Views and mProgress must exist before requestData, because the request thread is handed
        // mProgress.
        prepareView();
        // Created before the ad request starts, since the handler appends the ad URL to this list.
        this.mImageList = new ArrayList<String>();
        requestData();
    }

    /**
     * Fetches the ad banner with no parameters; the reply reaches the teamads case in mHandler.
     */
    private void requestData() {
        url = "m=team&a=ads";
        msgWhat = Constans.teamadsMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        baseThread = new BaseThread(this.mHandler, mProgress, url,
                "get", params, msgWhat, true);
        // The listener captures this request's code, so the reply is still parsed as ads even if a
        // later request overwrites the static url and msgWhat first.
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) this
                .findViewById(R.id.teamCreateNavLayout);
        mNavLayout.setNavTitle("创建球队");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mAd = (ImageView) this.findViewById(R.id.teamCreate1AdIV);

        mLL1 = (ScrollView) this.findViewById(R.id.teamCreateLL1);
        mLL2 = (ScrollView) this.findViewById(R.id.teamCreateLL2);

        mNameET = (EditText) this.findViewById(R.id.teamCreate1NameET);
        mNextBtn = (Button) this.findViewById(R.id.teamCreate1NextBtn);
        mNextBtn.setOnClickListener(new BtnClickListener());

        mIconCIV = (CircleImageView) this
                .findViewById(R.id.teamCreate2TeamIconCIV);
        mProvinceTV = (TextView) this.findViewById(R.id.teamCreate2ProvinceTV);
        mCityTV = (TextView) this.findViewById(R.id.teamCreate2CityTV);
        mTeamNickET = (EditText) this.findViewById(R.id.teamCreate2TeamNickET);
        mTeamNameET = (EditText) this.findViewById(R.id.teamCreate2TeamNameET);
        mTeamIntroET = (EditText) this
                .findViewById(R.id.teamCreate2TeamIntroET);

        mType1 = (Button) this.findViewById(R.id.teamCreate2Intype1Btn);
        mType2 = (Button) this.findViewById(R.id.teamCreate2Intype2Btn);
        mType3 = (Button) this.findViewById(R.id.teamCreate2Intype3Btn);
        mType4 = (Button) this.findViewById(R.id.teamCreate2Intype4Btn);

        mCreateBtn = (Button) this.findViewById(R.id.teamCreate2CreateBtn);
        mIconCIV.setOnClickListener(new BtnClickListener());
        mType1.setOnClickListener(new BtnClickListener());
        mType2.setOnClickListener(new BtnClickListener());
        mType3.setOnClickListener(new BtnClickListener());
        mType4.setOnClickListener(new BtnClickListener());
        mCreateBtn.setOnClickListener(new BtnClickListener());

        this.provinceList = new ArrayList<Map<String, Object>>();
        this.cityList = new ArrayList<Map<String, Object>>();
        mProvinceTV.setOnClickListener(new BtnClickListener());
        mCityTV.setOnClickListener(new BtnClickListener());

        teamCreateSelectCB = (CheckBox) this
                .findViewById(R.id.teamCreateSelectCB);
        // The agreement box starts ticked, so Next only complains about it if the user unticks it.
        teamCreateSelectCB.setChecked(true);

        mProgress = new MyProgressDialog(this);
    }

    @SuppressWarnings("deprecation")
    private void setBtnProperty() {
        mType1.setBackgroundResource(R.drawable.line_box_bg);
        mType1.setTextColor(getResources().getColor(R.color.gray_text));
        mType2.setBackgroundResource(R.drawable.line_box_bg);
        mType2.setTextColor(getResources().getColor(R.color.gray_text));
        mType3.setBackgroundResource(R.drawable.line_box_bg);
        mType3.setTextColor(getResources().getColor(R.color.gray_text));
        mType4.setBackgroundResource(R.drawable.line_box_bg);
        mType4.setTextColor(getResources().getColor(R.color.gray_text));
        switch (mTeamInType) {
            case 1:
                mType1.setBackgroundResource(R.drawable.green_round_bg);
                mType1.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                mType2.setBackgroundResource(R.drawable.green_round_bg);
                mType2.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                mType3.setBackgroundResource(R.drawable.green_round_bg);
                mType3.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                mType4.setBackgroundResource(R.drawable.green_round_bg);
                mType4.setTextColor(getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
    }

    /**
     * Shows the cached province list at once if it has rows. Otherwise it fetches the top-level
     * regions, and the handler fills provinceList and opens the popup. popType is set first
     * because the handler reads it when the reply arrives.
     */
    private void requestProvince() {
        popType = 0;
        if (provinceList.size() > 0) {
            handlePopupView(popType);
        } else {
            url = "m=region&a=index";
            msgWhat = Constans.cityListMsgWhat;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            baseThread = new BaseThread(this.mHandler, mProgress, url,
                    "get", params, msgWhat, true);
            baseThread.setThreadBeanListener(beanListener(msgWhat));
            baseThread.start();
        }
    }

    private void requestCity() {
        // A city list needs a province id, so the user is told to pick a province first and
        // nothing is requested.
        if (this.mProvinceId == null) {
            Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
            return;
        } else {
            popType = 1;
            // Cities cached for the current province are reused; the cache is cleared whenever a
            // new province is picked.
            if (cityList.size() > 0) {
                handlePopupView(popType);
            } else {
                url = "m=region&a=index";
                msgWhat = Constans.cityListMsgWhat;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Same region endpoint as the province list; the pid parameter narrows it to the
                // cities of the chosen province.
                params.add(new BasicNameValuePair("pid", this.mProvinceId));
                baseThread = new BaseThread(this.mHandler, mProgress, url,
                        "get", params, msgWhat, true);
                baseThread.setThreadBeanListener(beanListener(msgWhat));
                baseThread.start();
            }
        }
    }

    /**
     * Validates in order logo, short name, full name and intro, and shows a toast for the first
     * missing item without sending anything. The real name was already checked by the Next button
     * on page one.
     */
    private void submitData() {
        // The static url and msgWhat are overwritten even when validation then rejects the submit.
        url = "m=team&a=add&mid=" + Constans.getUId(context);
        msgWhat = Constans.teamCreateMsgWhat;

        if (this.iconFile == null) {
            Toast.makeText(TeamCreateActivity.this, "请上传队标！", Toast.LENGTH_SHORT).show();
        } else if (mTeamNickET.getText().toString().trim().length() < 1) {
            Toast.makeText(TeamCreateActivity.this, "请输入球队简称！", Toast.LENGTH_SHORT).show();
        } else if (mTeamNameET.getText().toString().trim().length() < 1) {
            Toast.makeText(TeamCreateActivity.this, "请输入球队全称！", Toast.LENGTH_SHORT).show();
        } else if (mTeamIntroET.getText().toString().trim().length() < 1) {
            Toast.makeText(TeamCreateActivity.this, "请输入球队简介！", Toast.LENGTH_SHORT).show();
        } else {
            // Text fields go in as form values. For example, with the second join-type button
            // selected, join_type is sent as "2".
            Map<String, String> params = new HashMap<String, String>();
            params.put("mid", Constans.getUId(context));
            params.put("real_name", mNameET.getText().toString().trim());
            params.put("province_id", this.mProvinceId);
            params.put("city_id", this.mCityId);
            params.put("name", mTeamNickET.getText().toString().trim());
            params.put("fullname", mTeamNameET.getText().toString().trim());
            params.put("join_type", "" + mTeamInType);
            params.put("contents", mTeamIntroET.getText().toString().trim());

            Map<String, File> files = new HashMap<String, File>();
            // The logo is the only file part, sent under the key "logo".
            files.put("logo", this.iconFile);

            uploadThread = new UploadThread(this.mHandler, mProgress, url,
                    params, files, msgWhat);
            // Parses with the fixed team-create code rather than the static msgWhat, so a region
            // request started meanwhile cannot change how this reply is read.
            uploadThread.setThreadBeanListener(new UploadThread.ImageThreadBeanListener() {
                @Override
                public BaseBean getBeanProperty(String jsonStr) {
                    return parseBean(Constans.teamCreateMsgWhat, jsonStr);
                }
            });
            uploadThread.start();
        }
    }

    private void handlePopupView(int type) {

        PopupListView popupListView;
        // Type 0 shows provinceList and any other type shows cityList; the same type is handed
        // back in onPopupListViewItemClicked.
        if (type == 0)
            popupListView = new PopupListView(this, null, provinceList, type);
        else
            popupListView = new PopupListView(this, null, cityList, type);
        popupListView.setPopupListViewInterface(this);
        // the popup is as wide as the province field and four rows high
        int popItemWidth = mProvinceTV.getMeasuredWidth();
        int popItemHeight = mProvinceTV.getMeasuredHeight();
        // For a province field measured at 300 by 60 px, the popup is 300 by 240 px. The city
        // popup also uses the province field's size.
        popWin = new PopupWindow(popupListView, popItemWidth,
                popItemHeight * 4, false);
        // A background drawable together with focusable lets a touch outside the popup dismiss it.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setFocusable(true);
        View view = null;
        switch (type) {
            case 0:
                view = mProvinceTV;
                break;

            case 1:
                view = mCityTV;
                break;

            default:
                break;
        }
        int[] location = new int[2];
        // Takes the anchor's screen position so the popup sits at the same x and one field height
        // lower, directly under the tapped field.
        view.getLocationOnScreen(location);
        popWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                location[1] + popItemHeight);
    }

    @Override
    public void onPopupListViewItemClicked(int type, int position) {
        // The popup is closed before the selection is applied.
        popWin.dismiss();
        // A province pick stores its name and id. It then clears the city text, city id and cached
        // cities, so the next city tap requests the cities of the new province.
        if (type == 0) {
            if (provinceList.size() >= position) {
                Map<String, Object> map = provinceList.get(position);
                mProvinceTV.setText(map.get("name").toString());
                mProvinceId = map.get("id").toString();

                mCityTV.setText("");
                mCityId = null;
                cityList.clear();
            }
        } else {
            if (cityList.size() >= position) {
                Map<String, Object> map = cityList.get(position);
                mCityTV.setText(map.get("name").toString());
                // Only the city name and id are kept; the row's pid is not read here.
                mCityId = map.get("id").toString();
            }
        }
    }

    /**
     * Runs an ImageThread over the ad URL list that reports to mHandler with code 803. It is
     * called only when the ad bitmap could not be loaded directly.
     */
    private void requestImagesData() {
        new ImageThread(mImageList, mHandler, 803).start();
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so replies posted by
     * worker threads are handled on that thread and may touch views.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on every message, including codes that fall to the default branch.
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.teamadsMsgWhat:
                    CreateTeamAdsBean adsBean = (CreateTeamAdsBean) msg.obj;
                    if (adsBean != null) {
                        // The reply code is a string parsed to an int; 1 means success, and any
                        // other value shows the server's msg in a dialog.
                        if (Integer.valueOf(adsBean.code) == 1) {
                            if (adsBean.getAds().size() > 0) {
                                // Only the first ad is kept; an empty ads list leaves the banner
                                // untouched.
                                mImageList.add(adsBean.getAds().get(0));
                                Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(mImageList.get(0));
                                if (bitmap != null) {
                                    mAd.setImageBitmap(bitmap);
                                    int w = bitmap.getWidth(), h = bitmap
                                            .getHeight();
                                    // Scales the banner to the full screen width while keeping its
                                    // aspect ratio. For a 1080 px screen and a 600 by 300 bitmap,
                                    // the height is 1080 * 300 / 600 = 540 px.
                                    int newHeight = MyApplication.mScreenWidth
                                            * h / w;
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            newHeight);
                                    mAd.setLayoutParams(lp);
                                } else {
                                    requestImagesData();
                                }
                            }

                        } else {
                            CustomView.showDialog(adsBean.msg,
                                    TeamCreateActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！",
                                TeamCreateActivity.this);
                    }
                    break;

                case Constans.cityListMsgWhat:
                    CityListBean cityListBean = (CityListBean) msg.obj;
                    if (cityListBean != null) {
                        if (Integer.valueOf(cityListBean.code) == 1) {
                            // Appends to whichever list popType names when the reply is handled,
                            // then opens the popup for that same type.
                            for (int i = 0; i < cityListBean.getList().size(); i++) {
                                CityListBean.CityItemBean bean = cityListBean.getList().get(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", bean.getId());
                                map.put("name", bean.getName());
                                map.put("pid", bean.getPid());
                                if (popType == 0)
                                    provinceList.add(map);
                                else
                                    cityList.add(map);
                            }
                            handlePopupView(popType);
                        } else {
                            CustomView.showDialog(cityListBean.msg,
                                    TeamCreateActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！",
                                TeamCreateActivity.this);
                    }
                    break;

                case Constans.teamCreateMsgWhat:
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if (baseBean != null) {
                        if (Integer.valueOf(baseBean.code) == 1) {
                            Toast.makeText(TeamCreateActivity.this, "球队创建成功！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // Result code 999 with an empty intent tells the caller that a team
                            // was created.
                            TeamCreateActivity.this.setResult(999, intent);
                            TeamCreateActivity.this.finish();
                        } else {
                            CustomView.showDialog(baseBean.msg, TeamCreateActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", TeamCreateActivity.this);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        return parseBean(msgWhat, jsonStr);
    }

    private BaseBean parseBean(int what, String jsonStr) {
        // A null reply gives a null bean, which mHandler reports as a network failure dialog.
        if (jsonStr == null)
            return null;
        BaseBean bean = null;
        // The parser is chosen by the code each request's thread was started with, so a later
        // request does not change how an earlier request's reply is parsed.
        switch (what) {
            case Constans.teamadsMsgWhat:
                bean = CreateTeamAdsBean.parseCreateTeamAdsBean(jsonStr);
                break;

            // For 803, loads the first ad URL and sizes the banner the same way the handler does,
            // then returns no bean.
            case 803:
                Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(mImageList.get(0));
                if (bitmap != null) {
                    mAd.setImageBitmap(bitmap);
                    int w = bitmap.getWidth(), h = bitmap.getHeight();
                    int newHeight = MyApplication.mScreenWidth * h / w;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
                    mAd.setLayoutParams(lp);
                }
                break;

            case Constans.cityListMsgWhat:
                bean = CityListBean.parseCityListBean(jsonStr);
                break;

            case Constans.teamCreateMsgWhat:
                bean = BaseBean.parseBaseBean(jsonStr);
                break;

            // Unknown codes fall back to the plain BaseBean with just code and msg.
            default:
                bean = BaseBean.parseBaseBean(jsonStr);
                break;
        }
        return bean;
    }

    /**
     * Wraps parseBean with a code fixed in the final parameter at the time the request is built.
     */
    private BaseThread.ThreadBeanListener beanListener(final int what) {
        return new BaseThread.ThreadBeanListener() {
            @Override
            public BaseBean getBeanProperty(String jsonStr) {
                return parseBean(what, jsonStr);
            }
        };
    }

    @Override
    public void handleLeftNavBtn() {
        // Back closes the screen without setting a result.
        this.finish();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleRightNavBtn() {

    }

    /**
     * One listener class shared by all clickable views, dispatching on view id; ids with no case
     * do nothing.
     */
    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.teamCreate1NextBtn:
                    // Next requires the agreement box to be ticked and a non-blank real name,
                    // checked in that order, before page one is hidden.
                    if (teamCreateSelectCB.isChecked()) {
                        if (mNameET.getText().toString().trim().equals("")) {
                            Toast.makeText(TeamCreateActivity.this, "请输入真实姓名！", Toast.LENGTH_LONG).show();
                        } else {
                            mLL1.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(TeamCreateActivity.this, "请阅读并同意以上内容！", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.teamCreate2TeamIconCIV:
                    doPickPhotoAction();
                    break;

                case R.id.teamCreate2Intype1Btn:
                    mTeamInType = 1;
                    setBtnProperty();
                    break;

                case R.id.teamCreate2Intype2Btn:
                    mTeamInType = 2;
                    setBtnProperty();
                    break;

                case R.id.teamCreate2CreateBtn:
                    submitData();
                    break;

                case R.id.teamCreate2ProvinceTV:
                    requestProvince();
                    break;

                case R.id.teamCreate2CityTV:
                    requestCity();
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Offers camera or gallery, both followed by cropping. Either path sets iconFile and shows the
     * image in the logo view, or shows a failure message. Cancelling or pressing back leaves the
     * previous logo unchanged.
     */
    private void doPickPhotoAction() {
        final String[] items = new String[]{"拍照", "从相册中选择"};
        // The same light-themed context is used for the adapter and the builder, so the list rows
        // match the dialog.
        Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        // -1 preselects no row. Tapping a row closes the dialog first, then starts the chosen
        // flow.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {

                            @NonNull
                            @Override
                            public Activity getSimpleActivity() {
                                return TeamCreateActivity.this;
                            }

                            @Override
                            public void onCropSuccess(@Nullable Uri uriPath) {
                                // A null Uri or a Uri without a file path counts as failure, and
                                // iconFile is left as it was.
                                if (uriPath != null && uriPath.getPath() != null) {
                                    iconFile = new File(uriPath.getPath());
                                    mIconCIV.setImageURI(uriPath);
                                } else {
                                    showMessage("获取图片失败！");
                                }
                            }

                            @Override
                            public void onCropError(@NonNull String errorMsg) {
                                showMessage(errorMsg);
                            }

                            @Override
                            public void onCropCancel() {

                            }
                        })
                                .openCamera();
                        break;
                    case 1:
                        RxGalleryFinalApi.getInstance(TeamCreateActivity.this);
                        // The selection event itself is ignored; the cropped file arrives later
                        // through cropAfter.
                        RxGalleryFinalApi.onCrop(true).openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                            }
                        })
                                .onCropImageResult(new IRadioImageCheckedListener() {
                                    @Override
                                    public void cropAfter(Object t) {
                                        if (t == null) {
                                            showMessage("获取图片失败！");
                                            return;
                                        }
                                        // The crop callback's object is cast to File and also
                                        // shown in the logo view through a file Uri.
                                        iconFile = (File)t;
                                        mIconCIV.setImageURI(Uri.fromFile(iconFile));
                                    }

                                    @Override
                                    public boolean isActivityFinish() {
                                        return true;
                                    }
                                });
                        break;
                }
            }
        });
        // Back closes the chooser without touching the current logo.
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
