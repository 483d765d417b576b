/*
 * A placeholder that fills the parent container with a fixed empty-state layout. It takes no
 * configuration.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.widget.placeholder.PlaceholderView;

public class BaseEmptyView extends PlaceholderView {

    public BaseEmptyView(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    protected View createView(ViewGroup parent) {
        // The view is inflated without being attached. PlaceholderView.attachContent adds it after
        // clearing the parent.
        return LayoutInflater.from(context).inflate(R.layout.adapter_base_empty, parent, false);
    }
}
