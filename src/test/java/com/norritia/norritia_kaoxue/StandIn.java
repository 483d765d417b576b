/*
 * Keeps one AppServer per test. Robolectric gives each test its own Application, so a change in
 * that object's identity marks a new test; the old server is then stopped and a new one started
 * from its seed data. The new server always binds the port of the URI in the kaoxue.server system
 * property. Calls within the same test reuse the running server.
 */
package com.norritia.norritia_kaoxue;

import java.net.URI;

import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/** Starts the stand-in server, fresh from its seed data for each test, on the port of the kaoxue.server setting that AppConfig reads. */
public final class StandIn {
    private static AppServer server;
    /**
     * The Application the current server was started for; compared by identity only.
     */
    private static Object startedFor;

    public static synchronized void start() {
        Object test = RuntimeEnvironment.getApplication();
        if (server == null || startedFor != test) {
            if (server != null) {
                server.stop();
            }
            // The port is taken from the URI in the kaoxue.server property.
            server = AppServer.start(URI.create(System.getProperty("kaoxue.server")).getPort());
            startedFor = test;
        }
    }

    /**
     * Calls start() first, so it always returns a server belonging to the current test.
     */
    public static AppServer server() {
        start();
        return server;
    }

    private StandIn() {
    }
}
