/*
 * Stores a BrowserActivity so that running the task calls BrowserActivity.access$4600 with it; a
 * new instance is created on every create call.
 */
package com.ixnevel.h5.ui;

final class BrowserRetryTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private BrowserRetryTask(com.ixnevel.h5.ui.BrowserActivity activity) {
    this.activity = activity;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity) {
    return new BrowserRetryTask(activity);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$4600(activity);
  }
}
