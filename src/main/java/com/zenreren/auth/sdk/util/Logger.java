/*
 * A logging wrapper that stays silent until enabled is set. It then passes each message to
 * android.util.Log at a level from 1 to 5 and, when writeToFile is set, appends it to a per-day
 * text file under logDir. The shown entry points are both error methods and always use level 5.
 * The public static flags are read on every call, so they can be switched at runtime.
 * showCallerInfo prefixes each message with the caller's file, line and method.
 */
package com.zenreren.auth.sdk.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 负责log的输出
 */
public class Logger {
	private static final String tag = Logger.class.getSimpleName();
	// 调试开关
	public static boolean enabled = false;
	// 显示调用log位置
	public static boolean showCallerInfo = false;
	private static boolean useClassAsTag = true;
	private static String logPrefix = "";
	public static boolean writeToFile = false;
	public static final String logDir = Environment
			.getExternalStorageDirectory() + File.separator + "zenreren"
			+ File.separator;
	/**
	 * Appended to the formatted date to name one file per day.
	 */
	private static String logFileName = "Log.txt";

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Log.e的封装
	 */
	public static void error(Object message) {
		// A null tag makes log fall back to the class's simple name.
		log(5, null, message);
	}

	/**
	 * Log.e的封装
	 */
	public static void error(String LogTag, Object message) {
		log(5, LogTag, message);
	}

	/**
	 * 私有记录log的逻辑，level为1~5，分别对应v、d、i、w、e
	 */
	@SuppressLint("DefaultLocale")
	private static void log(int level, String LogTag, Object message) {
		if (!enabled) {
			return;
		}
		StringBuilder localStringBuilder = new StringBuilder();
		String tmp_Tag = LogTag;
		// An explicit tag wins; otherwise the class's simple name is used.
		String currentLogTag = LogTag == null ? tag : tmp_Tag;
		// 添加调用class名称，方法，以及位置
		if (showCallerInfo) {
			StackTraceElement[] callStackArray = Thread.currentThread()
					.getStackTrace();
			// Index 4 assumes exactly one public wrapper between the caller and log, above the VM
			// and getStackTrace frames. Routing log through another layer would shift it.
			String className = callStackArray[4].getFileName();
			String methodName = callStackArray[4].getMethodName();
			int cLine = callStackArray[4].getLineNumber();
			// The file name becomes the tag only when useClassAsTag is false and no tag was given.
			// useClassAsTag is never changed here, so this branch never runs.
			if (!useClassAsTag) {
				currentLogTag = tmp_Tag == null ? className : tmp_Tag;
			}
			// Capitalises the method name, so onCreate becomes OnCreate.
			methodName = methodName.substring(0, 1).toUpperCase()
					+ methodName.substring(1);
			localStringBuilder.append("[ (").append(className).append(":")
					.append(cLine).append(")#").append(methodName)
					.append(" ] ");
		}
		// A null message logs this fixed placeholder text.
		String content = "Log with null Object";
		if (message == null) {
			content = content;
		} else {
			content = message.toString();
		}
		if (content != null) {
			localStringBuilder.append(content);
		}
		content = localStringBuilder.toString();
		if (writeToFile) {
			// Passes the caller's tag, which may be null, rather than the resolved tag.
			writeToFile(LogTag, content);
		}
		// Levels 1 to 5 map to v, d, i, w and e; any other level still reaches the file but skips
		// logcat.
		switch (level) {
		case 1:
			Log.v(currentLogTag, content);
			break;
		case 2:
			Log.d(currentLogTag, content);
			break;
		case 3:
			Log.i(currentLogTag, content);
			break;
		case 4:
			Log.w(currentLogTag, content);
			break;
		case 5:
			Log.e(currentLogTag, content);
			break;
		default:
			break;
		}
	}

	/**
	 * 将log内容写入sd卡
	 */
	public static void writeToFile(String LogTag, String content) {
		// Rechecks the flag because this method is public and may be called directly.
		if (!writeToFile) {
			return;
		}
		File logDirFile = new File(logDir);
		if (!logDirFile.exists()) {
			logDirFile.mkdirs();
		}
		Date mDate = new Date();
		String date = dateFormat.format(mDate);
		String timestamp = timeFormat.format(mDate);
		// Each line holds the time, four spaces, the tag, four spaces and then the content.
		String stringBuilder = timestamp + "    " + LogTag + "    " + content;
		File logFile = new File(logDir, date + logFileName);
		if (!logFile.getParentFile().exists()) {
			Log.e(tag, tag + "日志文件夹为创建，开始创建文件夹！！！");
			logFile.getParentFile().mkdirs();
		}
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				Log.e(tag, tag + "创建日志文件失败");
				e.printStackTrace();
			}
		}
		try {
			// Opened in append mode, so each call adds one line to the day's file.
			FileWriter fileWriter = new FileWriter(logFile, true);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(stringBuilder);
			bufferedWriter.newLine();
			bufferedWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
