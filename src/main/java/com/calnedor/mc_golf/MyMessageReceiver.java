/*
 * Receives push messages and command results from the MiPush SDK and records the latest values in
 * instance fields. These are the message content, topic or alias, registration id and accept-time
 * window. Neither callback forwards anything, so the values stay in this receiver object.
 */
package com.calnedor.mc_golf;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyMessageReceiver extends PushMessageReceiver {

    // 消息内容
    private String mMessage;
    // 消息的主题
    private String mTopic;
    // 消息的别名
    private String mAlias;
    // 注册Id
    private String mRegId;
    // accept 起始时间
    private String mStartTime;
    // accpet 结束时间
    private String mEndTime;

    private String mReason;

    private String mCommand;

    private long mResultCode = -1;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Logger.d(mMessage);
        // A topic takes precedence: the alias is recorded only when the message has no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        if(!mMessage.equals("")){
        	try {
    			// The parsed object is not kept, and a malformed payload is only reported through
    			// printStackTrace.
    			new JSONObject(new JSONTokener(mMessage));
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
        	
        }
    }
	
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first and second command arguments, or null when the list is null or too short; only
        // accept-time uses the second.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 marks success; any other code leaves the recorded fields
            // untouched, for this and every branch below.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            } 
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            } 
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            } 
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries two arguments, the start and end of the window, in that
                // order.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            } 
        }
    }
}
