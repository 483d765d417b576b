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
import android.view.ViewGroup;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.game.levelTest.adapter.AdapterLevelTest;
import com.norritia.norritia_kaoxue.game.levelTest.component.LevelTestViewPager;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtyLevelTestTest {

	private static AtyLevelTestSimple prompt(int type) {
		Intent i = new Intent().putExtra("type", type);
		return Robolectric.buildActivity(AtyLevelTestSimple.class, i).setup().get();
	}

	private static void answer(AdapterLevelTest pages, int page) {
		ViewGroup options = pages.getPages().get(page).getView().findViewById(R.id.llOptionContainer);
		((ViewGroup) options.getChildAt(0)).getChildAt(0).performClick();
	}

	@Test
	public void anOutdatedPaperIsReplacedThenTheAnswersReopenTheCourses() throws Exception {
		login("alice", "alice123");
		ImageLoader.getInstance().getSession().setInvestigateData(null);
		LevelTestSession.getInstance().clearAll();

		AtyLevelTestSimple finish = prompt(AtyLevelTestSimple.TYPE_FINISH);
		finish.findViewById(R.id.access).performClick();
		until(() -> shows(finish, DialogAlertFragment.class));
		assertTrue(shows(finish, DialogAlertFragment.class));
		assertEquals(2, LevelTestSession.getInstance().getGroups().size());
		assertEquals(6, LevelTestSession.getInstance().getReadWords().size());

		prompt(AtyLevelTestSimple.TYPE_START).findViewById(R.id.access).performClick();
		AtyLevelTest test = Robolectric.buildActivity(AtyLevelTest.class).setup().get();
		AdapterLevelTest pages = (AdapterLevelTest) ((LevelTestViewPager) test.findViewById(R.id.vp)).getAdapter();
		assertEquals(3, pages.getCount());
		test.findViewById(R.id.submit).performClick();
		test.findViewById(R.id.submit).performClick();
		assertEquals(1, ((LevelTestViewPager) test.findViewById(R.id.vp)).getCurrentItem());
		answer(pages, 1);
		test.findViewById(R.id.submit).performClick();
		until(() -> pages.getPages().get(2).getView() != null);
		answer(pages, 2);
		test.findViewById(R.id.submit).performClick();
		assertTrue(test.isFinishing());
		assertEquals(AtyLevelTestSimple.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());

		AtyLevelTestSimple done = prompt(AtyLevelTestSimple.TYPE_FINISH);
		done.findViewById(R.id.access).performClick();
		until(done::isFinishing);
		assertTrue(done.isFinishing());
		assertFalse(shows(done, DialogAlertFragment.class));
	}
}
