/*
 * Dialog button listener that hands each click, with the dialog and which code unchanged, to
 * TestPaperActivity.access$14900. It uses the activity fixed when create was called.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;

final class TestPaperDialogPositiveAction implements DialogInterface.OnClickListener {
  private final TestPaperActivity activity;

  private TestPaperDialogPositiveAction(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(TestPaperActivity activity) {
    return new TestPaperDialogPositiveAction(activity);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    TestPaperActivity.access$14900(activity, dialog, which);
  }
}
