/*
 * Passes any player error to the manager's callback as onComplete; the error codes are not used.
 */
package com.ixnevel.mockexam.api;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListener implements IMediaPlayer.OnErrorListener {
    private final MediaPlayerManager owner;

    private ErrorListener(MediaPlayerManager owner) {
        this.owner = owner;
    }

    public static IMediaPlayer.OnErrorListener create(MediaPlayerManager owner) {
        return new ErrorListener(owner);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (null != owner.callback) {
            owner.callback.onComplete();
        }
        // Returning true marks the error as handled by this listener.
        return true;
    }
}
