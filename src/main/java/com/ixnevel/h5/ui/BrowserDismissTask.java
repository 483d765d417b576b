/*
 * Defers a call to BrowserActivity.access$5200 by storing the activity in a Runnable; each run
 * repeats the same call with the same activity.
 */
package com.ixnevel.h5.ui;

final class BrowserDismissTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private BrowserDismissTask(com.ixnevel.h5.ui.BrowserActivity activity) {
    this.activity = activity;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity) {
    return new BrowserDismissTask(activity);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$5200(activity);
  }
}
