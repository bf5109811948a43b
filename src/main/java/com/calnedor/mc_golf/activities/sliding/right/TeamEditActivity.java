/*
 * Lets the user edit or disband an existing team. On creation it reads the team id from the
 * launching intent, fetches the team's details on a BaseThread and fills the form from the
 * TeamDetailBean delivered to mHandler. Province and city come from popup lists loaded from the
 * region endpoint and cached in provinceList and cityList, the join type from four buttons, and
 * the logo from the camera or gallery with cropping. Saving posts the trimmed fields and any new
 * logo through an UploadThread, and disbanding asks for confirmation before sending a release
 * request. The network request methods store their message code in the static msgWhat, which
 * getBeanProperty uses to choose a parser, while mHandler switches on msg.what and either updates
 * the screen or finishes with result 999 (saved) or 1000 (disbanded).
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
import com.calnedor.mc_golf.bean.TeamDetailBean;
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
 * 作     用：（编辑球队）
 */
public class TeamEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface{

    private CircleImageView mIconCIV;
    private TextView mProvinceTV, mCityTV;
    private EditText mTeamNickET, mTeamNameET, mTeamIntroET;
    private TextView mType1, mType2, mType3, mType4;
    private Button mEditBtn, mDelBtn;
    /**
     * Popup for the province or city list, rebuilt by handlePopupView each time a list is shown
     * and dismissed when an item is picked.
     */
    private PopupWindow popWin;

    /**
     * Join type from 1 to 4 that setBtnProperty highlights and requestTeamEditData sends as
     * join_type. It starts at 1 and is replaced by the server's join_type once the team details
     * load.
     */
    private int mTeamInType = 1;
    /**
     * Region caches: each entry is a map with "id", "name" and "pid" built in the cityListMsgWhat
     * branch of mHandler. A non-empty list is reused without a new request, and cityList is
     * emptied whenever the province changes.
     */
    private List<Map<String ,Object>> provinceList, cityList;
    private ArrayAdapter<String> provinceAdapter, cityAdapter;
    private String mId;//球队id
    /**
     * Selected region ids sent as province_id and city_id. They are set from the loaded team
     * details or from popup picks, and mCityId becomes null when a new province is chosen.
     */
    private String mProvinceId, mCityId;
    /**
     * Cropped logo image. It stays null until the user picks a photo, and only then is it uploaded
     * under the "logo" key.
     */
    private File iconFile;

    private MyProgressDialog mProgress;
    private List<String> mImageList;
    private Context context;
    /**
     * Tells the region response which list to fill and which popup to open: 0 for province, 1 for
     * city. It is set before the request starts so the handler can read it when the reply arrives.
     */
    private int popType;
    /**
     * Message code of the request that was started last. It is static and shared, so
     * getBeanProperty parses each reply according to whichever request method assigned it most
     * recently.
     */
    private static int msgWhat;
    /**
     * Query part of the most recent request, also shared statically by all request methods.
     */
    private static String url;

    private BaseThread baseThread;
    private UploadThread uploadThread;

    /**
     * Called with a reply's JSON text and turns it into a bean. A null text returns null, which
     * mHandler reports as a network failure.
     */
    @Override
    public BaseBean getBeanProperty(String pjson) {
        BaseBean bb = null;
        if (pjson == null) {
            return bb;
        }
        // The parser is chosen from msgWhat, not from the reply itself. Region lists become
        // CityListBean, team details become TeamDetailBean, and edit or release replies fall back
        // to the plain BaseBean with only code and msg.
        switch (msgWhat) {
            case Constans.cityListMsgWhat:
                bb = CityListBean.parseCityListBean(pjson);
                break;
            case Constans.showEditTeamMsgWhat:
                bb = TeamDetailBean.parseTeamDetailBean(pjson);
                break;
            default:
                bb = BaseBean.parseBaseBean(pjson);
                break;
        }
        return bb;
    }

    /**
     * Receives a pick from the popup: type 0 is the province list and any other type is the city
     * list, and pos indexes the matching cached list.
     */
    @Override
    public void onPopupListViewItemClicked(int type, int pos) {
        popWin.dismiss();
        Map<String ,Object> map;
        // A new province invalidates the old city: the city text and id are cleared and cityList
        // is emptied. This forces requestCity to fetch the cities for the new pid instead of
        // showing the previous province's cities.
        if (type == 0) {//province
            if (provinceList.size() >= pos) {
                map = provinceList.get(pos);
                mProvinceTV.setText(map.get("name").toString());
                mProvinceId = map.get("id").toString();
                mCityTV.setText("");
                mCityId = null;
                cityList.clear();
            }
        } else if (cityList.size() >= pos) {//city
            map = cityList.get(pos);
            mCityTV.setText(map.get("name").toString());
            mCityId = map.get("id").toString();
        }
    }

    /**
     * Receives every thread result on the main thread and dispatches on msg.what. Each branch
     * treats a null bean as a network failure and a code other than 1 as a server error, showing
     * bb.msg in a dialog.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed first, so it disappears whatever the branch, including
            // an unmatched msg.what.
            mProgress.dismiss();
            Map<String,Object> map ;
            switch (msg.what) {
                case Constans.editTeamMsgWhat:
                    BaseBean bb = (BaseBean) msg.obj;
                    if (bb != null) {
                        // The code field is a string, so it is converted before the comparison.
                        // For example "1" means success, while "0" shows the server's message.
                        if (Integer.valueOf(bb.code) == 1) {
                            Toast.makeText(TeamEditActivity.this, "球队保存成功！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // Result 999 tells the calling screen that the team was saved before
                            // this screen closes.
                            setResult(999, intent);
                            finish();
                        } else {
                            CustomView.showDialog(bb.msg, TeamEditActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", TeamEditActivity.this);
                    }
                    break;
                case Constans.showEditTeamMsgWhat:
                    TeamDetailBean tdb = (TeamDetailBean) msg.obj;
                    if (tdb != null) {
                        if (Integer.valueOf(tdb.code) == 1) {
                            // The logo bitmap is loaded from its URL through ImageLoader. When it
                            // returns null, the circle view keeps its current image.
                            Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(tdb.getLogo());
                            if (bitmap != null) {
                                mIconCIV.setImageBitmap(bitmap);
                            }
                            mTeamNickET.setText(tdb.getName());
                            mTeamNameET.setText(tdb.getFullname());
                            mTeamIntroET.setText(tdb.getContents());
                            mProvinceTV.setText(tdb.getProvince());
                            mCityTV.setText(tdb.getCity());
                            mProvinceId = tdb.getProvince_id();
                            mCityId = tdb.getCity_id();
                            // The server's join_type string decides which of the four type buttons
                            // setBtnProperty highlights. For example "3" selects mType3.
                            mTeamInType = Integer.parseInt(tdb.getJoin_type());
                            setBtnProperty();
                        } else {
                            CustomView.showDialog(tdb.msg, TeamEditActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", TeamEditActivity.this);
                    }
                    break;
                case Constans.teamDelMsgWhat:
                    BaseBean delBean = (BaseBean) msg.obj;
                    if (delBean != null) {
                        if (Integer.valueOf(delBean.code) == 1) {
                            Intent intent = new Intent();
                            // Result 1000 tells the caller that the team was disbanded, as
                            // distinct from the 999 used after a save.
                            setResult(1000, intent);
                            finish();
                        } else {
                            CustomView.showDialog(delBean.msg, TeamEditActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", TeamEditActivity.this);
                    }
                    break;
                case Constans.cityListMsgWhat:
                    CityListBean cityBean = (CityListBean) msg.obj;
                    if (cityBean != null) {
                        if (Integer.valueOf(cityBean.code) == 1) {
                            CityListBean.CityItemBean cityItemBean;
                            // Every region item becomes an id/name/pid map. Items are appended to
                            // the list chosen by popType, so the province and city caches fill
                            // from the same response type.
                            for (int i = 0; i < cityBean.getList().size(); i++) {
                                cityItemBean = cityBean.getList().get(i);
                                map = new HashMap<>();
                                map.put("id", cityItemBean.getId());
                                map.put("name", cityItemBean.getName());
                                map.put("pid", cityItemBean.getPid());
                                if (popType == 0 ) {
                                    provinceList.add(map);
                                } else {
                                    cityList.add(map);
                                }
                            }
                            // The popup opens only after the list is filled, anchored under the
                            // province or city field according to popType.
                            handlePopupView(popType);
                        } else {
                            CustomView.showDialog(cityBean.msg, TeamEditActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", TeamEditActivity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_edit);
        context = TeamEditActivity.this;
        // prepareView must run before requestData because it reads mId from the intent and creates
        // mProgress, and the request uses both.
        prepareView();
        mImageList = new ArrayList<>();
        requestData();
    }

    /**
     * Loads the team to be edited: a GET with the current user id (mid) and team_id, answered
     * through getBeanProperty as a TeamDetailBean under showEditTeamMsgWhat.
     */
    private void requestData() {
        url = "m=team&a=edit";
        msgWhat = Constans.showEditTeamMsgWhat;
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        valuePairs.add(new BasicNameValuePair("team_id", mId));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", valuePairs, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleLeftNavBtn() {
         // The back button closes the screen without setting a result.
         finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    /**
     * Binds the views and the navigation bar, sets up the listeners, the empty region caches and
     * the progress dialog. It also reads the team id that every team request sends.
     */
    private void prepareView() {
        // The caller passes the team id as the "team_id" extra, and it is sent unchanged in the
        // detail, save and release requests.
        mId = getIntent().getStringExtra("team_id");
        mNavLayout = (NavigationLayout) findViewById(R.id.teamCreateNavLayout);
        mNavLayout.setNavTitle("编辑球队");
        // 显示左边导航按钮，关闭右边导航按钮显示
        mNavLayout.hideNavBtn(false, true);
        //设置图标
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mIconCIV = (CircleImageView) findViewById(R.id.teamCreate2TeamIconCIV);
        mProvinceTV = (TextView) findViewById(R.id.teamCreate2ProvinceTV);
        mCityTV = (TextView) findViewById(R.id.teamCreate2CityTV);
        mTeamNickET = (EditText) findViewById(R.id.teamCreate2TeamNickET);
        mTeamNameET = (EditText) findViewById(R.id.teamCreate2TeamNameET);
        mTeamIntroET = (EditText) findViewById(R.id.teamCreate2TeamIntroET);
        mType1 = (Button) findViewById(R.id.teamCreate2Intype1Btn);
        mType2 = (Button) findViewById(R.id.teamCreate2Intype2Btn);
        mType3 = (Button) findViewById(R.id.teamCreate2Intype3Btn);
        mType4 = (Button) findViewById(R.id.teamCreate2Intype4Btn);
        mEditBtn = (Button) findViewById(R.id.teamCreate2EditBtn);
        mDelBtn = (Button) findViewById(R.id.teamCreate2DelBtn);

        // Each clickable view gets its own BtnClickListener. The listener tells them apart by view
        // id, so a view whose id has no case does nothing when clicked.
        mIconCIV.setOnClickListener(new BtnClickListener());
        mType1.setOnClickListener(new BtnClickListener());
        mType2.setOnClickListener(new BtnClickListener());
        mType3.setOnClickListener(new BtnClickListener());
        mType4.setOnClickListener(new BtnClickListener());
        mEditBtn.setOnClickListener(new BtnClickListener());
        mDelBtn.setOnClickListener(new BtnClickListener());
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        mProvinceTV.setOnClickListener(new BtnClickListener());
        mCityTV.setOnClickListener(new BtnClickListener());

        mProgress = new MyProgressDialog(this);

    }

    /**
     * 设置按钮属性
     */
    private void setBtnProperty() {
        // All four type buttons are first reset to the gray outline style, so that exactly the one
        // matching mTeamInType is highlighted afterwards.
        mType1.setBackgroundResource(R.drawable.line_box_bg);
        mType1.setTextColor(getResources().getColor(R.color.gray_text));
        mType2.setBackgroundResource(R.drawable.line_box_bg);
        mType2.setTextColor(getResources().getColor(R.color.gray_text));
        mType3.setBackgroundResource(R.drawable.line_box_bg);
        mType3.setTextColor(getResources().getColor(R.color.gray_text));
        mType4.setBackgroundResource(R.drawable.line_box_bg);
        mType4.setTextColor(getResources().getColor(R.color.gray_text));
        // Values 1 to 4 turn the matching button green with white text. Any other value leaves all
        // four gray.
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
        }
    }

    /**
     * 请求省份数据
     */
    private void requestProvince() {
        // popType is set before the cache check, so a cached list still opens the province popup.
        popType = 0;
        // Provinces are fetched once and then reused for every later tap.
        if (provinceList.size() > 0) {
            handlePopupView(popType);
            return;
        }
        url = "m=region&a=index";
        msgWhat = Constans.cityListMsgWhat;

        List<NameValuePair> valuePairs = new ArrayList<>();
        // With no pid parameter the region endpoint is asked for the top-level list, which is used
        // here as the provinces.
        baseThread = new BaseThread(mHandler, mProgress, url, "get", valuePairs, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * 请求城市数据
     */
    private void requestCity() {
        // Cities depend on a province id, so the request stops with a hint until a province has
        // been chosen or loaded from the team details.
        if (mProvinceId == null) {
            Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
            return;
        }
        popType = 1;
        // The cached cities belong to the current province, because picking a different province
        // empties cityList.
        if (cityList.size() > 0) {
            handlePopupView(popType);
            return;
        }
        url = "m=region&a=index";
        msgWhat = Constans.cityListMsgWhat;
        List<NameValuePair> valuePairs = new ArrayList<>();
        // The province id is sent as pid so that the same region endpoint returns that province's
        // cities.
        valuePairs.add(new BasicNameValuePair("pid", mProvinceId));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", valuePairs, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Validates the form and uploads the edited team as multipart data, answered under
     * editTeamMsgWhat.
     */
    private void requestTeamEditData() {
        // The user id goes into the query string and also into the form fields below. url and
        // msgWhat are assigned before validation, so a rejected submit still leaves them changed.
        url = "m=team&a=edit&mid=" + Constans.getUId(context);
        msgWhat = Constans.editTeamMsgWhat;
        // The short name, full name and introduction are each required after trimming. For
        // example, a name of only spaces is rejected with a toast and nothing is sent.
        if (mTeamNickET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入球队简称！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mTeamNameET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入球队全称！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mTeamIntroET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请输入球队简介！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String ,String> smp = new HashMap<>();
        smp.put("mid", Constans.getUId(context));
        smp.put("team_id", mId);

        smp.put("province_id", mProvinceId);
        smp.put("city_id", mCityId);

        smp.put("name", mTeamNickET.getText().toString().trim());
        smp.put("fullname", mTeamNameET.getText().toString().trim());
        smp.put("join_type", "" + mTeamInType);
        smp.put("contents", mTeamIntroET.getText().toString().trim());
        Map<String ,File> fmp = new HashMap<>();
        // The file map stays empty unless a new logo was picked, so saving without a new photo
        // uploads only the text fields.
        if(iconFile != null){
            fmp.put("logo", iconFile);
        }
        uploadThread = new UploadThread(mHandler, mProgress, url, smp, fmp, msgWhat);
        uploadThread.setThreadBeanListener(this);
        uploadThread.start();
    }

    /**
     * Dispatches clicks by view id: the icon opens the photo picker, the type buttons set the join
     * type, the region fields open the lists, and the two bottom buttons save or disband the team.
     * Only the first two type buttons have cases here, so types 3 and 4 can only come from the
     * loaded team data.
     */
    private class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
                case R.id.teamCreate2ProvinceTV:
                    requestProvince();
                    break;
                case R.id.teamCreate2CityTV:
                    requestCity();
                    break;
                case R.id.teamCreate2EditBtn:
                    requestTeamEditData();
                    break;
                case R.id.teamCreate2DelBtn:
                    // Disbanding cannot be undone from this screen, so it runs only after the
                    // confirmation dialog's positive button. That button closes the shared
                    // CustomView.dialog before sending the request.
                    String message = "确定要解散球队吗？";
                    CustomView.showDialogSelect(message, TeamEditActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomView.dialog.dismiss();
                            requestTeamDelData();
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Sends the release request for this team with the user id. A success reply finishes the
     * screen with result 1000.
     */
    private void requestTeamDelData() {
        url = "m=team&a=release";
        msgWhat = Constans.teamDelMsgWhat;
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("team_id", mId));
        valuePairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", valuePairs, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * 创建下拉列表
     * @param type 0 为省份，1 为城市
     */
    private void handlePopupView(int type) {
        // Builds the list view from the province cache for type 0 and from the city cache
        // otherwise. This screen is registered as the pick callback.
        PopupListView poplv;
        if (type == 0) {
            poplv = new PopupListView(this, null, provinceList, type);
        } else {
            poplv = new PopupListView(this, null, cityList, type);
        }
        poplv.setPopupListViewInterface(this);
        // Both popups take their size from the province field. For example, a field 300 px wide
        // and 60 px tall gives a popup 300 px wide and 240 px tall, showing about four rows.
        int popWidth = mProvinceTV.getMeasuredWidth();
        int popHeight = mProvinceTV.getMeasuredHeight();
        popWin = new PopupWindow(poplv, popWidth, 4 * popHeight, false);
        popWin.setBackgroundDrawable(new BitmapDrawable());/*先设置背景才能处理back键*/
        // Making the popup focusable, together with the background set above, lets touches outside
        // it and the back key dismiss it.
        popWin.setFocusable(true);

        TextView anchor = null;
        switch (type) {
            case 0://province
                anchor = mProvinceTV;
                break;
            case 1://city
                anchor = mCityTV;
                break;
        }
        int[] location = new int[2];
        // The popup is placed by screen coordinates just below the anchor. For example, an anchor
        // at (40, 500) with a height of 60 opens the popup at (40, 560).
        anchor.getLocationOnScreen(location);
        popWin.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + popHeight);
    }

    /**
     * 选择球队图标（拍照或从相册中选择）
     */
    private void doPickPhotoAction() {
        // Offers two sources: index 0 opens the camera and index 1 opens the gallery. Both crop
        // the image and then store the result in iconFile and show it in the circle view.
        String[] choices = new String[] { "拍照", "从相册中选择"};
        ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Light );
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctw, android.R.layout.simple_list_item_1, choices);
        AlertDialog.Builder ab = new AlertDialog.Builder(ctw);
        ab.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which){
                    case 0:
                        // The camera flow reports through this listener. It needs onActivityResult
                        // below to forward the camera and crop results to SimpleRxGalleryFinal.
                        SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
                            @Override
                            @NonNull
                            public Activity getSimpleActivity() {
                                return TeamEditActivity.this;
                            }

                            @Override
                            public void onCropSuccess(@Nullable Uri uri) {
                                // A missing URI or path stops here with an error toast, so
                                // iconFile keeps its previous value.
                                if(uri ==null || uri.getPath() == null){
                                    showMessage("获取图片失败！");
                                    return;
                                }
                                // The cropped image's path becomes the file uploaded as "logo" on
                                // the next save.
                                iconFile = new File(uri.getPath());
                                mIconCIV.setImageURI(uri);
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
                        RxGalleryFinalApi rxGalleryFinalApi =   RxGalleryFinalApi.getInstance(TeamEditActivity.this);
                        // The gallery is opened in single-image mode with cropping enabled. The
                        // selection event itself is ignored, and the cropped result arrives in
                        // cropAfter instead.
                        rxGalleryFinalApi.onCrop(true).openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent o) throws Exception {

                            }
                        }).onCropImageResult(new IRadioImageCheckedListener() {
                            @Override
                            public void cropAfter(Object t) {
                                if(t ==null){
                                    showMessage("获取图片失败！");
                                    return;
                                }
                                // The gallery crop delivers a File, which is both kept for upload
                                // and shown through a file URI.
                                iconFile = (File)t;
                                mIconCIV.setImageURI(Uri.fromFile(iconFile));
                            }

                            @Override
                            public boolean isActivityFinish() {
                                // Returning true reports the activity as finishing to the gallery
                                // library after a crop.
                                return true;
                            }
                        });
                        break;
                }

            }
        });
        ab.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        ab.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to SimpleRxGalleryFinal, so the camera and crop callbacks
        // registered in doPickPhotoAction receive their images.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Starts an ImageThread over mImageList that reports to mHandler with the message code 803.
     */
    private void requestImagesData() {
        ImageThread imageThread = new ImageThread(mImageList, mHandler, 803);
        imageThread.start();
    }

}
