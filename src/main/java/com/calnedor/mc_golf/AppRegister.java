/*
 * Registers the app with the WeChat client whenever this receiver gets a broadcast, creating a
 * fresh API handle from the receiving context each time.
 */
package com.calnedor.mc_golf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        //向微信终端注册App
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
