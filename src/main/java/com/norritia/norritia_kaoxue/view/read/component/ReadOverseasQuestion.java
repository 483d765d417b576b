/*
 * Declares an empty FrameLayout subclass whose protected constructor passes a null Context.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.widget.FrameLayout;

/**
 * 读力，阅读理解，题目
 *
 */
public class ReadOverseasQuestion extends FrameLayout {

    protected ReadOverseasQuestion() {
        super(null);
    }

}
