package com.solrodor.hunter.activity;

import android.os.Message;

import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.upload.core.UploadCallback;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Handles media upload results: it posts progress, sends the chat message with the uploaded key,
 * or marks the send as failed.
 */
class UploadProgressCallback extends UploadCallback {
    final IMChatActivity.MessageSendTask holder;

    UploadProgressCallback(IMChatActivity.MessageSendTask paramMessageSendTask) {
        this.holder = paramMessageSendTask;
    }

    @Override
    public void onProcess(long paramLong1, long paramLong2) {
        Logger.info("Chat", "IMChatActivity->onProcess, createTime : " + this.holder.message.createTime + ", current : " + paramLong1 + ", total : " + paramLong2);
        if (this.holder.activity.handler != null) {
            Message localMessage = this.holder.activity.handler.obtainMessage(4);
            // The byte counts are narrowed to int, so files of 2 GB or more overflow and give
            // wrong percentages.
            localMessage.arg1 = (int) paramLong1;
            localMessage.arg2 = (int) paramLong2;
            // createTime is the key the handler uses to find the progress view of the message.
            localMessage.obj = Long.valueOf(this.holder.message.createTime);
            this.holder.activity.handler.sendMessage(localMessage);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        Iterator iterator = this.holder.activity.messages.iterator();
        ChatMessage chatMessage;
        // Messages are matched on createTime; if none matches, the upload result is dropped
        // silently.
        do {
            if (!iterator.hasNext())
                return;
            chatMessage = (ChatMessage) iterator.next();
        } while (chatMessage.createTime != this.holder.message.createTime);
        // A missing "key" field leaves an empty msg, which is sent anyway.
        chatMessage.msg = jsonobject.optString("key", "");
        chatMessage.voiceLength = this.holder.message.voiceLength;
        this.holder.activity.sendMessage(chatMessage);
    }

    @Override
    public void onFailure(Exception paramException) {
        Logger.info("Chat", "IMChatActivity->onFailure, ex : " + paramException.getMessage());
        // State 2 marks the send as failed, and message 8 makes the list redraw.
        this.holder.message.state = 2;
        if (this.holder.activity.handler != null)
            this.holder.activity.handler.sendEmptyMessage(8);
        // msgType 3 is voice; every other upload is reported as an image failure.
        if (this.holder.message.msgType == 3) {
            ToastUtils.showToast(this.holder.activity.context, "语音上传失败", 0);
            return;
        }
        ToastUtils.showToast(this.holder.activity.context, "图片上传失败", 0);
    }
}
