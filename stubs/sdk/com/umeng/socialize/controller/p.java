/*
 * Stand-in for the share SDK's service factory under its obfuscated name
 * (com.umeng.socialize.controller.p): the same as UMServiceFactory.
 */
package com.umeng.socialize.controller;

public class p extends UMServiceFactory {

    public static UMSocialService a(String descriptor, RequestType type) {
        return getUMSocialService(descriptor, type);
    }
}
