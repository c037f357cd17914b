/*
 * Plays one of two short sounds, an accepted tone and a rejected tone, each held in its own
 * single-stream SoundPool. onLoadResource must run first to create both pools and load the raw
 * sounds, and onResourcerelease frees them. Each play call first stops the other pool's stream and
 * its own last stream, so at most one of the two sounds is heard at a time. The play methods do
 * nothing on a pool that was never loaded or has been released.
 */
package com.quarelor.comm.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quarelor.comm.R;

/**
 * <p>
 * 描述: playing sound <br>
 */
public enum  AcceptAndRejectMusicUtils {
    INSTANCE;

    int soundIdAccepted = 0, soundIdRejected = 0;
    /**
     * Stream IDs returned by the most recent play calls, kept so the next play can stop them; they
     * stay 0 before the first play.
     */
    int streamIdAccepted = 0, streamIdRejected = 0;
    SoundPool poolAccepted, poolRejected;

    public void onLoadResource(Context context) {
        // accepted 
        poolAccepted = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // rejected 
        poolRejected = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        // The IDs returned by load are the ones later passed to play; stop takes the stream IDs
        // that play returns.
        soundIdAccepted = poolAccepted.load(context, R.raw.accepted, 1);
        soundIdRejected = poolRejected.load(context, R.raw.rejected, 1);

    }

    /**
     * playTimes goes to SoundPool's loop argument, so 0 plays the sound once, 2 plays it three
     * times and -1 loops until stopped.
     */
    public void onPlayAccepted(int playTimes) {
        if (poolRejected != null) {
            poolRejected.stop(streamIdRejected);
        }
        if (poolAccepted != null) {
            poolAccepted.stop(streamIdAccepted);
            streamIdAccepted = poolAccepted.play(soundIdAccepted, 1.0f, 1.0f, 0, playTimes, 1.0f);
        }
    }

    public void onPlayRejected() {
        if (poolAccepted != null) {
            poolAccepted.stop(streamIdAccepted);
        }

        if (poolRejected != null) {
            poolRejected.stop(streamIdRejected);
            streamIdRejected = poolRejected.play(soundIdRejected, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void onResourcerelease() {
        if (poolRejected != null) {
            poolRejected.release();
            poolRejected = null;
        }
        if (poolAccepted != null) {
            poolAccepted.release();
            poolAccepted = null;
        }
    }
}
