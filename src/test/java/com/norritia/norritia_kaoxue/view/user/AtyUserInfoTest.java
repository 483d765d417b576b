/*
 * Drives the account centre under Robolectric into its user-info and offline-download screens,
 * following each click to the activity it starts. accountCentre logs in, creates the centre and
 * waits for the session's own info before finishing its lifecycle. open clicks a view, checks that
 * the launched intent names the expected class, and builds that activity from the same intent. The
 * tests then check the outcome in state the app keeps, StandIn.server().store or GlobalResTypes,
 * not on screen alone.
 */
package com.norritia.norritia_kaoxue.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.view.binding.AtyBindingInfos;
import com.norritia.norritia_kaoxue.view.binding.AtyBindingPhone;
import com.norritia.norritia_kaoxue.view.download.AtyDownload2;
import com.norritia.norritia_kaoxue.view.menu.AtyAccountCenterNew;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens the account centre opens: the user's info with its bindings, and the offline downloads. */
@RunWith(RobolectricTestRunner.class)
public class AtyUserInfoTest {

    /**
     * Only create() runs before the wait, so start, resume and visible run with getMyInfo()
     * already set in the session; the returned activity is fully shown.
     */
    private static AtyAccountCenterNew accountCentre(String name, String password) throws Exception {
        AppDriver.login(name, password);
        ActivityController<AtyAccountCenterNew> c = Robolectric.buildActivity(AtyAccountCenterNew.class).create();
        AppDriver.until(() -> ImageLoader.getInstance().getSession().getMyInfo() != null);
        return c.start().resume().visible().get();
    }

    /**
     * The launched intent's component must equal cls exactly or the assertion fails; building the
     * next activity from that intent hands it the extras the click put there.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
        from.findViewById(id).performClick();
        Intent next = AppDriver.nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void bindsAPhoneFromTheUsersInfo() throws Exception {
        AtyUserInfo info = open(accountCentre("bobby", "bob123"), R.id.txtName, AtyUserInfo.class);
        assertEquals("bobby", ((TextView) info.findViewById(R.id.txtLoginName)).getText().toString());
        AtyBindingInfos bindings = open(info, R.id.rlBinding, AtyBindingInfos.class);
        AtyBindingPhone screen = open(bindings, R.id.rlBindingPhone, AtyBindingPhone.class);
        ((EditText) screen.findViewById(R.id.inputPhone)).setText("13912345678");
        screen.findViewById(R.id.btnGetToken).performClick();
        // Wait first for the server store to record a token for the number, then for the
        // confirmation toast; the token is read back from the store and typed in, so no code has
        // to come from elsewhere.
        AppDriver.until(() -> StandIn.server().store.sentPhoneToken("13912345678") != null);
        AppDriver.until(() -> screen.getString(R.string.registerTokenSent).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.inputToken)).setText(StandIn.server().store.sentPhoneToken("13912345678"));
        screen.findViewById(R.id.btnSubmit).performClick();
        // Submitting finishes the screen, and the number must then be on the account's record in
        // the server store.
        AppDriver.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("13912345678", StandIn.server().store.user("bobby").get("phone").getAsString());
    }

    @Test
    public void downloadsAnOwnedCourse() throws Exception {
        AtyDownload2 screen = open(accountCentre("alice", "alice123"), R.id.btnDownloadOffline, AtyDownload2.class);
        ListView list = screen.findViewById(R.id.lvDownload);
        // The download list is expected to show exactly the courses whose getHasAuth() is TRUE;
        // Boolean.TRUE.equals makes a null flag count as not owned.
        List<Type2Data> owned = ImageLoader.getInstance().getSession().getLoginResult().getLessonData().getType2s().values()
                .stream().filter(t -> Boolean.TRUE.equals(t.getHasAuth())).collect(Collectors.toList());
        assertEquals(owned.size(), list.getCount());
        // The row index assumes the list keeps the order of the type-2 map values;
        // findFirst().get() throws if c501 is not among the owned courses.
        int row = owned.indexOf(owned.stream().filter(t -> "c501".equals(t.getClientId())).findFirst().get());
        assertFalse(GlobalResTypes.getInstance().isDownloaded("c501"));
        // Storage is set mounted only after checking c501 is not yet downloaded and just before
        // the row click starts the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        list.performItemClick(null, row, row);
        AppDriver.until(() -> GlobalResTypes.getInstance().isDownloaded("c501"));
        assertTrue(GlobalResTypes.getInstance().isDownloaded("c501"));
    }
}
