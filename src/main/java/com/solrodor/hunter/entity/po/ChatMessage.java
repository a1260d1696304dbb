/*
 * Chat message entity with public fields set directly; it inherits the id, table name and
 * reflective toString from AbstractEntity.
 */
package com.solrodor.hunter.entity.po;

import com.solrodor.hunter.db.annotation.ConflictPolicy;
import com.solrodor.hunter.db.annotation.a;

/**
 * Passes annotation a the constant ConflictPolicy.IGNORE and the string createTime.
 */
@a(a=ConflictPolicy.IGNORE, b="createTime")
public class ChatMessage extends AbstractEntity {

	private static final long serialVersionUID = -6253260388377288992L;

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
	public String destUser; 

}
