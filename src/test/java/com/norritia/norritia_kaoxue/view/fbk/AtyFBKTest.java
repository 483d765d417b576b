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
}
