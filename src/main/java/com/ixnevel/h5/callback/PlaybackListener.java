/*
 * Duration arrives per file before it starts; end or error closes the run.
 */
package com.ixnevel.h5.callback;

/**
 * AudioPlayer的播放回调
 */
public interface PlaybackListener {
    void onDurationReady(long duration);

    void onPlayEnd();

    void onPlayError();
}
