/*
 * Lets the signed-in user edit an existing company. It loads the record for the intent's com_id
 * and fills the form, then the save button checks the fields and uploads them with an optional new
 * logo. Province and city come from popup lists loaded from the region endpoint, and the city list
 * depends on the chosen province id. Every request runs on a BaseThread or UploadThread that posts
 * its parsed bean to mHandler, using the shared url and msgWhat fields. getBeanProperty picks its
 * parser from msgWhat, so the last request started decides how the next response is parsed.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.SimpleRxGalleryFinal;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.PopupListView;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.ComDetailBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 编辑企业
public class CompanyEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface {

    private Context context;
    /**
     * Shared by every request method and overwritten each time a request starts.
     */
    private static String url;
    /**
     * Message code of the most recent request. getBeanProperty reads it to choose a parser, and
     * mHandler gets it back as msg.what.
     */
    private static int msgWhat;
    private BaseThread baseThread;
    private UploadThread uploadThread;
    /**
     * One dialog is shared by all requests, and mHandler dismisses it on every message it handles.
     */
    private MyProgressDialog mProgress;

    private CircleImageView     mIconCIV;
    private TextView            mProvinceTV;
    private TextView            mCityTV;
    private EditText            mTeamNickET;
    private EditText            mTeamNameET;
    private EditText            mTeamIntroET;
    private Button              mCreateBtn;

    private EditText            companyCreatePhoneET;
    private EditText            companyCreateSignET;

    /**
     * Region ids sent on save. They are filled from the loaded company record and then replaced by
     * popup picks; mCityId is cleared whenever a new province is picked.
     */
    private String mProvinceId, mCityId;

    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;

    /**
     * Each entry holds the keys id, name and pid copied from a CityListBean item, and this map
     * layout is what PopupListView is given.
     */
    private List<Map<String, Object>> provinceList;
    private List<Map<String, Object>> cityList;

    private PopupWindow popWin;

    /**
     * Id of the company being edited, taken from the launching intent extra com_id and sent with
     * both the load and the save request.
     */
    private String com_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_edit);

        context = this;

        prepareView();
    }

    /**
     * Binds the views and click handlers and reads com_id before requestData runs, since the load
     * request needs that id.
     */
    private void prepareView(){
        mNavLayout = (NavigationLayout) findViewById(R.id.teamCreateNavLayout);
        mNavLayout.setNavTitle("编辑企业");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mIconCIV = (CircleImageView) findViewById(R.id.teamCreate2TeamIconCIV);
        mProvinceTV = (TextView) findViewById(R.id.teamCreate2ProvinceTV);
        mCityTV = (TextView) findViewById(R.id.teamCreate2CityTV);
        mTeamNickET = (EditText) findViewById(R.id.teamCreate2TeamNickET);
        mTeamNameET = (EditText) findViewById(R.id.teamCreate2TeamNameET);
        mTeamIntroET = (EditText) findViewById(R.id.teamCreate2TeamIntroET);
        mCreateBtn = (Button) findViewById(R.id.teamCreate2CreateBtn);
        mIconCIV.setOnClickListener(new BtnClickListener());

        companyCreatePhoneET  = (EditText) findViewById(R.id.companyCreatePhoneET);
        companyCreateSignET  = (EditText) findViewById(R.id.companyCreateSignET);

        mCreateBtn.setText("保存");
        mCreateBtn.setOnClickListener(new BtnClickListener());

        // Both lists start empty, and the pickers treat an empty list as not yet loaded.
        provinceList = new ArrayList<Map<String, Object>>();
        cityList = new ArrayList<Map<String, Object>>();

        mProvinceTV.setOnClickListener(new BtnClickListener());
        mCityTV.setOnClickListener(new BtnClickListener());

        mProgress = new MyProgressDialog(this);

        com_id  = getIntent().getStringExtra("com_id");

        // The load starts as soon as the views are bound, so the form is filled later, when
        // mHandler receives showEditComMsgWhat.
        requestData();
    }


    // 请求数据
    private void requestData(){
        // msgWhat is set before the thread starts, so getBeanProperty parses the reply as a
        // ComDetailBean.
        url = "m=com&a=edit";
        msgWhat = Constans.showEditComMsgWhat;

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mid",Constans.getUId(context)));
        params.add(new BasicNameValuePair("com_id",com_id));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Tells which list the pending region response fills: 0 for provinces, 1 for cities. It is set
     * before each request and read by mHandler and the popup code.
     */
    private int popType;

    private void requestProvince() {
        popType = 0;

        // Provinces are fetched once, and later taps reuse the cached list.
        if(provinceList.size() > 0) {
            handlePopupView(popType);
        } else {
            url = "m=region&a=index";
            msgWhat = Constans.cityListMsgWhat;

            // No pid parameter is sent, so the endpoint is asked for top-level regions.
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
            baseThread.setThreadBeanListener(CompanyEditActivity.this);
            baseThread.start();
        }
    }

    private void requestCity() {
        // A province id exists either from the loaded company record or from a province pick.
        if(mProvinceId == null) {
            Toast.makeText(CompanyEditActivity.this, "请先选择省份！", Toast.LENGTH_LONG).show();
            return;
        }

        popType = 1;

        // cityList is cleared when a province is picked, so a cached list is reused only until the
        // province changes.
        if(cityList.size() > 0) {
            handlePopupView(popType);
        } else {
            url = "m=region&a=index";
            msgWhat = Constans.cityListMsgWhat;

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("pid", mProvinceId));
            baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
            baseThread.setThreadBeanListener(CompanyEditActivity.this);
            baseThread.start();
        }
    }

    /**
     * Logo chosen through the camera or gallery crop. It stays null until the user picks one, and
     * then the save sends no logo part.
     */
    private File iconFile;
    private void submitData(){

        // mid goes both in the query string and in the form fields.
        url = "m=com&a=edit&mid="+Constans.getUId(context);
        msgWhat = Constans.editComMsgWhat;

        String nick = mTeamNickET.getText().toString().trim();
        String name = mTeamNameET.getText().toString().trim();
        String tel  = companyCreatePhoneET.getText().toString().trim();
        String home = companyCreateSignET.getText().toString().trim();
        String intro = mTeamIntroET.getText().toString().trim();

        // Checks run in form order and stop at the first empty field. For example, an empty phone
        // shows only the phone prompt and nothing is sent. Province and city are not checked.
        if(nick.length() < 1) {
            Toast.makeText(this, "请输入公司简称！", Toast.LENGTH_SHORT).show();
            return;
        }
        if(name.length() < 1) {
            Toast.makeText(this, "请输入公司全称！", Toast.LENGTH_SHORT).show();
            return;
        }
        if(tel.length() < 1) {
            Toast.makeText(this, "请输入公司电话！", Toast.LENGTH_SHORT).show();
            return;
        }

        if(home.length() < 1) {
            Toast.makeText(this, "请输入公司网站！", Toast.LENGTH_SHORT).show();
            return;
        }

        if(intro.length() < 1) {
            Toast.makeText(this, "请输入公司宣传口号！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The intro text is sent as both contents and slogan.
        Map<String, String> params = new HashMap<>();
        params.put("mid",Constans.getUId(context));
        params.put("com_id",com_id);
        params.put("province_id", mProvinceId);
        params.put("city_id", mCityId);
        params.put("name", nick);
        params.put("fullname", name);
        params.put("tel", tel);
        params.put("homepage", home);
        params.put("contents", intro);
        params.put("slogan", intro);

        Map<String, File> files = new HashMap<String, File>();

        if(iconFile != null) {
            files.put("logo", iconFile);
        }

        // Multipart upload of the text fields plus the optional logo. Its result comes back under
        // editComMsgWhat and is parsed by the default BaseBean branch.
        uploadThread = new UploadThread(mHandler, mProgress, url, params, files, msgWhat);
        uploadThread.setThreadBeanListener(this);
        uploadThread.start();
    }

    /**
     * Runs on the main thread with beans posted by the worker threads. A null bean means
     * getBeanProperty got no data, and it is shown as a network-trouble dialog.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing first means every outcome below hides the progress dialog.
            mProgress.dismiss();

            switch (msg.what) {
                case Constans.cityListMsgWhat: // 查询地区
                {
                    CityListBean bean = (CityListBean) msg.obj;

                    if (bean != null) {

                        // Code 1 means data came back; any other code shows the server's msg in a
                        // dialog.
                        int code = Integer.valueOf(bean.code);

                        switch (code) {
                            case 1:// 有数据返回
                            {
                                // Items go to the list chosen by popType as it stands when the
                                // reply arrives, and the matching popup then opens at once.
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    CityListBean.CityItemBean tempBean = bean.getList().get(i);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("id", tempBean.getId());
                                    map.put("name", tempBean.getName());
                                    map.put("pid", tempBean.getPid());

                                    if(popType == 0) {
                                        provinceList.add(map);
                                    } else {
                                        cityList.add(map);
                                    }
                                }

                                handlePopupView(popType);
                            }
                            break;
                            default:// 有错误返回
                            {
                                CustomView.showDialog(bean.msg, CompanyEditActivity.this);
                            }
                            break;
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyEditActivity.this);
                    }
                }
                break;

                case Constans.showEditComMsgWhat: {
                    ComDetailBean bean = (ComDetailBean) msg.obj;

                    if (bean != null) {

                        int code = Integer.valueOf(bean.code);

                        switch (code) {
                            case 1:// 有数据返回
                            {
                                // The bitmap is set only when the loader returns one; otherwise
                                // the icon view keeps its current image.
                                Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(bean.getLogo());
                                if(bitmap != null)
                                    mIconCIV.setImageBitmap(bitmap);

                                mTeamNickET.setText(bean.getName());
                                mTeamNameET.setText(bean.getFullname());
                                // The intro field shows the record's contents, and saving sends
                                // that text back as both contents and slogan.
                                mTeamIntroET.setText(bean.getContents());
                                mProvinceTV.setText(bean.getProvince());
                                mCityTV.setText(bean.getCity());

                                // Keeping the loaded ids lets the city picker and the save work
                                // without a new region pick.
                                mProvinceId = bean.getProvince_id();
                                mCityId = bean.getCity_id();

                                companyCreatePhoneET.setText(bean.getTel());
                                companyCreateSignET.setText(bean.getHomepage());

                            }
                            break;
                            default:// 有错误返回
                            {
                                CustomView.showDialog(bean.msg, CompanyEditActivity.this);
                            }
                            break;
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyEditActivity.this);
                    }
                }
                break;

                case Constans.editComMsgWhat: {
                    BaseBean bean = (BaseBean) msg.obj;

                    if (bean != null) {

                        int code = Integer.valueOf(bean.code);

                        switch (code) {
                            case 1:// 有数据返回
                            {
                                Toast.makeText(CompanyEditActivity.this, bean.msg, Toast.LENGTH_SHORT).show();

                                // The caller receives result code 999 with an empty intent, and
                                // then this screen closes.
                                Intent intent = new Intent();
                                CompanyEditActivity.this.setResult(999, intent);
                                CompanyEditActivity.this.finish();
                            }
                            break;
                            default:// 有错误返回
                            {
                                CustomView.showDialog(bean.msg, CompanyEditActivity.this);
                            }
                            break;
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompanyEditActivity.this);
                    }
                }
                break;

            }
        }
    };

    /**
     * i selects both the list and the anchor: 0 uses provinceList under the province view, 1 uses
     * cityList under the city view.
     */
    private void handlePopupView(int i) {

        PopupListView popView = null;

        if(i == 0) {
            popView=new PopupListView(this, null, provinceList, i);
        } else {
            popView=new PopupListView(this, null, cityList, i);
        }

        popView.setPopupListViewInterface(this);
        // Both sizes come from the province view for either popup, so a 300×50 px province view
        // gives a 300×200 px popup (four rows tall).
        int width = mProvinceTV.getMeasuredWidth();
        int height = mProvinceTV.getMeasuredHeight();
        popWin=new PopupWindow(popView,width,height*4, false);
        // A background drawable together with focusable lets an outside touch or the back key
        // close the popup.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setFocusable(true);

        View anchor = null;
        switch (i) {
            case 0: {
                anchor = mProvinceTV;
            }
            break;

            case 1: {
                anchor = mCityTV;
            }
            break;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Placed just below the anchor, at its screen x and its screen y plus the province view
        // height.
        popWin.showAtLocation(anchor,Gravity.NO_GRAVITY, location[0], location[1] + height);
    }

    /**
     * One listener class serves the icon, province, city and save views by switching on the view
     * id; each view gets its own instance.
     */
    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.teamCreate2TeamIconCIV: {
                    doPickPhotoAction();
                }
                break;
                case R.id.teamCreate2ProvinceTV: {
                    requestProvince();
                }
                break;
                case R.id.teamCreate2CityTV: {
                    requestCity();
                }
                break;
                case R.id.teamCreate2CreateBtn: {
                    submitData();
                }
                break;
            }
        }
    }

    /**
     * Offers camera or gallery. Either path crops the image, then stores the file in iconFile and
     * shows it in the icon view.
     */
    private void doPickPhotoAction() {

        // Wrap our context to inflate list items using correct theme
        final Context dialogContext = new ContextThemeWrapper(CompanyEditActivity.this, android.R.style.Theme_Light);
        String camera = "拍照";
        String album = "从相册中选择";

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1);
        adapter.add(camera);
        adapter.add(album);

        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        // No item is preselected (-1). Picking one dismisses the dialog before opening the chosen
        // picker.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                switch (which) {
                    case 0: {
                        // Camera path: the crop result returns through onActivityResult, which
                        // forwards it to SimpleRxGalleryFinal.
                        SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
                            @NonNull
                            @Override
                            public Activity getSimpleActivity() {
                                return CompanyEditActivity.this;
                            }

                            @Override
                            public void onCropSuccess(@Nullable Uri outputUri) {
                                // A missing uri or path leaves the earlier iconFile unchanged.
                                if (outputUri == null || outputUri.getPath() == null) {
                                    showMessage("获取图片失败！");
                                    return;
                                }

                                iconFile = new File(outputUri.getPath());
                                mIconCIV.setImageURI(outputUri);
                            }

                            @Override
                            public void onCropError(@NonNull String errorMsg) {
                                showMessage(errorMsg);
                            }

                            @Override
                            public void onCropCancel() {
                            }
                        }).openCamera();
                    }
                    break;
                    case 1: {
                        RxGalleryFinalApi.getInstance(CompanyEditActivity.this);
                        // Gallery path with cropping on. The selection event is ignored, and only
                        // the cropped file delivered to cropAfter is used.
                        RxGalleryFinalApi.onCrop(true).openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                            }
                        }).onCropImageResult(new IRadioImageCheckedListener() {
                            @Override
                            public void cropAfter(Object t) {
                                if (t == null) {
                                    showMessage("获取图片失败！");
                                    return;
                                }

                                // The cropped result is cast straight to File.
                                iconFile = (File) t;
                                mIconCIV.setImageURI(Uri.fromFile(iconFile));
                            }

                            @Override
                            public boolean isActivityFinish() {
                                return true;
                            }
                        });
                    }
                    break;
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what lets the camera crop flow started in doPickPhotoAction report
        // its result.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleLeftNavBtn() {
        this.finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public BaseBean getBeanProperty(String data) {

        if(data == null) {
            return null;
        }

        BaseBean bean = null;

        switch (msgWhat) {
            case Constans.showEditComMsgWhat:{
                bean = ComDetailBean.parseComDetailBean(data);
            }break;

            case Constans.cityListMsgWhat:{
                bean = CityListBean.parseCityListBean(data);
            }break;

            default:{
                bean = BaseBean.parseBaseBean(data);
            }break;
        }

        return bean;
    }

    @Override
    public void onPopupListViewItemClicked(int flag, int itemposition) {

        // flag is the popType given to PopupListView, so it tells which list itemposition indexes.
        popWin.dismiss();

        if(flag == 0) {

            if(provinceList.size() >= itemposition) {
                Map<String, Object> m = provinceList.get(itemposition);
                mProvinceTV.setText(m.get("name").toString());
                mProvinceId = m.get("id").toString();
                // A new province invalidates the city: its text, id and cached list are cleared,
                // so the next city tap refetches with the new pid.
                mCityTV.setText("");
                mCityId = null;
                cityList.clear();
            }

        } else {

            if(cityList.size() >= itemposition) {
                Map<String, Object> m = cityList.get(itemposition);
                mCityTV.setText(m.get("name").toString());
                // Only the city id changes; the province stays as chosen.
                mCityId = m.get("id").toString();
            }

        }
    }
}
