/*
 * Single-method callback that reports a total page count together with an error message string.
 */
package com.ixnevel.mockexam.callback;

public interface LoadCallback {
    void onPageLoaded(int totalPageCount, String errorMsg);
}
