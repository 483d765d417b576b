/*
 * Stateless consumer that casts each value to Integer and passes only that value to
 * TestPaperActivity.access$13600. Because it has no fields, one shared INSTANCE serves every
 * caller.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class TestPaperConsumer13600 implements Consumer {
  private static final TestPaperConsumer13600 INSTANCE = new TestPaperConsumer13600();

  private TestPaperConsumer13600() {
  }

  public static Consumer create() {
    return INSTANCE;
  }

  @Override
  public void accept(Object value) {
    TestPaperActivity.access$13600((Integer) value);
  }
}
