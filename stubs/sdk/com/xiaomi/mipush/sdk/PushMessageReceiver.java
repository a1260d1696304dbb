/*
 * Stand-in for the push SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver): takes
 * the push broadcast (see MiPushClient) and hands its command result to onCommandResult. Pushed
 * messages would go to onReceiveMessage; there is no push service here to send one.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (command instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) command);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
