/*
 * Covers the word book, the read list and quiz scoring, plus WordMarkupParser on its own.
 * openTheBook logs in and goes from AtyReadFourth's wrong-words button to AtyWordList. It returns
 * the controller so a test can pause and resume the book. words flattens the visible list into a
 * space-joined string for comparison. The quiz tests reuse ReadingTest.loadRead and then read the
 * pass counts kept in StandIn.server()'s store, so they check what the server recorded and not
 * only the screen.
 */
package com.norritia.norritia_kaoxue.view.read;

import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.nextStarted;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.entity.server.read.UserNewWordsData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.LoadWordListTask;
import com.norritia.norritia_kaoxue.task.ReadListTask;
import com.norritia.norritia_kaoxue.task.SubmitReadResultTask;
import com.norritia.norritia_kaoxue.view.read.component.WordMarkupParser;
import com.norritia.norritia_kaoxue.view.read.fragment.FragmentNotStudyWords;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WordListTest {

	/**
	 * The list is filled by a fragment, so this waits for one to attach before reading. Only
	 * UserNewWordsData items are joined; any other adapter items are skipped. trim drops the final
	 * space, and an empty list gives "".
	 */
	private static String words(AtyWordList aty) throws Exception {
		until(() -> aty.getSupportFragmentManager().getFragments().size() > 0);
		ListView list = (ListView) aty.findViewById(R.id.lvWordsList);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserNewWordsData) {
				s.append(((UserNewWordsData) item).getWord()).append(' ');
			}
		}
		return s.toString().trim();
	}

	/** alice's word book of c201, opened from the course's wrong-words button. */
	private static ActivityController<AtyWordList> openTheBook() throws Exception {
		login("alice", "alice123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyReadFourth.class).putExtra("_typeId", "c201");
		AtyReadFourth fourth = Robolectric.buildActivity(AtyReadFourth.class, intent).setup().get();
		fourth.findViewById(R.id.btnWrongWords).performClick();
		// nextStarted hands back the intent AtyReadFourth started, and the book is built from it
		// so its extras carry over.
		Intent book = nextStarted(fourth);
		assertEquals(AtyWordList.class.getName(), book.getComponent().getClassName());
		// setup() returns the controller rather than the activity, so callers can still drive
		// pause and resume.
		return Robolectric.buildActivity(AtyWordList.class, book).setup();
	}

	@Test
	public void wrongWordsOpenTheWordBook() throws Exception {
		AtyWordList aty = openTheBook().get();
		assertEquals("market flower", words(aty));
		aty.findViewById(R.id.txtNotStudy).performClick();
		// Commits the tab switch now; without it the fragment check below could still see the
		// previous fragment.
		aty.getSupportFragmentManager().executePendingTransactions();
		assertTrue(AppDriver.shows(aty, FragmentNotStudyWords.class));
		assertEquals("market flower", words(aty));
	}

	@Test
	public void aWordKeptWhileTheBookIsAwayIsListedWhenItComesBack() throws Exception {
		ActivityController<AtyWordList> book = openTheBook();
		ListView list = (ListView) book.get().findViewById(R.id.lvWordsList);
		words(book.get());
		// The row count is read before the book goes away, so the increase can be measured on the
		// same ListView afterward.
		int rows = list.getCount();
		// Pausing first means the new word is added while the book is not in front; only the
		// resume can bring it into the list.
		book.pause();
		final Object[] done = {null, null};
		// Submitting a result for read "102" in c201 is what gives this account the new word
		// "apple" seen later.
		new SubmitReadResultTask(0, new BaseTask.CallbackNoticeView() {
			public void onProgressUpdate(int id, Object[] v) {
			}

			public void refreshView(int id, Object r) {
				done[0] = r;
			}
		}, 80, "102", "c201");
		until(() -> done[0] != null);
		new LoadWordListTask(0, new BaseTask.CallbackNoticeView() {
			public void onProgressUpdate(int id, Object[] v) {
			}

			public void refreshView(int id, Object r) {
				done[1] = r;
			}
		}, 1, "c201");
		until(() -> done[1] != null);
		book.resume();
		// The new word is appended after the two already listed, and the same list instance grows
		// by exactly one row, so the book refreshed in place.
		assertEquals("market flower apple", words(book.get()));
		assertEquals(rows + 1, list.getCount());
	}

	@Test
	public void readListRowsOpenTheRead() throws Exception {
		login("bobby", "bob123");
		final Object[] done = {null};
		new ReadListTask(0, new BaseTask.CallbackNoticeView() {
			public void onProgressUpdate(int id, Object[] v) {
			}

			public void refreshView(int id, Object r) {
				done[0] = r;
			}
		}, "c201");
		until(() -> done[0] != null);
		AtyReadList aty = Robolectric.buildActivity(AtyReadList.class, new Intent().putExtra("readNo", 2L).putExtra("_type2Id", "c201")).setup().get();
		ListView list = (ListView) aty.findViewById(R.id.lvRead);
		// Row 1 is built straight from the adapter, without waiting for layout, so its title and
		// core-word area can be read directly.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("The School Garden", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.coreWordContent).getVisibility());
		// Clicking position 1 opens AtyReadHome with readNo 2, so the second row maps to read 2 in
		// this list.
		list.performItemClick(row, 1, 1);
		Intent home = nextStarted(aty);
		assertEquals(AtyReadHome.class.getName(), home.getComponent().getClassName());
		assertEquals(2L, home.getLongExtra("readNo", 0));
	}

	@Test
	public void markupGivesEachMarkedWordItsIdAndPlace() {
		Map<Long, IWord> map = new HashMap<>();
		map.put(102L, new ReadWordData());
		// The bracketed ids are cut from the text. "[9-2]" still yields id 9 even though the map
		// holds only 102, so a mark does not need a map entry.
		WordMarkupParser parser = new WordMarkupParser("He buys an apple[102] and a pear[9-2].", map);
		assertEquals("He buys an apple and a pear.", parser.render());
		WordMarkupParser.WordMark mark = parser.getResultWords().get(0);
		assertEquals(Arrays.asList(102L, 9L), Arrays.asList(mark.getId(), parser.getResultWords().get(1).getId()));
		// Start and end index the rendered text: "He buys an " is 11 characters, so "apple" spans
		// 11 to 16.
		assertEquals("apple", parser.render().substring(mark.getStart(), mark.getEnd()));
	}

	@Test
	public void aWrongAnswerLowersTheRightCountTheServerKeeps() throws Exception {
		login("bobby", "bob123");
		ReadingTest.loadRead(3);
		AtyReadOverseasQuestion aty = Robolectric.buildActivity(AtyReadOverseasQuestion.class).setup().get();
		assertEquals("Dear Mum, the school trip was fun.", ImageLoader.getInstance().getSession().getReadResult().getContents().get(0).getContent2());
		// Choosing option "0-0" on read 3 gives a false check result, and the server's kept pass
		// count for read 3 drops to 0.
		aty.findViewById(R.id.llOptionContainer).findViewWithTag("0-0").performClick();
		aty.findViewById(R.id.txtSubmit).performClick();
		Intent check = nextStarted(aty);
		assertFalse(check.getBooleanExtra(AtyReadOverseasCheck.RESULT_EXTRA_KEY, true));
		assertEquals(0, StandIn.server().store.user("bobby").getAsJsonObject("readPasses").get("3").getAsInt());
	}

	@Test
	public void aRightFillInAnswerCountsAsRight() throws Exception {
		login("bobby", "bob123");
		ReadingTest.loadRead(4);
		AtyReadOverseasQuestion aty = Robolectric.buildActivity(AtyReadOverseasQuestion.class).setup().get();
		View quiz = aty.findViewById(R.id.llOptionContainer);
		quiz.findViewWithTag("0-0").performClick();
		((EditText) quiz.findViewWithTag("0#1").findViewWithTag(1)).setText("day");
		aty.findViewById(R.id.txtSubmit).performClick();
		Intent check = nextStarted(aty);
		assertTrue(check.getBooleanExtra(AtyReadOverseasCheck.RESULT_EXTRA_KEY, false));
		assertEquals(2, StandIn.server().store.user("bobby").getAsJsonObject("readPasses").get("4").getAsInt());
	}
}
