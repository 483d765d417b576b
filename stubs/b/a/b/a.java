// Stand-in for RxJava 2's CompositeDisposable under its obfuscated name (b.a.b.a).
package b.a.b;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final List<b_2> items = new ArrayList<>();
    private boolean disposed;

    public synchronized void a(b_2 d) {
        if (disposed) {
            d.dispose();
        } else {
            items.add(d);
        }
    }

    public synchronized void dispose() {
        disposed = true;
        for (b_2 d : items) {
            d.dispose();
        }
        items.clear();
    }
}
