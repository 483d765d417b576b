// Stand-in for RxAndroid's AndroidSchedulers under its obfuscated name (b.a.a.b.a); hands on to the real rxandroid.
package b.a.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
