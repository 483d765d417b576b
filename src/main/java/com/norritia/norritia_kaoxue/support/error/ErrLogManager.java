/*
 * A process-wide uncaught-exception handler is installed that appends each stack trace to
 * crash.log, creating the folder if needed. The exception is then passed on to the default handler
 * that was set before, so normal crash handling still follows.
 */
package com.norritia.norritia_kaoxue.support.error;

import android.util.Log;

import com.norritia.norritia_kaoxue.appdata.SdCardCache;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常写入日志目录后交给系统处理
 */
public class ErrLogManager {

	public static void registerHandler() {
		// The old handler is captured before it is replaced. Calling registerHandler twice chains
		// two handlers, and each crash is then written twice.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				File dir = new File(SdCardCache.getLogDir());
				dir.mkdirs();
				try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true))) {
					e.printStackTrace(out);
				} catch (Exception ignored) {
					Log.e("ErrLogManager", "log", ignored);
				}
				if (previous != null) {
					previous.uncaughtException(thread, e);
				}
			}
		});
	}
}
