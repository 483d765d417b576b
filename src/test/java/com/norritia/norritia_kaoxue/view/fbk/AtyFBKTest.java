/*
 * Tests the quiz for course c601 as alice. open clears the CacheFBK singleton, starts AtyFBK with
 * the course id and waits for title text, which marks the questions as loaded. find, option and
 * fill then reach into the view tree to answer, and first reads the cache. Answers are kept
 * through QuestionDao per user and course while the screen goes away or pauses, restored on
 * reopen, and removed only by a successful submission.
 */
package com.norritia.norritia_kaoxue.view.fbk;

import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.dao.QuestionDao;
import com.norritia.norritia_kaoxue.entity.cache.CacheFBK;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtyFBKTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		com.norritia.norritia_kaoxue.AppDriver.login("alice", "alice123");
	}

	private ActivityController<AtyFBK> open() throws Exception {
		// Clearing the cache makes a reopened screen restore answers from QuestionDao rather than
		// from the previous screen's cached questions.
		CacheFBK.getInstance().clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyFBK.class).putExtra("type2Id", "c601");
		ActivityController<AtyFBK> c = Robolectric.buildActivity(AtyFBK.class, intent).setup();
		TextView title = (TextView) c.get().findViewById(R.id.txtTitle);
		until(() -> title.getText().length() > 0);
		return c;
	}

	private static QuestionDTO first() {
		return CacheFBK.getInstance().getQuestions().getQuestionGroupDtos().get(0).getQuestionDtos().get(0);
	}

	@Test
	public void answersAreKeptUntilSubmitted() throws Exception {
		ActivityController<AtyFBK> c = open();
		first().setUserAnswer("1");
		first().setRight(true);
		// Destroying the screen leaves one saved row for alice and c601. Reopening restores answer
		// "1", and submitting finishes the screen and empties the saved rows.
		c.pause().stop().destroy();
		assertEquals(1, new QuestionDao().getQuestions("alice", "c601").size());

		AtyFBK again = open().get();
		assertEquals("1", first().getUserAnswer());
		again.findViewById(R.id.btnNext).performClick();
		until(() -> again.isFinishing());
		assertTrue(again.isFinishing());
		assertTrue(new QuestionDao().getQuestions("alice", "c601").isEmpty());
	}

	@Test
	public void aFailedSettlementKeepsTheSavedAnswers() throws Exception {
		ActivityController<AtyFBK> c = open();
		AtyFBK fbk = c.get();
		option(fbk, "苹果").performClick();
		c.pause().resume();
		// Turning off hasAuth for c601 in the server's lesson data makes the submission end with
		// serverErrMsg.
		StandIn.server().store.lessons.getAsJsonObject("type2s").getAsJsonObject("c601").addProperty("hasAuth", false);

		fbk.findViewById(R.id.btnNext).performClick();
		String failed = fbk.getString(R.string.serverErrMsg);
		// The wait also ends on finishing so it cannot hang. The asserts then require the saved
		// row to remain and the screen to stay open.
		until(() -> fbk.isFinishing() || failed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, new QuestionDao().getQuestions("alice", "c601").size());
		assertFalse(fbk.isFinishing());
	}

	private static android.view.View find(android.view.View v, String text) {
		// Depth-first search from v for the first TextView whose text equals the string exactly;
		// returns null when nothing matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static android.view.View option(AtyFBK fbk, String text) {
		android.view.View option = find(fbk.getWindow().getDecorView(), text);
		// Climbs from the matched text to its enclosing OptionFBK, so the text must exist and lie
		// inside one.
		while (!(option instanceof com.norritia.norritia_kaoxue.view.fbk.component.OptionFBK)) {
			option = (android.view.View) option.getParent();
		}
		return option;
	}

	private static void fill(AtyFBK fbk, String answer) {
		find(fbk.getWindow().getDecorView(), "We grow flowers in the ____.").performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// Idling lets the answer dialog appear, and it is taken as the first fragment before the
		// answer is typed and submitted.
		android.app.Dialog dialog = ((android.support.v4.app.DialogFragment) fbk.getSupportFragmentManager().getFragments().get(0)).getDialog();
		((TextView) dialog.findViewById(R.id.etFkbAnswer)).setText(answer);
		dialog.findViewById(R.id.btnFkbSubmit).performClick();
	}

	@Test
	public void rightAnswersScoreRightInTheShapeTheirTypeIsRead() throws Exception {
		AtyFBK fbk = open().get();
		// "苹果" is the right option of the first question, and "garden" is the right fill for the
		// second. The second question's sentence then shows the answer between underscores.
		option(fbk, "苹果").performClick();
		assertTrue(first().isRight());

		fill(fbk, "garden");
		assertTrue(CacheFBK.getInstance().getQuestions().getQuestionGroupDtos().get(0).getQuestionDtos().get(1).isRight());
		assertTrue(find(fbk.getWindow().getDecorView(), "We grow flowers in the _garden_.") != null);
	}

	@Test
	public void aKeptRightAnswerScoresRightWhenTheQuizIsReopened() throws Exception {
		ActivityController<AtyFBK> c = open();
		option(c.get(), "苹果").performClick();
		c.pause().stop().destroy();

		AtyFBK again = open().get();
		fill(again, "garden");
		again.findViewById(R.id.btnNext).performClick();
		until(() -> again.isFinishing());
		assertEquals(again.getString(R.string.fbkScore, 100), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsShowInTheirOrder() throws Exception {
		AtyFBK fbk = open().get();
		android.view.ViewGroup options = (android.view.ViewGroup) option(fbk, "香蕉").getParent();
		// Options keep their given order: "香蕉", "苹果" and "花园" at indexes 0, 1 and 2.
		assertEquals(0, options.indexOfChild(option(fbk, "香蕉")));
		assertEquals(1, options.indexOfChild(option(fbk, "苹果")));
		assertEquals(2, options.indexOfChild(option(fbk, "花园")));
	}
}
