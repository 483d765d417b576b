/*
 * Runs the offline evaluation engine on its own HandlerThread, fed by RecordingHandler.
 * RecordingHandler calls create, then init, then dispatch with MSG_START, a run of MSG_RECOGNIZE
 * audio chunks and MSG_STOP, and handleMessage handles them in queue order on the worker thread.
 * Return codes from oralEdu are mapped through getError. A successful start goes back to
 * RecordingHandler as message 11, the final result as message 7 with arg1 1, and a failure as
 * message 9 with arg1 1.
 */
package cn.gardario.oraleval.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.gardario.oralEdu;

import java.util.Set;

/**
 * 离线处理这一块
 */
final class OfflineHandler extends Handler {
	private static final String TAG = "OralEvalSdk-OfflineBGT";
	static final int MSG_START = 1;
	static final int MSG_RECOGNIZE = 5;
	static final int MSG_STOP = 4;
	private Set<Token> items;
	private HandlerThread t = null;

	private volatile boolean quitWhenDisconnect = false;
	private RecordingHandler recordingHandler;

	private OfflineHandler(final Looper looper) {
		super(looper);
	}

	/**
	 * The thread is started before the handler is built because the handler binds to that thread's
	 * looper; it is kept in t so shutdown and handleError can quit it.
	 */
	public static OfflineHandler create() {
		final HandlerThread t = new HandlerThread("OralEvalSDK-offlineThread");
		t.start();
		final OfflineHandler p = new OfflineHandler(t.getLooper());
		p.t = t;
		return p;
	}

	public final void init(final RecordingHandler recordingHandler_,
			final Set<Token> items_, final boolean offlineCfgOK_) {
		recordingHandler = recordingHandler_;
		items = items_;
		Log.i(TAG, "allow offline?" + offlineCfgOK_);
	}

	/**
	 * Quits the worker looper and blocks the caller until the thread ends; an interrupt during the
	 * wait is swallowed.
	 */
	public final void shutdown() {
		t.quit();
		try {
			t.join();
		} catch (final InterruptedException ignored) {
		}
	}

	/**
	 * MSG_START and MSG_STOP carry no data; MSG_RECOGNIZE carries the byte count in arg1 and the
	 * PCM buffer in obj.
	 */
	public final void dispatch(final int msgId, final int msgArg1,
			final Object msgObj) {
		Log.i(TAG, "processAudioOffline to process " + msgId);
		switch (msgId) {
		case MSG_START:
		case MSG_STOP:
			sendEmptyMessage(msgId);
			break;
		case MSG_RECOGNIZE:
			final Message m = obtainMessage(msgId, msgArg1, 0, msgObj);
			sendMessage(m);
			break;
		default:
			Log.e(TAG, "unknown message: " + msgId);
			break;
		}
	}

	/**
	 * 离线有3个msg，在线上也通知什么时候开始，什么时候结束，然后按顺序处理MSG_RECOGNIZE音频
	 */
	@Override
	public final void handleMessage(final Message msg) {
		Log.i(TAG, "offlineWorkingHandler to process " + msg.what);

		switch (msg.what) {
		case MSG_START: {
			final String codeSite = "";
			// Needs a token of kind 24 in items, which init must have set; findItem returns null
			// when none matches.
			final String authID = findItem(items, 24).text;
			final int startCode = oralEdu.start(codeSite, authID,
					OralEvalSDKFactory.modelPath);

			final IOralEvalSDK.OfflineSDKPreparationError offlineInfo = oralEdu.getError(startCode);
			if (offlineInfo != IOralEvalSDK.OfflineSDKPreparationError.NOERROR) {
				handleError(null, offlineInfo, new RuntimeException("for stack"));
				// Drops audio chunks already queued so none reach an engine that failed to start.
				this.removeMessages(MSG_RECOGNIZE);
			} else {
				// 离线引擎创建并且启动好后，通知RecordingHandler回调onStart
				recordingHandler.dispatch(11, 0, null);
			}
			break;
		}
		case MSG_RECOGNIZE:
			processAudio(msg.arg1, (byte[]) msg.obj);
			break;
		case MSG_STOP:
			Log.i(TAG, "stopInternal()");
			final IOralEvalSDK.OfflineSDKPreparationError err = oralEdu.getError(oralEdu.stop());
			// 通知停止recognize
			if (err != IOralEvalSDK.OfflineSDKPreparationError.NOERROR) {
				Log.i(TAG, "error: " + "for stack");
				handleError(null, err, new RuntimeException("for stack"));
				return;
			}
			// 最后的结果
			final String strResult = oralEdu.getResult();
			recordingHandler.dispatch(7, 1, strResult);
			break;
		default:
			Log.e(TAG, "unknown message:" + msg.what);
		}
	}

	/**
	 * processAudio() sends the audio data to the offline engine
	 * 
	 * @param len
	 * @param audioData
	 */
	private void processAudio(int len, final byte[] audioData) {
		// Every branch returns, so the body runs at most once, and only a negative len reaches the
		// error below. A full 8320-byte chunk is sent whole. A shorter positive chunk, e.g. the
		// last 3000 bytes of a file, is sent with its real length and MSG_STOP is then queued, so
		// the engine stops after it.
		while (len >= 0) {
			if (len == 8320) {
				final IOralEvalSDK.OfflineSDKPreparationError err = oralEdu.getError(
						oralEdu.recognize(audioData, 8320));
				// 通知
				if (err != IOralEvalSDK.OfflineSDKPreparationError.NOERROR) {
					handleError(null, err, new RuntimeException("for stack"));
					return;
				}
				if (len >= 8320) {
					Log.i(TAG, "sent " + len + " bytes of audio package");
					return;
				}
			} else {
				Log.e(TAG, "AudioRecord.read returns less than required");
				if (len > 0) {
					final IOralEvalSDK.OfflineSDKPreparationError err = oralEdu.getError(
							oralEdu.recognize(audioData, len));
					// 通知
					if (err != IOralEvalSDK.OfflineSDKPreparationError.NOERROR) {
						handleError(null, err, new RuntimeException("for stack"));
					} else {
						sendEmptyMessage(MSG_STOP);
					}
				} else {
					Log.e(TAG, "Should not run here because AudioRecord"
							+ ".read() is blocking for waiting enough audio data");
				}
				return;
			}

		}
		// only runs here when len < 0
		handleError(IOralEvalSDK.Error.AudioDevice, null, new Exception(
				"reading audio record failed"));
		this.removeMessages(MSG_RECOGNIZE);
	}

	// call from handler thread
	private void handleError(IOralEvalSDK.Error e, IOralEvalSDK.OfflineSDKPreparationError offlineError,
			Exception cause) {
		// Quitting the looper leaves any still-queued messages unprocessed; the failure goes to
		// RecordingHandler as message 9 with arg1 1 and offlineError as obj, which is null for an
		// audio read failure.
		Log.e(TAG, "error", cause);
		t.quit();
		if (e == null && offlineError != null) {
			e = IOralEvalSDK.Error.Offline;
		}

		recordingHandler.dispatch(9, 1, 
				offlineError);
	}

	private static Token findItem(final Set<Token> s, final int kind) {
		for (final Token item : s) {
			if (item.kind == kind) {
				return item;
			}
		}
		return null;
	}
}
