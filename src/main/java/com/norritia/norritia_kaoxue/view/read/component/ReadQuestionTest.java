/*
 * FrameLayout subclass with no behaviour, built through a null-context constructor.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.widget.FrameLayout;

public class ReadQuestionTest extends FrameLayout {
    protected ReadQuestionTest() {
        super(null);
    }
}
