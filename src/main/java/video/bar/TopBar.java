/*
 * Adds a top bar with a back button to a player view and follows the player's show and hide
 * events. Pressing back marks controls hidden on the entity and broadcasts the hide event through
 * the player, which hides this bar along with every other plugin. attach must be called before any
 * other method.
 */
package video.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fm.jiecao.jcvideoplayer_lib.R;

import video.controller.VideoPlayerView;
import video.model.VideoEntity2;
import video.plugin.TopBarPlugin;

public class TopBar implements View.OnClickListener, TopBarPlugin {
    /**
     * An instance of the player view.
     */
    private VideoPlayerView player;
    /**
     * A top bar container, on which a back button is rendered.
     */
    private View bar;
    private ImageView backButton;
    private VideoEntity2 entity;

    @Override
    public void attach(Context context, VideoEntity2 videoEntity, ViewGroup parentLayout) {
        // The parent has to be a VideoPlayerView; postEvent is called on it when back is pressed.
        player = (VideoPlayerView) parentLayout;
        entity = videoEntity;
        bar = LayoutInflater.from(context).inflate(R.layout.top_bar, parentLayout, false);
        backButton = (ImageView) bar.findViewById(R.id.top_back);
        parentLayout.addView(bar);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onEvent(String eventName) {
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

    @Override
    public void onClick(View v) {
        // Only clicks on the back button are handled; the flag is set before posting, so the
        // entity already reads hidden when plugins react.
        if (v.getId() == R.id.top_back) {
            entity.controlsVisible = false;
            player.postEvent("video.event.all.hide");
        }
    }
}
