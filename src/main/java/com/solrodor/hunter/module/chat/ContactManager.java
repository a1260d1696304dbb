/*
 * Posts and cancels system notifications for incoming chat, follow, order and comment events.
 * showNotification picks the text and one of three fixed ids from the event type, builds a tap
 * intent with buildPendingIntent and a notification with buildNotification, then posts it. A newer
 * event with the same id replaces the one shown, and chat and follow share the chat id. Public
 * methods are synchronized, which also serialises use of the shared builder.
 */
package com.solrodor.hunter.module.chat;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.activity.MainActivity;
import com.solrodor.hunter.entity.po.ContactInfo;

public class ContactManager {

	/**
	 * Posting again under one of these ids replaces the notification already shown.
	 */
	public static final int NOTIFICATION_ID_CHAT = 10;
	public static final int NOTIFICATION_ID_ORDER = 11;
	public static final int NOTIFICATION_ID_COMMENT = 12;

	private static final String TITLE_NEW_MESSAGE = "收到新消息";
	private static final String FORMAT_CHAT_MESSAGE = "来自%s的聊天消息";
	private static final String FORMAT_FOLLOWED = "%s关注了你";
	private static final String FORMAT_ORDER_MESSAGE = "来自%s的订单消息";
	private static final String FORMAT_COMMENT_MESSAGE = "来自%s的评论消息";

	private static ContactManager instance = null;

	private Context context = null;

	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder builder = null;
	private PowerManager powerManager;

	private ContactManager(Context context) {
		this.context = context.getApplicationContext();
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(this.context);
		// Used only to check whether the screen is on when building a notification.
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}

	/**
	 * The first caller's context is kept; later contexts are ignored.
	 */
	public static synchronized ContactManager getInstance(Context context) {
		if (instance == null) {
			instance = new ContactManager(context);
		}

		return instance;
	}

	@SuppressLint("DefaultLocale")
	public synchronized void showNotification(ContactInfo contact, int type, int contentType, boolean sound) {
		if (contact != null) {
			int notificationId = NOTIFICATION_ID_CHAT;
			String title = TITLE_NEW_MESSAGE;
			String content = null;

			switch (type) {
			case 1:
				content = String.format(FORMAT_CHAT_MESSAGE, contact.nickName);
				break;
			case 2:
				notificationId = NOTIFICATION_ID_ORDER;
				content = String.format(FORMAT_ORDER_MESSAGE, contact.nickName);
				break;
			case 4:
				content = String.format(FORMAT_FOLLOWED, contact.nickName);
				break;
			case 5:
				notificationId = NOTIFICATION_ID_COMMENT;
				content = String.format(FORMAT_COMMENT_MESSAGE, contact.nickName);
				break;
			}

			// The contact's followerId is what the chat screen is opened on.
			PendingIntent pendingIntent = buildPendingIntent(context, type, contact.followerId);
			Notification notification = buildNotification(title, content, pendingIntent, sound);
			notificationManager.notify(notificationId, notification);
		}
	}

	public synchronized void cancelChatNotification() {
		cancelNotification(NOTIFICATION_ID_CHAT);
	}

	public synchronized void cancelOrderNotification() {
		cancelNotification(NOTIFICATION_ID_ORDER);
	}

	public synchronized void cancelCommentNotification() {
		cancelNotification(NOTIFICATION_ID_COMMENT);
	}

	public synchronized void cancelNotification(int notificationId) {
		notificationManager.cancel(notificationId);
	}

	public synchronized void cancelAll() {
		notificationManager.cancelAll();
	}

	private Notification buildNotification(String title, String content, PendingIntent pendingIntent, boolean sound) {
		// 屏幕亮着且要求提醒时改用不带默认提示音的新构建器
		boolean withDefaults = powerManager.isScreenOn() && sound ? false : true;

		builder.setDefaults(Notification.DEFAULT_SOUND);
		if (withDefaults) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		} else {
			// The new builder replaces the shared one, so settings from earlier notifications are
			// dropped and later calls reuse it.
			builder = new NotificationCompat.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setAutoCancel(true);
		// LED blinks 300 ms on and 1200 ms off.
		builder.setLights(79, 300, 1200);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setTicker(content);
		builder.setContentIntent(pendingIntent);
		return builder.getNotification();
	}

	/**
	 * Chat and follow open IMChatActivity with contact_id; every other type opens MainActivity
	 * with the type as an extra. Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier
	 * pending intent for the same activity.
	 */
	private PendingIntent buildPendingIntent(Context context, int type, String followerId) {
		PendingIntent pendingIntent = null;
		switch (type) {
		case 1:
		case 4:
			Intent intent = new Intent(context, IMChatActivity.class);
			intent.putExtra("contact_id", followerId);
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			break;
		default:
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.putExtra("type", type);
			pendingIntent = PendingIntent
					.getActivity(context, 0, mainIntent,
							PendingIntent.FLAG_CANCEL_CURRENT
									| PendingIntent.FLAG_IMMUTABLE);
			break;
		}
		return pendingIntent;
	}
}
