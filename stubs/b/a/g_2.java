// Stand-in for RxJava 2's Observable under its obfuscated name (b.a.g); hands on to io.reactivex.Observable.
package b.a;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public class g_2<T> {
    final Observable<T> o;

    public g_2(Observable<T> o) {
        this.o = o;
    }

    public static <R> g_2<R> a(R item) {
        return new g_2<>(Observable.just(item));
    }

    public g_2<T> b(Scheduler s) {
        return new g_2<>(o.subscribeOn(s));
    }

    public g_2<T> a(Scheduler s) {
        return new g_2<>(o.observeOn(s));
    }

    public g_2<T> a(b.a.d.d_2<? super T> onNext) {
        return new g_2<>(o.doOnNext(onNext::a));
    }

    public b.a.b.b_2 b(b.a.d.d_2<? super T> onNext) {
        io.reactivex.disposables.Disposable d = o.subscribe(onNext::a);
        return b.a.b.b_2.of(d);
    }

    public b.a.b.b_2 b(b.a.d.d_2<? super T> onNext, b.a.d.d_2<? super Throwable> onError) {
        return b.a.b.b_2.of(o.subscribe(onNext::a, onError::a));
    }

    public void b(i<? super T> observer) {
        o.subscribe(new Observer<T>() {
            public void onSubscribe(io.reactivex.disposables.Disposable d) { observer.onSubscribe(b.a.b.b_2.of(d)); }
            public void onNext(T t) { observer.onNext(t); }
            public void onError(Throwable e) { observer.onError(e); }
            public void onComplete() { observer.onComplete(); }
        });
    }

    public void subscribe(Observer<? super T> observer) {
        o.subscribe(observer);
    }
}
