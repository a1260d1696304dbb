/*
 * Stand-in for the socket.io client's error type, handed to the callback's onError
 * (module/SocketEventListener). Own code, written from that caller.
 */
package io.socket;

public class SocketIOException extends Exception {

    public SocketIOException(String message) {
        super(message);
    }

    public SocketIOException(String message, Exception cause) {
        super(message, cause);
    }
}
