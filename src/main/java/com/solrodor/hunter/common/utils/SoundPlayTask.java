/*
 * Loads the send sound into the owner's SoundPool and plays it once at full volume on both
 * channels. SoundPool.load returns before the sample is ready, so the 250 ms pause gives it time
 * to load; a play call made too early produces no sound.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;

import com.solrodor.hunter.R;

class SoundPlayTask implements Runnable {
    final VoiceRecorderPlayer owner;
    private final Context context;

    SoundPlayTask(VoiceRecorderPlayer owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        int soundId = owner.soundPool.load(context, R.raw.sendmassage, 0);

        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the play call still runs.
            e.printStackTrace();
        }

        owner.soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
