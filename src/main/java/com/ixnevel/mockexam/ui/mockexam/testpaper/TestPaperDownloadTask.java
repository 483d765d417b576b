/*
 * Runnable that passes the activity and a FileDownloadEntity to TestPaperActivity.access$15200
 * whenever it runs.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.corelib.entity.FileDownloadEntity;

final class TestPaperDownloadTask implements Runnable {
  private final TestPaperActivity activity;

  /**
   * The field is final, so every run uses the entity handed to create, even if the caller builds a
   * new one later.
   */
  private final FileDownloadEntity downloadEntity;

  private TestPaperDownloadTask(TestPaperActivity activity, FileDownloadEntity downloadEntity) {
    this.activity = activity;
    this.downloadEntity = downloadEntity;
  }

  public static Runnable create(TestPaperActivity activity, FileDownloadEntity downloadEntity) {
    return new TestPaperDownloadTask(activity, downloadEntity);
  }

  @Override public void run() {
    TestPaperActivity.access$15200(activity, downloadEntity);
  }
}
