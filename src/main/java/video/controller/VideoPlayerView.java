/*
 * Hosts video playback in a frame layout: a black overlay holds the rendering texture view, and
 * controller plugins, a top and a bottom bar by default, sit above it and are driven by named
 * events. prepareVideo registers the view as current in PlayerReferences, requests audio focus and
 * asks the shared MediaManager to load the entity's URL. Once the new texture's surface exists it
 * is handed to MediaManager as the display, and onPrepared starts playback. Fullscreen works by
 * adding a second view that shares the same entity to the activity's content, and the earlier view
 * is restored on the way back.
 */
package video.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.support.v7.widget.ContentFrameLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import fm.media.MediaManager;
import fm.util.ActivityUtils;
import fm.video.MediaPlayerListener;
import fm.video.ResizeTextureView;
import fm.video.VideoPlayerLayout;

import java.util.HashMap;
import java.util.Map;

import video.bar.BottomBar;
import video.bar.TopBar;
import video.model.VideoEntity2;
import video.plugin.ControllerPlugin;

public class VideoPlayerView extends FrameLayout implements
        TextureView.SurfaceTextureListener, View.OnClickListener,
        View.OnTouchListener, MediaPlayerListener {
    /**
     * One listener is shared by every instance. Losing focus outright releases all videos through
     * VideoPlayerLayout, a transient loss only pauses the shared player if it is playing, and gain
     * and ducking are left alone. The hashCode logged belongs to this listener object, not to a
     * view.
     */
    public static AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            VideoPlayerLayout.releaseAllVideos();
                            Log.d("VideoPlayerView", "AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            if (MediaManager.instance().mediaPlayer.isPlaying()) {
                                MediaManager.instance().mediaPlayer.pause();
                            }
                            Log.d("VideoPlayerView", "AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            break;
                    }
                }
            };
    /**
     * A layout on which the texture view is set
     */
    @SuppressWarnings({"NullableProblems", "ChildInImmobileContainer"})
    public ViewGroup overlay;
    /**
     * An instance of the helper object that performs a media player's render related actions.
     */
    public Surface surface;
    /**
     * Custom headers to pass when starting playback
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * A collection of controller plugins
     */
    protected Map<String, ControllerPlugin> plugins = new HashMap<>();
    /**
     * An entity instance
     */
    protected VideoEntity2 entity = new VideoEntity2();

    /**
     * This constructor is used when the view is created in code, without attributes.
     */
    public VideoPlayerView(Context context) {
        super(context);
        // Each constructor starts its own entity with a fixed default URL and caching off;
        // setVideoEntity can replace that entity afterwards.
        entity.url = "http://cdn.example/data/upload/videos/2016/11/24/" +
                "e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        entity.cacheEnabled = false;
        initViews(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entity.url = "http://cdn.example/data/upload/videos/2016/11/24/" +
                "e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        entity.cacheEnabled = false;
        initViews(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        entity.url = "http://cdn.example/data/upload/videos/2016/11/24/" +
                "e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        entity.cacheEnabled = false;
        initViews(context, attrs);
    }

    /**
     * Sets the entity associated with the player.
     *
     * @param entity The entity to be associated with the player.
     */
    public void setVideoEntity(VideoEntity2 entity) {
        this.entity = entity;
    }

    /**
     * Every constructor calls this, so the overlay is the first child and the bars, added by
     * attach, are stacked above it.
     */
    private void initViews(Context context, AttributeSet attrs) {
        /**
         * Construct a layout for the view hierarchy
         */
        overlay = new RelativeLayout(context);
        //noinspection ResourceType
        overlay.setId(25148147);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setOnClickListener(this);
        overlay.setOnTouchListener(this);
        addView(overlay);
        /**
         * Create and attach default plugins
         */
        ControllerPlugin plugin = createTopBar();
        if (plugin != null) {
            plugin.attach(context, entity, this);
            // Plugins are keyed by simple class name, so two plugins of the same class would leave
            // only the later one in the map.
            plugins.put(plugin.getClass().getSimpleName(), plugin);
        }
        plugin = new BottomBar();
        if (plugin != null) {
            plugin.attach(context, entity, this);
            plugins.put(plugin.getClass().getSimpleName(), plugin);
        }
    }

    /**
     * Creates a default top bar plugin
     *
     * @return A new top bar plugin
     */
    protected ControllerPlugin createTopBar() {
        return new TopBar();
    }

    /**
     * Prepares a video display
     */
    public void prepareVideo() {
        // Only the first call for an entity loads media. Later calls, for example from a
        // fullscreen copy sharing the entity, only attach a fresh texture view, which reconnects
        // the display through onSurfaceTextureAvailable.
        if (entity.needsPrepare) {
            Log.d("VideoPlayerView", "prepareVideo [" + this.hashCode() + "] ");
            // the view that loads the media is the one the shared player reports to
            PlayerReferences.setCurrent(this);
            addTextureView();
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(VideoPlayerView.audioFocusListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Keeps the activity's screen on once a video is prepared; this class does not clear
            // the flag.
            ActivityUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            MediaManager.instance().prepare(entity.url, headers, entity.cacheEnabled);
            // Buffer progress starts again from zero for the new source.
            MediaManager.instance().bufferPercent = 0;
            // Clearing the flag makes later prepareVideo calls on this entity skip loading.
            entity.needsPrepare = false;
        } else {
            addTextureView();
        }
    }

    /**
     * Adds a texture view on which the video content will be rendered
     */
    public void addTextureView() {
        Log.d("VideoPlayerView", "addTextureView [" + this.hashCode() + "] ");
        // Removing any previous texture view keeps at most one child in the overlay.
        if (overlay.getChildCount() > 0) {
            overlay.removeAllViews();
        }
        // The texture view lives in a static MediaManager field, so only the most recently
        // attached texture is referenced there, and its surface callbacks come to this instance.
        MediaManager.textureView = null;
        MediaManager.textureView = new ResizeTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlay.addView(MediaManager.textureView, layoutParams);
    }

    /**
     * Toggles the fullscreen playback of the video
     */
    public void toggleFullscreen() {
        // Reads the shared entity's flag: a normal view sees false and goes landscape, while a
        // fullscreen copy sees true and returns to portrait.
        if (entity.fullscreen) {
            ActivityUtils.getAppCompatActivity(getContext()).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ContentFrameLayout content = (ContentFrameLayout) ActivityUtils.getAppCompatActivity(getContext())
                    .findViewById(android.R.id.content);
            // The fullscreen copy removes itself from the content view, then backFromFullscreen
            // makes the earlier view current again and re-attaches its texture.
            content.removeView(this);
            backFromFullscreen();
        } else {
            ActivityUtils.getAppCompatActivity(getContext()).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ContentFrameLayout content = (ContentFrameLayout) ActivityUtils.getAppCompatActivity(getContext())
                    .findViewById(android.R.id.content);
            // The copy gets the same entity; if needsPrepare was already cleared, its prepareVideo
            // only attaches a new texture view instead of reloading.
            final VideoPlayerView vpv = new VideoPlayerView(getContext(), null);
            vpv.setVideoEntity(entity);
            vpv.prepareVideo();
            content.addView(vpv);
            // Storing this view as previous lets the copy's backFromFullscreen hand control back
            // to it.
            PlayerReferences.setPrevious(this);
            PlayerReferences.setCurrent(vpv);
        }
        // Runs after either branch, so on the shared entity false becomes true on entering and
        // true becomes false on leaving.
        entity.fullscreen = !entity.fullscreen;
    }

    // --- View.OnTouchListener

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("VideoPlayerView", "onTouch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("VideoPlayerView", "onTouch ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.d("VideoPlayerView", "onTouch ACTION_UP");
                break;
        }
        // Returning false leaves the touch unconsumed, so the overlay's click listener still
        // receives taps.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // the overlay's id
            case 25148147:
                // Each tap on the overlay flips visibility and broadcasts the matching event: with
                // controls visible, a tap sets false and dispatches hide, and the next tap
                // dispatches show.
                entity.controlsVisible = !entity.controlsVisible;
                dispatchEvent(entity.controlsVisible ?
                        "video.event.all.show" : "video.event.all.hide");
                break;
        }
    }

    // --- MediaPlayerListener

    @Override
    public void onPrepared() {
        // Runs once the shared player has loaded the source, and playback starts immediately.
        MediaManager.instance().mediaPlayer.start();
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onBufferingUpdate(int i) {

    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int i, int j) {

    }

    @Override
    public void onInfo(int i, int j) {

    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onRestored() {

        // Called on the view restored after fullscreen; a new texture view gives it its own
        // surface, which onSurfaceTextureAvailable passes to MediaManager.
        addTextureView();
    }

    @Override
    public boolean backFromFullscreen() {
        // Moves the stored previous view back into the current slot, clears the previous slot and
        // calls onRestored on it; the return value is always false.
        PlayerReferences.setCurrent(PlayerReferences.getPrevious());
        PlayerReferences.setPrevious(null);
        PlayerReferences.getCurrent().onRestored();
        return false;
    }

    // --- TextureView.SurfaceTextureListener methods

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surf, int w, int h) {
        Log.i("VideoPlayerView", "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // Wraps the new texture in a Surface, kept in the public field, and makes it the shared
        // player's display.
        surface = new Surface(surf);
        MediaManager.instance().setDisplay(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surfaceTexture.release();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // --- Event Dispatcher

    /**
     * Dispatches an event to the plugins
     *
     * @param eventName Event's name
     */
    protected void dispatchEvent(String eventName) {
        // Every plugin gets every event, in HashMap iteration order, which is unspecified; each
        // plugin ignores names it does not handle.
        for (String id : plugins.keySet()) {
            plugins.get(id).onEvent(eventName);
        }
    }

    /**
     * Public entry point so plugins, such as the top bar's back button, can broadcast through the
     * same dispatch.
     */
    public void postEvent(String eventName) {
        dispatchEvent(eventName);
    }
}
