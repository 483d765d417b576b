/*
 * Feeds a view pager from a list of CourseDialogFragment pages without titles. setFragments
 * removes the previous pages from the given FragmentManager and runs that removal at once, then
 * swaps in the new list and notifies the pager.
 */
package com.norritia.norritia_kaoxue.view.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norritia.norritia_kaoxue.view.home.component.fragment.CourseDialogFragment;
import com.norritia.norritia_kaoxue.view.lesson.adapter.AdapterFragmentPager;

import java.util.ArrayList;
import java.util.List;

public class AdapterVpDialog extends AdapterFragmentPager {
    private List<CourseDialogFragment> fragments = new ArrayList<CourseDialogFragment>();

    @Override
    public Fragment createFragment(int position) {
        return getDialogFragment(position);
    }

    public AdapterVpDialog(FragmentManager fm) {
        super(fm);
    }

    public CourseDialogFragment getDialogFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void setFragments(FragmentManager fragmentManager,
                             List<CourseDialogFragment> fragments) {
        // Resets the flag inherited from AdapterFragmentPager for the new set of pages.
        transitionApplied = false;
        if (this.fragments != null && this.fragments.size() > 0) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (CourseDialogFragment f : this.fragments)
                ft.remove(f);
            // commitAllowingStateLoss allows the commit after the host has saved its state, and
            // executePendingTransactions finishes the removal before notifyDataSetChanged runs.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
