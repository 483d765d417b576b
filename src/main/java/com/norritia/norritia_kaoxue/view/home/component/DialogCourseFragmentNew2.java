/*
 * Shows a full-screen dialog that pages a list of Type2Data courses in a ViewPager, nine per page,
 * with a row of dots marking the current page. onCreateView cuts homeAdapter's data into one
 * CourseDialogFragment per page, builds the dots with initDots, and then wires up the pager. The
 * page-change listener and item clicks both depend on the shared pageCount and the nine-per-page
 * layout. Background taps and cancels go to CourseDialogListener, and item taps go to
 * itemClickListener with a position counted across all pages.
 */
package com.norritia.norritia_kaoxue.view.home.component;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.view.home.adapter.AdapterHomeDialog;
import com.norritia.norritia_kaoxue.view.home.adapter.AdapterVpDialog;
import com.norritia.norritia_kaoxue.view.home.component.fragment.CourseDialogFragment;
import com.norritia.norritia_kaoxue.view.home.component.fragment.CourseDialogViewPager;

import java.util.ArrayList;
import java.util.List;

public class DialogCourseFragmentNew2 extends DialogFragment implements View.OnClickListener {

	private CourseDialogListener listener;

	private LinearLayout bgLayout;
	private LinearLayout iconLayout;
	private String title;

	private Integer courseId = null;

	private CourseDialogViewPager viewPager;
	private AdapterVpDialog pagerAdapter;
	private AdapterHomeDialog homeAdapter;
	private AdapterView.OnItemClickListener itemClickListener;
	// 保存动态创建生成的ImageView数组
	private ImageView[] dots;
	/**
	 * Gives the number of pages and of dots; initDots sizes the dots array from it, so it must be
	 * computed first.
	 */
	private int pageCount = 1;
	private ImageView dot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_course_new2, null);

		bgLayout = (LinearLayout) view.findViewById(R.id.imgBg);
		// Makes the background a square whose side is AppInfo.getScreenWidth(), with 20 px
		// margins, centred in its RelativeLayout parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppInfo.getScreenWidth(),
				AppInfo.getScreenWidth());
		lp.setMargins(20, 20, 20, 20);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgLayout.setLayoutParams(lp);
		iconLayout = (LinearLayout) view.findViewById(R.id.iconContainer);
		TextView tv = (TextView) view.findViewById(R.id.courseTitle);
		tv.setText(title);
		view.findViewById(R.id.courseBg).setOnClickListener(this);

		viewPager = (CourseDialogViewPager) view.findViewById(R.id.vp);

		pagerAdapter = new AdapterVpDialog(getChildFragmentManager());

		// Uses integer division plus one. For example, 10 items give 10/9+1 = 2 pages, and 18
		// items give 3 pages, the last built from an empty sublist. With no homeAdapter the result
		// is 1, so one dot is drawn but no page fragment is created.
		pageCount = (homeAdapter == null ? 0 : homeAdapter.getCount()) / 9 + 1;

		List<CourseDialogFragment> list = new ArrayList<CourseDialogFragment>();

		for (int i = 0; homeAdapter != null && i < pageCount; i++) { // 循环产生pageCount个Fragment，每页最多9项
			// Math.min clamps the end of the sublist, so the last page takes only the remaining
			// items; with 10 items, page 1 is subList(9, 10).
			List<Type2Data> mList = homeAdapter.getDatas().subList(i * 9,
					Math.min(homeAdapter.getDatas().size(), i * 9 + 9));
			CourseDialogFragment homeDialog = new CourseDialogFragment(
					new AdapterHomeDialog(getActivity(), mList, i),
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (itemClickListener != null) {
								// Turns a position within a page into a position in the whole list
								// by adding the page adapter's getIndex times nine; index 1 and
								// position 2 give 11.
								itemClickListener.onItemClick(parent, view,
										((AdapterHomeDialog) parent.getAdapter())
												.getIndex() * 9 + position, id);
							}
						}

					});
			list.add(homeDialog);
		}
		// Must run before the page-change listener is set, because onPageSelected indexes into the
		// dots array that this call fills.
		initDots();
		pagerAdapter.setFragments(getChildFragmentManager(), list); // 确定适配器Adapter
																	// 中存在Fragment
																	// 列表
		viewPager.setAdapter(pagerAdapter); // 添加适配器Adapter
		viewPager.setCanMoveItemNo(pageCount);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Assumes dots holds one entry per page. The selected page arg0 gets the focused
			// drawable and every other dot gets the blurred one.
			@Override
			public void onPageSelected(int arg0) {
				// 循环切换小点的状态
				dots[arg0].setBackgroundResource(R.drawable.dialog_dian_focus_home);
				for (int i = 0; i < dots.length; i++) {
					if (arg0 != i) {
						dots[i].setBackgroundResource(R.drawable.dialog_dian_blur_home);
					}
				}
			}

		});
		viewPager.setCurrentItem(0); // 设置起始位置

		return view;
	}

	/**
	 * Adds pageCount dots to iconLayout, the first focused and the rest blurred, and keeps each in
	 * dots for onPageSelected.
	 */
	private void initDots() {
		// 获取屏幕密度
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

		float d = metrics.density;
		// 创建长度是pageCount的ImageView数组,每一个存放一个点（ImageView）的引用
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) { // 循环着创建ImageView并加入到linearlayout中
			dot = new ImageView(getActivity());// 新建一个
			dot.setScaleType(ImageView.ScaleType.FIT_CENTER);// 按比例缩放并居中
			// Converts dp to px with rounding, then halves the result: at density 2.0, (int)(30.5)
			// = 30, halved to 15 px square, with 10 px of padding.
			int width = (int) (15 * d + 0.5f) / 2;
			int padding = (int) (5 * d + 0.5f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, width);
			params.setMargins(2, 0, 2, 0);
			dot.setLayoutParams(params);
			dot.setPadding(padding, padding, padding, padding);
			dots[i] = dot;
			// 将第一页为选中状态
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dialog_dian_focus_home);
			} else {
				dots[i].setBackgroundResource(R.drawable.dialog_dian_blur_home);
			}
			iconLayout.addView(dots[i]);// 增加到linearlayout中
		}
	}

	@Override
	public void onResume() {
		// 改变大小的关键代码
		super.onResume();
		// Stretches the dialog window to fill the screen in both directions, overriding the size
		// from the inflated layout.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Both the close id and the course background report the same courseId; with no listener,
	 * every tap is ignored.
	 */
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.flClose:
				listener.onCourseSelected(courseId);
				break;
			case R.id.courseBg:
				listener.onCourseSelected(courseId);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) {
			listener.onCancelled();
		}
	}

	public interface CourseDialogListener {
		public void onCourseSelected(int courseID);

		public void onCancelled();
	}
}
