/*
 * Dialog click listener that forwards the dialog and its which value to
 * TestPaperActivity.access$14100, along with the activity passed to create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;

final class TestPaperDialogListener14100 implements DialogInterface.OnClickListener {
  private final TestPaperActivity activity;

  private TestPaperDialogListener14100(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(TestPaperActivity activity) {
    return new TestPaperDialogListener14100(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The which value is passed on exactly as the dialog reports it, with no checking or mapping.
    TestPaperActivity.access$14100(activity, dialog, which);
  }
}
