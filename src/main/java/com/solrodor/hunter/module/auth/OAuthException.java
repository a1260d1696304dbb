package com.solrodor.hunter.module.auth;

/**
 * Auth failure that can carry an HTTP-style status code as well as a message and cause.
 */
public class OAuthException extends Exception {

    private static final long serialVersionUID = 475022994858770424L;
    /**
     * -1 means no status was given; only the int-taking constructors and setStatusCode change it.
     */
    private int statusCode = -1;

    public OAuthException() {
        super();
    }

    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     *
     * @param statusCode the status code.
     */
    public OAuthException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     *
     * @param exception the cause of this exception.
     */
    public OAuthException(Exception exception) {
        super(exception);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public OAuthException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace, the
     * specified detail message and the specified status code.
     *
     * @param detailMessage the detail message for this exception.
     * @param statusCode    the status code.
     */
    public OAuthException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param exception     the exception cause for this exception.
     */
    public OAuthException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }


    /**
     * Constructs a new {@code Exception} with the current stack trace, the
     * specified detail message, the specified cause, and the specified
     * status code.
     *
     * @param detailMessage the detail message for this exception.
     * @param exception     the exception cause for this exception.
     * @param statusCode    the status code.
     */
    public OAuthException(String detailMessage, Exception exception, int statusCode) {
        super(detailMessage, exception);
        this.statusCode = statusCode;
    }


    /**
     * Constructs a new {@code Exception} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the exception cause for this exception.
     */
    public OAuthException(String detailMessage, Throwable throwable) {
        // Exception arguments resolve to the Exception overloads; this one and the
        // single-Throwable form take other Throwables such as Errors.
        super(detailMessage, throwable);
    }


    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     *
     * @param throwable the cause of this exception.
     */
    public OAuthException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Returns -1 when the exception was built without a status code and none was set later.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Mutable, so code that catches this can attach a status before rethrowing.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
