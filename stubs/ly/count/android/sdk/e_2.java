// Stand-in for Countly's device-id holder (obfuscated e).
package ly.count.android.sdk;

public class e_2 {
    public static Countly a() {
        return Countly.sharedInstance();
    }
}
