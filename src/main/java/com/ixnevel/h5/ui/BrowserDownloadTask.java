/*
 * Carries a BrowserActivity and a FileDownloadEntity into a Runnable, and run forwards both to
 * BrowserActivity.access$6600. Both are held by reference, so any change made to the entity before
 * run executes is what access$6600 receives.
 */
package com.ixnevel.h5.ui;

final class BrowserDownloadTask implements java.lang.Runnable {
  private final com.ixnevel.h5.ui.BrowserActivity activity;
  private final com.ixnevel.corelib.entity.FileDownloadEntity downloadEntity;
  private BrowserDownloadTask(com.ixnevel.h5.ui.BrowserActivity activity,
      com.ixnevel.corelib.entity.FileDownloadEntity downloadEntity) {
    this.activity = activity;
    this.downloadEntity = downloadEntity;
  }

  public static java.lang.Runnable create(com.ixnevel.h5.ui.BrowserActivity activity,
      com.ixnevel.corelib.entity.FileDownloadEntity downloadEntity) {
    return new BrowserDownloadTask(activity, downloadEntity);
  }

  @Override
  public void run() {
    com.ixnevel.h5.ui.BrowserActivity.access$6600(activity, downloadEntity);
  }
}
