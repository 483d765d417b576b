/*
 * A fixed-length password field built on AppCompatEditText. The constructor first converts
 * built-in default sizes from sp to pixels. It then lets styled attributes override each default
 * and prepares a border paint and a password paint from the results. Finally it caps the number of
 * characters that can be entered at passwordLength.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.example.ui.R;
import com.example.ui.util.DensityUtil;

public class ZFBPasswordView extends AppCompatEditText {
    private int borderColor = Color.LTGRAY; // LTGRAY
    private float borderWidth = 0.5f;
    private float borderRadius = 3;

    private int passwordLength = 6;
    private int passwordColor = Color.LTGRAY;
    private float passwordWidth = 1;
    private float passwordRadius = 3;
    private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int textSize;


    public ZFBPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size for passwordPaint is 20 sp converted to pixels by DensityUtil; no
        // attribute can change it.
        textSize = DensityUtil.spToPx(context, 20);
        DisplayMetrics d = getResources().getDisplayMetrics();
        // Each default is treated as sp, scaled by the display metrics and truncated to int. For
        // example, at a scale of 1.5 the 0.5 border width becomes 0.75 and then 0, while the
        // radius of 3 becomes 4.5 and then 4.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, d);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, d);
        passwordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordWidth, d);
        passwordRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordRadius, d);

        // Every getColor, getDimension and getInt call falls back to the value computed above.
        // Values from getDimension are already in pixels.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZFBPasswordView, 0, 0);
        borderColor = a.getColor(R.styleable.ZFBPasswordView_pivBorderColor, borderColor);
        borderWidth = a.getDimension(R.styleable.ZFBPasswordView_pivBorderWidth, borderWidth);
        borderRadius = a.getDimension(R.styleable.ZFBPasswordView_pivBorderRadius, borderRadius);
        passwordLength = a.getInt(R.styleable.ZFBPasswordView_pivPasswordLength, passwordLength);
        passwordColor = a.getColor(R.styleable.ZFBPasswordView_pivPasswordColor, passwordColor);
        passwordWidth = a.getDimension(R.styleable.ZFBPasswordView_pivPasswordWidth, passwordWidth);
        passwordRadius = a.getDimension(R.styleable.ZFBPasswordView_pivPasswordRadius, passwordRadius);
        a.recycle();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        passwordPaint.setStrokeWidth(passwordWidth);
        // Only the password paint gets an explicit FILL style. The border paint keeps Paint's
        // default style and sets just its width and colour.
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
        passwordPaint.setTextSize(textSize);

        // setFilters replaces any filters set before, including one from android:maxLength. With
        // the default length of 6, a seventh character is rejected.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }
}
