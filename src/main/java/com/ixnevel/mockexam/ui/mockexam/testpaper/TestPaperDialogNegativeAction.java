/*
 * Dialog button listener that passes every click to TestPaperActivity.access$15000 for the
 * activity captured by create. The dialog and the which code are passed on as received.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;

final class TestPaperDialogNegativeAction implements DialogInterface.OnClickListener {
  private final TestPaperActivity activity;

  private TestPaperDialogNegativeAction(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(TestPaperActivity activity) {
    return new TestPaperDialogNegativeAction(activity);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    TestPaperActivity.access$15000(activity, dialog, which);
  }
}
