/*
 * Fetches a URL fully into memory over HttpURLConnection and releases the connection whatever the
 * outcome.
 */
package com.norritia.norritia_kaoxue.support.utils.pay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    /**
     * Body of a GET on the URL; null on any failure or a status other than 200.
     */
    public static byte[] httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows ten seconds to connect and twenty for each read. A timeout lands in the catch
            // and gives null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. The body is copied
            // 4096 bytes at a time.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early non-200 return.
                conn.disconnect();
            }
        }
    }
}
