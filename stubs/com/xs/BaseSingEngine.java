// Stand-in for the SingSound speech-scoring engine's base class: its listener and the calls made on it; it records the
// microphone (16 kHz mono) from start to stop and reports how long it heard and how much of it was voiced; no scoring engine behind it.
package com.xs;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSingEngine {
    public interface ResultListener {
        void onBegin();

        void onReady();

        void onResult(JSONObject result);

        void onEnd(int code, String msg);

        void onUpdateVolume(int volume);

        void onRecordingBuffer(byte[] buffer, int size);

        void onRecordStop();

        void onPlayCompeleted();

        void onRecordLengthOut();

        void onFrontVadTimeOut();

        void onBackVadTimeOut();
    }

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected ResultListener listener;
    protected JSONObject startCfg;
    private volatile AudioRecord mic;
    private volatile long heardMs, voicedMs;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setServerAPI(String url) {
    }

    public void setServerTimeout(long seconds) {
    }

    public void setServerType(com.constraint.b_2 type) {
    }

    /**
     * VAD settings are ignored, so onFrontVadTimeOut and onBackVadTimeOut are never called here.
     */
    public void setOpenVad(boolean open, String res) {
    }

    public JSONObject buildInitJson(String appKey, String secret) throws JSONException {
        return new JSONObject().put("appKey", appKey).put("secretKey", secret);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    public void newEngine() {
        // Reports ready at once, without building an engine or checking the keys.
        main.post(() -> listener.onReady());
    }

    public JSONObject buildStartJson(String user, JSONObject request) throws JSONException {
        return new JSONObject().put("userId", user).put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
        startCfg = cfg;
    }

    /**
     * Ignored, so the recording is never saved to this path.
     */
    public void setWavPath(String path) {
    }

    public void start() {
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 32000);
        record.startRecording();
        mic = record;
        heardMs = voicedMs = 0;
        new Thread(() -> {
            byte[] frame = new byte[640]; // 20 ms
            while (mic == record && record.read(frame, 0, frame.length) > 0) {
                long sum = 0;
                for (int i = 0; i + 1 < frame.length; i += 2) {
                    int sample = (short) (frame[i] & 0xff | frame[i + 1] << 8);
                    sum += sample * sample;
                }
                heardMs += 20;
                if (sum / 320 > 500 * 500) {
                    voicedMs += 20;
                }
                try {
                    Thread.sleep(20); // the microphone gives 20 ms of sound each 20 ms
                } catch (InterruptedException e) {
                    break;
                }
            }
            record.release();
        }, "SingEngine-record").start();
        main.post(() -> listener.onBegin());
    }

    public void stop() {
        mic = null;
        main.post(() -> {
            listener.onRecordStop();
            try {
                // The result holds only the start config and the milliseconds heard and voiced,
                // never a score.
                listener.onResult(new JSONObject().put("params", startCfg)
                        .put("result", new JSONObject().put("duration", heardMs).put("voiced", voicedMs)));
            } catch (JSONException e) {
                listener.onEnd(1, e.getMessage());
            }
        });
    }

    public void cancel() {
        mic = null;
        main.post(() -> listener.onRecordStop());
    }
}
