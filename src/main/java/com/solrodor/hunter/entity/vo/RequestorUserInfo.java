/*
 * Adds an isAccepter int to the UserInfo of this package.
 */
package com.solrodor.hunter.entity.vo;

public class RequestorUserInfo extends UserInfo {
    public int isAccepter;

}
