/*
 * The base for placeholders that swap their own content into a given parent view. Subclasses
 * supply only createView. attachContent, which getView also calls, empties the parent and adds a
 * freshly created view.
 */
package com.example.ui.widget.placeholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.base.ViewProvider;

public abstract class PlaceholderView implements ViewProvider {

    protected Context context;

    protected View parentView;

    public PlaceholderView(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    @Override
    public View getView() {
        return attachContent();
    }

    protected abstract View createView(ViewGroup parent);

    /**
     * The parent must be a non-null ViewGroup, otherwise a RuntimeException is thrown. All of its
     * existing children are removed first. The container is returned, not the newly created child.
     */
    public View attachContent() {
        if (parentView == null) {
            throw new RuntimeException("PartentView is null");
        }

        if (!(parentView instanceof ViewGroup)) {
            throw new RuntimeException("PartentView is not ViewGroup");
        }

        ViewGroup container = (ViewGroup) parentView;
        container.removeAllViews();
        container.addView(createView(container));
        return container;
    }
}
