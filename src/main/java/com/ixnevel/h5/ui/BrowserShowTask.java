/*
 * Holds a BrowserActivity and a data string and, on run, hands both to
 * BrowserActivity.access$6700; nothing in the task checks either value, so nulls pass straight
 * through.
 */
package com.ixnevel.h5.ui;

final class BrowserShowTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final java.lang.String data;
  private BrowserShowTask(com.ixnevel.h5.ui.BrowserActivity activity, java.lang.String data) {
    this.activity = activity;
    this.data = data;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      java.lang.String data) {
    return new BrowserShowTask(activity, data);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$6700(activity, data);
  }
}
