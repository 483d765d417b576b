/*
 * A horizontal, centered button that inflates a title-and-cover layout into itself and forwards
 * taps to a selection listener. Every constructor runs init, which sets orientation, padding and
 * the normal background and looks up the child views before any text is set.
 * setOnDubbingSelectListener registers this view as its own click handler only when it is given a
 * non-null listener, and onClick then passes the tapped view on.
 */
package com.example.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.DensityUtil;

/**
 * Description:
 * 配音选择按钮
 */
public class DubbingSelectButton extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView coverView;
    public OnDubbingSelectListener listener;

    public DubbingSelectButton(Context context) {
        super(context);
        init(context);
    }

    public DubbingSelectButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DubbingSelectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Padding is given in dp and converted to pixels so it scales with screen density; the
        // same value is used on all four sides.
        int padding = DensityUtil.dp2px(context, 6F);
        setPadding(padding, padding, padding, padding);
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the lookups below can find title and cover; setText depends on titleView being found
        // here.
        LayoutInflater.from(context).inflate(R.layout.view_dubbing_select, this);
        titleView = (TextView) findViewById(R.id.title);
        coverView = (ImageView) findViewById(R.id.cover);
        setNormalBackground();
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setNormalBackground() {
        this.setBackgroundResource(R.drawable.btn_study_section_normal);

    }

    public void setOnDubbingSelectListener(OnDubbingSelectListener listener) {
        this.listener = listener;
        // Passing null later leaves the earlier click registration in place, but onClick checks
        // for null before calling out.
        if (this.listener != null) {
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSelected(v);
        }
    }

    public interface OnDubbingSelectListener {
        void onSelected(View v);
    }
}
