/*
 * Shows a two-tab header whose left and right halves swap background, icon and text color to mark
 * which of two pages is active. The children come from view_mock_tab_layout and are looked up in
 * onFinishInflate, which then styles the tab stored in selectedIndex. setViewPager links the tabs
 * and a ViewPager both ways: page changes restyle the tabs, and taps on a half move the pager. The
 * tab click listeners read selectedIndex to ignore taps on the tab that is already active.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

public class MockTabLayout extends LinearLayout {

  private LinearLayout leftLayout;
  private ImageView leftIcon;
  private TextView leftTitle;
  private LinearLayout rightLayout;
  private ImageView rightIcon;
  private TextView rightTitle;

  int selectedIndex = 0;

  public MockTabLayout(Context context) {
    super(context);
    initView(context, null);
  }

  public MockTabLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public MockTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(HORIZONTAL);
    initView(context, attrs);
  }

  private void initView(Context context, @Nullable AttributeSet attrs) {
    // Attaches the inflated children directly to this view instead of adding a wrapper.
    LayoutInflater.from(context).inflate(R.layout.view_mock_tab_layout, this);
  }

  /**
   * The child fields are assigned only here, so selectTab and setViewPager need this view to have
   * finished inflating from XML before they run.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    leftLayout = (LinearLayout) findViewById(R.id.left_layout);
    leftIcon = (ImageView) findViewById(R.id.left_icon);
    leftTitle = (TextView) findViewById(R.id.left_title);
    rightLayout = (LinearLayout) findViewById(R.id.right_layout);
    rightIcon = (ImageView) findViewById(R.id.right_icon);
    rightTitle = (TextView) findViewById(R.id.right_title);
    selectTab(selectedIndex);
  }

  public void selectTab(final int index) {
    selectedIndex = index;
    // Index 0 styles the left tab as active, and every other index styles the right tab as active.
    if (index == 0) {
      leftLayout.setBackgroundResource(R.color.colorWindowBackground);
      leftIcon.setImageResource(R.drawable.ic_mock_complete);
      leftTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTopTitle));

      rightLayout.setBackgroundResource(R.color.color_000000_05);
      rightIcon.setImageResource(R.drawable.ic_mock_un_complete_un);
      rightTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000_50));
    } else {
      leftLayout.setBackgroundResource(R.color.color_000000_05);
      leftIcon.setImageResource(R.drawable.ic_mock_complete_un);
      leftTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000_50));

      rightLayout.setBackgroundResource(R.color.colorWindowBackground);
      rightIcon.setImageResource(R.drawable.ic_mock_un_complete);
      rightTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTopTitle));
    }
  }

  public void setViewPager(ViewPager viewPager) {
    // With a null pager nothing is registered, and no click listeners are set on either half.
    if (viewPager != null) {
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override public void onPageScrolled(int i, float v, int i1) {

        }

        @Override public void onPageSelected(int i) {
          // Any page after the first maps to the right tab, which matches the two states that
          // selectTab handles.
          selectTab(i == 0 ? 0 : 1);
        }

        @Override public void onPageScrollStateChanged(int i) {

        }
      });

      // Each tap calls setCurrentItem. When the page changes, the pager fires onPageSelected,
      // which reapplies the same tab styling.
      leftLayout.setOnClickListener(TabLeftClickListener.create(this, viewPager));
      rightLayout.setOnClickListener(TabRightClickListener.create(this, viewPager));
    }
  }
}
