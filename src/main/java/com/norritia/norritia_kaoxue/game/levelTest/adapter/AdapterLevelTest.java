/*
 * Fragment pager adapter whose pages are the level-test fragments that callers put into the list
 * from getPages. The count and each fragment come straight from that list, and pages have no
 * titles.
 */
package com.norritia.norritia_kaoxue.game.levelTest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norritia.norritia_kaoxue.game.levelTest.component.BaseTestType;
import com.norritia.norritia_kaoxue.view.lesson.adapter.AdapterFragmentPager;

import java.util.ArrayList;
import java.util.List;

public class AdapterLevelTest extends AdapterFragmentPager{
	
	private List<BaseTestType> pages;

	public AdapterLevelTest(FragmentManager fm) {
		super(fm);
		pages = new ArrayList<BaseTestType>();
	}

	public BaseTestType getPage(int position) {
		return pages.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return null;
		
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	public List<BaseTestType> getPages() {
		return pages;
	}

	@Override
	public Fragment createFragment(int position) {
		// Hands back the stored fragment itself, so a position maps to the instance stored at that
		// place in the list.
		return getPage(position);
	}
	
}
