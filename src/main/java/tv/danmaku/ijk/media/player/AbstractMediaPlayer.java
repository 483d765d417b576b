/*
 * Holds one registered callback per playback event and lets subclasses fire them through protected
 * notify methods, so concrete players only report events and never track listeners themselves.
 * Each setter replaces the previous listener of its kind, and passing null turns that event off.
 * Every notify method checks its field first, so firing an event with no listener does nothing.
 */
package tv.danmaku.ijk.media.player;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnTimedTextListener timedTextListener;

    public AbstractMediaPlayer() {

    }

    @Override
    public final void setOnPreparedListener(final OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(final OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    @Override
    public final void setOnErrorListener(final OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setOnInfoListener(final OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public final void setOnTimedTextListener(final OnTimedTextListener listener) {
        this.timedTextListener = listener;
    }

    // Drops all eight listeners at once, after which every notify call does nothing until the
    // setters register new ones.
    public void clearListeners() {
        this.preparedListener = null;
        this.bufferingUpdateListener = null;
        this.completionListener = null;
        this.seekCompleteListener = null;
        this.videoSizeChangedListener = null;
        this.errorListener = null;
        this.infoListener = null;
        this.timedTextListener = null;
    }

    // Subclasses call this when their engine reports the event; the listener receives this player
    // as the source.
    protected final void notifyPrepared() {
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(this);
        }
    }

    protected final void notifyCompletion() {
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this);
        }
    }

    // The percent value is forwarded as given, with no range check here.
    protected final void notifyBufferingUpdate(final int percent) {
        if (this.bufferingUpdateListener != null) {
            this.bufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifySeekComplete() {
        if (this.seekCompleteListener != null) {
            this.seekCompleteListener.onSeekComplete(this);
        }
    }

    // Width, height and the sample aspect ratio numerator and denominator are passed through
    // unchanged.
    protected final void notifyVideoSizeChanged(
            final int width, final int height, final int sarNum, final int sarDen) {
        if (this.videoSizeChangedListener != null) {
            this.videoSizeChangedListener.onVideoSizeChanged(
                    this, width, height, sarNum, sarDen);
        }
    }

    // Returns false when no error listener is set; otherwise the listener's own return value is
    // passed back unchanged, and the && keeps onError from being called on null.
    protected final boolean notifyError(final int what, final int extra) {
        return (this.errorListener != null) && this.errorListener.onError(this, what, extra);
    }

    // Same pattern as notifyError: false with no info listener, otherwise whatever onInfo returns.
    protected final boolean notifyInfo(final int what, final int extra) {
        return (this.infoListener != null) && this.infoListener.onInfo(this, what, extra);
    }

    protected final void notifyTimedText(final IjkTimedText text) {
        if (this.timedTextListener != null) {
            this.timedTextListener.onTimedText(this, text);
        }
    }
}
