/*
 * A placeholder for the network-error state that inflates an error layout into the parent
 * container. Each public field is applied only when it has a value, so unset fields keep the
 * layout's defaults. The fields are read only while the view is built, so set them before getView
 * or attachContent.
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

public class NetworkErrorView extends PlaceholderView {

    /**
     * Read only in createView; changes made after attaching show up only on the next attach.
     */
    public int iconRes;
    public String title;
    public String subTitle;
    public String buttonText;
    public View.OnClickListener buttonClickListener;

    public NetworkErrorView(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_network_error, parent, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.sub_title);
        TextView buttonView = (TextView) view.findViewById(R.id.error_button);

        // The unset value 0 keeps the image defined in the layout.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        }

        // Both null and the empty string count as unset, so neither one can clear the layout's
        // text.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subTitleTextView.setText(subTitle);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        }

        // Without a listener the error button keeps its layout behaviour. Its visibility is not
        // changed here.
        if (buttonClickListener != null) {
            buttonView.setOnClickListener(buttonClickListener);
        }

        return view;
    }
}
