/*
 * Lets the user attach a PK rule to an appointment identified by the intent's "id" extra, by
 * loading the options for that appointment and posting the chosen values back. The load fills up
 * to four member slots and builds three cascading rows of radio buttons: type, then calculation,
 * then group. Each row clears the row below it and clicks its own first button, so one default
 * path is always selected down to setPkSortUi. The choices live in the mCur* fields, and the order
 * of checked members lives in mSortRadios. submit checks both against the chosen group and sends
 * them in a POST to the same action the load used.
 */
package com.calnedor.mc_golf.activities.ask;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.PkRuleAddInitResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;

import java.util.ArrayList;
import java.util.List;

public class AskFriendJifenAddPkActivity extends BaseActivity {

    @BindView(R.id.nav_layout)
    NavigationLayout mNavLayout;

    @BindView(R.id.layout_types)
    LinearLayout mLayoutTypes;
    @BindView(R.id.layout_calculate)
    LinearLayout mLayoutCalculate;
    @BindView(R.id.layout_group)
    LinearLayout mLayoutGroup;

    @BindViews({R.id.text_name1, R.id.text_name2, R.id.text_name3, R.id.text_name4})
    List<TextView> mNameViews;
    @BindViews({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4})
    List<CheckBox> mNameRadios;

    /**
     * Appointment id read from the launching intent; it is sent with both the load request and the
     * save request.
     */
    private String mAskId;
    /**
     * Stays null until the load succeeds; submit does nothing while it is null.
     */
    private PkRuleAddInitResponse mPkRuleAddInitResponse;
    private MyProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_friend_jifen_add_pk);
        ButterKnife.bind(this);

        mAskId = getIntent().getStringExtra("id");
        mProgress = new MyProgressDialog(this);

        initView();
        requestPkInitData();
    }

    private void initView() {
        mNavLayout.setNavTitle("添加PK规则");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        // Only the left button does anything: it closes the screen without setting a result, while
        // the right button and title handlers are empty.
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
            @Override
            public void handleRightNavBtn() {

            }

            @Override
            public void handleLeftNavBtn() {
                finish();
            }

            @Override
            public void handleNavTitle() {

            }
        });
    }

    /**
     * Fetches the rule options and member list; status 1 means success, and any other status shows
     * the server message and leaves the rows empty.
     */
    private void requestPkInitData() {
        mProgress.show();
        GolfRequest request = new GolfRequest("m=appointment&a=pk_rule_set", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("id", mAskId);
        GolfHttpClient.getInstance().sendRequest("http://api.teeapp.example/index.php?", request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String message, int status) {
                mProgress.dismiss();
                if (status != 1) {
                    showMessage(message);
                    return;
                }
                Gson gson = new Gson();
                PkRuleAddInitResponse subMitResponse = gson.fromJson(data, new TypeToken<PkRuleAddInitResponse>() {
                }.getType());
                mPkRuleAddInitResponse = subMitResponse;

                // All four name slots and checkboxes are hidden first so only slots filled from
                // the response list become visible; with two members, slots three and four stay
                // invisible.
                for(TextView view : mNameViews){
                    view.setVisibility(View.INVISIBLE);
                }

                for(CheckBox view : mNameRadios){
                    view.setVisibility(View.INVISIBLE);
                }

                for (int i = 0; i < subMitResponse.list.size(); i++) {
                    mNameViews.get(i).setText(subMitResponse.list.get(i).real_name);
                    mNameViews.get(i).setVisibility(View.VISIBLE);
                    // mActualRadios collects just the visible checkboxes, which actionResetPkSort
                    // later unchecks.
                    mActualRadios.add(mNameRadios.get(i));
                    mNameRadios.get(i).setVisibility(View.VISIBLE);
                    // The tag holds the member's id as an Integer; submit reads it back to build
                    // the sort_id keys.
                    mNameRadios.get(i).setTag(Integer.valueOf(subMitResponse.list.get(i).id));
                    // Every check change, including those caused by setChecked in
                    // actionResetPkSort, goes through onSortCheckedChanged, so mSortRadios keeps
                    // the order in which boxes were checked.
                    mNameRadios.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            onSortCheckedChanged((CheckBox) compoundButton, b);
                        }
                    });
                }
                // Called after the member slots are set up, so the reset reached through the
                // default clicks already finds mActualRadios filled.
                setPkTypeUi(subMitResponse);
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                mProgress.dismiss();
                showMessage(errorMessage);
            }
        });
    }

    /**
     * 显示pk类型
     * @param body
     */
    private void setPkTypeUi(PkRuleAddInitResponse body) {
        // Reset to 0 so the guard in setPkCalculateUi lets the first performClick through, even if
        // the same type value was selected before.
        mCurPkType = 0;
        mLayoutTypes.removeAllViews();
        mPkTypeRadios.clear();
        // One row item per type; zero width with weight 1 splits the row evenly, so three types
        // each get a third.
        for (final PkRuleAddInitResponse.PkTypeBean typeBean : body.pk_type) {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_ask_friend_jifen_item_pktypes_radio, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            linearLayout.setLayoutParams(params);
            TextView textView = (TextView) linearLayout.findViewById(R.id.name);
            textView.setText(typeBean.name);
            RadioButton radioButton = (RadioButton) linearLayout.findViewById(R.id.radio);
            radioButton.setTag(Integer.valueOf(typeBean.type_val));
            mPkTypeRadios.add(radioButton);
            // Acts as a manual radio group: unchecks every type button, checks the clicked one,
            // then rebuilds the calculation row for that type.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (RadioButton btn : mPkTypeRadios) {
                        btn.setChecked(false);
                    }
                    ((RadioButton) view).setChecked(true);
                    setPkCalculateUi(typeBean, (Integer) view.getTag());
                }
            });
            mLayoutTypes.addView(linearLayout);
        }

        // Selects the first type by default, which cascades to the first calculation and the first
        // group.
        mPkTypeRadios.get(0).performClick();
    }


    /**
     * Buttons currently shown in each of the three rows; each list is cleared together with its
     * layout when that row is rebuilt.
     */
    private List<RadioButton> mPkTypeRadios = new ArrayList<>();
    private List<RadioButton> mPkCalculateRadios = new ArrayList<>();
    private List<RadioButton> mPkGroupRadios = new ArrayList<>();

    /**
     * Values taken from the selected buttons' tags (type_val, calculate_val, group_val) and sent
     * by submit; 0 means nothing has been chosen yet at that level.
     */
    private int mCurPkType = 0;
    private int mCurPkCalculate = 0;
    private int mCurPkGroup = 0;

    /**
     * 结算方式
     * @param body
     * @param currentId
     */
    private void setPkCalculateUi(PkRuleAddInitResponse.PkTypeBean body, int currentId) {
        // Clicking the type that is already selected returns here, so the lower rows and their
        // choices are kept.
        if (currentId == mCurPkType) {
            return;
        }

        mCurPkType = currentId;
        // Cleared so the first calculation button's default click passes the guard in
        // setPkGroupUi.
        mCurPkCalculate = 0;

        mLayoutCalculate.removeAllViews();
        mPkCalculateRadios.clear();
        for (final PkRuleAddInitResponse.PkTypeBean.CalculateBean calculateBean : body.calculate) {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_ask_friend_jifen_item_pktypes_radio, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            linearLayout.setLayoutParams(params);
            TextView textView = (TextView) linearLayout.findViewById(R.id.name);
            textView.setText(calculateBean.name);
            RadioButton radioButton = (RadioButton) linearLayout.findViewById(R.id.radio);
            radioButton.setTag(Integer.valueOf(calculateBean.calculate_val));
            mPkCalculateRadios.add(radioButton);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (RadioButton btn : mPkCalculateRadios) {
                        btn.setChecked(false);
                    }
                    ((RadioButton) view).setChecked(true);
                    setPkGroupUi(calculateBean, (Integer) view.getTag());
                }
            });
            mLayoutCalculate.addView(linearLayout);
        }

        // Selects the first calculation by default, which in turn builds the group row.
        mPkCalculateRadios.get(0).performClick();
    }

    /**
     * 比赛同组设置
     * @param calculateBean
     * @param id
     */
    private void setPkGroupUi(PkRuleAddInitResponse.PkTypeBean.CalculateBean calculateBean, int id) {
        // Same guard as the level above: clicking the current calculation again keeps the group
        // row as it is.
        if (id == mCurPkCalculate) {
            return;
        }
        mCurPkCalculate = id;

        // Cleared so the default click below reaches setPkSortUi.
        mCurPkGroup = 0;
        mLayoutGroup.removeAllViews();
        mPkGroupRadios.clear();
        for (final PkRuleAddInitResponse.PkTypeBean.CalculateBean.GroupBean data : calculateBean.group) {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_ask_friend_jifen_item_pktypes_radio, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            linearLayout.setLayoutParams(params);
            TextView textView = (TextView) linearLayout.findViewById(R.id.name);
            textView.setText(data.name);
            RadioButton radioButton = (RadioButton) linearLayout.findViewById(R.id.radio);
            radioButton.setTag(Integer.valueOf(data.group_val));
            mPkGroupRadios.add(radioButton);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (RadioButton btn : mPkGroupRadios) {
                        btn.setChecked(false);
                    }
                    ((RadioButton) view).setChecked(true);
                    setPkSortUi((Integer) view.getTag());
                }
            });
            mLayoutGroup.addView(linearLayout);
        }

        mPkGroupRadios.get(0).performClick();
    }

    /**
     * Records the chosen group and clears the member ordering, because the group decides how many
     * members may be picked and whether they get numbers.
     */
    private void setPkSortUi(int id) {

        if (id == mCurPkGroup) {
            return;
        }

        mCurPkGroup = id;

        actionResetPkSort();
    }


    /**
     * mActualRadios holds the member checkboxes shown for this appointment; mSortRadios holds the
     * checked ones in the order they were checked, which becomes the ranking.
     */
    List<CheckBox> mActualRadios = new ArrayList<>();
    List<CheckBox> mSortRadios = new ArrayList<>();

    @OnClick(R.id.button_reset)
    public void actionResetPkSort() {
        // The list is cleared before unchecking. Each setChecked(false) fires
        // onSortCheckedChanged, whose remove then finds nothing. The plain background is set
        // afterwards, so no numbered badge is left.
        mSortRadios.clear();

        for (CheckBox btn : mActualRadios) {
            btn.setChecked(false);
            btn.setBackgroundResource(R.drawable.check_round_bg);
        }
    }

    /**
     * 选择排名顺序
     * @param sortRadio
     * @param isChecked
     */
    private void onSortCheckedChanged(CheckBox sortRadio, boolean isChecked) {
        // Groups 2 and 4 show a numbered badge for each pick, while other groups only keep the
        // order list; for example, checking A, then B, then C gives badges 1, 2 and 3.
        if (mCurPkGroup == 2 || mCurPkGroup == 4) {
            if (!isChecked) {
                // Unchecking B from A, B, C leaves [A, C], and reCaculateRadioSort renumbers them
                // to 1 and 2.
                mSortRadios.remove(sortRadio);
                reCaculateRadioSort();
            } else {
                mSortRadios.add(sortRadio);
                if (mSortRadios.size() == 1) {
                    sortRadio.setBackgroundResource(R.drawable.check_round_num1_bg);
                }
                if (mSortRadios.size() == 2) {
                    sortRadio.setBackgroundResource(R.drawable.check_round_num2_bg);
                }
                if (mSortRadios.size() == 3) {
                    sortRadio.setBackgroundResource(R.drawable.check_round_num3_bg);
                }
                if (mSortRadios.size() == 4) {
                    sortRadio.setBackgroundResource(R.drawable.check_round_num4_bg);
                }
            }
        } else {
            if (!isChecked) {
                mSortRadios.remove(sortRadio);
            } else {
                mSortRadios.add(sortRadio);
            }
        }
    }

    /**
     * Applies badges 1 to 4 by position in mSortRadios; positions past the fourth get no badge.
     */
    private void reCaculateRadioSort() {
        for (int i = 0; i < mSortRadios.size(); i++) {
            if (i == 0) {
                mSortRadios.get(i).setBackgroundResource(R.drawable.check_round_num1_bg);
            }
            if (i == 1) {
                mSortRadios.get(i).setBackgroundResource(R.drawable.check_round_num2_bg);
            }
            if (i == 2) {
                mSortRadios.get(i).setBackgroundResource(R.drawable.check_round_num3_bg);
            }
            if (i == 3) {
                mSortRadios.get(i).setBackgroundResource(R.drawable.check_round_num4_bg);
            }
        }
    }


    @OnClick(R.id.button_submit)
    public void submit() {
        // Nothing can be saved until the load has returned successfully.
        if (mPkRuleAddInitResponse == null) {
            return;
        }

        // Group 1 needs at least 2 signed up and exactly 2 picked, and group 2 needs 3 and exactly
        // 3. Group 3 needs 4 signed up and 1 or 2 picked, and group 4 needs 4 and exactly 4. Any
        // other group value skips these checks.
        int signUpNum = mPkRuleAddInitResponse.sign_num;
        int selectNum = mSortRadios.size();
        if (mCurPkGroup == 1) {
            if (signUpNum < 2) {
                showMessage("两人单挑同组至少需2个人员");
                return;
            }

            if (selectNum != 2) {
                showMessage("两人单挑需选择2个人员");
                return;
            }
        }
        if (mCurPkGroup == 2) {
            if (signUpNum < 3) {
                showMessage("三人斗地主同组至少需3个人员");
                return;
            }

            if (selectNum != 3) {
                showMessage("三人斗地主需选择3个人员");
                return;
            }
        }
        if (mCurPkGroup == 3) {
            if (signUpNum < 4) {
                showMessage("四人固搭同组至少需4个人员");
                return;
            }

            if (selectNum == 0) {
                showMessage("四人固搭至少选择1个人员");
                return;
            } else if (selectNum > 2) {
                showMessage("四人固搭最多只能选择2个人员");
                return;
            }
        }
        if (mCurPkGroup == 4) {
            if (signUpNum < 4) {
                showMessage("四人乱拉同组至少需4个人员");
                return;
            }

            if (selectNum != 4) {
                showMessage("四人乱拉需选择4个人员");
                return;
            }
        }

        mProgress.show();

        GolfRequest request = new GolfRequest("m=appointment&a=pk_rule_set", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("id", mAskId);
        request.setParam("pk_type", String.valueOf(mCurPkType));
        request.setParam("pk_calculate", String.valueOf(mCurPkCalculate));
        request.setParam("pk_group", String.valueOf(mCurPkGroup));
        // Each picked member is sent as sort_id[memberId] with its 1-based position; picking
        // member 15 and then member 8 sends sort_id[15]=1 and sort_id[8]=2.
        for (int i = 0; i < mSortRadios.size(); i++) {
            String key = String.format("sort_id[%s]", mSortRadios.get(i).getTag().toString());
            request.setParam(key, String.valueOf(i + 1));
        }

        GolfHttpClient.getInstance().sendRequest("http://api.teeapp.example/index.php?", request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String message, int status) {
                // The server message is shown either way; only status 1 returns RESULT_OK to the
                // caller and closes the screen.
                mProgress.dismiss();
                showMessage(message);
                if (status == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                mProgress.dismiss();
                showMessage(errorMessage);
            }
        });
    }


}
