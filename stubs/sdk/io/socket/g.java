/*
 * Stand-in for the socket.io client's socket class (obfuscated name io.socket.g), as
 * module/MainController calls it: new g(url, callback), a(event, json) to emit, e() for
 * "is connected", c() to disconnect. Own code, written from those callers.
 *
 * Wire protocol (shared with the stub server's chat relay in stubs/server):
 * - The client opens a plain TCP connection to host:port taken from the URL (any scheme: http,
 *   https, ws, wss, tcp; a missing port means 80). The URL's path and query are ignored.
 * - Both directions send frames, one frame a line: a JSON object in UTF-8 ended by '\n', never
 *   holding a raw newline:  {"event":"<name>","args":[<arg>, ...]}
 * - Client to server: emit(event, json) sends {"event":event,"args":[json]}. The app emits
 *   "login" ({"uId":..,"tId":..,"fId":0}) and "sendMsg" (the chat packet).
 * - Server to client: {"event":"message","args":[{...}]} reaches the callback's
 *   a(event, args) with args the first element as text (a JSON object's toString, a string
 *   as it is; "" when args is empty). A frame without "event" but with "data" is a plain
 *   message: a JSON object goes to a(JSONObject, ack), anything else to a(String, ack).
 * - Connect: on a new connection the server first sends {"event":"connect","args":[]}, as a
 *   socket.io server acknowledges its handshake; on that frame the callback's b() (onConnect)
 *   runs, and frames emitted before it are sent right after. A failed connect or a broken read gives
 *   a(SocketIOException); the end of the connection (server closed it or c() was called) gives
 *   a() (onDisconnect), once.
 * - All callbacks run on the client's own reader thread, as the real library's do.
 */
package io.socket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class g {

    private final String host;
    private final int port;
    private final b callback;
    private final Socket socket = new Socket();
    private final List<String> pending = new ArrayList<String>();
    private OutputStream out;
    private volatile boolean connected;
    private volatile boolean closed;
    private boolean disconnectSent;

    public g(String url, b callback) throws java.net.MalformedURLException {
        if (url == null) {
            throw new java.net.MalformedURLException("no url");
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new java.net.MalformedURLException(url);
        }
        if (uri.getHost() == null) {
            throw new java.net.MalformedURLException(url);
        }
        this.host = uri.getHost();
        // A URL without a port always gets 80 in this stub, https and wss included, while a
        // socket.io client uses 443 for those schemes.
        this.port = uri.getPort() > 0 ? uri.getPort() : 80;
        this.callback = callback;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "socket.io-" + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    /** emit: sends one frame {"event":event,"args":[json]}. */
    public void a(String event, JSONObject json) {
        JSONObject frame = new JSONObject();
        try {
            frame.put("event", event);
            JSONArray args = new JSONArray();
            if (json != null) {
                args.put(json);
            }
            frame.put("args", args);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        String line = frame.toString() + "\n";
        synchronized (this) {
            if (closed) {
                return;
            }
            if (!connected) {
                pending.add(line);
                return;
            }
            try {
                out.write(line.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
                callback.a(new SocketIOException("emit failed", e));
            }
        }
    }

    /** isConnected */
    public boolean e() {
        return connected && !closed;
    }

    /** disconnect */
    public void c() {
        close();
        disconnected();
    }

    private void close() {
        synchronized (this) {
            closed = true;
            connected = false;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void disconnected() {
        synchronized (this) {
            if (disconnectSent) {
                return;
            }
            disconnectSent = true;
        }
        callback.a();
    }

    private void readLoop() {
        BufferedReader in;
        try {
            socket.connect(new InetSocketAddress(host, port), 10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.UTF_8));
            synchronized (this) {
                if (closed) {
                    return;
                }
                out = socket.getOutputStream();
            }
        } catch (IOException e) {
            close();
            callback.a(new SocketIOException("connect to " + host + ":" + port + " failed", e));
            return;
        }
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                if (!connected) {
                    connected(line);
                    continue;
                }
                dispatch(line);
            }
        } catch (IOException e) {
            if (!closed) {
                callback.a(new SocketIOException("read failed", e));
            }
        }
        close();
        disconnected();
    }

    /** The server's first frame acknowledges the connection. */
    private void connected(String line) throws IOException {
        synchronized (this) {
            if (closed) {
                return;
            }
            connected = true;
        }
        callback.b();
        synchronized (this) {
            for (String pendingLine : pending) {
                out.write(pendingLine.getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
            pending.clear();
        }
    }

    private void dispatch(String line) {
        JSONObject frame;
        try {
            frame = new JSONObject(line);
        } catch (Exception e) {
            callback.a(line, (a) null);
            return;
        }
        String event = frame.optString("event", null);
        if (event != null) {
            JSONArray args = frame.optJSONArray("args");
            Object first = args == null || args.length() == 0 ? null : args.opt(0);
            callback.a(event, first == null ? "" : first.toString());
        } else {
            Object data = frame.opt("data");
            if (data instanceof JSONObject) {
                callback.a((JSONObject) data, (a) null);
            } else {
                callback.a(String.valueOf(data), (a) null);
            }
        }
    }
}
