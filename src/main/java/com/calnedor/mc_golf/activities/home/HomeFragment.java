/*
 * Builds the home tab: a navigation bar that opens the side menus of the activity held in
 * Constans.slidingContext, the user's face and name, an ad banner, and a row of shortcut buttons.
 * Most buttons do not open screens themselves; they post EventBus events for another subscriber to
 * act on, and only the jifen and sign buttons start activities directly. On first view creation it
 * binds views, runs initView, loads the banner with initData and refreshes the user with
 * getUserInfo. getUserInfo saves the fresh name and face to SharedPreferences and then posts
 * EventUserFaceChange, which this same fragment receives and uses to redraw the face.
 */
package com.calnedor.mc_golf.activities.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseCacheFragment;
import com.calnedor.mc_golf.activities.ask.AskStartActivity;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.AdvResponse;
import com.calnedor.mc_golf.datas.response.UserInfoResponse;
import com.calnedor.mc_golf.events.EventTurnToAddAsk;
import com.calnedor.mc_golf.events.EventTurnToAddMatch;
import com.calnedor.mc_golf.events.EventTurnToAddShare;
import com.calnedor.mc_golf.events.EventTurnToAsk;
import com.calnedor.mc_golf.events.EventTurnToFriend;
import com.calnedor.mc_golf.events.EventTurnToJifen;
import com.calnedor.mc_golf.events.EventTurnToJifenNew;
import com.calnedor.mc_golf.events.EventTurnToMatch;
import com.calnedor.mc_golf.events.EventTurnToShare;
import com.calnedor.mc_golf.events.EventTurnToTeam;
import com.calnedor.mc_golf.events.EventUserFaceChange;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseCacheFragment {

    public static final int REQUEST_JIFEN_START = 3687;

    @BindView(R.id.navLayout)
    NavigationLayout mNavLayout;

    @BindView(R.id.advBanner)
    ConvenientBanner<String> mBanner;
    @BindView(R.id.headImage)
    SimpleDraweeView mHeadImage;
    @BindView(R.id.nameText)
    TextView mNameText;
    @BindView(R.id.jifenButton)
    Button mJifenButton;
    @BindView(R.id.matchButton)
    Button mMatchButton;
    @BindView(R.id.askButton)
    Button mAskButton;
    @BindView(R.id.shareButton)
    Button mShareButton;
    @BindView(R.id.signButton)
    Button mSignButton;
    @BindView(R.id.friendButton)
    Button mFriendButton;
    @BindView(R.id.teamButton)
    Button mTeamButton;
    @BindView(R.id.centerLayout)
    LinearLayout mCenterLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout mBottomLayout;
    @BindView(R.id.buttonAdd)
    Button mButtonAdd;

    @BindView(R.id.mainLayout)
    RelativeLayout mMainLayout;

    /**
     * Set in the first-view callback of onCreateView and null before it, so initView, initData and
     * the holder views must not run earlier.
     */
    private Context mContext;

    private LayoutInflater mInflater;
    private MyProgressDialog mProgressDialog;
    /**
     * Bottom panel with the add-match, add-ask, add-share and close buttons; it is created once in
     * initView and opened by showAddLayout.
     */
    private DialogPlus mPanelDialog;

    private Button mAddMatchButton;
    private Button mAddAskButton;
    private Button mAddShareButton;
    private Button mCloseAddButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus holds this fragment from onCreate until the matching unregister in onDestroy, so
        // both onEventMainThread handlers can fire at any point in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order inside the callback matters: binding fills the fields that initView reads, and
        // initView creates mProgressDialog, which initData shows before its request.
        return setContentView(inflater, container, R.layout.tab_home, new IFirstViewCreated() {
            @Override
            public void onFirstViewCreated(View view) {
                mContext = getActivityContext();
                mInflater = inflater;

                // Fills the @BindView fields and attaches the @OnClick methods through
                // HomeFragment_ViewBinding.
                ButterKnife.bind(getFragmentContext(), view);

                initView();
                initData();

                getUserInfo();
            }
        });
    }

    /**
     * Converts EventTurnToJifenNew into EventTurnToJifen on the main thread, so a sender of either
     * event reaches whoever subscribes to EventTurnToJifen.
     */
    public void onEventMainThread(EventTurnToJifenNew event) {
        EventBus.getDefault().post(new EventTurnToJifen());
    }

    @SuppressLint("NewApi")
    private void initView() {
        mProgressDialog = new MyProgressDialog(mContext);

        mNavLayout.setNavTitleIcon(R.drawable.nav_logo);
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_menu);
        mNavLayout.setRightNavBtn(R.drawable.nav_user);

        // Both side buttons cast Constans.slidingContext to SlidingActivity, so that shared value
        // must hold a SlidingActivity before either button is tapped.
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {

            @Override
            public void handleRightNavBtn() {
                ((SlidingActivity)Constans.slidingContext).showRight();
            }

            @Override
            public void handleNavTitle() {

            }

            @Override
            public void handleLeftNavBtn() {
                ((SlidingActivity)Constans.slidingContext).showLeft();
            }
        });

        // Shows the stored face and name at once; getUserInfo replaces them after its request
        // succeeds.
        mHeadImage.setImageURI(Uri.parse(Constans.getUUserFace(mContext)));
        mNameText.setText(Constans.getUUserName(mContext));

        // Each add button dismisses the panel before posting its event, so the panel is closed by
        // the time the event's subscriber acts.
        mPanelDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.tab_home_addlayout))
                .create();

        mAddMatchButton = (Button) mPanelDialog.getHolderView().findViewById(R.id.addMatchButton);
        mAddAskButton = (Button) mPanelDialog.getHolderView().findViewById(R.id.addAskButton);
        mAddShareButton = (Button) mPanelDialog.getHolderView().findViewById(R.id.addShareButton);
        mCloseAddButton = (Button) mPanelDialog.getHolderView().findViewById(R.id.buttonClose);

        mAddMatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPanelDialog.dismiss();
                EventBus.getDefault().post(new EventTurnToAddMatch());
            }
        });

        mAddAskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPanelDialog.dismiss();
                EventBus.getDefault().post(new EventTurnToAddAsk());
            }
        });

        mAddShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPanelDialog.dismiss();
                EventBus.getDefault().post(new EventTurnToAddShare());
            }
        });

        mCloseAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPanelDialog.dismiss();
            }
        });

        // Heights read 0 until layout has run, so the margins are adjusted in this listener. It
        // removes itself on the first call because every later layout pass would add to the
        // margins again. The API check chooses removeOnGlobalLayoutListener on newer systems and
        // the older removeGlobalOnLayoutListener otherwise.
        mMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                    mMainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    mMainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mButtonAdd.getLayoutParams();
                // Raises the add button by the bottom bar's height minus half its own height,
                // keeping any existing margin. For example, a 120px bar, an 80px button and a 10px
                // margin give 120 - 40 + 10 = 90.
                params.bottomMargin = mBottomLayout.getHeight() - mButtonAdd.getHeight() / 2 + params.bottomMargin;
                mButtonAdd.setLayoutParams(params);

                RelativeLayout.LayoutParams hParams = (RelativeLayout.LayoutParams) mHeadImage.getLayoutParams();
                // Moves the head image down by the banner height less 45% of its own height. For
                // example, a 300px banner, a 101px image and a 0 margin give 300 - (int)45.45 =
                // 300 - 45 = 255, with the cast truncating the fraction.
                hParams.topMargin = mBanner.getHeight() - (int)(mHeadImage.getHeight() * 0.45) + hParams.topMargin;
                mHeadImage.setLayoutParams(hParams);
            }
        });

        mBottomLayout.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Reloads from the stored face rather than from the event, so a poster must save the new face
     * before posting, as getUserInfo does.
     */
    public void onEventMainThread(EventUserFaceChange event) {
        mHeadImage.setImageURI(Uri.parse(Constans.getUUserFace(mContext)));
    }

    /**
     * 轮播图图片加载器
     */
    public class LocalImageHolderView implements Holder<String>{
        private SimpleDraweeView imageView;

        /**
         * Inflates one banner page using the fragment's mInflater. With a null parent, the item
         * layout's root layout parameters are not applied.
         */
        @Override
        public View createView(Context context) {
            imageView = (SimpleDraweeView) mInflater.inflate(R.layout.image_banner_item, null);
            return imageView;
        }

        /**
         * Loads the page's image from the URL string at this position in the list passed to
         * setPages.
         */
        @Override
        public void UpdateUI(Context context, int position, String data) {
            imageView.setImageURI(Uri.parse(data));
        }
    }

    /**
     * 初始化加载数据
     */
    private void initData() {
        // Sends a GET for m=index with a=index. The progress dialog stays up until one of the two
        // callbacks dismisses it.
        GolfRequest request = new GolfRequest("m=index", GolfRequest.Method.GET);
        request.setParam("a", "index");

        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String url, String response, int code) {
                mProgressDialog.dismiss();
                // Only code 1 fills the banner, using each ad's defaultpic. A null result, null
                // ads or an empty list leave the banner as it was, with no message.
                if (code == 1) {
                    AdvResponse result = new Gson().fromJson(url, AdvResponse.class);
                    List<String> networkImages = new ArrayList<>();
                    if (result != null && result.ads != null) {
                        for (AdvResponse.Adv qinfo : result.ads) {
                            networkImages.add(qinfo.defaultpic);
                        }

                        if (networkImages.size() > 0) {
                            mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                @Override
                                public LocalImageHolderView createHolder() {
                                    return new LocalImageHolderView();
                                }
                            }, networkImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                            // A single image is shown without rotating; two or more rotate every
                            // 3000 ms.
                            if (networkImages.size() > 1) {
                                mBanner.startTurning(3000);
                            }
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(String error) {
                // On failure the dialog is dismissed and the error text is shown to the user.
                mProgressDialog.dismiss();
                showMessage(error);
            }
        });
    }

    private void getUserInfo() {
        // Fetches account info for the stored user id. A failure is ignored, so the stored name
        // and face stay as they were.
        GolfRequest request = new GolfRequest("m=account&a=info", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(getActivityContext()));
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String url, String response, int code) {
                if (code == 1) {
                    UserInfoResponse resp = new Gson().fromJson(url, UserInfoResponse.class);
                    SharedPreferences settings = getActivityContext().getSharedPreferences(Constans.PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString(Constans.PREFS_KEY_USERNAME, resp.real_name);
                    editor.putString(Constans.PREFS_KEY_HEAD, resp.face);
                    // commit writes synchronously, so both the EventUserFaceChange handler and the
                    // name read just below see the new values. The write must come before the
                    // post, because that handler reads the face from storage.
                    editor.commit();

                    EventBus.getDefault().post(new EventUserFaceChange(resp.face));
                    mNameText.setText(Constans.getUUserName(mContext));
                }
            }

            @Override
            public void onRequestFailed(String error) {
            }
        });
    }


    @OnClick(R.id.advBanner)
    public void advImageAction(View view) {
    }

    @OnClick(R.id.jifenButton)
    public void turnToJifen(View view) {
        // Starts AskStartActivity directly rather than posting an event.
        startActivity(new Intent(getActivityContext(), AskStartActivity.class));
    }

    @OnClick(R.id.matchButton)
    public void turnToMatch(View view) {
        EventBus.getDefault().post(new EventTurnToMatch());
    }

    @OnClick(R.id.askButton)
    public void turnToAsk(View view) {
        EventBus.getDefault().post(new EventTurnToAsk());
    }

    @OnClick(R.id.shareButton)
    public void turnToShare(View view) {
        EventBus.getDefault().post(new EventTurnToShare());
    }

    @OnClick(R.id.signButton)
    public void sign(View view) {
        // Opens IndexFriendAddActivity, a class in this same package.
        startActivity(new Intent(getActivityContext(), IndexFriendAddActivity.class));
    }

    @OnClick(R.id.friendButton)
    public void turnToFriend(View view) {
        ((SlidingActivity)Constans.slidingContext).showRight();
        // The right-hand menu is opened before the event is posted, and turnToTeam below follows
        // the same order.
        EventBus.getDefault().post(new EventTurnToFriend());
    }

    @OnClick(R.id.teamButton)
    public void turnToTeam(View view) {
        ((SlidingActivity)Constans.slidingContext).showRight();
        EventBus.getDefault().post(new EventTurnToTeam());
    }

    @OnClick(R.id.centerLayout)
    public void centerLayoutAction(View view) {

    }

    @OnClick(R.id.bottomLayout)
    public void bottomLayoutAction(View view) {

    }

    @OnClick(R.id.buttonAdd)
    public void showAddLayout(View view) {
        // Opens the panel built in initView; its own buttons close it again.
        mPanelDialog.show();
    }
}
