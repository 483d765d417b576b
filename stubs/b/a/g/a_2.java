// Stand-in for RxJava 2's Schedulers under its obfuscated name (b.a.g.a); hands on to io.reactivex.schedulers.Schedulers.
package b.a.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    public static Scheduler a() {
        return Schedulers.io();
    }

    public static Scheduler b() {
        return Schedulers.computation();
    }
}
