/*
 * Captures a BrowserActivity and a string so that a later run hands both, unchanged and in that
 * order, to BrowserActivity.access$5300; each create call builds a fresh instance.
 */
package com.ixnevel.h5.ui;

final class BrowserClassNameTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final java.lang.String className;
  private BrowserClassNameTask(com.ixnevel.h5.ui.BrowserActivity activity,
      java.lang.String className) {
    this.activity = activity;
    this.className = className;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      java.lang.String className) {
    return new BrowserClassNameTask(activity, className);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$5300(activity, className);
  }
}
