/*
 * Base fragment that inflates its layout once, keeps it in rootView, and starts loading each time
 * a view is created. onCreateView reuses the same root, onViewCreated registers with
 * EventDispatcher and calls loadData, and onDetach unregisters. initRecyclerView and
 * initSwipeRefresh search inside rootView, so they work only after onCreateView. The refresh
 * layout passes first-load and pull-to-refresh events to DelayedRefreshRunnable and
 * SwipeRefreshListener, which update loadState and call onStateChanged.
 */
package com.ixnevel.corelib.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.DividerItemDecoration;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventDispatcher;
import com.singsound.library.adapter.base.BaseQuickAdapter;

public abstract class BaseFragment extends Fragment implements EventDispatcher.EventListener,BaseQuickAdapter.e_2 {
    /**
     * Colour scheme passed to the refresh indicator in initSwipeRefresh.
     */
    public static final int[] colors = new int[]{R.color.colorPrimary};
    // 中间区域最基本的View
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    // 根布局
    protected View rootView;
    protected LinearLayoutManager layoutManager;

    protected int loadState = 1;

    protected abstract void loadData();

    protected abstract int getLayoutId();

    /**
     * 获得引用需要setContentView
     * @param position LinearLayoutManager.VERTICAL / LinearLayoutManager.HORIZONTAL
     * @param needDividerLine true：需要分割线 false：不需要
     */
    protected RecyclerView initRecyclerView(int position, boolean needDividerLine) {
        // Set up only once, and later calls ignore the arguments; unlike the activity version, a
        // missing R.id.recycler_view yields null instead of an exception.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewInRoot(R.id.recycler_view);
            if (recyclerView != null) {
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(position);
                recyclerView.setLayoutManager(layoutManager);
                if (needDividerLine) {
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                            1));
                }
            }
        }
        return recyclerView;
    }

    /**
     * 获得引用需要setContentView
     * @param needLoading true：显示首次加载 false：不显示首次加载
     * @param isDelayed true：首次加载时显示刷新进度 false：不显示
     */
    protected SwipeRefreshLayout initSwipeRefresh(boolean needLoading, boolean isDelayed) {
        // Set up only once and expects R.id.swipe_refresh_layout in the layout; posting the
        // first-load runnable defers it to the view's message queue instead of running it inside
        // this call.
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = (SwipeRefreshLayout) findViewInRoot(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setColorSchemeResources(colors);
            if (needLoading) {
                swipeRefreshLayout.post(DelayedRefreshRunnable.create(this, isDelayed));
            }
            swipeRefreshLayout.setOnRefreshListener(SwipeRefreshListener.create(this));
        }
        return swipeRefreshLayout;
    }

    /**
     * 刷新
     */
    public SwipeRefreshLayout showRefreshing() {
        return setRefreshing(true);
    }

    /**
     * 隐藏刷新
     */
    public SwipeRefreshLayout hideRefreshing() {
        return setRefreshing(false);
    }

    public SwipeRefreshLayout setRefreshing(boolean isRefresh) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isRefresh);
        }
        return swipeRefreshLayout;
    }

    /**
     * 查找View
     */
    protected View findViewInRoot(int id) {
        // Throws if called before onCreateView has set rootView.
        return rootView.findViewById(id);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated only the first time; a recreated view gets the same root, which keeps the views
        // found earlier.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData runs on every view creation, not only the first.
        EventDispatcher.getInstance().registerListener(this);
        loadData();
    }

    @Override
    public void d_() {
        loadState = 3;
    }

    /**
     * Receives 1 for a first load and 2 for a pull refresh from the helper classes.
     */
    protected void onStateChanged(int loadState) {
    }
    @Override
    public void onDetach() {
        super.onDetach();
        EventDispatcher.getInstance().unregisterListener(this);
    }

}
