// Stand-in for FileDownloader's listener (obfuscated i): pending, progress, paused, completed, error, warn.
package com.liulishuo.filedownloader;

public abstract class i {
    protected abstract void a(a_2 task, int soFarBytes, int totalBytes);

    protected abstract void b(a_2 task, int soFarBytes, int totalBytes);

    protected abstract void c(a_2 task, int soFarBytes, int totalBytes);

    protected abstract void c(a_2 task);

    protected abstract void a(a_2 task, Throwable e);

    protected abstract void d(a_2 task);
}
