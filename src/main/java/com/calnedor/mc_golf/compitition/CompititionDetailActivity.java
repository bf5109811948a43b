/*
 * Shows one competition's detail screen. On create it reads the match id from the launching
 * intent, fetches the detail on a BaseThread, and fills the banner, logo, title, course and date
 * when the handler gets the 202 reply. Both requests share the static msgWhat: it tags the handler
 * message and also tells getBeanProperty which parser to run, so it is set before each thread
 * starts. Banner images are fetched by an ImageThread that reports with 806, and the banner is
 * rebuilt when the pending count reaches zero. Tabs open sub-screens, some only for the match's
 * own member, and a password popup posts to the server and opens scoring when the password is
 * accepted.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.BannerViews;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, PopupTopView.PopupTopViewInterface, PopupCompititionInputMPwView.PopupCompititionInputMPwViewInterface {

    private static final String TAG = CompititionDetailActivity.class.getSimpleName();

    /**
     * Code of the latest request: 202 for the detail, 1001 for the password. It is passed to
     * BaseThread as the message what, and getBeanProperty switches on it to choose the parser.
     */
    private static int msgWhat;
    private static String CompititionDetailUrl;
    private static String SubmitManagerPasswordUrl;

    private Context context;
    /**
     * adscount counts down the banner images still pending, starting at the ad list size. sign_num
     * is the sign-up count shown in the banner, and it stays 0 when the server value is not an
     * integer.
     */
    private int adscount, sign_num;// 广告数量，报名数
    private String id;
    /**
     * Null until a 202 reply with code 1 arrives. BtnClickListener checks it before any tab that
     * reads it.
     */
    private CompititionDetailBean mDetailBean;
    private List<String> adslist;
    private List<Map<String, Object>> mPopupList;

    private MyProgressDialog mProgress;
    private BaseThread baseThread;
    private PopupWindow popWin ,popWinPw;

    private BannerViews mBannerViews;
    private CircleImageView mIconCIV;
    private TextView mTitleTV, mParkTV, mDateTV, mLiveTV, mScoreTV, mIntroTV, mGroupTV, mAchivementTV, mCommentTV, mMemberTV, mSettingTV;
    private Button mAddBtn;

    /**
     * Runs on the main thread and dismisses the progress dialog on every message, including each
     * 806 image report.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case 202:
                    CompititionDetailBean detailBean = (CompititionDetailBean) msg.obj;
                    if (detailBean != null) {
                        // Code 1 means success. Any other code shows the server's msg text in a
                        // dialog, and a null bean is treated as a network failure.
                        if (Integer.valueOf(detailBean.code) == 1) {
                            mDetailBean = detailBean;

                            sign_num = 0;
                            // For example, a sign_num of "12" gives 12, while "abc" leaves the 0
                            // set just above.
                            if (BaseUtils.isInteger(detailBean.getSign_num())) {
                                sign_num = Integer.parseInt(detailBean.getSign_num());
                            }

                            adslist = detailBean.getAds();
                            // adscount is set to the list size before the image thread starts, so
                            // each later 806 message counts one image off.
                            adscount = adslist.size();
                            requestImagesData(adslist);
                            // The banner is filled right away with the ad URLs, then filled again
                            // once every image has reported.
                            mBannerViews.initDatas(R.drawable.user_white, sign_num, adslist);

                            ImageLoader loader = ImageLoader.getInstance();
                            Bitmap logo = loader.loadBitmapByUrl(detailBean.getLogo());
                            // If no bitmap comes back for the logo URL, the layout's default image
                            // stays.
                            if(logo != null) {
                                mIconCIV.setImageBitmap(logo);
                            }
                            mTitleTV.setText(detailBean.getName());
                            mParkTV.setText("球场：" + detailBean.getStadium());

                            String datetime = detailBean.getBegin_date();
                            // TimeUtils splits begin_date into a date part and a time part, which
                            // are joined with two spaces.
                            mDateTV.setText("日期：" + TimeUtils.getDate(datetime) + "  " + TimeUtils.getTime(datetime));
                        } else {
                            CustomView.showDialog(detailBean.msg, CompititionDetailActivity.this);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", CompititionDetailActivity.this);
                    }
                    break;
                case 806:
                    // With three ads, the third 806 message brings adscount from 1 to 0, which
                    // triggers the rebuild.
                    adscount--;
                    if (adscount == 0)
                        mBannerViews.initDatas(R.drawable.user_white, sign_num, adslist);
                    break;
                case 1001:
                    BaseBean base = (BaseBean) msg.obj;
                    if (base == null) {
                        CustomView.showDialog("您的网络不给力！", CompititionDetailActivity.this);
                        break;
                    }
                    // Codes other than 0 and 1 do nothing and leave the popup open.
                    switch(Integer.valueOf(base.code)) {
                        case 0:
                            Toast.makeText(CompititionDetailActivity.this, "管理密码错误!", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Intent intent = new Intent();
                            // The password popup is closed before the scoring screen opens, so it
                            // is not left over this activity.
                            popWinPw.dismiss();
                            intent.setClass(CompititionDetailActivity.this, CompitionJifenReadyActivity.class);
                            intent.putExtra("bean", mDetailBean);
                            startActivity(intent);
                            break;
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_detail);
        context = this;
        prepareView();
        initViewDatas();
        requestData();
    }

    /**
     * Builds the management-password popup centered over the navigation bar. It is focusable so
     * its input can take typing, and ADJUST_RESIZE lets the window resize when the soft keyboard
     * appears.
     */
    private void initdialog() {
        PopupCompititionInputMPwView inputMPwView = new PopupCompititionInputMPwView(this, null);
        inputMPwView.setCompititionInputMPwViewInterface(this);
        popWinPw = new PopupWindow(inputMPwView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        popWinPw.setFocusable(true);
        popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWinPw.showAtLocation(mNavLayout, Gravity.CENTER, 0, 0);
    }


    private void prepareView() {
        // 设置标题
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionDetailNavLayout);
        mNavLayout.setNavTitle("赛事详情");
        mNavLayout.hideNavBtn(false, true);
        // 设置左边导航按钮
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        // 设置右边导航按钮
        mNavLayout.setRightNavBtn(R.drawable.nav_more);
        // 设置导航按钮的事件监听
        mNavLayout.setNavButtonClickListener(this);

        mBannerViews = (BannerViews) findViewById(R.id.compititionDetailBannerViews);
        mIconCIV = (CircleImageView) findViewById(R.id.compititionDetailIconCIV);
        mTitleTV = (TextView) findViewById(R.id.compititionDetailTitleTV);
        mParkTV = (TextView) findViewById(R.id.compititionDetailParkTV);
        mDateTV = (TextView) findViewById(R.id.compititionDetailDateTV);
        mLiveTV = (TextView) findViewById(R.id.compititionDetailLiveTV);
        mScoreTV = (TextView) findViewById(R.id.compititionDetailScorerTV);
        mIntroTV = (TextView) findViewById(R.id.compititionDetailIntroTV);
        mGroupTV = (TextView) findViewById(R.id.compititionDetailGroupTV);
        mAchivementTV = (TextView) findViewById(R.id.compititionDetailAchivementTV);
        mCommentTV = (TextView) findViewById(R.id.compititionDetailCommentTV);
        mMemberTV = (TextView) findViewById(R.id.compititionDetailMemberTV);
        mSettingTV = (TextView) findViewById(R.id.compititionDetailSettingTV);
        mAddBtn = (Button) findViewById(R.id.compititionDetailAddBtn);


        // Each view gets its own listener instance. They share no state and branch only on the
        // clicked view's id.
        mLiveTV.setOnClickListener(new BtnClickListener());
        mScoreTV.setOnClickListener(new BtnClickListener());
        mIntroTV.setOnClickListener(new BtnClickListener());
        mGroupTV.setOnClickListener(new BtnClickListener());
        mAchivementTV.setOnClickListener(new BtnClickListener());
        mCommentTV.setOnClickListener(new BtnClickListener());
        mMemberTV.setOnClickListener(new BtnClickListener());
        mAddBtn.setOnClickListener(new BtnClickListener());
        mSettingTV.setOnClickListener(new BtnClickListener());
    }

    private void initViewDatas() {
        mProgress = new MyProgressDialog(this);
        id = getIntent().getStringExtra("id");
    }

    private void requestData() {
        // GET request for the match detail, sending only the id from the intent.
        CompititionDetailUrl = "m=match&a=show";
        msgWhat = 202;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        baseThread = new BaseThread(mHandler, mProgress, CompititionDetailUrl, "get", params, msgWhat,
                true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void submitManagerPassword(String password) {
        // POST request carrying the match id, the current user's uid as mid, and the typed
        // password.
        SubmitManagerPasswordUrl = "m=match&a=password";
        msgWhat = 1001;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BasicNameValuePair pid = new BasicNameValuePair("id", id);
        BasicNameValuePair mid = new BasicNameValuePair("mid", Constans.getUId(context));
        BasicNameValuePair pw = new BasicNameValuePair("password", password);
        params.add(pid);
        params.add(mid);
        params.add(pw);
        baseThread = new BaseThread(mHandler, mProgress, SubmitManagerPasswordUrl, "post", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * 获取头图列表
     */
    private void requestImagesData(List<String> ads) {
        // Tagged 806 so the handler's countdown case receives these reports.
        ImageThread imageThread = new ImageThread(ads, mHandler, 806);
        imageThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the result code the intro screen returns on leaving. The edited text is stored in
        // the bean, so the next intro launch shows it.
        if (resultCode == 999) {
            String content = data.getExtras().getString("content");
            mDetailBean.setContents(content);
        }
    }

    private class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The live tab needs only the id, so it works before the detail loads. Every other tab
            // reads mDetailBean and is ignored until it is set.
            if (mDetailBean == null && v.getId() != R.id.compititionDetailLiveTV) {
                return;
            }
            switch (v.getId()) {
                case R.id.compititionDetailLiveTV:
                    intent.setClass(CompititionDetailActivity.this, CompititionLiveActivity.class);
                    intent.putExtra("match_id", id);
                    startActivity(intent);
                    break;
                case R.id.compititionDetailScorerTV:
                    // Type id "3" opens the league round list by match id. Any other type opens
                    // the scoring-ready screen with the whole bean.
                    if (mDetailBean.getType_id().equalsIgnoreCase("3")) {
                        intent = CompitionLeagueRoundActivity.newIntent(CompititionDetailActivity.this, id);
                        startActivity(intent);
                    } else {
                        intent.setClass(CompititionDetailActivity.this, CompitionJifenReadyActivity.class);
                        intent.putExtra("bean", mDetailBean);
                        startActivity(intent);
                    }
                    break;
                case R.id.compititionDetailIntroTV:
                    intent.setClass(CompititionDetailActivity.this, CompititionDetailIntroActivity.class);
                    intent.putExtra("match_id", id);
                    intent.putExtra("content", mDetailBean.getContents());
                    intent.putExtra("member_id", mDetailBean.getMember_id());
                    // Request code 0. The reply is recognised by its result code 999 in
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                    break;
                case R.id.compititionDetailGroupTV:
                    intent.setClass(CompititionDetailActivity.this, CompititionGroupDivideActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("round", mDetailBean.getMatch_round());
                    intent.putExtra("time1", mDetailBean.getTime_1());
                    intent.putExtra("time2", mDetailBean.getTime_2());
                    intent.putExtra("member_id", mDetailBean.getMember_id());
                    startActivity(intent);
                    break;
                case R.id.compititionDetailAchivementTV:
                    intent.setClass(CompititionDetailActivity.this, CompititionDetailIGARActivity.class);
                    intent.putExtra("bean", mDetailBean);
                    startActivity(intent);
                    break;
                case R.id.compititionDetailCommentTV:
                    // The comment, member and setting tabs each open only when the match's
                    // member_id equals the logged-in uid. Otherwise they show a not-admin toast.
                    if (mDetailBean.getMember_id().equals(Constans.getUId(context))) {
                        intent.setClass(CompititionDetailActivity.this, CompititionWordListActivity.class);
                        intent.putExtra("match_id", id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CompititionDetailActivity.this, "您不是管理员，不能操作!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.compititionDetailMemberTV:
                    if (mDetailBean.getMember_id().equals(Constans.getUId(context))) {
                        intent.setClass(CompititionDetailActivity.this, CompititionMemberActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("round", mDetailBean.getMatch_round());
                        intent.putExtra("time1", mDetailBean.getTime_1());
                        intent.putExtra("time2", mDetailBean.getTime_2());
                        startActivity(intent);
                    } else {
                        Toast.makeText(CompititionDetailActivity.this, "您不是管理员，不能操作!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.compititionDetailSettingTV:
                    // 设置赛事
                    if (mDetailBean.getMember_id().equals(Constans.getUId(context))) {
                        startCompititionDetailSettingActivity(intent);
                    } else {
                        Toast.makeText(CompititionDetailActivity.this, "您不是管理员，不能操作!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.compititionDetailAddBtn:
                    // The sign-up screen gets the match type and the bean's own id rather than the
                    // intent's id.
                    intent = CompitionBaomingNewActivity.newIntent(CompititionDetailActivity.this, mDetailBean.getType_id(), mDetailBean.getId());
                    startActivity(intent);
                    break;
            }

        }
    }

    /**
     * Reuses the click handler's empty intent and passes the whole detail bean to the settings
     * screen.
     */
    private void startCompititionDetailSettingActivity(Intent intent) {
        intent.setClass(this, CompititionDetailSettingActivity.class);
        intent.putExtra("bean", mDetailBean);
        startActivity(intent);
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        // The menu list is rebuilt on each open, as three text-only entries.
        initPopupDatas();
        PopupTopView pop = new PopupTopView(this, null, mPopupList);
        pop.setPopupTopViewInterface(this);
        popWin = new PopupWindow(pop, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
        // The empty BitmapDrawable background together with outside-touchable lets a tap outside
        // the menu close it.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setOutsideTouchable(true);
        popWin.setFocusable(true);
        // Dropped below the right navigation button, offset 3 pixels down.
        popWin.showAsDropDown(mNavLayout.getRightView(), 0, 3);
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleItemClick(int position) {
    }

    private void initPopupDatas() {
        // Each entry has hasicon false and a value string, which is its label.
        mPopupList = new ArrayList<Map<String, Object>>();

        Map<String, Object> map0 = new HashMap<String, Object>();
        map0.put("hasicon",false);
        map0.put("value", "分享到球友圈");
        mPopupList.add(map0);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("hasicon",false);
        map1.put("value", "分享到朋友圈");
        mPopupList.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("hasicon",false);
        map2.put("value", "直播提醒");
        mPopupList.add(map2);
    }

    @Override
    public BaseBean getBeanProperty(String response) {
        BaseBean bean = null;
        if (response == null) {
            return bean;
        }
        switch (msgWhat) {
            case 202:
                bean = CompititionDetailBean.parseCompititionDetailBean(response);
                break;
            case 806:
                adscount--;
                if (adscount == 0)
                    mBannerViews.initDatas(R.drawable.user_white, sign_num, adslist);
                break;
            case 1001:
                bean = BaseBean.parseBaseBean(response);
                break;
        }
        return bean;
    }

	@Override
	public void PopupCompititionInputMPwViewNegativeButtonClick() {
		popWinPw.dismiss();
	}

	@Override
	public void PopupCompititionInputMPwViewPositiveButtonClick(String text) {
		// Empty input shows a toast and sends nothing, so the popup stays open for another try.
		if(text.length() == 0){
			Toast.makeText(this, "输入不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		submitManagerPassword(text);
	}
}
