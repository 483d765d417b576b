// Stand-in for the Countly statistics SDK: logs events, sends nothing.
package ly.count.android.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class Countly {
    private static final Countly INSTANCE = new Countly();
    private final String deviceId = UUID.randomUUID().toString();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public String v() {
        return deviceId;
    }

    public void a(String key, Map<String, String> segmentation, int count) {
        Log.i("Countly", key + " " + segmentation + " x" + count);
    }

    /**
     * Countly starts session tracking here; this stub does nothing.
     */
    public void onStart(Activity activity) {
    }

    public void onStop() {
    }
}
