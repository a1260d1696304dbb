/*
 * Each test builds a fresh host activity, recorder and request, feeds one answer or Volley error
 * to a listener, and checks the recorder's counts and the host's forcedOut flag. Code 0 reaches
 * onSuccess with msg parsed into UserInfo, and 41003 reaches onFailure with msg. 91001 fails
 * without a logout, 91007 forces a logout with no callback, and a TimeoutError shows the
 * server_timeout toast and then fails with a null message.
 */
package com.solrodor.hunter.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.TimeoutError;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.request.UserInfoRequest2;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A server answer {code, msg} goes through BaseConnectNetwork's listeners into a request's
 * callback. The request is the app's own UserInfoRequest2; only its sending is held back, so the
 * answer is handed to the listeners as Volley would hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseConnectNetworkTest {

    /**
     * forceLogout only records the call without calling super, so a test can see that the
     * listeners asked for a logout while the real one never runs.
     */
    public static class HostActivity extends BaseActivity {
        boolean forcedOut;

        @Override
        public void forceLogout() {
            forcedOut = true;
        }
    }

    /**
     * Counts each callback and keeps its last argument, so a test can tell which path was taken
     * and that it was taken once; a path not taken leaves user or failure null.
     */
    static class Recorder implements RequestCallback<UserInfo> {
        UserInfo user;
        String failure;
        int successes;
        int failures;

        @Override
        public void onSuccess(UserInfo data) {
            user = data;
            successes++;
        }

        @Override
        public void onFailure(String returnMsg) {
            failure = returnMsg;
            failures++;
        }
    }

    private HostActivity activity;
    private Recorder recorder;
    private UserInfoRequest2 request;

    @Before
    public void setUp() {
        // The activity is built without setup(), so no lifecycle methods run; it still serves as
        // the request's context, string source and forcedOut holder.
        activity = Robolectric.buildActivity(HostActivity.class).get();
        recorder = new Recorder();
        // An empty execute means no network call is made, while the request keeps the callback
        // that the listeners report to.
        request = new UserInfoRequest2(activity, new HashMap<String, Object>()) {
            @Override
            public void execute() {
                // held back: the test hands the answer to the listeners itself
            }
        };
        request.setCallback(recorder);
    }

    private void answer(String json) throws Exception {
        // Parses the text and passes it to a new ResponseListener bound to the request, as Volley
        // would on a reply; a malformed string throws JSONException here instead.
        new ResponseListener(request).onResponse(new JSONObject(json));
    }

    @Test
    public void codeZeroParsesMsgIntoTheBean() throws Exception {
        // msg is itself a JSON string holding the user fields, so on code 0 it must be parsed a
        // second time into UserInfo: userId "7", nickName "Ann", sex 1.
        answer("{\"code\":0,\"msg\":\"{\\\"userId\\\":\\\"7\\\",\\\"nickName\\\":\\\"Ann\\\",\\\"sex\\\":1}\"}");

        assertEquals(1, recorder.successes);
        assertEquals(0, recorder.failures);
        assertEquals("7", recorder.user.userId);
        assertEquals("Ann", recorder.user.nickName);
        assertEquals(1, recorder.user.sex);
    }

    @Test
    public void errorCodeHandsTheServerMessageToOnFailure() throws Exception {
        answer("{\"code\":41003,\"msg\":\"wrong code\"}");

        assertEquals(0, recorder.successes);
        assertEquals(1, recorder.failures);
        assertEquals("wrong code", recorder.failure);
    }

    @Test
    public void invalidTokenStillReportsTheFailure() throws Exception {
        answer("{\"code\":91001,\"msg\":\"token invalid\"}");

        assertEquals(1, recorder.failures);
        assertEquals("token invalid", recorder.failure);
        // Unlike 91007 in the next test, 91001 must reach onFailure and must not call forceLogout.
        assertFalse(activity.forcedOut);
    }

    @Test
    public void kickOffForcesLogoutWithoutCallback() throws Exception {
        answer("{\"code\":91007,\"msg\":\"kicked\"}");

        assertTrue(activity.forcedOut);
        assertEquals(0, recorder.successes);
        assertEquals(0, recorder.failures);
    }

    @Test
    public void timeoutShowsItsToastAndFailsWithNoMessage() {
        new ErrorResponseListener(request).onErrorResponse(new TimeoutError());

        assertEquals(activity.getString(R.string.server_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(1, recorder.failures);
        // A timeout carries no server message, so onFailure receives null while the user sees the
        // toast instead.
        assertNull(recorder.failure);
    }
}
