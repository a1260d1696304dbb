/*
 * Runs ChatDao, ContactDao and ConversationEntity against the Robolectric application's database,
 * with ME as the owner of every row. Helpers build received and sent chat messages whose
 * createTime and receiveTime equal the given time and whose destUser is the other party, and they
 * save contacts. The tests check the conversation list's grouping and order, unread counts and
 * their clearing, that notifications stay out of chat counts, that a repeated createTime is not
 * stored twice, that a contact is replaced, order notifications per business, and ten-message
 * history pages.
 */
package com.solrodor.hunter.entity.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.po.NotifyMessage;
import com.solrodor.hunter.entity.vo.MessageItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatDaoTest {

	private static final String ME = "u1";

	private Context context;
	private ChatDao chatDao;
	private ContactDao contactDao;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		chatDao = new ChatDao(context);
		contactDao = new ContactDao(context);
	}

	/**
	 * destUser is the other party here and sent() leaves it so, so both directions of one chat
	 * share a destUser. The text "m" plus the time keeps the rows distinguishable.
	 */
	private ChatMessage received(String from, long time) {
		ChatMessage msg = new ChatMessage();
		msg.ownerId = ME;
		msg.fromUser = from;
		msg.toUser = ME;
		msg.destUser = from;
		msg.msg = "m" + time;
		msg.msgType = 1;
		msg.createTime = time;
		msg.receiveTime = time;
		return msg;
	}

	private void saveContact(String followerId, String nickName) {
		ContactInfo contact = new ContactInfo();
		contact.ownerId = ME;
		contact.followerId = followerId;
		contact.nickName = nickName;
		contactDao.insertContact(contact);
	}

	/** The conversation list: one row per contact, newest first, with its unread count. */
	@Test
	public void conversationListCountsUnreadPerContact() {
		saveContact("a", "Ann");
		saveContact("b", "Bob");
		chatDao.saveMessage(received("a", 1000));
		chatDao.saveMessage(received("a", 2000));
		chatDao.saveMessage(received("b", 3000));

		List<MessageItemInfo> items = chatDao.queryMessageItems(1, ME);

		assertEquals(2, items.size());
		// b's only message, at 3000, is the newest, so b comes first although a has more messages;
		// the unread total across both is 1 + 2 = 3.
		assertEquals("b", items.get(0).userId);
		assertEquals("Bob", items.get(0).nickName);
		assertEquals(1, items.get(0).newMessageCount);
		assertEquals("a", items.get(1).userId);
		assertEquals(2, items.get(1).newMessageCount);
		assertEquals(3, chatDao.countUnread(ME));
	}

	/** Opening a conversation marks what was received at that time as read. */
	@Test
	public void markReadUntilClearsThatMessage() {
		chatDao.saveMessage(received("a", 1000));
		chatDao.saveMessage(received("a", 2000));

		// Of the rows received at 1000 and 2000, only one changes, which is the return value, and
		// the other stays unread, leaving 1 for a.
		assertEquals(1, chatDao.markReadUntil(ME, 2000));

		Map<String, Integer> unread = chatDao.countUnreadPerUser(1, ME);
		assertEquals(Integer.valueOf(1), unread.get("a"));
	}

	/** Notifications (isNotify 2, 5) are kept out of the chat unread counts. */
	@Test
	public void notificationsAreNotCountedAsChats() {
		ChatMessage notify = received("a", 1000);
		notify.isNotify = 2;
		chatDao.saveMessage(notify);

		// With nothing but a notification saved, the per-user count comes back as null rather than
		// as an empty map.
		assertNull(chatDao.countUnreadPerUser(1, ME));
	}

	/** A message arriving twice (same createTime) is stored once. */
	@Test
	public void duplicateMessageIsIgnored() {
		chatDao.saveMessage(received("a", 1000));
		chatDao.saveMessage(received("a", 1000));

		// countUnread is the check, so a second stored row would make it 2.
		assertEquals(1, chatDao.countUnread(ME));
	}

	/** Saving a contact again replaces the row of that owner and follower. */
	@Test
	public void contactSavedAgainIsReplaced() {
		saveContact("a", "Ann");
		saveContact("a", "Anna");

		Map<String, String> where = new HashMap<String, String>();
		where.put("ownerId", ME);
		where.put("followerId", "a");
		// Called with ownerId and followerId as the where map, it returns one ContactInfo, whose
		// nickName shows which of the two saves is kept.
		ContactInfo contact = contactDao.mapToContentValues(where);
		assertNotNull(contact);
		assertEquals("Anna", contact.nickName);
	}

	/** Order notifications: unread counted per business, cleared by markReadByBusiness. */
	@Test
	public void orderNotificationsCountAndClearPerBusiness() {
		// A contact row for the notification sender is saved first, as the conversation-list test
		// does for its chat senders.
		saveContact("sys", "System");
		ConversationEntity notifyDao = new ConversationEntity(context);
		for (long t = 1; t <= 2; t++) {
			NotifyMessage n = new NotifyMessage();
			n.ownerId = ME;
			n.destUser = "sys";
			n.isNotify = 2;
			n.businessId = "order1";
			// createTime differs (1, then 2), so these are two distinct messages; sharing
			// businessId order1, they form one list item with 2 unread.
			n.createTime = t;
			n.receiveTime = t;
			notifyDao.saveNotifyMessage(n);
		}

		List<MessageItemInfo> items = notifyDao.queryNotifyItems(2, ME);
		assertEquals(1, items.size());
		assertEquals(2, items.get(0).newMessageCount);

		// Returns the number of rows marked read, 2, after which the entity's own unread count for
		// ME is 0.
		assertEquals(2, notifyDao.markReadByBusiness(ME, 2, "order1"));
		assertEquals(0, notifyDao.countUnread(ME));
	}

	/**
	 * Reuses received() and swaps sender and receiver; destUser stays the other party.
	 */
	private ChatMessage sent(String to, long time) {
		ChatMessage msg = received(to, time);
		msg.fromUser = ME;
		msg.toUser = to;
		return msg;
	}

	/** A chat opens on its 10 newest messages, both ways, oldest first, and older ones page in. */
	@Test
	public void historyPagesTenAtATimeAndMarksTheChatRead() {
		for (long t = 1; t <= 12; t++) {
			// Odd t are received and even t are sent, at 1000 to 12000; b's single message at 500
			// is older than all of them.
			chatDao.saveMessage(t % 2 == 0 ? sent("a", t * 1000) : received("a", t * 1000));
		}
		chatDao.saveMessage(received("b", 500));

		// Start 0 asks for the newest page: the 10 latest, 3000 to 12000, returned oldest first.
		List<ChatMessage> newest = chatDao.loadHistory(ME, "a", 0);
		assertEquals(10, newest.size());
		assertEquals(3000, newest.get(0).receiveTime);
		assertEquals(12000, newest.get(9).receiveTime);

		// Passing the oldest receiveTime shown asks for what is strictly older, here 1000 and
		// 2000, with 3000 not repeated.
		List<ChatMessage> older = chatDao.loadHistory(ME, "a", newest.get(0).receiveTime);
		assertEquals(2, older.size());
		assertEquals(1000, older.get(0).receiveTime);

		// a's history was loaded and so a has no unread entry, while b, never loaded, still counts
		// 1.
		Map<String, Integer> unread = chatDao.countUnreadPerUser(1, ME);
		assertNull(unread.get("a"));
		assertEquals(Integer.valueOf(1), unread.get("b"));
	}
}
