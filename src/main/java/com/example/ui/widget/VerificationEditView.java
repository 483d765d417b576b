/*
 * A reusable input row that combines an optional left icon, an EditText and an optional clickable
 * text on the right, all configured from XML attributes. The constructors read the attributes into
 * fields and inflate the row's layout into this LinearLayout. onFinishInflate then finds the three
 * children and applies those stored values. The framework calls onFinishInflate when this view is
 * inflated from XML, so the accessors and setRightViewText only work after that point. Taps on the
 * right text go through this class's onClick to a registered OnRightClickListener.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

public class VerificationEditView extends LinearLayout implements View.OnClickListener {
    private ImageView iconView;
    private EditText editText;
    private TextView rightView;

    private int iconRes;
    private String text;
    private String hint;
    private String rightText;
    private boolean showRightText;

    private OnRightClickListener listener;

    public VerificationEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public VerificationEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * An attribute that is missing yields 0, null or false. onFinishInflate turns these into a
     * hidden icon, empty text and hint, and a hidden right view.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.VerificationEditView);
        iconRes = t.getResourceId(R.styleable.VerificationEditView_verification_edit_icon, 0);
        text = t.getString(R.styleable.VerificationEditView_verification_edit_text);
        hint = t.getString(R.styleable.VerificationEditView_verification_edit_hint);
        rightText = t.getString(R.styleable.VerificationEditView_verification_edit_right_text);
        showRightText = t.getBoolean(R.styleable.VerificationEditView_verification_edit_is_show_right, false);

        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls in onFinishInflate can find them.
        LayoutInflater.from(context).inflate(R.layout.view_verification_edit, this);
        t.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.icon);
        editText = (EditText) findViewById(R.id.edit_text);
        rightView = (TextView) findViewById(R.id.right_btn);
        // Valid resource ids are positive, so the default of 0 means no icon was given and the
        // icon is removed from layout with GONE.
        if (iconRes > 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(GONE);
        }
        editText.setText(text);
        editText.setHint(hint);
        if (showRightText) {
            rightView.setVisibility(VISIBLE);
            rightView.setText(rightText);
        } else {
            rightView.setVisibility(GONE);
        }
    }

    public void setRightViewText(String text) {
        rightView.setText(text);
    }

    public TextView getRightViewText() {
        return rightView;
    }

    public EditText getEditTextView() {
        return editText;
    }

    /**
     * This also makes rightView route its clicks to onClick, so rightView must already be bound by
     * onFinishInflate. Passing null keeps the click handler installed, but onClick then does
     * nothing.
     */
    public void setBaseOnClickListener(OnRightClickListener listener) {
        this.listener = listener;
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The widget itself is passed, not the tapped right view, so the callback can tell
            // which row fired when several share one listener.
            listener.onRightClick(this);
        }
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }
}
