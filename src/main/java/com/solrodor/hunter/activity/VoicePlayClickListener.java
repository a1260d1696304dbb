/*
 * Click handler on a voice message that starts, stops or switches voice playback. It keeps the
 * shared playback state on the activity in playingVoice, playingMessage, playingView and
 * lastMessage. When nothing is playing, the tapped message starts. When something is playing and a
 * playing message is recorded, that playback stops and is remembered as lastMessage. The tapped
 * message then starts only if it differs from lastMessage.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.FileUtils;
import com.solrodor.hunter.entity.po.ChatMessage;

class VoicePlayClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;
    private final ChatMessage message;

    VoicePlayClickListener(IMChatActivity.MessageAdapter adapter, ChatMessage message) {
        this.holder = adapter;
        this.message = message;
    }

    // Remote voice keys are played from the local cache, or downloaded first when not cached yet.
    private void playVoiceMessage(ChatMessage chatMessage, View view) {
        // Paths under ROOT_DIR are local recordings played directly; anything else is a remote
        // key cached in VOICE_DIR.
        if ((!TextUtils.isEmpty(chatMessage.msg)) && (!chatMessage.msg.startsWith(PathConfig.ROOT_DIR))) {
            // A cached file plays at once. Otherwise VoiceDownloadRunnable runs on a new thread,
            // and this tap starts no playback.
            if (FileUtils.exists(PathConfig.VOICE_DIR + chatMessage.msg)) {
                // The result of playFile is stored as playingVoice and replaces the true that
                // onClick set.
                this.holder.activity.playingVoice = this.holder.activity.voiceRecorder.playFile(PathConfig.VOICE_DIR + chatMessage.msg, this.holder.activity);
                this.holder.activity.startVoicePlay((TextView) view, chatMessage);
                return;
            }
            Runnable downloadRunnable = new VoiceDownloadRunnable(this, chatMessage);
            new Thread(downloadRunnable).start();
            return;
        }
        // With an empty msg, neither branch plays anything.
        if (!TextUtils.isEmpty(chatMessage.msg)) {
            this.holder.activity.playingVoice = this.holder.activity.voiceRecorder.playFile(chatMessage.msg, this.holder.activity);
            this.holder.activity.startVoicePlay((TextView) view, chatMessage);
        }
    }

    @Override
    public void onClick(View view) {
        if (this.message != null) {
            if (!this.holder.activity.playingVoice) {
                // playingVoice is set before playback begins, and playFile then overwrites it with
                // its own result.
                this.holder.activity.playingVoice = true;
                playVoiceMessage(this.message, view);
                return;
            }
            if (this.holder.activity.playingMessage != null) {
                this.holder.activity.voiceRecorder.stopPlayer();
                this.holder.activity.playingVoice = false;
                if (this.holder.activity.playingView != null)
                    this.holder.activity.stopVoicePlay(this.holder.activity.playingMessage, this.holder.activity.playingView);
                this.holder.activity.lastMessage = this.holder.activity.playingMessage;
                this.holder.activity.playingMessage = null;
            }
            // Comparing with lastMessage makes a tap on the message just stopped only stop it,
            // while a tap on a different message stops the old one and starts the new one.
            if (this.holder.activity.lastMessage != this.message)
                playVoiceMessage(this.message, view);
        }
    }
}
