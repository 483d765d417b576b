/*
 * Runs the oral evaluation SDK under Robolectric against local sockets: a real EvalServer, a
 * closed port, a listener that never replies, a listener that ends its stream at once, and the
 * offline engine. Each test calls run, which points the SDK at the host and port, starts an
 * evaluation of the fixed tone, and pumps the main looper until the callback reports a stop or an
 * error. The assertions then read the fields that the callback filled.
 */
package cn.gardario.oraleval.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.gardario.server.EvalServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OralEvalSDKTest {
    /**
     * A stop and an error both count it down, so run ends on whichever comes first. JUnit makes a
     * new instance for each test, so every test starts with a fresh latch.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private String result;
    private IOralEvalSDK.Error error;
    /**
     * Stays -1 until onVolume reports a level, so volume > 0 shows that a level was reported.
     */
    private int volume = -1;

    @BeforeClass
    public static void noOutsideHosts() {
        // Set once for the whole class, before any test starts the SDK.
        System.setProperty("oraleval.hosts", "127.0.0.1");
    }

    private final IOralEvalSDK.ICallback callback = new IOralEvalSDK.ICallback() {
        public void onStart(IOralEvalSDK sdk) {
        }

        public void onAudioData(IOralEvalSDK sdk, byte[] buffer, int start, int end) {
        }

        public void onVolume(IOralEvalSDK sdk, int v) {
            volume = v;
        }

        public void onStop(IOralEvalSDK sdk, String text, boolean mp3, String phonemes, int reason) {
            result = text;
            done.countDown();
        }

        public void onError(IOralEvalSDK sdk, IOralEvalSDK.Error e, IOralEvalSDK.OfflineSDKPreparationError offline) {
            error = e;
            done.countDown();
        }
    };

    /** 1.3 s of a loud 440 Hz tone, 16 kHz 16-bit mono. */
    private static byte[] tone() {
        // 41600 bytes hold 20800 two-byte samples, and 20800 / 16000 = 1.3 s, which is the
        // duration 1300 the tests expect.
        byte[] pcm = new byte[41600];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            // Little-endian order: the low byte comes first, then the high byte. The amplitude is
            // 8000 of a possible 32767.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private void run(int port) throws Exception {
        run(port, "good morning teacher", false);
    }

    private void run(int port, String text, boolean offline) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OralEvalSDKFactory.initServerAndPort("127.0.0.1", port);
        OralEvalSDKFactory.start(app, new OralEvalSDKFactory.StartConfig(text, "A", 1000, 0,
                new ByteArrayInputStream(tone()), false, offline), callback);
        // Pumps at most 300 rounds, each idling the main looper for 100 ms and waiting 20 ms on
        // the latch. It returns without failing if nothing arrives, so the assertions report the
        // problem.
        for (int i = 0; i < 300 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            done.await(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void evaluationRunsToItsResultThroughTheSocket() throws Exception {
        // Port 0 lets the system pick a free port. The server is closed even if run throws.
        EvalServer server = new EvalServer(0);
        try {
            run(server.getPort());
        } finally {
            server.close();
        }
        assertEquals(null, error);
        JSONObject json = new JSONObject(result);
        assertEquals("good morning teacher", json.getString("text"));
        assertEquals(1300, json.getInt("duration"));
        assertTrue(json.getInt("score") > 90);
        assertTrue(volume > 0);
    }

    private static int refusedPort() throws Exception {
        // Binds a free port and closes it, so nothing listens there and a connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            return closed.getLocalPort();
        }
    }

    @Test
    public void refusedConnectionIsANetworkError() throws Exception {
        run(refusedPort());
        assertEquals(IOralEvalSDK.Error.Network, error);
        assertEquals(null, result);
    }

    @Test
    public void silentServerTimesOutAsANetworkError() throws Exception {
        // Listens but never accepts or answers, so the SDK has to time out.
        try (ServerSocket silent = new ServerSocket(0)) {
            run(silent.getLocalPort(), "hi", false);
        }
        assertEquals(IOralEvalSDK.Error.Network, error);
        assertEquals(null, result);
    }

    @Test
    public void serverEndingItsStreamBeforeTheStartReplyIsANetworkError() throws Exception {
        try (ServerSocket mute = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket client = mute.accept()) {
                    // Ends the reply stream at once, then reads until the SDK closes its side.
                    client.shutdownOutput();
                    while (client.getInputStream().read() >= 0) {
                    }
                } catch (Exception ignored) {
                }
            }).start();
            run(mute.getLocalPort());
        }
        assertEquals(IOralEvalSDK.Error.Network, error);
        assertEquals(null, result);
    }

    @Test
    public void offlineEngineScoresWhenTheServerIsUnreachable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "usc");
        // The offline files are unpacked under files/usc; ver1 and model/README show that the
        // unpacking ran.
        assertEquals(IOralEvalSDK.OfflineSDKPreparationError.NOERROR, OralEvalSDKFactory.initOfflineSDK(app, dir.getPath()));
        assertTrue(new File(dir, "ver1").exists());
        assertTrue(new File(dir, "model/README").exists());
        try {
            // In offline mode with an unreachable server the SDK must still give a result. Cleanup
            // runs even if the run fails.
            run(refusedPort(), "good morning teacher", true);
        } finally {
            OralEvalSDKFactory.cleanupOfflineSDK(app);
        }
        assertEquals(null, error);
        JSONObject json = new JSONObject(result);
        assertEquals("good morning teacher", json.getString("text"));
        assertEquals(1300, json.getInt("duration"));
    }
}
