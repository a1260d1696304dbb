/*
 * Stand-in for the app's backend (HTTP API, upload/image service, chat relay), for runs and tests
 * on this machine only. In memory, on 127.0.0.1.
 *
 * HTTP API: every call is a POST of a JSON object to baseUrl + path, with the headers tokenId and
 * client_ver. The answer is {"code":0,"msg":payload}; a JSON payload goes in msg as a string
 * holding JSON (the app reads msg with getString and parses that). A token the server doesn't know
 * on a path that needs one answers code 91001; a refused action answers code 1 with a message.
 * Parameter keys are read as the app sends them, the empty key too.
 *
 * Upload: POST uploadUrl, multipart/form-data with the fields token, key and file (or a raw body
 * with ?key=...): stores the bytes under key and answers {"key":..,"hash":..}; a key that holds other
 * bytes answers 614 {"error":"file exists"}. GET imageUrl + key serves the bytes back.
 *
 * Chat: see ChatRelay.
 *
 * Settings (system properties): hunter.stub.port (HTTP, default 0 = a free port) and
 * hunter.stub.chatPort (chat relay, default 0). pointAppAtMe() sets the app's settings
 * hunter.baseUrl, hunter.imageUrl, hunter.uploadUrl and hunter.socketUrl to this server.
 */
package com.solrodor.hunter.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** A refused call: answered with this code and message. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API call: the posted JSON and the caller's user id (null when not signed in). */
    static class Req {
        JsonObject body;
        String uid;
        String token;
    }

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    static final String IMAGE_PATH = "/img/";
    static final String UPLOAD_PATH = "/upload";

    final Gson gson = new Gson();
    final Map<String, Handler> routes = new HashMap<String, Handler>();
    /** Paths answered without a known token. */
    final List<String> open = new ArrayList<String>();
    final AtomicInteger seq = new AtomicInteger(1000);

    final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    final Map<String, String> passwords = new HashMap<String, String>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The release /initSystem offers (publishVersion). */
    private String releaseVersion = "1.0";
    private String releaseMandatory = "0";
    private String releaseNote = "";
    private String releaseUrl = "";

    private HttpServer http;
    private ChatRelay chat;
    private final int wantedPort;
    private final int wantedChatPort;

    public StubServer(int port, int chatPort) {
        this.wantedPort = port;
        this.wantedChatPort = chatPort;
        routes();
    }

    public StubServer() {
        this(Integer.getInteger("hunter.stub.port", 0), Integer.getInteger("hunter.stub.chatPort", 0));
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        chat = new ChatRelay(this, wantedChatPort).start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (chat != null) {
            chat.stop();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getChatPort() {
        return chat.getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public String imageUrl() {
        return baseUrl() + IMAGE_PATH;
    }

    public String uploadUrl() {
        return baseUrl() + UPLOAD_PATH;
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + getChatPort();
    }

    /** Points the app's settings (read by UrlConfig/PathConfig) at this server. */
    public void pointAppAtMe() {
        System.setProperty("hunter.baseUrl", baseUrl());
        System.setProperty("hunter.imageUrl", imageUrl());
        System.setProperty("hunter.uploadUrl", uploadUrl());
        System.setProperty("hunter.socketUrl", socketUrl());
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer().start();
        server.pointAppAtMe();
        System.out.println("stub server: http " + server.baseUrl() + " port " + server.getPort()
                + ", chat port " + server.getChatPort());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith(IMAGE_PATH)) {
                byte[] data;
                synchronized (this) {
                    data = files.get(URLDecoder.decode(path.substring(IMAGE_PATH.length()), "UTF-8"));
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
            } else if (path.startsWith(UPLOAD_PATH)) {
                upload(ex, in);
            } else {
                send(ex, 200, api(path, in, ex.getRequestHeaders().getFirst("tokenId")).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Runs one API call and builds the {code, msg} envelope. */
    String api(String path, byte[] in, String token) {
        JsonObject out = new JsonObject();
        synchronized (this) {
            try {
                Handler h = routes.get(path);
                if (h == null) {
                    throw new Fail(404, "no such path " + path);
                }
                Req r = new Req();
                String text = new String(in, StandardCharsets.UTF_8).trim();
                r.body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                r.token = token;
                r.uid = token == null ? null : tokens.get(token);
                if (r.uid == null && !open.contains(path)) {
                    throw new Fail(91001, "token invalid");
                }
                Object payload = h.handle(r);
                out.addProperty("code", 0);
                out.addProperty("msg", payload == null ? "" : payload instanceof String ? (String) payload : gson.toJson(payload));
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
            }
        }
        return out.toString();
    }

    private void upload(HttpExchange ex, byte[] in) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        byte[] data = in;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            data = null;
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(in, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String body = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = between(head, "name=\"", "\"");
                if (head.contains("filename=")) {
                    data = body.getBytes(StandardCharsets.ISO_8859_1);
                } else if (name != null) {
                    fields.put(name, new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    fields.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JsonObject out = new JsonObject();
        int status = 200;
        synchronized (this) {
            String key = fields.containsKey("key") ? fields.get("key") : UUID.randomUUID().toString();
            if (data == null) {
                status = 400;
                out.addProperty("error", "no file");
            } else if (files.containsKey(key) && !java.util.Arrays.equals(files.get(key), data)) {
                status = 614;
                out.addProperty("error", "file exists");
            } else {
                files.put(key, data);
                out.addProperty("key", key);
                out.addProperty("hash", md5(data));
                out.addProperty("url", imageUrl() + key);
            }
        }
        send(ex, status, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- generic helpers

    /** The first posted value among keys, as text; null when none is posted. */
    static String s(Req r, String... keys) {
        for (String k : keys) {
            JsonElement e = r.body.get(k);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    static String need(Req r, String... keys) throws Fail {
        String v = s(r, keys);
        if (v == null || v.isEmpty()) {
            throw new Fail(1, "missing " + keys[0]);
        }
        return v;
    }

    static int n(Req r, String key, int def) {
        String v = s(r, key);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    /** Stores rec in the table with a new id, owner and time. */
    JsonObject insert(String name, Req r, JsonObject rec) {
        rec.addProperty("id", String.valueOf(seq.incrementAndGet()));
        if (r != null && r.uid != null && !rec.has("uid")) {
            rec.addProperty("uid", r.uid);
        }
        rec.addProperty("time", now());
        table(name).add(rec);
        return rec;
    }

    JsonObject find(String name, String id) throws Fail {
        for (JsonObject o : table(name)) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        throw new Fail(1, name + " " + id + " not found");
    }

    /** The record with the id posted under one of keys, owned by the caller when own is set. */
    JsonObject byId(String name, Req r, boolean own, String... keys) throws Fail {
        JsonObject o = find(name, need(r, keys));
        if (own && !r.uid.equals(str(o, "uid"))) {
            throw new Fail(1, "not yours");
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes v in the array o[k]; answers whether it is in now. */
    static boolean toggle(JsonObject o, String k, String v, boolean in) {
        JsonArray a = arr(o, k);
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(v)) {
                a.remove(i);
            }
        }
        if (in) {
            a.add(v);
        }
        return in;
    }

    /** Copies the posted values of keys into o (absent ones left as they are). */
    static JsonObject copy(Req r, JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = r.body.get(k);
            if (e != null && !e.isJsonNull()) {
                o.add(k, e.isJsonPrimitive() ? e : new com.google.gson.JsonPrimitive(e.toString()));
            }
        }
        return o;
    }

    /** pageNo (from 1) and pageSize (default 20) of the list; the whole list when none is posted. */
    static <T> List<T> page(Req r, List<T> all) {
        int no = Math.max(1, n(r, "pageNo", 1));
        int size = n(r, "pageSize", 20);
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean matches(JsonObject o, String cond, String... keys) {
        if (cond == null || cond.isEmpty()) {
            return true;
        }
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && v.contains(cond)) {
                return true;
            }
        }
        return false;
    }

    static <T> List<T> newestFirst(List<T> l) {
        List<T> c = new ArrayList<T>(l);
        Collections.reverse(c);
        return c;
    }

    // ---------------------------------------------------------------- users

    /** The public view of a user (UserInfo, FindUser, AccountBean fields). */
    JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        JsonObject v = new JsonObject();
        if (u == null) {
            return v;
        }
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        v.remove("blacklist");
        v.remove("deviceToken");
        v.addProperty("userID", uid);
        v.addProperty("spellName", str(u, "nickName") == null ? str(u, "userName") : str(u, "nickName"));
        return v;
    }

    JsonArray users(JsonArray uids) {
        JsonArray a = new JsonArray();
        for (JsonElement e : uids) {
            a.add(user(e.getAsString()));
        }
        return a;
    }

    JsonObject newUser(String userName, String password) {
        String uid = String.valueOf(seq.incrementAndGet());
        JsonObject u = new JsonObject();
        u.addProperty("userId", uid);
        u.addProperty("userName", userName);
        u.addProperty("nickName", "");
        u.addProperty("headUrl", "");
        u.addProperty("location", "");
        u.addProperty("sex", 1);
        u.addProperty("userState", 0);
        u.addProperty("personalDes", "");
        u.addProperty("authState", 0);
        u.addProperty("tags", "");
        u.addProperty("payEnable", 0);
        u.addProperty("type", 0);
        u.addProperty("createTime", now());
        users.put(uid, u);
        passwords.put(uid, password);
        return u;
    }

    String uidByName(String userName) {
        for (JsonObject u : users.values()) {
            if (userName != null && userName.equals(str(u, "userName"))) {
                return str(u, "userId");
            }
        }
        return null;
    }

    /** Signs uid in: a new token, answered as UserLoginInfo. */
    JsonObject signIn(String uid, int loginType) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        JsonObject info = user(uid);
        info.addProperty("tokenId", token);
        info.addProperty("loginType", loginType);
        info.addProperty("isHaveNews", str(info, "nickName").isEmpty() ? 0 : 1);
        return info;
    }

    JsonObject thirdPartySignIn(Req r, String idKey) throws Fail {
        // A platform user has no user name of its own until an account is bound (/bound).
        String openId = need(r, idKey);
        String uid = null;
        for (JsonObject u : users.values()) {
            if (openId.equals(str(u, idKey))) {
                uid = str(u, "userId");
            }
        }
        if (uid == null) {
            JsonObject u = newUser("", null);
            u.addProperty(idKey, openId);
            uid = str(u, "userId");
        }
        return signIn(uid, 1);
    }

    boolean follows(String who, String whom) {
        for (JsonObject f : table("follow")) {
            if (who.equals(str(f, "uid")) && whom.equals(str(f, "userId"))) {
                return true;
            }
        }
        return false;
    }

    List<JsonObject> followUsers(String uid, boolean fans) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject f : table("follow")) {
            if (uid.equals(str(f, fans ? "userId" : "uid"))) {
                l.add(user(str(f, fans ? "uid" : "userId")));
            }
        }
        return l;
    }

    List<JsonObject> usersWhere(java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (String uid : users.keySet()) {
            JsonObject u = user(uid);
            if (p.test(u)) {
                l.add(u);
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- posts (news and tasks)

    /** A news or task record seen as HunterDetail by the caller. */
    JsonObject detail(JsonObject p, String caller, boolean full) {
        JsonObject d = new JsonObject();
        copyFields(p, d, "id", "content", "tags", "time", "picture", "brandId", "status", "source");
        JsonArray hits = arr(p, "hits");
        d.addProperty("hitsNum", hits.size());
        d.addProperty("isHit", caller != null && has(hits, caller) ? 1 : 0);
        d.addProperty("commentNum", arr(p, "comments").size());
        d.add("userInfo", user(str(p, "uid")));
        // List rows show their hitters too, and a hit adds the hitter to that list.
        d.add("hitsUsers", users(hits));
        if (full) {
            d.add("commentList", comments(p));
        }
        return d;
    }

    static void copyFields(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) {
                to.add(k, from.get(k));
            }
        }
    }

    JsonArray comments(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            copyFields(c, v, "id", "time", "content");
            v.add("userInfo", user(str(c, "uid")));
            v.add("parentInfo", str(c, "parentUid") == null ? JsonNull.INSTANCE : user(str(c, "parentUid")));
            out.add(v);
        }
        return out;
    }

    Object comment(Req r, JsonObject p) throws Fail {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(seq.incrementAndGet()));
        c.addProperty("uid", r.uid);
        c.addProperty("time", now());
        c.addProperty("content", need(r, "content"));
        String parent = s(r, "parentId");
        for (JsonElement e : arr(p, "comments")) {
            if (str(e.getAsJsonObject(), "id").equals(parent)) {
                c.addProperty("parentUid", str(e.getAsJsonObject(), "uid"));
            }
        }
        // The detail screens send the id of the user replied to as parentId.
        if (parent != null && !c.has("parentUid")) {
            c.addProperty("parentUid", parent);
        }
        arr(p, "comments").add(c);
        return str(c, "id");
    }

    Object delComment(Req r, String table) throws Fail {
        String id = need(r, "commentId");
        for (JsonObject p : table(table)) {
            JsonArray cs = arr(p, "comments");
            for (int i = 0; i < cs.size(); i++) {
                JsonObject c = cs.get(i).getAsJsonObject();
                if (str(c, "id").equals(id)) {
                    if (!r.uid.equals(str(c, "uid")) && !r.uid.equals(str(p, "uid"))) {
                        throw new Fail(1, "not yours");
                    }
                    cs.remove(i);
                    return "";
                }
            }
        }
        throw new Fail(1, "comment " + id + " not found");
    }

    /** Adds the caller's hit (commend) once; answers the hit count. */
    Object hit(Req r, JsonObject p) {
        toggle(p, "hits", r.uid, true);
        return String.valueOf(arr(p, "hits").size());
    }

    JsonObject addPost(String table, Req r, String content, String picture, String tags) throws Fail {
        JsonObject p = new JsonObject();
        p.addProperty("content", need(r, content, "content"));
        p.addProperty("picture", s(r, picture, "picture"));
        p.addProperty("tags", s(r, tags, "tags"));
        p.addProperty("brandId", s(r, "brand", "brandId"));
        p.addProperty("status", 1);
        p.addProperty("source", 2);
        p.addProperty("taskState", 0);
        return insert(table, r, p);
    }

    List<JsonObject> home(String table, Req r) {
        String cond = s(r, "condition");
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject p : newestFirst(table(table))) {
            if (matches(p, cond, "content", "tags")) {
                // List rows show their hitters too (HunterListAdapter, HunterHitCallback).
                JsonObject d = detail(p, r.uid, false);
                d.add("hitsUsers", users(arr(p, "hits")));
                l.add(d);
            }
        }
        return page(r, l);
    }

    Object deletePost(String table, Req r, String key) throws Fail {
        table(table).remove(byId(table, r, true, key, "id"));
        return "";
    }

    Object complain(Req r, String kind) throws Fail {
        JsonObject c = copy(r, new JsonObject(), "newsId", "taskId", "userId", "complainType", "complainContent");
        c.addProperty("kind", kind);
        insert("complaint", r, c);
        return "";
    }

    /** The task record as TaskMyPublished / TaskMyRequested / TaskFollowList see it. */
    JsonObject task(JsonObject t, String caller) {
        JsonObject v = new JsonObject();
        v.add("taskId", t.get("id"));
        v.add("taskPicture", t.get("picture"));
        v.add("taskContent", t.get("content"));
        v.add("finishTime", t.get("time"));
        v.add("taskState", t.get("taskState"));
        v.addProperty("isPublic", 1);
        v.add("userInfo", user(str(t, "uid")));
        v.addProperty("isAttention", has(arr(t, "attention"), caller) ? 1 : 0);
        v.addProperty("isRequest", has(arr(t, "requesters"), caller) ? 1 : 0);
        v.addProperty("reqState", caller.equals(str(t, "accepter")) ? 1 : 0);
        v.add("evaluateContent", t.get("evaluateContent"));
        v.add("accepter", str(t, "accepter") == null ? JsonNull.INSTANCE : user(str(t, "accepter")));
        JsonArray req = new JsonArray();
        for (JsonElement e : arr(t, "requesters")) {
            JsonObject u = user(e.getAsString());
            u.addProperty("isAccepter", e.getAsString().equals(str(t, "accepter")) ? 1 : 0);
            req.add(u);
        }
        v.add("requesters", req);
        return v;
    }

    List<JsonObject> tasks(Req r, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject t : newestFirst(table("task"))) {
            if (p.test(t)) {
                l.add(task(t, r.uid));
            }
        }
        return page(r, l);
    }

    /** A news record as NewsFollowList / TreasureListInfo see it. */
    JsonObject news(JsonObject p, String caller) {
        JsonObject v = detail(p, caller, false);
        v.add("newsId", p.get("id"));
        v.add("newsContent", p.get("content"));
        v.add("newsPicture", p.get("picture"));
        v.add("newsTime", p.get("time"));
        v.addProperty("isAttention", has(arr(p, "followers"), caller) ? 1 : 0);
        v.add("relevantUserInfos", users(arr(p, "relevant")));
        return v;
    }

    // ---------------------------------------------------------------- cases and orders

    /** A case record as CaseBean sees it. */
    JsonObject caseBean(JsonObject c, String caller, boolean full) {
        JsonObject v = detail(c, caller, full);
        copyFields(c, v, "price", "deposit", "hotTags", "state", "number", "brandId");
        if (!v.has("deposit")) {
            v.addProperty("deposit", "0");
        }
        JsonObject brand = null;
        for (JsonObject b : table("brand")) {
            if (str(b, "id").equals(str(c, "brandId"))) {
                brand = b;
            }
        }
        if (brand != null) {
            v.add("brandName", brand.get("name"));
            for (JsonObject cab : table("cabinet")) {
                if (str(cab, "id").equals(str(brand, "cabinetId"))) {
                    v.add("cabinetName", cab.get("name"));
                }
            }
        }
        return v;
    }

    List<JsonObject> cases(Req r, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : newestFirst(table("case"))) {
            if (p.test(c)) {
                // List rows show their hitters too (CaseListAdapter, CaseHitCallback).
                JsonObject b = caseBean(c, r.uid, false);
                b.add("hitsUsers", users(arr(c, "hits")));
                l.add(b);
            }
        }
        return page(r, l);
    }

    /** The order record as OrderBean sees it. */
    JsonObject order(JsonObject o) throws Fail {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        v.add("transaction_id", o.get("id"));
        v.add("created_time", o.get("time"));
        // A new order's history is an empty list.
        v.add("hists", arr(o, "hists"));
        v.add("buyer", user(str(o, "uid")));
        v.add("hunter", user(str(o, "hunterId")));
        v.add("product", caseBean(find("case", str(o, "product_id")), str(o, "uid"), false));
        String addr = str(o, "delivery_address_id");
        v.add("delivery_address", addr == null ? JsonNull.INSTANCE : find("address", addr));
        return v;
    }

    /** Moves the posted order (transactionID) from one of the statuses in from to status to. */
    Object step(Req r, String to, String... from) throws Fail {
        JsonObject o = find("order", need(r, "transactionID"));
        boolean buyer = r.uid.equals(str(o, "uid"));
        if (!buyer && !r.uid.equals(str(o, "hunterId"))) {
            throw new Fail(1, "not your order");
        }
        String status = str(o, "status");
        boolean allowed = from.length == 0;
        for (String f : from) {
            allowed |= f.equals(status);
        }
        if (!allowed) {
            throw new Fail(1, "order is " + status);
        }
        JsonObject h = new JsonObject();
        h.addProperty("occured_time", now());
        h.addProperty("status_from", status);
        h.addProperty("status_to", to);
        h.addProperty("applicantRole", s(r, "applicantRole") != null ? s(r, "applicantRole") : buyer ? "BUYER" : "HUNTER");
        h.addProperty("applicantUserID", r.uid);
        h.addProperty("remarks", s(r, "cancelReason", "returnReason", "comment", "remarks"));
        arr(o, "hists").add(h);
        o.addProperty("status", to);
        return "";
    }

    // ---------------------------------------------------------------- the routing table

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    void openOn(String path, Handler h) {
        on(path, h);
        open.add(path);
    }

    private void routes() {
        // Settings the app reads at its start.
        openOn("/getDiffTime", r -> String.valueOf(System.currentTimeMillis() - Long.parseLong(need(r, "time"))));
        openOn("/initSystem", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("ismandatory", releaseMandatory);
            v.addProperty("appVersion", releaseVersion);
            v.addProperty("downloadUrl", releaseUrl);
            v.addProperty("updateContent", releaseNote);
            v.addProperty("areaVersion", "1");
            v.addProperty("pictureUrl", imageUrl());
            v.addProperty("releaseTime", now());
            v.addProperty("tags", "");
            v.addProperty("userTags", gson.toJson(table("userTag")));
            v.addProperty("complainList", gson.toJson(pairs(table("complainType"))));
            v.addProperty("categoryList", gson.toJson(pairs(table("category"))));
            return v;
        });
        openOn("/initAreaCode", r -> table("continent"));
        openOn("/initReceiptProvince", r -> pairs(table("province")));
        openOn("/initReceiptCity", r -> {
            String province = s(r, "provinceCode", "province", "");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : table("city")) {
                if (province == null || province.equals(str(c, "province"))) {
                    l.add(c);
                }
            }
            return pairs(l);
        });
        openOn("/tags", r -> pairs(table("tag")));
        // The picker reads brands as {"brandList": [pairs]}.
        openOn("/brands", r -> brandList(table("brand")));

        // Accounts and sign-in.
        openOn("/register", r -> {
            String name = need(r, "userName");
            if (uidByName(name) != null) {
                throw new Fail(1, "user exists");
            }
            return str(newUser(name, need(r, "passWord")), "userId");
        });
        openOn("/login", r -> {
            String uid = uidByName(s(r, "userName"));
            if (uid == null || passwords.get(uid) == null || !passwords.get(uid).equals(s(r, "passWord"))) {
                throw new Fail(1, "wrong user name or password");
            }
            return signIn(uid, 0);
        });
        openOn("/qqLogin", r -> thirdPartySignIn(r, "openId"));
        openOn("/weiboLogin", r -> thirdPartySignIn(r, "weiboId"));
        openOn("/getVerifyCode", r -> {
            String code = String.format("%06d", seq.incrementAndGet() % 1000000);
            JsonObject c = copy(r, new JsonObject(), "userName", "phone", "type");
            c.addProperty("code", code);
            insert("verifyCode", r, c);
            return code;
        });
        openOn("/user/resetPwd", r -> {
            String uid = uidByName(need(r, "userName"));
            if (uid == null) {
                throw new Fail(1, "no such user");
            }
            passwords.put(uid, need(r, "passWord"));
            return "";
        });
        on("/bound", r -> {
            String name = need(r, "userName");
            if (uidByName(name) != null) {
                throw new Fail(1, "user exists");
            }
            users.get(r.uid).addProperty("userName", name);
            passwords.put(r.uid, need(r, "passWord"));
            return "";
        });
        on("/logout", r -> {
            tokens.remove(r.token);
            return "";
        });
        // The app posts the new password under its own (blank) key; that value is stored.
        on("/user/changePwd", r -> {
            passwords.put(r.uid, need(r, ""));
            return "";
        });
        on("/updatePushID", r -> {
            copy(r, users.get(r.uid), "deviceType", "deviceToken");
            return "";
        });
        on("/user/location", r -> {
            copy(r, users.get(r.uid), "location");
            return "";
        });
        on("/user/update", r -> {
            JsonObject u = copy(r, users.get(r.uid), "nickName", "sex", "personalDes", "tags", "location");
            if (!"".equals(s(r, "headUrl"))) {
                copy(r, u, "headUrl");
            }
            if (r.body.has("type")) {
                u.add("type", r.body.get("type"));
            }
            return "";
        });

        // Users: profiles, follow, fans, search, recommendations, blacklist.
        on("/user/info", r -> user(s(r, "userId") == null ? r.uid : s(r, "userId")));
        on("/user/home", r -> {
            String uid = s(r, "userId") == null ? r.uid : s(r, "userId");
            if (!users.containsKey(uid)) {
                throw new Fail(1, "no such user");
            }
            JsonObject v = user(uid);
            v.addProperty("followNum", followUsers(uid, false).size());
            v.addProperty("fansNum", followUsers(uid, true).size());
            v.addProperty("isFollow", follows(r.uid, uid) ? 1 : 0);
            // A seeker (type 2) publishes tasks, others news: the list holds what the user publishes.
            JsonArray newsList = new JsonArray();
            for (JsonObject p : newestFirst(table(v.get("type").getAsInt() == 2 ? "task" : "news"))) {
                if (uid.equals(str(p, "uid"))) {
                    newsList.add(detail(p, r.uid, false));
                }
            }
            v.add("newsList", newsList);
            for (JsonObject c : table("cabinet")) {
                if (uid.equals(str(c, "uid"))) {
                    v.add("cabinet", c);
                }
            }
            return v;
        });
        on("/follow/add", r -> {
            String whom = need(r, "userId");
            if (!users.containsKey(whom) || whom.equals(r.uid)) {
                throw new Fail(1, "can't follow " + whom);
            }
            if (!follows(r.uid, whom)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", whom);
                insert("follow", r, f);
            }
            return "";
        });
        on("/follow/delete", r -> {
            String whom = need(r, "userId");
            table("follow").removeIf(f -> r.uid.equals(str(f, "uid")) && whom.equals(str(f, "userId")));
            return "";
        });
        on("/follow/list", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject u : followUsers(r.uid, false)) {
                u.addProperty("ownerId", r.uid);
                u.add("followerId", u.get("userId"));
                l.add(u);
            }
            return l;
        });
        on("/user/followList", r -> page(r, followUsers(s(r, "userId") == null ? r.uid : s(r, "userId"), false)));
        on("/user/fansList", r -> page(r, followUsers(s(r, "userId") == null ? r.uid : s(r, "userId"), true)));
        on("/user/search", r -> {
            String cond = s(r, "condition");
            return page(r, usersWhere(u -> !r.uid.equals(str(u, "userId")) && matches(u, cond, "nickName", "userName")));
        });
        on("/recommend/tag", r -> {
            // Without a tag asked for, the users that share one of the caller's own tags.
            String asked = s(r, "tags", "tag");
            String[] mine = (asked != null ? asked : String.valueOf(str(users.get(r.uid), "tags"))).split("[,，\\s]+");
            return page(r, usersWhere(u -> !r.uid.equals(str(u, "userId")) && !str(u, "tags").isEmpty()
                    && java.util.Arrays.stream(mine).anyMatch(t -> !t.isEmpty() && !"null".equals(t) && matches(u, t, "tags"))));
        });
        on("/recommend/city", r -> {
            String loc = s(r, "location");
            return page(r, usersWhere(u -> !r.uid.equals(str(u, "userId")) && loc != null && loc.equals(str(u, "location"))));
        });
        on("/recommend/newuser", r -> page(r, newestFirst(usersWhere(u -> !r.uid.equals(str(u, "userId"))))));
        on("/blacklist/add", r -> {
            toggle(users.get(r.uid), "blacklist", need(r, "userId"), true);
            return "";
        });
        on("/blacklist/delete", r -> {
            toggle(users.get(r.uid), "blacklist", need(r, "userId"), false);
            return "";
        });
        on("/complainUser", r -> complain(r, "user"));
        on("/complainNews", r -> complain(r, "news"));
        on("/complainTask", r -> complain(r, "task"));

        // News.
        // Publishing news (hunter mode) is for authenticated users: "OK", else why and the authState.
        on("/news/check", r -> {
            JsonObject u = users.get(r.uid);
            if (u.get("authState").getAsInt() == 1) {
                return "OK";
            }
            JsonObject v = new JsonObject();
            v.addProperty("newsAddExplain", "authentication required");
            v.add("authState", u.get("authState"));
            return v;
        });
        on("/news/add", r -> str(addPost("news", r, "newsContent", "newsPicture", "newsTags"), "id"));
        on("/news/home", r -> home("news", r));
        on("/news/detail", r -> detail(byId("news", r, false, "newsId", "id"), r.uid, true));
        on("/news/comment", r -> comment(r, byId("news", r, false, "newsId")));
        on("/news/delComment", r -> delComment(r, "news"));
        on("/news/commend", r -> hit(r, byId("news", r, false, "newsId")));
        on("/news/delete", r -> deletePost("news", r, "newsId"));
        // The treasure picker: the caller's news, status 1 where userId is already relevant to it.
        on("/news/myList", r -> {
            String who = s(r, "userId");
            JsonObject v = new JsonObject();
            JsonArray infos = new JsonArray();
            for (JsonObject p : newestFirst(table("news"))) {
                if (r.uid.equals(str(p, "uid"))) {
                    JsonObject d = detail(p, r.uid, false);
                    d.addProperty("status", has(arr(p, "relevant"), who) ? 1 : 0);
                    infos.add(d);
                }
            }
            v.addProperty("state", 0);
            v.add("newsInfos", infos);
            return v;
        });
        on("/news/follow", r -> {
            toggle(byId("news", r, false, "newsId"), "followers", r.uid, true);
            return "";
        });
        on("/news/unfollow", r -> {
            toggle(byId("news", r, false, "newsId"), "followers", r.uid, false);
            return "";
        });
        on("/news/followList", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject p : newestFirst(table("news"))) {
                if (has(arr(p, "followers"), r.uid)) {
                    l.add(news(p, r.uid));
                }
            }
            return page(r, l);
        });
        // Treasure: the caller's news with the users marked relevant to them.
        on("/treasure/list", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject p : newestFirst(table("news"))) {
                if (r.uid.equals(str(p, "uid")) && arr(p, "relevant").size() > 0) {
                    l.add(news(p, r.uid));
                }
            }
            return page(r, l);
        });
        // The picked news get userId as relevant; the caller's other news lose it.
        on("/treasure/update", r -> {
            String who = need(r, "userId");
            List<String> ids = java.util.Arrays.asList(String.valueOf(s(r, "newsIds")).replaceAll("[\\[\\]\" ]", "").split(","));
            for (JsonObject p : table("news")) {
                if (r.uid.equals(str(p, "uid"))) {
                    toggle(p, "relevant", who, ids.contains(str(p, "id")));
                }
            }
            return "";
        });
        on("/treasure/delete", r -> {
            JsonObject p = byId("news", r, true, "newsId");
            for (String who : need(r, "userIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
                toggle(p, "relevant", who, false);
            }
            return "";
        });

        // Tasks.
        on("/task/add", r -> str(addPost("task", r, "taskContent", "taskPicture", "taskTags"), "id"));
        on("/task/home", r -> home("task", r));
        on("/task/detail", r -> detail(byId("task", r, false, "taskId", "id"), r.uid, true));
        on("/task/comment", r -> comment(r, byId("task", r, false, "taskId")));
        on("/task/delComment", r -> delComment(r, "task"));
        on("/task/commend", r -> hit(r, byId("task", r, false, "taskId")));
        on("/task/delete", r -> deletePost("task", r, "taskId"));
        on("/task/userList", r -> {
            String uid = s(r, "userId") == null ? r.uid : s(r, "userId");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject t : newestFirst(table("task"))) {
                if (uid.equals(str(t, "uid"))) {
                    l.add(detail(t, r.uid, false));
                }
            }
            return page(r, l);
        });
        on("/task/request", r -> {
            JsonObject t = byId("task", r, false, "taskId");
            if (r.uid.equals(str(t, "uid")) || t.get("taskState").getAsInt() != 0) {
                throw new Fail(1, "task can't be requested");
            }
            toggle(t, "requesters", r.uid, true);
            return "";
        });
        on("/task/revockeReq", r -> {
            toggle(byId("task", r, false, "taskId"), "requesters", r.uid, false);
            return "";
        });
        // The requester's unconfirmed list confirms or refuses the task; userId names its publisher.
        on("/task/confirmPrivate", r -> {
            JsonObject t = byId("task", r, false, "taskId");
            if (!has(arr(t, "requesters"), r.uid) || str(t, "accepter") != null) {
                throw new Fail(1, "task can't be confirmed");
            }
            t.addProperty("accepter", r.uid);
            t.addProperty("taskState", 1);
            return "";
        });
        on("/task/refusePrivate", r -> {
            JsonObject t = byId("task", r, false, "taskId");
            if (!has(arr(t, "requesters"), r.uid)) {
                throw new Fail(1, "task wasn't requested");
            }
            toggle(t, "requesters", r.uid, false);
            return "";
        });
        // Publisher or accepter rates the other: 2 publisher rated, 3 accepter rated, 4 both.
        on("/evaluate/publish", r -> {
            JsonObject t = byId("task", r, false, "taskId");
            boolean publisher = r.uid.equals(str(t, "uid"));
            if (str(t, "accepter") == null || !publisher && !r.uid.equals(str(t, "accepter"))) {
                throw new Fail(1, "task can't be rated");
            }
            int state = t.get("taskState").getAsInt();
            t.addProperty("evaluateContent", need(r, "evaluateContent"));
            t.addProperty("taskState", state == (publisher ? 3 : 2) ? 4 : publisher ? 2 : 3);
            return "";
        });
        on("/task/pubRemove", r -> deletePost("task", r, "taskId"));
        on("/task/accRemove", r -> {
            JsonObject t = byId("task", r, false, "taskId");
            toggle(t, "requesters", r.uid, false);
            if (r.uid.equals(str(t, "accepter"))) {
                t.remove("accepter");
                t.addProperty("taskState", 0);
            }
            return "";
        });
        on("/task/myPublished", r -> tasks(r, t -> r.uid.equals(str(t, "uid")) && t.get("taskState").getAsInt() < 2));
        on("/task/myCompleted", r -> tasks(r, t -> r.uid.equals(str(t, "uid")) && t.get("taskState").getAsInt() >= 2
                && t.get("taskState").getAsInt() <= 4));
        on("/task/myRequested", r -> tasks(r, t -> has(arr(t, "requesters"), r.uid) && !r.uid.equals(str(t, "accepter"))));
        on("/task/myAccepted", r -> tasks(r, t -> r.uid.equals(str(t, "accepter"))));
        on("/taskAttention/add", r -> {
            toggle(byId("task", r, false, "taskId"), "attention", r.uid, true);
            return "";
        });
        on("/taskAttention/cancel", r -> {
            toggle(byId("task", r, false, "taskId"), "attention", r.uid, false);
            return "";
        });
        on("/taskAttention/list", r -> tasks(r, t -> has(arr(t, "attention"), r.uid)));

        // Cabinets and brands.
        on("/cabinet/add", r -> {
            for (JsonObject c : table("cabinet")) {
                if (r.uid.equals(str(c, "uid"))) {
                    throw new Fail(1, "cabinet exists");
                }
            }
            return str(insert("cabinet", r, copy(r, new JsonObject(), "name")), "id");
        });
        on("/cabinet/update", r -> {
            copy(r, byId("cabinet", r, true, "id", "cabinetId"), "name");
            return "";
        });
        on("/brand/add", r -> {
            byId("cabinet", r, true, "cabinetId");
            need(r, "name");
            return str(insert("brand", r, copy(r, new JsonObject(), "cabinetId", "name", "content", "picture")), "id");
        });
        on("/brand/update", r -> {
            copy(r, byId("brand", r, true, "id", "brandId"), "name", "content", "picture");
            return "";
        });
        on("/brand/delete", r -> {
            JsonObject b = byId("brand", r, true, "id", "brandId");
            table("brand").remove(b);
            table("case").removeIf(c -> str(b, "id").equals(str(c, "brandId")));
            return "";
        });
        on("/brand/list", r -> {
            String cabinet = s(r, "cabinetId");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject b : table("brand")) {
                if (cabinet == null ? r.uid.equals(str(b, "uid")) : cabinet.equals(str(b, "cabinetId"))) {
                    l.add(b);
                }
            }
            return l;
        });
        on("/brand/search", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject b : table("brand")) {
                if (matches(b, s(r, "brand", "name"), "name")) {
                    l.add(b);
                }
            }
            return brandList(page(r, l));
        });
        // Shares a brand: publishes a news post about it.
        on("/brand/toNews", r -> {
            JsonObject b = byId("brand", r, true, "brandId", "id");
            JsonObject p = new JsonObject();
            p.add("content", b.get("name"));
            p.add("picture", b.get("picture"));
            p.add("brandId", b.get("id"));
            p.addProperty("status", 1);
            // A brand post (source 1): HunterDetail.initBrandInfo reads its brand from the tags.
            p.addProperty("source", 1);
            JsonObject brand = new JsonObject();
            brand.addProperty("tags", "");
            brand.addProperty("price", "");
            brand.add("name", find("cabinet", str(b, "cabinetId")).get("name"));
            brand.add("brandId", b.get("id"));
            brand.add("cabinetId", b.get("cabinetId"));
            brand.add("brandName", b.get("name"));
            p.addProperty("tags", brand.toString());
            insert("news", r, p);
            // The app's HunterShareCallback takes the plain body "OK" as success.
            return "OK";
        });

        // Cases.
        on("/case/add", r -> {
            byId("brand", r, true, "brandId");
            JsonObject c = copy(r, new JsonObject(), "brandId", "hotTags", "content", "price", "picture", "tags", "deposit");
            need(r, "content");
            c.addProperty("state", 0);
            return str(insert("case", r, c), "id");
        });
        on("/case/list", r -> cases(r, c -> str(c, "brandId").equals(s(r, "brandId"))));
        on("/case/search", r -> {
            String brand = s(r, "brandId");
            String cond = s(r, "condition");
            return cases(r, c -> (brand == null || brand.isEmpty() || brand.equals(str(c, "brandId")))
                    && matches(c, cond, "content", "tags", "hotTags"));
        });
        on("/case/x", r -> cases(r, c -> true));
        // The app posts the case id under its own (blank) key.
        on("/case/detail", r -> caseBean(byId("case", r, false, "", "id"), r.uid, true));
        on("/case/comment", r -> comment(r, byId("case", r, false, "", "id")));
        on("/case/delComment", r -> delComment(r, "case"));
        on("/case/commend", r -> {
            toggle(byId("case", r, false, "id", ""), "hits", r.uid, true);
            return String.valueOf(arr(find("case", s(r, "id", "")), "hits").size());
        });
        on("/case/delCommend", r -> {
            toggle(byId("case", r, false, "id", ""), "hits", r.uid, false);
            return "";
        });
        on("/case/commendList", r -> cases(r, c -> has(arr(c, "hits"), r.uid)));
        on("/case/delete", r -> {
            table("case").remove(byId("case", r, true, "id", ""));
            return "";
        });

        // Addresses.
        String[] addr = {"type", "name", "phone", "country", "province", "provinceName", "city", "cityName", "addr"};
        on("/useraddr/add", r -> str(insert("address", r, regions(copy(r, new JsonObject(), addr))), "id"));
        on("/useraddr/update", r -> {
            regions(copy(r, byId("address", r, true, "id"), addr));
            return "";
        });
        on("/useraddr/delete", r -> {
            table("address").remove(byId("address", r, true, "id"));
            return "";
        });
        on("/useraddr/list", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject a : table("address")) {
                if (r.uid.equals(str(a, "uid"))) {
                    l.add(a);
                }
            }
            return l;
        });
        // The address an order goes to: the caller's latest.
        on("/transaction/address", r -> {
            JsonObject last = null;
            for (JsonObject a : table("address")) {
                if (r.uid.equals(str(a, "uid"))) {
                    last = a;
                }
            }
            return last == null ? "" : last;
        });

        // Orders.
        on("/transaction/create", r -> {
            JsonObject c = byId("case", r, false, "caseId");
            if (r.uid.equals(str(c, "uid"))) {
                throw new Fail(1, "can't buy your own case");
            }
            find("address", need(r, "addressId"));
            int count = Math.max(1, n(r, "count", 1));
            double price = parse(str(c, "price"));
            JsonObject o = new JsonObject();
            o.add("product_id", c.get("id"));
            o.add("hunterId", c.get("uid"));
            o.addProperty("quantity", String.valueOf(count));
            o.addProperty("sum", money(price * count));
            // Per piece: the screens multiply it by the quantity.
            o.addProperty("deposit", str(c, "deposit"));
            o.add("picture_urls_string", c.get("picture"));
            o.addProperty("delivery_address_id", s(r, "addressId"));
            o.addProperty("status", "started");
            o.addProperty("sequence", String.valueOf(seq.incrementAndGet()));
            o.add("unpay_sequence_no", o.get("sequence"));
            insert("order", r, o);
            JsonObject t = new JsonObject();
            t.add("transaction_id", o.get("id"));
            t.add("sequence", o.get("sequence"));
            t.addProperty("sum", money(parse(str(c, "deposit")) * count));
            return t;
        });
        on("/transaction/page", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            // OrderListActivity posts role 0 for buy records, 1 for sale records.
            String role = s(r, "role");
            for (JsonObject o : newestFirst(table("order"))) {
                boolean buyer = r.uid.equals(str(o, "uid"));
                boolean hunter = r.uid.equals(str(o, "hunterId"));
                if ("0".equals(role) ? buyer : "1".equals(role) ? hunter : buyer || hunter) {
                    l.add(order(o));
                }
            }
            return page(r, l);
        });
        on("/transaction/query", r -> order(find("order", need(r, "transactionID"))));
        on("/transaction/purchased", r -> {
            JsonObject o = find("order", need(r, "transactionID"));
            copyTo(r, o, "picUrls", "picture_urls_string", "purchasedDesc", "purchase_description", "finalPayment", "final_amount");
            // Nothing left to pay: straight on to delivery.
            return step(r, parse(str(o, "final_amount")) > 0 ? "purchased" : "final_paid", "deposit_paid");
        });
        on("/transaction/finalPayment", r -> {
            JsonObject o = find("order", need(r, "transactionID"));
            if (!r.uid.equals(str(o, "uid"))) {
                throw new Fail(1, "not your order");
            }
            if (!"purchased".equals(str(o, "status"))) {
                throw new Fail(1, "order is " + str(o, "status"));
            }
            JsonObject t = new JsonObject();
            t.add("transaction_id", o.get("id"));
            t.addProperty("sequence", String.valueOf(seq.incrementAndGet()));
            t.add("sum", o.get("final_amount"));
            o.add("unpay_sequence_no", t.get("sequence"));
            return t;
        });
        on("/transaction/express", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject e : table("express")) {
                if (matches(e, s(r, "expressName"), "codeName", "name")) {
                    l.add(e);
                }
            }
            return pairs(l);
        });
        on("/transaction/deliver", r -> {
            JsonObject o = find("order", need(r, "transactionID"));
            copyTo(r, o, "expressNo", "express_no", "expressName", "express_name");
            return step(r, "shipped", "final_paid");
        });
        on("/transaction/confirmComplete", r -> step(r, "confirmed", "shipped"));
        on("/transaction/comment", r -> {
            JsonObject o = find("order", need(r, "transactionID"));
            if (!r.uid.equals(str(o, "uid"))) {
                throw new Fail(1, "order can't be commented");
            }
            o.addProperty("buyer_comment", need(r, "comment"));
            return step(r, "finished", "confirmed");
        });
        // Nothing paid yet: the order just closes (with the reason); else the other side answers.
        on("/transaction/askCancel", r -> "started".equals(str(find("order", need(r, "transactionID")), "status"))
                ? step(r, "closed", "started")
                : step(r, "on_cancel", "deposit_paid", "purchased", "final_paid"));
        on("/transaction/revokeCancel", r -> {
            JsonObject o = find("order", need(r, "transactionID"));
            JsonArray hists = arr(o, "hists");
            String back = hists.size() == 0 ? "started" : str(hists.get(hists.size() - 1).getAsJsonObject(), "status_from");
            return step(r, back, "on_cancel", "on_return");
        });
        on("/transaction/cancel", r -> step(r, "canceled", "on_cancel"));
        on("/transaction/askReturn", r -> step(r, "on_return", "shipped"));
        on("/transaction/agreeReturn", r -> step(r, "return_ok", "on_return"));
        on("/transaction/reject", r -> {
            JsonObject o = find("order", need(r, "transactionID"));
            JsonArray hists = arr(o, "hists");
            String back = hists.size() == 0 ? "started" : str(hists.get(hists.size() - 1).getAsJsonObject(), "status_from");
            return step(r, back, "on_cancel", "on_return");
        });

        // Account.
        on("/account/balance", r -> {
            JsonObject v = new JsonObject();
            double available = 0;
            double frozen = 0;
            for (JsonObject b : bills(r.uid)) {
                if ("frozen".equals(str(b, "state"))) {
                    frozen += parse(str(b, "amount"));
                } else {
                    available += parse(str(b, "amount"));
                }
            }
            v.addProperty("available_balance", available);
            v.addProperty("frozen_balace", frozen);
            v.addProperty("message", "");
            v.add("bills", gson.toJsonTree(page(r, newestFirst(bills(r.uid)))));
            return v;
        });
        // AccountManagerActivity posts its page number as "page".
        on("/account/queryBills", r -> {
            r.body.add("pageNo", r.body.get("page"));
            return page(r, newestFirst(bills(r.uid)));
        });
        on("/account/reqWithdraw", r -> {
            double amount = parse(need(r, "amount"));
            double available = 0;
            for (JsonObject b : bills(r.uid)) {
                if (!"frozen".equals(str(b, "state"))) {
                    available += parse(str(b, "amount"));
                }
            }
            if (amount <= 0 || amount > available) {
                throw new Fail(1, "balance too low");
            }
            JsonObject b = new JsonObject();
            b.addProperty("amount", money(-amount));
            b.addProperty("type", "WITHDRAW");
            b.addProperty("occur_time", now());
            insert("bill", r, b);
            return "";
        });
    }

    List<JsonObject> bills(String uid) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject b : table("bill")) {
            if (uid.equals(str(b, "uid"))) {
                l.add(b);
            }
        }
        return l;
    }

    /** Fills provinceName and cityName of an address from the province and city codes. */
    JsonObject regions(JsonObject a) {
        a.addProperty("provinceName", regionName("province", str(a, "province")));
        a.addProperty("cityName", regionName("city", str(a, "city")));
        return a;
    }

    String regionName(String table, String code) {
        for (JsonObject p : pairs(table(table))) {
            if (code != null && code.equals(str(p, "codeNo"))) {
                return str(p, "codeName");
            }
        }
        return "";
    }

    /** Records as SimplePair (codeNo, codeName). */
    static JsonObject brandList(List<JsonObject> l) {
        JsonObject v = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject p : pairs(l)) {
            a.add(p);
        }
        v.add("brandList", a);
        return v;
    }

    static List<JsonObject> pairs(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : l) {
            JsonObject p = new JsonObject();
            p.add("codeNo", o.has("codeNo") ? o.get("codeNo") : o.get("id"));
            p.add("codeName", o.has("codeName") ? o.get("codeName") : o.get("name"));
            out.add(p);
        }
        return out;
    }

    /** Copies posted values to other field names: key, field, key, field, ... */
    static void copyTo(Req r, JsonObject o, String... keyField) {
        for (int i = 0; i < keyField.length; i += 2) {
            String v = s(r, keyField[i]);
            if (v != null) {
                o.addProperty(keyField[i + 1], v);
            }
        }
    }

    static double parse(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    // ---------------------------------------------------------------- seeding from tests

    /** Adds a record to a table as it stands (settings data such as province, city, tag, express). */
    public synchronized void seed(String table, Map<String, Object> fields) {
        table(table).add(gson.toJsonTree(fields).getAsJsonObject());
    }

    /**
     * Publishes a release of the app: /initSystem then offers this version, and its package is
     * served for download. Until then the release is the app's own version (1.0), so no update.
     */
    public synchronized void publishVersion(String version, boolean mandatory, String note, byte[] apk) {
        String key = "hunter-" + version + ".apk";
        files.put(key, apk);
        releaseVersion = version;
        releaseMandatory = mandatory ? "1" : "0";
        releaseNote = note;
        releaseUrl = imageUrl() + key;
    }

    /** Registers a user directly; answers the user id. */
    public synchronized String addUser(String userName, String password) {
        return str(newUser(userName, password), "userId");
    }

    /** The token a user is signed in with now, or null. */
    public synchronized String tokenOf(String uid) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(uid)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The push token the app sent for a user (/updatePushID), or null. */
    public synchronized String pushTokenOf(String uid) {
        JsonObject u = users.get(uid);
        return u == null ? null : str(u, "deviceToken");
    }

    /** A stored table as JSON text, for checking what the server now holds. */
    public synchronized String dump(String table) {
        return gson.toJson(table(table));
    }

    /** Marks a user authenticated, as the identity check would report it. */
    public synchronized void markAuthenticated(String uid) {
        users.get(uid).addProperty("authState", 1);
    }

    /** Lets a user take orders with a deposit (payEnable), as the payment service's sign-up would. */
    public synchronized void enablePayment(String uid) {
        users.get(uid).addProperty("payEnable", 1);
    }

    /**
     * Marks an order paid, as the payment service would report it (the app's payment stand-in
     * pays nothing; a test's own call does this).
     */
    public synchronized void markPaid(String transactionId) throws Fail {
        JsonObject o = find("order", transactionId);
        String to = "started".equals(str(o, "status")) ? "deposit_paid"
                : "purchased".equals(str(o, "status")) ? "final_paid" : str(o, "status");
        JsonObject h = new JsonObject();
        h.addProperty("occured_time", now());
        h.addProperty("status_from", str(o, "status"));
        h.addProperty("status_to", to);
        h.addProperty("applicantRole", "AUTO");
        arr(o, "hists").add(h);
        o.addProperty("status", to);
        o.remove("unpay_sequence_no");
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }
}
