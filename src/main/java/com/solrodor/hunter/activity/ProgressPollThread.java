/*
 * Worker thread that posts code 10 to the handler every 250 ms while the activity's talking flag
 * stays true, so the volume icon is refreshed on the main thread.
 */
package com.solrodor.hunter.activity;

class ProgressPollThread extends Thread {
    final IMChatActivity activity;

    ProgressPollThread(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop exits at the next check after talking turns false.
        while (this.activity.talking)
            try {
                sleep(250L);
                if (this.activity.voiceRecorder != null)
                    this.activity.handler.sendEmptyMessage(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }
}
