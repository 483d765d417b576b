/*
 * Plays the picture-story levels under Robolectric: a known player goes through the level list and
 * file loading into AtyMud, while a new player goes through the guide first. openLevel walks the
 * list, loading and play screens, building each next activity from the start Intent the previous
 * one recorded. It returns the play screen's controller so that a test can re-create it. Outcomes
 * are read from the end dialog's Chinese title and from the test server's user store.
 */
package com.norritia.norritia_kaoxue.game.mud;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.shows;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.game.mud.component.DialogMudEndFragment;
import com.norritia.norritia_kaoxue.game.mud.component.MudOptionTest;
import com.norritia.norritia_kaoxue.game.mud.component.MudShadowMask;
import com.norritia.norritia_kaoxue.game.mud.entity.MudStep;
import com.norritia.norritia_kaoxue.navigate.LessonNavigator;
import com.norritia.norritia_kaoxue.view.download.AtyDownload2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AtyMudTest {

	/**
	 * Waits for a recorded start, then takes it: peek leaves the Intent queued while get removes
	 * it, so the next call sees only later starts.
	 */
	private static Intent next(Activity from) throws InterruptedException {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private static ActivityController<AtyMud> openLevel() throws Exception {
		login("alice", "alice123");
		// With the session's mud result cleared, only the list screen's load can refill it, as the
		// size checks below show.
		ImageLoader.getInstance().getSession().setMudResult(null);
		// AtyDownload2 serves as the activity that openMud starts from.
		Activity host = Robolectric.buildActivity(AtyDownload2.class).setup().get();
		LessonNavigator.openMud(host);
		Intent list = next(host);
		assertEquals(AtyMudList.class.getName(), list.getComponent().getClassName());

		AtyMudList levels = Robolectric.buildActivity(AtyMudList.class, list).setup().get();
		assertEquals(2, ImageLoader.getInstance().getSession().getMudResult().getLevels().size());
		// Clicking the first level through onItemClick loads its 3 steps before the loading screen
		// starts.
		levels.onItemClick(null, null, 0, 0);
		Intent loading = next(levels);
		assertEquals(AtyMudLoading.class.getName(), loading.getComponent().getClassName());
		assertEquals(3, ImageLoader.getInstance().getSession().getMudResult().getLevels().get(0).getSteps().size());

		AtyMudLoading files = Robolectric.buildActivity(AtyMudLoading.class, loading).setup().get();
		Intent play = next(files);
		assertEquals(AtyMud.class.getName(), play.getComponent().getClassName());
		// the level opens once, when half its files are in; the last file makes the picture tappable
		until(() -> files.findViewById(R.id.mudLoading).hasOnClickListeners());
		// No second start is queued, although the loading went on after the level opened.
		assertNull(shadowOf(files).peekNextStartedActivity());
		for (MudStep step : ImageLoader.getInstance().getSession().getMudResult().getLevels().get(0).getSteps()) {
			assertTrue(new File(step.getImagePath()).exists() && new File(step.getAudioPath()).exists());
		}

		// The controller is returned, not the activity, so that the caller can re-create the play
		// screen.
		return Robolectric.buildActivity(AtyMud.class, play).setup();
	}

	/**
	 * Assumes the end dialog is the first fragment in the manager once it shows.
	 */
	private static String endTitle(AtyMud mud) throws InterruptedException {
		until(() -> shows(mud, DialogMudEndFragment.class));
		return ((TextView) mud.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.endTitleCh)).getText().toString();
	}

	@Test
	public void aPlayerWhoHasSeenTheGuidePlaysALevelToItsEnd() throws Exception {
		AtyMud mud = openLevel().get();
		mud.findViewById(R.id.btnContinue).performClick();
		ViewGroup options = mud.findViewById(R.id.optionContainer);
		until(() -> options.getChildCount() == 2);
		TextView text = mud.findViewById(R.id.txtTitle);
		assertTrue(text.getGlobalVisibleRect(new Rect())); // the story's words on screen with its options, for a finger
		Spanned words = (Spanned) text.getText();
		// Touches the first word span through handleTouch with an ACTION_DOWN at 0,0, without
		// passing the event through the TextView.
		words.getSpans(0, words.length(), AtyMud.WordClickSpan.class)[0].handleTouch(text, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		((MudOptionTest) options.getChildAt(1)).findViewById(R.id.mudOption).performClick();
		// The second option leads to the success title; the server then holds [3] under mudWords
		// key 1 for alice.
		assertEquals("你成功了", endTitle(mud));
		assertEquals("[3]", StandIn.server().store.user("alice").getAsJsonObject("mudWords").get("1").toString());
	}

	@Test
	public void aTurnedScreenAtTheEndStartsTheLevelAgain() throws Exception {
		ActivityController<AtyMud> controller = openLevel();
		controller.get().findViewById(R.id.btnContinue).performClick();
		ViewGroup options = controller.get().findViewById(R.id.optionContainer);
		until(() -> options.getChildCount() == 2);
		options.getChildAt(1).findViewById(R.id.mudOption).performClick();
		assertEquals("你成功了", endTitle(controller.get()));
		// recreate builds a new AtyMud after the end dialog has shown; the dialog must go away and
		// the level start over, so views are looked up again on the new instance.
		controller.recreate();
		AtyMud mud = controller.get();
		until(() -> !shows(mud, DialogMudEndFragment.class));
		mud.findViewById(R.id.btnContinue).performClick();
		ViewGroup again = mud.findViewById(R.id.optionContainer);
		until(() -> again.getChildCount() == 2);
		again.getChildAt(1).findViewById(R.id.mudOption).performClick();
		assertEquals("你成功了", endTitle(mud));
	}

	@Test
	public void theLowScorePathEndsTheLevelLost() throws Exception {
		AtyMud mud = openLevel().get();
		mud.findViewById(R.id.btnContinue).performClick();
		ViewGroup options = mud.findViewById(R.id.optionContainer);
		until(() -> options.getChildCount() == 2);
		// The first option leaves a single option, and choosing that one ends in the failure
		// title.
		options.getChildAt(0).findViewById(R.id.mudOption).performClick();
		until(() -> options.getChildCount() == 1);
		options.getChildAt(0).findViewById(R.id.mudOption).performClick();
		assertEquals("你失败了", endTitle(mud));
		// 再来 starts the level again (its step picture decoded from the phone), and the second play reaches its end
		mud.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btnAgain).performClick();
		until(() -> !shows(mud, DialogMudEndFragment.class));
		mud.findViewById(R.id.btnContinue).performClick();
		until(() -> options.getChildCount() == 2);
		options.getChildAt(1).findViewById(R.id.mudOption).performClick();
		assertEquals("你成功了", endTitle(mud));
	}

	@Test
	public void aNewPlayerIsShownTheGuideFirst() throws Exception {
		// For dora, openMud routes to the guide instead of the list.
		login("dora", "dora123");
		Activity host = Robolectric.buildActivity(AtyDownload2.class).setup().get();
		LessonNavigator.openMud(host);
		Intent guide = next(host);
		assertEquals(AtyMudGuider.class.getName(), guide.getComponent().getClassName());
		AtyMudGuider guider = Robolectric.buildActivity(AtyMudGuider.class, guide).setup().get();
		// The guide is a MudShadowMask fragment, and every later tap targets views inside its
		// view.
		until(() -> shows(guider, MudShadowMask.class));
		View mask = guider.getSupportFragmentManager().getFragments().get(0).getView();
		// tap waits until each target is visible and clickable, so a guide step that has not
		// arrived yet blocks instead of failing at once.
		tap(mask, R.id.btnContinue);
		tap(mask, R.id.btnReplayBg);
		tapWord(mask);
		tapWord(mask);
		tap(mask, R.id.btnContinue);
		tap(mask, R.id.btnPlay);
		tap(mask, R.id.optionType);
		tap(mask, R.id.mudOption);
		// after the choice a tap anywhere on the mask leads on
		mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, mask.getWidth() / 2, mask.getHeight() / 2, 0));
		mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mask.getWidth() / 2, mask.getHeight() / 2, 0));
		assertEquals(AtyMudList.class.getName(), next(guider).getComponent().getClassName());
		// The guide's end writes mudType true into dora's server settings after the list opens,
		// hence the wait.
		until(() -> StandIn.server().store.user("dora").getAsJsonObject("settings").has("mudType"));
		assertTrue(StandIn.server().store.user("dora").getAsJsonObject("settings").get("mudType").getAsBoolean());
	}

	private static void tap(View mask, int id) throws InterruptedException {
		View v = mask.findViewById(id);
		until(() -> v.getVisibility() == View.VISIBLE && v.hasOnClickListeners());
		v.performClick();
	}

	/**
	 * Once the question title is visible and styled, calls the first ClickableSpan's onClick
	 * directly.
	 */
	private static void tapWord(View mask) throws InterruptedException {
		TextView text = mask.findViewById(R.id.questionTitle);
		until(() -> text.getVisibility() == View.VISIBLE && text.getText() instanceof Spanned);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
	}
}
