/*
 * The chat relay of the stub server, for the app's socket client (module/MainController through
 * the io.socket stand-in in stubs/sdk).
 *
 * Wire protocol: plain TCP on 127.0.0.1; each frame is one line, a JSON object
 * {"event":name,"args":[...]}, both ways.
 * - "login" {uId, tId, fId:0}: signs the connection in as uId when tId is the token uId is signed
 *   in with on the HTTP API; else answers a "message" {fId:0, code:91001}. Messages kept for uId
 *   while it was away are delivered then. A connection signed in earlier as the same uId is
 *   kicked off: it gets a "message" {fId:0, code:91007}.
 * - "sendMsg" {tId, fId:1, pId, data:{fromUser, toUser, msg, msgType, ...}}: answers the sender
 *   with a "message" {fId:-1, pId, code:0, msgNo, receiveTime} and relays to toUser a "message" {fId:1, data} (data
 *   with receiveTime added); an unknown tId answers {fId:-1, pId, code:91001}.
 */
package com.solrodor.hunter.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatRelay {

    private final StubServer server;
    private final ServerSocket listener;
    /** Signed-in connections by user id. */
    private final Map<String, Socket> online = new HashMap<String, Socket>();
    /** Messages for users not connected, delivered at their login. */
    private final Map<String, List<JsonObject>> waiting = new HashMap<String, List<JsonObject>>();
    /** Number of the last relayed message, answered to its sender as msgNo. */
    private long msgNo;

    ChatRelay(StubServer server, int port) throws IOException {
        this.server = server;
        this.listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    ChatRelay start() {
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    send(s, "connect", new JsonArray());
                    Thread reader = new Thread(() -> read(s), "stub-chat-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-chat");
        t.setDaemon(true);
        t.start();
        return this;
    }

    int getPort() {
        return listener.getLocalPort();
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Socket s : online.values()) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            online.clear();
        }
    }

    private void read(Socket s) {
        String uid = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                JsonObject frame = JsonParser.parseString(line).getAsJsonObject();
                JsonArray args = frame.getAsJsonArray("args");
                JsonObject arg = args == null || args.size() == 0 ? new JsonObject() : args.get(0).getAsJsonObject();
                String event = frame.get("event").getAsString();
                if ("login".equals(event)) {
                    uid = login(s, arg);
                } else if ("sendMsg".equals(event)) {
                    sendMsg(s, arg);
                }
            }
        } catch (Exception e) {
            // a broken or closed connection ends this reader
        } finally {
            synchronized (this) {
                if (uid != null && online.get(uid) == s) {
                    online.remove(uid);
                }
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String signedIn(JsonObject arg) {
        String token = arg.has("tId") && !arg.get("tId").isJsonNull() ? arg.get("tId").getAsString() : null;
        synchronized (server) {
            return token == null ? null : server.tokens.get(token);
        }
    }

    private String login(Socket s, JsonObject arg) {
        String uid = signedIn(arg);
        if (uid == null || !arg.has("uId") || !uid.equals(arg.get("uId").getAsString())) {
            JsonObject reply = new JsonObject();
            reply.addProperty("fId", 0);
            reply.addProperty("code", 91001);
            emit(s, reply);
            return null;
        }
        List<JsonObject> kept;
        Socket earlier;
        synchronized (this) {
            earlier = online.put(uid, s);
            kept = waiting.remove(uid);
        }
        if (earlier != null && earlier != s) {
            JsonObject kick = new JsonObject();
            kick.addProperty("fId", 0);
            kick.addProperty("code", 91007);
            emit(earlier, kick);
        }
        if (kept != null) {
            for (JsonObject m : kept) {
                emit(s, m);
            }
        }
        return uid;
    }

    private void sendMsg(Socket s, JsonObject arg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("fId", -1);
        reply.add("pId", arg.get("pId"));
        String uid = signedIn(arg);
        JsonObject data = arg.has("data") && arg.get("data").isJsonObject() ? arg.getAsJsonObject("data") : null;
        if (uid == null) {
            reply.addProperty("code", 91001);
        } else if (data == null || !data.has("toUser")) {
            reply.addProperty("code", 1);
        } else {
            data.addProperty("fromUser", uid);
            long receiveTime = System.currentTimeMillis();
            data.addProperty("receiveTime", receiveTime);
            JsonObject message = new JsonObject();
            message.addProperty("fId", 1);
            message.add("data", data);
            String to = data.get("toUser").getAsString();
            Socket target;
            synchronized (this) {
                target = online.get(to);
                if (target == null) {
                    List<JsonObject> l = waiting.get(to);
                    if (l == null) {
                        l = new ArrayList<JsonObject>();
                        waiting.put(to, l);
                    }
                    l.add(message);
                }
            }
            if (target != null) {
                emit(target, message);
            }
            reply.addProperty("code", 0);
            reply.addProperty("msgNo", nextMsgNo());
            reply.addProperty("receiveTime", receiveTime);
        }
        emit(s, reply);
    }

    private synchronized long nextMsgNo() {
        return ++msgNo;
    }

    private void emit(Socket s, JsonObject message) {
        JsonArray args = new JsonArray();
        args.add(message);
        send(s, "message", args);
    }

    /** One frame a line: {"event":event,"args":args}. */
    private void send(Socket s, String event, JsonArray args) {
        JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        frame.add("args", args);
        byte[] line = (frame.toString() + "\n").getBytes(StandardCharsets.UTF_8);
        synchronized (s) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(line);
                out.flush();
            } catch (IOException ignored) {
                // the reader of that connection sees it closed and signs it out
            }
        }
    }
}
