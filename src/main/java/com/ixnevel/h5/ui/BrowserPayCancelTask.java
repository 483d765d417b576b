/*
 * Keeps a BrowserActivity so that a later run can call BrowserActivity.access$5500 with it; the
 * task carries no other data and can be run more than once.
 */
package com.ixnevel.h5.ui;

final class BrowserPayCancelTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private BrowserPayCancelTask(com.ixnevel.h5.ui.BrowserActivity activity) {
    this.activity = activity;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity) {
    return new BrowserPayCancelTask(activity);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$5500(activity);
  }
}
