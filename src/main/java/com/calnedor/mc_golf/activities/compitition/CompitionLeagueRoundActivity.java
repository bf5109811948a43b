/*
 * Shows the rounds of one match as a tappable list and opens the time-type screen for the chosen
 * round. onCreate reads the match id and a serialized CompititionDetailBean from the launching
 * Intent, binds the views, sets up the navigation bar, then requests the round list for that match
 * and the current id. Each returned round becomes an inflated row tagged with its list index.
 * Tapping a row fetches that round from the stored response by index and starts
 * CompitionLeagueTimeTypeActivity with the match id, the round's number and name, the bean and the
 * whole response.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.MatchRoundResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;

public class CompitionLeagueRoundActivity extends BaseActivity
{

    /**
     * 前一个页面传递过来的比赛ID
     */
    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";

    @BindView(R.id.navLayout)
    NavigationLayout mNavLayout;

    @BindView(R.id.mainLayout)
    LinearLayout mMainLayout;

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 进度条
     */
    private MyProgressDialog mProgressDialog;

    /**
     * 比赛轮次视图填充器
     */
    private LayoutInflater mInflater;

    /**
     * 比赛轮次信息，从网络请求获取
     */
    private MatchRoundResponse mMatchRoundResponse;

    /**
     * ①比赛ID
     * ②页面传递过来
     */
    private String mMatchId;

    /**
     * 比赛信息对象
     */
    private CompititionDetailBean mDetailBean;

    /**
     * 跳转本界面，页面初始化需要传递的参数
     * @param context 上下文对象
     * @param matchId 比赛ID
     * @return Intent对象
     */
    public static Intent newIntent(Context context, String matchId)
    {
        Intent intent = new Intent(context, CompitionLeagueRoundActivity.class);
        // The value is stored under ARG_MATCH_ID, the same key onCreate reads back.
        intent.putExtra(ARG_MATCH_ID, matchId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        mInflater = getLayoutInflater();
        // Null if the Intent lacks the extra; it is then sent as match_id unchanged.
        mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
        // newIntent does not add this extra, so mDetailBean is null unless the caller puts a
        // "bean" extra itself.
        mDetailBean = (CompititionDetailBean) getIntent().getSerializableExtra("bean");


        // setContentView must come before ButterKnife.bind, and bind before initView, because
        // initView uses mNavLayout.
        setContentView(R.layout.activity_compitition_league_round);
        ButterKnife.bind(this);

        /** 初始化视图 */
        initView();

        /** 接口请求 */
        requestInitData();
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        // 进度条
        mProgressDialog = new MyProgressDialog(mContext);

        // 导航栏
        mNavLayout.setNavTitle("计分");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener()
        {
            @Override
            public void handleLeftNavBtn()
            {
                // The left navigation button closes this screen. The title and right button
                // handlers do nothing.
                finish();
            }

            @Override
            public void handleNavTitle()
            {

            }

            @Override
            public void handleRightNavBtn()
            {

            }
        });
    }

    /**
     * 网络请求
     */
    private void requestInitData()
    {
        // 接口地址和所有的字段
        GolfRequest request = new GolfRequest("m=match_round&a=index", GolfRequest.Method.GET);
        // mid comes from Constans.getUId for this context, and match_id is the id read from the
        // Intent.
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);

        // 进度条-网络请求
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest("http://api.scoreapp.example/index.php?", request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String responseStr, String message, int code) {
                // 1.关闭对话框
                mProgressDialog.dismiss();

                // 2.失败时提示并关闭页面
                if (code == 0) {
                    showMessage(message);
                    finish();
                    return;
                }

                // 3.成功
                if (code == 1) {
                    Gson gson = new Gson();
                    mMatchRoundResponse = gson.fromJson(responseStr, MatchRoundResponse.class);

                    // A missing or empty round_list leaves mMainLayout empty, and no message is
                    // shown.
                    if (mMatchRoundResponse.round_list != null && mMatchRoundResponse.round_list.size() > 0) {
                        for (MatchRoundResponse.ItemRound itemRound : mMatchRoundResponse.round_list) {
                            // Inflated with a null parent, so the row is attached only by addView
                            // below.
                            LinearLayout roundView = (LinearLayout) mInflater.inflate(R.layout.item_compitition_league_round, null);
                            TextView titleText = (TextView) roundView.findViewById(R.id.text);
                            titleText.setText(itemRound.name);
                            // The tag is the round's position in round_list. The click listener
                            // casts it back to int to fetch the same round again.
                            roundView.setTag(mMatchRoundResponse.round_list.indexOf(itemRound));
                            roundView.setOnClickListener(mRoundSelectListener);
                            mMainLayout.addView(roundView);
                        }
                    }
                }

            }

            @Override
            public void onRequestFailed(String errorMsg) {
                // Unlike a code 0 response, a transport failure shows the error but keeps the
                // screen open.
                mProgressDialog.dismiss();
                showMessage(errorMsg);
            }
        });
    }


    private View.OnClickListener mRoundSelectListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // 通过轮次的标记，我们得到当前选择的是那一轮
            int roundIndex = (int) v.getTag();
            // mMatchRoundResponse is always set here, because rows exist only after a successful
            // response has been parsed.
            MatchRoundResponse.ItemRound itemRound = mMatchRoundResponse.round_list.get(roundIndex);

            // 启动新的界面
            Intent intent = CompitionLeagueTimeTypeActivity.newIntent(CompitionLeagueRoundActivity.this, mMatchId,
            		itemRound.round, itemRound.name, mDetailBean, mMatchRoundResponse);
            startActivity(intent);
        }
    };
}
