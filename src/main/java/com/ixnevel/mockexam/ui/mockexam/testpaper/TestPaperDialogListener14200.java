/*
 * Dialog click listener that forwards only the dialog and its which value to
 * TestPaperActivity.access$14200. It holds no activity, so create always returns the one shared
 * INSTANCE.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;

final class TestPaperDialogListener14200 implements DialogInterface.OnClickListener {
  private static final TestPaperDialogListener14200 INSTANCE = new TestPaperDialogListener14200();

  private TestPaperDialogListener14200() {
  }

  public static DialogInterface.OnClickListener create() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    TestPaperActivity.access$14200(dialog, which);
  }
}
