/*
 * Exercises the custom widgets one at a time on a Robolectric activity. It covers the password
 * view's length limit, attribute handling and click reporting, the record progress timer, and the
 * placeholder views that take over a container.
 */
package com.example.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Built per test instance, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void passwordViewTakesSixDigitsAtMost() {
        ZFBPasswordView view = new ZFBPasswordView(activity, null);
        // Seven digits are cut to the first six.
        view.setText("1234567");
        assertEquals("123456", view.getText().toString());
    }

    @Test
    public void verificationEditAppliesItsAttributesAndReportsRightClicks() {
        // The attributes are built by hand and onFinishInflate is called directly, because no
        // layout inflation runs.
        VerificationEditView view = new VerificationEditView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.example.ui.R.attr.verification_edit_hint, "phone")
                .addAttribute(com.example.ui.R.attr.verification_edit_right_text, "send")
                .addAttribute(com.example.ui.R.attr.verification_edit_is_show_right, "true")
                .build());
        view.onFinishInflate();
        assertEquals("phone", view.getEditTextView().getHint().toString());
        assertEquals("send", view.getRightViewText().getText().toString());
        final List<View> clicked = new ArrayList<>();
        view.setBaseOnClickListener(clicked::add);
        view.getRightViewText().performClick();
        // The listener gets the whole view, not the inner text view that was clicked.
        assertSame(view, clicked.get(0));
    }

    @Test
    public void dubbingButtonReportsItsClicks() {
        DubbingSelectButton button = new DubbingSelectButton(activity);
        final List<View> selected = new ArrayList<>();
        button.setOnDubbingSelectListener(selected::add);
        button.performClick();
        assertSame(button, selected.get(0));
    }

    @Test
    public void infoItemHidesAnEmptySubtitle() {
        MyInfoItemView item = new MyInfoItemView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.example.ui.R.attr.my_info_item_title, "Phone").build());
        item.onFinishInflate();
        // "138" shows the subtitle, and "" hides it again.
        item.setSubTitleView("138");
        View subtitle = item.findViewById(com.example.ui.R.id.item_subtitle);
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        item.setSubTitleView("");
        assertEquals(View.GONE, subtitle.getVisibility());
    }

    @Test
    public void recordProgressFinishesAfterItsTimeAndCancelsOnASecondClick() throws Exception {
        RecordProgress progress = new RecordProgress(activity);
        progress.onFinishInflate();
        final List<String> events = new ArrayList<>();
        progress.setRecordProgressCallback(new RecordProgress.RecordCallback() {
            public void onStart() { events.add("start"); }
            public void onCancel() { events.add("cancel"); }
            public void onFinish() { events.add("finish"); }
        });
        // 50 ms of run time. Sleeping 200 ms and then idling the main looper before the check lets
        // finish be reported.
        progress.setContinuedTime(50);
        progress.start();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finish", events.get(events.size() - 1));

        // With setExecutionClick(true) and 60 s of run time, the click, not the timer, must end
        // the second run with cancel.
        progress.setExecutionClick(true);
        progress.setContinuedTime(60000);
        progress.start();
        progress.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", events.get(events.size() - 1));
        assertTrue(events.contains("start"));
    }

    @Test
    public void placeholdersReplaceTheContainerContent() {
        LinearLayout container = new LinearLayout(activity);
        // The container starts with one child. Each placeholder takes it over and leaves exactly
        // one.
        container.addView(new View(activity));
        new com.example.ui.widget.placeholder.LoadingView(activity, container).getView();
        assertEquals(1, container.getChildCount());
        com.example.ui.widget.placeholder.NetworkErrorView error =
                new com.example.ui.widget.placeholder.NetworkErrorView(activity, container);
        // The title and the click listener are set before getView, and the checks below find both
        // in the built view.
        error.title = "offline";
        final List<View> retried = new ArrayList<>();
        error.buttonClickListener = retried::add;
        error.getView();
        assertEquals(1, container.getChildCount());
        // The retry button calls the listener exactly once, and the title shows as set.
        container.findViewById(com.example.ui.R.id.error_button).performClick();
        assertEquals(1, retried.size());
        assertEquals("offline", ((android.widget.TextView) container.findViewById(com.example.ui.R.id.title)).getText().toString());
    }

    @Test(expected = RuntimeException.class)
    public void placeholderRefusesAParentThatIsNoViewGroup() {
        // A parent that is not a ViewGroup makes getView throw.
        new com.example.ui.widget.placeholder.EmptyDataView(activity, new View(activity)).getView();
    }
}
