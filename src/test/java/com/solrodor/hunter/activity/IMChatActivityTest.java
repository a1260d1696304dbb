package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.MainController;
import com.solrodor.hunter.module.chat.ChatController;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.view.NewMessageListFragment;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class IMChatActivityTest extends AppTestCase {

    /** Hosts the message list as MainActivity's message tab does. */
    public static class Host extends BaseActivity {
    }

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PathConfig.UrlConfig.socketUrl = server.socketUrl();
    }

    @After
    public void tearDown() {
        ChatController.getInstance(app).release();
        MainController.getInstance(app).shutdown();
    }

    private void online(UserLoginInfo user) {
        ((HunterApplication) app).setUserLoginInfo(user);
        UserInfoStore.saveLoginInfo(app, user, 0);
        MainController.getInstance(app).start();
        waitFor(() -> MainController.getInstance(app).isConnected());
    }

    @Test
    public void textSentFromChatReachesTheOtherUserUnread() throws Exception {
        UserLoginInfo bob = signIn("bob", "secret1");
        UserLoginInfo alice = signIn("alice", "secret2");
        online(alice);

        Intent intent = new Intent(app, IMChatActivity.class).putExtra("contact_id", bob.userId);
        ActivityController<IMChatActivity> chat = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        IMChatActivity screen = chat.get();
        ((EditText) screen.findViewById(R.id.ed_message)).setText("hello bob");
        screen.findViewById(R.id.imbtn_input_switcher).performClick();

        // the relay's ack turns the row from sending to sent
        waitFor(() -> screen.messages.size() == 1
                && screen.messages.get(0).state == IMChatActivity.STATE_SENT);
        chat.pause().stop().destroy();
        List<ChatMessage> aliceSide = new ChatDao(app).loadHistory(alice.userId, bob.userId, 0);
        assertEquals("hello bob", aliceSide.get(0).msg);
        assertEquals(IMChatActivity.STATE_SENT, aliceSide.get(0).state);

        // bob was away; the relay hands the message over at his login
        ChatController.getInstance(app).release();
        MainController.getInstance(app).shutdown();
        online(bob);
        waitFor(() -> new ChatDao(app).countUnread(bob.userId) == 1);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        NewMessageListFragment list = new NewMessageListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle(200);
        SFListView chats = (SFListView) list.getView().findViewById(R.id.sf_list_view);
        ListAdapter adapter = chats.getAdapter();
        assertTrue(adapter.getCount() >= 1);
        View row = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter().getView(0, null, chats);
        assertEquals("1", ((TextView) row.findViewById(R.id.red_point_text_view)).getText().toString());
        assertEquals("hello bob", ((TextView) row.findViewById(R.id.message_content_Text_View)).getText().toString());
    }
}
