/*
 * Exercises the word-matching game under Robolectric. setUp logs alice in and marks the game's
 * tips as read. playing opens AtyWordLlkStart, picks the first level and builds AtyWordLlk from
 * the Intent that screen starts. tiles indexes the board by tile key, so a test can click the word
 * and image halves of a pair by id. vouchers counts rewards from the server before and after a
 * win. The clock is moved with the main looper's idleFor, and 61 seconds are enough to end a
 * round.
 */
package com.norritia.norritia_kaoxue.game.wordLlk;

import static com.norritia.norritia_kaoxue.AppDriver.shows;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.account.task.LoginTask;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.game.llk.component.WordTile;
import com.norritia.norritia_kaoxue.game.wordLlk.component.DialogResultFragment;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task2.ExchangeVouchersTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AtyWordLlkTest {




	@Before
	public void setUp() throws Exception {
		login("alice", "alice123");
		ImageLoader.getInstance().getSession().getLoginResult().getSettingsData().getLessonTips().setReadLLK(true);
	}

	private int vouchers() throws InterruptedException {
		// A one-element array lets the anonymous callback hand its result out, because locals
		// captured by an inner class must be effectively final; null means no answer yet.
		final Boolean[] done = new Boolean[1];
		// Nothing else starts the task, so constructing it sends the request. Once refreshView
		// reports true, the count is taken from the session's voucher result.
		new ExchangeVouchersTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
			public void onProgressUpdate(int id, Void... v) {
			}

			public void refreshView(int id, Boolean r) {
				done[0] = r;
			}
		});
		until(() -> done[0] != null);
		assertTrue(done[0]);
		return ImageLoader.getInstance().getSession().getVoucherResult().getDtos().size();
	}

	private AtyWordLlk play() throws InterruptedException {
		return playing().get();
	}

	private ActivityController<AtyWordLlk> playing() throws InterruptedException {
		AtyWordLlkStart start = Robolectric.buildActivity(AtyWordLlkStart.class).setup().get();
		Spinner levels = start.findViewById(R.id.spLevel);
		until(() -> levels.getAdapter() != null);
		assertEquals(2, levels.getAdapter().getCount());
		levels.setSelection(0);
		// Idling lets the Spinner deliver its selection before Start is clicked, and the started
		// Intent must carry "初级" under _mlevel.
		shadowOf(Looper.getMainLooper()).idle();
		start.findViewById(R.id.txtStart).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals("初级", next.getStringExtra("_mlevel"));
		return Robolectric.buildActivity(AtyWordLlk.class, next).setup();
	}

	private static Map<String, WordTile> tiles(AtyWordLlk game) {
		Map<String, WordTile> tiles = new HashMap<>();
		ViewGroup board = game.findViewById(R.id.flWordContainer);
		for (int i = 0; i < board.getChildCount(); i++) {
			// Keys are the toString of each child's tag_third tag, such as "word:101" or
			// "img:101". Untagged children are skipped, and a repeated key keeps the later view.
			Object key = board.getChildAt(i).getTag(R.id.tag_third);
			if (key != null) {
				tiles.put(key.toString(), (WordTile) board.getChildAt(i));
			}
		}
		return tiles;
	}

	@Test
	public void matchingEveryPairClearsTheCheckpointAndEarnsItsVoucher() throws Exception {
		int before = vouchers();
		AtyWordLlk game = play();
		Map<String, WordTile> tiles = tiles(game);
		// Sixteen keys: a word tile and an img tile for each id from 101 through 108.
		assertEquals(16, tiles.size());
		TextView score = game.findViewById(R.id.scoreView);

		// word:101 with img:102 is a mismatched pair, after which the score must read "50" and the
		// word tile's type must not be 2. Matching all eight pairs afterwards must bring it to
		// "58", eight higher.
		tiles.get("word:101").performClick();
		tiles.get("img:102").performClick();
		assertEquals("50", score.getText().toString());
		assertNotEquals(2, tiles.get("word:101").getType());

		for (int id = 101; id <= 108; id++) {
			tiles.get("word:" + id).performClick();
			tiles.get("img:" + id).performClick();
		}
		assertEquals("58", score.getText().toString());
		until(() -> shows(game, DialogResultFragment.class));
		assertTrue(shows(game, DialogResultFragment.class));
		int after = vouchers();
		// The reward can land after the dialog shows, so the count is fetched up to 50 more times
		// and stops early at before + 1. Any other final value fails.
		for (int i = 0; i < 50 && after != before + 1; i++) {
			after = vouchers();
		}
		assertEquals(before + 1, after);
	}

	@Test
	public void theRewardsScreenListsTheVouchersOfTheChosenStatus() throws Exception {
		AtyWordLlkStart start = Robolectric.buildActivity(AtyWordLlkStart.class).setup().get();
		start.findViewById(R.id.txtExchange).performClick();
		Intent next = AppDriver.nextStarted(start);
		assertEquals(AtyWordLlkRewards.class.getName(), next.getComponent().getClassName());
		AtyWordLlkRewards rewards = Robolectric.buildActivity(AtyWordLlkRewards.class, next).setup().get();
		ListView list = rewards.findViewById(R.id.pullRefreshList);
		ViewGroup types = rewards.findViewById(R.id.msType);
		// Rows are counted without list headers and footers. There are none for the default status
		// and one after clicking the third status child, and that row's code cell reads "已过期".
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		types.getChildAt(2).performClick();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("已过期", ((TextView) row.findViewById(R.id.txtRewardsCode)).getText().toString());
	}

	@Test
	public void aWonCheckpointStaysWonAfterAPause() throws Exception {
		ActivityController<AtyWordLlk> c = playing();
		AtyWordLlk game = c.get();
		Map<String, WordTile> tiles = tiles(game);
		for (int id = 101; id <= 108; id++) {
			tiles.get("word:" + id).performClick();
			tiles.get("img:" + id).performClick();
		}
		until(() -> shows(game, DialogResultFragment.class));
		// Pausing and resuming after the win, then running the clock 61 seconds, must leave every
		// result dialog titled "闯关成功". If no dialog is present, the loop asserts nothing.
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		for (Fragment f : game.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogResultFragment) {
				assertEquals("闯关成功", ((TextView) f.getView().findViewById(R.id.txtDialogTitle)).getText().toString());
			}
		}
	}

	@Test
	public void timeRunningOutEndsTheCheckpoint() throws Exception {
		AtyWordLlk game = play();
		assertNotNull(tiles(game).get("word:101"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(shows(game, DialogResultFragment.class));
		DialogResultFragment dialog = (DialogResultFragment) game.getSupportFragmentManager().findFragmentByTag("dialog");
		// performClick returns true only when a click listener is attached, so this checks that
		// the cancel control of the dialog tagged "dialog" is live.
		assertTrue(dialog.getView().findViewById(R.id.flDialogCancel).performClick());
	}
}
