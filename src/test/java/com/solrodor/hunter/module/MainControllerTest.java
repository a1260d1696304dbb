/*
 * Runs the app's MainController against the test server's socket relay. setUp points the socket
 * URL at the server, signs in a fresh user, puts the login into HunterApplication, starts the
 * controller and waits for a connection; tearDown shuts it down. Send outcomes are recorded in
 * order by a SendCallback as strings. The tests cover ack matching, send timeout, kick-off, a
 * repeated start, reconnect back-off and signing in again on a stale token. relayFrom checks that
 * the controller is logged in by having another user send through the relay and counting what
 * ChatDao stored.
 */
package com.solrodor.hunter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

import com.solrodor.hunter.entity.dao.ChatDao;

import java.net.ServerSocket;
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
    private String userName;
    private final List<String> results = new ArrayList<String>();

    /**
     * Turns each outcome into a string so one list keeps both order and kind, e.g. "ok 1700 0" for
     * pId 1700 acked with code 0, or "failed 1700 -1".
     */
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
        // The static socketUrl must be set before start(); later tests change it again to steer
        // where the controller connects.
        PathConfig.UrlConfig.socketUrl = server.socketUrl();
        userName = "carol" + System.nanoTime();
        UserLoginInfo me = signIn(userName, "secret3");
        ((HunterApplication) app).setUserLoginInfo(me);
        controller = MainController.getInstance(app);
        controller.start();
        // Tests begin only once the controller reports a connection, so no send is made before the
        // socket is up.
        waitFor(() -> controller.isConnected());
    }

    @After
    public void tearDown() {
        controller.shutdown();
    }

    private ChatMessage message(long createTime) {
        ChatMessage m = new ChatMessage();
        m.fromUser = UserInfoStore.getCurrentUser(app).userId;
        // toUser names no signed-in user; only the answer to the sender is checked.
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
        // The current time serves as both pId and createTime, so the expected result string is
        // known exactly.
        long pId = System.currentTimeMillis();
        controller.sendMessage(pId, message(pId), callback);
        waitFor(() -> results.size() == 1);
        assertEquals("ok " + pId + " 0", results.get(0));
        // A matched ack also removes the pending entry for that pId.
        assertFalse(controller.hasPendingMessage(pId));
    }

    /** A send with no matched answer fails with -1 once it is older than 15 s. */
    @Test
    public void unansweredSendTimesOut() {
        // handlers off: the ack reaches no result handler, so the send stays pending
        controller.setHandlersEnabled(false);
        long young = System.currentTimeMillis();
        // old is 16 s in the past, beyond the 15 s limit, while young is fresh, so only old may
        // fail with -1.
        long old = young - 16000;
        controller.sendMessage(old, message(old), callback);
        controller.sendMessage(young, message(young), callback);
        waitFor(() -> results.size() == 1);
        // Waiting a further 1.5 s lets a wrong second failure, such as young timing out, appear as
        // a second result.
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
        io.socket.g other = socketClient();
        // The packet carries this user's own uId and tId, so the relay sees the same user log in a
        // second time.
        JSONObject login = new JSONObject();
        login.put("uId", me.userId);
        login.put("tId", me.tokenId);
        login.put("fId", 0);
        other.a("login", login);
        // The ON_KICK_OFF broadcast is the signal; after it the stored login must be cleared and
        // reconnecting switched off.
        waitFor(() -> heard.size() == 1);
        other.c();
        assertNull(UserInfoStore.getCurrentUser(app));
        assertFalse(controller.shouldReconnect());
    }

    /** A second start while the first connection is still being made opens no second socket. */
    @Test
    public void startDuringTheHandshakeKeepsOneSocket() {
        // Closing first returns the controller to the start of a connect, so both start calls
        // below fall before a connection is made.
        controller.closeConnection();
        controller.start();
        io.socket.g first = controller.socket;
        controller.start();
        // The same socket object after the second start shows that no new one was opened.
        assertSame(first, controller.socket);
        waitFor(() -> controller.isConnected());
    }

    /** A failed connect is retried after the back-off delay, then logs in on the new connection. */
    @Test
    public void failedConnectIsRetriedAfterTheBackOff() throws Exception {
        controller.closeConnection();
        // A 1 s base keeps the back-off short; the elapsed-time check below expects at least that
        // long before connecting.
        controller.reconnectBaseSeconds = 1;
        // Binding port 0 picks a free port, and closing it at once leaves an address where nothing
        // listens, so the first connect fails.
        ServerSocket closed = new ServerSocket(0);
        PathConfig.UrlConfig.socketUrl = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        long started = System.currentTimeMillis();
        controller.start();
        settle(300);
        assertFalse(controller.isConnected());
        // The URL is restored while the controller waits, so the retry reaches the server.
        PathConfig.UrlConfig.socketUrl = server.socketUrl();
        waitFor(() -> controller.isConnected());
        assertTrue(System.currentTimeMillis() - started >= 1000);
        // One message from a new user arriving shows that the retried connection also logged in.
        assertEquals(1, relayFrom("dave" + System.nanoTime(), "back"));
    }

    /** The relay refuses a stale token (91001): the controller signs in again and logs in anew. */
    @Test
    public void staleTokenSignsInAgain() throws Exception {
        // The controller is stopped and the token is logged out on the server, so the stored token
        // is stale when the controller starts again.
        controller.shutdown();
        UserLoginInfo me = UserInfoStore.getCurrentUser(app);
        post("/logout", me.tokenId, "{}");
        // User name and password are saved with the login so that the controller has what it needs
        // to sign in again.
        me.userName = userName;
        me.password = "secret3";
        UserInfoStore.saveLoginInfo(app, me, 0);
        final String stale = me.tokenId;
        controller = MainController.getInstance(app);
        controller.start();
        // Waits until the stored token differs from the stale one; it must then equal the token
        // the server now holds for this user.
        waitFor(() -> !stale.equals(UserInfoStore.getToken(app)));
        assertEquals(server.tokenOf(me.userId), UserInfoStore.getToken(app));
        assertEquals(1, relayFrom("erin" + System.nanoTime(), "again"));
    }

    /** Another user sends text to the signed-in user through the relay; answers what the app stored. */
    private int relayFrom(String name, String text) throws Exception {
        // A fresh user is added and signed in through /login, whose msg field is a JSON string
        // holding a UserLoginInfo.
        server.addUser(name, "pw");
        JsonObject body = new JsonObject();
        body.addProperty("userName", name);
        body.addProperty("passWord", "pw");
        UserLoginInfo other = new com.google.gson.Gson().fromJson(
                post("/login", null, body.toString()).get("msg").getAsString(), UserLoginInfo.class);
        final String me = UserInfoStore.getCurrentUser(app).userId;
        io.socket.g socket = socketClient();
        JSONObject login = new JSONObject();
        login.put("uId", other.userId);
        login.put("tId", other.tokenId);
        login.put("fId", 0);
        socket.a("login", login);
        JSONObject data = new JSONObject();
        data.put("fromUser", other.userId);
        data.put("toUser", me);
        data.put("msg", text);
        data.put("msgType", 1);
        data.put("createTime", System.currentTimeMillis());
        JSONObject packet = new JSONObject();
        packet.put("tId", other.tokenId);
        packet.put("fId", 1);
        packet.put("pId", System.currentTimeMillis());
        packet.put("data", data);
        socket.a("sendMsg", packet);
        final ChatDao dao = new ChatDao(app);
        // Polls until ChatDao gives a history for this pair; its size is then the number of
        // messages from the other user that the app stored.
        waitFor(() -> dao.loadHistory(me, other.userId, 0) != null);
        socket.c();
        return dao.loadHistory(me, other.userId, 0).size();
    }
}
