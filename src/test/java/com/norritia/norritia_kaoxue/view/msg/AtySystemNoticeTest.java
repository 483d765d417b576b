/*
 * Tests the system notice list: its order, opening a notice in a dialog and from there the full
 * notice page, and loading older notices by dragging the list up. Row counts and items come from
 * the row and rows helpers shared with ClassesTest, and every check polls with until because each
 * list page arrives asynchronously.
 */
package com.norritia.norritia_kaoxue.view.msg;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static com.norritia.norritia_kaoxue.view.group.ClassesTest.row;
import static com.norritia.norritia_kaoxue.view.group.ClassesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.msg.NoticeData;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtySystemNoticeTest {

	@Test
	public void theNoticesAreListedNewestFirst() throws Exception {
		login("bobby", "bob123");
		AtySystemNotice notices = Robolectric.buildActivity(AtySystemNotice.class).setup().get();
		// bobby has three notices; the newest, the ranking notice, is expected at position 0.
		until(() -> rows(notices) == 3);
		assertEquals(3, rows(notices));
		assertEquals("排行榜", ((NoticeData) row(notices, 0)).getTitle());
	}

	@Test
	public void aTappedNoticeOpensInADialogWhoseMoreOpensTheNoticePage() throws Exception {
		login("bobby", "bob123");
		AtySystemNotice notices = Robolectric.buildActivity(AtySystemNotice.class).setup().get();
		until(() -> rows(notices) == 3);
		ListView list = notices.findViewById(R.id.pullRefreshList);
		// getView builds the row view for position 1, so the click carries a real view together
		// with position 1 and id 1.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		until(() -> !notices.getSupportFragmentManager().getFragments().isEmpty());
		// The dialog is the only fragment on this screen, so the first fragment's view is the
		// dialog.
		View dialog = notices.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals("排行榜", ((android.widget.TextView) dialog.findViewById(R.id.txtDialogTitleEn)).getText().toString());
		dialog.findViewById(R.id.flDialogMore).performClick();
		// The More click starts AtyNotice; the intent it was started with is replayed to build
		// that screen.
		AtyNotice page = Robolectric.buildActivity(AtyNotice.class, AppDriver.started(AtyNotice.class)).setup().get();
		String url = shadowOf(page.<WebView>findViewById(R.id.webView1)).getLastLoadedUrl();
		// Fetches the URL the WebView last loaded and checks that the returned page contains the
		// expected heading.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("常见问题"));
		}
	}

	@Test
	public void pullingUpAppendsTheNoticesOlderThanTheLastOne() throws Exception {
		login("mt001", "mt123456");
		AtySystemNotice notices = Robolectric.buildActivity(AtySystemNotice.class).setup().get();
		until(() -> rows(notices) == 10);
		ListView list = notices.findViewById(R.id.pullRefreshList);
		// Selecting the second-to-last row and relaying out puts the list end on screen, which the
		// pull-up gesture needs in order to trigger.
		list.setSelection(list.getCount() - 2);
		layout(list);
		long t = SystemClock.uptimeMillis();
		// One drag from y=400 to y=0 over 100 ms, with all three events sharing one down time so
		// they form a single gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 0, 0));
		until(() -> rows(notices) > 10);
		// The first page holds 10 notices; pulling up appends the 3 older ones, giving 13.
		assertEquals(13, rows(notices));
		// Index 9 is the last row of the first page and index 10 the first appended one, so the
		// older notices follow the last one shown.
		assertEquals("学习提醒1", ((NoticeData) row(notices, 9)).getTitle());
		assertEquals("排行榜", ((NoticeData) row(notices, 10)).getTitle());
		assertEquals("欢迎使用", ((NoticeData) row(notices, 12)).getTitle());
	}

	/**
	 * Remeasures with the view's current size as exact specs and lays it out at its current
	 * bounds, forcing a layout pass that applies the new selection without resizing.
	 */
	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}
}
