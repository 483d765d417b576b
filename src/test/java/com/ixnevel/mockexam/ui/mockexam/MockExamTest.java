/*
 * Drives the mock-exam screens under Robolectric against an AppServer started for each test, whose
 * base URL and access token reach the app through system properties. Tests poll with until, which
 * idles the main looper between checks, so replies and posted work are delivered before each
 * assertion. Papers are opened from MockExamActivity or directly in TestPaperActivity, answered
 * through views found by numeric id or by text, and handed in either by button and confirm dialog
 * or by elapsed time. The last tests check a refused connection and the server's token and class
 * checks over plain HTTP.
 */
package com.ixnevel.mockexam.ui.mockexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.corelib.core.DownloadStateListener;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.api.MediaPlayerManager;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.singsound.mrouter.session.RecordPaths;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.AppServer;

/** A paper opened from the list, played, answered, handed in and listed with its score; the lists; the paper's time running out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MockExamTest {
    /**
     * Started before every test and stopped after it; baseUrl() supplies the address that both the
     * app and get use.
     */
    private AppServer server;

    @Before
    public void start() {
        server = AppServer.start(0);
        System.setProperty("standin.baseUrl", server.baseUrl());
        // Both properties are set before any activity is built and are cleared in stop; get sends
        // this same token, mt1.
        System.setProperty("mrouter.accessToken", "mt1");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("standin.baseUrl");
        System.clearProperty("mrouter.accessToken");
    }

    /**
     * Polls up to 200 times, each time sleeping 25 ms and then running the due main-looper tasks,
     * so a condition gets about 5 s of sleep in all. The final assertTrue fails the test if the
     * condition never held.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Appends the test token as the whole query string, so path must not carry a query of its own;
     * the body is decoded as UTF-8.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path + "?access-token=mt1").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Opens task t1 and paper p1 straight in the paper screen, and returns only after a view with
     * id 112 has appeared.
     */
    private TestPaperActivity open() throws Exception {
        Intent intent = new Intent().putExtra(TestPaperActivity.TASK_ID, "t1").putExtra(TestPaperActivity.PAGER_ID, "p1");
        ActivityController<TestPaperActivity> c = Robolectric.buildActivity(TestPaperActivity.class, intent).setup();
        TestPaperActivity a = c.get();
        until(() -> a.findViewById(112) != null);
        return a;
    }

    @Test
    public void paperIsTakenFromTheListAndHandedIn() throws Exception {
        MockExamActivity m = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        // Waits for the unfinished list to hold its single paper before opening it.
        until(() -> m.unfinished.getData().size() == 1);
        String dir = RecordPaths.getMockExamRecordDir(m);
        // Gives the first question's audio in the record directory a 1000 ms duration;
        // ShadowMediaPlayer cannot prepare a source without registered media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "q1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        long[] played = {0};
        // Progress reports land in played[0]; the one-element array lets the anonymous listener
        // write to it.
        MediaPlayerManager.getInstance().setCallback(new DownloadStateListener() {
            public void onStart() {
            }

            public void onProgress(long duration) {
                played[0] = duration;
            }

            public void onComplete() {
            }
        });
        // open only starts the paper screen, so the recorded Intent is taken from the application
        // and the activity is built from it here.
        m.open("t1", "p1");
        Intent intent = shadowOf(m.getApplication()).getNextStartedActivity();
        TestPaperActivity a = Robolectric.buildActivity(TestPaperActivity.class, intent).setup().get();
        // Proceeds once playback has reported the full 1000 ms and the second question's audio
        // file has been written.
        until(() -> played[0] == 1000 && new File(dir + "q2.mp3").exists());
        ((ViewGroup) a.findViewById(112)).getChildAt(1).performClick();
        // The line above answers the first question by clicking the second child of group 112;
        // tp_next moves on, and group 113 is answered the same way.
        a.findViewById(R.id.tp_next).performClick();
        until(() -> a.findViewById(113) != null);
        ((ViewGroup) a.findViewById(113)).getChildAt(1).performClick();
        a.findViewById(R.id.tp_next).performClick();
        until(() -> a.findViewById(122) != null);
        assertEquals("Tom ___ to school every day.", ((TextView) a.findViewById(122)).getText().toString());
        assertTrue(find(a.getWindow().getDecorView(), "Listen and write the word") != null);
        ((TextView) ((ViewGroup) a.findViewById(1221).getParent()).getChildAt(1)).setText("goes");
        // The blank was filled by setting text on the sibling at index 1 beside the view with id
        // 1221. Submit opens a confirmation, and its positive button hands the paper in.
        a.findViewById(R.id.tp_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(a::isFinishing);
        // Robolectric does not carry results between activities, so the paper screen's result code
        // is passed back to the list screen for the Intent that it started.
        shadowOf(m).receiveResult(intent, shadowOf(a).getResultCode(), null);
        // Once handed in, the paper leaves the unfinished list and a TextView reading 10 appears;
        // the completed list then starts with the paper's title.
        until(() -> m.unfinished.getData().isEmpty() && find(m.getWindow().getDecorView(), "10") != null);
        assertEquals("Listening test 1", m.completed.getData().get(0).title);
    }

    @Test
    public void paperIsHandedInWhenTimeRunsOut() throws Exception {
        TestPaperActivity a = open();
        ((ViewGroup) a.findViewById(112)).getChildAt(1).performClick();
        // Runs the main-looper tasks due within the next 61 seconds of the virtual clock, so a
        // time limit inside that span lapses without real waiting. The paper must then finish with
        // no submit click.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        until(a::isFinishing);
        // The hand-in is checked on the server side: its completed-paper reply must contain score
        // 5.
        String done = get("/examination/pager/completedPaper");
        assertTrue(done, done.contains("\"score\":\"5\""));
    }

    @Test
    public void listsAreFilledFromTheServer() throws Exception {
        MockExamActivity m = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        // Both lists come from the server reply; the completed list must be empty before any
        // hand-in.
        until(() -> m.papers.getData().size() == 1 && m.unfinished.getData().size() == 1);
        assertEquals("Listening test 1", m.papers.getData().get(0).title);
        assertEquals(0, m.completed.getData().size());
    }

    /**
     * Depth-first search from v for the first TextView whose text equals the string. contentEquals
     * compares the characters of any CharSequence, so styled text matches too. Returns null when
     * nothing below v matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void areaChoiceFiltersPapers() throws Exception {
        MockExamActivity m = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        // Waits until the area labels are drawn, then clicks the parent of the Xicheng label
        // rather than the label itself.
        until(() -> m.papers.getData().size() == 1 && find(m.getWindow().getDecorView(), "Xicheng") != null);
        ((View) find(m.getWindow().getDecorView(), "Xicheng").getParent()).performClick();
        until(() -> m.papers.getData().isEmpty());
        TextView chosen = (TextView) find(m.getWindow().getDecorView(), "Xicheng");
        TextView other = (TextView) find(m.getWindow().getDecorView(), "Dongcheng");
        // getColor() returns a ColorStateList, and its default color is the drawable's plain fill,
        // which is compared for the chosen and the other label.
        assertEquals(0xFF2196F3, ((GradientDrawable) chosen.getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFFFFFFF, ((GradientDrawable) other.getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFFFFFFF, chosen.getCurrentTextColor());
    }

    @Test
    public void anUnreachableServerIsToldInAToast() throws Exception {
        // Overrides the URL set in start with a port nobody listens on; stop still clears the
        // property.
        System.setProperty("standin.baseUrl", "http://127.0.0.1:" + refusedPort());
        MockExamActivity m = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(m.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    private static int refusedPort() throws Exception {
        // Binding port 0 lets the system pick a free port, and the socket is closed when the block
        // ends, so a later connection there is normally refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            return closed.getLocalPort();
        }
    }

    @Test
    public void moduleCallsCheckTokenAndClassId() throws Exception {
        // Calls the server directly: a wrong token must yield status 1002, and an empty class_id
        // must yield status 1001.
        try (InputStream in = new URL(server.baseUrl() + "/examination/pager/filter?access-token=bad").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":\"1002\""));
        }
        try (InputStream in = new URL(server.baseUrl() + "/student/info/changeclass?access-token=mt1&class_id=").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":\"1001\""));
        }
    }
}
