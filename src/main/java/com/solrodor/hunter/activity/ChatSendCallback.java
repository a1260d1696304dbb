/*
 * Record-finish listener that posts code 11 to the activity's handler, so ChatMessageHandler ends
 * the recording on the main thread.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.common.utils.VoiceRecorderPlayer;

class ChatSendCallback implements VoiceRecorderPlayer.RecordFinishListener {
    final IMChatActivity activity;

    ChatSendCallback(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinish() {
        this.activity.handler.sendEmptyMessage(11);
    }
}
