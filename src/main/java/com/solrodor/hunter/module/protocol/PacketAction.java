/*
 * Integer action codes for packets; the groups overlap, so CREATE_MESSAGE and MESSAGE_NOTIFY are
 * both 1.
 */
package com.solrodor.hunter.module.protocol;

public class PacketAction {
    public static final int MESSAGE_NOTIFY = 1;
    public static final int SYSTEM_NOTIFY = 2;
    public static final int KICK_OFF = 3;
    public static final int BUSINESS_SYSTEM_NOTIFY = 4;
    public static final int COMMENT_NOTIFY = 5;

    public static final int CREATE_MESSAGE_ACK = -1;

    public static final int AUTH_LOGIN = 0;
    public static final int CREATE_MESSAGE = 1;

}
