/*
 * Both tests act through the bobby account and read its record from StandIn.server().store. NONE
 * ignores every outcome, so each wait watches the record, the session or the login counter
 * instead.
 */
package com.norritia.norritia_kaoxue.support.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.navigate.AccountTasks;
import com.norritia.norritia_kaoxue.navigate.ActionCallback;
import com.norritia.norritia_kaoxue.view.menu.AtyGetLesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What a login leaves on the server beside the session: the push device token and the usage time. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private static final ActionCallback NONE = new ActionCallback() {
        public void onPrepare() {
        }

        public void onSuccess() {
        }

        public void onFailure() {
        }
    };

    @Test
    public void deviceTokenIsRegisteredAtLoginAndDroppedAtLogout() throws Exception {
        // The session obtains a device token before any login here, and the test waits for it so
        // that the record can be compared against it.
        AppDriver.until(() -> ImageLoader.getInstance().getSession().getDeviceToken() != null);
        AppDriver.login("bobby", "bob123");
        JsonObject bob = StandIn.server().store.user("bobby");
        AppDriver.until(() -> bob.has("deviceToken"));
        assertEquals(ImageLoader.getInstance().getSession().getDeviceToken(), bob.get("deviceToken").getAsString());
        // Logging out must remove the deviceToken field from the record entirely.
        AccountTasks.getInstance().logout(NONE);
        AppDriver.until(() -> !bob.has("deviceToken"));
        assertFalse(bob.has("deviceToken"));
    }

    @Test
    public void usageTimeIsSentAtTheNextLogin() throws Exception {
        StandIn.start();
        Robolectric.buildActivity(AtyGetLesson.class).setup();
        OnlineStatisticsManager counter = OnlineStatisticsManager.getInstance();
        counter.stopTimeCount();
        // The cover path and category set here are the account name and password that the
        // AccountTasks login below uses.
        DraftStore.getInstance().setCoverPath("bobby");
        DraftStore.getInstance().setCategory("bob123");
        AccountTasks.getInstance().login(NONE);
        // The first login counts once for bobby. After the timer is stopped, the next login sends
        // usedDuration 1 to the server and resets the count to 0.
        AppDriver.until(() -> counter.getLoginCount("bobby") == 1);
        counter.stopTimeCount();
        AppDriver.login("bobby", "bob123");
        assertEquals(1, StandIn.server().store.user("bobby").get("usedDuration").getAsInt());
        assertEquals(0, counter.getLoginCount("bobby"));
    }
}
