/*
 * Packages a BrowserActivity with a millisecond count fixed at creation; run does no waiting
 * itself and simply passes both values to BrowserActivity.access$6000.
 */
package com.ixnevel.h5.ui;

final class BrowserDelayTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final long delayMillis;
  private BrowserDelayTask(com.ixnevel.h5.ui.BrowserActivity activity, long delayMillis) {
    this.activity = activity;
    this.delayMillis = delayMillis;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      long delayMillis) {
    return new BrowserDelayTask(activity, delayMillis);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$6000(activity, delayMillis);
  }
}
