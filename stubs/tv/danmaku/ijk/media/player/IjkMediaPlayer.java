// Stand-in for ijkplayer's IjkMediaPlayer (native): hands each call on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> notifyPrepared());
        player.setOnCompletionListener(mp -> notifyCompletion());
        player.setOnBufferingUpdateListener((mp, percent) -> notifyBufferingUpdate(percent));
        player.setOnSeekCompleteListener(mp -> notifySeekComplete());
        // The sample aspect ratio is always reported as 1:1 here, whereas ijkplayer passes the
        // stream's own ratio from its native decoder.
        player.setOnVideoSizeChangedListener((mp, w, h) -> notifyVideoSizeChanged(w, h, 1, 1));
        player.setOnErrorListener((mp, what, extra) -> notifyError(what, extra));
        player.setOnInfoListener((mp, what, extra) -> notifyInfo(what, extra));
    }

    /** setDataSource */
    public void a(String path) throws IOException {
        player.setDataSource(path);
    }

    /** setAudioStreamType */
    @SuppressWarnings("deprecation")
    public void b(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void _prepareAsync() {
        player.prepareAsync();
    }

    /** start */
    public void h() {
        player.start();
    }

    /** stop */
    public void i() {
        player.stop();
    }

    /** pause */
    public void j() {
        player.pause();
    }

    /** reset */
    public void l() {
        player.reset();
    }

    public void start() {
        h();
    }

    public void pause() {
        j();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long ms) {
        // The position is narrowed to int for MediaPlayer, whereas ijkplayer's seekTo keeps the
        // full long.
        player.seekTo((int) ms);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }
}
