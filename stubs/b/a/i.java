// Stand-in for RxJava 2's Observer under its obfuscated name (b.a.i).
package b.a;

public interface i<T> {
    void onSubscribe(b.a.b.b_2 d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
