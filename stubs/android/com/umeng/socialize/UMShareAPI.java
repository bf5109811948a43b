// Stand-in for Umeng social sign-in, a sign-in service that is not rebuilt: getPlatformInfo asks the
// served WeChat SDK whether WeChat is installed and, as no sign-in service stands behind it, answers
// the listener's onError with the reason.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        boolean installed = WXAPIFactory.createWXAPI(context, PlatformConfig.weixinAppId).isWXAppInstalled();
        listener.onError(platform, 2, new IllegalStateException(installed
                ? "no sign-in service stands behind this stand-in" : "WeChat is not installed"));
    }
}
