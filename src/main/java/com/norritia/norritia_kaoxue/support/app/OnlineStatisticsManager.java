/*
 * Counts, in SharedPreferences files named by a caller-given version string, the timer ticks that
 * pass while the app has a top activity, and keeps a separate version number beside that count.
 * startTimeCount starts a Handler loop that adds one to loginCount at once and then every minute;
 * stopTimeCount ends it. The getters and savers read and write the same keys directly through the
 * application context.
 */
package com.norritia.norritia_kaoxue.support.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.norritia.norritia_kaoxue.GlobalApp;

/**
 *
 *  在线统计管理器
 */
public class OnlineStatisticsManager {


    /**
     * 登录次数
     */
    public static final String LOGIN_COUNT="loginCount";

    /**
     * 统计登录次数的版本号
     */
    public static final String LOGIN_COUNT_VERSION="loginCountVersion";




    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static OnlineStatisticsManager instance=null;

    /**
     * Names the prefs file the timer writes to. Each startTimeCount call with a non-empty value
     * replaces it, so later ticks write to the new file.
     */
    public String statisticsVersion;


    //=============== 登录次数持久化 =====================


    private static int MIN_INTERVAL = 1 * 60 * 1000;


    /**
     * Non-null exactly while the timer loop runs. startTimeCount checks it so a second loop is
     * never started.
     */
    private Handler handler;
    private Runnable persistRunnable;

    public static OnlineStatisticsManager getInstance(){
        if(instance == null){
            instance = new OnlineStatisticsManager();
        }
        return instance;
    }

    /**
     * A null or empty version returns at once and leaves any running loop as it is. Must be called
     * on a thread with a Looper, because new Handler() binds to that thread's Looper.
     */
    public void startTimeCount(String statisticsVersion){
        if(TextUtils.isEmpty(statisticsVersion)){
            return;
        }
        this.statisticsVersion = statisticsVersion;
        if(handler == null) {
            handler = new Handler();
            persistRunnable = new Runnable() {
                @Override
                public void run() {
                    // A tick with no top activity is skipped, but the loop still reschedules, so
                    // counting resumes when an activity returns.
                    if (GlobalApp.getInstance().getTopActivity() != null) {
                        persistence(GlobalApp.getInstance().getTopActivity());
                    }
                    // Example: starting, then stopping after 5 minutes with an activity shown
                    // throughout, gives about six increments: the immediate post plus one per
                    // 60,000 ms.
                    handler.postDelayed(this, MIN_INTERVAL);
                }
            };
            handler.post(persistRunnable);
        }
    }


    private void persistence(Context context){
        // A missing key reads as 0, so the first tick writes 1.
        String loginCountText= context.getSharedPreferences(statisticsVersion, context.MODE_PRIVATE).getInt(LOGIN_COUNT, 0) + "";
        int loginCount = 0;
        try {
            loginCount = Integer.parseInt(loginCountText);
        } catch (Exception e) {

        }

        SharedPreferences.Editor ed = context.getSharedPreferences(statisticsVersion , context.MODE_PRIVATE).edit();
        ed.putInt(LOGIN_COUNT, loginCount + 1);
        ed.commit();
    }

    public void stopTimeCount(){
        if(handler != null){
            handler.removeCallbacks(persistRunnable);
        }
        // Clearing the handler lets a later startTimeCount build a fresh loop.
        handler = null;
    }

    /**
     * Reads from the file named by the argument, not the field, so counts for other versions can
     * be read. Returns 0 when the key is absent.
     */
    public int getLoginCount(String statisticsVersion){
        return GlobalApp.getInstance().getApplicationContext().getSharedPreferences(statisticsVersion , GlobalApp.getInstance().getApplicationContext().MODE_PRIVATE).getInt(LOGIN_COUNT, 0);
    }

    public int getLoginCountVersion(String statisticsVersion){
        return GlobalApp.getInstance().getApplicationContext().getSharedPreferences(statisticsVersion, GlobalApp.getInstance().getApplicationContext().MODE_PRIVATE).getInt(LOGIN_COUNT_VERSION, 0);
    }

    public void saveLoginCountVersion(String statisticsVersion,int version){
        SharedPreferences.Editor ed = GlobalApp.getInstance().getApplicationContext().getSharedPreferences(statisticsVersion , GlobalApp.getInstance().getApplicationContext().MODE_PRIVATE).edit();
        ed.putInt(LOGIN_COUNT_VERSION, version);
        ed.commit();
    }

    public void saveLoginCount(String statisticsVersion,int count){
        SharedPreferences.Editor ed = GlobalApp.getInstance().getApplicationContext().getSharedPreferences(statisticsVersion , GlobalApp.getInstance().getApplicationContext().MODE_PRIVATE).edit();
        ed.putInt(LOGIN_COUNT, count);
        ed.commit();
    }


}
