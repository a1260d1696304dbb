/*
 * Signs in a user and calls MiPushClient.registerPush with the app id and key that
 * HunterApplication defines. It then waits until the test server holds a push token for that user,
 * which must equal the push id the app stored through UserInfoStore.
 */
package com.solrodor.hunter.receiver;

import static org.junit.Assert.assertEquals;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class XiaomiPushReceiverTest extends AppTestCase {

    /** A signed-in user's app registers for push as HunterApplication does; the id goes to the server. */
    @Test
    public void theRegistrationIdIsSentToTheServer() throws Exception {
        UserLoginInfo me = signIn("pushuser", "secret1");
        HunterApplication app = (HunterApplication) RuntimeEnvironment.getApplication();

        MiPushClient.registerPush(app, HunterApplication.MI_PUSH_APP_ID, HunterApplication.MI_PUSH_APP_KEY);

        // Registration is asynchronous, so the test polls the server until a token for this user
        // appears.
        waitFor(() -> server.pushTokenOf(me.userId) != null);
        assertEquals(UserInfoStore.getCurrentPushId(app), server.pushTokenOf(me.userId));
    }
}
