/*
 * Drives two account-centre forms as bobby and judges each by its latest toast and by whether the
 * screen finishes.
 */
package com.norritia.norritia_kaoxue.view.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.task.account.LoadMyInfoTask;
import com.norritia.norritia_kaoxue.view.binding.AtyBindingAlipay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback and Alipay binding: account-centre forms sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class AtyContactUsTest {

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyContactUs screen = Robolectric.buildActivity(AtyContactUs.class).setup().get();
        screen.findViewById(R.id.btnSave).performClick();
        // With an empty feedback box, saving shows contactUsErrTip1 and the screen stays. Once
        // text is entered, it finishes with contactUsSuccessTip.
        assertEquals(screen.getString(R.string.contactUsErrTip1), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.txtFeedback)).setText("课文音频太小");
        screen.findViewById(R.id.btnSave).performClick();
        AppDriver.until(screen::isFinishing);
        assertEquals(screen.getString(R.string.contactUsSuccessTip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayBindsOnlyWithThePassword() throws Exception {
        AppDriver.login("bobby", "bob123");
        // The task runs with a null callback, so the test waits on the session's my info before
        // building the binding screen.
        new LoadMyInfoTask(0, null);
        AppDriver.until(() -> ImageLoader.getInstance().getSession().getMyInfo() != null);
        AtyBindingAlipay screen = Robolectric.buildActivity(AtyBindingAlipay.class).setup().get();
        ((EditText) screen.findViewById(R.id.inputNewAlipay)).setText("bob@pay");
        ((EditText) screen.findViewById(R.id.inputPassword)).setText("wrong1");
        screen.findViewById(R.id.txtSubmit).performClick();
        // A wrong password brings a toast of any text and must leave the screen open.
        AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.inputPassword)).setText("bob123");
        screen.findViewById(R.id.txtSubmit).performClick();
        AppDriver.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Logging in again refreshes the login result, whose info data must now carry "bob@pay".
        AppDriver.login("bobby", "bob123");
        assertEquals("bob@pay", ImageLoader.getInstance().getSession()
                .getLoginResult().getInfoData().getAlipay());
    }
}
