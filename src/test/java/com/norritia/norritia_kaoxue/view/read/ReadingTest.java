/*
 * Drives the reading screens with Robolectric against the server begun by StandIn.start(). Each
 * test starts an activity, clicks its views and uses until to wait for asynchronous work. It then
 * checks started intents, toasts and the read state held in the ImageLoader session. loadRead is
 * the shared step: it fills that session's read result for one read number through
 * LoadReadHomeTask. The quiz and check tests call it before building AtyReadOverseasQuestion with
 * no extras, so what those screens show follows the read loaded just before.
 */
package com.norritia.norritia_kaoxue.view.read;

import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.LoadReadHomeTask;
import com.norritia.norritia_kaoxue.task.ReadListTask;
import com.norritia.norritia_kaoxue.view.shop.AtyShopOrderPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	@Before
	public void setUp() throws Exception {
		// Every test runs after this start and the login that follows, so tests that move read
		// progress all act on this one account.
		StandIn.start();
		com.norritia.norritia_kaoxue.AppDriver.login("bobby", "bob123");
	}

	@Test
	public void courseProgressLeadsToTheReadList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyReadFourth.class).putExtra("_typeId", "c201");
		final AtyReadFourth aty = Robolectric.buildActivity(AtyReadFourth.class, intent).setup().get();
		// The learned count arrives asynchronously after setup, so the text is empty at first;
		// asserting straight away would compare against "".
		until(() -> ((TextView) aty.findViewById(R.id.tvAllLearnNumber)).getText().length() > 0);
		assertEquals("5", ((TextView) aty.findViewById(R.id.tvAllLearnNumber)).getText().toString());
		aty.findViewById(R.id.btnStartLearnEnglish).performClick();
		// peekNextStartedActivity leaves the intent in place, so the wait can poll it and
		// getNextStartedActivity below still returns it.
		until(() -> shadowOf(aty).peekNextStartedActivity() != null);
		Intent list = shadowOf(aty).getNextStartedActivity();
		assertEquals(AtyReadList.class.getName(), list.getComponent().getClassName());
	}

	@Test
	public void stageGatedByProgressRefuses() throws Exception {
		// Clearing the session's read data first makes the wait below see this screen's own load,
		// not a result left by an earlier step.
		ImageLoader.getInstance().getSession().resetReadData();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyReadHome.class)
				.putExtra("readNo", 1L).putExtra("_type2Id", "c201");
		final AtyReadHome aty = Robolectric.buildActivity(AtyReadHome.class, intent).setup().get();
		until(() -> ImageLoader.getInstance().getSession().getReadResult() != null);
		// With the progress this account has in c201, the third stage is locked, so the click only
		// raises the lock toast.
		aty.findViewById(R.id.rl3).performClick();
		assertEquals(aty.getString(R.string.readHomeLockTip), ShadowToast.getTextOfLatestToast());
		// A null next intent shows the lock also stopped navigation, not just that the toast
		// appeared.
		assertNull(shadowOf(aty).getNextStartedActivity());
	}

	/**
	 * Runs LoadReadHomeTask for readNo and blocks until its callback fires. The task is only
	 * constructed, so constructing it is enough to start it here. A refreshView value other than
	 * Boolean.TRUE fails the assertion, so callers can rely on the session holding that read
	 * afterward.
	 */
	static void loadRead(long readNo) throws Exception {
		// A one-element array, because the anonymous callback can only capture effectively final
		// locals but must hand back a value.
		final Object[] done = {null};
		new LoadReadHomeTask(0, new BaseTask.CallbackNoticeView() {
			public void onProgressUpdate(int id, Object[] v) {
			}

			public void refreshView(int id, Object r) {
				done[0] = r;
			}
		}, readNo);
		until(() -> done[0] != null);
		assertEquals(Boolean.TRUE, done[0]);
	}

	@Test
	public void overseasQuizPassOpensTheCheckScreen() throws Exception {
		loadRead(1);
		AtyReadOverseasQuestion aty = Robolectric.buildActivity(AtyReadOverseasQuestion.class).setup().get();
		// Picks an option row by its tag inside the option container; for read 1 this is the
		// choice that makes the check extra true.
		aty.findViewById(R.id.llOptionContainer).findViewWithTag("0-1").performClick();
		aty.findViewById(R.id.txtSubmit).performClick();
		until(() -> shadowOf(aty).peekNextStartedActivity() != null);
		Intent check = shadowOf(aty).getNextStartedActivity();
		assertEquals(AtyReadOverseasCheck.class.getName(), check.getComponent().getClassName());
		assertTrue(check.getBooleanExtra(AtyReadOverseasCheck.RESULT_EXTRA_KEY, false));
		// Reloading after the submit makes the session reflect the progress the server recorded,
		// here 4.
		loadRead(1);
		assertEquals(4, ImageLoader.getInstance().getSession().getReadResult().getProgress());
	}

	@Test
	public void overseasTrialAnswersAreChosenByTheirMarkAndChecked() throws Exception {
		loadRead(5);
		AtyReadOverseasQuestion aty = Robolectric.buildActivity(AtyReadOverseasQuestion.class).setup().get();
		java.util.ArrayList<android.view.View> marks = new java.util.ArrayList<>();
		// Options here are found by their content-description mark rather than by tag;
		// findViewsWithText matches any description that contains the mark, and read 5 has exactly
		// two.
		aty.findViewById(R.id.llOptionContainer).findViewsWithText(marks, "选", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertEquals(2, marks.size());
		marks.get(0).performClick();
		aty.findViewById(R.id.txtSubmit).performClick();
		until(() -> shadowOf(aty).peekNextStartedActivity() != null);
		Intent check = shadowOf(aty).getNextStartedActivity();
		assertEquals(AtyReadOverseasCheck.class.getName(), check.getComponent().getClassName());
		// The default is true, so a false result can only come from an extra the question screen
		// set explicitly.
		assertFalse(check.getBooleanExtra(AtyReadOverseasCheck.RESULT_EXTRA_KEY, true));
		// the check ticks the right option and marks the chosen one wrong
		AtyReadOverseasCheck checked = Robolectric.buildActivity(AtyReadOverseasCheck.class, check).setup().get();
		assertEquals(0xFF2BAFA4, optionColour(checked, "the moon"));
		assertEquals(0xFFF05656, optionColour(checked, "the sun"));
	}

	/**
	 * Returns the text colour of the single option row whose text matches. It fails if zero rows
	 * or more than one row match, so a duplicated option text cannot pass silently.
	 */
	private static int optionColour(AtyReadOverseasCheck check, String option) {
		java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
		check.findViewById(R.id.llOptionContainer).findViewsWithText(rows, option, android.view.View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, rows.size());
		return ((TextView) rows.get(0)).getCurrentTextColor();
	}

	@Test
	public void nextAfterTheLastReadGoesOnInTheCourse() throws Exception {
		final Boolean[] listed = {null};
		// Loads the c201 read list first; the check screen's next button needs that list to find
		// the read that follows the current one.
		new ReadListTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
			public void onProgressUpdate(int id, Void... v) {
			}

			public void refreshView(int id, Boolean r) {
				listed[0] = r;
			}
		}, "c201");
		until(() -> listed[0] != null);
		loadRead(2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyReadOverseasCheck.class).putExtra("checkResult", true);
		AtyReadOverseasCheck aty = Robolectric.buildActivity(AtyReadOverseasCheck.class, intent).setup().get();
		aty.findViewById(R.id.txtNext).performClick();
		// A missing extra would give -1, which loadRead's assertion would reject. In this course's
		// list order, next after read 2 is read 1.
		loadRead(shadowOf(aty).getResultIntent().getLongExtra("readNo", -1));
		assertEquals(1L, ImageLoader.getInstance().getSession().getReadResult().getReadNo().longValue());
	}

	@Test
	public void trialEndsInTheShop() throws Exception {
		loadRead(3);
		GoodsData goods = new GoodsData();
		goods.setGoodsId(1001);
		goods.setPrice(18.0);
		goods.setPayType(0);
		// Puts goods in the session before the check screen opens, so the buy button has something
		// to order.
		ImageLoader.getInstance().getSession().setGoods(goods);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyReadOverseasCheck.class).putExtra("checkResult", true);
		AtyReadOverseasCheck aty = Robolectric.buildActivity(AtyReadOverseasCheck.class, intent).setup().get();
		aty.findViewById(R.id.flBuy).performClick();
		// The screen is still open right after the click and is finishing only once
		// AppDriver.started has seen AtyShopOrderPay.
		assertFalse(aty.isFinishing());
		com.norritia.norritia_kaoxue.AppDriver.started(AtyShopOrderPay.class);
		assertTrue(aty.isFinishing());
	}
}
