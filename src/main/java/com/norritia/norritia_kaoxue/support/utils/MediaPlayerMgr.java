/*
 * Owns a single MediaPlayer, held in player, which each play call replaces after stopping and
 * releasing the old one. The player is prepared asynchronously and starts in its prepared
 * callback. Its completion and error callbacks stop it and notify the caller. Every callback first
 * checks that its player is still the current one, so callbacks from a replaced player do nothing.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;

/**
 * Plays one sound at a time from a local path or a URL. The listener hears, on the main thread,
 * the end of the sound or that nothing could be played; a new sound or stopMp drops it.
 */
public class MediaPlayerMgr {

    public interface OnCompletionListener {
        void onCompletion();
    }

    private static MediaPlayerMgr instance;

    private MediaPlayer player;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized MediaPlayerMgr getInstance() {
        if (instance == null) {
            instance = new MediaPlayerMgr();
        }
        return instance;
    }

    public void playMp(String path) {
        playMp(path, null);
    }

    public void playMp(String path, final OnCompletionListener listener) {
        // Releasing the current sound first makes its pending callbacks fail the identity check,
        // so its listener is never called.
        stopMp();
        if (TextUtils.isEmpty(path)) {
            // An empty path still reports an end. It is posted rather than called directly, so the
            // listener never runs inside playMp.
            postEnd(listener);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (player == p) {
                    p.start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (player == p) {
                    stopMp();
                    notifyEnd(listener);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (player == p) {
                    stopMp();
                    notifyEnd(listener);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            DebugPrinter.e("MediaPlayerMgr " + path + ": " + e);
            // Frees the half-set-up player. The end is posted, so the caller hears of the failure
            // as if the sound had finished.
            stopMp();
            postEnd(listener);
        }
    }

    public void stopMp() {
        MediaPlayer mp = player;
        // Cleared before release, so a callback arriving afterwards no longer matches.
        player = null;
        if (mp != null) {
            try {
                // isPlaying can throw IllegalStateException in some states; catching it lets
                // release still run.
                if (mp.isPlaying()) {
                    mp.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
    }

    public void destoryMp() {
        stopMp();
    }

    private static void postEnd(final OnCompletionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompletion();
                }
            });
        }
    }

    private static void notifyEnd(OnCompletionListener listener) {
        if (listener != null) {
            listener.onCompletion();
        }
    }
}
