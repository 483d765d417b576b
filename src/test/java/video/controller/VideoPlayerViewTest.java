/*
 * Plays a registered clip through VideoPlayerView in a Robolectric AppCompat activity and checks
 * playback, pausing on a transient loss of audio focus, seeking, toggling the controls by tapping
 * the overlay, and entering and leaving fullscreen. The clip's length comes from
 * ShadowMediaPlayer's registry for the URL, and asynchronous steps are run by idling the main
 * looper. The player and texture view are read from MediaManager's shared instance, while
 * PlayerReferences.getCurrent() tells which view holds the video.
 */
package video.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norritia.norritia_kaoxue.R;

import fm.media.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import video.model.VideoEntity2;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    @Test
    public void playsPausesAndSeeks() {
        String url = "http://127.0.0.1/videos/clip_480.mp4";
        // MediaInfo registers a 10000 ms duration with no preparation delay for this URL, which is
        // the duration checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class); // the fullscreen needs an AppCompat host
        VideoPlayerView view = new VideoPlayerView(activity, null);
        VideoEntity2 entity = new VideoEntity2();
        entity.url = url;
        view.setVideoEntity(entity);
        activity.setContentView(view);

        view.prepareVideo();
        // Idling runs the posted preparation so the player is already playing when checked.
        shadowOf(Looper.getMainLooper()).idle();
        IjkMediaPlayer player = MediaManager.instance().mediaPlayer;
        assertSame(MediaManager.textureView, view.overlay.getChildAt(0));
        assertTrue(player.isPlaying());
        assertEquals(10000, player.getDuration());

        // Transient focus loss is expected to pause the player; the same player is then seeked to
        // 4000 ms.
        VideoPlayerView.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        player.seekTo(4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, player.getCurrentPosition());

        View topBar = (View) view.findViewById(R.id.top_back).getParent();
        // Each tap on the overlay toggles the bar holding the back button: hidden first, then
        // shown again.
        view.overlay.performClick();
        assertEquals(View.GONE, topBar.getVisibility());
        view.overlay.performClick();
        assertEquals(View.VISIBLE, topBar.getVisibility());

        view.findViewById(R.id.bottom_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Entering fullscreen makes a new view current and attaches it to the activity's content
        // frame.
        View full = (View) PlayerReferences.getCurrent();
        assertSame(activity.findViewById(android.R.id.content), full.getParent());

        // leaving the fullscreen gives the video back to the inline view
        full.findViewById(R.id.bottom_fullscreen).performClick();
        assertNull(full.getParent());
        assertSame(view, PlayerReferences.getCurrent());
        assertSame(view.overlay, MediaManager.textureView.getParent());
    }
}
