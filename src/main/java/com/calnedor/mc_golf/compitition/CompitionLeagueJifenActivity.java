/*
 * Shows one hole's score card for a group in a league match and lets the user edit and save each
 * player's zong value. requestInitData fetches the group's members for the match, round and half
 * passed in the launching Intent. It fills up to four name and zong cells in list order and
 * records the hole, the par and the neighbouring group ids. Tapping a filled zong cell selects it;
 * the number pad, plus and minus then edit that cell, and save posts the value and moves the
 * selection to the next player. Changing group, through the prev and next buttons or an
 * EventLeagueGroupSelect received from EventBus, clears the cells and reloads.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LeagueScoreResponse;
import com.calnedor.mc_golf.events.EventLeagueGroupSelect;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompitionLeagueJifenActivity extends BaseActivity {
    /**
     * Intent extra keys written by newIntent and read back in onCreate; all three values are later
     * sent as request parameters and passed on to the group list screen.
     */
    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
    private static final String ARG_ROUND_ID = "ARG_ROUND_ID";
    private static final String ARG_HALF_ID = "ARG_HALF_ID";

    @Bind(R.id.navLayout)
    NavigationLayout mNavLayout;
    @Bind(R.id.prevButton)
    LinearLayout mPrevButton;
    @Bind(R.id.titleText)
    TextView mTitleText;
    @Bind(R.id.groupButton)
    Button mGroupButton;
    @Bind(R.id.nextButton)
    LinearLayout mNextButton;
    @Bind(R.id.name1Text)
    TextView mName1Text;
    @Bind(R.id.name2Text)
    TextView mName2Text;
    @Bind(R.id.name3Text)
    TextView mName3Text;
    @Bind(R.id.name4Text)
    TextView mName4Text;
    @Bind({R.id.name1Text, R.id.name2Text, R.id.name3Text, R.id.name4Text})
    List<TextView> mNameViews;

    @Bind(R.id.zong1Text)
    TextView mZong1Text;
    @Bind(R.id.zong2Text)
    TextView mZong2Text;
    @Bind(R.id.zong3Text)
    TextView mZong3Text;
    @Bind(R.id.zong4Text)
    TextView mZong4Text;
    @Bind({R.id.zong1Text, R.id.zong2Text, R.id.zong3Text, R.id.zong4Text})
    List<TextView> mZongViews;

    @Bind(R.id.saveButton)
    Button mSaveButton;

    @Bind(R.id.number1Button)
    Button mNumber1Button;
    @Bind(R.id.number2Button)
    Button mNumber2Button;
    @Bind(R.id.number3Button)
    Button mNumber3Button;
    @Bind(R.id.number4Button)
    Button mNumber4Button;
    @Bind(R.id.number5Button)
    Button mNumber5Button;
    @Bind(R.id.number6Button)
    Button mNumber6Button;
    @Bind(R.id.number7Button)
    Button mNumber7Button;
    @Bind(R.id.number8Button)
    Button mNumber8Button;
    @Bind(R.id.number9Button)
    Button mNumber9Button;
    @Bind(R.id.numberAddButton)
    Button mNumberAddButton;
    @Bind(R.id.numberSubButton)
    Button mNumberSubButton;
    @Bind(R.id.number15Button)
    Button mNumber15Button;
    @Bind(R.id.number0Button)
    Button mNumber0Button;
    @Bind(R.id.number10Button)
    Button mNumber10Button;

    @Bind(R.id.mainLayout)
    LinearLayout mMainLayout;

    //data
    private Context mContext;
    private LayoutInflater mInflater;
    private MyProgressDialog mProgressDialog;

    private String mMatchId;
    private String mRoundId;
    private String mHalfId;
    /**
     * Starts as "0", so the first request asks for group 0. The prev and next handlers also treat
     * "0" as meaning there is no group.
     */
    private String mGroupId = "0";

    /**
     * Set from each score response: mCurHole is hole_name followed by hole_no, and mCurBzg is the
     * par. Both stay null until the first response arrives and are sent with every save.
     */
    private String mCurHole;
    private String mCurBzg;

    /**
     * Neighbouring group ids from the last response. They are null before it arrives, and while
     * null the prev and next buttons do nothing.
     */
    private String mPrevGroupId;
    private String mNextGroupId;

    private LeagueScoreResponse mLeagueScoreResponse;
    /**
     * Null whenever no cell is selected; the number pad, plus, minus and save handlers all check
     * this before acting.
     */
    private TextView mCurSeletZongText; //当前选中的总

    private View.OnClickListener mRoundSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((Integer) view.getTag()).intValue();
        }
    };

    /**
     * Builds the Intent that starts this screen. A missing extra reads back as null in onCreate
     * and would be sent as such.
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
        this.mContext = this;
        this.mInflater = getLayoutInflater();
        this.mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
        this.mRoundId = getIntent().getStringExtra(ARG_ROUND_ID);
        this.mHalfId = getIntent().getStringExtra(ARG_HALF_ID);

        setContentView(R.layout.activity_compitition_league_jifen);
        // Binding must come before initView, which uses mNavLayout, and before requestInitData,
        // whose callback fills mNameViews and mZongViews.
        ButterKnife.bind(this);
        initView();
        requestInitData();

        // Paired with the unregister in onDestroy, so EventBus stops delivering group selections
        // to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus runs this main-thread handler on the UI thread, so views can be touched directly.
     * The cells are cleared before the new group's data is requested, so the old group's names and
     * values cannot stay in cells the new group leaves unused.
     */
    public void onEventMainThread(EventLeagueGroupSelect event) {
        resetState();
        this.mGroupId = event.getGroupId();
        requestInitData();
    }

    private void initView() {
        mProgressDialog = new MyProgressDialog(mContext);

        mNavLayout.setNavTitle("计分卡");

        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        // Only the left button acts, and it closes the screen; the right button and the title do
        // nothing.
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

    @OnClick({R.id.zong1Text, R.id.zong2Text, R.id.zong3Text, R.id.zong4Text})
    public void zongClick(TextView view) {
        // Empty cells cannot be selected, so cells left blank because the response listed fewer
        // than four members never get a selection. Every cell is made transparent before the
        // tapped one is highlighted, so at most one cell shows the highlight.
        if(view.getText().length() != 0) {
            for (TextView zongView : mZongViews) {
                zongView.setBackgroundResource(android.R.color.transparent);
            }
            view.setBackgroundColor(Color.parseColor("#69A11F"));
            mCurSeletZongText = view;
        }
    }

    @OnClick({R.id.number1Button, R.id.number2Button, R.id.number3Button, R.id.number4Button, R.id.number5Button,
            R.id.number6Button, R.id.number7Button, R.id.number8Button, R.id.number9Button, R.id.number15Button,
            R.id.number10Button, R.id.number0Button}
    )
    public void numberClick(Button button) {
        if(this.mCurSeletZongText != null) {
            // Replaces the cell's text with the button's label instead of appending to it, so each
            // press enters one whole value.
            this.mCurSeletZongText.setText(button.getText());
        }
    }

    @OnClick(R.id.numberAddButton)
    public void numberAddAction(Button button) {
        if(this.mCurSeletZongText != null) {
            // The cell's text must parse as an int, e.g. "4" becomes "5"; there is no upper limit.
            int num = Integer.parseInt(mCurSeletZongText.getText().toString());
            num++;
            mCurSeletZongText.setText("" + num);
        }
    }

    @OnClick(R.id.numberSubButton)
    public void numberSubAction(Button button) {
        if(this.mCurSeletZongText != null) {
            int num = Integer.parseInt(mCurSeletZongText.getText().toString());
            // Floors at zero: "3" becomes "2", while "0" stays "0".
            if(num != 0) {
                num--;
            }
            mCurSeletZongText.setText("" + num);
        }
    }

    @OnClick(R.id.saveButton)
    public void zongSaveAction(Button button) {
        // A selection is required because requestScoreSave works out the player from the selected
        // cell's position.
        if(this.mCurSeletZongText != null) {
            requestScoreSave();
        }
    }

    //上组
    @OnClick(R.id.prevButton)
    public void prevButtonAction(View view) {
        if(mPrevGroupId != null) {
            // A previous id equal to the current group, or equal to "0", means there is no earlier
            // group, so only a message is shown. For example, current group "5" with prev_group
            // "5" stays on group 5.
            if(mPrevGroupId.equalsIgnoreCase(mGroupId) || mPrevGroupId.equalsIgnoreCase("0")) {
                showMessage("没有上一组人员！");
            }
            else {
                resetState();
                mGroupId = mPrevGroupId;
                requestInitData();
            }
        }
    }

    //下组
    @OnClick(R.id.nextButton)
    public void nextButtonAction(View view) {
        if(mNextGroupId != null) {
            // Uses the same rule as the prev button: a next id equal to the current group, or
            // equal to "0", means there is no later group.
            if(mNextGroupId.equalsIgnoreCase(mGroupId) || mNextGroupId.equalsIgnoreCase("0")) {
                showMessage("没有下一组人员！");
            }
            else {
                resetState();
                mGroupId = mNextGroupId;
                requestInitData();
            }
        }

    }

    //组列表
    @OnClick(R.id.groupButton)
    public void groupButtonAction(Button button) {
        // mCurHole is still null if this is tapped before the first score response arrives.
        Intent intent = CompitionLeagueGroupActivity.newIntent(this, this.mMatchId, this.mRoundId, this.mHalfId, this.mCurHole);
        startActivity(intent);
    }

    /**
     * Run before switching groups, so a group with fewer members does not keep the previous
     * group's names and values in its unused cells. Dropping the selection also stops the pad from
     * editing a cell that is about to be refilled.
     */
    public void resetState() {
        mCurSeletZongText = null;
        for (TextView nameView : mNameViews) {
            nameView.setText("");
        }
        for (TextView zongView : mZongViews) {
            zongView.setText("");
            zongView.setBackgroundResource(android.R.color.transparent);
        }
    }

    private void requestInitData() {
        GolfRequest request = new GolfRequest("m=league_match&a=score", GolfRequest.Method.GET);
        // mid here is the value returned by Constans.getUId, whereas the save request sends the
        // selected member's mid.
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        request.setParam("round", mRoundId);
        request.setParam("group_id", mGroupId);
        request.setParam("time_type", mHalfId);

        // Both callbacks dismiss the dialog, so it closes whether the request completes or fails.
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String json, String msg, int resultCode) {
                mProgressDialog.dismiss();
                // Result code 0 shows the server message and code 1 means success. Any other code
                // only closes the dialog and leaves the cells as they were.
                if(resultCode == 0) {
                    showMessage(msg);
                }

                if(resultCode == 1) {
                    Gson gson = new Gson();
                    mLeagueScoreResponse = gson.fromJson(json, LeagueScoreResponse.class);

                    LeagueScoreResponse.HoleInfo holeInfo = mLeagueScoreResponse.hole_info;
                    // Example: hole_name "A", hole_no "3" and bzg "4" give the title 第A3洞(par4),
                    // and mCurHole becomes "A3".
                    mTitleText.setText(String.format("第%s%s洞(par%s)", holeInfo.hole_name, holeInfo.hole_no, holeInfo.bzg));

                    mCurHole = holeInfo.hole_name + holeInfo.hole_no;
                    mCurBzg = holeInfo.bzg;
                    mPrevGroupId = mLeagueScoreResponse.prev_group;
                    mNextGroupId = mLeagueScoreResponse.next_group;

                    // Member i fills name cell i and zong cell i, which is the pairing
                    // requestScoreSave relies on. The list can hold at most four members because
                    // only four cells exist. indexOf returns the position of the first element
                    // equal to member.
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

    private void requestScoreSave() {
        GolfRequest request = new GolfRequest("m=match&a=savescore", GolfRequest.Method.POST);
        // The selected cell's position in mZongViews is also its member's position in the response
        // list, because requestInitData filled cell i from member i.
        int index = mZongViews.indexOf(mCurSeletZongText);
        request.setParam("hole", mCurHole);
        request.setParam("bzg", mCurBzg);
        // mid and group_id here come from the selected member, not from the activity's own state.
        request.setParam("mid", mLeagueScoreResponse.list.get(index).mid);
        request.setParam("group_id", mLeagueScoreResponse.list.get(index).group_id);
        request.setParam("zong", mCurSeletZongText.getText().toString());

        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String json, String msg, int resultCode) {
                mProgressDialog.dismiss();
                showMessage(msg);

                // On success the next cell is selected by simulating a tap on it, which runs
                // zongClick. For example, with three members, saving cell 0 selects cell 1, while
                // saving cell 2, the last one, leaves the selection where it is. The server
                // message is shown whatever the result code.
                if(resultCode == 1) {
                    if(index < mLeagueScoreResponse.list.size() - 1) {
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
