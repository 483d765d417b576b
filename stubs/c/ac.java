// Stand-in for OkHttp 3's ResponseBody under its obfuscated name (c.ac); hands on to okhttp3.ResponseBody.
package c;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.ResponseBody;

public class ac {
    private final ResponseBody body;

    public ac(ResponseBody body) {
        this.body = body;
    }

    public String string() {
        try {
            return body.string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void close() {
        body.close();
    }
}
