/*
 * Each subclass's bindData runs again on every resume. bindModule turns a lesson's detail into the
 * lock, start, star and icon views, and bindLine colours the connector toward a lesson.
 */
package com.norritia.norritia_kaoxue.view.lesson.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.norritia.norritia_kaoxue.entity.server.lesson.Type5Data;
import com.norritia.norritia_kaoxue.view.component.RatingBarView;

/**
 * A page of the lesson path: modules (lessons) joined by lines, shown open, done or locked from
 * the lesson detail; bound again on every resume so results of a finished lesson show.
 */
public abstract class BaseType5 extends Fragment {

    public abstract void bindData();

    @Override
    public void onResume() {
        super.onResume();
        // Binding here rather than once at creation picks up stars and unlocks earned while
        // another screen was on top.
        bindData();
    }

    /**
     * A lesson without detail, or locked, shows the lock and the locked icon; an open one the start
     * mark; one with stars the done icon and its stars.
     */
    protected void bindModule(Type5Data data, ImageView lockImage, ImageView startImage, RatingBarView starBar,
            ImageView moduleImage, int openRes, int doneRes, int lockedRes) {
        // Missing detail counts as locked, so a lesson the server has not described cannot be
        // opened.
        boolean locked = data == null || data.isLock();
        // Locked lessons are forced to 0 stars, so the star bar stays hidden even if the detail
        // has stars.
        int star = locked ? 0 : data.getStar();
        lockImage.setVisibility(locked ? View.VISIBLE : View.GONE);
        // Example: open with 0 stars shows the start mark and openRes; open with 2 stars hides it
        // and shows two stars and doneRes.
        startImage.setVisibility(!locked && star == 0 ? View.VISIBLE : View.GONE);
        starBar.setVisibility(star > 0 ? View.VISIBLE : View.GONE);
        starBar.setStar(star);
        moduleImage.setImageResource(locked ? lockedRes : (star > 0 ? doneRes : openRes));
        // Disabling the icon stops taps on locked lessons from reaching the fragment's click
        // handler.
        moduleImage.setEnabled(!locked);
    }

    /** The line leading to a lesson is lit once that lesson is open. */
    protected void bindLine(Type5Data data, ImageView lineImage) {
        boolean open = data != null && !data.isLock();
        lineImage.setBackgroundColor(open ? 0xFF43A047 : 0xFFBDBDBD);
        // Minimum sizes are in pixels.
        lineImage.setMinimumHeight(6);
        lineImage.setMinimumWidth(40);
    }
}
