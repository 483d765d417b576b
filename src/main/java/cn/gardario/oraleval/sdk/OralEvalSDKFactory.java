/*
 * Prepares the offline evaluation engine and starts evaluation sessions. initOfflineSDK reads a
 * version number and a part count from the usc/version asset. If modelDir has no ver<N> marker
 * file, it wipes the directory, joins assets usc/m0 to usc/m(N-1) into model.zip, unpacks that
 * archive and then writes the marker. It then passes the directory to oralEdu.init. start checks
 * its arguments and hands OralEvalSession.create a copy of the StartConfig, while
 * initServerAndPort sets the session's static default host and port.
 */
package cn.gardario.oraleval.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.gardario.oralEdu;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class OralEvalSDKFactory {
	public static final String SDK_VERSION="2.00";
	/**
	 * Set to the directory just before oralEdu.init runs, whatever result init then returns.
	 */
	static String modelPath;
	/**
	 * 清理离线SDK资源
	 * @param context
	 */
	public static void cleanupOfflineSDK(Context context) {
		oralEdu.release();
	}
	/**
	 * 初始化离线SDK，释放模型文件到应用外部存储
	 * @param context
	 * @param modelDir 模型文件存储路径
	 * @return 错误码
	 */
	public static IOralEvalSDK.OfflineSDKPreparationError initOfflineSDK(Context context, String modelDir) {
		try {
			if (TextUtils.isEmpty(modelDir)) {
				// If getExternalFilesDir returns null, the exception here lands in the outer catch
				// and the method returns UNKNOWN.
				modelDir = context.getExternalFilesDir(null).getAbsolutePath();
			}
			File modelDirFile = new File(modelDir);

			// DataInputStream reads two big-endian ints, first the model version and then the
			// number of model parts; the -1 is only seen on the failure path, which returns at
			// once.
			int expectedVer = -1;
			int m_num = 0;
			DataInputStream dataInputStream = null;
			try {
				dataInputStream = new DataInputStream(context.getAssets().open("usc/version"));
				expectedVer = dataInputStream.readInt();
				m_num = dataInputStream.readInt();
				dataInputStream.close();
			} catch (IOException e1) {
				Log.e("OralEvalSDKFactory", "file not found", e1);
				// The stream is still null when open itself failed; the exception from this close
				// is swallowed.
				try {
					dataInputStream.close();
				} catch (Exception e2) {
				}
				return IOralEvalSDK.OfflineSDKPreparationError.WRONG_MODEL;
			}
			// With a version of 3 the marker is modelDir/ver3. If the marker exists, extraction is
			// skipped and the directory's contents are taken as they stand.
			File existVerFile = new File(modelDir + "/ver" + expectedVer);
			if (!existVerFile.exists()) {
				// Deletes the whole directory, including any files the caller put there, and then
				// recreates it empty.
				deleteRecursively(modelDirFile);
				modelDirFile.mkdirs();
				File modelZipFile = new File(modelDirFile, "model.zip");
				FileOutputStream modelZipStream = null;
				try {
					modelZipStream = new FileOutputStream(modelZipFile);
				} catch (FileNotFoundException e) {
					Log.e("OralEvalSDKFactory", "creating model.zip", e);
					return IOralEvalSDK.OfflineSDKPreparationError.CANNT_WRITE_DIR;
				}
				// One 10240-byte buffer serves both the part concatenation and the zip extraction.
				byte[] buffer = new byte[10240];
				// 将分段的模型资源拼接成 model.zip
				try {
					// Parts are appended in index order, so the archive is only valid when m0 to
					// m(N-1) are joined in sequence.
					for (int i = 0; i < m_num; i++) {
						InputStream mx;
						try {
							mx = context.getAssets().open("usc/m" + i);
							int r;
							while ((r = mx.read(buffer)) != -1) {
								try {
									modelZipStream.write(buffer, 0, r);
								} catch (IOException e) {
									Log.e("OralEvalSDKFactory", "writing model.zip", e);
									// A failed write is reported as CANNT_WRITE_DIR, while a
									// failed open or read of an asset is reported as WRONG_MODEL.
									return IOralEvalSDK.OfflineSDKPreparationError.CANNT_WRITE_DIR;
								}
							}
							mx.close();
						} catch (IOException e) {
							Log.e("OralEvalSDKFactory", "reading assets", e);
							return IOralEvalSDK.OfflineSDKPreparationError.WRONG_MODEL;
						}
					}
				} finally {
					try {
						// This close runs on every path, including the early returns, so model.zip
						// is complete on disk before ZipFile opens it.
						modelZipStream.close();
					} catch (Exception e) {
					}
				}
				ZipFile logsZip = null;
				try {
					logsZip = new ZipFile(modelZipFile);
					Enumeration<? extends ZipEntry> es = logsZip.entries();
					while (es.hasMoreElements()) {
						ZipEntry ze = es.nextElement();
						// Entry names resolve under modelDirFile. A file's parent folder exists
						// only if its directory entry came earlier; otherwise FileOutputStream
						// fails and the method returns CANNT_WRITE_DIR.
						File of = new File(modelDirFile, ze.getName());
						if (ze.isDirectory()) {
							if (!of.exists()) {
								of.mkdirs();
							}
							continue;
						}
						InputStream in = logsZip.getInputStream(ze);
						FileOutputStream out = new FileOutputStream(of);
						int r;
						while ((r = in.read(buffer)) != -1) {
							out.write(buffer, 0, r);
						}
						in.close();
						out.close();
					}
				} catch (ZipException e) {
					Log.e("OralEvalSDKFactory", "extract model", e);
					return IOralEvalSDK.OfflineSDKPreparationError.WRONG_MODEL;
				} catch (IOException e) {
					Log.e("OralEvalSDKFactory", "extract model", e);
					return IOralEvalSDK.OfflineSDKPreparationError.CANNT_WRITE_DIR;
				} finally {
					try {
						// logsZip is still null if the ZipFile constructor threw; that close error
						// is ignored.
						logsZip.close();
					} catch (Exception e) {
					}
				}
				// The marker is written last, so a run that stopped partway repeats the full
				// extraction next time; model.zip stays in the directory.
				existVerFile.createNewFile();
			}
			modelPath = modelDir;
			// oralEdu.getError turns the native init status into the preparation error enum.
			return oralEdu.getError(oralEdu.init(modelDir, (short) 0));
		} catch (Exception e) {
			Log.e("OralEvalSDKFactory", "preparing offline sdk", e);
			return IOralEvalSDK.OfflineSDKPreparationError.UNKNOWN;
		}
	}

	/**
	 * Deletes children before their parent so each directory is empty when it is removed.
	 * listFiles returns null for a plain file or a missing path, and then only the path itself is
	 * deleted. Failed deletes are ignored.
	 */
	private static void deleteRecursively(File child) {
		File[] files = child.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteRecursively(f);
				} else {
					f.delete();
				}
			}

		}
		child.delete();
	}

	/**
	 * 启动朗读评测SDK
	 * @param context
	 * @param config 开始朗读评测的配置，见 {@link StartConfig}
	 * @param callback 必需的回调接口 {@link IOralEvalSDK.ICallback}
	 * @return 一个SDK实例
	 */
	public static IOralEvalSDK start(Context context, StartConfig config, IOralEvalSDK.ICallback callback) {
		// Checks run in order: config, callback, context, then oral text. A null or empty text is
		// rejected.
		if (config == null) {
			throw new IllegalArgumentException("config can not be null");
		}
		if (callback == null) {
			throw new IllegalArgumentException("callback can not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (TextUtils.isEmpty(config.getOralText())) {
			throw new IllegalArgumentException("oral text can not be null or empty");
		}
		// The copy means later setter calls on the caller's config do not reach the session. The
		// audio stream is still the same object.
		return OralEvalSession.create(context, new StartConfig(config), callback);
	}

	/**
	 * 设置服务器ip和端口
	 * @param host
	 * @param port
	 *            设置要连接的服务器ip和端口
	 */
	public static void initServerAndPort(String host, int port) {
		try {
			// These are static fields on OralEvalSession, so the values apply process-wide rather
			// than to one session.
			OralEvalSession.defaultHost = host;
			OralEvalSession.defaultPort = port;
		} catch (Exception e) {

		}
	}

	/**
	 * 开始朗读评测的配置
	 *
	 */
	public static class StartConfig {

		/**
		 * 启用自动端点检测，具体的沉默时间由 {@link #vadBeforeMs}和
		 * {@link #vadAfterMs}控制
		 */
		public boolean isVadEnable() {
			return vadEnable;
		}

		public void setVadEnable(boolean vadEnable) {
			this.vadEnable = vadEnable;
		}

		/**
		 * Defaults to false in every constructor except the copy constructor.
		 */
		private boolean vadEnable;

		/**
		 * Silence limits in milliseconds. The single-text constructors set both to 2000, while the
		 * seven-argument constructor leaves them at 0.
		 */
		private int vadBeforeMs;

		private int vadAfterMs;

		private String oralText;
		// 服务类型，默认 A
		private String serviceType;
		// 连接超时
		private int connectTimeout;
		// 录音超时
		private int autoStopTimeout;
		// 输入音频
		private InputStream audioStream;
		// 是否mp3 格式，默认不是
		private boolean mp3Audio = false;
		
		/**
		 * Set only by the seven-argument constructor or the setter; it is false otherwise.
		 */
		private boolean useOfflineWhenFailedToConnectToServer;
		
		

		/**
		 * Shallow copy of every field; the InputStream reference is shared, not duplicated.
		 */
		StartConfig(StartConfig config) {
			vadEnable = config.vadEnable;
			vadBeforeMs = config.vadBeforeMs;
			vadAfterMs = config.vadAfterMs;
			this.oralText = config.oralText;
			this.serviceType = config.serviceType;
			this.connectTimeout = config.connectTimeout;
			this.autoStopTimeout = config.autoStopTimeout;
			this.audioStream = config.audioStream;
			this.mp3Audio = config.mp3Audio;
			this.useOfflineWhenFailedToConnectToServer=config.useOfflineWhenFailedToConnectToServer;

		}

		/**
		 * constructor with text,use usc service(compatable with usc type service)
		 * use :StartConfig config = new
		 * StartConfig("你的朗读文本");
		 * 
		 * @param oralText
		 */
		public StartConfig(String oralText) {
			// Leaves autoStopTimeout at 0, and vadEnable and mp3Audio at false.
			this.serviceType = "A";
			this.connectTimeout = 1000;

			this.oralText = oralText;
			this.vadBeforeMs = 2000;
			this.vadAfterMs = 2000;
			this.useOfflineWhenFailedToConnectToServer=false;
		}

		/**
		 * constructor with text and audio file,use usc service(compatable with usc type
		 * service).use :StartConfig config = new
		 * StartConfig("你的朗读文本",audioStreamFilePath);
		 * 
		 * @param oralText
		 * @param audioStreamFilePath
		 * @throws FileNotFoundException
		 */
		public StartConfig(String oralText, String audioStreamFilePath) throws FileNotFoundException {
			this.serviceType = "A";
			this.connectTimeout = 1000;

			this.oralText = oralText;
			this.vadBeforeMs = 2000;
			this.vadAfterMs = 2000;
			this.useOfflineWhenFailedToConnectToServer=false;
			
			// The file is opened here, so a missing path throws FileNotFoundException during
			// construction; this class never closes the stream.
			this.audioStream=new FileInputStream(audioStreamFilePath);
		}

		/**
		 * @param oralText short sentence or word, in Uppercase or lowercase
		 * @param serviceType service type
		 * @param connectTimeout connection timeout
		 * @param maxRecordTimeout max recording time
		 * @param audioStream input audio, or else set it to
		 *        null
		 */
		public StartConfig(String oralText, String serviceType, int connectTimeout, int maxRecordTimeout,
				InputStream audioStream, boolean mp3Audio,boolean useOfflineWhenFailedToConnectToServer) {
			// VAD fields are not set here, so vadEnable is false and both silence limits are 0
			// unless a setter changes them.
			this.oralText = oralText;
			this.serviceType = serviceType;
			this.connectTimeout = connectTimeout;
			this.autoStopTimeout = maxRecordTimeout;
			this.audioStream = audioStream;
			this.mp3Audio = mp3Audio;
			this.useOfflineWhenFailedToConnectToServer=useOfflineWhenFailedToConnectToServer;
		}

		public boolean isMp3Audio() {
			return mp3Audio;
		}

		public void setMp3Audio(boolean mp3Audio) {
			this.mp3Audio = mp3Audio;
		}

		/**
		 * 当连接服务器失败的时候，是否使用离线进行识别
		 */
		public boolean is_useOfflineWhenFailedToConnectToServer() {
			return useOfflineWhenFailedToConnectToServer;
		}
		/**
		 * @param _useOfflineWhenFailedToConnectToServer
		 *            the useOfflineWhenFailedToConnectToServer to set
		 */
		public void set_useOfflineWhenFailedToConnectToServer(boolean _useOfflineWhenFailedToConnectToServer) {
			useOfflineWhenFailedToConnectToServer = _useOfflineWhenFailedToConnectToServer;
		}
		public int getVadBeforeMs() {
			return vadBeforeMs;
		}

		public void setVadBeforeMs(int vadBeforeMs) {
			this.vadBeforeMs = vadBeforeMs;
		}

		public int getVadAfterMs() {
			return vadAfterMs;
		}

		public void setVadAfterMs(int vadAfterMs) {
			this.vadAfterMs = vadAfterMs;
		}

		public String getOralText() {
			return oralText;
		}

		public String getServiceType() {
			return serviceType;
		}

		public int getConnectTimeout() {
			return connectTimeout;
		}

		public int getAutoStopTimeout() {
			return autoStopTimeout;
		}

		public InputStream getAudioStream() {
			return audioStream;
		}

		public void setOralText(String oralText) {
			this.oralText = oralText;
		}

		public void setServiceType(String serviceType) {
			this.serviceType = serviceType;
		}

		public void setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
		}

		public void setAutoStopTimeout(int autoStopTimeout) {
			this.autoStopTimeout = autoStopTimeout;
		}

		public void setAudioStream(InputStream audioStream) {
			this.audioStream = audioStream;
		}

	}
}
