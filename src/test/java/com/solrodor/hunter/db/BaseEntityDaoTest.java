/*
 * Robolectric tests for the ChatDao query helpers against a shared fixture. Before each test,
 * setUp saves three chat messages owned by u1 with peer a, plus one contact row linking u1 to
 * follower a. Each test then runs one query and checks the row count and which row sorts first.
 */
package com.solrodor.hunter.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.dao.ContactDao;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.po.ContactInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseEntityDaoTest {

	private ChatDao chatDao;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		chatDao = new ChatDao(context);
		// Each message gets equal createTime and receiveTime of 1000, 2000 or 3000, so any
		// ordering or filtering on receiveTime has a known outcome.
		for (long time : new long[] { 1000, 2000, 3000 }) {
			ChatMessage msg = new ChatMessage();
			msg.ownerId = "u1";
			msg.fromUser = "a";
			msg.toUser = "u1";
			msg.destUser = "a";
			msg.msg = "m" + time;
			msg.createTime = time;
			msg.receiveTime = time;
			chatDao.saveMessage(msg);
		}
		ContactInfo contact = new ContactInfo();
		contact.ownerId = "u1";
		contact.followerId = "a";
		new ContactDao(context).insertContact(contact);
	}

	/** A block appended after the matched columns narrows the rows. */
	@Test
	public void anExtraSelectBlockNarrowsTheRows() {
		Map<String, String> where = new HashMap<String, String>();
		where.put("ownerId", "u1");
		where.put("destUser", "a");
		// The extra block is appended after the ownerId and destUser matches, so only the 1000 and
		// 2000 rows pass the receiveTime < 2500 filter; DESC puts 2000 ahead of 1000.
		Cursor cursor = chatDao.queryWhereOrdered(where, new HashMap<String, String>(), " AND (receiveTime < 2500)",
				"receiveTime DESC", 0);
		assertEquals(2, cursor.getCount());
		assertEquals(2000, cursor.getLong(cursor.getColumnIndex("receiveTime")));
		cursor.close();
	}

	/** A join with an order column comes back sorted by it. */
	@Test
	public void aJoinIsOrderedByTheColumnGiven() {
		// The single contact for owner u1 matches each of the three messages, so the join yields
		// three rows, and DESC ordering on receiveTime puts 3000 first.
		Cursor cursor = chatDao.rawJoinQuery("ContactInfo", "ownerId", "M.destUser = 'a'", "receiveTime", "DESC", 10);
		assertEquals(3, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(3000, cursor.getLong(cursor.getColumnIndex("receiveTime")));
		cursor.close();
	}
}
