// Stand-in for the video library's player-event interface, as VideoPlayerView implements it.
package fm.video;

public interface MediaPlayerListener {
    void onPrepared();

    void onCompletion();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onRestored();

    boolean backFromFullscreen();
}
