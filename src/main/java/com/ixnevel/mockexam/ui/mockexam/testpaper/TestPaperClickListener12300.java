/*
 * Click listener that passes every click to TestPaperActivity.access$12300, along with the clicked
 * view and the activity given to create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

final class TestPaperClickListener12300 implements View.OnClickListener {
  private final TestPaperActivity activity;

  private TestPaperClickListener12300(TestPaperActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to get a listener.
   */
  public static View.OnClickListener create(TestPaperActivity activity) {
    return new TestPaperClickListener12300(activity);
  }

  @Override
  public void onClick(View view) {
    TestPaperActivity.access$12300(activity, view);
  }
}
