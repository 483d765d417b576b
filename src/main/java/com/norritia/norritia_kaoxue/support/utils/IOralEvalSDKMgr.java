package com.norritia.norritia_kaoxue.support.utils;

/**
 * Stops oral evaluation when a lesson screen closes. No evaluation of the app runs through it,
 * so there is nothing to stop.
 */
public class IOralEvalSDKMgr {

    private static IOralEvalSDKMgr instance;

    public static synchronized IOralEvalSDKMgr getInstance() {
        if (instance == null) {
            instance = new IOralEvalSDKMgr();
        }
        return instance;
    }

    public void stop() {
    }
}
