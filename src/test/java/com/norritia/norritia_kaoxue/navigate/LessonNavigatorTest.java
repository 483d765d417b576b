/*
 * Checks where LessonNavigator sends each course, how course resources download, and what
 * LessonLockTask reports. Tasks report through the shared done callback into result, and downloads
 * report through a handler into finished. Each wait watches one of these for a non-null value, so
 * it is cleared before a second run in the same test. StandIn.start runs before every test, and
 * the login picks whose lessons and rights apply.
 */
package com.norritia.norritia_kaoxue.navigate;

import static com.norritia.norritia_kaoxue.AppDriver.until;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.account.task.LoginTask;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.lesson.Type4Task;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.lesson.LessonLockTask;
import com.norritia.norritia_kaoxue.view.download.AtyDownload2;
import com.norritia.norritia_kaoxue.view.fbk.AtyFBK;
import com.norritia.norritia_kaoxue.view.read.AtyReadFourth;
import com.norritia.norritia_kaoxue.view.read.AtyReadList;

import com.norritia.norritia_kaoxue.view.home.AtyHomeNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LessonNavigatorTest {

	/**
	 * JUnit builds a new instance per test, so result starts null each time. The array lets the
	 * anonymous callback write into it.
	 */
	private final Object[] result = new Object[1];
	private final BaseTask.CallbackNoticeView<Void, Boolean> done = new BaseTask.CallbackNoticeView<Void, Boolean>() {
		public void onProgressUpdate(int id, Void... v) {
		}

		public void refreshView(int id, Boolean r) {
			result[0] = r;
		}
	};

	@Before
	public void setUp() {
		StandIn.start();
	}



	private Intent open(String type2Id) throws InterruptedException {
		Activity host = Robolectric.buildActivity(AtyDownload2.class).setup().get();
		// The course is looked up by id in the current login result's lesson data. The first
		// activity started from the host is returned and taken off the queue.
		LessonNavigator.open(ImageLoader.getInstance().getSession().getLoginResult().getLessonData().getType2s().get(type2Id), host);
		until(() -> shadowOf(host).peekNextStartedActivity() != null);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void eachDisplayTypeOpensItsScreen() throws Exception {
		login("alice", "alice123");
		assertEquals(AtyReadFourth.class.getName(), open("c201").getComponent().getClassName());
		assertEquals(AtyReadList.class.getName(), open("c301").getComponent().getClassName());
		Intent quiz = open("c601");
		assertEquals(AtyFBK.class.getName(), quiz.getComponent().getClassName());
		// The quiz screen receives its course id in the type2Id extra.
		assertEquals("c601", quiz.getStringExtra("type2Id"));
	}

	@Test
	public void unownedReadingCourseOpensNothing() throws Exception {
		login("mt001", "mt123456");
		assertNull(open("c201"));
	}

	@Test
	public void resourcesDownloadIntoTheType4Table() throws Exception {
		login("alice", "alice123");
		Robolectric.setupActivity(AtyHomeNew.class);
		// External storage is reported mounted before any download is started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final String[] finished = new String[1];
		GlobalResTypes.getInstance().setCallBackType2(new GlobalResTypes.CallbackResDownload() {
			public void waitingHanler(String id) {
			}

			public void startHandler(String id, long total) {
			}

			public void progressHandler(String id, long soFar, long total) {
			}

			public void finishedHandler(String id) {
				finished[0] = "finished " + id;
			}

			public void errorHandler(String id) {
				finished[0] = "error " + id;
			}

			public void stopHandler(String id, long soFar, long total) {
			}
		});
		// c999 reports through errorHandler and is not marked downloaded, while c501 reports
		// through finishedHandler and is.
		GlobalResTypes.getInstance().startDownload("c999");
		until(() -> finished[0] != null);
		assertEquals("error c999", finished[0]);
		assertFalse(GlobalResTypes.getInstance().isDownloaded("c999"));

		finished[0] = null;
		GlobalResTypes.getInstance().startDownload("c501");
		until(() -> finished[0] != null);
		assertEquals("finished c501", finished[0]);
		assertTrue(GlobalResTypes.getInstance().isDownloaded("c501"));
		// Type4Task reads the selected type1 id from the session, here the downloaded c501. It
		// fills the session's type4 list, whose first entry must be named "Unit 1".
		ImageLoader.getInstance().getSession().setSelectedType1Id("c501");
		new Type4Task(0, done);
		until(() -> result[0] != null);
		assertEquals("Unit 1", ImageLoader.getInstance().getSession().getType4List().get(0).getName());
	}

	@Test
	public void lockedLessonStaysLocked() throws Exception {
		login("bobby", "bob123");
		Robolectric.setupActivity(AtyHomeNew.class);
		AppSession session = ImageLoader.getInstance().getSession();
		session.setSelectedType1Id("c501");
		// bobby's first check of c501 reports false. The three-argument form reports true and
		// leaves c50111 but not c50112 among the lesson detail's type5s.
		new LessonLockTask(0, done);
		until(() -> result[0] != null);
		assertEquals(false, result[0]);

		// Cleared so the wait below sees this task's answer rather than the earlier false.
		result[0] = null;
		new LessonLockTask(0, done, true);
		until(() -> result[0] != null);
		assertEquals(true, result[0]);
		assertTrue(session.getLessonDetail().getType5s().containsKey("c50111"));
		assertFalse(session.getLessonDetail().getType5s().containsKey("c50112"));
	}
}
