/*
 * Process-wide player, built lazily by getInstance, that holds at most one MediaPlayer at a time.
 * A play call always stops what was playing, copies the paths and starts the first. Each
 * completion releases the finished player and builds a new one for the next path, until the list
 * runs out or a file fails. Stopping this way notifies no listener; only the end, an error or a
 * failed prepare does.
 */
package com.ixnevel.h5.audio;

import android.media.MediaPlayer;

import com.ixnevel.corelib.util.LogUtil;
import com.ixnevel.h5.callback.PlaybackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 播放本地音频：单个文件或按顺序播放一组文件，play为false时停止
 *
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static AudioPlayer instance;
    
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }
    
    private final List<PlaybackListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private List<String> playlist;
    private int index;
    
    private AudioPlayer() {
        
    }
    
    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }
    
    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }
    
    public void playSingle(boolean play, String path) {
        // A null path yields a null list, which just stops playback. A real path is wrapped
        // because playPlaylist takes an ArrayList.
        playPlaylist(play, path == null ? null : new ArrayList<>(Collections.singletonList(path)));
    }
    
    public void playPlaylist(boolean play, ArrayList<String> paths) {
        stop();
        if (play && paths != null && !paths.isEmpty()) {
            // Copied so later changes to the caller's list do not affect the run in progress.
            playlist = new ArrayList<>(paths);
            index = 0;
            playCurrent();
        }
    }
    
    private void playCurrent() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(playlist.get(index));
            // Blocks the calling thread until the file is ready. A path that cannot be opened or
            // prepared lands in the catch.
            player.prepare();
        } catch (Exception e) {
            LogUtil.error("AudioPlayer", "play failed: " + e);
            stop();
            // Iterates over a copy so a listener may remove itself inside its callback without a
            // ConcurrentModificationException.
            for (PlaybackListener listener : new ArrayList<>(listeners)) {
                listener.onPlayError();
            }
            return;
        }
        for (PlaybackListener listener : new ArrayList<>(listeners)) {
            // Read after prepare and before start; getDuration is in milliseconds.
            listener.onDurationReady(player.getDuration());
        }
        player.start();
    }
    
    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playlist = null;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // index is advanced before the check. With paths a and b, finishing a makes it 1 and plays
        // b; finishing b makes it 2, which ends the run. A null playlist means stop already ran.
        if (playlist != null && ++index < playlist.size()) {
            // Releases the finished player before playCurrent overwrites the field, so the old
            // instance does not keep its resources.
            player.release();
            playCurrent();
            return;
        }
        stop();
        for (PlaybackListener listener : new ArrayList<>(listeners)) {
            listener.onPlayEnd();
        }
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        for (PlaybackListener listener : new ArrayList<>(listeners)) {
            listener.onPlayError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }
}
