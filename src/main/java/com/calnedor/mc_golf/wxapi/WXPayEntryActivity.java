package com.calnedor.mc_golf.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.events.EventWeixinPayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat returns the answer to a pay request (CourseBookedInfoActivity.wechatPay) here; its error
 * code goes to the booking screen as EventWeixinPayResult.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constans.WECHAT_APPID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new EventWeixinPayResult(resp.errCode));
    }
}
