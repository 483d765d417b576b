/*
 * Captures a BrowserActivity and a text string so that a later run passes both to
 * BrowserActivity.access$6400; the text is stored as given, not trimmed or validated.
 */
package com.ixnevel.h5.ui;

final class BrowserScriptTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final java.lang.String text;
  private BrowserScriptTask(com.ixnevel.h5.ui.BrowserActivity activity, java.lang.String text) {
    this.activity = activity;
    this.text = text;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      java.lang.String text) {
    return new BrowserScriptTask(activity, text);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$6400(activity, text);
  }
}
