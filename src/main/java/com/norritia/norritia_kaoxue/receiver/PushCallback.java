/*
 * Callback with a single onDone hook that takes no arguments.
 */
package com.norritia.norritia_kaoxue.receiver;

public interface PushCallback{
    public void onDone();
}
