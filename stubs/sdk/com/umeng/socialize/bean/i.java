/*
 * Stand-in for the share SDK's per-platform data (com.umeng.socialize.bean.i) that an SSO
 * handler builds (sso.x); nothing reads its members.
 */
package com.umeng.socialize.bean;

public class i {
}
