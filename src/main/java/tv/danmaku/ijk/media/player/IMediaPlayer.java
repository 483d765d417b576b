/*
 * Defines the player contract: eight single-method callback interfaces for preparation,
 * completion, buffering, seeking, size changes, errors, info and timed text, a setter to register
 * each, and queries for the video's size and duration. Every callback receives the player that
 * raised the event, so one listener can serve several players.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                int sar_num, int sar_den);
    }

    /**
     * onError and onInfo return a boolean, which AbstractMediaPlayer hands back to its caller from
     * notifyError and notifyInfo.
     */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }

    void setOnPreparedListener(final OnPreparedListener listener);

    void setOnCompletionListener(final OnCompletionListener listener);

    void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(final OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener);

    void setOnErrorListener(final OnErrorListener listener);

    void setOnInfoListener(final OnInfoListener listener);

    void setOnTimedTextListener(final OnTimedTextListener listener);

    int getVideoWidth();

    int getVideoHeight();

    long getDuration();
}
