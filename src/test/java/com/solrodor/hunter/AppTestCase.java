package com.solrodor.hunter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.MainController;
import com.solrodor.hunter.module.chat.ChatController;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.stubserver.StubServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's Robolectric tests: one stub server for each test class with the app's settings
 * pointed at it, a wait that lets the main looper and the server answer, and a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0, 0).start();
        server.pointAppAtMe();
        // The socket address is read once, when the class loads; each test class has its own server.
        UrlConfig.socketUrl = server.socketUrl();
    }

    /**
     * The app's one request queue (ImageLoaderFactory) delivers to the main looper of the test that
     * made it. Each test gets a new one, and what a test leaves in flight is cancelled when it
     * ends, so that its answers don't reach the next test's main looper while that one is set up.
     */
    @Before
    @After
    public void freshRequestQueue() throws Exception {
        Field instance = ImageLoaderFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Null when no earlier test used the factory.
        Object old = instance.get(null);
        if (old != null) {
            Field queue = ImageLoaderFactory.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            RequestQueue requests = (RequestQueue) queue.get(old);
            // A filter that accepts every request cancels all of them.
            requests.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // Stops the queue's threads so nothing it holds is delivered later.
            requests.stop();
        }
        // The factory starts again from null, as in a new process.
        instance.set(null, null);
    }

    /**
     * A test starts as a new process would: the chat controllers that an earlier test left running
     * (on its own application and database) are shut down.
     */
    @Before
    public void freshChat() throws Exception {
        Field main = MainController.class.getDeclaredField("sInstance");
        main.setAccessible(true);
        if (main.get(null) != null) {
            ((MainController) main.get(null)).shutdown();
        }
        // The chat instance is released and cleared, so the test starts with none.
        Field chat = ChatController.class.getDeclaredField("instance");
        chat.setAccessible(true);
        if (chat.get(null) != null) {
            ((ChatController) chat.get(null)).release();
            chat.set(null, null);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Checked on every pass, so a condition that never holds fails instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short real sleep lets the server's threads answer between looper runs.
            sleep(10);
        }
    }

    /** Lets the main looper and the server work for a while, for checks that nothing happens. */
    protected static void settle(long millis) {
        // Unlike waitFor, this runs for the full time whatever happens.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption fails the test.
            throw new IllegalStateException(e);
        }
    }

    /** Registers a user on the server, signs in through /login and stores the login as the app does. */
    protected static UserLoginInfo signIn(String userName, String password) throws Exception {
        // Registered first so that /login accepts this password.
        server.addUser(userName, password);
        JsonObject body = new JsonObject();
        body.addProperty("userName", userName);
        // Field names as the login request uses them, including the casing of passWord.
        body.addProperty("passWord", password);
        JsonObject answer = post("/login", null, body.toString());
        // msg holds the login as a JSON string, parsed a second time.
        UserLoginInfo info = new Gson().fromJson(answer.get("msg").getAsString(), UserLoginInfo.class);
        HunterApplication app = (HunterApplication) RuntimeEnvironment.getApplication();
        // Kept both in the application and in the store, as the app does at sign-in.
        app.setUserLoginInfo(info);
        UserInfoStore.saveLoginInfo(app, info, 0);
        return info;
    }

    /** Opens the owner's cabinet "shop" with one brand "Acme" on the server; answers the brand's id. */
    protected static String addBrand(UserLoginInfo owner) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("name", "shop");
        // The cabinet id from the first answer feeds the brand request.
        String cabinetId = post("/cabinet/add", owner.tokenId, body.toString()).get("msg").getAsString();
        body = new JsonObject();
        body.addProperty("cabinetId", cabinetId);
        body.addProperty("name", "Acme");
        return post("/brand/add", owner.tokenId, body.toString()).get("msg").getAsString();
    }

    /** A second chat client on the relay, as another user's phone; what it hears is not used. */
    protected static io.socket.g socketClient() throws Exception {
        // Every callback is empty.
        return new io.socket.g(server.socketUrl(), new io.socket.b() {
            public void a(JSONObject json, io.socket.a ack) { }
            public void a(String content, io.socket.a ack) { }
            public void a(io.socket.SocketIOException e) { }
            public void a() { }
            public void b() { }
            public void a(String event, String args) { }
        });
    }

    /** Posts to the stub server as the app would and answers its {code, msg} envelope. */
    protected static JsonObject post(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            // The token travels as a header named tokenId.
            c.setRequestProperty("tokenId", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a failed call fails the test.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
