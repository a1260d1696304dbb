/*
 * Stand-in for the push SDK's client (com.xiaomi.mipush.sdk.MiPushClient), as HunterApplication
 * calls it. registerPush does what the device's push service does on a successful registration:
 * it hands the app a registration id (generated here, one per process) as the result of the
 * "register" command, by a broadcast to this app's package with the action RECEIVE_ACTION. The
 * app's PushMessageReceiver (receiver.XiaomiPushReceiver), registered in the manifest for that
 * action, gets it in onCommandResult. No push message ever arrives: there is no push service.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    /** The action the push result is broadcast with (the receiver's intent filter). */
    public static final String RECEIVE_ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static final String COMMAND_REGISTER = "register";

    private static String regId;

    /**
     * The app id and key are ignored here, so any values get a successful registration, while the
     * push service checks them.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(registrationId()), ErrorCode.SUCCESS);
        Intent intent = new Intent(RECEIVE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, result);
        context.sendBroadcast(intent);
    }

    private static synchronized String registrationId() {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        return regId;
    }
}
