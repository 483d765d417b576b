/*
 * Tests AtyType5s, the lesson-path screen that pages a unit's lessons and opens them. setUp
 * reports storage as mounted, empties the global course map and deletes c501's lesson file, so no
 * test inherits a download. The shared done callback stores a task's Boolean in result. Tests poll
 * result and reset it between tasks. module reaches the lesson image of the n-th module on the
 * page shown.
 */
package com.norritia.norritia_kaoxue.view.lesson;

import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.nextStarted;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType4;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.lesson.Type4Task;
import com.norritia.norritia_kaoxue.navigate.LessonNavigator;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.lesson.LessonLockTask;
import com.norritia.norritia_kaoxue.view.download.AtyDownload2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtyType5sTest {

	/**
	 * result[0] doubles as the wait flag, where null means no answer yet. It must be set back to
	 * null before done serves another task.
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
		// Lesson files live under SdCardCache, so storage is reported as mounted for them to be
		// read and written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clearing the map and c501's file keeps one test's download from leaking into the next.
		GlobalResTypes.ALL_TYPE2S_MAP.clear();
		SdCardCache.getLessonFile("c501").delete();
	}

	/** The n-th lesson module on the shown page of the lesson path. */
	private static View module(AtyType5s aty, int n) {
		LinearLayout modules = (LinearLayout) aty.findViewById(R.id.llModules);
		// Each child of llModules is one lesson module. Its imgModule1 view carries the lesson
		// name as its content description.
		return modules.getChildAt(n).findViewById(R.id.imgModule1);
	}

	private static AtyType5s type5s(Intent intent) {
		return Robolectric.buildActivity(AtyType5s.class, intent).setup().get();
	}

	@Test
	public void ownedCourseDownloadsAndOpensALesson() throws Exception {
		login("alice", "alice123");
		// LessonNavigator needs an activity to start from. AtyDownload2 serves as host, and the
		// unit list is built from the intent it started.
		Activity host = Robolectric.buildActivity(AtyDownload2.class).setup().get();
		LessonNavigator.open(ImageLoader.getInstance().getSession().getLoginResult().getLessonData().getType2s().get("c501"), host);
		AtyType4s units = Robolectric.buildActivity(AtyType4s.class, nextStarted(host)).setup().get();
		ListView list = (ListView) units.findViewById(R.id.lvType4);
		// Position 0 selects the first unit.
		list.performItemClick(null, 0, 0);
		AtyType5s lessons = type5s(shadowOf(units).getNextStartedActivity());
		assertEquals("Lesson 2", module(lessons, 1).getContentDescription());
		module(lessons, 0).performClick();
		Intent lesson = shadowOf(lessons).getNextStartedActivity();
		assertEquals(AtyLesson.class.getName(), lesson.getComponent().getClassName());
		AtyLesson first = Robolectric.buildActivity(AtyLesson.class, lesson).setup().get();
		assertEquals("Unit 1", ((TextView) first.findViewById(R.id.txtType4Name)).getText().toString());
		// finishing the lesson shows the success screen; its "done" goes on to the unit's next lesson
		first.findViewById(R.id.btnFinish).performClick();
		Intent result = shadowOf(first).getNextStartedActivity();
		assertEquals(AtySuccessResult.class.getName(), result.getComponent().getClassName());
		// Result code 2 from the success screen makes the lesson finish with RESULT_OK. Passing
		// that back to the lesson path starts the next lesson and sets Lesson 2 as the session's
		// current name.
		shadowOf(first).receiveResult(result, 2, null);
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
		shadowOf(lessons).receiveResult(lesson, Activity.RESULT_OK, null);
		assertEquals(AtyLesson.class.getName(), shadowOf(lessons).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Lesson 2", ImageLoader.getInstance().getSession().getType5Name2());
	}

	@Test
	public void trialOpensOnlyItsTrialLesson() throws Exception {
		login("bobby", "bob123");
		AppSession session = ImageLoader.getInstance().getSession();
		session.setSelectedType1Id("c501");
		// The task starts from its constructor, and its answer reaches result through done.
		new LessonLockTask(0, done, true);
		until(() -> result[0] != null);
		final String[] downloaded = new String[1];
		// The download callback records the finished id, so the test can wait until c501 is on
		// storage.
		GlobalResTypes.getInstance().setCallBackType2(new GlobalResTypes.CallbackResDownload() {
			public void waitingHanler(String id) {
			}

			public void startHandler(String id, long total) {
			}

			public void progressHandler(String id, long soFar, long total) {
			}

			public void finishedHandler(String id) {
				downloaded[0] = id;
			}

			public void errorHandler(String id) {
			}

			public void stopHandler(String id, long soFar, long total) {
			}
		});
		GlobalResTypes.getInstance().startDownload("c501");
		until(() -> downloaded[0] != null);
		result[0] = null;
		// Type4Task loads the units. The first unit becomes the selection the lesson path reads.
		new Type4Task(0, done);
		until(() -> result[0] != null);
		session.setSelectedType4(session.getType4List().get(0));
		AtyType5s lessons = type5s(new Intent().putExtra("go on", false));

		// Only the trial lesson is enabled. Opening Lesson 2 directly shows lessonTip3 and starts
		// nothing, while the first module still opens a lesson.
		assertFalse(module(lessons, 1).isEnabled());
		lessons.openLesson("c50112", "Lesson 2");
		assertEquals(lessons.getString(R.string.lessonTip3), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(lessons).getNextStartedActivity());
		module(lessons, 0).performClick();
		assertEquals(AtyLesson.class.getName(), shadowOf(lessons).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pageNumbersWithGapsGroupEachPageNoOnOnePage() throws Exception {
		login("alice", "alice123");
		// Lessons are grouped by pageNo. The values 1, 3, 1 and 5 have gaps but give three pages.
		// Both pageNo 1 lessons, Lesson 1 then Lesson 3, share the first page in listed order.
		ImageLoader.getInstance().getSession().setSelectedType4(new Gson().fromJson("{id:'u9',name:'Unit 9',type5s:["
				+ "{id:'l1',name:'Lesson 1',pageNo:1},{id:'l2',name:'Lesson 2',pageNo:3},"
				+ "{id:'l3',name:'Lesson 3',pageNo:1},{id:'l4',name:'Lesson 4',pageNo:5}]}", EntityResType4.class));
		AtyType5s lessons = type5s(new Intent());
		assertEquals(3, ((ViewPager) lessons.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals("Lesson 1", module(lessons, 0).getContentDescription());
		assertEquals("Lesson 3", module(lessons, 1).getContentDescription());
	}
}
