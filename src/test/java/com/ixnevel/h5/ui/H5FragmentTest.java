/*
 * Tests H5Fragment as hosted by MockExamActivity, reached through AppRouter.navigate with the
 * MOCK_EXAM route. open() starts from a plain Activity, checks that the started Intent targets
 * MockExamActivity, builds that activity and returns the first fragment in its support fragment
 * manager. The tests set up their branch through the mrouter.classId property. With a class id,
 * the WebView loads the unfinished-work URL. Without one, the add-class control opens a dialog
 * whose entry is sent through the presenter's RequestUtil callback.
 */
package com.ixnevel.h5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixnevel.corelib.core.request.RequestType;
import com.ixnevel.corelib.core.request.RequestUtil;
import com.ixnevel.corelib.entity.data.ModifyUserData;
import com.ixnevel.h5.R;
import com.ixnevel.mockexam.ui.mockexam.MockExamActivity;
import com.singsound.mrouter.AppRouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;

/** The H5 exam page of the mock-exam screen (reached through the router): loaded for a student in a class, else the class dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class H5FragmentTest {
    private AppServer server;

    @Before
    public void start() {
        server = AppServer.start(0);
        System.setProperty("standin.baseUrl", server.baseUrl());
        System.setProperty("mrouter.accessToken", "mt1");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("standin.baseUrl");
        System.clearProperty("mrouter.accessToken");
        // Only one test sets the class id, and the other depends on its absence, so it is always
        // cleared here.
        System.clearProperty("mrouter.classId");
    }

    private H5Fragment open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        AppRouter.getInstance().navigate(host, AppRouter.MOCK_EXAM, new Bundle(), null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MockExamActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity a = Robolectric.buildActivity(MockExamActivity.class, started).setup().get();
        // Runs posted work, so a fragment added by a posted transaction is in the manager before
        // it is read.
        ShadowLooper.idleMainLooper();
        // Relies on H5Fragment being the first fragment the activity holds.
        return (H5Fragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void examPageLoadsForStudentInClass() {
        System.setProperty("mrouter.classId", "c1");
        H5Fragment f = open();
        // The WebView is taken as the first child of the webviewline container rather than by an
        // id of its own.
        WebView web = (WebView) ((ViewGroup) f.getView().findViewById(R.id.webviewline)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // startsWith leaves room for more parameters after the token; note the page URL uses
        // access_token, while server calls use access-token.
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/work?type=unfinished&access_token=mt1"));
    }

    @Test
    public void classDialogSendsClassChange() throws Exception {
        H5Fragment f = open();
        List<Object> got = new ArrayList<>();
        // Replacing the presenter's callback captures the result of the request that the dialog's
        // button triggers.
        f.presenter.callback = new RequestUtil.RequestCallback<Object>() {
            public void onSuccess(RequestType type, Object o) {
                got.add(o);
            }

            public void onFailure(String msg) {
                got.add(msg);
            }
        };
        f.getView().findViewById(R.id.tv_addclass).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(com.example.ui.R.id.et_class)).setText(" c9 ");
        d.findViewById(com.example.ui.R.id.positiveButton).performClick();
        // Waits up to 100 × 50 ms = 5 s, idling the main looper so the callback can run.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(String.valueOf(got), got.get(0) instanceof ModifyUserData);
    }
}
