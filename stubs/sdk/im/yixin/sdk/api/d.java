/*
 * Stand-in for the Yixin SDK's event handler (im.yixin.sdk.api.d) that the project's
 * YixinResponseHandler implements.
 */
package im.yixin.sdk.api;

public interface d {

    void a(a req);

    void a(b resp);
}
