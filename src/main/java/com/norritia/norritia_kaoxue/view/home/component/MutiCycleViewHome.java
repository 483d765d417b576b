/*
 * Shows a looping, auto-advancing banner of CycleData pages in a ViewPager, with one dot indicator
 * per item. The adapter pads the list with a copy of the last item at page 0 and a copy of the
 * first at page n+1, so pages 1..n hold the real items. onPageSelected maps pages back to dot
 * indices, and on reaching a padding page it jumps without animation to the matching real page. A
 * Handler posts autoScrollRunnable 3000 ms apart: touching the pager cancels it, and lifting the
 * finger or the pager going idle reposts it. The shared flags selectionEnabled and userTouching
 * decide whether a selection updates the dots and which wrap-around path is taken.
 */
package com.norritia.norritia_kaoxue.view.home.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.shop.CycleData;
import com.norritia.norritia_kaoxue.view.MenuActivity;
import com.norritia.norritia_kaoxue.view.shop.component.ADCycleItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播自定义控件
 * 
 */
public class MutiCycleViewHome extends LinearLayout {

	// 页面区域
	private ViewPager viewPager = null;
	// 圆形指示器
	private ImageView dot = null;
	// 圆形指示器集合
	private ImageView[] dots = null;
	// 指示器容器
	private ViewGroup indicatorContainer;
	// 定位全局滚动条位置
	private int currentPosition = 1;
	// 缓动动画时长
	private int scrollDuration = 500;
	// 跳帧时长
	private int switchDelay = 50;
	// 广告适配器
	private CycleAdapter adapter;
	// 自动滚动延时器
	private Handler handler = new Handler();
	private float density;
	/**
	 * Advances one page per tick and then re-posts itself 3000 ms later. From the trailing padding
	 * page (n+1) it jumps back to page 1 without animation; otherwise it smooth-scrolls to the
	 * next page. Example with 3 items: pages go 1→2→3→4, and onPageSelected then swaps page 4 for
	 * page 0 and scrolls on to page 1. While dots is null, before setData, the runnable does
	 * nothing and does not re-post.
	 */
	private Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if(dots != null){
				// Marks the coming selection as automatic, so onPageSelected takes the immediate
				// wrap-around path instead of the delayed one used after a swipe.
				userTouching = false;
				if (currentPosition == dots.length + 1) {
					selectionEnabled = true;
					viewPager.setCurrentItem(1, false);
				} else {
					currentPosition++;
					viewPager.setCurrentItem(currentPosition, true);
				}
				startAutoScroll();
			}
		}
	};
	/**
	 * When false, onPageSelected only records the page and leaves the dots alone; it is cleared
	 * around programmatic jumps between padding and real pages.
	 */
	private boolean selectionEnabled = true;
	// 最近一次翻页是否由用户手势触发
	private boolean userTouching = false;

	// 构造方法
	public MutiCycleViewHome(Context context) {
		super(context);
		initViews();
	}

	public MutiCycleViewHome(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Looks up the top activity on every event; if it is a MenuActivity, its sliding is turned off
	 * while a finger moves and back on at release or cancel. The event then continues through
	 * normal dispatch.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Activity activity = GlobalApp.getInstance().getTopActivity();
		if (activity instanceof MenuActivity) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				((MenuActivity) activity).setSlidingEnabled(false);
			}
			if (ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
				((MenuActivity) activity).setSlidingEnabled(true);
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 初始化滚动器
	 */
	private void initViews() {
		// Kept for setData, which converts the dot sizes from dp to pixels.
		density = getContext().getResources().getDisplayMetrics().density;
		LayoutInflater.from(getContext()).inflate(R.layout.ad_cycle_view, this);
		viewPager = (ViewPager) findViewById(R.id.adv_pager);

		try {
			// Swaps ViewPager's private mScroller for a ScrollerWithDuration, so every page change
			// takes scrollDuration (500 ms) on an accelerating curve whatever duration ViewPager
			// asks for. If reflection fails, the exception is swallowed and the default scroller
			// stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ScrollerWithDuration scroller = new ScrollerWithDuration(
					viewPager.getContext(), new AccelerateInterpolator());
			mScroller.set(viewPager, scroller);
			scroller.setDuration(scrollDuration);
		} catch (Exception e) {
		}
		// 页面变化监听器
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Returns false so the ViewPager still handles every event. Down and move cancel the
		// pending auto-scroll; up reposts it and flags the next selection as user-driven.
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP: // 手指离开，继续自动滚动
					startAutoScroll();
					userTouching = true;
					break;
				default: // 按下和滑动时暂停自动滚动
					cancelAutoScroll();
					break;
				}
				return false;
			}
		});
		indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);
	}

	/**
	 * Rebuilds the dots and the adapter for a new list. The list must hold at least one entry,
	 * since the adapter maps page 0 to its last element. It ends by scrolling to page 1, the first
	 * real item.
	 */
	public void setData(List<CycleData> ls,
			CycleItemListener cycleItemListener) {
		indicatorContainer.removeAllViews();
		// 创建小圆点
		dots = new ImageView[ls.size()];
		for (int i = 0; i < dots.length; i++) {
			dot = new ImageView(getContext());
			dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Dot size is 15 dp rounded to pixels and then halved: density 2.0 gives (int)30.5 =
			// 30, then 15 px. The horizontal padding is 5 dp rounded (10 px at that density),
			// while the margins are 5 raw pixels.
			int width = (int) (15 * density + 0.5f) / 2;
			int left = (int) (5 * density + 0.5f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, width);
			params.setMargins(5, 0, 5, 0);
			dot.setLayoutParams(params);
			dot.setPadding(left, 0, left, 0);
			dots[i] = dot;
			// Only the first dot starts focused, to match the initial page 1.
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.banner_dian_focus_home);
			} else {
				dots[i].setBackgroundResource(R.drawable.banner_dian_blur_home);
			}
			final int index = i;
			dots[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 页码0放的是末尾数据，第index项位于页码index + 1
					viewPager.setCurrentItem(index + 1);
				}
			});
			indicatorContainer.addView(dots[i]);
		}
		// 初始化轮播适配器
		adapter = new CycleAdapter(getContext(), ls, cycleItemListener);
		this.viewPager.setAdapter(adapter);
		// 一般情况下开始位置为1，下标为0的位置摆放的是末尾的dataList数据。
		this.viewPager.setCurrentItem(1, true);
	}

	// 暂停自动滚动
	public void pauseAutoScroll() {
		cancelAutoScroll();
	}

	// 开始自动滚动
	public void startAutoScroll() {
		// Removing any pending post first keeps at most one autoScrollRunnable queued, however
		// often this is called from touch, the idle state or the runnable itself.
		cancelAutoScroll();
		handler.postDelayed(autoScrollRunnable, 3000);
	}

	// 取消延时器
	private void cancelAutoScroll() {
		handler.removeCallbacks(autoScrollRunnable);
	}

	/**
	 * 页情变化监听事件
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Restarts the 3000 ms countdown each time scrolling settles, including after
			// programmatic jumps.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				startAutoScroll();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Records the raw page, padding pages included, even while selectionEnabled is false,
			// so the runnable continues from the actual position.
			currentPosition = position;
			if (selectionEnabled) {
				// 处理开始和末尾的情况
				if (position == 0) {
					// 如果在开始位置向左滑（上一页）
					position = dots.length - 1;
					// 如果在首尾滑动提示页时，自动跳转到中间数据页码（动画）
							if (userTouching) {
						// After a swipe onto page 0, waits for the 500 ms scroll plus 50 ms and
						// then jumps without animation to page n, which shows the same last item.
						scheduleScroll(false, scrollDuration + switchDelay,
								dots.length);
					} else {
						// 如果是自动滚动，则跳过跳帧时长。直接进行正向向右移动。
						currentPosition = dots.length;
						// On an automatic arrival at page 0, jumps at once to page n+1 with dot
						// updates off, then smooth-scrolls back to page n 50 ms later.
						selectionEnabled = false;
						viewPager.setCurrentItem(currentPosition + 1, false);
						scheduleScroll(true, switchDelay, currentPosition);
					}
				} else if (position <= dots.length) {
					// Pages 1..n map to dot index page−1, e.g. page 3 lights dot 2.
					position = position - 1;
				} else if (position == dots.length + 1) {
					// A swipe onto the trailing copy of the first item jumps to page 1 after 550
					// ms. The automatic case instead jumps at once to page 0 (the copy of the last
					// item) and smooth-scrolls to page 1 after 100 ms, so the loop looks like a
					// forward step. Either way dot 0 is focused.
					if (userTouching) {
						scheduleScroll(false, scrollDuration + switchDelay, 1);
						position = 0;
					} else {
						currentPosition = 1;
						selectionEnabled = false;
						viewPager.setCurrentItem(0, false);
						scheduleScroll(true, switchDelay + switchDelay, 1);
						position = 0;
					}
				}
				// Focuses the mapped dot and blurs every other one.
				dots[position]
						.setBackgroundResource(R.drawable.banner_dian_focus_home);
				// 设置颜色变化
				for (int i = 0; i < dots.length; i++) {
					if (position != i) {
						dots[i].setBackgroundResource(R.drawable.banner_dian_blur_home);
					}
				}
			}
		}
	}

	/**
	 * 计划滚动事件
	 */
	private void scheduleScroll(final boolean smooth, int delay,
			final int position) {
		// Posts on a fresh Handler bound to the calling thread's looper, so cancelAutoScroll never
		// removes these posts. During setCurrentItem, selectionEnabled equals smooth: a non-smooth
		// jump between duplicate pages leaves the dots alone, while a smooth scroll updates them.
		// The flag is then set back to true.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				selectionEnabled = smooth;
				viewPager.setCurrentItem(position, smooth);
				selectionEnabled = true;
			}
		}, delay);
	}

	/**
	 * 固定时长的滚动器
	 */
	public class ScrollerWithDuration extends Scroller {

		/**
		 * Both startScroll overloads ignore the requested duration and use this field; initViews
		 * sets it to scrollDuration.
		 */
		private int duration = 500;

		public ScrollerWithDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

	}

	/**
	 * Adapter callbacks. onItemClick receives the data index, not the page; onItemBind runs each
	 * time a page view is filled, whether the view is new or recycled.
	 */
	public interface CycleItemListener {
		void onItemClick(int position, View currentView);

		void onItemBind(CycleData cycleData, ADCycleItem item);
	}

	/**
	 * 广告数据适配器
	 */
	private class CycleAdapter extends PagerAdapter {

		private Context context;
		private List<CycleData> items = new ArrayList<CycleData>();
		// Recycled item views.
		private ArrayList<ADCycleItem> recycledItems;
		private CycleItemListener listener;

		public CycleAdapter(Context context, List<CycleData> cycleDatas,
				CycleItemListener listener) {
			this.context = context;
			this.items = cycleDatas;
			this.listener = listener;
			recycledItems = new ArrayList<ADCycleItem>();
		}

		/**
		 * Counts n items plus the two padding pages, e.g. 3 items give 5 pages.
		 */
		@Override
		public int getCount() {
			// items size plus comprised margin item size
			return items.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int targetPosition;
			// Maps a page to its data index: page 0 → last item, pages 1..n → page−1, page n+1 →
			// item 0.
			if (position == 0) {
				targetPosition = items.size() - 1;
			} else if (position <= items.size()) {
				targetPosition = position - 1;
			} else {
				targetPosition = 0;
			}
			final CycleData cycleData = items.get(targetPosition);
			ADCycleItem convertView = null;
			// Reuses the oldest view released by destroyItem when the pool has one, and builds a
			// new ADCycleItem only when the pool is empty.
			if (recycledItems.isEmpty()) {
				convertView = new ADCycleItem(context, cycleData);
				convertView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
			} else {
				convertView = recycledItems.remove(0);
			}

			// Captured so that clicks on a padding page report the same data index as the real
			// page it duplicates.
			final int mTargetPosition = targetPosition;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(mTargetPosition, v);
				}
			});
			convertView.setTag(cycleData);
			convertView.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(convertView);
			listener.onItemBind(cycleData, convertView);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page view and pools it for the next instantiateItem.
			ADCycleItem view = (ADCycleItem) object;
			container.removeView(view);
			recycledItems.add(view);
		}
	}
}
