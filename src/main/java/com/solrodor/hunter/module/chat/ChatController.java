/*
 * Singleton that connects the MainController message service to the chat screens. It sends
 * outgoing ChatMessages and matches server answers to them by pending id. It also turns incoming
 * notices into stored messages, contacts, system notifications and a local broadcast. A message
 * stays in pendingMessages from postMessage2 until onResponse or onException2 removes it; the
 * result goes to the MessageListener2 if one is set, otherwise onResponse writes it through
 * updateMessageStatus. Incoming chat is handed to the listener and saved as read only when the
 * listener is set and currentContact matches the sender and receiver pair; otherwise it is saved
 * and raised as a notification through ContactManager.
 */
package com.solrodor.hunter.module.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.HttpDownloader;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.StringUtil;
import com.solrodor.hunter.common.utils.VoiceRecorderPlayer;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.dao.ContactDao;
import com.solrodor.hunter.entity.dao.ConversationEntity;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.po.NotifyMessage;
import com.solrodor.hunter.entity.vo.NewMessageItem;
import com.solrodor.hunter.module.MainController;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ChatController implements SendCallback, MessageListener {

	private static final String TAG = "Chat";
	/**
	 * Created lazily in getInstance and reset to null by release, so the next getInstance after
	 * release builds a new controller.
	 */
	private static ChatController instance = null;

	private Context context = null;
	private MainController messageService = null;

	/**
	 * Messages awaiting a server answer, keyed by pending id (the message's createTime); entries
	 * leave through onResponse or onException2.
	 */
	private HashMap<Long, ChatMessage> pendingMessages = new HashMap<Long, ChatMessage>();
	/**
	 * When null, incoming chat always takes the notification path and send results are written
	 * straight to the database.
	 */
	private MessageListener2 messageListener = null;

	private ChatDao chatMessageDao = null;
	private ConversationEntity notifyMessageDao = null;
	private ContactDao contactInfoDao = null;
	private HttpDownloader downloader = null;

	/**
	 * Conversation the UI has open; its followerId and ownerId are compared with an incoming
	 * message's fromUser and toUser.
	 */
	private ContactInfo currentContact;

	private ChatController(Context context) {
		this.context = context.getApplicationContext();
		messageService = MainController.getInstance(this.context);
		// Registering here routes incoming notices from the service into onNotifyReceived2.
		messageService.setMessageListener(this);
		
		chatMessageDao = new ChatDao(this.context);
		contactInfoDao = new ContactDao(this.context);
		notifyMessageDao = new ConversationEntity(this.context);
		downloader = new HttpDownloader(this.context);
	}

	/**
	 * The context given on the first call is the one kept; contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized ChatController getInstance(Context context) {
		if (instance == null) {
			instance = new ChatController(context);
		}
		return instance;
	}

	/**
	 * 释放消息服务的所有资源。
	 */
	public synchronized void release() {
		// This object should not be used after release, as its service and DAO fields are left
		// null.
		if (messageService != null) {
			messageService.setMessageListener(null);
		}
		messageService = null;

		if (pendingMessages != null) {
			pendingMessages.clear();
		}

		messageListener = null;

		chatMessageDao = null;
		contactInfoDao = null;
		downloader = null;
		currentContact = null;

		instance = null;
	}

	/**
	 * 设置消息监听器，并启用或停用消息处理。
	 * 
	 * @param listener
	 *            消息监听器对象，为null时停用
	 */
	public synchronized void setMessageListener2(MessageListener2 listener) {
		Logger.info(TAG, "ChatController->setMessageListener(), listener : " + listener);

		// Uses messageService, so this must not be called after release.
		if (listener == null) {
			messageListener = null;
			messageService.setHandlersEnabled(false);
		} else {
			messageListener = listener;
			messageService.setHandlersEnabled(true);
		}
	}

	/**
	 * Pass null when no conversation is open, so every incoming chat message is notified and saved
	 * unread.
	 */
	public void setCurrentContact(ContactInfo contact) {
		currentContact = contact;
	}

	/**
	 * 发送消息。
	 * 
	 * @param msg
	 *            消息内容
	 * @return 0 已加入待确认列表，1 失败
	 */
	public int postMessage2(ChatMessage msg) {
		Logger.info(TAG, "ChatController->postMessage(), msg : " + msg);
		if (msg == null) {
			return 1;
		}

		// createTime doubles as the pending id, so two messages with equal createTime overwrite
		// each other in pendingMessages. It is tracked before the send, as the answer can come
		// back at once; a zero createTime is still sent but never tracked, and 1 is returned.
		int code = 0;
		long pId = msg.createTime;
		if (pId != 0) {
			pendingMessages.put(pId, msg);
		} else {
			code = 1;
		}
		// Passing this as the SendCallback makes the answer come back through onResponse or
		// onException2 with the same pId.
		messageService.sendMessage(pId, msg, this);

		return code;
	}

	@Override
	public void onException2(long pId, int code) {
		Logger.info(TAG, "ChatController->onException(), pId : " + pId + ", code : " + code + ", mMessageListener : " + messageListener);

		// msg is null when the id was never tracked or was already answered, and is handed to the
		// listener as it is.
		ChatMessage msg = pendingMessages.remove(pId);
		if (messageListener != null) {
			// Code -1 is reported as pending code 2, the value onResponse uses for a failed send;
			// other codes pass through unchanged, with first argument 1 and message number 0.
			if (code == -1) {
				messageListener.onMessageStatus(1, 2, 0L, msg);
			} else {
				messageListener.onMessageStatus(1, code, 0L, msg);
			}
		}
	}

	@Override
	public void onNotifyReceived2(String key, String message) {
		Logger.info(TAG, "ChatController->onNotifyReceived(), message : " + message);
		if (TextUtils.isEmpty(message)) {
			return;
		}

		// key must be a decimal integer, otherwise parseInt throws out of this method; a type
		// other than 1, 2, 4 or 5 skips the switch and still broadcasts an empty NewMessageItem.
		int type = Integer.parseInt(key);
		NewMessageItem newMessage = new NewMessageItem();
		switch (type) {
		case 1:// 聊天消息
		case 4:// 关注通知
			ChatMessage chat = JsonUtils.fromJson(message, ChatMessage.class);
			chat.isNotify = Integer.parseInt(key);
			// Stored from the receiver's side: the sender becomes destUser and the receiver
			// becomes ownerId.
			chat.destUser = 	chat.fromUser;
			chat.ownerId = 	chat.toUser;
			// Runs before newMessage is filled, so for a voice message the local audio path, not
			// the server name, is what gets copied into newMessage.msg.
			if (type == 1) {
				decryptMessage(chat);
			}

			newMessage.isNotify = chat.isNotify;
			newMessage.msg = chat.msg;
			newMessage.msgType = chat.msgType;
			newMessage.receiveTime = chat.receiveTime;
			newMessage.userId = chat.destUser;
			newMessage.nickName = chat.fromNick;

			// Example: with currentContact followerId "a" and ownerId "b", a message from "a" to
			// "b" goes to the listener, while one from "c" goes to the notification branch;
			// fromUser and toUser must be non-null here.
			if (messageListener == null || currentContact == null || !chat.fromUser.equals(currentContact.followerId) || !chat.toUser.equals(currentContact.ownerId)) {
				newMessage.status = 0;
				ContactInfo user = new ContactInfo();
				user.ownerId = 	chat.toUser;
				user.followerId = 	chat.fromUser;
				user.nickName = 	chat.fromNick;

				chatMessageDao.saveMessage(chat);

				// Recreated when null, since release clears it.
				if (contactInfoDao == null) {
					contactInfoDao = new ContactDao(context);
				}
				Map<String, String> filter = new HashMap<String, String>();
				filter.put("ownerId", user.ownerId);
				filter.put("followerId", user.followerId);
				// The sender is added as a contact only when mapToContentValues returns null for
				// this ownerId and followerId pair.
				ContactInfo existingUser = contactInfoDao.mapToContentValues(filter);
				if (existingUser == null) {
					contactInfoDao.updateContact(user);
				}

				// type 1 or 4 picks the notification text, and true asks for sound.
				ContactManager.getInstance(context).showNotification(user, type, chat.msgType, true);
			} else {
				// 正在与该联系人聊天，直接交给监听器并标记为已读
				newMessage.status = 1;
				// Set before both the listener call and the save, so both see the message as read.
				chat.isReaded = 	1;
				messageListener.onNewMessage(chat);
				chatMessageDao.saveMessage(chat);
			}
			break;
		case 2:// 订单消息
		case 5:// 评论消息
			// For order and comment notices, the outer JSON gives sender and receiver, and its msg
			// field is itself a JSON string with business_id, type and content.
			NotifyMessage notifyMessage = JsonUtils.fromJson(message, NotifyMessage.class);
			notifyMessage.isNotify = type;
			notifyMessage.destUser = 	notifyMessage.fromUser;
			notifyMessage.ownerId = 	notifyMessage.toUser;

			// newMessage is filled before the inner msg is parsed, so its text is the outer JSON's
			// content.
			newMessage.isNotify = notifyMessage.isNotify;
			newMessage.msg = notifyMessage.content;
			newMessage.msgType = notifyMessage.msgType;
			newMessage.receiveTime = notifyMessage.receiveTime;
			newMessage.userId = notifyMessage.destUser;
			newMessage.nickName = notifyMessage.fromNick;

			newMessage.status = 0;
			ContactInfo contact = new ContactInfo();
			contact.ownerId = notifyMessage.toUser;
			contact.followerId = notifyMessage.fromUser;
			contact.nickName = notifyMessage.fromNick;
			// fromUrl is read from the raw payload to give the contact an avatar; a parse error is
			// only logged.
			try {
				JSONObject json = new JSONObject(message);
				String headUrl = json.optString("fromUrl");
				if (!TextUtils.isEmpty(headUrl)) {
					contact.headUrl = headUrl;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If msg is not valid JSON, nothing is saved here, but the contact update,
			// notification and broadcast still happen.
			try{
				JSONObject realMsg = new JSONObject(notifyMessage.msg);
				notifyMessage.businessId = realMsg.optString("business_id");
				notifyMessage.type = realMsg.optInt("type");
				notifyMessage.content = realMsg.optString("content");
				notifyMessage.ownerId = notifyMessage.toUser;
				notifyMessage.destUser = notifyMessage.fromUser;
				notifyMessage.msg = "";
				
				notifyMessageDao.saveNotifyMessage(notifyMessage);
			}catch(Exception e){
				e.printStackTrace();
			}

			if (contactInfoDao == null) {
				contactInfoDao = new ContactDao(context);
			}
			Map<String, String> filter = new HashMap<String, String>();
			filter.put("ownerId", contact.ownerId);
			filter.put("followerId", contact.followerId);
			ContactInfo existingContact = contactInfoDao.mapToContentValues(filter);
			// Unlike the chat branch, an existing contact is also rewritten when it has no
			// headUrl, so it can pick up fromUrl.
			if (existingContact == null || TextUtils.isEmpty(existingContact.headUrl)) {
				contactInfoDao.updateContact(contact);
			}

			ContactManager.getInstance(context).showNotification(contact, notifyMessage.isNotify, notifyMessage.msgType, true);
			break;
		}

		// Reached for every non-empty message; receivers find the NewMessageItem under the extra
		// "data".
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		Intent intent = new Intent("com.solrodor.hunter.action.NEW_MESSAGE_ACTION");
		intent.putExtra("data", newMessage);
		manager.sendBroadcast(intent);
	}

	@Override
	public void onResponse(long pId, JsonObject response) {
		// Answers whose id is not pending are ignored.
		ChatMessage msg = pendingMessages.remove(pId);
		if (msg != null) {
			int status = 2;

			// The response must hold code, msgNo and receiveTime; if a key is missing, get returns
			// null and the conversion throws.
			int code = response.get("code").getAsInt();
			long msgNo = response.get("msgNo").getAsLong();
			long receiveTime = response.get("receiveTime").getAsLong();
			// Example: code 5 gives status 2, and the listener gets (5, 2, msgNo, msg).
			if (code == 0) { // 发送成功
				status = 0;
			}
			msg.receiveTime = receiveTime;

			// With a listener, only the listener is told and nothing is written here.
			if (messageListener == null) {
				updateMessageStatus(msg, status, msgNo, receiveTime);
				pendingMessages.remove(pId);
			} else {
				messageListener.onMessageStatus(code, status, msgNo, msg);
			}
		}
	}

	/**
	 * Returns true only for a non-null voice message (msgType 3) that ran without an exception; if
	 * the download fails, msg keeps the server name.
	 */
	public boolean decryptMessage(ChatMessage message) {
		boolean success = false;
		try {
			if (message != null) {
				// 语音消息：下载音频文件并把消息内容替换为本地路径
				if (message.msgType == 3) {
					VoiceRecorderPlayer recorder = new VoiceRecorderPlayer(message.toUser, message.fromUser);
					// The local name comes from VoiceRecorderPlayer given the server name in msg;
					// the remote URL is the image base URL followed by that name.
					String filename = recorder.getAudioFilePath(message.msg);
					String sourceUrl = PathConfig.UrlConfig.getImageBaseUrl(context) + message.msg;
					// The download runs only when the canonical target lies under
					// PathConfig.ROOT_DIR; otherwise msg is left unchanged.
					if (isInsideDir(filename, PathConfig.ROOT_DIR) && downloader.downloadFile(sourceUrl, filename)) {
						message.msg = filename;
					}
					recorder.release();
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Canonicalises both paths, resolving "..", then walks up the target's parents. Example:
	 * ROOT/a/../b.amr becomes ROOT/b.amr, whose parent is ROOT, so the result is true, while
	 * ROOT/../x.amr never reaches ROOT. Null input gives false.
	 */
	private static boolean isInsideDir(String path, String baseDir) throws IOException {
		if (path == null || baseDir == null) {
			return false;
		}
		File base = new File(baseDir).getCanonicalFile();
		for (File f = new File(path).getCanonicalFile(); f != null; f = f.getParentFile()) {
			if (f.equals(base)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetches only images (msgType 2) and returns the local path; it returns an empty string for
	 * other types, for null, for a failed download or on any exception.
	 */
	public String downloadMedia(ChatMessage message) {
		String filename = "";
		try {
			if (message != null) {
				// 图片消息
				if (message.msgType == 2) {
					File cacheDir = new File(PathConfig.PHOTO_DIR);
					if (!cacheDir.exists()) {
						cacheDir.mkdirs();
					}

					// The name is the MD5 of the server path plus its extension, so repeat
					// downloads of one image reuse one cache file.
					filename = PathConfig.PHOTO_DIR + CacheKeyUtils.md5(message.msg) + StringUtil.getFileExtension(message.msg);
					String sourceUrl = PathConfig.UrlConfig.getImageBaseUrl(context) + message.msg;
					if (!downloader.downloadFile(sourceUrl, filename)) {
						filename = "";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			filename = "";
		}
		return filename;
	}

	/**
	 * On status 0, voice and image messages have ROOT_DIR stripped from msg in place, so callers
	 * also see the shortened path, and saveFileName is passed as true.
	 */
	public void updateMessageStatus(ChatMessage msg, int status, long msgNo, long receiveTime) {
		if (msg != null) {
			boolean saveFileName = false;
			if (status == 0) {
				if (msg.msgType == 3
						|| msg.msgType == 2) {
					saveFileName = true;
					msg.msg = msg.msg.replace(PathConfig.ROOT_DIR, "");
				}
			}
			chatMessageDao.updateMessageState(msg, status, msgNo, receiveTime, saveFileName);
		}
	}
	
	/**
	 * Hands elements from index start to the end to saveMessages; with five messages and start 2,
	 * items 2 to 4 are passed. The sublist is a view, so messages must not change during the call.
	 */
	public void deleteMessages(List<ChatMessage> messages, int start) {
		if (messages != null && messages.size() > start) {
			List<ChatMessage> deletes = messages.subList(start, messages.size());;
			try {
				chatMessageDao.saveMessages(deletes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Null is ignored, and DAO exceptions are logged rather than thrown.
	 */
	public void saveMessage(ChatMessage message) {
		if (message != null) {
			try {
				chatMessageDao.saveMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
