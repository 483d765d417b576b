/*
 * Static steps shared by the Robolectric tests of the kaoxue app. login() starts the AppServer,
 * places the name and password in DraftStore, runs LoginTask and waits for its callback. until()
 * is the common wait: it advances the main looper in step with real time, so background work and
 * delayed posts both make progress. nextStarted() and started() wait for started activities, and
 * shows() reports which fragments are attached. ownsAfterLogin() combines login with a read of the
 * session's login result.
 */
package com.norritia.norritia_kaoxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.norritia.norritia_kaoxue.account.task.LoginTask;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test steps shared by the account, home and shop tests: log in, wait for tasks, follow started screens. */
public final class AppDriver {

    /** Logs in through LoginTask against the stand-in server; the session then holds the login result. */
    public static void login(String name, String password) throws InterruptedException {
        // The server must be up before the login request goes out.
        StandIn.start();
        // LoginTask gets no credentials in its constructor, so the name and password are put into
        // DraftStore through setCoverPath and setCategory beforehand.
        DraftStore.getInstance().setCoverPath(name);
        DraftStore.getInstance().setCategory(password);
        // null means the callback has not run yet; otherwise it holds the success flag.
        final Boolean[] done = {null};
        // Creating the task is enough to start it; the object itself is not kept.
        new LoginTask(0, (id, ok) -> done[0] = ok);
        until(() -> done[0] != null);
        // Comparing with TRUE also fails when the wait timed out and the value is still null.
        assertEquals(Boolean.TRUE, done[0]);
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (tasks post back from background threads). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds × 20 ms ≈ 10 s; on timeout it simply returns, so the caller has to check the
        // condition itself.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // idleFor moves the looper clock by 20 ms, so delayed messages that fall due in that
            // time run, not just ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The next screen the given one starts, waiting for it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // peek first so the Intent is not used up while waiting; the get below then takes it.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * True if any attached fragment is an instance of the type; fragments that are known but not
     * added do not count.
     */
    public static boolean shows(FragmentActivity aty, Class<?> type) {
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /** The next started screen of the given class, waiting for it; earlier other screens are skipped. */
    public static Intent started(Class<?> cls) throws InterruptedException {
        final Intent[] found = {null};
        until(() -> {
            Intent i;
            // Drains the application-level queue of started Intents, dropping those for other
            // classes, and stops at the first match so later Intents stay queued.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // until() never fails by itself, so this gives the timeout a readable message.
        assertNotNull(cls.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** Whether the logged-in user has the course, as the server tells on a fresh login. */
    public static boolean ownsAfterLogin(String name, String password, String clientId) throws InterruptedException {
        login(name, password);
        // Looks up the Type2Data stored under clientId in the login result's lesson data; an
        // unknown id gives null and a NullPointerException on the next line.
        Type2Data t = ImageLoader.getInstance().getSession().getLoginResult().getLessonData().getType2s().get(clientId);
        return t.getHasAuth();
    }

    private AppDriver() {
    }
}
