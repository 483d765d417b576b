/*
 * Runs the SDK's login activity against an AuthServer on a free local port. It hands the screen's
 * result to AuthManager.onActivityResult to see which callback fires and with what. The screen is
 * driven only through visible text and hints: find walks the view tree, screenOn sets the server
 * address in the settings dialog, and login fills and submits the form. await polls while idling
 * the main looper, so posted toasts and finishes run in between.
 */
package com.zenreren.auth.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.auth.sdk.callback.AuthCallback;
import com.zenreren.auth.sdk.login.AuthManager;
import com.zenreren.server.AuthServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonLoginActivityTest {
    /**
     * A new server per test, started in startServer and stopped in stopServer, so no test sees
     * another's sessions.
     */
    private AuthServer server;
    private String result;

    @Before
    public void startServer() throws Exception {
        // each test gets a new external storage; the SDK made its folder there on first use
        new File(Environment.getExternalStorageDirectory(), "zenreren/.authen").mkdirs();
        // Port 0 lets the system choose a free port, and getPort reads back the chosen one.
        server = new AuthServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Searches depth-first and returns the first TextView whose text or hint equals the given
     * string. A null hint becomes "null" through String.valueOf, and no match gives null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls at most 500 times, 20 ms apart, about 10 seconds, idling the main looper each round.
     * It returns quietly on timeout, so callers must assert afterward.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void awaitToast(String text) throws InterruptedException {
        // The assertion after the wait turns a timeout into a failure that shows the last toast
        // seen.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static CommonLoginActivity screenOn(int port, String expectedToast) throws InterruptedException {
        CommonLoginActivity screen = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        find(root, "服务器设置").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, "请输入服务器地址").setText("127.0.0.1");
        find(dialog, "请输入端口").setText(String.valueOf(port));
        // Confirming the dialog makes the screen try the address, and the resulting toast tells
        // whether the server was reached.
        find(dialog, "完成").performClick();
        awaitToast(expectedToast);
        return screen;
    }

    private static void login(Activity screen, String account, String password) {
        View root = screen.getWindow().getDecorView();
        find(root, "用户ID/教师工号/姓名").setText(account);
        find(root, "请输入密码").setText(password);
        find(root, "登  录").performClick();
    }

    @Test
    public void loginThroughTheSdkScreenReturnsTheUserToItsCaller() throws Exception {
        CommonLoginActivity screen = screenOn(server.getPort(), "服务器设置成功！");
        login(screen, "teacher01", "Lesson#2016");
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        Intent data = shadowOf(screen).getResultIntent();
        // The result carries the server address as a base URL with a trailing slash, built from
        // the address and port entered.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/", data.getStringExtra("address"));

        Activity caller = Robolectric.setupActivity(Activity.class);
        AuthManager.init("LGCloudPlatformAuthor", caller).onActivityResult(24576, shadowOf(screen).getResultCode(), data,
                new AuthCallback() {
                    @Override
                    public void onResult(String message) {
                        result = message;
                    }
                });
        // The success message is URL-encoded JSON, so it is decoded as UTF-8 before parsing.
        JSONObject user = new JSONObject(URLDecoder.decode(result, "UTF-8"));
        assertEquals("王老师", user.getString("UserName"));
        assertEquals("女", user.getString("Gender"));
        assertEquals("G7", user.getString("GradeID"));
        // The token in the result intent must match the Token inside the user JSON.
        assertEquals(data.getStringExtra("token"), user.getString("Token"));
    }

    @Test
    public void backingOutOfTheSdkScreenIsACancel() throws Exception {
        CommonLoginActivity screen = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
        // Backing out finishes the screen; AuthManager then reports it through onCancel, not
        // onFailure.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Activity caller = Robolectric.setupActivity(Activity.class);
        AuthManager.init("LGCloudPlatformAuthor", caller).onActivityResult(24576, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent(), new AuthCallback() {
                    @Override
                    public void onFailure(String message) {
                        result = "failure " + message;
                    }

                    @Override
                    public void onCancel(String message) {
                        result = "cancel " + message;
                    }
                });
        assertEquals("cancel 用户取消了授权", result);
    }

    @Test
    public void emptyFieldWrongPasswordTimeoutAndLicenceAreRefused() throws Exception {
        CommonLoginActivity screen = screenOn(server.getPort(), "服务器设置成功！");
        login(screen, "", "Lesson#2016");
        // An empty account is rejected at once, with no server call, so no wait is needed before
        // the check.
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        // The password differs from the right one only in the case of its first letter, and the
        // server rejects it, so the screen stays open.
        login(screen, "teacher01", "lesson#2016");
        awaitToast("登录失败！用户名或密码错误");
        assertFalse(screen.isFinishing());

        // A socket that never accepts makes the connection hang, so the screen reports a timeout;
        // try-with-resources closes the socket afterward.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            screenOn(silent.getLocalPort(), "服务器连接超时！");
        }

        // Points the licence check at the test server's licence path; with that check in place,
        // login starts no activity from the caller.
        System.setProperty("zenreren.licence", "http://127.0.0.1:" + server.getPort() + "/licence");
        Activity caller = Robolectric.setupActivity(Activity.class);
        AuthManager.init("LGCloudPlatformAuthor", caller).login(new AuthCallback());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
