/*
 * A reading-comprehension screen, reused from the overseas question screen under its own request
 * code.
 */
package com.norritia.norritia_kaoxue.view.read;

/**
 * 阅读理解（阅读主页第四步）：与出国阅读题同一界面
 */
public class AtyReadQuestion extends AtyReadOverseasQuestion {

	public static final int REQUEST_CODE = 4008;
}
