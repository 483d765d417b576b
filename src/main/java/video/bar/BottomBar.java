/*
 * Adds a bottom bar with a fullscreen button to a player view and shows or hides it when the
 * player broadcasts events. attach must run before onEvent, show or hide, because those methods
 * use the inflated bar. Clicking the button asks the player view to toggle fullscreen.
 */
package video.bar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fm.jiecao.jcvideoplayer_lib.R;

import video.controller.VideoPlayerView;
import video.model.VideoEntity2;
import video.plugin.ControllerPlugin;

public class BottomBar implements ControllerPlugin {
    /**
     * An instance of the player view.
     */
    private VideoPlayerView player;
    /**
     * A bottom bar container, on which the fullscreen button is rendered.
     */
    private View bar;
    private VideoEntity2 entity;
    private ImageView fullscreenButton;

    @Override
    public void attach(Context context, VideoEntity2 videoEntity, ViewGroup parentLayout) {
        // The cast means the parent passed to attach must be a VideoPlayerView, or this throws
        // ClassCastException.
        player = (VideoPlayerView) parentLayout;
        entity = videoEntity;
        // Inflating with attachToRoot false yields layout params built for the parent without
        // adding the view, so gravity can be set before the explicit addView; the cast below
        // relies on the parent being a FrameLayout.
        bar = LayoutInflater.from(context).inflate(R.layout.bottom_bar, parentLayout, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        bar.setLayoutParams(params);
        parentLayout.addView(bar);
        fullscreenButton = (ImageView) bar.findViewById(R.id.bottom_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggleFullscreen();
            }
        });
    }

    @Override
    public void onEvent(String eventName) {
        // Event names not listed here are ignored.
        switch (eventName) {
            case "video.event.all.show":
                this.show();
                break;
            case "video.event.all.hide":
                this.hide();
                break;
        }
    }


    public void show() {
        bar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        bar.setVisibility(View.GONE);
    }
}
