/*
 * Tracks, process-wide, which player view is current and which was current before going
 * fullscreen. Each view is held through a weak reference, so this class keeps neither alive.
 * Setting null clears a slot, and the getters return null when a slot is empty or its view has
 * been collected.
 */
package video.controller;

import fm.video.MediaPlayerListener;

import java.lang.ref.WeakReference;

public class PlayerReferences {
    private static WeakReference<MediaPlayerListener> current;
    private static WeakReference<MediaPlayerListener> previous;

    public static MediaPlayerListener getCurrent() {
        return current == null ? null : current.get();
    }

    public static MediaPlayerListener getPrevious() {
        return previous == null ? null : previous.get();
    }

    public static void setCurrent(MediaPlayerListener player) {
        if (player == null) {
            current = null;
        } else {
            current = new WeakReference<MediaPlayerListener>(player);
        }
    }

    public static void setPrevious(MediaPlayerListener player) {
        if (player == null) {
            previous = null;
        } else {
            previous = new WeakReference<MediaPlayerListener>(player);
        }
    }
}
