/*
 * Pairs a BrowserActivity with a JSONObject and, when run, hands both to
 * BrowserActivity.access$5600; the object is held by reference, so edits made to it before run are
 * visible there.
 */
package com.ixnevel.h5.ui;

final class BrowserJsonTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final org.json.JSONObject json;
  private BrowserJsonTask(com.ixnevel.h5.ui.BrowserActivity activity, org.json.JSONObject json) {
    this.activity = activity;
    this.json = json;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      org.json.JSONObject json) {
    return new BrowserJsonTask(activity, json);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$5600(activity, json);
  }
}
