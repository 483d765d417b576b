/*
 * Runnable that calls TestPaperActivity.access$15400 with two strings and a TestPaperEntity, all
 * captured by create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperNamedEntityTask implements Runnable {
  private final TestPaperActivity activity;

  /**
   * Both text fields have type String, so the compiler cannot flag swapped arguments at a create
   * call site. They are forwarded as firstText then secondText.
   */
  private final String firstText;

  private final String secondText;

  private final TestPaperEntity entity;

  private TestPaperNamedEntityTask(TestPaperActivity activity, String firstText, String secondText,
      TestPaperEntity entity) {
    this.activity = activity;
    this.firstText = firstText;
    this.secondText = secondText;
    this.entity = entity;
  }

  public static Runnable create(TestPaperActivity activity, String firstText, String secondText,
      TestPaperEntity entity) {
    return new TestPaperNamedEntityTask(activity, firstText, secondText, entity);
  }

  @Override public void run() {
    TestPaperActivity.access$15400(activity, firstText, secondText, entity);
  }
}
