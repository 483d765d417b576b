/*
 * Tests the update prompt. With AppInfo.APP_VERSION_NAME set to 0.9.0 before MainActivity starts,
 * the server's version info makes MainActivity show an alert carrying newVersionTip. Declining
 * with the negative button must still let startup go on to AtyMainAD.
 */
package com.norritia.norritia_kaoxue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norritia.norritia_kaoxue.support.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void olderBuildIsOfferedTheServersNewerVersion() throws Exception {
        StandIn.start();
        // Set before the activity is built, because the version comparison happens during startup;
        // the static is not restored afterwards.
        AppInfo.APP_VERSION_NAME = "0.9.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.newVersionTip), shadowOf(prompt).getMessage().toString());
        // The negative button declines the update, and the test checks that startup still
        // continues.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.started(AtyMainAD.class);
    }
}
