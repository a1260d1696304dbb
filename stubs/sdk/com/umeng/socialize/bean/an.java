/*
 * Stand-in for the share SDK's configuration under its obfuscated name
 * (com.umeng.socialize.bean.an): the same configuration as SocializeConfig; b() gives the one
 * the whole app shares.
 */
package com.umeng.socialize.bean;

public class an extends SocializeConfig {

    private static final an CONFIG = new an();

    public static an b() {
        return CONFIG;
    }
}
