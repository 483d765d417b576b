// Stand-in for FileDownloader's queue set (obfuscated m): downloads its tasks one after another off the main thread, reports on it.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class m {
    private final i listener;
    private final List<a_2> tasks = new ArrayList<>();
    private int retries;

    public m(i listener) {
        this.listener = listener;
    }

    public m b() {
        return this;
    }

    public m a(List<a_2> list) {
        tasks.clear();
        tasks.addAll(list);
        return this;
    }

    public m a(int autoRetryTimes) {
        retries = autoRetryTimes;
        return this;
    }

    public void a() {
        List<a_2> run = new ArrayList<>(tasks);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (a_2 t : run) {
                Throwable err = null;
                for (int n = 0; n <= retries; n++) {
                    err = fetch(t);
                    if (err == null) {
                        break;
                    }
                }
                Throwable e = err;
                // This stub reports only completed or error for each task, after its last try;
                // FileDownloader also calls the pending and progress callbacks while a task runs.
                main.post(() -> {
                    if (e == null) {
                        listener.c(t);
                    } else {
                        listener.a(t, e);
                    }
                });
            }
        }).start();
    }

    private static Throwable fetch(a_2 t) {
        try {
            com.liulishuo.filedownloader.a.b_2.a_2 cfg = r.settings;
            HttpURLConnection c = (HttpURLConnection) (cfg.proxy == null ? new URL(t.url).openConnection()
                    : new URL(t.url).openConnection(cfg.proxy));
            c.setConnectTimeout(cfg.connectTimeout);
            c.setReadTimeout(cfg.readTimeout);
            if (c.getResponseCode() != 200) {
                return new java.io.IOException("HTTP " + c.getResponseCode());
            }
            File f = new File(t.path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f)) {
                byte[] buf = new byte[8192];
                for (int k; (k = in.read(buf)) > 0; ) {
                    out.write(buf, 0, k);
                }
            }
            return null;
        } catch (Exception e) {
            return e;
        }
    }
}
