/*
 * LinearLayout subclass with no behaviour, built through a null-context constructor.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.widget.LinearLayout;

public class ReadSimpleOverseasEdit extends LinearLayout {

    protected ReadSimpleOverseasEdit() {
        super(null);
    }

}
