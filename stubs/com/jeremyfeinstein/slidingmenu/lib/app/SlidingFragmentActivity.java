// Stand-in for SlidingMenu's SlidingFragmentActivity: a FragmentActivity whose content sits in a SlidingMenu with a behind view that toggle() shows and hides.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResId) {
        getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
    }

    @Override
    public void setContentView(View view) {
        getSlidingMenu().setContent(view);
        // No behind view is required here, whereas SlidingMenu's activity throws in onPostCreate
        // if setBehindContentView was never called.
        if (getSlidingMenu().getParent() == null) {
            super.setContentView(getSlidingMenu());
        }
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }
}
