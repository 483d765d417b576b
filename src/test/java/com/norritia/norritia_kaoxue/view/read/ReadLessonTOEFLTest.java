/*
 * Drives the reading lesson pages under Robolectric on a fixed 360 by 640 dp screen. The first
 * test points the oral-evaluation SDK at a local EvalServer and feeds the microphone a generated
 * tone through ShadowAudioRecord, so only the first of three words is heard read aloud; the words
 * then scored low must land in the review set. The other tests step through pages by polling the
 * pager, answer through the option tagged with the word's translation, and check the text on word
 * cards, also after the screen is re-created.
 */
package com.norritia.norritia_kaoxue.view.read;

import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.game.llk.AtyLLK;
import com.norritia.norritia_kaoxue.view.lesson.adapter.AdapterLesson;
import com.norritia.norritia_kaoxue.view.read.component.ReadLessonViewPager;
import com.norritia.norritia_kaoxue.view.read.fragment.BaseLessonType;
import com.norritia.norritia_kaoxue.view.read.fragment.ReadLessonType03;
import com.norritia.norritia_kaoxue.view.read.fragment.ReadLessonType04;

import cn.gardario.oraleval.sdk.OralEvalSDKFactory;
import cn.gardario.server.EvalServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReadLessonTOEFLTest {
	/**
	 * Read inside readInByteArray, which may run off the test thread, hence volatile; cleared
	 * after the first word, so later reads are silence.
	 */
	private volatile boolean loud = true;
	/**
	 * Counts the bytes handed out since the last reset and also sets the tone's phase.
	 */
	private volatile int bytesRead;

	/** The mic hears a 440 Hz tone while loud, else silence; the first word is read aloud, the others not. */
	@Test
	public void coreWordsLessonScoresTheReadingAndOpensTheLinkUp() throws Exception {
		AppDriver.login("bobby", "bob123");
		// The SDK is pointed at the loopback host and the evaluator's own port.
		EvalServer eval = new EvalServer(0);
		System.setProperty("oraleval.hosts", "127.0.0.1");
		OralEvalSDKFactory.initServerAndPort("127.0.0.1", eval.getPort());
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
				// Writes 16-bit little-endian samples, low byte then high; an odd final byte is
				// left untouched. Sample k is 8000 times sin(2π·440·k/16000), a 440 Hz tone at
				// 16000 samples a second; byte offset 2 is sample 1, which comes to about 1375.
				for (int i = 0; i + 1 < size; i += 2) {
					short s = loud ? (short) (8000 * Math.sin(2 * Math.PI * 440 * ((bytesRead + i) / 2) / 16000.0)) : 0;
					b[off + i] = (byte) s;
					b[off + i + 1] = (byte) (s >> 8);
				}
				// Always reports the full size as read, so the recorder never sees a short read.
				bytesRead += size;
				return size;
			}
		});
		ReadingTest.loadRead(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyRead.class).putExtra("_type2Id", "c201");
		AtyRead read = Robolectric.buildActivity(AtyRead.class, intent).setup().get();
		read.findViewById(R.id.btnLearn).performClick();
		AtyReadLessonTOEFL aty = Robolectric.buildActivity(AtyReadLessonTOEFL.class, AppDriver.nextStarted(read)).setup().visible().get();
		ReadLessonViewPager vp = (ReadLessonViewPager) aty.findViewById(R.id.vp);
		List<String> asked = new ArrayList<>();
		// Three quiz pages in turn: the first is answered while the tone plays, the next two in
		// silence.
		for (int n = 0; n < 3; n++) {
			final BaseLessonType[] page = {null};
			// the pager's page turn runs on the frames a screen draws
			until(() -> {
				vp.computeScroll();
				page[0] = vp.isMoving() || vp.getAdapter() == null ? null : ((AdapterLesson) vp.getAdapter()).getLesson(vp.getCurrentItem());
				return page[0] instanceof ReadLessonType04 && page[0].getView() != null && !asked.contains(word(page[0]))
						&& page[0].getView().findViewWithTag(translation(word(page[0]))) != null;
			});
			// Resets the count, then waits for more than 32000 bytes (16000 samples, one second at
			// 16 kHz) of recording for this word before answering.
			bytesRead = 0;
			until(() -> bytesRead > 32000);
			asked.add(word(page[0]));
			// Clicks the correct option, found by its tag equalling the word's translation.
			page[0].getView().findViewWithTag(translation(word(page[0]))).performClick();
			loud = false;
		}
		AppDriver.started(AtyLLK.class);
		// each evaluation answers on its own time: wait for the two silent words' scores
		until(() -> contains(ImageLoader.getInstance().getCache().getReviewWords(), asked.get(1))
				&& contains(ImageLoader.getInstance().getCache().getReviewWords(), asked.get(2)));
		Set<IWord> review = ImageLoader.getInstance().getCache().getReviewWords();
		assertEquals(false, contains(review, asked.get(0)));
		assertTrue(contains(review, asked.get(1)) && contains(review, asked.get(2)));
		// Reloads the read data so the progress check sees the state after the lesson.
		ReadingTest.loadRead(1);
		assertEquals(ReadResult.PROGRESS_L3, ImageLoader.getInstance().getReadCache().getReadResult().getProgress());
		eval.close();
	}

	/** The lesson fetches its words' sounds; a wrong answer goes back to the word's card, whose 下一个 leads on; the lesson ends in the link-up. */
	@Test
	public void lessonFetchesItsSoundsAndGoesOnFromTheCardAfterAWrongAnswer() throws Exception {
		AppDriver.login("alice", "alice123");
		ReadingTest.loadRead(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyReadLessonTOEFL.class).putExtra("_type2Id", "c201");
		AtyReadLessonTOEFL aty = Robolectric.buildActivity(AtyReadLessonTOEFL.class, intent).setup().visible().get();
		ReadLessonViewPager vp = (ReadLessonViewPager) aty.findViewById(R.id.vp);
		boolean wrong = false;
		// At most 30 rounds; the loop also stops once the lesson finishes.
		for (int n = 0; n < 30 && !aty.isFinishing(); n++) {
			final BaseLessonType[] page = {null};
			// Waits for a still page that is either a word card or shows an option tagged with its
			// word's translation.
			until(() -> aty.isFinishing() || (page[0] = current(vp)) != null && page[0].getView() != null && (page[0] instanceof ReadLessonType03
					|| page[0].getView().findViewWithTag(translation(word(page[0]))) != null));
			final int at = vp.getCurrentItem();
			if (aty.isFinishing()) {
				break;
			} else if (page[0] instanceof ReadLessonType03) {
				page[0].getView().findViewById(R.id.btnWordNext).performClick();
			} else if (wrong) {
				// After the single wrong answer, every quiz page is answered correctly.
				page[0].getView().findViewWithTag(translation(word(page[0]))).performClick();
			} else {
				ViewGroup options = page[0].getView().findViewById(R.id.llImgsContainer);
				// On the first quiz page, option 0 is chosen if it is wrong; otherwise option 1 is
				// chosen, which differs from the correct option 0. Either way wrong becomes true.
				wrong = !options.getChildAt(0).getTag().equals(translation(word(page[0])));
				options.getChildAt(wrong ? 0 : 1).performClick();
				wrong = true;
			}
			// Each action must turn the page or end the lesson before the next round begins.
			until(() -> vp.getCurrentItem() != at || aty.isFinishing());
		}
		AppDriver.started(AtyLLK.class);
		// The sound for word id 102 must now exist as a file at BaseLessonType.audioPath.
		assertTrue(new java.io.File(BaseLessonType.audioPath(102L)).isFile());
		ReadingTest.loadRead(1);
		assertEquals(ReadResult.PROGRESS_L3, ImageLoader.getInstance().getReadCache().getReadResult().getProgress());
	}

	/**
	 * Advances the pager's scroll one step and returns the current page's fragment, or null while
	 * the pager is still moving or has no adapter.
	 */
	private static BaseLessonType current(ReadLessonViewPager vp) {
		vp.computeScroll();
		return vp.isMoving() || vp.getAdapter() == null ? null : ((AdapterLesson) vp.getAdapter()).getLesson(vp.getCurrentItem());
	}

	@Test
	public void readShowsItsTextWithoutMarkupThenWordCardsTheirMeaning() throws Exception {
		AppDriver.login("alice", "alice123");
		ReadingTest.loadRead(3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyRead.class).putExtra("_type2Id", "c301");
		AtyRead read = Robolectric.buildActivity(AtyRead.class, intent).setup().get();
		assertEquals("Dear Mum, the school trip was fun.", ((TextView) read.findViewById(R.id.txtContent)).getText().toString());
		read.findViewById(R.id.btnLearn).performClick();
		AtyReadLessonTOEFL aty = Robolectric.buildActivity(AtyReadLessonTOEFL.class, AppDriver.nextStarted(read)).setup().visible().get();
		// firstPage stays null until the adapter is set and page 0 has a view.
		until(() -> firstPage(aty) != null);
		View card = firstPage(aty);
		assertEquals("n. 旅行", ((TextView) card.findViewById(R.id.txtWordTranslation)).getText().toString());
	}

	/** The system re-creates a turned screen's pages without their words; the lesson builds them again. */
	@Test
	public void aTurnedScreenShowsTheWordCardAgain() throws Exception {
		AppDriver.login("alice", "alice123");
		ReadingTest.loadRead(3);
		// AtyReadLesson is passed wherever AtyReadLessonTOEFL is expected, so it is a subtype of
		// it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyReadLesson.class).putExtra("_type2Id", "c301");
		ActivityController<AtyReadLesson> screen = Robolectric.buildActivity(AtyReadLesson.class, intent).setup().visible();
		until(() -> firstPage(screen.get()) != null);
		// recreate destroys and rebuilds the activity as a configuration change does; the word
		// card must show its translation again.
		screen.recreate();
		until(() -> firstPage(screen.get()) != null);
		assertEquals("n. 旅行", ((TextView) firstPage(screen.get()).findViewById(R.id.txtWordTranslation)).getText().toString());
	}

	/**
	 * Returns the view of page 0, or null while the adapter is missing or page 0 has no view yet.
	 */
	private static View firstPage(AtyReadLessonTOEFL aty) {
		ReadLessonViewPager vp = (ReadLessonViewPager) aty.findViewById(R.id.vp);
		return vp.getAdapter() == null ? null : ((AdapterLesson) vp.getAdapter()).getLesson(0).getView();
	}

	/**
	 * Reads the quiz page's word from its txtQuestionTop text.
	 */
	private static String word(BaseLessonType page) {
		return ((TextView) page.getView().findViewById(R.id.txtQuestionTop)).getText().toString();
	}

	/**
	 * Searches the core words one by one for the given word text; returns null if none matches.
	 */
	private static String translation(String word) {
		for (IWord w : ImageLoader.getInstance().getReadCache().getReadResult().getCoreWords()) {
			if (w.getWord().equals(word)) {
				return w.getTranslation2();
			}
		}
		return null;
	}

	/**
	 * Matches by word text rather than IWord equality, so any object with the same word counts.
	 */
	private static boolean contains(Set<IWord> words, String word) {
		for (IWord w : words) {
			if (w.getWord().equals(word)) {
				return true;
			}
		}
		return false;
	}
}
