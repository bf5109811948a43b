// Stand-in for Xiaomi push: the app's receiver of push messages and command results. It is
// registered in the manifest for ACTION (com.xiaomi.mipush.RECEIVE_MESSAGE), the action that this
// stand-in broadcasts; each broadcast carries either a command result
// (EXTRA_COMMAND, EXTRA_ARGUMENTS, EXTRA_RESULT_CODE) or a message (EXTRA_CONTENT, EXTRA_TOPIC, EXTRA_ALIAS).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command", EXTRA_ARGUMENTS = "arguments", EXTRA_RESULT_CODE = "resultCode";
    static final String EXTRA_CONTENT = "content", EXTRA_TOPIC = "topic", EXTRA_ALIAS = "alias";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_COMMAND)) {
            onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getStringArrayListExtra(EXTRA_ARGUMENTS), intent.getLongExtra(EXTRA_RESULT_CODE, -1)));
        } else {
            onReceiveMessage(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT),
                    intent.getStringExtra(EXTRA_TOPIC), intent.getStringExtra(EXTRA_ALIAS)));
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
