/*
 * Checks InputDialog's buttons. The positive listener gets the typed text trimmed, the negative
 * button is hidden when no negative text is set, and the negative listener gets BUTTON_NEGATIVE.
 */
package com.example.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.example.ui.R;
import com.example.ui.widget.dialog.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void positiveButtonHandsTheTrimmedTextToItsListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // One-element arrays let the lambdas store results, because captured locals must be
        // effectively final.
        final String[] got = new String[1];
        InputDialog dialog = new InputDialog.Builder(activity)
                .setPositiveButton("OK", (d, which, input) -> got[0] = input)
                .create();
        dialog.show();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_class)).setText("  1234 ");
        // The text "  1234 " typed above must arrive as "1234".
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals("1234", got[0]);
        // no negative text: that button is hidden
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
    }

    @Test
    public void negativeButtonReportsTheNegativeWhich() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Starts at 0 so that a listener that is never called fails the assertion.
        final int[] which = {0};
        InputDialog dialog = new InputDialog.Builder(activity)
                .setNegativeButton("Cancel", (d, w) -> which[0] = w)
                .create();
        dialog.show();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(android.content.DialogInterface.BUTTON_NEGATIVE, which[0]);
    }
}
