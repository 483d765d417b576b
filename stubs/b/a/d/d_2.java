// Stand-in for RxJava 2's Consumer under its obfuscated name (b.a.d.d).
package b.a.d;

public interface d_2<T> {
    void a(T t) throws Exception;
}
