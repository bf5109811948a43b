/*
 * Runs a per-hole score card for one group of a league match. It loads the group's players and
 * their current scores, lets the user pick one score cell and change it with a number pad, then
 * posts that score back. onCreate reads the match, round and half ids from the intent, binds views
 * and fetches group "0". Each response fills mNameViews and mZongViews in list order and records
 * the neighbour group ids, the hole and the par. Every group switch, whether from the prev/next
 * buttons or a group-selection event, calls resetState before refetching.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LeagueScoreResponse;
import com.calnedor.mc_golf.events.EventLeagueGroupSelect;
import com.calnedor.mc_golf.network.GolfHttpClient;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 体育联赛人员分组计分界面
 *
 */

public class CompitionLeagueJifenActivity extends BaseActivity {

    /**
     * Intent extra keys, written by newIntent and read back in onCreate.
     */
    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
    private static final String ARG_ROUND_ID = "ARG_ROUND_ID";
    private static final String ARG_HALF_ID = "ARG_HALF_ID";

    private String mMatchId;
    private String mRoundId;
    private String mHalfId;
    /**
     * Group sent with the first request; prev/next also treat "0" as meaning no neighbour group.
     */
    private String mGroupId = "0";
    private Context mContext;
    private MyProgressDialog mProgressDialog;
    /**
     * Last parsed response; requestScoreSave looks up the player in its list, so a save needs a
     * completed load.
     */
    private LeagueScoreResponse mLeagueScoreResponse;
    /**
     * Currently highlighted score cell; null means nothing is selected, and then the number pad
     * and save do nothing.
     */
    private TextView mCurSeletZongText;
    /**
     * Neighbour group ids stay null until a load succeeds, so prev/next taps are ignored before
     * then.
     */
    private String mPrevGroupId;
    private String mNextGroupId;
    /**
     * Hole label built as hole_name followed by hole_no; it is sent as the hole on save and passed
     * to the group screen.
     */
    private String mCurHole;
    private String mCurBzg;
    private LayoutInflater mInflater;

    @BindView(R.id.navLayout)
    NavigationLayout mNavLayout;
    @BindView(R.id.mainLayout)
    LinearLayout mMainLayout;
    @BindView(R.id.groupButton)
    Button mGroupButton;
    @BindView(R.id.prevButton)
    LinearLayout mPrevButton;
    @BindView(R.id.nextButton)
    LinearLayout mNextButton;
    @BindView(R.id.titleText)
    TextView mTitleText;
    @BindView(R.id.name1Text)
    TextView mName1Text;
    @BindView(R.id.name2Text)
    TextView mName2Text;
    @BindView(R.id.name3Text)
    TextView mName3Text;
    @BindView(R.id.name4Text)
    TextView mName4Text;

    /**
     * Name and score views share one order: index i in either list shows member i of the response
     * list.
     */
    @BindViews({R.id.name1Text,
            R.id.name2Text,
            R.id.name3Text,
            R.id.name4Text})
    List<TextView> mNameViews;

    @BindView(R.id.number1Button)
    Button mNumber1Button;
    @BindView(R.id.number2Button)
    Button mNumber2Button;
    @BindView(R.id.number3Button)
    Button mNumber3Button;
    @BindView(R.id.number4Button)
    Button mNumber4Button;
    @BindView(R.id.number5Button)
    Button mNumber5Button;
    @BindView(R.id.number6Button)
    Button mNumber6Button;
    @BindView(R.id.number7Button)
    Button mNumber7Button;
    @BindView(R.id.number8Button)
    Button mNumber8Button;
    @BindView(R.id.number9Button)
    Button mNumber9Button;
    @BindView(R.id.numberAddButton)
    Button mNumberAddButton;
    @BindView(R.id.numberSubButton)
    Button mNumberSubButton;
    @BindView(R.id.number15Button)
    Button mNumber15Button;
    @BindView(R.id.number10Button)
    Button mNumber10Button;
    @BindView(R.id.number0Button)
    Button mNumber0Button;
    @BindView(R.id.zong1Text)
    TextView mZong1Text;
    @BindView(R.id.zong2Text)
    TextView mZong2Text;
    @BindView(R.id.zong3Text)
    TextView mZong3Text;
    @BindView(R.id.zong4Text)
    TextView mZong4Text;

    @BindViews({R.id.zong1Text,
            R.id.zong2Text,
            R.id.zong3Text,
            R.id.zong4Text})
    List<TextView> mZongViews;

    @BindView(R.id.saveButton)
    Button mSaveButton;

    /**
     * Builds the launch intent; the three ids are later sent to the server as match_id, round and
     * time_type.
     */
    public static Intent newIntent(Context context, String matchId, String roundId, String halfId) {
        Intent intent = new Intent(context, CompitionLeagueJifenActivity.class);
        intent.putExtra(ARG_MATCH_ID, matchId);
        intent.putExtra(ARG_ROUND_ID, roundId);
        intent.putExtra(ARG_HALF_ID, halfId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mInflater = this.getLayoutInflater();
        mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
        mRoundId = getIntent().getStringExtra(ARG_ROUND_ID);
        mHalfId = getIntent().getStringExtra(ARG_HALF_ID);
        setContentView(R.layout.activity_compitition_league_jifen);
        // Binding must run before initView, which uses mNavLayout.
        ButterKnife.bind(this);
        initView();
        requestInitData();
        // Registers for group-selection events; onDestroy unregisters so no events reach a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 选中某个分组后重新加载
    public void onEventMainThread(EventLeagueGroupSelect event) {
        // Clears the old group's cells first, so names or scores from a longer previous list do
        // not linger.
        resetState();
        mGroupId = event.getGroupId();
        requestInitData();
    }

    private void initView() {
        mProgressDialog = new MyProgressDialog(mContext);

        mNavLayout.setNavTitle("计分卡");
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

    private View.OnClickListener mRoundSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int index = (int)v.getTag();
        }
    };

    @OnClick({R.id.zong1Text, R.id.zong2Text, R.id.zong3Text, R.id.zong4Text})
    public void zongClick(TextView view) {
        // Only cells filled from the response have text, so empty cells cannot be selected; this
        // also keeps add and subtract from parsing an empty string.
        if (view.getText().length() == 0) {
            return;
        }
        // Resets every cell before highlighting, so only one cell ever shows as selected.
        for (TextView zongText : mZongViews) {
            zongText.setBackgroundResource(android.R.color.transparent);
        }
        view.setBackgroundColor(Color.parseColor("#69A11F"));
        mCurSeletZongText = view;
    }

    @OnClick({R.id.number1Button, R.id.number2Button, R.id.number3Button, R.id.number4Button, R.id.number5Button, R.id.number6Button, R.id.number7Button, R.id.number8Button, R.id.number9Button, R.id.number10Button, R.id.number15Button, R.id.number0Button})
    public void numberClick(Button button) {
        if (null == mCurSeletZongText) {
            return;
        }
        // The button label is the score itself, so "15" replaces the cell text with 15 rather than
        // appending a digit.
        mCurSeletZongText.setText(button.getText());
    }

    @OnClick(R.id.numberAddButton)
    public void numberAddAction(Button view) {
        if (null == mCurSeletZongText) {
            return;
        }
        // Parses the cell text, which comes from the server or the pad; for example, "4" becomes
        // "5".
        int orgValue = Integer.parseInt(mCurSeletZongText.getText().toString());
        orgValue ++;
        mCurSeletZongText.setText("" + orgValue);
    }

    @OnClick(R.id.numberSubButton)
    public void numberSubAction(Button view) {
        if (null == mCurSeletZongText) {
            return;
        }
        int orgValue = Integer.parseInt(mCurSeletZongText.getText().toString());
        // Floors the score at zero: "3" becomes "2", while "0" stays "0".
        if (orgValue != 0) {
            orgValue--;
        }
        mCurSeletZongText.setText("" + orgValue);
    }

    @OnClick(R.id.saveButton)
    public void zongSaveAction(Button button) {
        // 保存
        if (null != mCurSeletZongText) {
            // Saving needs a selected cell, because that cell's index picks the player in the
            // response list.
            requestScoreSave();
        }
    }

    @OnClick(R.id.prevButton)
    public void prevButtonAction(View view) {
        if (null == mPrevGroupId) {
            return;
        }

        // A neighbour id equal to the current group, or "0", counts as no neighbour; a message is
        // shown and nothing reloads.
        if (mPrevGroupId.equalsIgnoreCase(mGroupId) || mPrevGroupId.equalsIgnoreCase("0")) {
            showMessage("没有上一组人员！");
            return;
        }
        // Blanks the cells before switching, so the new group's load starts from an empty card.
        resetState();
        mGroupId = mPrevGroupId;
        requestInitData();
    }

    @OnClick(R.id.nextButton)
    public void nextButtonAction(View view) {
        if (null == mNextGroupId) {
            return;
        }
        if (mNextGroupId.equalsIgnoreCase(mGroupId)  || mNextGroupId.equalsIgnoreCase("0")) {
            showMessage("没有下一组人员！");
            return;
        }

        resetState();
        mGroupId = mNextGroupId;
        requestInitData();
    }

    @OnClick(R.id.groupButton)
    public void groupButtonAction(Button button) {
        // Passes the current ids and mCurHole, which is still null if no load has succeeded yet.
        startActivity(CompitionLeagueGroupActivity.newIntent(this, mMatchId, mRoundId, mHalfId, mCurHole));
    }

    public void resetState() {
        // Dropping the selection keeps the pad and save from acting on a cell that now belongs to
        // no member.
        mCurSeletZongText = null;
        for (TextView textView : mNameViews) {
            textView.setText("");
        }
        for (TextView zongText : mZongViews) {
            zongText.setText("");
            zongText.setBackgroundResource(android.R.color.transparent);
        }
    }

    // 分组计分初始化数据
    private void requestInitData() {
        // GET request carrying the user id from Constans plus the match, round, group and half (as
        // time_type).
        GolfRequest request = new GolfRequest("m=league_match&a=score", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        request.setParam("round", mRoundId);
        request.setParam("group_id", mGroupId);
        request.setParam("time_type", mHalfId);
        // The dialog is dismissed in both callbacks, whatever the outcome.
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String msg, int status) {
                mProgressDialog.dismiss();
                // Status 0 shows the server message and status 1 parses data; any other status
                // only dismisses the dialog.
                if (0 == status) {
                    showMessage(msg);
                }
                if (1 == status) {
                    Gson gson = new Gson();
                    mLeagueScoreResponse = gson.fromJson(data, LeagueScoreResponse.class);
                    LeagueScoreResponse.HoleInfo info = mLeagueScoreResponse.hole_info;
                    // For example, hole_name "A", hole_no "3" and bzg "4" give the title
                    // 第A3洞(par4) and make mCurHole "A3".
                    mTitleText.setText(String.format("第%s%s洞(par%s)", info.hole_name, info.hole_no, info.bzg));
                    mCurHole = info.hole_name + info.hole_no;
                    mCurBzg = info.bzg;
                    mPrevGroupId = mLeagueScoreResponse.prev_group;
                    mNextGroupId = mLeagueScoreResponse.next_group;
                    // indexOf gives each member's position, so member i fills name view i and
                    // score view i. There are only four view pairs, so the list must hold at most
                    // four members.
                    for (LeagueScoreResponse.ItemMember member : mLeagueScoreResponse.list) {
                        int index = mLeagueScoreResponse.list.indexOf(member);
                        mNameViews.get(index).setText(member.real_name);
                        mZongViews.get(index).setText(member.zg);
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                mProgressDialog.dismiss();
                showMessage(msg);
            }
        });
    }

    // 保存计分信息
    private void requestScoreSave() {
        GolfRequest request = new GolfRequest("m=match&a=savescore", GolfRequest.Method.POST);
        // The selected cell's position in mZongViews equals the member's position in the last
        // response list.
        final int index = mZongViews.indexOf(mCurSeletZongText);
        request.setParam("hole", mCurHole);
        request.setParam("bzg", mCurBzg);
        // The player id and group id come from that member entry, not from mGroupId.
        request.setParam("mid", mLeagueScoreResponse.list.get(index).mid);
        request.setParam("group_id", mLeagueScoreResponse.list.get(index).group_id);
        // Sends whatever text the cell currently shows as the score.
        request.setParam("zong", mCurSeletZongText.getText().toString());
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String msg, int status) {
                mProgressDialog.dismiss();
                // The server message is shown for every status, not only on failure.
                showMessage(msg);
                if (1 == status) {
                    // On success, the selection moves on by simulating a click, which runs
                    // zongClick. For example, saving index 1 of a three-member list selects index
                    // 2, while saving the last member leaves its cell selected.
                    if (index < mLeagueScoreResponse.list.size() - 1) {
                        mZongViews.get(index + 1).performClick();
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                mProgressDialog.dismiss();
                showMessage(msg);
            }
        });
    }
}
