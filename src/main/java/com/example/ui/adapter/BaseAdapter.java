/*
 * Base adapter that keeps the caller's context for subclasses and offers one hook for setting up
 * an empty view.
 */
package com.example.ui.adapter;

import android.content.Context;

import com.singsound.library.adapter.base.BaseQuickAdapter;
import com.singsound.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Quick adapter that keeps its context and asks the subclass for its empty view once.
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected Context context;

    public BaseAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.context = context;
        // Runs during construction, after the data and context are set but before subclass field
        // initializers, so an override may use context but not its own fields.
        initEmptyView();
    }

    public void initEmptyView() {
    }
}
