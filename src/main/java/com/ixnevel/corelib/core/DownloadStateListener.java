/*
 * Callback trio for a download's start, progress count and completion.
 */
package com.ixnevel.corelib.core;

/**
 * 下载状态的通知
 *
 */
public interface DownloadStateListener {
    void onStart();

    void onProgress(long completed);

    void onComplete();
}
