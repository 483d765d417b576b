/*
 * A lesson screen that reports itself busy while its pager is moving.
 */
package com.norritia.norritia_kaoxue.view.read;

/**
 * 阅读学单词界面：页面滑动时题型页不响应点击
 */
public class AtyReadLesson extends AtyReadLessonTOEFL {

	public boolean isBusy() {
		return isViewPagerMoving();
	}
}
