/*
 * A settings-style row that reads an icon, title, subtitle and arrow flags from layout attributes,
 * inflates its row layout, and fills in the children once inflation finishes. initAttrs only
 * stores values; onFinishInflate then looks up the children and applies those values, so the two
 * must run in that order. The subtitle can be replaced later through setSubTitleView, and the
 * image child is exposed so callers can load images into it.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyInfoItemView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView enterIconView;//进入按钮
    private SimpleDraweeView draweeView;
    private int iconRes;
    private String title;
    private String subtitle;
    private boolean showEnter;
    private boolean enterVisible;//进入按钮是否显示

    public MyInfoItemView(Context context) {
        // This constructor skips initAttrs, so no layout is inflated and the fields keep their
        // defaults.
        super(context);
    }

    public MyInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MyInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyInfoItemView);
        iconRes = array.getResourceId(R.styleable.MyInfoItemView_my_info_item_icon, 0);
        title = array.getString(R.styleable.MyInfoItemView_my_info_item_title);
        subtitle = array.getString(R.styleable.MyInfoItemView_my_info_item_subtitle_name);
        showEnter = array.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter, false);
        // Both flags read the same attribute and differ only when it is absent: showEnter becomes
        // false and enterVisible becomes true.
        enterVisible = array.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter, true);
        LayoutInflater.from(context).inflate(R.layout.view_my_info_item, this);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.color.color_ffffff);
        iconView = (ImageView) findViewById(R.id.item_icon);
        titleView = (TextView) findViewById(R.id.item_title);
        subtitleView = (TextView) findViewById(R.id.item_subtitle);
        enterIconView = (ImageView) findViewById(R.id.item_icon_enter);
        draweeView = (SimpleDraweeView) findViewById(R.id.item_drawee_view);

        iconView.setImageResource(iconRes);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // A zero resource id, meaning no icon attribute, removes the icon from the layout.
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        // The subtitle's visibility follows showEnter, not whether subtitle text was given.
        subtitleView.setVisibility(showEnter ? VISIBLE : GONE);
        // INVISIBLE keeps the arrow's space, so rows line up whether or not the arrow is shown.
        enterIconView.setVisibility(enterVisible ? VISIBLE : INVISIBLE);
    }

    public void setSubTitleView(String subtitle) {
        // A null or empty string hides the subtitle instead of showing a blank.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return draweeView;
    }

}
