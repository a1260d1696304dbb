/*
 * Matches server send results to pending messages by the pId in the reply. Success and failure
 * each remove the entry and notify its SendCallback. A reply whose pId is no longer pending,
 * because it already timed out or was answered, is dropped. A reply without pId or code fails when
 * read, and the exception reaches SocketEventListener, which catches it.
 */
package com.solrodor.hunter.module;

import android.util.Pair;

import com.google.gson.JsonObject;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.ChatMessageWrapper;
import com.solrodor.hunter.module.chat.ResultListener;
import com.solrodor.hunter.module.chat.SendCallback;

class ResultHandler implements ResultListener {

    final MainController controller;

    ResultHandler(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(String message) {
        Logger.info("Chat", "MainController->onResult, message : " + message);
        JsonObject jObj = JsonUtils.parse(message);
        long pId = jObj.get("pId").getAsLong();
        Pair<ChatMessageWrapper, SendCallback> pair = controller.pendingMessages.remove(pId);
        if (pair != null) {
            pair.second.onResponse(pId, jObj);
        }
    }

    @Override
    public void onFailure(String message) {
        Logger.info("Chat", "MainController->onException(), message : " + message);
        JsonObject jObj = JsonUtils.parse(message);
        long pId = jObj.get("pId").getAsLong();
        // The server's code is passed through unchanged, unlike the -1 used for timeouts.
        int errorCode = jObj.get("code").getAsInt();
        Pair<ChatMessageWrapper, SendCallback> pair = controller.pendingMessages.remove(pId);
        if (pair != null) {
            pair.second.onException2(pId, errorCode);
        }
    }

    /**
     * Only logs; no pending entry is touched.
     */
    @Override
    public void onCancel(String message) {
        Logger.info("Chat", "MainController->onError(), message : " + message);
    }
}
