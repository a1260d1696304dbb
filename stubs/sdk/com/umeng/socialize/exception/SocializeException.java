/*
 * Stand-in for the share SDK's error (com.umeng.socialize.exception.SocializeException).
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    /**
     * The error code is dropped in this stub, while the SDK's exception keeps it for getErrorCode.
     */
    public SocializeException(int errorCode, String message) {
        super(message);
    }
}
