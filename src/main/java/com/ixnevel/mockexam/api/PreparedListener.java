/*
 * Runs once the player has prepared a URL: reports the duration to the manager's callback for
 * single tracks, then stops the player if a stop was requested meanwhile, or otherwise continues.
 */
package com.ixnevel.mockexam.api;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    private final MediaPlayerManager owner;

    private PreparedListener(MediaPlayerManager owner) {
        this.owner = owner;
    }

    public static IMediaPlayer.OnPreparedListener create(MediaPlayerManager owner) {
        return new PreparedListener(owner);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        try {

            // Only with no playlist or one of at most one entry is the duration sent, so longer
            // playlists report none.
            if (null == owner.playlist || owner.playlist.size() <= 1) {
                long duration = mp.getDuration();
                if (null != owner.callback) {
                    owner.callback.onProgress(duration);
                }
            }

            if (owner.stopOnPrepared) {
                owner.player.i();
                // Reset so the next prepare is not stopped as well.
                owner.stopOnPrepared = false;
            } else {
                owner.player.h();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


}
