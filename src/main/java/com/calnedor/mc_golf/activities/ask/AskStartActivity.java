/*
 * Entry screen for scoring that decides whether to resume a scorecard or hand control to another
 * screen. Each time the screen comes to the front, onStart clears the saved status and asks the
 * server whether a scorecard is in progress; a success fills mContinueResp and relabels the
 * continue button. The continue button then either opens AskFriendJifenActivity with that record
 * or, with no record, closes the screen, and the new button also closes it. Which of the two
 * closings happened is kept in mFlag and turned into an EventBus event in onDestroy, so a listener
 * on the bus takes the next step.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyChengjiAnalyzeActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyChengjiListActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.AskJifenCheckStatusResponse;
import com.calnedor.mc_golf.events.EventTurnToJifenNew;
import com.calnedor.mc_golf.events.EventTurnToMyAsk;
import com.calnedor.mc_golf.network.GolfHttpClient;

import de.greenrobot.event.EventBus;

public class AskStartActivity extends BaseActivity {
    public static final int JIFEN_NEW = 7836;

    @BindView(R.id.navLayout) NavigationLayout mNavLayout;
    @BindView(R.id.buttonContinue) Button mButtonContinue;
    @BindView(R.id.buttonNew) Button mButtonNew;
    @BindView(R.id.buttonMyHistory) Button mButtonMyHistory;
    @BindView(R.id.buttonHistoryAnalyze) Button mButtonHistoryAnalyze;

    /**
     * Null until a check_status reply with status 1 arrives. It is reset on every onStart so an
     * old record is never resumed.
     */
    private AskJifenCheckStatusResponse mContinueResp = null;
    /**
     * 0 posts nothing on destroy, 1 posts EventTurnToJifenNew and 2 posts EventTurnToMyAsk.
     */
    private int mFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_start);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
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

    private void getJiContinue() {
        GolfRequest req = new GolfRequest(
                "m=appointment&a=check_status",
                GolfRequest.Method.GET);
        req.setParam("mid", Constans.getUId(this));
        GolfHttpClient.getInstance().sendRequest("http://api.teeservice.example/index.php?", req, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String msg, int status) {
                // Any other status leaves mContinueResp null and the button on its default label,
                // so continue takes the no-record path.
                if (status == 1) {
                    Gson gson = new Gson();
                    mButtonContinue.setText("继续当前计分");
                    mContinueResp = gson.fromJson(data, AskJifenCheckStatusResponse.class);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                // A failed request only shows the error, and mContinueResp stays null.
                CustomView.showDialog(errorMsg, AskStartActivity.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset before the request so a reply from an earlier start cannot linger if this request
        // fails.
        mContinueResp = null;
        mButtonContinue.setText("我的计分卡");
        getJiContinue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Events go out only when the screen is destroyed after finish, so the listener acts once
        // this screen is gone.
        if (mFlag == 1) {
            EventBus.getDefault().post(new EventTurnToJifenNew());
        }
        if (mFlag == 2) {
            EventBus.getDefault().post(new EventTurnToMyAsk());
        }
    }

    @OnClick(R.id.buttonContinue) public void actionContinue() {
        if (mContinueResp != null) {
            Intent intent = new Intent();
            intent.setClass(this, AskFriendJifenActivity.class);
            intent.putExtra("id", mContinueResp.last_id);
            // The server sends is_admin as a string, and only "1" becomes true.
            intent.putExtra("is_admin", mContinueResp.is_admin.equals("1"));
            intent.putExtra("score_record", mContinueResp.score_records);
            intent.putExtra("open_live", mContinueResp.open_live);
            startActivity(intent);
            finish();
        } else {
            // Also reached when the user taps before the status reply arrives.
            mFlag = 2;
            finish();
        }
    }

    @OnClick(R.id.buttonNew) public void actionNew() {
        mFlag = 1;
        finish();
    }

    /**
     * Both history screens open on top of this one without finishing it, so mFlag stays 0 and
     * nothing is posted.
     */
    @OnClick(R.id.buttonMyHistory) public void actionMyHistory() {
        startActivity(new Intent(this, MyChengjiListActivity.class));
    }

    @OnClick(R.id.buttonHistoryAnalyze) public void actionHistoryAnalyze() {
        startActivity(new Intent(this, MyChengjiAnalyzeActivity.class));
    }
}
