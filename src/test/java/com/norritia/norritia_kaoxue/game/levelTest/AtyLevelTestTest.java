/*
 * Runs the level-test flow under Robolectric with AppDriver: log in, hand in from the finish
 * prompt, take the three-page test, and play the link-up board. Prompts are AtyLevelTestSimple
 * screens chosen by their type extra. The shared LevelTestSession and the ImageLoader session
 * carry the paper, answers and lesson data between screens, so tests clear them first.
 * AppDriver.until polls for results that arrive later, such as dialogs and finishing.
 */
package com.norritia.norritia_kaoxue.game.levelTest;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.shows;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.game.levelTest.adapter.AdapterLevelTest;
import com.norritia.norritia_kaoxue.game.levelTest.component.LevelTestViewPager;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtyLevelTestTest {

	/**
	 * Builds the prompt screen, fully set up, for one of the TYPE_ constants passed as the type
	 * extra.
	 */
	private static AtyLevelTestSimple prompt(int type) {
		Intent i = new Intent().putExtra("type", type);
		return Robolectric.buildActivity(AtyLevelTestSimple.class, i).setup().get();
	}

	/**
	 * Clicks the first child of the first option on the given page; the page's fragment view must
	 * already exist, or getView() is null and this throws a NullPointerException.
	 */
	private static void answer(AdapterLevelTest pages, int page) {
		ViewGroup options = pages.getPages().get(page).getView().findViewById(R.id.llOptionContainer);
		((ViewGroup) options.getChildAt(0)).getChildAt(0).performClick();
	}

	/** As alice with no paper yet: the hand-in is answered with the current paper and the restart alert. */
	private static AtyLevelTestSimple handInWithoutAPaper() throws Exception {
		login("alice", "alice123");
		// With both the investigate data and the session's paper cleared, the hand-in runs with no
		// paper to submit.
		ImageLoader.getInstance().getSession().setInvestigateData(null);
		LevelTestSession.getInstance().clearAll();
		AtyLevelTestSimple finish = prompt(AtyLevelTestSimple.TYPE_FINISH);
		finish.findViewById(R.id.access).performClick();
		until(() -> shows(finish, DialogAlertFragment.class));
		return finish;
	}

	@Test
	public void anOutdatedPaperIsReplacedThenTheAnswersReopenTheCourses() throws Exception {
		AtyLevelTestSimple finish = handInWithoutAPaper();
		assertTrue(shows(finish, DialogAlertFragment.class));
		// After that hand-in the session holds the current paper: 2 groups and 6 words to read.
		assertEquals(2, LevelTestSession.getInstance().getGroups().size());
		assertEquals(6, LevelTestSession.getInstance().getReadWords().size());

		// The start prompt is clicked, but the test screen is built without its Intent, from the
		// session state alone.
		prompt(AtyLevelTestSimple.TYPE_START).findViewById(R.id.access).performClick();
		AtyLevelTest test = Robolectric.buildActivity(AtyLevelTest.class).setup().get();
		AdapterLevelTest pages = (AdapterLevelTest) ((LevelTestViewPager) test.findViewById(R.id.vp)).getAdapter();
		assertEquals(3, pages.getCount());
		// Two submits on page 0 with no option chosen must leave the pager on page 1.
		test.findViewById(R.id.submit).performClick();
		test.findViewById(R.id.submit).performClick();
		assertEquals(1, ((LevelTestViewPager) test.findViewById(R.id.vp)).getCurrentItem());
		answer(pages, 1);
		test.findViewById(R.id.submit).performClick();
		// The pager creates page 2's fragment view only later, so answer must wait until that view
		// exists.
		until(() -> pages.getPages().get(2).getView() != null);
		answer(pages, 2);
		test.findViewById(R.id.submit).performClick();
		// The last submit finishes the test and opens the prompt screen again.
		assertTrue(test.isFinishing());
		assertEquals(AtyLevelTestSimple.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());

		// Emptying type2s lets the final check show that the accepted hand-in brought course c201
		// back.
		ImageLoader.getInstance().getSession().getLoginResult().getLessonData().setType2s(new HashMap<>());
		AtyLevelTestSimple done = prompt(AtyLevelTestSimple.TYPE_FINISH);
		done.findViewById(R.id.access).performClick();
		until(done::isFinishing);
		assertTrue(done.isFinishing());
		assertFalse(shows(done, DialogAlertFragment.class));
		assertTrue(ImageLoader.getInstance().getSession().getLoginResult().getLessonData().getType2s().containsKey("c201"));
	}

	@Test
	public void aHandInRefusedForAnEndedLoginKeepsThePaper() throws Exception {
		handInWithoutAPaper();
		// With the token replaced, the server refuses the hand-in; the alert shows and the 2
		// groups stay in the session.
		ImageLoader.getInstance().getSession().setToken("ended");
		AtyLevelTestSimple again = prompt(AtyLevelTestSimple.TYPE_FINISH);
		again.findViewById(R.id.access).performClick();
		until(() -> shows(again, DialogAlertFragment.class));
		assertTrue(shows(again, DialogAlertFragment.class));
		assertEquals(2, LevelTestSession.getInstance().getGroups().size());
	}

	@Test
	public void theFirstStartLoadsThePaperBeforeTheQuestions() throws Exception {
		login("alice", "alice123");
		ImageLoader.getInstance().getSession().setInvestigateData(null);
		LevelTestSession.getInstance().clearAll();
		AtyLevelTestSimple start = prompt(AtyLevelTestSimple.TYPE_START);
		start.findViewById(R.id.access).performClick();
		// Here the test screen gets the Intent that the start prompt recorded, and by then the
		// paper's 3 pages and 6 read words are loaded.
		AtyLevelTest test = Robolectric.buildActivity(AtyLevelTest.class, AppDriver.nextStarted(start)).setup().get();
		assertEquals(3, ((LevelTestViewPager) test.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(6, LevelTestSession.getInstance().getReadWords().size());
	}

	@Test
	public void theLinkUpPartScoresEachPairThenOpensTheFinishPrompt() throws Exception {
		handInWithoutAPaper();

		AtyLevelTestSimple cont = prompt(AtyLevelTestSimple.TYPE_CONTINUE);
		cont.findViewById(R.id.access).performClick();
		AtyLevelTestLLK game = Robolectric.buildActivity(AtyLevelTestLLK.class, AppDriver.nextStarted(cont)).setup().get();
		// Tiles are keyed by their tag_third tag as text, in the form word:<id> or img:<id>, so 12
		// distinct keys mean 6 pairs.
		Map<String, View> tiles = new HashMap<>();
		ViewGroup board = game.findViewById(R.id.flWordContainer);
		for (int i = 0; i < board.getChildCount(); i++) {
			tiles.put(String.valueOf(board.getChildAt(i).getTag(R.id.tag_third)), board.getChildAt(i));
		}
		assertEquals(12, tiles.size());
		List<String> words = new ArrayList<>();
		for (String key : tiles.keySet()) {
			if (key.startsWith("word:")) {
				// Stripping the 5-character word: prefix leaves the id.
				words.add(key.substring(5));
			}
		}
		// The word of the first id with the picture of the second id makes a wrong pair, which
		// raises numWrong to 1.
		tiles.get("word:" + words.get(0)).performClick();
		tiles.get("img:" + words.get(1)).performClick();
		assertEquals("1", ((TextView) game.findViewById(R.id.numWrong)).getText().toString());
		// Every matching pair is then clicked, including the two tiles already touched; numRight
		// reaches 6, and the board finishes and opens the finish prompt.
		for (String id : words) {
			tiles.get("word:" + id).performClick();
			tiles.get("img:" + id).performClick();
		}
		assertEquals("6", ((TextView) game.findViewById(R.id.numRight)).getText().toString());
		assertTrue(game.isFinishing());
		assertEquals(AtyLevelTestSimple.TYPE_FINISH, shadowOf(game).getNextStartedActivity().getIntExtra("type", -1));
	}
}
