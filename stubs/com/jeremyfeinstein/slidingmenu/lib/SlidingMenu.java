// Stand-in for SlidingMenu: a content view and a behind view; showing the menu slides the content aside by the behind width and shows the behind view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behind, content;
    private int behindWidth = LayoutParams.MATCH_PARENT;
    private boolean showing, slidingEnabled = true, bgFadeEnabled;
    private float bgFadeDegree;
    private final View shade;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        content = new FrameLayout(context);
        shade = new View(context);
        shade.setBackgroundColor(Color.BLACK);
        addView(behind, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(shade, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        apply();
    }

    public void setContent(View view) {
        content.removeAllViews();
        content.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.getLayoutParams().width = width;
        behind.requestLayout();
        apply();
    }

    /**
     * Ignored here, whereas SlidingMenu fades the behind view in as it opens.
     */
    public void setFadeEnabled(boolean enabled) {
    }

    public void setBgFadeEnabled(boolean enabled) {
        bgFadeEnabled = enabled;
        apply();
    }

    public void setBgFadeDegree(float degree) {
        bgFadeDegree = degree;
        apply();
    }

    /**
     * Ignored, and no swipe opens the menu here, whereas SlidingMenu lets a drag on the content
     * open it.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showContent() {
        showContent(true);
    }

    /**
     * animate is ignored, so the content jumps aside where SlidingMenu scrolls it smoothly.
     */
    public void showContent(boolean animate) {
        showing = false;
        apply();
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (showing || slidingEnabled) {
            showing = !showing;
            apply();
        }
    }

    private void apply() {
        behind.setVisibility(showing ? VISIBLE : GONE);
        shade.setVisibility(showing && bgFadeEnabled ? VISIBLE : GONE);
        shade.setAlpha(bgFadeDegree * 0.5f);
        content.setTranslationX(showing ? (behindWidth > 0 ? behindWidth : getWidth()) : 0);
    }
}
