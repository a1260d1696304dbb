/*
 * Error reported by the login dialog that carries an error code and the URL that failed along with
 * its message; the getters are package-private, so only code in this package reads them.
 */
package com.solrodor.hunter.module.auth;

/**
 * <p/>
 * Description：登录对话框错误信息
 * <p/>
 */
public class DialogError extends Throwable {

    private static final long serialVersionUID = -5827825306535423105L;

    private int mErrorCode;

    private String mFailedUrl;

    public DialogError(String message, int errorCode, String failedUrl) {
        super(message);
        this.mErrorCode = errorCode;
        this.mFailedUrl = failedUrl;
    }

    int getErrorCode() {
        return mErrorCode;
    }

    String getFailingUrl() {
        return mFailedUrl;
    }
}
