// Stand-in for the SingSound module router: opens the manifest activity whose @Route path matches, else tells onLost.
package com.singsound.mrouter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.singsound.mrouter.callback.LoggingNavigationCallback;

public class AppRouter {
    public static final String BROWSER = "/h5/activity_browser";
    public static final String VIP_INFO = "/vip/activity_info";
    public static final String ANSWER_HOME = "/mockexam/activity_answer_home";
    public static final String SCHOOL_REPORT = "/mockexam/activity_school_report";
    public static final String MOCK_EXAM = "/mockexam/activity_mock_exam";

    private static final AppRouter INSTANCE = new AppRouter();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public void openBrowser(Activity activity, String url, LoggingNavigationCallback callback) {
        Bundle b = new Bundle();
        b.putString("URL", url);
        navigate(activity, BROWSER, b, callback);
    }

    public void openVipInfo(Activity activity, String url, LoggingNavigationCallback callback) {
        Bundle b = new Bundle();
        b.putString("URL", url);
        navigate(activity, VIP_INFO, b, callback);
    }

    public void openAnswerHome(Activity activity, String userId, String taskLogId, String token, boolean fromH5,
            LoggingNavigationCallback callback) {
        Bundle b = new Bundle();
        b.putString("user_id", userId);
        b.putString("task_id", taskLogId);
        b.putString("token", token);
        b.putBoolean("from_h5", fromH5);
        navigate(activity, ANSWER_HOME, b, callback);
    }

    public void openSchoolReport(Activity activity, String taskLogId, boolean fromH5, LoggingNavigationCallback callback) {
        Bundle b = new Bundle();
        b.putString("task_id", taskLogId);
        b.putBoolean("from_h5", fromH5);
        navigate(activity, SCHOOL_REPORT, b, callback);
    }

    public boolean navigate(Activity activity, String path, Bundle extras, LoggingNavigationCallback callback) {
        ActivityInfo[] all = null;
        try {
            all = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to onLost
        }
        for (ActivityInfo info : all == null ? new ActivityInfo[0] : all) {
            try {
                Route r = Class.forName(info.name).getAnnotation(Route.class);
                if (r != null && r.path().equals(path)) {
                    activity.startActivity(new Intent().setClassName(activity, info.name).putExtras(extras));
                    return true;
                }
            } catch (ClassNotFoundException e) {
                // an activity not built into this run
            }
        }
        if (callback != null) {
            callback.onLost(new Postcard(path, extras));
        }
        return false;
    }
}
