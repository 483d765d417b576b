/*
 * create hands out one shared, stateless instance, and run calls the static
 * BrowserActivity.access$5900, which takes no activity argument.
 */
package com.ixnevel.h5.ui;

final class BrowserRefreshTask implements java.lang.Runnable {
  private static final BrowserRefreshTask INSTANCE = new BrowserRefreshTask();

  private BrowserRefreshTask() {
  }

  public static java.lang.Runnable create() {
    return INSTANCE;
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$5900();
  }
}
