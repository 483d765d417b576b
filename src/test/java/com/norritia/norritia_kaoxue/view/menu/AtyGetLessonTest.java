/*
 * Tests redeeming a course code on the redeem screen, each test logging in as a user first. A good
 * code closes the screen and grants the course; an unknown code shows the server's message and
 * clears the input; a second redemption of a used code is refused.
 */
package com.norritia.norritia_kaoxue.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtyGetLessonTest {

    /**
     * Builds the screen through setup() (create, start, resume), types the code and presses the
     * button; the request completes asynchronously, so callers wait on the returned screen.
     */
    private AtyGetLesson redeem(String code) {
        AtyGetLesson screen = Robolectric.buildActivity(AtyGetLesson.class).setup().get();
        ((EditText) screen.findViewById(R.id.inputCode)).setText(code);
        screen.findViewById(R.id.get_btn).performClick();
        return screen;
    }

    @Test
    public void codeUnlocksItsCourse() throws Exception {
        AppDriver.login("mt001", "mt123456");
        AtyGetLesson screen = redeem("KX-READ-2024");
        // Success is seen as the screen finishing itself.
        AppDriver.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Ownership is checked by logging in again with the same account, so it reflects what the
        // server recorded for mt001.
        assertTrue(AppDriver.ownsAfterLogin("mt001", "mt123456", "c201"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyGetLesson screen = redeem("NO-SUCH-CODE");
        AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        // After a rejected code, the input field is emptied and the screen stays open.
        assertEquals("", ((EditText) screen.findViewById(R.id.inputCode)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void codeIsRedeemedOnlyOnce() throws Exception {
        AppDriver.login("bobby", "bob123");
        // bobby redeems the code first and the test waits until that screen closes, so the code is
        // used before mt001 tries it.
        AppDriver.until(redeem("KX-WORD-2024")::isFinishing);
        AppDriver.login("mt001", "mt123456");
        AtyGetLesson screen = redeem("KX-WORD-2024");
        AppDriver.until(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换码已被使用", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
