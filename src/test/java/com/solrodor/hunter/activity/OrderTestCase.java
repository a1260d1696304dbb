package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.view.UserHomeFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A hunter (user type 1) with a case (deposit 12.5 a piece) and a buyer with an address, both registered on the
 * stub server; the app holds the buyer.
 */
public abstract class OrderTestCase extends AppTestCase {

    /**
     * Static, because JUnit makes a new instance for each test; the counter gives every test fresh
     * user and case names on the shared stub server.
     */
    private static int n;

    protected UserLoginInfo buyer;
    protected UserLoginInfo hunter;
    protected String caseId;
    protected String addressId;

    @Before
    public void buyerAndHunter() throws Exception {
        n++;
        hunter = signIn("hunter" + n, "pw" + n);
        // Type 1 makes this user the hunter.
        call(hunter, "/user/update", "type", 1);
        // Signed in after the hunter so that the app is left holding the buyer.
        buyer = signIn("buyer" + n, "pw" + n);
        caseId = "case" + n;
        Map<String, Object> c = new HashMap<String, Object>();
        c.put("id", caseId);
        c.put("uid", hunter.userId);
        c.put("content", "A bag");
        c.put("price", "100");
        c.put("deposit", "12.5");
        c.put("number", 7);
        // Seeded straight into the server's store and owned by the hunter's uid, so orders on it
        // are the hunter's sales.
        server.seed("case", c);
        // The answer's msg carries the new address id.
        addressId = call(buyer, "/useraddr/add", "country", "中国", "name", "Li", "phone", "13800000000",
                "addr", "1 Road").get("msg").getAsString();
    }

    /** The app now holds this user as signed in, as the login screen leaves it. */
    protected static void actAs(UserLoginInfo info) {
        HunterApplication app = (HunterApplication) RuntimeEnvironment.getApplication();
        app.setUserLoginInfo(info);
        // Both the in-memory holder and the saved store are set, so screens that read either one
        // see this user.
        UserInfoStore.saveLoginInfo(app, info, 0);
    }

    /**
     * Opens the app's main screen as this user, goes to the my-home tab and taps the entry there;
     * answers the screen that entry starts.
     */
    protected static Intent fromMyHome(UserLoginInfo as, int entry) {
        actAs(as);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 4 is the my-home tab, whose fragment is tagged "my-home".
        main.tabHost.setCurrentTab(4);
        // Lets the tab switch commit its fragment before it is looked up.
        settle(100);
        UserHomeFragment home = (UserHomeFragment) main.getSupportFragmentManager().findFragmentByTag("my-home");
        // The entries follow the user's type once the profile has loaded.
        waitFor(() -> home.getView().findViewById(R.id.home_header).getVisibility() == View.VISIBLE);
        View button = home.getView().findViewById(entry);
        // performClick fires even on a hidden view, so this checks the entry is one the user could
        // actually tap.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Posts key, value, ... as the user; the call must succeed. */
    protected static JsonObject call(UserLoginInfo who, String path, Object... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Every value is sent as a string, so 7 becomes "7". An odd number of arguments throws
            // when i + 1 runs past the end.
            body.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        JsonObject answer = post(path, who.tokenId, body.toString());
        // The whole answer is the failure message, so a failing call shows the server's reason.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer;
    }

    /** A new order of count pieces by the buyer, as /transaction/create leaves it (started). */
    protected String createOrder(int count) throws Exception {
        // msg is itself a JSON string and is parsed a second time.
        JsonObject t = JsonParser.parseString(call(buyer, "/transaction/create", "caseId", caseId,
                "addressId", addressId, "count", count).get("msg").getAsString()).getAsJsonObject();
        return t.get("transaction_id").getAsString();
    }

    /** The buyer's orders as the server holds them. */
    protected JsonArray orders() {
        JsonArray mine = new JsonArray();
        // The dump holds the orders of every earlier test, so only this buyer's are kept.
        for (JsonElement e : JsonParser.parseString(server.dump("order")).getAsJsonArray()) {
            if (buyer.userId.equals(e.getAsJsonObject().get("uid").getAsString())) {
                mine.add(e);
            }
        }
        return mine;
    }

    /**
     * Answers null when no order has this id; status() then throws.
     */
    protected static JsonObject order(String id) {
        for (JsonElement e : JsonParser.parseString(server.dump("order")).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected static String status(String id) {
        return order(id).get("status").getAsString();
    }

    /** The first view under root showing exactly this text. */
    protected static View viewWithText(View root, CharSequence text) {
        // Only an exact match of the whole text counts. The search is depth-first, and a parent is
        // checked before its children.
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewWithText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static View viewWithText(Dialog dialog, CharSequence text) {
        return viewWithText(dialog.getWindow().getDecorView(), text);
    }
}
