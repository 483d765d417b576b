package com.norritia.norritia_kaoxue.view.fbk;

import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class AtyFBKTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		com.norritia.norritia_kaoxue.AppDriver.login("alice", "alice123");
	}

	private ActivityController<AtyFBK> open() throws Exception {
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
		c.pause().stop().destroy();
		assertEquals(1, new QuestionDao().getQuestions("alice", "c601").size());

		AtyFBK again = open().get();
		assertEquals("1", first().getUserAnswer());
		again.findViewById(R.id.btnNext).performClick();
		until(() -> again.isFinishing());
		assertTrue(again.isFinishing());
		assertTrue(new QuestionDao().getQuestions("alice", "c601").isEmpty());
	}

	private static android.view.View find(android.view.View v, String text) {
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

	@Test
	public void rightAnswersScoreRightInTheShapeTheirTypeIsRead() throws Exception {
		AtyFBK fbk = open().get();
		android.view.View option = find(fbk.getWindow().getDecorView(), "苹果");
		while (!(option instanceof com.norritia.norritia_kaoxue.view.fbk.component.OptionFBK)) {
			option = (android.view.View) option.getParent();
		}
		option.performClick();
		assertTrue(first().isRight());

		find(fbk.getWindow().getDecorView(), "We grow flowers in the ____.").performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		android.app.Dialog dialog = ((android.support.v4.app.DialogFragment) fbk.getSupportFragmentManager().getFragments().get(0)).getDialog();
		((TextView) dialog.findViewById(R.id.etFkbAnswer)).setText("garden");
		dialog.findViewById(R.id.btnFkbSubmit).performClick();
		assertTrue(CacheFBK.getInstance().getQuestions().getQuestionGroupDtos().get(0).getQuestionDtos().get(1).isRight());
		assertTrue(find(fbk.getWindow().getDecorView(), "We grow flowers in the _garden_.") != null);
	}
}
