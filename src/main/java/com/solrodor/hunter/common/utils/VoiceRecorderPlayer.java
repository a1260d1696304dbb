/*
 * Records voice clips as AMR files in a per-contact, per-session directory on external storage,
 * and plays audio files, assets and a short send sound. A MediaRecorder is prepared ahead of time,
 * in the two-argument constructor and again after each stopRecord, so startRecord only has to
 * start it. Playback keeps one current MediaPlayer; its completion and error callbacks release it
 * and report to the latest RecordCallback. release frees the recorder, player and sound pool when
 * the object is finished with.
 */
package com.solrodor.hunter.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.solrodor.hunter.common.config.PathConfig;

import java.io.File;
import java.io.IOException;

public class VoiceRecorderPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Package-private so SoundPlayTask can load and play through it; created only by the
     * two-argument constructor and set to null by release.
     */
    SoundPool soundPool;
    /**
     * After prepareRecorder, this recorder and recordFile are either both set or both null.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * Output file of the prepared recorder, named audio<millis>.amr inside audioDir.
     */
    private File recordFile;
    /**
     * Null when external storage was not mounted or the directory could not be made, and always
     * null after the no-argument constructor; while null, there is no recording and
     * getAudioFilePath returns null.
     */
    private File audioDir;

    /**
     * Callback of the most recent successful play call; onCompletion and onError report to it.
     */
    private RecordCallback playbackListener;
    private AudioManager audioManager;

    /**
     * Package-private so RecorderInfoListener can read it when the maximum duration is reached;
     * replaced on each startRecord.
     */
    RecordFinishListener recordFinishListener;

    /**
     * Called only when the 61-second limit ends a recording, never by stopRecord.
     */
    public interface RecordFinishListener {
        public void onRecordFinish();
    }

    /**
     * Leaves every field null, so startRecord and getAudioFilePath return null.
     */
    public VoiceRecorderPlayer() {
    }

    /**
     * 开始录音
     */
    public File startRecord(RecordFinishListener listener) {

        // The listener is stored even when no recording starts.
        recordFinishListener = listener;

        // recordFile is null when no audio directory could be created or preparation failed, and
        // in that case no recorder is held.
        if (recordFile == null) {
            return null;
        }
        // Starts the recorder prepared by the constructor or by the last stopRecord.
        recorder.start();

        return recordFile;
    }

    public VoiceRecorderPlayer(String contactId, String sessionId) {

        // audioDir must be set before prepareRecorder runs, because the record file is named
        // inside it.
        audioDir = createAudioDir(contactId, sessionId);

        prepareRecorder();

        // Allows up to 10 sounds at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
    }

    public String getAudioFilePath(String audioUrl) {
        String absoluteFilePath = null;
        // Returns null for an empty URL or when there is no audio directory; only the path is
        // built, and no file is created or checked.
        if (!TextUtils.isEmpty(audioUrl) && audioDir != null) {
            File audioFile = new File(audioDir, CacheKeyUtils.md5(audioUrl));
            absoluteFilePath = audioFile.getAbsolutePath();
        }
        return absoluteFilePath;
    }

    /**
     * 模式切换（听筒和扬声器切换）
     *
     * @param mode 1扬声器 2听筒模式
     */
    public void setAudioMode(Context context, int mode) {

        // The AudioManager is taken from the application context on the first call and reused
        // afterwards.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        // Any mode other than 1 or 2 leaves the audio mode unchanged.
        if (mode == 1) {

            audioManager.setMode(AudioManager.MODE_NORMAL);

        } else if (mode == 2) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

    }

    public int getAmplitude() {
        // getMaxAmplitude gives the peak since its previous call, from 0 to 32767, scaled here to
        // 0 to 100: 16384 gives 1638400 / 32767 = 50, and the product stays within int range.
        if (recorder != null) {
            return (100 * recorder.getMaxAmplitude()) / 32767;
        }
        return 0;

    }

    /**
     * 停止录音
     */
    public void stopRecord() {

        // stop throws a RuntimeException when no valid audio was recorded, for example right after
        // start; catching it lets the recorder still be released.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }

        // Prepares a new file and recorder for the next take; the finished file stays on disk
        // because it is no longer empty.
        prepareRecorder();

    }

    /**
     * 初始化录音器
     */
    @TargetApi(10)
    public void prepareRecorder() {

        // A file that was prepared but never recorded into is still empty, so it is deleted before
        // a new one replaces it; a file with recorded data is kept.
        if (recordFile != null && recordFile.length() <= 0) {
            // 如果之前录制音频文件未提交
            recordFile.delete();
        }

        // Null when there is no audio directory, and then no recorder is created.
        recordFile = createRecordFile(null);

        if (recordFile != null) {
            recorder = new MediaRecorder();
            // Calls follow the order MediaRecorder requires: audio source, output format, encoder,
            // output file, then prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            if (android.os.Build.VERSION.SDK_INT >= 10) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            }

            if (android.os.Build.VERSION.SDK_INT >= 8) {
                // Records in mono on API level 8 and above, where setAudioChannels exists.
                recorder.setAudioChannels(1);
            }

            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // 61,000 ms; when this is reached the recorder stops by itself and reports through
            // RecorderInfoListener.
            recorder.setMaxDuration(61 * 1000);

            recorder.setOnInfoListener(new RecorderInfoListener(this));
            recorder.setOutputFile(recordFile.getAbsolutePath());
            try {
                // A failure here releases the recorder and clears recordFile.
                recorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                discardRecorder();
            } catch (IOException e) {
                e.printStackTrace();
                discardRecorder();
            }
        }

    }

    /**
     * Removes the unused file and leaves recorder and recordFile both null, which startRecord
     * treats as no recording available.
     */
    private void discardRecorder() {
        recorder.release();
        recorder = null;
        recordFile.delete();
        recordFile = null;
    }

    /**
     * Creates a new player, prepares it synchronously so the call blocks until the file is
     * readable, and starts it. Returns false if setting the source, preparing or starting fails;
     * the listener is stored only on success.
     */
    public synchronized boolean playFile(String filePath,
                                         RecordCallback listener) {

        boolean isPlaybackSucc = true;

        player = new MediaPlayer();

        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();

            // Listeners are attached after start; onCompletion and onError release this player and
            // report to playbackListener.
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);

            playbackListener = listener;
        } catch (IllegalArgumentException e) {
            isPlaybackSucc = false;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            isPlaybackSucc = false;
            e.printStackTrace();
        } catch (IOException e) {
            isPlaybackSucc = false;
            e.printStackTrace();
        }

        return isPlaybackSucc;
    }

    /**
     * Works like playFile but reads only the asset's byte range through its descriptor; with
     * looping set, playback repeats and does not complete by itself.
     */
    public synchronized boolean playAssetFile(AssetFileDescriptor fileDescriptor, RecordCallback listener, boolean looping) {

        boolean isPlaybackSucc = true;

        player = new MediaPlayer();

        try {
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            player.setLooping(looping);
            player.prepare();
            player.start();

            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);

            playbackListener = listener;
        } catch (IllegalArgumentException e) {
            isPlaybackSucc = false;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            isPlaybackSucc = false;
            e.printStackTrace();
        } catch (IOException e) {
            isPlaybackSucc = false;
            e.printStackTrace();
        }

        return isPlaybackSucc;
    }

    /**
     * Stops the player only while it is playing, then releases it and clears the field; the
     * playback listener is not called.
     */
    public synchronized void stopPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            player.release();
            player = null;
        }
    }

    /**
     * SoundPlayTask sleeps before it plays, so it runs on a new thread instead of the caller's.
     */
    public void playSendSound(Context context) {
        SoundPlayTask playTask = new SoundPlayTask(this, context);
        new Thread(playTask).start();
    }

    public File getFile(String path) {
        return new File(path);
    }

    /**
     * 获取路径文件时长
     */
    public int getDuration(String path) {
        // Returns the length in milliseconds, or 0 when the file cannot be opened. Uses its own
        // player and releases it afterwards.
        int duration = 0;
        MediaPlayer player = new MediaPlayer();

        try {
            player.setDataSource(path);
            player.prepare();
            duration = player.getDuration();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs after success and after each caught failure, so the temporary player is released in
        // those cases.
        player.reset();
        player.release();

        return duration;
    }

    /**
     * Releases each held resource that is not null and clears its field.
     */
    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        // Deletes the current record file: the prepared, unused one after a stopRecord, or the one
        // being recorded if release came before stopRecord.
        if (recordFile != null) {
            recordFile.delete();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // A player other than the current one, such as one replaced by a later play call, is still
        // stopped and released here.
        if (mp.equals(player)) {

            player.stop();
            player.release();
            player = null;
        } else {
            mp.stop();
            mp.release();
        }

        // Reports success with what and extra as 0 to the listener of the latest successful play
        // call.
        if (playbackListener != null) {
            playbackListener.onPlaybackFinished(true, 0, 0);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Releases the player the same way as onCompletion, but reports failure with MediaPlayer's
        // what and extra codes.
        if (mp.equals(player)) {

            player.stop();
            player.release();
            player = null;
        } else {
            mp.stop();
            mp.release();
        }

        if (playbackListener != null) {
            playbackListener.onPlaybackFinished(false, what, extra);
        }

        // Returning false tells MediaPlayer the error was not handled here.
        return false;
    }

    /**
     * A null or empty name gives audio<current millis>.amr; returns null when there is no
     * audioDir. The File is only named here, not created.
     */
    private File createRecordFile(String fileName) {
        StringBuilder fBuilder = new StringBuilder();

        if (TextUtils.isEmpty(fileName)) {
            String prefix = String.valueOf(System.currentTimeMillis());
            fBuilder.append("audio").append(prefix).append(".amr");
        } else {
            fBuilder.append(fileName);
        }

        File audioFile = audioDir == null ? null :
                new File(audioDir, fBuilder.toString());

        return audioFile;
    }

    /**
     * Builds ROOT_DIR + contact/<contactId>/<sessionId>/audio/ and creates it only when external
     * storage is mounted. Returns null otherwise, or when the directory is neither created nor
     * already there.
     */
    public static File createAudioDir(String contactId, String sessionId) {

        File file = null;

        String status = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(status)) {

            StringBuilder builder = new StringBuilder();
            builder.append(PathConfig.ROOT_DIR).append("contact/")
                    .append(contactId).append(File.separatorChar)
                    .append(sessionId).append(File.separatorChar)
                    .append("audio").append(File.separatorChar);

            String dirPath = builder.toString();

            file = new File(dirPath);

            if (file != null) {
                boolean mkRet = file.mkdirs();
                // mkdirs returns false for a directory that already exists, so exists() tells that
                // case apart from a real failure.
                if (!mkRet && !file.exists()) {
                    file = null;
                }
            }
        }

        return file;
    }

    /**
     * isSuc is true with what and extra as 0 after completion, and false with MediaPlayer's error
     * codes after onError.
     */
    public interface RecordCallback {

        /**
         * 声音播放完缓存
         *
         * @param isSuc  是否播放完成
         */
        public void onPlaybackFinished(boolean isSuc, int what, int extra);
    }

}
