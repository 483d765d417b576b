/*
 * Handles taps on the right tab by styling tab 1 as active and moving the shared ViewPager to page
 * 1.
 */
package com.ixnevel.mockexam.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

final class TabRightClickListener implements View.OnClickListener {
  private final MockTabLayout layout;
  private final ViewPager pager;

  private TabRightClickListener(MockTabLayout layout, ViewPager pager) {
    this.layout = layout;
    this.pager = pager;
  }

  public static View.OnClickListener create(MockTabLayout layout, ViewPager pager) {
    return new TabRightClickListener(layout, pager);
  }

  @Override public void onClick(View v) {
    // Does nothing when tab 1 is already active, so repeated taps cause no restyling or page
    // change.
    if (layout.selectedIndex != 1) {
      layout.selectTab(1);
      pager.setCurrentItem(1);
    }
  }
}
