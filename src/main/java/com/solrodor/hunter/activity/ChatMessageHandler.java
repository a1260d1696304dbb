/*
 * Main-thread dispatcher for IMChatActivity that turns integer codes, sent from callbacks and
 * worker threads, into UI changes on the activity's fields. Code 2 adds an incoming message, 1
 * applies a send-state update, 4 records upload progress, 10 refreshes the recording volume icon
 * and 11 ends a recording. Code 6 finishes a pull-to-refresh, 7 and 8 refresh the adapter, and 9
 * reports an image save result. Any other code is ignored. ProgressPollThread sends 10,
 * ChatSendCallback sends 11, and UploadProgressCallback sends 4 and 8.
 */
package com.solrodor.hunter.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.module.chat.ContactManager;

class ChatMessageHandler extends Handler {
    final IMChatActivity activity;

    ChatMessageHandler(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 9:
                // msg.obj carries the saved file path; an empty path reports failure, and any
                // other path is inserted into the success message.
                String path = String.valueOf(msg.obj);
                if (TextUtils.isEmpty(path)) {
                    this.activity.showShortToast(this.activity.resources.getString(R.string.save_image_fail));
                    return;
                }
                this.activity.showShortToast(String.format(this.activity.resources.getString(R.string.save_image_ok), path));
                return;
            case 6:
                // After a refresh the list jumps to the top, and the refresh time is stamped with
                // the current clock.
                this.activity.messageList.setSelection(0);
                this.activity.messageList.stopRefresh();
                this.activity.messageList.setRefreshTime(DateFormatUtils.formatMillis(System.currentTimeMillis()));
                return;
            case 11:
                try {
                    // The button reset, recorder stop and tip hiding share one try block, so an
                    // exception in any of them still lets skipNextClick and finishRecording run
                    // below.
                    this.activity.recordButton.setText(this.activity.resources.getString(R.string.chat_btn_talk));
                    this.activity.stopRecording();
                    this.activity.talkTipLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.skipNextClick = true;
                this.activity.finishRecording();
                return;
            case 10:
                // Volume polling has an effect only while talking is true and a recorder exists.
                if ((!this.activity.talking) || (this.activity.voiceRecorder == null))
                    return;
                int amplitude = this.activity.voiceRecorder.getAmplitude();
                this.activity.updateVolumeIcon(amplitude, 100);
                return;
            case 2:
                // An incoming message resets the contact's userState to 0 and saves the contact
                // before the message is shown.
                this.activity.contact.userState = 0;
                this.activity.contactDao.updateContact(this.activity.contact);
                // With the screen off, a notification is shown through ContactManager using the
                // message's notify flag and type; with the screen on, the device vibrates for 300
                // ms instead.
                if (!this.activity.powerManager.isScreenOn())
                    ContactManager
                            .getInstance(this.activity.context)
                            .showNotification(this.activity.contact, ((ChatMessage) msg.obj).isNotify, ((ChatMessage) msg.obj).msgType,
                                    true);
                else
                    this.activity.vibrate(300L);

                ChatMessage chatMessage = (ChatMessage) msg.obj;

                if (chatMessage == null) break;
                this.activity.messages.add(chatMessage);
                // Transcript mode 2 (always scroll) keeps the list scrolled to the newly added
                // message.
                this.activity.messageList.setTranscriptMode(2);
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 4:
                Long createTime = (Long) msg.obj;
                TextView progressView = (TextView) activity.progressViews.get(createTime);
                // The percent uses integer arithmetic on bytes sent (arg1) over the total (arg2):
                // 512 of 2048 gives 25, shown as "25%".
                int percent = 100 * msg.arg1 / msg.arg2;
                String progressText = String.valueOf(percent) + "%";
                if (progressView != null) {
                    progressView.setText(progressText);
                    progressView.setVisibility(View.VISIBLE);
                }
                // progressTexts keeps the latest text for unfinished uploads, keyed by createTime,
                // and drops the entry at 100%; a TextView registered in progressViews is updated
                // directly.
                if (percent >= 100) {
                    this.activity.progressTexts.remove(createTime);
                } else {
                    this.activity.progressTexts.put(createTime, progressText);
                }
                if (this.activity.adapter != null)
                    this.activity.adapter.notifyDataSetChanged();
                return;
            case 8:
                this.activity.messageList.setTranscriptMode(2);
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 7:
                // The adapter may still be null here; the break then ends the switch without doing
                // anything.
                if (this.activity.adapter == null) break;
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 1:
                IMChatActivity.PendingUpdate pendingUpdate = (IMChatActivity.PendingUpdate) msg.obj;
                if ((pendingUpdate == null) || (pendingUpdate.message == null))
                    return;
                // States 91008 and 91009 set the user state to 1 and 2. The message is then marked
                // 0 only when the update's state is 0, and 2 for any other state.
                if (pendingUpdate.state == 91008) {
                    activity.setUserState(1);
                } else if (pendingUpdate.state == 91009) {
                    activity.setUserState(2);
                }
                if (pendingUpdate.state == 0)
                    pendingUpdate.message.state = pendingUpdate.state;
                else
                    pendingUpdate.message.state = 2;
                Logger.info("Chat", "IMChatActivity->messageObject.msg.state : " + pendingUpdate.message.state);
                // The send sound plays only for msgType 3 messages that ended in state 0 while a
                // recorder exists.
                if ((pendingUpdate.message.msgType == 3) && (pendingUpdate.message.state == 0) && (activity.voiceRecorder != null))
                    activity.voiceRecorder.playSendSound(activity);
                activity.adapter.notifyDataSetChanged();
        }
    }
}
