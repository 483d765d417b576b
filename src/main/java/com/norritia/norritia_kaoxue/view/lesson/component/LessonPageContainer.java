/*
 * Draws one numbered mark per lesson page. Each mark's enabled state and colour are worked out
 * again from three counters and a per-page state array every time one of them changes. Taps pass
 * through the same enable rule before selectPage moves the selection and notifies the callback.
 * setPageNum must come first, because it builds the marks and sizes the state array that refresh
 * reads.
 */
package com.norritia.norritia_kaoxue.view.lesson.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numbered page marks of a lesson. A page can be chosen once it is downloaded (below the
 * complete count) and reached (not past the clickable page); choosing one tells the callback.
 * A page's state colours its mark: 2 passed, 3 failed, else not done.
 */
public class LessonPageContainer extends LinearLayout implements View.OnClickListener {

	private PageCallback callback;
	private int pageNum;
	/**
	 * Number of pages downloaded; marks at or above this index are disabled.
	 */
	private int completePage;
	/**
	 * Highest page index the user may reach; it is inclusive, unlike completePage.
	 */
	private int canClickedPageNo;
	/**
	 * -1 means no page is selected and no mark is highlighted.
	 */
	private int selectedPage = -1;
	/**
	 * Holds one state per page and is always as long as the child count after setPageNum.
	 */
	private int[] states = new int[0];
	private boolean touchable = true;

	public LessonPageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setCallback(PageCallback callback) {
		this.callback = callback;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
		// The array is rebuilt before refresh, so refresh never reads past it. All earlier states
		// are lost.
		states = new int[pageNum];
		removeAllViews();
		for (int i = 0; i < pageNum; i++) {
			TextView mark = new TextView(getContext());
			mark.setText(String.valueOf(i + 1));
			// Padding is in pixels, not density-independent units.
			mark.setPadding(12, 4, 12, 4);
			// onClick reads the page index back from this tag.
			mark.setTag(i);
			mark.setOnClickListener(this);
			addView(mark);
		}
		refresh();
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setCompletePage(int completePage) {
		this.completePage = completePage;
		refresh();
	}

	public void setCanClickedPageNo(int canClickedPageNo) {
		this.canClickedPageNo = canClickedPageNo;
		refresh();
	}

	public void setPageState(int page, int state) {
		if (page >= 0 && page < states.length) {
			states[page] = state;
			refresh();
		}
	}

	public void clearPages() {
		// Keeps the marks and both counters; only the results and the selection are reset.
		states = new int[pageNum];
		selectedPage = -1;
		refresh();
	}

	public void setTouchable(boolean touchable) {
		// Blocks taps only; selectPage still works from code.
		this.touchable = touchable;
	}

	/**
	 * No range check, and the callback fires even when the page is already selected. An index
	 * outside the marks leaves nothing highlighted.
	 */
	public void selectPage(int page) {
		selectedPage = page;
		refresh();
		if (callback != null)
			callback.onPageIndexChanged(page);
	}

	private void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView mark = (TextView) getChildAt(i);
			// Example: with completePage 3 and canClickedPageNo 1, marks 0 and 1 are enabled,
			// while mark 2 is downloaded but not yet reached.
			boolean enabled = i < completePage && i <= canClickedPageNo;
			mark.setEnabled(enabled);
			// A result colour wins over the enabled colour: a passed or failed page keeps green or
			// red even when disabled.
			int color = states[i] == 2 ? 0xff43a047 : states[i] == 3 ? 0xffe53935 : (enabled ? 0xff489fea : 0xffbdbdbd);
			// The selected mark is filled with its colour and shows white text; the others are
			// transparent with coloured text.
			mark.setBackgroundColor(i == selectedPage ? color : 0x00000000);
			mark.setTextColor(i == selectedPage ? 0xffffffff : color);
		}
	}

	@Override
	public void onClick(View v) {
		int page = (Integer) v.getTag();
		// Uses the same rule as refresh, plus touchable, and ignores a tap on the page already
		// selected.
		if (touchable && page != selectedPage && page < completePage && page <= canClickedPageNo)
			selectPage(page);
	}

	public interface PageCallback {
		void onPageIndexChanged(int index);
	}
}
