/*
 * Adapts fragments to a ViewPager, keeping each page's fragment in the FragmentManager under a tag
 * built from the container id and item id. instantiateItem creates or re-attaches pages and
 * destroyItem detaches them. Those changes collect in one transaction that finishUpdate commits
 * and runs at once, and setPrimaryItem moves the menu and user-visible hints to the current page.
 */
package com.norritia.norritia_kaoxue.view.lesson.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;

/**
 * 视图管理与切换器
 */
public abstract class AdapterFragmentPager extends PagerAdapter {
    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction is opened lazily and shared by every add, attach and detach until
        // finishUpdate commits it.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);

        // The fade is set once, on the first transaction that instantiates page 0, and again only
        // after a subclass clears transitionApplied.
        if (!transitionApplied && position == 0) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transitionApplied = true;
        }
        // A fragment kept by an earlier detach is re-attached instead of asking the subclass for a
        // new one.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), itemId));
        }
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    public abstract Fragment createFragment(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager, so its tag still finds it when the page
        // returns.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                try {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                } catch (NullPointerException e){
                    DebugPrinter.e(e.getMessage());
                }
            }
            primaryFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Running the pending transactions right away adds the fragment views before the pager
            // matches them in isViewFromObject.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // The adapter saves and restores no state of its own.
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p/>
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        // Because the tag is built from this id, a position always maps to the same tag; a
        // subclass that changes what sits at a position must remove the old fragment, or it is
        // re-attached instead.
        return position;
    }

    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction = null;
    private Fragment primaryFragment = null;
    protected boolean transitionApplied = false;

    public AdapterFragmentPager(FragmentManager fm) {
        fragmentManager = fm;
    }
}
