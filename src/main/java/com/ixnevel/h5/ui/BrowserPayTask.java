/*
 * Binds a BrowserActivity to a pay URL string; each run passes the same pair to
 * BrowserActivity.access$5400, and create always builds a new task rather than reusing one.
 */
package com.ixnevel.h5.ui;

final class BrowserPayTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final java.lang.String payUrl;
  private BrowserPayTask(com.ixnevel.h5.ui.BrowserActivity activity, java.lang.String payUrl) {
    this.activity = activity;
    this.payUrl = payUrl;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      java.lang.String payUrl) {
    return new BrowserPayTask(activity, payUrl);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$5400(activity, payUrl);
  }
}
