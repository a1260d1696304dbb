/*
 * Stand-in for the share SDK's core state (com.umeng.socialize.bean.SocializeCore): the platform
 * of the share under way and the post listeners, as YixinResponseHandler reads them.
 */
package com.umeng.socialize.bean;

public class SocializeCore {

    private static final ListenerManager LISTENERS = new ListenerManager();

    /** No share is ever under way here. */
    public static SHARE_MEDIA getCurrentPlatform() {
        return null;
    }

    public static ListenerManager getListenerManager() {
        return LISTENERS;
    }

    public static class ListenerManager {

        /**
         * Tells the listeners registered for the given kind how a post ended; the app registers
         * none, so there is no one to tell.
         */
        public void notifyListeners(Class<?> kind, SHARE_MEDIA platform, int status, ao entity) {
        }
    }
}
