package com.solrodor.hunter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.chat.SendCallback;
import com.solrodor.hunter.module.login.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainControllerTest extends AppTestCase {

    private Context app;
    private MainController controller;
    private final List<String> results = new ArrayList<String>();

    private final SendCallback callback = new SendCallback() {
        @Override
        public void onResponse(long pid, JsonObject response) {
            results.add("ok " + pid + " " + response.get("code").getAsInt());
        }

        @Override
        public void onException2(long pid, int errorCode) {
            results.add("failed " + pid + " " + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PathConfig.UrlConfig.socketUrl = server.socketUrl();
        UserLoginInfo me = signIn("carol" + System.nanoTime(), "secret3");
        ((HunterApplication) app).setUserLoginInfo(me);
        controller = MainController.getInstance(app);
        controller.start();
        waitFor(() -> controller.isConnected());
    }

    @After
    public void tearDown() {
        controller.shutdown();
    }

    private ChatMessage message(long createTime) {
        ChatMessage m = new ChatMessage();
        m.fromUser = UserInfoStore.getCurrentUser(app).userId;
        m.toUser = "nobody";
        m.msg = "hi";
        m.msgType = 1;
        m.createTime = createTime;
        return m;
    }

    /** The relay's ack (fId -1) is matched to the pending send by its pId. */
    @Test
    public void ackIsMatchedToItsPendingSend() {
        controller.setHandlersEnabled(true);
        long pId = System.currentTimeMillis();
        controller.sendMessage(pId, message(pId), callback);
        waitFor(() -> results.size() == 1);
        assertEquals("ok " + pId + " 0", results.get(0));
        assertFalse(controller.hasPendingMessage(pId));
    }

    /** A send with no matched answer fails with -1 once it is older than 15 s. */
    @Test
    public void unansweredSendTimesOut() {
        // handlers off: the ack reaches no result handler, so the send stays pending
        controller.setHandlersEnabled(false);
        long young = System.currentTimeMillis();
        long old = young - 16000;
        controller.sendMessage(old, message(old), callback);
        controller.sendMessage(young, message(young), callback);
        waitFor(() -> results.size() == 1);
        settle(1500);
        assertEquals(1, results.size());
        assertEquals("failed " + old + " -1", results.get(0));
    }

    /** A login of the same user elsewhere kicks this one off: no reconnect, login cleared, broadcast. */
    @Test
    public void kickOffStopsAndSignsOut() throws Exception {
        final List<String> heard = new ArrayList<String>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new android.content.IntentFilter("com.solrodor.hunter.action.ON_KICK_OFF"));
        UserLoginInfo me = UserInfoStore.getCurrentUser(app);
        io.socket.g other = new io.socket.g(server.socketUrl(), new io.socket.b() {
            public void a(JSONObject json, io.socket.a ack) { }
            public void a(String content, io.socket.a ack) { }
            public void a(io.socket.SocketIOException e) { }
            public void a() { }
            public void b() { }
            public void a(String event, String args) { }
        });
        JSONObject login = new JSONObject();
        login.put("uId", me.userId);
        login.put("tId", me.tokenId);
        login.put("fId", 0);
        other.a("login", login);
        waitFor(() -> heard.size() == 1);
        other.c();
        assertNull(UserInfoStore.getCurrentUser(app));
        assertFalse(controller.shouldReconnect());
    }
}
