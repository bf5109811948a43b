/*
 * Loads the current reward settings for one record from the server into nine input fields and
 * three remark labels, then posts the edited values back. onCreate reads the record id from the
 * launching intent, sets up the navigation bar, and sends a GET to the awards_setting action. That
 * request's callback stores the parsed response and calls setData to fill the form. The submit
 * button checks that all nine fields are non-empty in a fixed order, then posts them to the same
 * action with the same mid and id. On code 1 it returns RESULT_OK to the caller and closes.
 */
package com.calnedor.mc_golf.activities.ask;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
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
import com.calnedor.mc_golf.datas.response.AskPrizeInitResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;

import java.lang.reflect.Type;

public class AskFriendJifenPrizeActivity extends BaseActivity {
    /**
     * Record id from the intent extra "id"; both the load and the submit request send it as id, so
     * both address the same record. It is null if the launcher supplied no such extra.
     */
    private String mAskId;

    @BindView(R.id.nav_layout)
    NavigationLayout mNavLayout;

    @BindView(R.id.button_submit)
    Button mButtonSubmit;
    @BindView(R.id.input_bidong_1)
    EditText mInputBidong1;
    @BindView(R.id.input_bidong_2)
    EditText mInputBidong2;
    @BindView(R.id.input_bidong_3)
    EditText mInputBidong3;
    @BindView(R.id.input_bifen_1)
    EditText mInputBifen1;
    @BindView(R.id.input_bifen_2)
    EditText mInputBifen2;
    @BindView(R.id.input_bifen_3)
    EditText mInputBifen3;
    @BindView(R.id.input_bidian_1)
    EditText mInputBidian1;
    @BindView(R.id.input_bidian_2)
    EditText mInputBidian2;
    @BindView(R.id.input_bidian_3)
    EditText mInputBidian3;
    @BindView(R.id.remark_bidong)
    TextView mRemarkBidong;
    @BindView(R.id.textView2)
    TextView mTextView2;
    @BindView(R.id.remark_bifen)
    TextView mRemarkBifen;
    @BindView(R.id.remark_bidian)
    TextView mRemarkBidian;

    /**
     * Last parsed load response; setData reads every value from it, so it must be non-null before
     * setData runs.
     */
    private AskPrizeInitResponse mAskPrizeInitResponse;
    /**
     * One dialog shared by load and submit: each request shows it before sending and both
     * callbacks dismiss it, so it stays up until the server answers or the request fails.
     */
    private MyProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_friend_jifen_prize);
        // Binding must happen after setContentView and before initView, because initView and
        // setData use the bound view fields.
        ButterKnife.bind(this);

        // Read before requestData runs, since the request sends it.
        mAskId = getIntent().getStringExtra("id");
        mProgress = new MyProgressDialog(this);
        initView();
        requestData();
    }

    private void initView() {
        mNavLayout.setNavTitle("奖励调整");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
            @Override
            public void handleLeftNavBtn() {
                // Back just closes: nothing is sent and no result is set, so unsaved edits are
                // dropped.
                finish();
            }

            @Override
            public void handleNavTitle() {
            }

            @Override
            public void handleRightNavBtn() {
            }
        });
    }

    private void requestData() {
        mProgress.show();
        // Same action string as in submitData; this GET reads the settings and the POST there
        // writes them.
        GolfRequest request = new GolfRequest("m=appointment&a=awards_setting", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("id", mAskId);
        GolfHttpClient.getInstance().sendRequest("http://api.teeapp.example/index.php?", request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String msg, int code) {
                mProgress.dismiss();
                Gson gson = new Gson();
                Type type = new TypeToken<AskPrizeInitResponse>() {
                }.getType();
                // Gson yields null for null or empty data; the form is then left unfilled and the
                // server's msg is shown, so setData only runs on a parsed object.
                mAskPrizeInitResponse = gson.fromJson(data, type);
                if (mAskPrizeInitResponse == null) {
                    showMessage(msg);
                    return;
                }
                setData();
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                mProgress.dismiss();
                // On a network failure the form stays empty and only the error text is shown.
                showMessage(errorMsg);
            }
        });
    }

    /**
     * Copies the xn, ly and dp values of each of the three award groups into inputs 1, 2 and 3 of
     * that group's row, the same mapping submitData uses for its bracketed keys, so submitting an
     * unchanged form sends the loaded values back under the keys they came from.
     */
    private void setData() {
        mInputBidong1.setText(mAskPrizeInitResponse.awards_bdong.xn);
        mInputBidong2.setText(mAskPrizeInitResponse.awards_bdong.ly);
        mInputBidong3.setText(mAskPrizeInitResponse.awards_bdong.dp);
        mInputBifen1.setText(mAskPrizeInitResponse.awards_bfen.xn);
        mInputBifen2.setText(mAskPrizeInitResponse.awards_bfen.ly);
        mInputBifen3.setText(mAskPrizeInitResponse.awards_bfen.dp);
        mInputBidian1.setText(mAskPrizeInitResponse.awards_bdian.xn);
        mInputBidian2.setText(mAskPrizeInitResponse.awards_bdian.ly);
        mInputBidian3.setText(mAskPrizeInitResponse.awards_bdian.dp);

        // Each remark gets a fixed prefix followed by the server's text.
        mRemarkBidong.setText("备注：" + mAskPrizeInitResponse.remark.bdong);
        mRemarkBifen.setText("备注：" + mAskPrizeInitResponse.remark.bfen);
        mRemarkBidian.setText("备注：" + mAskPrizeInitResponse.remark.bdian);
    }

    @OnClick(R.id.button_submit)
    public void submitData() {

        // Checks run in field order and stop at the first empty field, so if fields 2 and 5 are
        // both empty only field 2's prompt appears. Only length 0 is rejected; a field holding
        // just a space passes. No request is sent while any field is empty.
        if (mInputBidong1.length() == 0) {
            showMessage("请输入比洞小鸟奖励");
            return;
        }
        if (mInputBidong2.length() == 0) {
            showMessage("请输入比洞老鹰奖励");
            return;
        }
        if (mInputBidong3.length() == 0) {
            showMessage("请输入比洞顶平翻倍");
            return;
        }
        if (mInputBifen1.length() == 0) {
            showMessage("请输入比分小鸟奖励");
            return;
        }
        if (mInputBifen2.length() == 0) {
            showMessage("请输入比分老鹰奖励");
            return;
        }
        if (mInputBifen3.length() == 0) {
            showMessage("请输入比分顶平翻倍");
            return;
        }
        if (mInputBidian1.length() == 0) {
            showMessage("请输入比点小鸟奖励");
            return;
        }
        if (mInputBidian2.length() == 0) {
            showMessage("请输入比点老鹰奖励");
            return;
        }
        if (mInputBidian3.length() == 0) {
            showMessage("请输入比点顶平翻倍");
            return;
        }

        // Reached only when all nine fields contain text.
        mProgress.show();
        GolfRequest request = new GolfRequest("m=appointment&a=awards_setting", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("id", mAskId);
        // Bracketed keys such as awards_bdong[xn] mirror the nested xn, ly and dp fields that
        // setData reads from the load response.
        request.setParam("awards_bdong[xn]", mInputBidong1.getText().toString());
        request.setParam("awards_bdong[ly]", mInputBidong2.getText().toString());
        request.setParam("awards_bdong[dp]", mInputBidong3.getText().toString());
        request.setParam("awards_bfen[xn]", mInputBifen1.getText().toString());
        request.setParam("awards_bfen[ly]", mInputBifen2.getText().toString());
        request.setParam("awards_bfen[dp]", mInputBifen3.getText().toString());
        request.setParam("awards_bdian[xn]", mInputBidian1.getText().toString());
        request.setParam("awards_bdian[ly]", mInputBidian2.getText().toString());
        request.setParam("awards_bdian[dp]", mInputBidian3.getText().toString());

        GolfHttpClient.getInstance().sendRequest("http://api.teeapp.example/index.php?", request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String msg, int code) {
                mProgress.dismiss();
                // The server's msg is shown for every completed response, whether it succeeded or
                // not.
                showMessage(msg);
                // Only code 1 counts as success: RESULT_OK goes back to the launching activity and
                // this one closes. Any other code leaves the form open so the user can try again.
                if (code == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                mProgress.dismiss();
                showMessage(errorMsg);
            }
        });

    }
}
