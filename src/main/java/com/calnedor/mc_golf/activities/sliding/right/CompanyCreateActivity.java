/*
 * Runs a two-step form for creating a company: the first screen collects the applicant's real name
 * and agreement, and the second collects a logo, region, names, phone, website and slogan. Each
 * network request stores its endpoint and message code in the shared static url and msgWhat
 * fields, then starts a background thread with this activity as its bean listener. getBeanProperty
 * picks a parser from the msgWhat that was stored most recently. The handler then acts on the
 * parsed result by message code: it fills the region popups, shows the advert, or finishes after a
 * successful upload. Province and city lists are cached, and choosing a new province clears the
 * cached cities.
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

public class CompanyCreateActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface {
    /**
     * Static, so every instance shares these two fields, and each request overwrites the values
     * left by the one before.
     */
    private static String url;
    /**
     * getBeanProperty reads this code to choose a parser, so it always reflects the request that
     * was started last.
     */
    private static int msgWhat;
    private Context context;
    /**
     * The two steps of the form; the Next button hides mLL1 once the first step passes its checks.
     */
    private ScrollView mLL1, mLL2;
    private EditText mNameET, mTeamNickET, mTeamNameET, mTeamIntroET, companyCreatePhoneET, companyCreateSignET;
    private CircleImageView mIconCIV;
    private ImageView mAd;
    private Button mNextBtn, mCreateBtn;
    private CheckBox teamCreateSelectCB;
    private TextView mProvinceTV, mCityTV;
    private MyProgressDialog mProgress;

    private int popType;//popwindow类型：0-省份，1-市区
    private PopupWindow popWin;
    /**
     * Each entry is a map with keys "id", "name" and "pid", built from one region item in the
     * handler.
     */
    private List<Map<String, Object>> provinceList, cityList;
    private ArrayAdapter<String> provinceAdapter, cityAdapter;
    /**
     * Both start as null, and only a popup selection sets them; requestCity refuses to run while
     * mProvinceId is null.
     */
    private String mProvinceId, mCityId;

    /**
     * Logo chosen through the camera or gallery crop callbacks; submitData rejects the form while
     * it is null.
     */
    private File iconFile;
    private UploadThread uploadThread;
    private BaseThread baseThread;

    /**
     * Holds the advert image URL; only its first element is ever read.
     */
    private List<String> mImageList;

    /**
     * Created as a field of the activity, so it is bound to the main thread and can touch views;
     * every incoming message first dismisses the progress dialog.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.cityListMsgWhat:// 获取城市列表
                    CityListBean cityListBean = (CityListBean) msg.obj;
                    CityListBean.CityItemBean cityBean;
                    Map<String, Object> map;
                    if (cityListBean != null) {
                        if (Integer.valueOf(cityListBean.code) == 1) {
                            for (int i = 0; i < cityListBean.getList().size(); i++) {
                                cityBean = cityListBean.getList().get(i);
                                map = new HashMap<>();
                                map.put("id", cityBean.getId());
                                map.put("name", cityBean.getName());
                                map.put("pid", cityBean.getPid());
                                // popType was set by requestProvince or requestCity before the
                                // request, so the results go into whichever list the user asked
                                // for.
                                if (popType == 0) {
                                    provinceList.add(map);
                                } else {
                                    cityList.add(map);
                                }
                            }

                            // Opens the popup right after the fetch, so the first tap on a region
                            // field both loads and shows the list.
                            handlePopupView(popType);
                        } else {
                            CustomView.showDialog(cityListBean.msg, CompanyCreateActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyCreateActivity.this);
                    }
                    break;
                case Constans.compititionEnterpriceAddMsgWhat:// 提交企业信息
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if (baseBean != null) {
                        if (Integer.valueOf(baseBean.code) == 1) {
                            Toast.makeText(CompanyCreateActivity.this, baseBean.msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // Code 999 tells the launching activity that a company was created.
                            setResult(999, intent);
                            CompanyCreateActivity.this.finish();
                        } else {
                            CustomView.showDialog(baseBean.msg, CompanyCreateActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyCreateActivity.this);
                    }
                    break;
                case Constans.comadsMsgWhat:// 建队广告
                    CreateTeamAdsBean createTeamAdsBean = (CreateTeamAdsBean) msg.obj;
                    if (createTeamAdsBean != null) {
                        if (Integer.valueOf(createTeamAdsBean.code) == 1) {
                            // Only the first advert is used; an empty advert list leaves the image
                            // view unchanged.
                            if (createTeamAdsBean.getAds().size() > 0) {
                                mImageList.add(createTeamAdsBean.getAds().get(0));
                                // If no bitmap is available yet, requestImagesData downloads it in
                                // the background.
                                Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(
                                        mImageList.get(0));
                                if (bitmap != null) {
                                    mAd.setImageBitmap(bitmap);
                                    int bw = bitmap.getWidth();
                                    int bh = bitmap.getHeight();
                                    // Scales the image to the full screen width while keeping its
                                    // aspect ratio; for example, a 1080-pixel screen and a 720×240
                                    // bitmap give 1080 × 240 / 720 = 360 pixels of height.
                                    int ivh = MyApplication.mScreenWidth * bh / bw;
                                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, ivh);
                                    mAd.setLayoutParams(para);
                                } else {
                                    requestImagesData();
                                }
                            }
                        } else {
                            CustomView.showDialog(createTeamAdsBean.msg, CompanyCreateActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyCreateActivity.this);
                    }
                    break;
                // Messages with code 803 come from the ImageThread started by requestImagesData;
                // here they only dismiss the progress dialog.
                case 803:// 下载建队广告大图
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_create);
        context = CompanyCreateActivity.this;
        // prepareView must run before requestData, because it creates mProgress, which the request
        // thread is given.
        prepareView();
        mImageList = new ArrayList<>();
        requestData();
    }

    /**
     * Fetches the advert shown on the first screen; no parameters are needed, and the reply is
     * handled under comadsMsgWhat.
     */
    private void requestData() {
        url = "m=com&a=ads";
        msgWhat = Constans.comadsMsgWhat;

        List<NameValuePair> params = new ArrayList<>();
        // The thread receives the handler and the progress dialog, so its result comes back
        // through mHandler.handleMessage.
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * prepare view
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.teamCreateNavLayout);
        mNavLayout.setNavTitle("创建企业");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mAd = (ImageView) findViewById(R.id.teamCreate1AdIV);

        mLL1 = (ScrollView) findViewById(R.id.teamCreateLL1);
        mLL2 = (ScrollView) findViewById(R.id.teamCreateLL2);
        mNameET = (EditText) findViewById(R.id.teamCreate1NameET);
        mNextBtn = (Button) findViewById(R.id.teamCreate1NextBtn);
        // Each clickable view gets its own BtnClickListener, which dispatches by view id.
        mNextBtn.setOnClickListener(new BtnClickListener());
        mIconCIV = (CircleImageView) findViewById(R.id.teamCreate2TeamIconCIV);
        mProvinceTV = (TextView) findViewById(R.id.teamCreate2ProvinceTV);
        mCityTV = (TextView) findViewById(R.id.teamCreate2CityTV);
        mTeamNickET = (EditText) findViewById(R.id.teamCreate2TeamNickET);
        mTeamNameET = (EditText) findViewById(R.id.teamCreate2TeamNameET);
        mTeamIntroET = (EditText) findViewById(R.id.teamCreate2TeamIntroET);
        mCreateBtn = (Button) findViewById(R.id.teamCreate2CreateBtn);
        mIconCIV.setOnClickListener(new BtnClickListener());
        companyCreatePhoneET = (EditText) findViewById(R.id.companyCreatePhoneET);
        companyCreateSignET = (EditText) findViewById(R.id.companyCreateSignET);
        mCreateBtn.setOnClickListener(new BtnClickListener());

        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        mProvinceTV.setOnClickListener(new BtnClickListener());
        mCityTV.setOnClickListener(new BtnClickListener());
        teamCreateSelectCB = (CheckBox) findViewById(R.id.teamCreateSelectCB);
        // The agreement box starts checked, so the Next button's agreement check passes unless the
        // user unticks it.
        teamCreateSelectCB.setChecked(true); // 默认选中

        mProgress = new MyProgressDialog(this);
    }

    /**
     * 获取省份
     */
    private void requestProvince() {
        // popType is set before the cache check so that the handler stores a fresh result in
        // provinceList.
        popType = 0;
        // Provinces are fetched once per activity; later taps reuse the cached list.
        if (provinceList.size() > 0) {
            handlePopupView(popType);
            return;
        }

        url = "m=region&a=index";
        msgWhat = Constans.cityListMsgWhat;

        // With no "pid" parameter the region endpoint is asked for the top level, which is treated
        // as provinces.
        List<NameValuePair> params = new ArrayList<>();
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * 获取城市
     */
    private void requestCity() {
        if (mProvinceId == null) {
            Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
            return;
        }

        // The city cache holds only the current province's cities, because choosing a province
        // clears cityList.
        popType = 1;
        if (cityList.size() > 0) {
            handlePopupView(popType);
            return;
        }

        url = "m=region&a=index";
        msgWhat = Constans.cityListMsgWhat;

        List<NameValuePair> params = new ArrayList<>();
        // The selected province id becomes the parent filter for the region query.
        params.add(new BasicNameValuePair("pid", mProvinceId));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // The member id goes both into the URL and into the form field "mid".
        url = "m=com&a=add&mid=" + Constans.getUId(context);
        msgWhat = Constans.compititionEnterpriceAddMsgWhat;

        // Fields are checked in this order, and only the first missing one is reported before
        // returning; province and city are not checked and are sent as they stand.
        if (iconFile == null) {
            Toast.makeText(this, "请上公司标志！", Toast.LENGTH_SHORT).show();
            return;
        } else if (mTeamNickET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入公司简称！", Toast.LENGTH_SHORT).show();
            return;
        } else if (mTeamNameET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入公司全称！", Toast.LENGTH_SHORT).show();
            return;
        } else if (companyCreatePhoneET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入公司电话！", Toast.LENGTH_SHORT).show();
            return;
        } else if (companyCreateSignET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入公司网站！", Toast.LENGTH_SHORT).show();
            return;
        } else if (mTeamIntroET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入公司宣传口号！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mid", Constans.getUId(context));
            params.put("real_name", mNameET.getText().toString().trim());
            params.put("province_id", mProvinceId);
            params.put("city_id", mCityId);
            params.put("name", mTeamNickET.getText().toString().trim());
            params.put("fullname", mTeamNameET.getText().toString().trim());
            params.put("tel", companyCreatePhoneET.getText().toString().trim());
            params.put("homepage", companyCreateSignET.getText().toString().trim());
            // The slogan field feeds both "contents" and "slogan".
            params.put("contents", mTeamIntroET.getText().toString().trim());
            params.put("slogan", mTeamIntroET.getText().toString().trim());

            // The logo is sent as the file part named "logo" in a multipart upload; the reply is
            // parsed as a plain BaseBean.
            Map<String, File> files = new HashMap<>();
            files.put("logo", iconFile);

            uploadThread = new UploadThread(mHandler, mProgress, url, params, files, msgWhat);
            uploadThread.setThreadBeanListener(this);
            uploadThread.start();
        }
    }

    /**
     * handle popup view
     */
    private void handlePopupView(int popupType) {
        PopupListView popuplistview;
        if (popupType == 0) { // 省份
            // popupType 0 shows the province list and any other value shows the city list,
            // matching how popType is set.
            popuplistview = new PopupListView(this, null, provinceList, popupType);
        } else { // 城市
            popuplistview = new PopupListView(this, null, cityList, popupType);
        }

        popuplistview.setPopupListViewInterface(this);
        // The popup takes the province field's measured size for both lists; a 300×60 field gives
        // a 300×240 window, roughly four rows.
        int width = mProvinceTV.getMeasuredWidth();
        int height = mProvinceTV.getMeasuredHeight();
        popWin = new PopupWindow(popuplistview, width, height * 4, false);
        // Setting a background together with focusable lets the popup close when the user touches
        // outside it or presses back.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setFocusable(true);

        View view = null;
        // Callers only pass 0 or 1, so view is always set before it is used below.
        switch (popupType) {
            case 0:
                view = mProvinceTV;
                break;
            case 1:
                view = mCityTV;
                break;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the popup's top-left corner one field height below the anchor's on-screen
        // position, so it opens just under the tapped field.
        popWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + height);
    }

    /**
     * 打开相机或图库
     */
    private void doPickPhotoAction() {
        String[] sources = new String[]{"拍照", "从相册中选择"};
        // The light theme wrapper styles the chooser dialog and its list rows.
        Context dialogContext = new ContextThemeWrapper(CompanyCreateActivity.this, android.R.style.Theme_Light);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                dialogContext, android.R.layout.simple_list_item_1, sources);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        // Passing -1 means no option is pre-selected; tapping an option closes the dialog and then
        // starts that source.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                switch (which) {
                    case 0:
                        // The camera path crops through SimpleRxGalleryFinal, which gets its
                        // results from onActivityResult below.
                        SimpleRxGalleryFinal.get()
                                .init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
                                    @NonNull
                                    @Override
                                    public Activity getSimpleActivity() {
                                        return CompanyCreateActivity.this;
                                    }

                                    @Override
                                    public void onCropSuccess(@Nullable Uri uri) {
                                        // A crop with no usable path keeps the previous logo and
                                        // shows an error instead.
                                        if (uri != null && uri.getPath() != null) {
                                            iconFile = new File(uri.getPath());
                                            mIconCIV.setImageURI(uri);
                                        } else
                                            showMessage("获取图片失败！");
                                    }

                                    @Override
                                    public void onCropError(@NonNull String s) {
                                        showMessage(s);
                                    }

                                    @Override
                                    public void onCropCancel() {
                                    }
                                })
                                .openCamera();
                        break;
                    case 1:

                        RxGalleryFinalApi.getInstance(CompanyCreateActivity.this);
                        // The gallery path picks one image with cropping on; the selection event
                        // itself is ignored, and the cropped file arrives in cropAfter.
                        RxGalleryFinalApi.onCrop(true)
                                .openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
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

                                        // The crop result is taken to be a File, which becomes the
                                        // upload logo and the preview.
                                        iconFile = (File) t;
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
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result so the camera and crop flow started in doPickPhotoAction can call
        // its crop listener.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleLeftNavBtn() {
        CompanyCreateActivity.this.finish();
    }

    @Override
    public void handleRightNavBtn() {
    }

    @Override
    public void handleNavTitle() {
    }

    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.teamCreate1NextBtn:
                    // The agreement must be checked and the real name must be non-blank before the
                    // first screen is hidden.
                    if (!teamCreateSelectCB.isChecked()) {
                        Toast.makeText(CompanyCreateActivity.this, "请阅读并同意以上内容！",
                                Toast.LENGTH_LONG).show();
                    } else if (mNameET.getText().toString().trim().equals("")) {
                        Toast.makeText(CompanyCreateActivity.this, "请输入真实姓名！",
                                Toast.LENGTH_LONG).show();
                    } else {
                        mLL1.setVisibility(View.GONE);
                    }
                    break;
                case R.id.teamCreate2TeamIconCIV:
                    doPickPhotoAction();
                    break;
                case R.id.teamCreate2ProvinceTV:
                    requestProvince();
                    break;
                case R.id.teamCreate2CityTV:
                    requestCity();
                    break;
                case R.id.teamCreate2CreateBtn:
                    submitData();
                    break;
            }
        }

    }

    @Override
    public void onPopupListViewItemClicked(int type, int position) {
        // The popup is closed before anything else, whether or not the position maps to an entry.
        popWin.dismiss();
        Map<String, Object> map;
        // type is the popup type passed to PopupListView in handlePopupView, so 0 is provinces.
        if (type == 0) { // 省份
            if (provinceList.size() >= position) {
                map = provinceList.get(position);
                mProvinceTV.setText(map.get("name").toString());
                mProvinceId = map.get("id").toString();
                // A new province invalidates the earlier city choice, so its text, its id and the
                // cached city list are all cleared; the next city tap then fetches again.
                mCityTV.setText("");
                mCityId = null;
                cityList.clear();
            }
        } else { // 城市
            if (cityList.size() >= position) {
                map = cityList.get(position);
                mCityTV.setText(map.get("name").toString());
                mCityId = map.get("id").toString();
            }
        }
    }

    @Override
    public BaseBean getBeanProperty(String content) {
        // A null response yields a null bean, which the handler reports as a network failure.
        if (content == null) {
            return null;
        }
        BaseBean baseBean = null;
        // The parser is chosen from the static msgWhat, so the response is parsed as the kind of
        // request started last.
        switch (msgWhat) {
            case Constans.cityListMsgWhat:
                baseBean = CityListBean.parseCityListBean(content);
                break;
            case Constans.compititionEnterpriceAddMsgWhat:
                baseBean = BaseBean.parseBaseBean(content);
                break;
            case Constans.comadsMsgWhat:
                baseBean = CreateTeamAdsBean.parseCreateTeamAdsBean(content);
                break;
            // This branch loads the advert bitmap directly and leaves baseBean null.
            case 803:
                Bitmap bitmap = ImageLoader
                        .getInstance().loadBitmapByUrl(
                                mImageList.get(0));
                if (bitmap != null) {
                    mAd.setImageBitmap(bitmap);
                    int bw = bitmap.getWidth();
                    int bh = bitmap.getHeight();
                    // Same aspect-ratio scaling as in the handler: image height = screen width ×
                    // bitmap height / bitmap width.
                    int ivh = MyApplication.mScreenWidth * bh
                            / bw;
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, ivh);
                    mAd.setLayoutParams(para);
                }
                break;
            default:
                baseBean = BaseBean.parseBaseBean(content);
                break;
        }
        return baseBean;
    }

    /**
     * Downloads the advert images in mImageList on a background thread and reports back to
     * mHandler with code 803.
     */
    private void requestImagesData() {
        new ImageThread(mImageList, mHandler, 803).start();
    }
}
