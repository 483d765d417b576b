/*
 * Routes clicks to TestPaperActivity.access$6300, passing along the activity fixed at creation and
 * the view that was clicked.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
  private final TestPaperActivity activity;

  private ActivityClickListener(TestPaperActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call builds a new listener. The constructor is private, so this is how other classes
   * obtain one.
   */
  public static View.OnClickListener create(TestPaperActivity activity) {
    return new ActivityClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    TestPaperActivity.access$6300(activity, view);
  }
}
