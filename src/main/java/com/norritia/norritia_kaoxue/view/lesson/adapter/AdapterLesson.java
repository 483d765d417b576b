/*
 * Pages a list of lesson fragments through the base adapter and lets setLessons swap the whole
 * list.
 */
package com.norritia.norritia_kaoxue.view.lesson.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norritia.norritia_kaoxue.view.read.fragment.BaseLessonType;

import java.util.ArrayList;
import java.util.List;

public class AdapterLesson extends AdapterFragmentPager {

    private List<BaseLessonType> lessons = new ArrayList<BaseLessonType>();

    @Override
    public Fragment createFragment(int position) {
        return getLesson(position);
    }

    public AdapterLesson(FragmentManager fm) {
        super(fm);
    }

    public BaseLessonType getLesson(int index) {
        return lessons.get(index);
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Old fragments are removed and the removal runs at once, freeing their position-based tags;
     * otherwise instantiateItem would find and re-attach them for the new lessons. Resetting
     * transitionApplied lets the new page 0 fade in.
     */
    public void setLessons(FragmentManager fragmentManager, List<BaseLessonType> lessons) {
        transitionApplied = false;
        if(this.lessons != null && this.lessons.size() > 0){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (BaseLessonType type : this.lessons){
                transaction.remove(type);
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // The given list is stored by reference, not copied.
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    public List<BaseLessonType> getLessons() {
        return lessons;
    }
}
