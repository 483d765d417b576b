// Stand-in for the SDK's native Opus encoder and voice detector: encodes 20 ms frames through Concentus.
package cn.gardario.oraleval.sdk;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusException;

final class OpusEncoder {
	private io.github.jaredmdobson.concentus.OpusEncoder encoder;
	private final short[] samples = new short[320];

	OpusEncoder() {
		try {
			encoder = new io.github.jaredmdobson.concentus.OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
			encoder.setBitrate(16000);
		} catch (OpusException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Encodes one frame of 640 bytes of 16 kHz 16-bit PCM; returns the packet length, under 256. */
	int encode(byte[] pcm, byte[] out) {
		if (encoder == null) {
			return 0;
		}
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
		}
		try {
			return encoder.encode(samples, 0, samples.length, out, 0, Math.min(255, out.length));
		} catch (OpusException e) {
			return 0;
		}
	}

	void release() {
		encoder = null;
	}

	/** Energy detector: 1 = no speech within beforeMs, 2 = silence for afterMs after speech, else 0. */
	static final class VAD {
		private final int beforeMs, afterMs;
		private int silentMs;
		private boolean speech;

		VAD(int beforeMs, int afterMs) throws VADInitFailException {
			if (beforeMs <= 0 || afterMs <= 0) {
				throw new VADInitFailException();
			}
			this.beforeMs = beforeMs;
			this.afterMs = afterMs;
		}

		int process(byte[] pcm, int len) {
			for (int f = 0; f + 640 <= len; f += 640) {
				long sum = 0;
				for (int i = f; i < f + 640; i += 2) {
					int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
					sum += (long) s * s;
				}
				if (sum / 320 > 500 * 500) {
					speech = true;
					silentMs = 0;
				} else {
					silentMs += 20;
				}
			}
			if (!speech && silentMs >= beforeMs) {
				return 1;
			}
			return speech && silentMs >= afterMs ? 2 : 0;
		}

		void destory() {
			speech = false;
			silentMs = 0;
		}
	}

	static final class VADInitFailException extends Exception {
	}
}
