/*
 * Passes recorder info events to a VoiceRecorderPlayer. Every event is logged, and only the
 * maximum-duration event, set to 61 seconds in prepareRecorder, calls the host's finish listener.
 */
package com.solrodor.hunter.common.utils;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final VoiceRecorderPlayer host;

    RecorderInfoListener(VoiceRecorderPlayer host) {
        this.host = host;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Logger.log("Chat", "setOnInfoListener->onInfo, what : " + what + ", listener : " + host.recordFinishListener);

        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // The listener is read when the event arrives, so the one stored by the latest
            // startRecord is the one called; if none is set, the event is only logged.
            if (host.recordFinishListener != null) {
                host.recordFinishListener.onRecordFinish();
            }
        }
    }
}
