package com.solrodor.hunter.stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.SocketIOException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StubServerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0, 0).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginChecksThePostedPasswordAndTheTokenGuardsTheApi() throws Exception {
        assertEquals(0, post("/register", null, "{\"userName\":\"ann\",\"passWord\":\"h1\"}").get("code").getAsInt());
        assertEquals(1, post("/login", null, "{\"userName\":\"ann\",\"passWord\":\"h2\"}").get("code").getAsInt());
        JsonObject ok = post("/login", null, "{\"userName\":\"ann\",\"passWord\":\"h1\"}");
        String token = JsonParser.parseString(ok.get("msg").getAsString()).getAsJsonObject().get("tokenId").getAsString();

        assertEquals(0, post("/user/info", token, "{}").get("code").getAsInt());
        assertEquals(91001, post("/user/info", "unknown", "{}").get("code").getAsInt());
    }

    @Test
    public void uploadStoresTheFileAndServesItBack() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        assertEquals(200, upload("pic-1", image));
        HttpURLConnection get = (HttpURLConnection) new URL(server.imageUrl() + "pic-1").openConnection();
        assertArrayEquals(image, readAll(get.getInputStream()));
        assertEquals(614, upload("pic-1", image));
    }

    @Test
    public void relayPassesAMessageBetweenTwoSignedInSockets() throws Exception {
        String ann = server.addUser("ann", "x");
        String bob = server.addUser("bob", "x");
        String annToken = token("ann");
        String bobToken = token("bob");
        Client a = new Client(server.socketUrl());
        Client b = new Client(server.socketUrl());
        a.socket.a("login", new JSONObject().put("uId", ann).put("tId", annToken).put("fId", 0));
        b.socket.a("login", new JSONObject().put("uId", bob).put("tId", bobToken).put("fId", 0));
        Thread.sleep(200);

        JSONObject data = new JSONObject().put("fromUser", ann).put("toUser", bob).put("msg", "hello").put("msgType", 1);
        a.socket.a("sendMsg", new JSONObject().put("tId", annToken).put("fId", 1).put("pId", 77L).put("data", data));

        JSONObject received = new JSONObject(b.messages.poll(5, TimeUnit.SECONDS));
        assertEquals(1, received.getInt("fId"));
        assertEquals("hello", received.getJSONObject("data").getString("msg"));
        JSONObject answer = new JSONObject(a.messages.poll(5, TimeUnit.SECONDS));
        assertEquals(-1, answer.getInt("fId"));
        assertEquals(77L, answer.getLong("pId"));
        assertEquals(0, answer.getInt("code"));
        a.socket.c();
        b.socket.c();
    }

    /** The app's socket client, collecting the "message" events it gets. */
    static class Client implements io.socket.b {
        final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
        final io.socket.g socket;

        Client(String url) throws Exception {
            socket = new io.socket.g(url, this);
        }

        @Override public void a(JSONObject json, io.socket.a ack) { }
        @Override public void a(String content, io.socket.a ack) { }
        @Override public void a(SocketIOException e) { }
        @Override public void a() { }
        @Override public void b() { }

        @Override
        public void a(String event, String args) {
            if ("message".equals(event)) {
                messages.add(args);
            }
        }
    }

    private String token(String user) throws Exception {
        JsonObject ok = post("/login", null, "{\"userName\":\"" + user + "\",\"passWord\":\"x\"}");
        return JsonParser.parseString(ok.get("msg").getAsString()).getAsJsonObject().get("tokenId").getAsString();
    }

    private JsonObject post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            c.setRequestProperty("tokenId", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private int upload(String key, byte[] file) throws Exception {
        String boundary = "----b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(file);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.uploadUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        return c.getResponseCode();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        return StubServer.readAll(in);
    }
}
