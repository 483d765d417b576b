package com.norritia.norritia_kaoxue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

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

    public static AppServer server() {
        start();
        return server;
    }

    /** Runs the main looper until the condition holds (tasks run on background threads and post back). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the given one starts, waiting for it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private StandIn() {
    }
}
