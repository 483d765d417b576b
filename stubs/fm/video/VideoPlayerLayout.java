// Stand-in for the video library's player layout: releaseAllVideos stops the one shared player.
package fm.video;

import fm.media.MediaManager;

public class VideoPlayerLayout {
    public static void releaseAllVideos() {
        MediaManager.instance().mediaPlayer.l();
        MediaManager.instance().bufferPercent = 0;
    }
}
