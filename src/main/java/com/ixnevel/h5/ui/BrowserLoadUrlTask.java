/*
 * Captures a BrowserActivity and a URL string so that a later run invokes
 * BrowserActivity.access$4000 with them; the string is passed on as given, with no check for null
 * or emptiness.
 */
package com.ixnevel.h5.ui;

final class BrowserLoadUrlTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final java.lang.String url;
  private BrowserLoadUrlTask(com.ixnevel.h5.ui.BrowserActivity activity, java.lang.String url) {
    this.activity = activity;
    this.url = url;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      java.lang.String url) {
    return new BrowserLoadUrlTask(activity, url);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$4000(activity, url);
  }
}
