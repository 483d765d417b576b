/*
 * Reports screen on, screen off and unlock events to one ScreenStateListener.
 * requestScreenStateUpdate stores the context and listener, registers a receiver for the three
 * broadcasts, and then reports the current screen state at once through a reflectively looked-up
 * PowerManager.isScreenOn. stopScreenStateUpdate unregisters through the same stored context, so
 * the two calls must be paired on one instance.
 */
package com.norritia.norritia_kaoxue.support.app;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;

import java.lang.reflect.Method;

/**
 * 在Android中，要监听屏幕状态的改变（如屏幕的开关）需要在后台注册一个BroadcastReceiver，
 * 监听ACTION_SCREEN_OFF及ACTION_SCREEN_ON这两个Intent。由于这两个Intent只能通过代码动态注册，
 * 所以就不能在AndroidManifest.xml中注册了。
 */
public class ScreenObserver {

    private static String TAG = "ScreenObserver";
    private ScreenReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;
    /**
     * Static, so all instances share it, and each constructor looks it up again. It stays null if
     * the lookup fails.
     */
    private static Method mReflectScreenState;
    private Context mContext;

    /**
     * screen状态广播接收者
     */
    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // The listener is assigned in requestScreenStateUpdate before the receiver is
                // registered, so events go to the listener passed there.
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                mScreenStateListener.onUserPresent();
            }
        }

    }

    /**
     * screen状态监听器
     */
    public interface ScreenStateListener {// 返回给调用者屏幕状态信息

        public void onScreenOn();

        public void onScreenOff();

        public void onUserPresent();
    }

    public ScreenObserver() {
        mScreenReceiver = new ScreenReceiver();
        try {
            mReflectScreenState = PowerManager.class
                    .getMethod("isScreenOn");
        } catch (Exception e) {
            Log.d(TAG, "API < 7," + e);
        }
    }

    /**
     * 请求screen状态更新
     */
    public void requestScreenStateUpdate(Context context, ScreenStateListener listener) {
        mContext = context;
        mScreenStateListener = listener;
        // Registering before the first read means a change right after the read still arrives as a
        // broadcast.
        startScreenBroadcastReceiver();

        firstGetScreenState();
    }

    /**
     * 第一次请求screen状态
     */
    private void firstGetScreenState() {
        PowerManager manager = (PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE);
        // When the lookup failed or the call throws, isScreenOn yields false and the listener gets
        // onScreenOff.
        if (isScreenOn(manager)) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    /**
     * 停止screen状态更新
     */
    public void stopScreenStateUpdate() {
        try {
            // Unregistering twice, or without having registered, throws IllegalArgumentException,
            // which is logged here. A null context is caught the same way.
            mContext.unregisterReceiver(mScreenReceiver);
        }catch (Exception e){
            DebugPrinter.e(e.getMessage());
        }
    }

    /**
     * 启动screen状态广播接收器
     */
    private void startScreenBroadcastReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(mScreenReceiver, filter);
        } catch (Exception e) {
            DebugPrinter.e(e.getMessage());
        }
    }

    private static boolean isScreenOn(PowerManager manager) {
        try {
            // A null method makes invoke throw NullPointerException, which is caught, so the
            // result is false.
            return (Boolean) mReflectScreenState.invoke(manager);
        } catch (Exception e) {
        }
        return false;
    }


    public static final boolean isScreenLocked(Context context){
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing. This
        // does not depend on the registered receiver.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
