/*
 * A placeholder that fills the parent with a network-state layout. When a click listener is set,
 * the layout's root becomes clickable and is forced visible.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.widget.placeholder.PlaceholderView;

public class BaseNetworkView extends PlaceholderView {

    /**
     * Points to the root of the most recently built layout. It is null until createView runs and
     * is replaced on each rebuild.
     */
    public ViewGroup container;

    /**
     * Must be set before the view is built, because it is read only in createView.
     */
    public View.OnClickListener clickListener;

    public BaseNetworkView(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_base_network, parent, false);
        container = (ViewGroup) view;

        // Only with a listener is the root made VISIBLE. Without one, the visibility comes from
        // the layout.
        if (clickListener != null) {
            container.setOnClickListener(clickListener);
            container.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
