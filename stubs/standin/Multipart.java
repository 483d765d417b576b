// Stand-in server helper: reads a multipart/form-data body into a request's form fields and uploaded files.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    static void parse(String type, byte[] body, AppServer.Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        // ISO-8859-1 maps every byte to one char, so file bytes survive the split unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(type.substring(b + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE.matcher(headers);
            if (file.find()) {
                req.files.put(file.group(1), bytes);
            } else {
                req.params.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                        .add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private Multipart() {
    }
}
