/*
 * Stand-in for the socket.io client's acknowledge type (obfuscated name io.socket.a), which
 * module/SocketEventListener receives and never calls; the stand-in client passes null.
 */
package io.socket;

public interface a {
}
