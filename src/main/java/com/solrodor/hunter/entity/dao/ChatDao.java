package com.solrodor.hunter.entity.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.solrodor.hunter.db.core.BaseDao;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.vo.MessageItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ChatDao extends BaseDao {

	public ChatDao(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getTableName() {
		return new ChatMessage().getTableName();
	}

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 更新消息的状态
	 */
	public int updateMessageState(ChatMessage msg, int state, long msgId, long receiveTime,
			boolean saveBack) {
		Map<String, Object> sets = new HashMap<String, Object>();
		sets.put("state", String.valueOf(state));
		sets.put("msgId", String.valueOf(msgId));
		sets.put("receiveTime", receiveTime);
		if (saveBack) {
			sets.put("msg", msg.msg);
		}
		Map<String, String> conditions = new HashMap<String, String>();
		conditions.put("createTime", String.valueOf(msg.createTime));
		conditions.put("ownerId", String.valueOf(msg.fromUser));
		return updateFieldsMatching(sets, conditions);
	}

	public void saveMessages(List<ChatMessage> messages) {
		try {
			insertAll(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存聊天消息
	 */
	public void saveMessage(ChatMessage info) {
		try {
			insert(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int countUnread(String ownerId) {
		int count = 0;

		String cmd = "(ownerId = %s) AND (isReaded = %d)";
		String where = String.format(cmd, quote(ownerId), 0);

		String sql = "SELECT COUNT(_id) AS message_count FROM %s WHERE %s";

		sql = String.format(sql, getTableName(), where);
		Cursor cursor = rawQuery(sql);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 查询个人的聊天历史，并将查到的消息标记为已读
	 * 
	 * @param ownerId
	 *            发起人ID
	 * @param theOther
	 *            对方ID
	 * @param start
	 *            只取该时间之前的消息，为0时不限制
	 */
	public ArrayList<ChatMessage> loadHistory(String ownerId, String theOther, long start) {

		Map<String, String> receiveConditions = new HashMap<String, String>();
		receiveConditions.put("ownerId", ownerId);
		receiveConditions.put("fromUser", theOther);

		Map<String, String> sendConditions = new HashMap<String, String>();
		sendConditions.put("ownerId", ownerId);
		sendConditions.put("toUser", theOther);

		String receiveTime = String.format(
				" AND (receiveTime < %d) AND ((isNotify <> 2) AND (isNotify <> 5))", start);

		if (start == 0) {
			receiveTime = "AND ((isNotify <> 2) AND (isNotify <> 5))";
		}
		String orderBy = " receiveTime DESC ";

		// Both groups above name the same rows as one group on destUser (the other party of a sent
		// and of a received message). queryWhereOrdered joins two groups with a blanked string
		// that gives invalid SQL, so the conversation goes as one group and the block's
		// conditions are applied to the rows read.
		Map<String, String> conversation = new HashMap<String, String>();
		conversation.put("ownerId", ownerId);
		conversation.put("destUser", theOther);
		Cursor cursor = queryWhereOrdered(conversation, new HashMap<String, String>(), null, orderBy,
				start == 0 ? 10 : 0);

		ArrayList<ChatMessage> books = null;
		if (cursor != null) {
			books = (ArrayList<ChatMessage>) cursorToListReverse(ChatMessage.class, cursor);
			for (int i = books == null ? 0 : books.size() - 1; i >= 0; i--) {
				ChatMessage msg = books.get(i);
				if ((start != 0 && msg.receiveTime >= start) || msg.isNotify == 2 || msg.isNotify == 5) {
					books.remove(i);
				}
			}
			if (books != null && books.size() > 10) {
				books = new ArrayList<ChatMessage>(books.subList(books.size() - 10, books.size()));
			}

			// 重新整理历史消息，超时未成功的自动置为失败
			if (books != null && books.size() > 0) {
				int count = books.size();
				long now = System.currentTimeMillis();
				String ids = "";
				for (int i = 0; i < count; i++) {
					ChatMessage msg = books.get(i);

					if ((msg.state != 0)
							&& (now - msg.createTime) > 15 * 1000) {
						msg.state = 2;
					}

					ids += msg.getId();
					if (i < count - 1) {
						ids += ",";
					}
				}

				if (!TextUtils.isEmpty(ids)) {
					Map<String, Object> pairs = new HashMap<String, Object>();
					pairs.put("isReaded", 1);
					// updateFields builds its WHERE from a blanked format and would mark every row
					// read; the conversation is marked read by its own conditions.
					updateFieldsMatching(pairs, conversation);
				}
			}
		}
		return books;
	}

	/**
	 * 把指定接收时间的信息全部变为已阅读
	 */
	public int markReadUntil(String ownerId, long receiveTime) {
		Map<String, String> receiveConditions = new HashMap<String, String>();
		receiveConditions.put("ownerId", ownerId);
		receiveConditions.put("receiveTime", String.valueOf(receiveTime));

		Map<String, Object> pairs = new HashMap<String, Object>();
		pairs.put("isReaded", 1);

		return updateFieldsMatching(pairs, receiveConditions);
	}

	public int markReadByContent(String ownerId, int type, String patraner) {
		String condition = " (ownerId = %s) AND (isNotify = %d) ";

		String text = String.format(condition, quote(ownerId), type);
		condition = text + " AND (msg LIKE " + quote("%" + patraner + "%") + ")";

		Map<String, Object> pairs = new HashMap<String, Object>();
		pairs.put("isReaded", 1);
		return updateFieldsWhere(pairs, condition);
	}

	public List<MessageItemInfo> queryMessageItems(int type, String ownerId) {

		String criteria = "";
		String groupBy = "";
		switch (type) {
		case 1:
			criteria = groupBy = "M.destUser";
			criteria = "(isNotify <> 2) AND (isNotify <> 5)";
			break;
		}

		String sql = "SELECT M.destUser AS userId, M.receiveTime, M.msg, M.isNotify, M.msgType, M.isReaded, N.headUrl, N.nickName, N.sex, N.userState FROM "
				+ "(SELECT destUser, receiveTime, msg, msgType, ownerId, isNotify, isReaded FROM ChatMessage WHERE %s ORDER BY receiveTime ASC) AS M "
				+ "INNER JOIN ContactInfo N "
				+ "ON M.destUser = N.followerId "
				+ "WHERE M.ownerId=%s "
				+ "GROUP BY %s "
				+ "ORDER BY M.receiveTime DESC";
		sql = String.format(sql, criteria, quote(ownerId), groupBy);

		Cursor cursor = rawQuery(sql);
		Map<String, Integer> idTable = countUnreadPerUser(type, ownerId);

		try {
			if (cursor != null && cursor.moveToFirst()) {
				int cap = cursor.getCount();
				List<MessageItemInfo> BookInfos = new ArrayList<MessageItemInfo>(cap);
				do {
					MessageItemInfo info = cursorToEntity(MessageItemInfo.class, cursor, false);

					if (idTable != null) {
						Integer cap1 = idTable.get(info.userId);
						info.newMessageCount = (cap1 == null ? 0 : cap1);
					}
					BookInfos.add(info);
				} while (cursor.moveToNext());

				if (BookInfos.size() > 0) {
					return BookInfos;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 删除指定所有者在该创建时间的聊天消息
	 * 
	 * @param ownerId
	 *            所有者
	 * @param createTime
	 *            消息创建时间
	 * @return 有记录被删除时返回 true
	 */
	public boolean isMessageExists(String ownerId, long createTime) {
		int cgf = 0;
		String msg = String.format("(ownerId = %s) AND (createTime = %d)", quote(ownerId), createTime);
		cgf = delete(msg, null);
		return cgf > 0;
	}

	/**
	 * 删除指定所有者与某个会话对象之间的聊天消息
	 * 
	 * @param ownerId
	 *            所有者
	 * @param destUser
	 *            会话对象
	 * @return 有记录被删除时返回 true
	 */
	public boolean hasConversation(String ownerId, String destUser) {
		int cgf = 0;
		String msg = String.format("(ownerId = %s) AND (destUser = %s)", quote(ownerId), quote(destUser));
		cgf = delete(msg, null);
		return cgf > 0;
	}

	/**
	 * 统计某一类型未查阅信息数
	 * 
	 * @param type
	 *            , for switch condition
	 * @param ownerId
	 *            , to decide whose message
	 */
	@SuppressWarnings("unused")
	public Map<String, Integer> countUnreadPerUser(int type, String ownerId) {
		Map<String, Integer> idTable = null;
		String criteria = "";
		String groupBy = "";
		switch (type) {
		case 1:
			criteria = "AND (isNotify <> 2) AND (isNotify <> 5)";
			groupBy = "destUser";
			break;
		default:
			break;
		}

		String cmd = "(ownerId = %s) AND (isReaded = %d) %s";
		String where = String.format(cmd, quote(ownerId), 0, criteria);

		String sql = "SELECT %s, COUNT(_id) AS message_count FROM %s WHERE %s GROUP BY %s ";

		sql = String.format(sql, groupBy, getTableName(), where, groupBy);
		Cursor cursor = rawQuery(sql);
		if (cursor != null) {
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int cap = cursor.getCount();
					idTable = new HashMap<String, Integer>(cap);

					do {
						String id = cursor.getString(0);
						int num = cursor.getInt(1);
						idTable.put(id, num);
					} while (cursor.moveToNext());

					if (idTable.size() > 0) {
						return idTable;
					}
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return null;
	}

}
