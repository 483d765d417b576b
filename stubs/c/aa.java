// Stand-in for OkHttp 3's RequestBody under its obfuscated name (c.aa); hands on to okhttp3.RequestBody.
package c;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class aa {
    public final RequestBody body;

    public aa(RequestBody body) {
        this.body = body;
    }

    public static aa a(String type, String content) {
        return new aa(RequestBody.create(MediaType.parse(type), content));
    }
}
