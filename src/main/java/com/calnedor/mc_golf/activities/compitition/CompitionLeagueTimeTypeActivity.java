/*
 * Lets the user pick which of a league round's days to score, then opens
 * CompitionJifenReadyActivity for that day. newIntent packs the round id, round name, detail bean
 * and MatchRoundResponse into extras, and onCreate reads them back before the layout is bound.
 * initView shows up to two days as radio buttons, each tagged with its day's time_type. radioClick
 * keeps a single button checked, and nextScene sends the chosen tag on as the timeType extra.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.response.MatchRoundResponse;

public class CompitionLeagueTimeTypeActivity extends BaseActivity {

    @BindView(R.id.navLayout)
    NavigationLayout mNavLayout;

    @BindView(R.id.first)
    RadioButton mFirst;
    @BindView(R.id.second)
    RadioButton mSecond;

    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.mainLayout)
    LinearLayout mMainLayout;
    @BindView(R.id.first_name)
    TextView mFirstName;
    @BindView(R.id.second_name)
    TextView mSecondName;


    private MyProgressDialog mProgressDialog;

    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
    private static final String ARG_ROUND_ID = "ARG_ROUND_ID";
    private static final String ARG_ROUND_NAME = "ARG_ROUND_NAME";
    private static final String ARG_DETAIL_BEAN = "ARG_DETAIL_BEAN";
    private static final String ARG_DAY = "ARG_DAY";


    private Context mContext;

    private String mMatchId;
    private String mRoundId;
    private String mRoundName;

    private CompititionDetailBean mDetailBean;
    private MatchRoundResponse mMatchRoundResp;

    private LayoutInflater mInflater;

    /**
     * onCreate reads both beans back with getSerializableExtra, so they travel as serializable
     * extras; the response goes under ARG_DAY because initView takes its day list.
     */
    public static Intent newIntent(Context context, String matchId, String roundId, String roundName, CompititionDetailBean detailBean, MatchRoundResponse matchRoundResp) {
        Intent intent = new Intent(context, CompitionLeagueTimeTypeActivity.class);
        intent.putExtra(ARG_MATCH_ID, matchId);
        intent.putExtra(ARG_ROUND_ID, roundId);
        intent.putExtra(ARG_ROUND_NAME, roundName);
        intent.putExtra(ARG_DETAIL_BEAN, detailBean);
        intent.putExtra(ARG_DAY, matchRoundResp);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mInflater = getLayoutInflater();

        mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
        mRoundId = getIntent().getStringExtra(ARG_ROUND_ID);
        mRoundName = getIntent().getStringExtra(ARG_ROUND_NAME);
        mDetailBean = (CompititionDetailBean) getIntent().getSerializableExtra(ARG_DETAIL_BEAN);
        mMatchRoundResp = (MatchRoundResponse) getIntent().getSerializableExtra(ARG_DAY);

        // Extras are read before setContentView and ButterKnife.bind, and initView runs only after
        // binding so the injected views are already set.
        setContentView(R.layout.activity_compitition_league_timetype);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mNavLayout.setNavTitle("计分 - " + mRoundName);
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
            @Override
            public void handleLeftNavBtn() {
                finish();
            }

            @Override
            public void handleNavTitle() {

            }

            @Override
            public void handleRightNavBtn() {

            }
        });


        // 最多显示前两天
        int count = 0;
        // count becomes 1 and then 2 for the first two entries; on a third entry it is already 2,
        // so the loop breaks. With three days, day 0 fills the first row, day 1 the second, and
        // day 2 is never read; with one day only the first row is filled.
        for (int i = 0; i < mMatchRoundResp.day.size(); i++) {
            MatchRoundResponse.ItemDay day = mMatchRoundResp.day.get(i);

            if (count <= 1) {
                count++;
            } else {
                break;
            }

            // The tag holds the day's time_type, which nextScene later reads back as the timeType
            // value.
            if (count == 1) {
                mFirstName.setText(day.name);
                mFirst.setTag(day.time_type);
                mFirstName.setVisibility(View.VISIBLE);
                mFirst.setVisibility(View.VISIBLE);
            }
            if (count == 2) {
                mSecondName.setText(day.name);
                mSecond.setTag(day.time_type);
                mSecondName.setVisibility(View.VISIBLE);
                mSecond.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Clearing both buttons and then checking the clicked one leaves at most one of the pair
     * checked, whatever was checked before.
     */
    @OnClick({R.id.first, R.id.second})
    public void radioClick(RadioButton button) {

        mFirst.setChecked(false);
        mSecond.setChecked(false);

        button.setChecked(true);
    }

    /**
     * 下一步
     */
    @OnClick(R.id.submit)
    public void nextScene() {

        String timeType;
        // A checked first button supplies its tag; when neither branch yields a tag, the method
        // returns without leaving this screen.
        if (mFirst.isChecked()) {
            timeType = mFirst.getTag().toString();
        } else if (mSecond.getTag() != null) {
            timeType = mSecond.getTag().toString();
        } else {
            return;
        }

        // The next screen receives the detail bean as "bean", the chosen time type as "timeType"
        // and the round id as "matchRound"; the match id is not passed on.
        Intent intent = new Intent();
        intent.setClass(this, CompitionJifenReadyActivity.class);
        intent.putExtra("bean", mDetailBean);
        intent.putExtra("timeType", timeType);
        intent.putExtra("matchRound", mRoundId);
        startActivity(intent);
    }

}
