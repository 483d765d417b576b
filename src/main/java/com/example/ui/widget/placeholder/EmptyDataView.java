/*
 * A placeholder for the no-data state that inflates its own layout into the parent container. Each
 * public field is applied only when it has a value, so unset fields leave the layout's own icon,
 * texts and button untouched. The fields are read only while the view is built, so they must be
 * set before getView or attachContent.
 */
package com.example.ui.widget.placeholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

public class EmptyDataView extends PlaceholderView {

    /**
     * These are read only in createView. Changing them after the placeholder is attached has no
     * effect until it is attached again.
     */
    public int iconRes;
    public String title;
    public String subTitle;
    public String buttonText;
    public View.OnClickListener buttonClickListener;

    public EmptyDataView(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_empty_data, parent, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.sub_title);
        TextView buttonView = (TextView) view.findViewById(R.id.empty_button);

        // 0 is the unset default, and in that case the layout's own image stays.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        }

        // TextUtils.isEmpty treats both null and "" as unset, so neither one can clear the
        // layout's text.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subTitleTextView.setText(subTitle);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        }

        // Without a listener the button keeps whatever the layout gives it. Its visibility is
        // never changed here.
        if (buttonClickListener != null) {
            buttonView.setOnClickListener(buttonClickListener);
        }

        return view;
    }
}
