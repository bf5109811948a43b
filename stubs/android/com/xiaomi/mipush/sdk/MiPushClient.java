// Stand-in for Xiaomi push: there is no push server here, so setting an alias succeeds locally and
// its result (command "set-alias", code 0) is broadcast within the app as
// com.xiaomi.mipush.RECEIVE_MESSAGE, the action that the manifest registers its PushMessageReceiver for.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, "set-alias");
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, new ArrayList<String>(Arrays.asList(alias)));
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        context.sendBroadcast(intent);
    }
}
