/*
 * Covers the settings and change-password screens for a logged-in account: logout through the
 * confirmation dialog, rejection of a wrong old password, and saving the word-count and
 * secret-message switches. It also checks that a changed password is the one the next login needs.
 * Each test logs in through AppDriver, builds the screen with Robolectric and clicks real views.
 * It then checks a toast, the activity state, the session held by ImageLoader or the StandIn
 * server store. AppDriver.until polls for asynchronous task results, so every check of server-side
 * state comes after such a wait.
 */
package com.norritia.norritia_kaoxue.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.account.task.LoginTask;
import com.norritia.norritia_kaoxue.account.task.SyncTask;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.view.component.ComponentMultiSwitch;
import com.norritia.norritia_kaoxue.view.login.AtyLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtySettingsTest {

    @Test
    public void logoutGoesBackToLogin() throws Exception {
        AppDriver.login("alice", "alice123");
        AtySettings settings = Robolectric.buildActivity(AtySettings.class).setup().get();
        // Logout first asks for confirmation, and the dialog's submit view is what actually ends
        // the session.
        settings.findViewById(R.id.rlLoginout).performClick();
        AppDriver.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.flDialogSubmit).performClick();
        // Fails unless the login activity was started; the settings screen must also have set
        // result code 1 for its caller.
        AppDriver.started(AtyLogin.class);
        assertEquals(1, shadowOf(settings).getResultCode());
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyChangePwd screen = Robolectric.buildActivity(AtyChangePwd.class).setup().get();
        ((EditText) screen.findViewById(R.id.inputOldPwd)).setText("not-my-password");
        ((EditText) screen.findViewById(R.id.inputNewPwd)).setText("newpass1");
        screen.findViewById(R.id.btnChangePwd).performClick();
        AppDriver.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A fresh login with the unchanged password must still own course c201, which shows the
        // failed attempt left the account as it was.
        assertTrue(AppDriver.ownsAfterLogin("bobby", "bob123", "c201"));
    }

    @Test
    public void saveSendsWordCountAndSecretMessageSwitch() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtySettings settings = Robolectric.buildActivity(AtySettings.class).setup().get();
        ((ComponentMultiSwitch) settings.findViewById(R.id.ms1)).getChildAt(2).performClick();
        ((ComponentMultiSwitch) settings.findViewById(R.id.ms6)).getChildAt(1).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals(70, ImageLoader.getInstance().getSession().getSelectedCount().intValue());
        AppDriver.until(() -> com.norritia.norritia_kaoxue.StandIn.server().store.user("bobby")
                .getAsJsonObject("settings").get("secretMsgAcceptStatus").getAsInt() == 1);
        // Re-initializing the loader drops the session, so the following login must read both
        // values back from the server rather than from memory.
        ImageLoader.getInstance().initialize();
        AppDriver.login("bobby", "bob123");
        assertEquals(1, ImageLoader.getInstance().getSession().getLoginResult().getSettingsData().getSecretMsgAcceptStatus());
        assertEquals(70, ImageLoader.getInstance().getSession().getSelectedCount().intValue());
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyChangePwd screen = Robolectric.buildActivity(AtyChangePwd.class).setup().get();
        // With both fields empty the click is refused locally with loginErrTip2 before anything is
        // sent.
        screen.findViewById(R.id.btnChangePwd).performClick();
        assertEquals(screen.getString(R.string.loginErrTip2), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.inputOldPwd)).setText("bob123");
        ((EditText) screen.findViewById(R.id.inputNewPwd)).setText("bob456");
        screen.findViewById(R.id.btnChangePwd).performClick();
        AppDriver.until(screen::isFinishing);
        // the next start logs the stored user in again
        Boolean[] done = {null, null};
        // The SyncTask callback must report TRUE, which means the stored login still works after
        // the password change.
        new SyncTask(0, (id, ok) -> done[0] = ok);
        AppDriver.until(() -> done[0] != null);
        assertEquals(Boolean.TRUE, done[0]);
        // The old password is put through DraftStore.setCategory before LoginTask runs, and the
        // FALSE result means it no longer logs in.
        DraftStore.getInstance().setCategory("bob123");
        new LoginTask(0, (id, ok) -> done[1] = ok);
        AppDriver.until(() -> done[1] != null);
        assertEquals(Boolean.FALSE, done[1]);
    }
}
