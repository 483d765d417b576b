package com.norritia.norritia_kaoxue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/** Starts the stand-in server, fresh from its seed data for each test, on the port of the kaoxue.server setting that AppConfig reads. */
public final class StandIn {
    private static AppServer server;
    private static Object startedFor;

    public static synchronized void start() {
        Object test = RuntimeEnvironment.getApplication();
        if (server == null || startedFor != test) {
            if (server != null) {
                server.stop();
            }
            server = AppServer.start(URI.create(System.getProperty("kaoxue.server")).getPort());
            startedFor = test;
        }
    }

    public static AppServer server() {
        start();
        return server;
    }

    /** Runs the main looper until the condition holds (tasks run on background threads and post back). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the given one starts, waiting for it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private StandIn() {
    }
}
