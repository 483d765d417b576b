/*
 * Both methods lock the singleton, so a start and a stop from different threads cannot interleave.
 * start always ends the current session before opening the next one.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.content.Context;

import cn.gardario.oraleval.sdk.IOralEvalSDK;
import cn.gardario.oraleval.sdk.OralEvalSDKFactory;

/**
 * Runs one oral evaluation at a time through the oral-evaluation SDK; the evaluation server is the
 * setting oraleval.server (host:port).
 */
public class IOralEvalSDKMgr {

    private static IOralEvalSDKMgr instance;

    private IOralEvalSDK sdk;

    public static synchronized IOralEvalSDKMgr getInstance() {
        if (instance == null) {
            instance = new IOralEvalSDKMgr();
            String server = System.getProperty("oraleval.server");
            // This setup runs only once, when the singleton is first created. "host:8080" is split
            // at the last colon into host and port 8080. Without the property, initServerAndPort
            // is never called.
            if (server != null && server.contains(":")) {
                int i = server.lastIndexOf(':');
                OralEvalSDKFactory.initServerAndPort(server.substring(0, i), Integer.parseInt(server.substring(i + 1)));
            }
        }
        return instance;
    }

    /** Stops the running evaluation, then records and scores the reading of the text. */
    public synchronized void start(Context context, String text, IOralEvalSDK.ICallback callback) {
        stop();
        sdk = OralEvalSDKFactory.start(context, new OralEvalSDKFactory.StartConfig(text), callback);
    }

    public synchronized void stop() {
        if (sdk != null) {
            sdk.stop();
            // The field is cleared so that a second stop, or a start straight after, does not stop
            // the same session again.
            sdk = null;
        }
    }
}
