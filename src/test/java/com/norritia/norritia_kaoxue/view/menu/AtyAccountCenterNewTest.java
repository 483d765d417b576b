/*
 * Drives the account centre screen end to end: log in, wait for the profile load, check the
 * owned-course list, open the continuous sign-in dialog and sign in. Each UI step is followed by
 * AppDriver.until, because loading, signing in and rewarding all finish asynchronously. The test
 * then confirms the reward on the server's stored user record and checks that the share dialog
 * reports that WeChat is missing and then closes.
 */
package com.norritia.norritia_kaoxue.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogContinuousCheckFragment;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogSignInShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtyAccountCenterNewTest {

    /**
     * Scans the screen's fragments for the sign-in dialog and returns the first match, or null
     * while the dialog is not attached yet; the waits below call it again on every poll rather
     * than keeping a reference.
     */
    private static DialogContinuousCheckFragment checkDialog(AtyAccountCenterNew screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogContinuousCheckFragment) {
                return (DialogContinuousCheckFragment) f;
            }
        }
        return null;
    }

    @Test
    public void showsOwnedCoursesAndSignsIn() throws Exception {
        AppDriver.login("alice", "alice123");
        // Only create() is run here, so onCreate starts the info load; start and resume wait until
        // the session holds the result.
        ActivityController<AtyAccountCenterNew> controller = Robolectric.buildActivity(AtyAccountCenterNew.class).create();
        // onResume reads the info that LoadMyInfoTask, started in onCreate, stores in the session
        AppDriver.until(() -> ImageLoader.getInstance().getSession().getMyInfo() != null);
        AtyAccountCenterNew screen = controller.start().resume().visible().get();
        ListView lessons = screen.findViewById(R.id.lvOwnLessons);
        // The adapter fills in after the course request returns, so the count is polled until it
        // reaches the five courses alice owns.
        AppDriver.until(() -> lessons.getAdapter().getCount() == 5);
        assertEquals(5, lessons.getAdapter().getCount());
        screen.findViewById(R.id.continuousCheck).performClick();
        // The dialog is added through a fragment transaction and its view is built later, so both
        // the fragment and its view must exist before any lookup.
        AppDriver.until(() -> checkDialog(screen) != null && checkDialog(screen).getView() != null);
        // The day counter is looked up once, before the click, so the wait below reads the same
        // TextView as it updates.
        TextView days = checkDialog(screen).getView().findViewById(R.id.comboDay);
        checkDialog(screen).getView().findViewById(R.id.signIn).performClick();
        AppDriver.until(() -> "4".equals(days.getText().toString()));
        assertEquals("4", days.getText().toString());
        // the day's reward is collected, then the reward is offered for sharing (WeChat, a stand-in, is not installed)
        AppDriver.until(() -> AppDriver.shows(screen, DialogSignInShareFragment.class));
        // Reads the server-side record directly: signInKeyNum equals 2 after the sign-in, so the
        // reward reached the server and not just the screen.
        assertEquals(2, StandIn.server().store.user("alice").get("signInKeyNum").getAsInt());
        screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogSignInShareFragment)
                .findFirst().get().getView().findViewById(R.id.signInShare).performClick();
        // Clicking share with no WeChat client shows this toast instead of sharing.
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        AppDriver.until(() -> !AppDriver.shows(screen, DialogSignInShareFragment.class));
        assertFalse(AppDriver.shows(screen, DialogSignInShareFragment.class));
    }
}
