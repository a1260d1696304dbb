/*
 * Stores and reads notification messages in the NotifyMessage table through the inherited BaseDao
 * helpers, scoped to one owner. queryNotifyItems joins messages with ContactInfo to build list
 * items. For type 2 it first calls countUnreadPerBusiness and attaches each business's unread
 * count, and markReadByBusiness sets isReaded to 1 so those counts go down. Every string value is
 * escaped with quote before it is formatted into the SQL text, and the save methods print and
 * swallow any exception.
 */
package com.solrodor.hunter.entity.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.solrodor.hunter.db.core.BaseDao;
import com.solrodor.hunter.entity.po.NotifyMessage;
import com.solrodor.hunter.entity.vo.MessageItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ConversationEntity extends BaseDao {

	public ConversationEntity(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getTableName() {
		return new NotifyMessage().getTableName();
	}

	/**
	 * sqlEscapeString wraps the value in single quotes and doubles inner quotes, so O'Neil becomes
	 * 'O''Neil'; String.valueOf turns null into the text null first.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public void saveNotifyMessages(List<NotifyMessage> messages) {
		try {
			insertAll(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存通知信息
	 */
	public void saveNotifyMessage(NotifyMessage info) {
		try {
			insert(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * COUNT yields one row per query, so the local 0 is returned only when the cursor is null or
	 * empty.
	 */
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

	public List<MessageItemInfo> queryNotifyItems(int type, String ownerId) {

		String criteria = "";
		String groupBy = "";
		// Type 2 collapses rows to one per businessId; type 5 keeps every message.
		switch (type) {
		case 2:
			criteria = "(isNotify = 2)";
			groupBy = "GROUP BY M.businessId";
			break;
		case 5:
			criteria = "(isNotify = 5)";
			break;
		}
		// The inner join drops any message whose destUser has no ContactInfo row with a matching
		// followerId, and the outer ORDER BY puts the newest receiveTime first.
		String sql = "SELECT M.destUser AS userId, M.receiveTime, M.content, M.isNotify, M.msgType, M.isReaded, M.businessId, M.type, N.headUrl, N.nickName, N.sex, N.userState FROM "
				+ "(SELECT destUser, receiveTime, content, msgType, ownerId, isNotify, isReaded, businessId, type FROM NotifyMessage WHERE %s ORDER BY receiveTime ASC) AS M "
				+ "INNER JOIN ContactInfo N "
				+ "ON M.destUser = N.followerId "
				+ "WHERE M.ownerId=%s "
				+ "%s "
				+ "ORDER BY M.receiveTime DESC";
		sql = String.format(sql, criteria, quote(ownerId), groupBy);
		Cursor cursor = rawQuery(sql);
		// This map is null for every type except 2, and also when nothing is unread.
		Map<String, Integer> idTable = countUnreadPerBusiness(type, ownerId);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int cap = cursor.getCount();
				List<MessageItemInfo> BookInfos = new ArrayList<MessageItemInfo>(cap);
				do {
					MessageItemInfo info = cursorToEntity(MessageItemInfo.class, cursor, false);

					// With idTable {"b1": 3}, a row for business b1 gets 3, and a business missing
					// from the map gets 0.
					if (type == 2 && idTable != null) {
						Integer cap1 = idTable.get(info.businessId);
						info.newMessageCount = (cap1 == null ? 0 : cap1);
					}
					// For type 5 each unread message counts as one new message.
					if (type == 5 && info.isReaded == 0) {
						info.newMessageCount = 1;
					}
					BookInfos.add(info);
				} while (cursor.moveToNext());

				// Callers get null rather than an empty list when no row is found.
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
	 * 删除指定所有者在该接收时间的通知，有记录被删除时返回 true
	 */
	public boolean isNotifyExists(String ownerId, long receiveTime) {
		int cgf = 0;
		String msg = String.format("(ownerId = %s) AND (receiveTime = %d)", quote(ownerId), receiveTime);
		// The values are already inlined in the where text, so no selection arguments are passed.
		cgf = delete(msg, null);
		return cgf > 0;
	}

	/**
	 * 删除指定所有者某个业务的通知
	 * 
	 * @param ownerId
	 *            所有者
	 * @param businessId
	 *            业务ID
	 * @return 有记录被删除时返回 true
	 */
	public boolean hasNotifyForBusiness(String ownerId, String businessId) {
		int cgf = 0;
		// Both values are matched exactly, and the count of deleted rows decides the result.
		String msg = String.format("(ownerId = %s) AND (businessId = %s)", quote(ownerId), quote(businessId));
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
	public Map<String, Integer> countUnreadPerBusiness(int type, String ownerId) {
		Map<String, Integer> idTable = null;

		// Only type 2 is grouped per business, so the default branch below is never reached.
		if (type != 2) {
			return null;
		}

		String criteria = "";
		String groupBy = "";
		switch (type) {
		case 2:
			criteria = "AND (isNotify = 2)";
			groupBy = "businessId";
			break;
		default:
			break;
		}

		String cmd = "(ownerId = %s) AND (isReaded = %d) %s";
		String where = String.format(cmd, quote(ownerId), 0, criteria);

		// For type 2 this becomes SELECT businessId, COUNT(_id) ... GROUP BY businessId, giving
		// the key in column 0 and the count in column 1.
		String sql = "SELECT %s, COUNT(_id) AS message_count FROM %s WHERE %s GROUP BY %s ";

		sql = String.format(sql, groupBy, getTableName(), where, groupBy);
		Cursor cursor = rawQuery(sql);
		if (cursor != null) {
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int cap = cursor.getCount();
					idTable = new HashMap<String, Integer>(cap);

					do {
						String businessId = cursor.getString(0);
						int num = cursor.getInt(1);
						idTable.put(businessId, num);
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

	public int markReadByBusiness(String ownerId, int type, String businessId) {
		// The type argument is matched against isNotify, not against the type column.
		String cmdFmt = "(ownerId = %s) AND (isNotify = %d) AND (businessId = %s)";
		String reception = String.format(cmdFmt, quote(ownerId), type, quote(businessId));

		Map<String, Object> pairs = new HashMap<String, Object>();
		pairs.put("isReaded", 1);

		// Returns whatever updateFieldsWhere reports for setting isReaded to 1 on the matching
		// rows.
		return updateFieldsWhere(pairs, reception);
	}
}
