/*
 * Stand-in for the socket.io client's callback interface (obfuscated name io.socket.b), with
 * the methods module/SocketEventListener implements. Own code, written from that caller; see
 * io.socket.g for when each one runs.
 */
package io.socket;

import org.json.JSONObject;

public interface b {

    /** onMessage with a JSON object */
    void a(JSONObject json, a ack);

    /** onMessage with text */
    void a(String content, a ack);

    /** onError */
    void a(SocketIOException socketIOException);

    /** onDisconnect */
    void a();

    /** onConnect */
    void b();

    /** on(event, args): args is the event's first argument as text */
    void a(String event, String args);
}
