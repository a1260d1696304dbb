/*
 * Holds one process-wide chat connection. getInstance creates it, and start() opens a socket and a
 * one-second heartbeat timer. SocketEventListener, ResultHandler and ReconnectThread call back
 * into its package-visible fields. Outgoing messages are keyed by pId in pendingMessages: a server
 * reply removes the entry through ResultHandler, while checkTimeouts fails any entry older than
 * fifteen seconds. The connected, connecting and running flags decide, via shouldReconnect,
 * whether ReconnectThread keeps trying, and onKickOff clears running and wakes that thread through
 * reconnectLock. Incoming messages are either forwarded to handlers or saved through the DAOs
 * here. shutdown, destroy and exit stop the timer, clear pending state and forget the singleton.
 */
package com.solrodor.hunter.module;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.LoginActivity;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.dao.ContactDao;
import com.solrodor.hunter.entity.dao.ConversationEntity;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.po.NotifyMessage;
import com.solrodor.hunter.entity.vo.ChatMessageWrapper;
import com.solrodor.hunter.entity.vo.CreateMessageBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.chat.ContactManager;
import com.solrodor.hunter.module.chat.MessageListener;
import com.solrodor.hunter.module.chat.NotifyListener;
import com.solrodor.hunter.module.chat.ResultListener;
import com.solrodor.hunter.module.chat.SendCallback;
import com.solrodor.hunter.module.protocol.CreateMessagePacket;
import com.solrodor.hunter.module.protocol.PacketHead;
import com.solrodor.hunter.module.login.UserInfoStore;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class MainController {
    private static final String TAG = "Chat";

    /**
     * Singleton reference. destroy, shutdown, exit and clearInstance reset it, so the next
     * getInstance builds a fresh controller with new flags and a new random reconnect base.
     */
    private static MainController sInstance = null;

    private static final int TICK_INTERVAL_MS = 1000;
    private static final String EVENT_LOGIN = "login";
    private static final String EVENT_SEND_MSG = "sendMsg";
    private static final String EVENT_MESSAGE = "message";
    private static final int MESSAGE_TIMEOUT_MS = 15000; // 发送消息15秒超时
    private static final int RESEND_DELAY_MS = 10000; // 超时后10秒移除该消息

    /**
     * Always the application context (see the constructor), so it can outlive any activity; this
     * is why the dialog below needs a system window type and gotoLogin needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;

    /**
     * 全局时钟, 每秒钟触发一次, 用于检测超时
     */
    private Timer heartbeatTimer = null;

    /** 15秒之内未成功的消息 */
    ConcurrentHashMap<Long, Pair<ChatMessageWrapper, SendCallback>> pendingMessages = null;

    /**
     * 消息接收监听器
     */
    MessageListener messageListener = null;

    /**
     * 发送消息结果的回调
     */
    ResultListener sendCallback = null;

    /**
     * 各种通知监听
     */
    NotifyListener notifyListener = null;

    /** 用于维护socket.io的长连接连接 */
    io.socket.g socket = null;

    /**
     * 标示socket io是否处于连接状态, 连接成功时置为true, 关闭连接时置为false
     */
    AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * 标示socket io是否正在连接
     */
    AtomicBoolean connecting = new AtomicBoolean(false);


    private Thread restartThread = null;

    /**
     * Base wait for ReconnectThread, fixed for each instance: nextInt(11) gives 0..10, so this is
     * 5..15 seconds.
     */
    int reconnectBaseSeconds = new Random().nextInt(11) + 5;

    /**
     * Monitor that ReconnectThread waits on between retries; onKickOff notifies it so the thread
     * rechecks shouldReconnect at once instead of sleeping out its delay.
     */
    final Object reconnectLock = new Object();

    private ContactManager contactManager;

    /**
     * Read by dispatchMessage: while this is true and notifyListener is set, incoming payloads go
     * to the listener; otherwise they are saved here and broadcast.
     */
    AtomicBoolean handlersEnabled = new AtomicBoolean(false);

    /**
     * Starts true and is cleared only by onKickOff; once it is false, shouldReconnect and
     * onSocketError stop all reconnecting for this instance.
     */
    private AtomicBoolean running = new AtomicBoolean(true);

    /**
     * Each DAO is created lazily on its first save and is bound to the application context.
     */
    private ConversationEntity notifyDao;

    private ChatDao chatDao;

    private ContactDao contactDao;

    /**
     * Synchronized so two threads can't each build an instance; once an instance exists, the
     * context passed on later calls is ignored.
     */
    public static synchronized MainController getInstance(Context context) {
        Logger.info(TAG, "MainController->getInstance, sInstance : " + sInstance);
        if (sInstance == null) {
            sInstance = new MainController(context);
        }
        return sInstance;
    }

    private MainController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts UserInfoStore.reLogin; on success LoginInfoListener calls sendLogin, so the login
     * event is emitted again on the current socket.
     */
    final synchronized void requireLogin() {
        UserInfoStore.reLogin(context, new LoginInfoListener(this));
    }

    /**
     * Builds the force-logout dialog from R.layout.layout_dialog with a single visible OK button.
     * The system alert window type lets it appear without an activity. setCancelable(false) leaves
     * that button as the way to close it, and the button dismisses the dialog and opens the login
     * screen.
     */
    public void showForceLogoutDialog() {
        //dialog提示用户被踢下线
        final View v = View.inflate(context, R.layout.layout_dialog, null);
        final TextView tv = (TextView) v.findViewById(R.id.lb_dlg_title);
        Resources res = context.getResources();
        String title = res.getString(R.string.alert_dialog_title);
        tv.setText(title);
        TextView msgtv = (TextView) v.findViewById(R.id.lb_dlg_message);
        msgtv.setText(context.getResources().getString(R.string.force_logout_text));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog d = builder.create();
        d.setView(v);
        d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        final Button fstbtn = (Button) v.findViewById(R.id.lb_dlg_btn_fst);
        fstbtn.setText(context.getResources().getString(R.string.app_ok));
        fstbtn.setOnClickListener(new DialogOkListener(this, d));
        fstbtn.setVisibility(View.VISIBLE);
        builder.setOnCancelListener(new DialogCancelListener(this));
        d.setCancelable(false);
        d.show();
    }

    /**
     * Opens LoginActivity with the extra type set to 2; FLAG_ACTIVITY_NEW_TASK is required because
     * the context here is not an activity.
     */
    final void gotoLogin() {
        Intent ii = new Intent(context, LoginActivity.class);
        ii.putExtra("type", 2);
        ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ii);
    }

    /**
     * Order matters here. running is cleared before reconnectLock is notified, so a woken
     * ReconnectThread sees shouldReconnect as false and exits instead of reconnecting; only then
     * is the socket closed. The saved login is then replaced, and a local ON_KICK_OFF broadcast
     * lets in-app receivers react.
     */
    final synchronized void onKickOff() {
        running.set(false);
        synchronized (reconnectLock) {
            reconnectLock.notifyAll();
        }
        closeConnection();

        UserInfoStore.saveLoginInfo(context, null, 1);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction("com.solrodor.hunter.action.ON_KICK_OFF");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Emits the login event with the stored user id, the token and an fId of 0. A missing user or
     * a null socket throws inside the try, so the failure is only printed and nothing is sent.
     */
    final void sendLogin() {
        JSONObject js = new JSONObject();
        try {
            UserLoginInfo userInfo = UserInfoStore.getCurrentUser(context);
            js.put("uId", userInfo.userId);
            js.put("tId", userInfo.tokenId);
            js.put("fId", 0);
            socket.a(EVENT_LOGIN, js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动心跳定时器并建立socket连接
     */
    public synchronized void start() {
        // 确保待确认消息表存在
        if (pendingMessages == null) {
            // An existing map keeps its entries across repeated starts. The heartbeat runs on a
            // daemon timer whose first tick fires immediately.
            pendingMessages = new ConcurrentHashMap<Long, Pair<ChatMessageWrapper, SendCallback>>();
        }

        if (null == heartbeatTimer) {// 始终只保留一个
            heartbeatTimer = new Timer(true);
            heartbeatTimer.schedule(new HeartbeatTask(), new Date(), TICK_INTERVAL_MS);
        }

        // connectSocket returns early when a socket is already connected or connecting, so
        // repeated start() calls from ReconnectThread and sendMessage don't open extra sockets.
        connectSocket();
    }

    private void connectSocket() {
        Logger.info(TAG, "MainController->initialize, mIsConnected : " + connected.get()
                + ", mIsConnecting : " + connecting.get());
        // A leftover socket that is neither connected nor connecting is replaced, and a null
        // socket always leads to a new one.
        if (null != socket && (connected.get() || connecting.get())) {
            return;
        }

        // connecting is set before the connect call and cleared once the socket connects,
        // disconnects or fails, so during a handshake shouldReconnect returns false.
        connecting.set(true);
        // If construction throws, connecting is cleared again, so shouldReconnect can return true
        // and a later retry can start.
        try {
            socket = new io.socket.g(((PathConfig.UrlConfig) null).socketUrl,
                    new SocketEventListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            connecting.set(false);
        }
    }

    /**
     * Mutates the passed message before saving it, and createTime is shifted by one: for example,
     * 1000 is stored as 1001. DAO failures are printed and swallowed.
     */
    public void saveChatMessage(ChatMessage chatMessage) {
        if (null == chatDao) {
            chatDao = new ChatDao(context);
        }
        try {
            //这里的owner和dest必须反向
            chatMessage.ownerId = chatMessage.toUser;
            chatMessage.destUser = chatMessage.fromUser;
            chatMessage.createTime = chatMessage.createTime + 1;
            chatDao.saveMessage(chatMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands the JSON held in msg into businessId, type and content, with missing keys giving
     * empty text or 0 through the opt getters. It then sets owner and dest from the receiver's
     * side and empties msg before saving. If msg is not valid JSON, nothing is saved.
     */
    public void saveNotifyMessage(NotifyMessage notifyMessage) {
        if (null == notifyDao) {
            notifyDao = new ConversationEntity(context);
        }
        try {
            JSONObject jsonObject = new JSONObject(notifyMessage.msg);
            notifyMessage.businessId = jsonObject.optString("business_id");
            notifyMessage.type = jsonObject.optInt("type");
            notifyMessage.content = jsonObject.optString("content");
            notifyMessage.ownerId = notifyMessage.toUser;
            notifyMessage.destUser = notifyMessage.fromUser;
            notifyMessage.msg = "";

            notifyDao.saveNotifyMessage(notifyMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up an existing contact by owner and follower. It inserts only when none is found or
     * the stored one has no head URL, so a contact with a saved avatar is not overwritten.
     */
    public void saveContact(ContactInfo contactInfo) {
        if (null == contactDao) {
            contactDao = new ContactDao(context);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ownerId", contactInfo.ownerId);
        params.put("followerId", contactInfo.followerId);
        ContactInfo info = contactDao.mapToContentValues(params);
        if (null == info || TextUtils.isEmpty(info.headUrl)) {
            contactDao.insertContact(contactInfo);
        }
    }

    /**
     * Builds a contact for the sender, with the receiver as owner and the sender as follower, and
     * passes isAppForeground to showNotification. The contact is returned but not saved; the
     * caller saves it.
     */
    public ContactInfo buildContactFromMessage(ChatMessage message) {
        if (null == contactManager) {
            contactManager = ContactManager.getInstance(context);
        }

        ContactInfo contactInfo = new ContactInfo();
        contactInfo.ownerId = message.toUser;
        contactInfo.followerId = message.fromUser;
        contactInfo.nickName = message.fromNick;
        contactInfo.sex = message.fromSex;
        contactManager.showNotification(contactInfo, message.isNotify, message.msgType, isAppForeground());
        return contactInfo;
    }

    /**
     * Same steps as buildContactFromMessage, applied to notify messages.
     */
    public ContactInfo buildContactFromNotify(NotifyMessage message) {
        if (null == contactManager) {
            contactManager = ContactManager.getInstance(context);
        }

        ContactInfo contactInfo = new ContactInfo();
        contactInfo.ownerId = message.toUser;
        contactInfo.followerId = message.fromUser;
        contactInfo.nickName = message.fromNick;
        contactInfo.sex = message.fromSex;
        contactManager.showNotification(contactInfo, message.isNotify, message.msgType, isAppForeground());
        return contactInfo;
    }

    /**
     * Synchronized with start and onKickOff. socket.c() is called only when socket.e() returns
     * true, but the reference and both flags are reset in every case, so isConnected and
     * shouldReconnect see a closed state afterwards.
     */
    public synchronized void closeConnection() {
        Logger.info(TAG, "MainController->closeConnection");
        if (null != socket) {
            if (socket.e()) {
                socket.c();
            }
        }
        socket = null;
        connecting.set(false);
        connected.set(false);
    }

    /**
     * Returns the class name of the top activity of the most recent task. It returns null when the
     * list is null or empty (get(0) throws and is caught), or when the lookup fails.
     */
    public static String getTopActivityName(Context context) {
        String topActivityName = null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                    .ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);

            if (runningTaskInfos != null) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                topActivityName = topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return topActivityName;
        }
        return topActivityName;
    }

    /**
     * The app counts as foreground when the top activity's class name starts with the app's
     * package prefix; a null or empty name counts as background.
     */
    public boolean isAppForeground() {
        String cmdName = getTopActivityName(context);
        if (!TextUtils.isEmpty(cmdName)) {
            boolean isForeground = cmdName.startsWith("com.solrodor.hunter");
            return isForeground;
        }
        return false;
    }

    /**
     * All three conditions must hold. The flag alone stays true after the disconnect callback,
     * which clears only socket, so the null check is what makes this false then.
     */
    public boolean isConnected() {
        return connected.get() && null != socket && socket.e();
    }

    /** 若重连线程未在运行, 启动一个新的重连线程 */
    public void reconnect() {
        // Only one reconnect thread runs at a time: a new one starts only if none was made or the
        // last one has finished. It is a daemon thread, so it won't keep the process alive.
        Logger.info(TAG, "HunterPushService->reconnect, Thread No : " + Thread.currentThread()
                .getId());

        if (null == restartThread || !restartThread.isAlive()) {
            restartThread = new ReconnectThread(this);
            restartThread.setName("restartThread");
            restartThread.setDaemon(true);
            restartThread.start();
        }
    }

    /**
     * Example: after an error, closeConnection leaves connected and connecting false, so this
     * returns true while running is set. During a handshake, connecting is true and this returns
     * false.
     */
    public boolean shouldReconnect() {
        return !isConnected() && !connecting.get() && running.get();
    }

    /**
     * Ignored after a kick-off. Otherwise the socket is dropped before reconnect, so the new
     * thread's shouldReconnect sees no connection.
     */
    public void onSocketError() {
        if (running.get()) {
            closeConnection();
            reconnect();
        }
    }

    /**
     * Sets the map to null, so removePendingMessage, hasPendingMessage and hasPendingMessages
     * throw until start or sendMessage creates a new map.
     */
    public void clearPendingMessages() {
        if (null != pendingMessages) {
            pendingMessages.clear();
        }
        pendingMessages = null;
    }

    /**
     * Keyed by the pId passed to sendMessage. Returns null when the entry was already answered,
     * timed out or never added.
     */
    public Pair<ChatMessageWrapper, SendCallback> removePendingMessage(long createTime) {
        return pendingMessages.remove(createTime);
    }

    public boolean hasPendingMessage(long createTime) {
        return pendingMessages.containsKey(createTime);
    }

    public boolean hasPendingMessages() {
        return !pendingMessages.isEmpty();
    }

    /**
     * Runs on the heartbeat timer thread once a second.
     */
    private class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            checkTimeouts();
        }
    }

    /**
     * 检测超过15秒仍未响应的消息, 标记为失败并回调超时, 10秒后从待确认表中移除
     */
    private void checkTimeouts() {
        // An entry older than MESSAGE_TIMEOUT_MS is failed only once, because state 1 marks it and
        // later ticks skip it. Age is now minus createTime, which sendMessage sets to pId, so pId
        // must be a millisecond timestamp. For example, pId 100000 with a current time of 115001
        // gives 15001 > 15000, so the entry fails. Iterating a ConcurrentHashMap tolerates
        // removals during the loop.
        if (null == pendingMessages || pendingMessages.size() <= 0) {
            return;
        }
        for (Map.Entry<Long, Pair<ChatMessageWrapper, SendCallback>> entry : pendingMessages
                .entrySet()) {
            final Long key = entry.getKey();
            final Pair<ChatMessageWrapper, SendCallback> value = entry.getValue();
            final long currentTimeMillis = System.currentTimeMillis();
            ChatMessageWrapper cmw = value.first;
            if (cmw.state == 1) {
                continue;
            }
            long timeout = currentTimeMillis - cmw.createTime;
            if (timeout > MESSAGE_TIMEOUT_MS) {
                try {
                    cmw.state = 1;
                    // onMessageTimeout removes the entry and reports -1 to the callback. The
                    // finally block runs even if that throws, and each timed-out key gets its own
                    // one-shot daemon timer.
                    onMessageTimeout(key);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Timer timer = new Timer(true);
                    timer.schedule(new TimeoutTask(key), RESEND_DELAY_MS);
                }
            }
        }
    }

    /**
     * Stops the heartbeat and drops pending messages and handlers, but unlike shutdown it leaves
     * the socket open; messageListener is kept.
     */
    public void destroy() {
        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
            heartbeatTimer.purge();
            heartbeatTimer = null;
        }

        clearPendingMessages();
        clearHandlers();
        sInstance = null;
    }

    /**
     * Only forgets the singleton; this object's timer, socket and state are untouched.
     */
    public void clearInstance() {
        sInstance = null;
    }

    /**
     * shutdown already clears sInstance; exit adds only the log line.
     */
    public void exit() {
        Logger.info(TAG, "MainController->exit");
        shutdown();
        sInstance = null;
    }

    /**
     * messageListener is not cleared here. With notifyListener null, dispatchMessage falls back to
     * saving and broadcasting.
     */
    public void clearHandlers() {
        sendCallback = null;
        notifyListener = null;
    }

    /**
     * Full teardown: it closes the socket first, then stops the heartbeat, clears pending messages
     * and handlers, and forgets the singleton.
     */
    public void shutdown() {
        closeConnection();
        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
            heartbeatTimer.purge();
            heartbeatTimer = null;
        }

        clearPendingMessages();
        clearHandlers();
        sInstance = null;
    }

    /**
     * One-shot task that removes a single pending key; pId is the map key captured when the
     * timeout fired.
     */
    private class TimeoutTask extends TimerTask {

        private long pId;

        public TimeoutTask(long pId) {
            this.pId = pId;
        }

        public void run() {
            removePendingMessage(pId);
        }

    }

    /**
     * Creates fresh handlers on every call, and each one reads back into this controller.
     */
    private void initHandlers() {
        try {
            sendCallback = new ResultHandler(this);
            notifyListener = new NotifyHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabling creates new handlers, while disabling only clears the flag and keeps them.
     * dispatchMessage then ignores notifyListener, but sendCallback still handles send results
     * either way.
     */
    public void setHandlersEnabled(boolean handlersEnabled) {
        if (handlersEnabled) {
            this.handlersEnabled.set(true);
            initHandlers();
        } else {
            this.handlersEnabled.set(false);
        }
    }

    /**
     * Target of NotifyHandler; it must be set before enabled handlers receive notify events.
     */
    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * pId is both the pending-map key and the timestamp that checkTimeouts measures age from. With
     * no socket, this call only starts a connection: the message isn't recorded, so its callback
     * never fires. A null message does nothing.
     */
    public void sendMessage(long pId, ChatMessage message, SendCallback callback) {
        Logger.info(TAG, "MainController->sendMessage.");
        if (null == socket) {
            Logger.warn(TAG, "MainController->sendMessage, mSocketIO is null.");
            // 如果socket连接未打开, 重新开启
            start();
        } else {
            if (null != message) {
                // The message is registered as pending before the packet goes out (the answer can
                // come back at once) and even when building or sending it fails, so the caller
                // still gets a timeout failure.
                ChatMessageWrapper wrapper = new ChatMessageWrapper();
                wrapper.chatMessage = message;
                wrapper.createTime = pId;
                // Same lazy setup as start(), so timeouts are still checked even if
                // clearPendingMessages or destroy ran since.
                if (pendingMessages == null) {
                    pendingMessages = new ConcurrentHashMap<Long, Pair<ChatMessageWrapper, SendCallback>>();
                }
                if (null == heartbeatTimer) {
                    heartbeatTimer = new Timer(true);
                    heartbeatTimer.schedule(new HeartbeatTask(), new Date(),
                            TICK_INTERVAL_MS);
                }

                pendingMessages.put(pId, new Pair<ChatMessageWrapper, SendCallback>(
                        wrapper, callback));
                try {
                    UserLoginInfo userInfo = UserInfoStore.getCurrentUser(context);
                    if (null != userInfo) {
                        Logger.info(TAG, "MainController->sendMessage, tokenId : ***");
                        // The head carries the token, the value 1 and pId; ResultHandler reads pId
                        // from the reply to find this entry.
                        PacketHead head = new PacketHead(userInfo.tokenId, 1, pId);
                        CreateMessageBean body = new CreateMessageBean();
                        body.msg = message.msg;
                        body.fromUser = message.fromUser;
                        body.toUser = message.toUser;
                        body.msgType = message.msgType;
                        body.createTime = message.createTime;
                        body.fromNick = message.fromNick;
                        body.fromSex = message.fromSex;
                        body.voiceLength = message.voiceLength;
                        CreateMessagePacket packet = new CreateMessagePacket(head, body);
                        String jsonString = packet.toJsonString();

                        Logger.info(TAG, "MainController->postMessage, message : " + message);
                        JSONObject jObject = null;
                        try {
                            jObject = new JSONObject(jsonString);
                            // Another thread may have cleared socket since the outer check. In
                            // that case only a restart happens, and the pending entry later times
                            // out.
                            if (null != socket) {
                                socket.a(EVENT_SEND_MSG, jObject);
                            } else {
                                // 如果socket连接未打开, 重新开启
                                start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.warn(TAG, "MainController->sendMessage, userInfo is null.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by checkTimeouts; it removes the entry and reports error -1 to its callback. If a
     * reply removed the entry first, pair is null and the call throws, which checkTimeouts
     * catches.
     */
    public void onMessageTimeout(long messageId) {
        Logger.info(TAG, "MainController->onMessageTimeout, pId : " + messageId);
        Pair<ChatMessageWrapper, SendCallback> pair = pendingMessages.remove(messageId);
        pair.second.onException2(messageId, -1);
    }
}
