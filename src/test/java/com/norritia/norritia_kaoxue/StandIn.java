package com.norritia.norritia_kaoxue;

import java.net.URI;

import standin.AppServer;

/** Starts the stand-in server once, on the port of the kaoxue.server setting that AppConfig reads. */
public final class StandIn {
    private static AppServer server;

    public static synchronized void start() {
        if (server == null) {
            try {
                server = AppServer.start(URI.create(System.getProperty("kaoxue.server")).getPort());
            } catch (IllegalStateException alreadyRunning) {
                // a server from an earlier sandbox of this run answers on the port
            }
        }
    }

    private StandIn() {
    }
}
