/*
 * Holds a BrowserActivity and a message string; run forwards both to BrowserActivity.access$6100
 * without inspecting the message, so a null or empty value reaches that method unchanged.
 */
package com.ixnevel.h5.ui;

final class BrowserMessageTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final java.lang.String message;
  private BrowserMessageTask(com.ixnevel.h5.ui.BrowserActivity activity,
      java.lang.String message) {
    this.activity = activity;
    this.message = message;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      java.lang.String message) {
    return new BrowserMessageTask(activity, message);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$6100(activity, message);
  }
}
