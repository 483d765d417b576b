/*
 * Checks RequestUtil.modifyClass end to end against an in-process HttpServer. start() opens the
 * server on a free port and sets the mrouter.nativeUrl2 system property to its address. change()
 * then calls modifyClass with a callback that collects whatever arrives, and the test checks both
 * the query string the handler recorded and the value handed to the callback. The handler answers
 * status 1000 with an empty data object only when the query carries access-token=t1, and status
 * 1001 with msg refused otherwise. One test can therefore cover both the success and the failure
 * path.
 */
package com.ixnevel.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevel.corelib.core.request.RequestType;
import com.ixnevel.corelib.core.request.RequestUtil;
import com.ixnevel.corelib.entity.data.ModifyUserData;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The class change goes out through RetrofitClient/StudentApi and the server's envelope comes back parsed. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ModifyClassTest {
    private HttpServer server;
    /**
     * Every query string the handler received, in arrival order; the test reads it only after
     * change() has returned.
     */
    private final List<String> queries = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the operating system pick a free port, and the real port is read back from
        // getAddress() when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/student/info/changeclass", ex -> {
            String q = ex.getRequestURI().getQuery();
            queries.add(q);
            // The reply depends only on whether t1 appears somewhere in the query, so a call with
            // t2 gets the 1001 refusal.
            boolean ok = q.contains("access-token=t1");
            byte[] body = (ok ? "{\"status\":1000,\"msg\":\"\",\"data\":{}}" : "{\"status\":1001,\"msg\":\"refused\"}")
                    .getBytes(StandardCharsets.UTF_8);
            // The HTTP status is 200 in both cases, so failure shows only in the envelope's status
            // field.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start() so the bound port is known; this property is the only link the test
        // makes between the app and this server.
        System.setProperty("mrouter.nativeUrl2", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        // Cleared so a later test cannot pick up the address of a server that is already stopped.
        System.clearProperty("mrouter.nativeUrl2");
    }

    private List<Object> change(String token, String classId) throws Exception {
        List<Object> results = new ArrayList<>();
        RequestUtil util = new RequestUtil();
        util.callback = new RequestUtil.RequestCallback<Object>() {
            public void onSuccess(RequestType type, Object o) {
                results.add(o);
            }

            public void onFailure(String msg) {
                results.add("failure " + msg);
            }
        };
        util.modifyClass(token, classId);
        // Polls for up to 100 × 50 ms = 5 s, idling the main looper each round so callbacks posted
        // to it run; if nothing arrives the list comes back empty and the caller's get(0) fails.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return results;
    }

    @Test
    public void classChangeReachesServerAndParsesReply() throws Exception {
        List<Object> ok = change("t1", "c42");
        assertEquals(1, queries.size());
        // The class id travels as the class_id query parameter.
        assertTrue(queries.get(0), queries.get(0).contains("class_id=c42"));
        assertTrue(String.valueOf(ok), ok.get(0) instanceof ModifyUserData);

        // Token t2 gets the 1001 envelope, which reaches onFailure with the server's msg, so the
        // list holds the single entry "failure refused".
        assertEquals("[failure refused]", String.valueOf(change("t2", "c42")));
    }
}
