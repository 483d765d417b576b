/*
 * Runnable that calls TestPaperActivity.access$15300 with a View and two int offsets, all fixed by
 * create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

final class TestPaperViewOffsetTask implements Runnable {
  private final TestPaperActivity activity;

  private final View view;

  /**
   * The two offsets share a type, so the compiler cannot catch swapped arguments at a create call
   * site. The fields are final, so every run passes the same pair.
   */
  private final int firstOffset;

  private final int secondOffset;

  private TestPaperViewOffsetTask(TestPaperActivity activity, View view, int firstOffset,
      int secondOffset) {
    this.activity = activity;
    this.view = view;
    this.firstOffset = firstOffset;
    this.secondOffset = secondOffset;
  }

  public static Runnable create(TestPaperActivity activity, View view, int firstOffset,
      int secondOffset) {
    return new TestPaperViewOffsetTask(activity, view, firstOffset, secondOffset);
  }

  @Override public void run() {
    TestPaperActivity.access$15300(activity, view, firstOffset, secondOffset);
  }
}
