/*
 * Runnable that VoicePlayClickListener starts when a voice file is not cached; it passes the
 * message to decryptMessage on the activity's chatManager.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.po.ChatMessage;

class VoiceDownloadRunnable implements Runnable {
    final VoicePlayClickListener owner;
    private final ChatMessage message;

    VoiceDownloadRunnable(VoicePlayClickListener listener, ChatMessage message) {
        this.owner = listener;
        this.message = message;
    }

    @Override
    public void run() {
        this.owner.holder.activity.chatManager.decryptMessage(this.message);
    }
}
