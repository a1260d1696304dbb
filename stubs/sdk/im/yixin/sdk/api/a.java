/*
 * Stand-in for the Yixin SDK's request base (im.yixin.sdk.api.a), received by the project's
 * YixinResponseHandler.
 */
package im.yixin.sdk.api;

public abstract class a {
}
