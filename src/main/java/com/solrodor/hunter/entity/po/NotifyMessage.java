package com.solrodor.hunter.entity.po;

import com.solrodor.hunter.db.annotation.ConflictPolicy;
import com.solrodor.hunter.db.annotation.a;

/**
 * Same conflict rule as ChatMessage: a row that clashes on createTime is ignored.
 */
@a(a=ConflictPolicy.IGNORE, b="createTime")
public class NotifyMessage extends AbstractEntity {
    //通知类型
    public int type;

    public String businessId;
    public String content;

	/**
	 * Holds the same value as ChatMessage's serialVersionUID.
	 */
	private static final long serialVersionUID = -6253260388377288992L;

	/**
	 * The fields below repeat ChatMessage one for one.
	 */
	public long msgId;
	public String ownerId;
	public String fromUser;
	public String fromNick;
	public int fromSex;
	public String toUser;
	public String msg;
	public int msgType;			// 1 - text
	public long createTime;
	public long receiveTime;
	public int state;			// 0 - pending , 1 - success, 10 - fail
	public int isReaded;		// 0 - not readed, 1 - readed
	public int isNotify;		// 0 - not M, 1 - M
	public int imageHeight;
	public int imageWidth;
	public int voiceLength;
	public String destUser;     // receiver in message view, can be groupId
}
