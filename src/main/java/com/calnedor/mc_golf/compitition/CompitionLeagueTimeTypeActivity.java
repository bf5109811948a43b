/*
 * Lets the user pick one of two halves (mFirst or mSecond) for a chosen league round and then
 * opens the scoring screen for it. onCreate reads the match ID, round ID and round name, binds the
 * views and puts the round name in the navigation title. radioClick keeps the two radio buttons
 * exclusive, and nextScene turns the choice into a half ID for CompitionLeagueJifenActivity.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.utils.MyProgressDialog;

public class CompitionLeagueTimeTypeActivity extends BaseActivity {

    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
    private static final String ARG_ROUND_ID = "ARG_ROUND_ID";
    private static final String ARG_ROUND_NAME = "ARG_ROUND_NAME";

    private String mMatchId;
    private String mRoundId;
    private String mRoundName;

    private Context mContext;
    private LayoutInflater mInflater;
    private MyProgressDialog mProgressDialog;

    @Bind(R.id.navLayout)
    NavigationLayout mNavLayout;
    @Bind(R.id.mainLayout)
    LinearLayout mMainLayout;

    @Bind(R.id.first)
    RadioButton mFirst;
    @Bind(R.id.second)
    RadioButton mSecond;

    @Bind(R.id.submit)
    Button mSubmit;

    public static Intent newIntent(Context context, String matchId, String roundId, String roundName) {
        Intent intent = new Intent(context, CompitionLeagueTimeTypeActivity.class);
        intent.putExtra(ARG_MATCH_ID, matchId);
        intent.putExtra(ARG_ROUND_ID, roundId);
        intent.putExtra(ARG_ROUND_NAME, roundName);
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

        setContentView(R.layout.activity_compitition_league_timetype);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Clearing both buttons and then checking the clicked one leaves at most one checked, e.g.
     * tapping mSecond after mFirst leaves only mSecond checked.
     */
    @OnClick({R.id.first, R.id.second})
    public void radioClick(RadioButton radioButton) {
        mFirst.setChecked(false);
        mSecond.setChecked(false);
        radioButton.setChecked(true);
    }

    @OnClick(R.id.submit)
    public void nextScene() {
        // Only mFirst being checked gives "0"; mSecond checked, or neither checked, gives "1".
        String halfId = mFirst.isChecked() ? "0" : "1";
        // This activity is not finished here, so it stays on the back stack below the scoring
        // screen.
        Intent intent = CompitionLeagueJifenActivity.newIntent(this, mMatchId, mRoundId, halfId);
        startActivity(intent);
    }

    private void initView() {

        // The title is the fixed prefix plus the round name from the intent; a missing name shows
        // as "null" through string concatenation.
        mNavLayout.setNavTitle("计分 - " + mRoundName);
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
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
        });
    }

}
