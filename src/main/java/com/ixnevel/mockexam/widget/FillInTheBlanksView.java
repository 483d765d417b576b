/*
 * Sets up an empty vertical LinearLayout with the same background and padding steps as
 * ListeningChoiceView, but with no data binding or click handling. It adds no children itself.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.ui.util.DensityUtil;
import com.ixnevel.mockexam.R;

public class FillInTheBlanksView extends LinearLayout {

  public FillInTheBlanksView(Context context) {
    super(context);
    initView(context, null);
  }

  public FillInTheBlanksView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public FillInTheBlanksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, @Nullable AttributeSet attrs) {
    setOrientation(VERTICAL);
    setBackgroundResource(R.drawable.bg_choice);
    // Only the bottom gets 8 dp of padding. The top and sides are set to zero, which replaces any
    // padding given in XML.
    setPadding(0, 0, 0, DensityUtil.dp2px(context, 8.0F));
  }
}
