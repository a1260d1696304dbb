/*
 * Stand-in for the Yixin SDK's response base (im.yixin.sdk.api.b): a() is the response type
 * (1: result of a message sent to Yixin, see e.b).
 */
package im.yixin.sdk.api;

public abstract class b {

    public abstract int a();
}
