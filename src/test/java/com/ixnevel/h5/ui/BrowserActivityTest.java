/*
 * Tests BrowserActivity opened the way the app opens it. open() sends a URL through
 * AppRouter.openBrowser from a plain host activity, takes the Intent that call started, and builds
 * the activity from that Intent. The tests then call the WebBridge singleton directly, as the
 * page's script would, and read what the activity wrote back into its WebView through the shadow's
 * last loaded URL. Each test starts a fresh AppServer on a free port and publishes its base URL
 * and an access token through system properties; stop() clears them.
 */
package com.ixnevel.h5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnevel.h5.audio.WebBridge;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.singsound.mrouter.AppRouter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/** The H5 page opened through the browser's route, and the page's bridge calls answered back into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrowserActivityTest {
    private AppServer server;
    /**
     * Assigned by open(); every test calls open(), so stop() can destroy it.
     */
    private ActivityController<BrowserActivity> controller;

    @Before
    public void start() {
        server = AppServer.start(0);
        System.setProperty("standin.baseUrl", server.baseUrl());
        // Every URL and request in these tests carries this token.
        System.setProperty("mrouter.accessToken", "mt1");
    }

    @After
    public void stop() {
        controller.destroy();
        server.stop();
        System.clearProperty("standin.baseUrl");
        System.clearProperty("mrouter.accessToken");
    }

    private BrowserActivity open(String url) {
        Activity host = Robolectric.setupActivity(Activity.class);
        AppRouter.getInstance().openBrowser(host, url, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Fails early if the route starts some other screen.
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the full create, start and resume sequence, so the WebView exists and has
        // loaded its first URL.
        controller = Robolectric.buildActivity(BrowserActivity.class, started).setup();
        return controller.get();
    }

    private static String lastUrl(BrowserActivity a) {
        // Idling first lets any loadUrl posted to the main looper run before the URL is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    @Test
    public void pageFromRouteGetsEvaluationResultThroughBridge() throws Exception {
        String url = H5UrlBuilder.buildPageUrl("/h5/work?type=2");
        BrowserActivity a = open(url);
        assertEquals(url, lastUrl(a));
        // Fetches the same page straight from the server to check that the served HTML itself
        // calls startRecord on the bridge.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("WebNativeBridge.startRecord("));
        }

        // A start and stop pair makes one scoring request, and its refText is expected to come
        // back inside the result.
        WebBridge.getInstance().startRecord("{\"refText\":\"good morning\",\"coreType\":\"en.sent.score\"}");
        WebBridge.getInstance().stopRecord();
        String answer = lastUrl(a);
        // The reply is a javascript: URL that calls commentFun.getResultFromNative with a JSON
        // object.
        assertTrue(answer, answer.startsWith("javascript:commentFun.getResultFromNative({"));
        assertTrue(answer, answer.contains("good morning"));
    }

    @Test
    public void downloadedFilesAreFoundWhereTheBrowserLooks() throws Exception {
        BrowserActivity a = open(H5UrlBuilder.buildPageUrl("/h5/work?type=2"));
        // Both files are served under the AppServer's /static/module path.
        String urls = "{\"type\":\"2\",\"URLs\":[\"" + server.baseUrl() + "/static/module/q1.mp3\",\"" + server.baseUrl() + "/static/module/q2.mp3\"]}";
        WebBridge.getInstance().downloadUrls(urls);
        String found = "javascript:nativeFun.getIsDownLoadFromNative('{\"type\":\"2\",\"status\":\"1\"}')", answer = "";
        // Downloading runs in the background, so each round (up to 100 × 50 ms) asks isDownLoad
        // again and compares the latest script with the one that reports status "1" for type "2".
        for (int i = 0; i < 100 && !found.equals(answer); i++) {
            Thread.sleep(50);
            WebBridge.getInstance().isDownLoad(urls);
            answer = lastUrl(a);
        }
        assertEquals(found, answer);
    }

    @Test
    public void playRequestWithoutAddressIsReported() {
        BrowserActivity a = open(H5UrlBuilder.buildPageUrl("/h5/work?type=2"));
        // An empty URLs list is the case under test; it must end in the toast text asserted below
        // rather than in a playback attempt.
        WebBridge.getInstance().newPlayRecord("{\"tokenId\":\"0\",\"URLs\":[]}");
        assertEquals("音频地址有误", ShadowToast.getTextOfLatestToast());
    }
}
