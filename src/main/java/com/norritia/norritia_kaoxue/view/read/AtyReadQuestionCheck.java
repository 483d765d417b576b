package com.norritia.norritia_kaoxue.view.read;

/**
 * 阅读理解结果：与出国阅读结果同一界面，结果码 RESULT_EXIT/NEXT/RETRY 相同
 */
public class AtyReadQuestionCheck extends AtyReadOverseasCheck {
}
