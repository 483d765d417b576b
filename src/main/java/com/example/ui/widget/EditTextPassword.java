/*
 * An AppCompat edit text that, when constructed, keeps a reference to the right-hand compound
 * drawable set in its layout attributes.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Description:
 * 密码输入框
 */
public class EditTextPassword extends AppCompatEditText {
    /**
     * 右侧 compound drawable 的索引
     */
    final int mode = 2;
    private Drawable toggleDrawable;

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveEndDrawable();
    }

    private void saveEndDrawable() {
        // Index 2 of the left, top, right, bottom array is the right drawable; it is null if none
        // was set.
        toggleDrawable = getCompoundDrawables()[mode];
    }
}
