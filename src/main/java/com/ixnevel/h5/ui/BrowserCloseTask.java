/*
 * Holds a BrowserActivity and, whenever run is invoked, forwards it to
 * BrowserActivity.access$6200, so that call can be queued as a Runnable.
 */
package com.ixnevel.h5.ui;

final class BrowserCloseTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private BrowserCloseTask(com.ixnevel.h5.ui.BrowserActivity activity) {
    this.activity = activity;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity) {
    return new BrowserCloseTask(activity);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$6200(activity);
  }
}
