// Stand-in for the video library's media manager: one shared IjkMediaPlayer whose events go to the current player view.
package fm.media;

import android.view.Surface;

import fm.video.MediaPlayerListener;
import fm.video.ResizeTextureView;

import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import video.controller.PlayerReferences;

public class MediaManager {
    public static ResizeTextureView textureView;
    private static MediaManager instance;
    public IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
    public int bufferPercent;

    public static MediaManager instance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    private MediaManager() {
        mediaPlayer.setOnPreparedListener(mp -> { if (current() != null) current().onPrepared(); });
        mediaPlayer.setOnCompletionListener(mp -> { if (current() != null) current().onAutoCompletion(); });
        mediaPlayer.setOnSeekCompleteListener(mp -> { if (current() != null) current().onSeekComplete(); });
        mediaPlayer.setOnVideoSizeChangedListener((mp, w, h, n, d) -> { if (current() != null) current().onVideoSizeChanged(); });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercent = percent;
            if (current() != null) current().onBufferingUpdate(percent);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (current() != null) current().onError(what, extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (current() != null) current().onInfo(what, extra);
            return false;
        });
    }

    private static MediaPlayerListener current() {
        return PlayerReferences.getCurrent();
    }

    /** Headers and the cache flag are not used: the platform player fetches the url itself. */
    public void prepare(String url, Map<String, String> headers, boolean cacheEnabled) {
        try {
            mediaPlayer.l();
            mediaPlayer.a(url);
            mediaPlayer._prepareAsync();
        } catch (Exception e) {
            if (current() != null) current().onError(1, 0);
        }
    }

    public void setDisplay(Surface surface) {
        mediaPlayer.setSurface(surface);
    }
}
