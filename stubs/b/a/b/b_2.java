// Stand-in for RxJava 2's Disposable under its obfuscated name (b.a.b.b); hands on to io.reactivex.disposables.Disposable.
package b.a.b;

public interface b_2 {
    void dispose();

    static b_2 of(io.reactivex.disposables.Disposable d) {
        return d::dispose;
    }
}
