/*
 * Camera scanner that reads only QR codes and checks each one against the app's server. A decoded
 * string must start with one of the two server roots in Constans; it is then posted to with the
 * current member id appended. An "account" response opens that member's info screen. On every
 * other result, or on failure, a message is shown and scanning resumes. The camera runs between
 * onResume and onPause.
 */
package com.calnedor.mc_golf.activities.home;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.common.MemberInfoActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.result.QRCodeVerifyResult;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * 功能描述：二维码界面
 *
 */
public class QRCodeActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, ZBarScannerView.ResultHandler {

    @BindView(R.id.layout_nav)
    NavigationLayout mLayoutNav;

    @BindView(R.id.view_qrcode)
    ZBarScannerView mViewQrcode;

    /**
     * Shown while a scan is being checked with the server, and dismissed in both network
     * callbacks.
     */
    private MyProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded frame has a receiver.
        mViewQrcode.setResultHandler(this);
        mViewQrcode.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here releases the camera whenever the screen is not in front.
        mViewQrcode.stopCamera();
    }

    private void initViews() {
        mNavLayout = mLayoutNav;
        mNavLayout.setNavTitle("扫描二维码");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        mProgressDialog = new MyProgressDialog(this);
        // Limiting the formats to QR means other barcode types are never decoded or passed on.
        List<BarcodeFormat> formats = new ArrayList<>(1);
        formats.add(BarcodeFormat.QRCODE);
        mViewQrcode.setFormats(formats);
    }

    private void qrCodeVerify(String url_str) {
        // The scanner stops delivering results after a decode. That is why every path that stays
        // on this screen calls resumeCameraPreview, including this rejection of a foreign code.
        if (!url_str.startsWith(Constans.ROOTHOST_NEW) && !url_str.startsWith(Constans.ROOTHOST)) {
            showMessage("二维码无效");
            mViewQrcode.resumeCameraPreview(this);
            return;
        }
        // The member id is joined with '&'. For example, a scanned "…?a=1" becomes "…?a=1&mid=42"
        // when the current id is 42.
        String urlStr = url_str + "&mid=" + Constans.getUId(this);
        // The path is empty because sendRequestByWholeUrl receives the complete URL as its own
        // argument.
        GolfRequest golfRequest = new GolfRequest("", GolfRequest.Method.POST);
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequestByWholeUrl(urlStr, golfRequest, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String reason, int errorcode) {
                mProgressDialog.dismiss();
                if (errorcode == 1) {
                    QRCodeVerifyResult qrCodeVerifyResult = new Gson().fromJson(response, QRCodeVerifyResult.class);
                    // The module name is compared ignoring case. Only "account" leads to the
                    // member screen, using the mid returned by the server.
                    if (qrCodeVerifyResult.getModule().equalsIgnoreCase("account")) {
                        toMemberInfo(qrCodeVerifyResult.getMid());
                    } else {
                        // Other modules show the server's reason and resume scanning.
                        showMessage(reason);
                        mViewQrcode.resumeCameraPreview(QRCodeActivity.this);
                    }
                } else {
                    showMessage(reason);
                    mViewQrcode.resumeCameraPreview(QRCodeActivity.this);
                }
            }

            @Override
            public void onRequestFailed(String reason) {
                mProgressDialog.dismiss();
                showMessage(reason);
                mViewQrcode.resumeCameraPreview(QRCodeActivity.this);
            }
        });
    }

    @Override
    public void handleResult(Result result) {
        // Called by the scanner view with the decoded text of one QR code.
        qrCodeVerify(result.getContents());
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    /**
     * The target screen reads the id from the "member_id" extra.
     */
    private void toMemberInfo(String memberId) {
        Intent intent = new Intent();
        intent.setClass(this, MemberInfoActivity.class);
        intent.putExtra("member_id", memberId);
        this.startActivity(intent);
    }

    /**
     * The title and right button have no action on this screen.
     */
    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleRightNavBtn() {

    }
}
