/*
 * Holds a server host, user id and token id, and prints all three in one bracketed string from
 * toString.
 */
package com.solrodor.hunter.entity.vo;

/**
 * 服务器信息
 * 
 */
public class ServerInfo {
    public String serverHost;

    public String userId;

    public String tokenId;

    @Override
    public String toString() {
        return "ServerConfig [serverHost=" + serverHost + ", userId=" + userId + ", tokenId=" + tokenId + "]";
    }
}
