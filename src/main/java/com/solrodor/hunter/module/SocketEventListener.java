/*
 * Receives socket callbacks for one MainController and updates its shared fields. The method
 * logging onConnect marks the controller connected and sends the login. The one logging
 * onDisconnect drops the socket, and the one taking a SocketIOException hands off to
 * onSocketError. Events named message are parsed as JSON and routed by fId to login handling,
 * kick-off, the send-result handler or dispatchMessage. dispatchMessage either forwards a payload
 * to the notify handler or saves it through the controller and broadcasts it within the app.
 */
package com.solrodor.hunter.module;

import android.content.Intent;
import android.text.TextUtils;

import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.po.NotifyMessage;

import io.socket.SocketIOException;
import io.socket.a;
import io.socket.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket.io的事件回调监听
 */
class SocketEventListener implements b {

    final MainController controller;

    SocketEventListener(MainController controller) {
        this.controller = controller;
    }

    /**
     * The JSON and plain-string variants only log; payloads reach the app only through the
     * named-event variant below.
     */
    @Override
    public void a(JSONObject json, a ack) {
        Logger.info("Chat", "MainController->onMessage 1.");
    }

    @Override
    public void a(String content, a ack) {
        Logger.info("Chat", "MainController->onMessage 2.");
    }

    /**
     * connecting is cleared before onSocketError, so the reconnect thread it starts sees
     * shouldReconnect as true. If running is false, nothing else happens.
     */
    @Override
    public void a(SocketIOException socketIOException) {
        Logger.info("Chat", "MainController->onError, socketIOException : " + socketIOException);
        controller.connecting.set(false);
        controller.onSocketError();
    }

    /**
     * Only the socket reference is dropped: connected keeps its value, but isConnected turns false
     * through its null check, and the next connectSocket builds a new socket. No reconnect is
     * started here.
     */
    @Override
    public void a() {
        Logger.info("Chat", "MainController->onDisconnect.");
        controller.connecting.set(false);
        controller.socket = null;
    }

    /**
     * The login is sent right away with the stored credentials; sendLogin swallows its own
     * failures.
     */
    @Override
    public void b() {
        Logger.info("Chat", "MainController->onConnect.");
        controller.connecting.set(false);
        controller.connected.set(true);
        controller.sendLogin();
        return;
    }

    @Override
    public void a(String event, String args) {
        Logger.info("Chat", "MainController->on, message event. args : " + args);
        // Events with other names are only logged.
        if ("message".equals(event)) {
            JSONObject jsonObject = null;
            try {
                // If the payload is not valid JSON, the event is logged and dropped.
                jsonObject = new JSONObject(args);
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
            int fId = jsonObject.optInt("fId");
            Logger.info("Chat", "MainController->on, fId : " + fId);
            // fId selects the handling: -1 is a send result, 0 carries a status code, 3 triggers
            // kick-off, and 1, 2, 4 and 5 go to dispatchMessage with fId as the type text. A
            // missing fId reads as 0 through optInt, and any other value is ignored.
            switch (fId) {
                case -1:
                    int code = jsonObject.optInt("code");
                    // Code 0 goes to onSuccess with the full JSON, and codes other than the two
                    // special ones go to onFailure. If handlers were never enabled, sendCallback
                    // is null, the call throws and is caught, and the pending entry is left to
                    // time out.
                    if (0 != code) {
                        if (code == 91001) {
                            // 需要重新登录
                            controller.requireLogin();
                        } else if (code == 91007) {
                            // 被踢下线
                            controller.onKickOff();
                        } else {
                            try {
                                controller.sendCallback.onFailure(jsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            controller.sendCallback.onSuccess(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Same two special codes as above; any other code, including 0, is ignored.
                case 0:
                    int ret = jsonObject.optInt("code");
                    if (ret == 91007) {
                        controller.onKickOff();
                    } else if (ret == 91001) {
                        controller.requireLogin();
                    }
                    break;

                case 3:
                    // 被踢下线
                    controller.onKickOff();
                    break;
                case 1:
                    dispatchMessage("1", jsonObject);
                    break;
                case 2:
                    dispatchMessage("2", jsonObject);
                    break;
                case 4:
                    dispatchMessage("4", jsonObject);
                    break;
                case 5:
                    dispatchMessage("5", jsonObject);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 服务器返回会话消息, 统一在这个方法中处理
     *
     * @param type    消息类型
     * @param message json数据
     */
    private void dispatchMessage(String type, JSONObject message) {

        String data = "";
        try {
            // If the payload has no data key, get throws, the error is printed and data stays
            // empty, and that empty value is still forwarded or broadcast.
            data = message.get("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With handlers enabled, the payload goes only to notifyListener: nothing is saved and no
        // broadcast is sent.
        if (controller.handlersEnabled.get() && null != controller.notifyListener) {
            try {
                controller.notifyListener.onEvent(type, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 1、4 按聊天消息保存, 2、5 按通知消息保存
            try {
                // Any exception while converting or saving is caught and skips the rest of that
                // case; the broadcast below still goes out.
                switch (Integer.parseInt(type)) {
                    case 1:
                    case 4:
                        ChatMessage chatMessage = JsonUtils.fromJson(data, ChatMessage.class);
                        // isNotify keeps the fId, 1 or 4, which is passed on to showNotification
                        // and stored with the message.
                        chatMessage.isNotify = Integer.parseInt(type);
                        ContactInfo contactInfo = controller.buildContactFromMessage(chatMessage);
                        controller.saveChatMessage(chatMessage);
                        controller.saveContact(contactInfo);
                        break;
                    case 2:
                    case 5:
                        NotifyMessage notifyMessage = JsonUtils.fromJson(data, NotifyMessage.class);
                        notifyMessage.isNotify = Integer.parseInt(type);
                        ContactInfo info = controller.buildContactFromNotify(notifyMessage);
                        // The sender's avatar URL, when present, is copied into the contact, so
                        // saveContact stores a head URL for it.
                        try {
                            JSONObject data_js = new JSONObject(data);
                            String face_url = data_js.optString("fromUrl");
                            if (!TextUtils.isEmpty(face_url)) {
                                info.headUrl = face_url;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        controller.saveNotifyMessage(notifyMessage);
                        controller.saveContact(info);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent after saving even if saving failed; setPackage limits delivery to receivers in
            // this app.
            Intent intent = new Intent();
            intent.putExtra("data", data);
            intent.putExtra("type", type);
            intent.setAction("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION");
            intent.setPackage(controller.context.getPackageName());
            controller.context.sendBroadcast(intent);
        }
    }

}
