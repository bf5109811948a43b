/*
 * Lists the rounds of one league match and opens the next selection screen for the round the user
 * taps. onCreate reads the match ID, binds the layout, sets up the navigation bar and fetches the
 * rounds. Each round in the response becomes an inflated row appended to mMainLayout and tagged
 * with its list position. The shared click listener reads that tag back to find the round in
 * mLeagueRoundResponse and starts CompitionLeagueTimeTypeActivity with the match ID, the round and
 * the round name.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LeagueRoundResponse;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.MyProgressDialog;

public class CompitionLeagueRoundActivity extends BaseActivity {

    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";

    private String mMatchId;

    private Context mContext;
    private LayoutInflater mInflater;
    private MyProgressDialog mProgressDialog;

    private LeagueRoundResponse mLeagueRoundResponse;
    /**
     * One listener serves every round row; it depends on the tag being the row's position in
     * mLeagueRoundResponse.list, which is set when the rows are added.
     */
    private View.OnClickListener mRoundSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            LeagueRoundResponse.ItemRound item = mLeagueRoundResponse.list.get(index);

            // The item's round value travels on as the round ID, and its name becomes part of the
            // next screen's title.
            final Intent intent = CompitionLeagueTimeTypeActivity.newIntent(CompitionLeagueRoundActivity.this, mMatchId, item.round, item.name);
            startActivity(intent);
        }
    };

    @Bind(R.id.navLayout)
    NavigationLayout mNavLayout;
    @Bind(R.id.mainLayout)
    LinearLayout mMainLayout;

    public static Intent newIntent(Context context, String matchId) {
        Intent intent = new Intent(context, CompitionLeagueRoundActivity.class);
        intent.putExtra(ARG_MATCH_ID, matchId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mInflater = getLayoutInflater();

        mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);

        setContentView(R.layout.activity_compitition_league_round);
        ButterKnife.bind(this);

        initView();
        requestInitData();
    }

    private void initView() {

        mProgressDialog = new MyProgressDialog(mContext);

        mNavLayout.setNavTitle("计分");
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

    /**
     * Requests the rounds for this user and match; code 0 shows the error, code 1 builds the rows,
     * and the dialog is dismissed on both completion and failure.
     */
    private void requestInitData() {
        GolfRequest request = new GolfRequest("m=league_match&a=round", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String error, int code) {
                mProgressDialog.dismiss();
                if (code == 0) {
                    showMessage(error);
                }
                if (code == 1) {
                    Gson gson = new Gson();
                    mLeagueRoundResponse = gson.fromJson(result, LeagueRoundResponse.class);

                    // With a null or empty list no rows are added.
                    if (mLeagueRoundResponse.list != null && mLeagueRoundResponse.list.size() > 0) {
                        for (LeagueRoundResponse.ItemRound item : mLeagueRoundResponse.list) {
                            // add rounds.
                            LinearLayout itemLayout = (LinearLayout) mInflater.inflate(R.layout.item_compitition_league_round, null);

                            TextView text = (TextView) itemLayout.findViewById(R.id.text);
                            text.setText(item.name);

                            // The position comes from indexOf, e.g. the third round gets tag 2,
                            // which the click listener later passes to list.get.
                            itemLayout.setTag(mLeagueRoundResponse.list.indexOf(item));
                            itemLayout.setOnClickListener(mRoundSelectListener);

                            // Rows are appended in response order after anything already in
                            // mMainLayout; nothing is removed first.
                            mMainLayout.addView(itemLayout);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(String error) {
                mProgressDialog.dismiss();
                showMessage(error);
            }
        });
    }
}
