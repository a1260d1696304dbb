/*
 * Stand-in for the push SDK's result codes (com.xiaomi.mipush.sdk.ErrorCode).
 */
package com.xiaomi.mipush.sdk;

public class ErrorCode {

    /**
     * Only the success code is defined in this stub, while the SDK also has failure codes.
     */
    public static final int SUCCESS = 0;
}
