/*
 * Handles taps on the left tab by styling tab 0 as active and moving the shared ViewPager to page
 * 0.
 */
package com.ixnevel.mockexam.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

final class TabLeftClickListener implements View.OnClickListener {
  private final MockTabLayout layout;
  private final ViewPager pager;

  private TabLeftClickListener(MockTabLayout layout, ViewPager pager) {
    this.layout = layout;
    this.pager = pager;
  }

  public static View.OnClickListener create(MockTabLayout layout, ViewPager pager) {
    return new TabLeftClickListener(layout, pager);
  }

  @Override public void onClick(View v) {
    // Does nothing when tab 0 is already active, so repeated taps cause no restyling or page
    // change.
    if (layout.selectedIndex != 0) {
      layout.selectTab(0);
      pager.setCurrentItem(0);
    }
  }
}
