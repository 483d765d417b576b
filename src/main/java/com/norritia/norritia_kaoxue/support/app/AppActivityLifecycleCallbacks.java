/*
 * Mirrors activity lifecycle events into GlobalApp. Creation adds the activity to the stack and
 * marks it top, resume marks it top and resumed, and pause and destroy clear only what the
 * departing activity still holds. The started, stopped and save-state callbacks do nothing.
 */
package com.norritia.norritia_kaoxue.support.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norritia.norritia_kaoxue.GlobalApp;

import java.util.List;

/**
 * Keeps GlobalApp's activity stack, top activity and resumed activity up to date.
 */
public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        GlobalApp app = GlobalApp.getInstance();
        // The contains check keeps an activity that was already added from appearing twice in the
        // stack.
        if (!app.getActivityStack().contains(activity)) {
            app.addActivity(activity);
        }
        app.setTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        GlobalApp.getInstance().setTopActivity(activity);
        GlobalApp.getInstance().setResumedActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The value is cleared only if it still names this activity, so a different activity
        // recorded as resumed is left alone.
        if (GlobalApp.getInstance().getResumedActivity() == activity) {
            GlobalApp.getInstance().setResumedActivity(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        GlobalApp app = GlobalApp.getInstance();
        app.removeActivity(activity);
        if (app.getTopActivity() == activity) {
            List<Activity> stack = app.getActivityStack();
            // After removal, the new top is the last entry of the stack, or null when no activity
            // remains.
            app.setTopActivity(stack.isEmpty() ? null : stack.get(stack.size() - 1));
        }
        if (app.getResumedActivity() == activity) {
            app.setResumedActivity(null);
        }
    }
}
