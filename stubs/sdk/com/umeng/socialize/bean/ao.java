/*
 * Stand-in for the share SDK's share entity (com.umeng.socialize.bean.ao), handed to the post
 * listeners; entityId is what the share report reads.
 */
package com.umeng.socialize.bean;

public class ao {

    public String entityId;

    public ao(String entityId) {
        this.entityId = entityId;
    }
}
