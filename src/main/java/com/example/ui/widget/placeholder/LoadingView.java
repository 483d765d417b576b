/*
 * A placeholder that fills the parent container with a loading layout. It has no options to
 * configure.
 */
package com.example.ui.widget.placeholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

public class LoadingView extends PlaceholderView {

    public LoadingView(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    protected View createView(ViewGroup parent) {
        // The parent is passed only so the layout's root gets matching layout params.
        // attachContent adds the view to the parent.
        return LayoutInflater.from(context).inflate(R.layout.adapter_loading, parent, false);
    }
}
