package video.model;

/**
 * State shared between a player view and its fullscreen copy, which receives the same instance.
 */
public class VideoEntity2 {
    public String url;

    public boolean cacheEnabled;
    /**
     * A flag indicating whether controls are hidden or displayed
     */
    public boolean controlsVisible = true;
    /**
     * A flag indicating whether the player is expanded or not
     */
    public boolean fullscreen = false;
    /**
     * When true, preparing the view starts loading the video; otherwise only a new texture view is attached
     */
    public boolean needsPrepare = true;
}
