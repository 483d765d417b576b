/*
 * Stateless consumer that casts each value to Integer and passes only that value to
 * TestPaperActivity.access$14000. Because it has no fields, one shared INSTANCE serves every
 * caller.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class TestPaperConsumer14000 implements Consumer {
  private static final TestPaperConsumer14000 INSTANCE = new TestPaperConsumer14000();

  private TestPaperConsumer14000() {
  }

  public static Consumer create() {
    return INSTANCE;
  }

  @Override
  public void accept(Object value) {
    TestPaperActivity.access$14000((Integer) value);
  }
}
