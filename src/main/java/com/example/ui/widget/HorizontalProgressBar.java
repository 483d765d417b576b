/*
 * Draws a ProgressBar as a flat horizontal line: a reached segment, the progress value followed by
 * a percent sign, and an unreached segment that fills the rest. Field defaults in dp and sp are
 * replaced by layout attributes in initAttrs, and the text paint is set up right after. onMeasure
 * stores the usable width in progressWidth, which onDraw needs to place segments and text, so
 * drawing relies on a measure pass having run first. One Paint is reused for all three parts, with
 * color and stroke width switched before each draw.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.example.ui.R;

public class HorizontalProgressBar extends ProgressBar {
    protected Paint textPaint = new Paint();
    protected int textColor = 0xFFFC00D1;
    /**
     * 默认大小为10sp
     */
    protected int textSize = sp2px(10);
    /**
     * 文字和进度条之间的偏移量，默认为10dp
     */
    protected int textOffset = dp2px(10);
    /**
     * 默认为2dp
     */
    protected int reachedBarHeight = dp2px(2);
    protected int reachedColor = 0xFFFC00D1;
    /**
     * 默认为浅灰色
     */
    protected int unreachedColor = 0xFFD3D6DA;
    /**
     * 默认为2dp
     */
    protected int unreachedBarHeight = dp2px(2);

    /**
     * The usable bar width, equal to measured width minus horizontal padding. It is set in
     * onMeasure and read in onDraw.
     */
    protected int progressWidth;
    protected boolean textVisible = true;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Width is always taken from the spec, so a wrap_content width gets the full size the
        // parent offers.
        progressWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * 计算高
     */
    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            float textHeight = (textPaint.descent() - textPaint.ascent());
            float width = getPaddingTop() + getPaddingBottom();
            // Unless the height is exact, it is the taller of the bars and the text plus vertical
            // padding; for example, bars of 2px, text of 13px and padding of 4+4 give 21px, which
            // AT_MOST then caps at the spec size.
            float finalHeight = Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)) + width;
            //如果限定最大高度时
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min((int) finalHeight, size);
            } else {
                size = (int) finalHeight;
            }
        }
        return size;
    }


    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        textColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, textColor);
        textSize = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);
        // When the attribute is absent this falls back to textColor rather than to reachedColor's
        // own default.
        reachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
        unreachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, unreachedColor);
        reachedBarHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, reachedBarHeight);
        unreachedBarHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedBarHeight);
        textOffset = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textOffset);
        int textVisible = ta.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0);
        // Any nonzero value hides the label; 0 or a missing attribute keeps it.
        if (textVisible != 0) {
            this.textVisible = false;
        }
        ta.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // The origin moves to the left padding and the vertical center, so every line is drawn at
        // y=0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedBg = false;
        // Worked example: with progress 50, max 100 and progressWidth 200, radio is 0.5 and
        // progressPosX is 100. The label is the raw progress with "%" appended, so it reads as a
        // percentage only when max is 100.
        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) (progressWidth * radio);
        String text = getProgress() + "%";
        //拿到文字的宽度
        float textWidth = textPaint.measureText(text);
        // Ascent is negative, so drawing at minus this value centers the text vertically on the
        // bar line.
        float textHeight = (textPaint.descent() + textPaint.ascent()) / 2;
        //如果进度到100%时
        if (progressPosX + textWidth > progressWidth) {
            progressPosX = progressWidth - textWidth;
            noNeedBg = true;
        }
        //如果进度大于0.
        if (progressPosX > 0) {
            //画出进度条
            textPaint.setColor(reachedColor);
            textPaint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, progressPosX, 0, textPaint);
        }

        if (!noNeedBg) {
            textPaint.setColor(unreachedColor);
            textPaint.setStrokeWidth(unreachedBarHeight);
            // When the label is shown, the unreached segment starts after the label, for example
            // from 100+30=130 to 200, so the line does not run through the text.
            canvas.drawLine(textVisible ? progressPosX + textWidth : progressPosX, 0, progressWidth, 0, textPaint);
        }
        if (textVisible) {
            textPaint.setColor(textColor);
            canvas.drawText(text, progressPosX, -textHeight, textPaint);
        }
        //画完之后需要恢复Cavans
        canvas.restore();
    }

    /**
     * dp转为px
     */
    protected int dp2px(int dp) {
        // This is called from field initializers, which run after the superclass constructor, so
        // getResources() is available.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }


}
