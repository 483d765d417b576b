/*
 * Owns one shared IjkMediaPlayer whose prepared, completion and error events go to the three
 * listener classes, which read and change this class's package-private fields. play either
 * prepares a URL asynchronously or stops the player, setting stopOnPrepared so that
 * PreparedListener knows what to do when a prepare finishes.
 */
package com.ixnevel.mockexam.api;

import android.util.Log;

import com.ixnevel.corelib.core.DownloadStateListener;
import com.ixnevel.corelib.util.LogUtil;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerManager {

    private static MediaPlayerManager instance;

    /**
     * Created once in the constructor; the listeners call it directly through this field.
     */
    IjkMediaPlayer player = null;

    private String currentUrl = "";

    /**
     * Gets duration, end-of-playlist and error notices from the listeners; may be null, and every
     * use checks for that.
     */
    DownloadStateListener callback;

    /**
     * Index of the playlist entry being prepared; CompletionListener advances it.
     */
    int playlistIndex = 0;

    /**
     * Set true by a stop so that a prepare still in flight ends in a stop; PreparedListener resets
     * it.
     */
    boolean stopOnPrepared = false;

    public void setCallback(DownloadStateListener cb) {
        this.callback = cb;
    }

    /**
     * This class only ever clears it; CompletionListener reads it to pick the next URL.
     */
    ArrayList<String> playlist;

    public static MediaPlayerManager getInstance() {
        if (null == instance) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    private MediaPlayerManager() {
        player = new IjkMediaPlayer();
        player.b(3);
        registerListeners();
    }

    private void registerListeners() {
        if (null != player) {
            player.setOnCompletionListener(CompletionListener.create(this));
            player.setOnPreparedListener(PreparedListener.create(this));
            player.setOnErrorListener(ErrorListener.create(this));
        }
    }

    public void play(boolean start, String url) {

        Log.w("torment-22", "onPlay start: " + start + "  url: " + url);
        // Clearing the playlist makes each play call a single track, so completion goes straight
        // to the callback.
        playlist = null;

        if (start) {
            stopOnPrepared = false;
            startPlaying2(url);
        } else {
            stopOnPrepared = true;
            stopPlaying2();
        }
    }


    void startPlaying2(String url) {
        // A null or empty URL is ignored, leaving currentUrl and the player unchanged.
        if (url == null || url.equals("")) {
            return;
        }

        // Failures while setting the source or preparing are logged and swallowed; no callback is
        // sent.
        try {
            this.currentUrl = url;
            player.l();
            player.a(currentUrl);
            player._prepareAsync();
        } catch (Exception e) {
            LogUtil.error("AudioRecord", "startPlaying() failed");
        }
    }

    private void stopPlaying2() {
        try {
            if (null != player) {
                player.i();
            }
        } catch (Exception e) {
            LogUtil.error("AudioRecord", "stopPlaying() failed");
        }
    }

    public void pausePlaying2() {
        try {
            if (null != player) {
                player.j();
            }
        } catch (Exception e) {
            LogUtil.error("AudioRecord", "pausePlaying() failed");
        }
    }

}
