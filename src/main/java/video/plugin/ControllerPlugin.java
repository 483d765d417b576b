package video.plugin;

import android.content.Context;
import android.view.ViewGroup;

import video.model.VideoEntity2;

/**
 * A pluggable piece of player UI that receives its parent once and then reacts to named events.
 */
public interface ControllerPlugin {
    /**
     * Attach the plugin to the parent layout
     * @param context A context to inflate the UI and to acquire resources
     * @param videoEntity A model instance holding the entity's attributes
     * @param parentLayout A parent which this plugin will be attached to
     */
    void attach(Context context, VideoEntity2 videoEntity, ViewGroup parentLayout);

    /**
     * Handles an event dispatched by the player view
     * @param eventName The event's name
     */
    void onEvent(String eventName);
}
