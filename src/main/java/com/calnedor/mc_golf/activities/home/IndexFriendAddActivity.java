/*
 * Screen for adding golf friends. On creation it binds its views, sets up the navigation bar, and
 * then requests the current member's account info so it can show that member's QR code image. Two
 * tappable rows lead elsewhere: one opens the phone-contacts add screen and the other opens the QR
 * scanner. Network results come back through a listener that touches the QR view only when the
 * request succeeded.
 */
package com.calnedor.mc_golf.activities.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendAddPhoneActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.result.AccountInfoResult;

/**
 * 功能描述：添加好友界面
 *
 */
public class IndexFriendAddActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener {

    /**
     * Filled in by ButterKnife.bind in onCreate, so all four bound fields are null before that
     * call.
     */
    @BindView(R.id.layout_nav)
    NavigationLayout mLayoutNav;

    @BindView(R.id.layout_to_contacts)
    RelativeLayout mLayoutToContacts;

    @BindView(R.id.layout_to_qrcode)
    RelativeLayout mLayoutToQrcode;

    @BindView(R.id.iv_qrcode)
    SimpleDraweeView mIvQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_friend_add);
        // Binding has to come before initViews, because initViews reads mLayoutNav and would fail
        // on null.
        ButterKnife.bind(this);
        initViews();
        getUserInfo();
    }

    private void initViews() {
        // mNavLayout is not declared here, so it is inherited. Assigning it hands the bound bar to
        // the parent class.
        mNavLayout = mLayoutNav;
        mNavLayout.setNavTitle("添加球友");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
    }

    private void getUserInfo() {
        // GET request for account info about the member whose id Constans.getUId returns.
        GolfRequest golfRequest = new GolfRequest("m=account&a=info", GolfRequest.Method.GET);
        golfRequest.setParam("mid", Constans.getUId(this));
        GolfHttpClient.getInstance().sendRequestNew(golfRequest, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String reason, int errorcode) {
                // Only error code 1 counts as success. Any other code leaves the QR view as it was
                // and shows no message.
                if (errorcode == 1) {
                    AccountInfoResult accountInfoResult = new Gson().fromJson(response, AccountInfoResult.class);
                    if (accountInfoResult != null) {
                        if (accountInfoResult.getInfo() != null) {
                            // The nested checks skip a missing result, a missing info block, or a
                            // null or empty QR string, so only a non-empty value is parsed as a
                            // Uri and loaded.
                            if (accountInfoResult.getInfo().getQrcode() != null && !accountInfoResult.getInfo().getQrcode().equalsIgnoreCase("")) {
                                mIvQrcode.setImageURI(Uri.parse(accountInfoResult.getInfo().getQrcode()));
                            }
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(String reason) {
                // A failed request shows the reason and leaves the QR view unchanged.
                showMessage(reason);
            }
        });
    }

    @OnClick(R.id.layout_to_contacts)
    public void toContacts() {
        // Opens the screen for adding friends from phone contacts.
        Intent intent=new Intent();
        intent.setClass(this, FriendAddPhoneActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_to_qrcode)
    public void toQRCode() {
        // Opens the camera scanner, where another member's code can be read.
        Intent intent = new Intent(this, QRCodeActivity.class);
        startActivity(intent);
    }

    /**
     * The left bar button acts as back and closes this screen.
     */
    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    /**
     * Taps on the title and on the right button do nothing here.
     */
    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleRightNavBtn() {

    }
}
