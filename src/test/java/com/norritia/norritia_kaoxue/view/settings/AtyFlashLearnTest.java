/*
 * Opens the flash-learn screen from settings after a submitted read result has given the account a
 * new word. It then checks that word across a screen rotation, and checks that the reminder switch
 * is saved to the server. shown returns a fragment's view only once it exists, so the tests poll
 * it with AppDriver.until. openWithANewWord is shared setup and returns the controller, so one
 * test can recreate the activity.
 */
package com.norritia.norritia_kaoxue.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.SubmitReadResultTask;
import com.norritia.norritia_kaoxue.view.component.ComponentMultiSwitch;
import com.norritia.norritia_kaoxue.view.component.DialogFlashLearn;
import com.norritia.norritia_kaoxue.view.component.DialogFlashLearnSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AtyFlashLearnTest {

    /**
     * Returns the view of the first attached fragment of the given type whose view has been
     * created, or null when none is ready yet.
     */
    private static View shown(FragmentActivity aty, Class<?> type) {
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static ActivityController<AtyFlashLearn> openWithANewWord() throws Exception {
        AppDriver.login("bobby", "bob123");
        Object[] kept = {null};
        // This submit is what gives the account a new word, "market", before the flash-learn
        // screen opens.
        new SubmitReadResultTask(0, new BaseTask.CallbackNoticeView() {
            public void onProgressUpdate(int id, Object... values) {
            }

            public void refreshView(int id, Object ok) {
                kept[0] = ok;
            }
        }, 80, "101", "c201");
        AppDriver.until(() -> kept[0] != null);
        AtySettings settingsScreen = Robolectric.buildActivity(AtySettings.class).setup().get();
        settingsScreen.findViewById(R.id.rlFlashLearn).performClick();
        // The screen is built from the intent that the settings click actually started, so
        // whatever extras it carried are kept.
        ActivityController<AtyFlashLearn> controller = Robolectric.buildActivity(AtyFlashLearn.class, AppDriver.started(AtyFlashLearn.class)).setup();
        AppDriver.until(() -> shown(controller.get(), DialogFlashLearn.class) != null);
        return controller;
    }

    @Test
    public void aTurnedScreenShowsTheWordAgain() throws Exception {
        ActivityController<AtyFlashLearn> controller = openWithANewWord();
        // recreate destroys and rebuilds the activity; the dialog comes back asynchronously, so
        // the wait is repeated before reading it.
        controller.recreate();
        AppDriver.until(() -> shown(controller.get(), DialogFlashLearn.class) != null);
        View word = shown(controller.get(), DialogFlashLearn.class);
        assertEquals("market", ((TextView) word.findViewById(R.id.txtWordTitle)).getText().toString());
    }

    @Test
    public void showsANewWordAndSavesTheReminderSwitch() throws Exception {
        AtyFlashLearn screen = openWithANewWord().get();
        View word = shown(screen, DialogFlashLearn.class);
        assertEquals("market", ((TextView) word.findViewById(R.id.txtWordTitle)).getText().toString());
        word.findViewById(R.id.btnSetting).performClick();
        AppDriver.until(() -> shown(screen, DialogFlashLearnSetting.class) != null);
        View settings = shown(screen, DialogFlashLearnSetting.class);
        ((ComponentMultiSwitch) settings.findViewById(R.id.ms1)).getChildAt(1).performClick();
        settings.findViewById(R.id.btnClose).performClick();
        // Closing the settings dialog finishes the whole flash-learn screen, not only the dialog.
        assertTrue(screen.isFinishing());
        JsonObject saved = StandIn.server().store.user("bobby").getAsJsonObject("settings");
        // The save reaches the server asynchronously, so this polls the stored flag. shockDerail
        // staying true shows that only the one switch changed.
        AppDriver.until(() -> !saved.get("flashLearnDerail").getAsBoolean());
        assertFalse(saved.get("flashLearnDerail").getAsBoolean());
        assertTrue(saved.get("shockDerail").getAsBoolean());
    }
}
