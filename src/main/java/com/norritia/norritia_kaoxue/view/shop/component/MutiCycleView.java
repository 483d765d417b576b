/*
 * An auto-advancing banner carousel. setData builds one indicator dot per item and a pager adapter
 * that reuses removed pages, handing each page to the listener for binding and clicks. Auto scroll
 * posts a task that moves to the next page after three seconds, wrapping to the first. Touching
 * the pager cancels the task; lifting the finger, or any scroll settling, re-arms it. The
 * page-change listener keeps currentIndex and the dot highlight in step with the shown page.
 */
package com.norritia.norritia_kaoxue.view.shop.component;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.shop.CycleData;

import java.util.ArrayList;
import java.util.List;

public class MutiCycleView extends LinearLayout {

	
	private CycleAdapter adapter;
	private ViewPager viewPager = null;// 页卡内容
	private float density;

	private ViewGroup indicatorContainer;
	private ImageView indicator = null;// 页卡标题
	private ImageView[] indicators = null;// 页卡标题集合
	/**
	 * Index of the shown page, set on selection and advanced by the auto scroll task.
	 */
	private int currentIndex = 0;// 当前页卡编号

	/**
	 * Created with no arguments, so it is bound to the looper of the thread that constructs the
	 * view, and the auto scroll task runs there.
	 */
	private Handler handler = new Handler();

	public MutiCycleView(Context context) {
		super(context);
		init();
	}

	public MutiCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		density = getContext().getResources().getDisplayMetrics().density;
		LayoutInflater.from(getContext()).inflate(R.layout.ad_cycle_view, this);
		viewPager = (ViewPager) findViewById(R.id.adv_pager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Any action other than lift stops the timer so pages do not move under the finger;
		// returning false still lets the pager handle the swipe.
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					startAutoScroll();
					break;
				default:
					stopAutoScroll();
					break;
				}
				return false;
			}
		});
		indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);
	}

	/**
	 * 填充数据
	 * 
	 * @param cycleList
	 */
	public void setData(List<CycleData> cycleList, OnCycleItemListener listener) {
		// Clears dots from an earlier call so that repeated setData calls do not stack them.
		indicatorContainer.removeAllViews();
		int size = cycleList.size();
		indicators = new ImageView[size];
		for (int i = 0; i < size; i++) {
			indicator = new ImageView(getContext());
			indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Dot side is half of 15dp in pixels; for example, density 2 gives (int)30.5 = 30,
			// halved to 15 px, and padding p is 10 px. Margins below are 6 raw pixels, not scaled.
			int indicatorSize = (int) (15 * density + 0.5f) / 2;
			int p = (int) (5 * density + 0.5f);
			LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
			params.setMargins(6, 0, 6, 0);
			indicator.setLayoutParams(params);
			indicator.setPadding(p, p, p, p);
			indicators[i] = indicator;
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.banner_dian_focus);
			} else {
				indicators[i].setBackgroundResource(R.drawable.banner_dian_blur);
			}
			// Copied into a final local so each dot's click jumps to its own page.
			final int position = i;
			indicators[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			indicatorContainer.addView(indicators[i]);
		}
		adapter = new CycleAdapter(getContext(), cycleList, listener);
		viewPager.setAdapter(adapter);
	}
	
	

	public void startAutoScroll() {
		// Clearing first keeps at most one pending task, so repeated calls restart the
		// three-second delay instead of queueing extra advances.
		stopAutoScroll();
		handler.postDelayed(autoScrollTask, 3000);
	}

	private void stopAutoScroll() {
		handler.removeCallbacks(autoScrollTask);
	}

	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			// Does nothing until setData has built the dots. With 3 items, index 2 becomes 3 and
			// wraps to 0.
			if (indicators != null) {
				currentIndex++;
				if (currentIndex == indicators.length) {
					currentIndex = 0;
				}
				viewPager.setCurrentItem(currentIndex);
			}
		}
	};

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// Fires after both manual and automatic scrolls, so each settled scroll schedules the
			// next advance and chains the cycle.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				startAutoScroll();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Syncing here lets the next automatic advance continue from a page the user swiped
			// to.
			currentIndex = position;
			indicators[position].setBackgroundResource(R.drawable.banner_dian_focus);
			for (int i = 0; i < indicators.length; i++) {
				if (position != i) {
					indicators[i].setBackgroundResource(R.drawable.banner_dian_blur);
				}
			}
		}
	}

	private class CycleAdapter extends PagerAdapter {
		private Context context;
		private List<CycleData> data;
		private OnCycleItemListener listener;

		private ArrayList<ADCycleItem> recycledItems;

		public CycleAdapter(Context context, List<CycleData> cycleList, OnCycleItemListener listener) {
			data = new ArrayList<CycleData>();
			this.context = context;
			this.data = cycleList;
			this.listener = listener;
			recycledItems = new ArrayList<ADCycleItem>();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final CycleData cycleData = data.get(position);
			ADCycleItem cycleItem = null;
			// Reuses the oldest destroyed page if any, otherwise builds one that fills the pager;
			// a reused page keeps its old image until onItemBind rebinds it.
			if (recycledItems.isEmpty()) {
				cycleItem = new ADCycleItem(context, cycleData);
				cycleItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			} else {
				cycleItem = recycledItems.remove(0);
			}
			// The click listener is replaced on every bind so a reused page reports its new
			// position.
			cycleItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onItemClick(position, v);
				}
			});
			cycleItem.setTag(cycleData);
			container.addView(cycleItem);
			listener.onItemBind(cycleData, cycleItem);
			return cycleItem;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ADCycleItem cycleItem = (ADCycleItem) object;
			container.removeView(cycleItem);
			// Kept for reuse by the next instantiateItem call.
			recycledItems.add(cycleItem);
		}
	}

	/**
	 * Callback passed to setData: onItemBind fills each shown page, reused ones included, and
	 * onItemClick reports a tap with its page position.
	 */
	public interface OnCycleItemListener {
		public void onItemClick(int position, View item);
		public void onItemBind(CycleData data, ADCycleItem cycleItem);
	}

}
