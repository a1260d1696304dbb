/*
 * Upload callback for the message of a MessageSendTask. Progress goes to the chat handler as code
 * 4, keyed by the message's createTime. On success it finds the matching message in the activity's
 * list, stores the returned key and sends that message. On failure it marks the message with state
 * 2, posts code 8 to refresh the list and shows a toast.
 */
package com.solrodor.hunter.activity;

import android.os.Message;

import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.upload.sdk.UploadHandler;

import org.json.JSONObject;

import java.util.Iterator;

class UploadProgressCallback extends UploadHandler {
    final IMChatActivity.MessageSendTask holder;

    UploadProgressCallback(IMChatActivity.MessageSendTask task) {
        this.holder = task;
    }

    @Override
    public void onProgress(long current, long total) {
        Logger.info("Chat", "IMChatActivity->onProcess, createTime : " + this.holder.message.createTime + ", current : " + current + ", total : " + total);
        if (this.holder.activity.handler != null) {
            Message msg = this.holder.activity.handler.obtainMessage(4);
            // The byte counts go into arg1 and arg2 for the handler's percent calculation.
            msg.arg1 = (int) current;
            msg.arg2 = (int) total;
            msg.obj = Long.valueOf(this.holder.message.createTime);
            this.holder.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The loop finds the first message with the same createTime; if none matches, the method
        // returns without sending anything.
        Iterator iterator = this.holder.activity.messages.iterator();
        ChatMessage chatMessage;
        do {
            if (!iterator.hasNext())
                return;
            chatMessage = (ChatMessage) iterator.next();
        } while (chatMessage.createTime != this.holder.message.createTime);
        // The response's key field becomes the message body, or an empty string when absent, and
        // the voice length is copied from the task's message.
        chatMessage.msg = response.optString("key", "");
        chatMessage.voiceLength = this.holder.message.voiceLength;
        this.holder.activity.sendMessage(chatMessage);
    }

    @Override
    public void onFailure(Exception e) {
        Logger.info("Chat", "IMChatActivity->onFailure, ex : " + e.getMessage());
        this.holder.message.state = 2;
        if (this.holder.activity.handler != null)
            this.holder.activity.handler.sendEmptyMessage(8);
        // msgType 3 gets the voice upload toast, and every other type gets the image upload toast.
        if (this.holder.message.msgType == 3) {
            ToastUtils.showToast(this.holder.activity.context, "语音上传失败", 0);
            return;
        }
        ToastUtils.showToast(this.holder.activity.context, "图片上传失败", 0);
    }
}
