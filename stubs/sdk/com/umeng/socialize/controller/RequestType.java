/*
 * Stand-in for the share SDK's service kind (com.umeng.socialize.controller.RequestType).
 */
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
