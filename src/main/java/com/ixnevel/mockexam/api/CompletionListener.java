/*
 * Handles the end of playback for MediaPlayerManager: it moves on through the manager's playlist,
 * or tells the manager's callback once nothing is left.
 */
package com.ixnevel.mockexam.api;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListener implements IMediaPlayer.OnCompletionListener {
    private final MediaPlayerManager owner;

    private CompletionListener(MediaPlayerManager owner) {
        this.owner = owner;
    }

    public static IMediaPlayer.OnCompletionListener create(MediaPlayerManager owner) {
        return new CompletionListener(owner);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // With three URLs at index 1 it moves to index 2 and plays that; at index 2, or with a
        // null playlist, it goes to the callback.
        if (null != owner.playlist && owner.playlistIndex < owner.playlist.size() - 1) {
            owner.playlistIndex += 1;
            owner.startPlaying2(owner.playlist.get(owner.playlistIndex));
        } else {
            if (null != owner.callback) {
                owner.callback.onStart();
            }
        }
    }
}
