/*
 * Stand-in for the push SDK's pushed message (com.xiaomi.mipush.sdk.MiPushMessage); the app's
 * receiver ignores its content, and none arrives here.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;
}
