/*
 * Writes one chat message and its contact for a signed-in user straight into the local DAOs. It
 * then adds MessageListFragment to the host activity defined in NewMessageListFragmentTest and
 * checks that the list shows that conversation and opens IMChatActivity for its contact on a tap.
 * The rows are stored before the fragment is added, so they are already there for its first load.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.dao.ContactDao;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The plain conversation list: opened, it lists the stored chats and opens one on a tap. */
public class MessageListFragmentTest extends AppTestCase {

    @Test
    public void listsChatsAndOpensOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserLoginInfo me = signIn("ml" + System.nanoTime(), "pw");
        ChatMessage m = new ChatMessage();
        // The user owns and receives the message; "u9" is the other party as sender and
        // conversation partner, matching the contact's followerId below.
        m.ownerId = me.userId;
        m.fromUser = "u9";
        m.toUser = me.userId;
        m.destUser = "u9";
        m.msg = "hello there";
        m.msgType = 1;
        m.isNotify = 1;
        m.createTime = 1000;
        m.receiveTime = 1000;
        new ChatDao(app).saveMessage(m);
        ContactInfo contact = new ContactInfo();
        contact.ownerId = me.userId;
        contact.followerId = "u9";
        contact.nickName = "Una";
        // The contact row gives "u9" its nickname in the conversation list.
        new ContactDao(app).insertContact(contact);

        NewMessageListFragmentTest.Host host = Robolectric.buildActivity(NewMessageListFragmentTest.Host.class).setup().get();
        MessageListFragment list = MessageListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        // executePendingTransactions runs the commit at once, so the fragment and its list exist
        // before the pause and the assertions.
        host.getSupportFragmentManager().executePendingTransactions();
        settle(100);

        assertEquals(1, list.adapter.getCount());
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("hello there", ((TextView) row.findViewById(R.id.message_content_Text_View)).getText().toString());
        // List position 1 is passed for adapter row 0, and the tap opens the chat with "u9" as
        // "contact_id".
        list.listView.performItemClick(row, 1, 1);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u9", chat.getStringExtra("contact_id"));
    }
}
