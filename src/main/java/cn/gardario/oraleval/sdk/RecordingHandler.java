/*
 * Drives one evaluation session on its own HandlerThread: it captures audio from the microphone or
 * reads it from an InputStream, hands each chunk to the client callback, and feeds it to the
 * online worker and, if enabled, the offline handler. start stores the settings and must precede
 * dispatch(1). Message 1 opens the audio source and both engines, then message 6 repeats every 260
 * ms to read 8320 bytes; stop, VAD silence or end of file tell both engines to stop. The engines
 * answer with message 7 (result) or 9 (error), arg1 1 for offline and 2 for online, and this
 * handler chooses what reaches onStop or onError before quitting all threads.
 */
package cn.gardario.oraleval.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import net.sourceforge.lame.Lame;

/**
 * 负责“听”这一块的逻辑，全在线，全离线，或在线/离线混合情况下，都是这个处理
 */
final class RecordingHandler extends Handler {
	private static final String TAG = "OralEvalSdk-BGT";
	private HandlerThread handlerThread;
	private OralEvalSession session;
	private String coreType;

	private AudioRecord audioRecord;

	private InputStream audioInput;
	private boolean offlineEnabled;
	private IOralEvalSDK.ICallback callback;
	private int mode;
	private OnlineWorker onlineHandler;
	private OfflineHandler offlineHandler;
	private Set<Token> evalItems;
	private int level;
	// 离线结果
	private String text;
	// 在线结果
	private String onlineResult;
	/**
	 * Passed to onStop; set to the VAD code 1 or 2 when silence ends recording early, otherwise
	 * left at 0.
	 */
	private int stopReason;
	private IOralEvalSDK.Error error;
	private String resultJson;
	private OpusEncoder.VAD vad;
	private int sampleRate;
	private int frameSize;
	private IOralEvalSDK.OfflineSDKPreparationError offlineError;
	// 是否收到离线错误
	private boolean offlineStartError = false;
	// 是否收到在线错误
	private boolean startError = false;
	// 是否使用MP3传输
	private boolean useMp3 = false;
	// 存储总的音量
	private long totalVolume = 0;

	private RecordingHandler(final Looper looper) {
		super(looper);
	}

	// the only way to create an instance
	public static RecordingHandler create() {
		final HandlerThread t = new HandlerThread("OralEvalSDK-bgThread");
		t.start();
		final RecordingHandler p = new RecordingHandler(t.getLooper());
		p.handlerThread = t;
		return p;
	}

	/**
	 * Only stores settings; nothing records until dispatch(1). A VAD that fails to initialise
	 * leaves vad null, turning silence detection off, and an MP3 encoder that fails to initialise
	 * sends PCM instead.
	 */
	public final void start(final OralEvalSession session,
			final String coreType, final int mode,
			final InputStream audioInput,
			final Set<Token> evalItems, final int level,
			final boolean offlineEnabled, final boolean useMp3,
			final boolean useVad, final int sampleRate, final int frameSize,
			final IOralEvalSDK.ICallback callback) {
		this.session = session;
		this.coreType = coreType;
		this.useMp3 = useMp3;
		this.mode = mode;
		this.audioInput = audioInput;
		this.evalItems = evalItems;
		this.level = level;
		this.callback = callback;
		this.offlineEnabled = offlineEnabled;
		this.sampleRate = sampleRate;
		this.frameSize = frameSize;
		if (useVad) {
			try {
				vad = new OpusEncoder.VAD(this.sampleRate, this.frameSize);
			} catch (OpusEncoder.VADInitFailException e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "to use  " + (useMp3 ? "mp3" : "pcm") + " local audio output");
		if (useMp3) {
			// init builtin mp3 encode
			int initCode = Lame.initializeEncoder(16000, 1);
			if (initCode != 0) {
				Log.e(TAG, "can not initialize mp3 encoder. give up, use pcm instead");
				this.useMp3 = false;
			}
		}
		Log.i(TAG, "allow offline?" + this.offlineEnabled);
	}

	/**
	 * Codes 1, 4, 7 and 9 are queued for the handler thread; 11 and 12 act at once on the calling
	 * thread, so onStart runs on the thread that sends 11, at most once because of started.
	 */
	public final void dispatch(final int msgId, final int msgArg1,
			final Object msgObj) {
		switch (msgId) {
		case 1:
			sendEmptyMessage(1);
			break;
		case 4:
			sendEmptyMessage(4);
			break;
		case 7:
			sendMessage(obtainMessage(7, msgArg1, 0,
					msgObj));
			break;
		case 9:
			sendMessage(obtainMessage(9, msgArg1, 0, msgObj));
			break;
		case 11:
			// 离线引擎启动完成后，只回调一次onStart
			if (!started) {
				callback.onStart(session);
				started = true;
			}
			break;
		case 12:
			resultJson = (String) msgObj;
			break;
		default:
			Log.e(TAG, "unknown message: " + msgId);
			break;
		}
	}

	@Override
	public final void handleMessage(final Message msg) {
		Log.i(TAG, "to process " + msg.what);
		switch (msg.what) {
		case 1:
			// 1 整个评测STARTED
			// 是否开启Recording，并按顺序启动上后面离线在线引擎StartDone
			if (startRecording()) {
				if (offlineEnabled) {
					// 离线录音的HandlerThread
					offlineHandler = OfflineHandler.create();
					offlineHandler.init(this, evalItems, offlineEnabled);
					// 3 启动离线引擎
					offlineHandler.dispatch(OfflineHandler.MSG_START, 0, null);
				}
				// 在线录音的HandlerThread
				onlineHandler = OnlineWorker.create();
				// 4 启动在线引擎
				onlineHandler.start(this, coreType, mode, evalItems, level);
				// 5 开启在线消息处理
				onlineHandler.processAudio(1, 0, null);
			}
			break;
		case 4:
			removeMessages(6);
			// 通知离线录音停止
			if (offlineEnabled) {
				offlineHandler.dispatch(OfflineHandler.MSG_STOP, 0, null);
			}
			// 通知在线录音停止
			onlineHandler.processAudio(4, 0, null);
			stopRecording();
			break;
		// -----------开始读取音频-------------
		case 6:
			// 这里就每间隔0.26秒读取一次音频
			sendEmptyMessageDelayed(6, 260);
			final byte[] pcmBuff = new byte[8320];
			final byte[] pcmCopy = new byte[8320];
			final byte[] mp3Buff = new byte[10240];
			int len = 0;
			if (audioInput == null) {
				// get pcm data from the audio record
				if (audioRecord == null) {
					break;
				}
				len = audioRecord.read(pcmBuff, 0, 8320);
				Log.i(TAG, "readBuff(): _audioData == null, read = " + len);
				if (len > 0) {
					// deliver audio data
					if (useMp3) {
						// 6. 通知onAudioData，然后先使用lame编码后，再传mp3的数据给客户端
						// 预留出1.25
						final int encoded = Lame.encode(pcmBuff, pcmBuff,
								4160, mp3Buff,
								10240);
						// Lame.encode is given 4160 samples, half the byte count, since each
						// sample takes two bytes; a negative return skips MP3 delivery for this
						// chunk.
						if (encoded < 0) {
							Log.e(TAG, "mp3 encoder error:" + encoded);
						} else {
							callback.onAudioData(session, mp3Buff, 0, encoded);
						}
					} else {
						callback.onAudioData(session, pcmBuff, 0, len);
					}
					// 7. VAD检测
					if (vad != null) {
						int ret = vad.process(pcmBuff, len);
						switch (ret) {
						// Both VAD codes end the session like message 4 and record the code in
						// stopReason; returning keeps this chunk from the engines.
						case 1: { // 静音超时，当做语音已结束，提前停止录音
							stopReason = 1;
							stopRecording();
							if (offlineEnabled) {
								offlineHandler.dispatch(OfflineHandler.MSG_STOP, 0, null);
							}
							onlineHandler.processAudio(4, 0, null);
							return;
						}
						case 2: { // 静音超时，当做语音已结束，提前停止录音
							stopReason = 2;
							stopRecording();
							if (offlineEnabled) {
								offlineHandler.dispatch(OfflineHandler.MSG_STOP, 0, null);
							}
							onlineHandler.processAudio(4, 0, null);
							return;
						}
						default:
							break;
						}
					}
				} else {
					this.handleError(IOralEvalSDK.Error.AudioDevice,
							new Exception("reading audio record failed"));
					return;
				}
			} else {
				// get pcm data from the audio file
				try {
					len = audioInput.read(pcmBuff, 0, 8320);
					Log.i(TAG, "read audio file... len = " + len);
					// A short read ends the file: the next tick is cancelled, so a positive
					// partial chunk is forwarded once as the last, while -1 stops both engines
					// without forwarding.
					if (len != 8320
							&& len < 8320) {
						if (hasMessages(6)) {
							removeMessages(6);
						}
						// 如果长度小于好多，那么就可能文件读完了，如果小于0，那么都已结束
						if (len < 0) {
							if (offlineEnabled) {
								offlineHandler.dispatch(OfflineHandler.MSG_STOP, 0, null);
							}
							onlineHandler.processAudio(4, 0, null);
							break;
						}
					}
				} catch (final IOException e) {
					this.handleError(IOralEvalSDK.Error.AudioDevice,
							new Exception("reading audio data failed"));
					return;
				}
			}

			// ----------调用监听报告音量变化回调----------
			if (len == 8320) {
				// report the volume every 0.26s
				reportVolume(pcmBuff);
			}

			// 在线处理
			System.arraycopy(pcmBuff, 0, pcmCopy, 0,
					8320);
			// 离线处理
			if (offlineEnabled) {
				// Offline gets pcmBuff and online gets pcmCopy, so the two worker threads never
				// share one array.
				offlineHandler.dispatch(OfflineHandler.MSG_RECOGNIZE, len, pcmBuff);
			}

			onlineHandler.processAudio(5, len, pcmCopy);
			break;

			// -----------读取音频结束-------------
		case 7:
			// 在线或离线音频全部读取完后，标记整个评测结束
			if (msg.arg1 == 1) {
				text = (String) msg.obj;
			} else if (msg.arg1 == 2) {
				onlineResult = (String) msg.obj;
			}
			// arg1 1 means offline stopped: wait up to 1 s (message 8) for the online result.
			// Otherwise finish at once with the online text, cancelling pending results and the
			// timeout.
			final boolean offlineStopped = msg.arg1 == 1;
			final String text = (String) msg.obj;
			if (!offlineStopped) {
				removeMessages(7);
				if (hasMessages(8)) {
					removeMessages(8);
				}
				finishEncoder();
				quitThreads();
				callback.onStop(session, text, false, resultJson, stopReason);
			} else { // stopped offline, but online is still running
				// wait 1s for the online result
				sendEmptyMessageDelayed(8, 1000);
			}
			break;
		case 8:
			finishEncoder();
			// A non-empty online result wins; otherwise the offline text is used and true flags it
			// as offline.
			if (TextUtils.isEmpty(onlineResult)) {
				callback.onStop(session, this.text, true, resultJson, stopReason); // 在线引擎超时都没出结果，使用离线结果
			} else {
				callback.onStop(session, onlineResult, false, resultJson, stopReason);
			}
			quitThreads();
			break;
		case 9:
			// onError fires only once the online side has failed and offline is either disabled or
			// has failed too; an offline failure alone is kept silent.
			if (msg.arg1 == 1) {
				offlineError = (IOralEvalSDK.OfflineSDKPreparationError) msg.obj;
				offlineStartError = true;
			} else if (msg.arg1 == 2) {
				error = (IOralEvalSDK.Error) msg.obj;
				startError = true;
			}
			// 在线出错且未开启离线，或在线离线都出错时才回调错误
			if ((!offlineEnabled && startError)
					|| (offlineStartError && startError)) {
				finishEncoder();
				callback.onError(session, error, offlineError);
				stopRecording();
				quitThreads();
			}
			break;
		// -----------录音停止-------------
		case 10:
			removeMessages(6);
			stopRecording();
			break;
		default:
			Log.e(TAG, "unknown message:" + msg.what);
			break;
		}
	}

	/**
	 * 结束编码类
	 */
	private void finishEncoder() {
		// useMp3 is cleared first so later calls do nothing; flushed tail frames are delivered
		// before closing.
		if (useMp3) {
			useMp3 = false;
			final byte[] mp3buf = new byte[10240];
			final int len = Lame.flushEncoder(mp3buf, 10240);
			if (len < 0) {
				Log.e(TAG, "flush mp3 encoder error:" + len);
			} else {
				callback.onAudioData(session, mp3buf, 0, len);
			}
			Lame.closeEncoder();
		}
	}

	/**
	 * 退出HandlerThread
	 */
	private void quitThreads() {
		handlerThread.quit();
		if (offlineEnabled && offlineHandler != null) {
			offlineHandler.shutdown();
		}
		if (onlineHandler != null) {
			onlineHandler.stopThread();
		}
	}

	private boolean started;

	/**
	 * 音量监听回调
	 * 
	 * @param pcmBuffer 8320字节的PCM数据
	 */
	private void reportVolume(final byte[] pcmBuffer) {
		// 13 slices of 640 bytes. Per slice, little-endian samples give mean and mean square (both
		// divided by 640); the variance is raised to 0.2, doubled and clamped to 0..100, e.g.
		// variance 100000 gives 10, then 20. onVolume gets the average of the 13 values.
		final int n = 8320
				/ 640;
		final byte[] subBuff = new byte[640];
		for (int i = 0; i < n; i++) {
			System.arraycopy(pcmBuffer, i * 640, subBuff, 0,
					640);
			long v = totalVolume;
			float sum = 0;
			float square_sum = 0;
			for (int j = 0; j < 640; j = j + 2) {
				final short curr = (short) (subBuff[j] & 0xff);
				final short high = (short) (subBuff[j + 1] & 0xff);
				final short temp = (short) ((high << 8) + curr);
				sum = sum + temp;
				square_sum = square_sum + temp * temp;
			}
			final float average = sum / 640;
			final float quare_average = square_sum / 640;
			final float variance = quare_average - average * average; // 方差
			final double standard = Math.pow(variance, 0.8f / 4); // 标准差
			final double X = standard * 2;
			final int volume1 = (int) X;
			totalVolume = v + (volume1 < 0 ? 0 : (volume1 > 100 ? 100 : volume1));
		}

		// 音量计算
		callback.onVolume(session, (int) (totalVolume / n));
		totalVolume = 0;
	}

	/**
	 * 开启录音
	 * 
	 * @return 是否开启成功
	 */
	private boolean startRecording() {
		// init recording audio device if needed
		if (audioInput == null) {
			try {
				Log.i(TAG, "startRecordings()");
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
						16000, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT,
						32000);
				// Polls up to three times, 100 ms apart, then starts regardless; any exception
				// becomes an AudioDevice error.
				for (int cnt = 3; (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
						&& (cnt > 0); cnt--) {
					Thread.sleep(100);
				}
				// 启动录音
				audioRecord.startRecording();
			} catch (final Exception e) {
				handleError(IOralEvalSDK.Error.AudioDevice, e);
				return false;
			}
		}
		// 立即启动读取音频，然后读完所有音频后再通知在线引擎结束音频，这里不分离线在线
		this.sendEmptyMessage(6);
		return true;
	}

	/**
	 * 停止录音
	 */
	private void stopRecording() {
		Log.i(TAG, "stopRecordings");
		try {
			// audioRecord is null for file input or after an earlier stop; the exceptions are
			// ignored so this can run repeatedly.
			audioRecord.stop();
		} catch (final Exception e) {
		}
		try {
			audioRecord.release();
		} catch (final Exception e) {
		}
		if (vad != null) {
			vad.destory();
			vad = null;
		}
		audioRecord = null;
		if (audioInput != null) {
			try {
				audioInput.close();
			} catch (final Exception e) {
			} finally {
				audioInput = null;
			}
		}
	}

	private void handleError(IOralEvalSDK.Error error, Exception e) {
		Log.e(TAG, "error", e);
		try {
			audioRecord.stop();
		} catch (final Exception e1) {
		}
		try {
			audioRecord.release();
		} catch (final Exception e1) {
		}

		try {
			audioInput.close();
		} catch (final Exception ex) {
		}
		audioInput = null;

		handlerThread.quit();
		finishEncoder();
		callback.onError(session, error, null);
		stopRecording();
		quitThreads();
	}
}
