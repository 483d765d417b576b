/*
 * Click listener that passes every click to TestPaperActivity.access$6200, along with the clicked
 * view and the activity given to create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

final class TestPaperClickListener6200 implements View.OnClickListener {
  private final TestPaperActivity activity;

  private TestPaperClickListener6200(TestPaperActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to get a listener.
   */
  public static View.OnClickListener create(TestPaperActivity activity) {
    return new TestPaperClickListener6200(activity);
  }

  @Override
  public void onClick(View view) {
    TestPaperActivity.access$6200(activity, view);
  }
}
