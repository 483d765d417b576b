/*
 * request builds either a URL-encoded form or, when files are given, a multipart body. When a
 * token is given it is sent as the first field. Any failure is logged, message 10 is sent to the
 * app handler, and null is returned. The public variants differ only in whether they send the
 * token and whether showError reports non-zero codes. A plain GET and a file download report
 * through listeners on the calling thread.
 */
package com.norritia.norritia_kaoxue.support.http;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * 服务器请求：表单 POST 到 AppConfig.BASE_URL + path，返回的 JSON 由 Gson 解析
 */
public class HttpReqFactory {

	private static final String TAG = "HttpReqFactory";
	private static final int TIMEOUT = 15000;
	/**
	 * The boundary must not occur inside any part's data. writePart and the closing line in
	 * writeMultipart both use it.
	 */
	private static final String BOUNDARY = "----kaoxue-form-boundary";

	/**
	 * One form field. A List value repeats the field once per element, and a null value sends
	 * nothing.
	 */
	public static class ReqParam {
		private final String name;
		private final Object value;

		public ReqParam(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}
	}

	/**
	 * One file part. fieldName names the form field, and fileName and contentType go into the part
	 * headers. The whole file is read into memory when it is sent.
	 */
	public static class ReqFile {
		private final String fileName;
		private final File file;
		private final String contentType;
		private final String fieldName;

		public ReqFile(String fileName, File file, String contentType, String fieldName) {
			this.fileName = fileName;
			this.file = file;
			this.contentType = contentType;
			this.fieldName = fieldName;
		}

		public File getFile() {
			return file;
		}
	}

	/** 不带令牌的请求（登录、注册） */
	public static <T extends RestResult> T getServerResult(Class<T> cls, String path, ReqParam... params) {
		// A result with a non-zero code goes through showError before it is returned.
		return showError(request(cls, path, null, null, params));
	}

	public static <T extends RestResult> T getServerResultByToken(Class<T> cls, String path, ReqParam... params) {
		return showError(request(cls, path, token(), null, params));
	}

	public static <T extends RestResult> T getServerResultByToken(Class<T> cls, String path, List<ReqFile> files,
			ReqParam... params) {
		return showError(request(cls, path, token(), files, params));
	}

	/** 缓存模块的请求：错误由模块自己处理 */
	public static <T extends RestResult> T getServerResultByTokenForCache(Class<T> cls, String path,
			ReqParam... params) {
		// showError is skipped, so a non-zero code reaches the caller unreported. Null still means
		// the request failed and message 10 was sent.
		return request(cls, path, token(), null, params);
	}

	/** 同步 GET 一个地址，结果交给监听器 */
	public static boolean createGetReq(HttpReqHelper.HttpReqListener listener, String url) {
		try {
			HttpURLConnection conn = open(url);
			String body = read(conn);
			// completeHandler runs inside the try, so an exception it throws also reaches
			// errorHandler and the method returns false.
			listener.completeHandler(body);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "get " + url + ": " + e);
			listener.errorHandler(e, e.getMessage());
			return false;
		}
	}

	/** 同步下载文件到 target */
	public static void createDownloadFileReq(HttpReqHelper.DownloadFileListener listener, String url,
			HttpProcess.DownloadState state, File target) {
		try {
			HttpURLConnection conn = open(url);
			// Only 200 is accepted and no Range is sent, so this method never resumes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length, and it is passed to the listener
			// unchanged.
			long total = conn.getContentLength();
			listener.startHandler(total);
			long pos = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					// state may be null, in which case the download cannot be stopped. When it is
					// stopped, the partial file is kept.
					if (state != null && state.isStopped()) {
						listener.stopHandler(pos, total);
						return;
					}
					out.write(buf, 0, n);
					pos += n;
					listener.progressHandler(pos, total);
				}
			}
			listener.completeHandler(target);
		} catch (Exception e) {
			Log.e(TAG, "download " + url + ": " + e);
			// Any failure, including one thrown by a listener callback, deletes the target before
			// it is reported.
			target.delete();
			listener.errorHandler(e, e.getMessage());
		}
	}

	private static String token() {
		// The token is read from the ImageLoader singleton's session on every call.
		return ImageLoader.getInstance().getSession().getToken();
	}

	private static <T extends RestResult> T request(Class<T> cls, String path, String token, List<ReqFile> files,
			ReqParam... params) {
		try {
			HttpURLConnection conn = open(AppConfig.BASE_URL + path);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			if (files == null) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder form = new StringBuilder();
				if (token != null) {
					form.append("token=").append(URLEncoder.encode(token, "UTF-8"));
				}
				for (ReqParam p : params) {
					for (Object v : values(p)) {
						// The separator is added only when the form already has content. For
						// example, token T plus ReqParam("ids", a list of 1 and 2) gives
						// token=T&ids=1&ids=2.
						form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8"))
								.append('=').append(URLEncoder.encode(String.valueOf(v), "UTF-8"));
					}
				}
				conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
			} else {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				writeMultipart(conn.getOutputStream(), token, files, params);
			}
			// read calls getInputStream, which throws on an HTTP error status, so such replies
			// also end in the catch below.
			return new Gson().fromJson(read(conn), cls);
		} catch (Exception e) {
			Log.e(TAG, path + ": " + e);
			GlobalApp app = GlobalApp.getInstance();
			if (app != null) {
				// Message what 10 is sent on every failure, whichever public variant was called.
				app.getMessageHandler().sendMessage(Message.obtain(app.getMessageHandler(), 10));
			}
			return null;
		}
	}

	private static <T extends RestResult> T showError(T result) {
		// Only a non-null result with a code other than 0 is shown. Null results were already
		// reported inside request.
		if (result != null && result.getCode() != 0 && GlobalApp.getInstance() != null) {
			GlobalApp.getInstance().showRestError(result);
		}
		return result;
	}

	/**
	 * Produces the values to send: a List as it is, null as an empty list, and anything else as a
	 * single element.
	 */
	private static List<?> values(ReqParam p) {
		if (p.getValue() instanceof List) {
			return (List<?>) p.getValue();
		}
		if (p.getValue() == null) {
			return Arrays.asList();
		}
		return Arrays.asList(p.getValue());
	}

	/**
	 * Parts are written in this order: token, then params, then files, and finally the closing
	 * boundary with trailing dashes.
	 */
	private static void writeMultipart(OutputStream out, String token, List<ReqFile> files, ReqParam... params)
			throws IOException {
		if (token != null) {
			writePart(out, "token", null, null, token.getBytes("UTF-8"));
		}
		for (ReqParam p : params) {
			for (Object v : values(p)) {
				writePart(out, p.getName(), null, null, String.valueOf(v).getBytes("UTF-8"));
			}
		}
		for (ReqFile f : files) {
			try (InputStream in = new FileInputStream(f.file)) {
				writePart(out, f.fieldName, f.fileName, f.contentType, readAll(in));
			}
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	private static void writePart(OutputStream out, String name, String fileName, String type, byte[] data)
			throws IOException {
		// Each part is the boundary line, a Content-Disposition header, an optional Content-Type,
		// a blank line, the data, and then CRLF.
		StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
				.append("Content-Disposition: form-data; name=\"").append(name).append('"');
		if (fileName != null) {
			head.append("; filename=\"").append(fileName).append('"');
		}
		head.append("\r\n");
		if (type != null) {
			head.append("Content-Type: ").append(type).append("\r\n");
		}
		out.write(head.append("\r\n").toString().getBytes("UTF-8"));
		out.write(data);
		out.write("\r\n".getBytes("UTF-8"));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try (InputStream in = conn.getInputStream()) {
			return new String(readAll(in), "UTF-8");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		// The whole stream is buffered in memory before it is returned.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
