/*
 * Couples a BrowserActivity with a ResultBody and, when run, forwards both to
 * BrowserActivity.access$5700; the result is held by reference, and nothing here checks it for
 * null before the call.
 */
package com.ixnevel.h5.ui;

final class BrowserResultTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final com.constraint.ResultBody result;
  private BrowserResultTask(com.ixnevel.h5.ui.BrowserActivity activity,
      com.constraint.ResultBody result) {
    this.activity = activity;
    this.result = result;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      com.constraint.ResultBody result) {
    return new BrowserResultTask(activity, result);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$5700(activity, result);
  }
}
