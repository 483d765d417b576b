// Stand-in for the SingSound speech-scoring engine's base class: its listener and the calls made on it; no scoring engine behind it.
package com.xs;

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

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setServerAPI(String url) {
    }

    public void setServerTimeout(long seconds) {
    }

    public void setServerType(com.constraint.b_2 type) {
    }

    public void setOpenVad(boolean open, String res) {
    }

    public JSONObject buildInitJson(String appKey, String secret) throws JSONException {
        return new JSONObject().put("appKey", appKey).put("secretKey", secret);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    public void newEngine() {
        main.post(() -> listener.onReady());
    }

    public JSONObject buildStartJson(String user, JSONObject request) throws JSONException {
        return new JSONObject().put("userId", user).put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
        startCfg = cfg;
    }

    public void setWavPath(String path) {
    }

    public void start() {
        main.post(() -> listener.onBegin());
    }

    public void stop() {
        main.post(() -> {
            listener.onRecordStop();
            try {
                listener.onResult(new JSONObject().put("params", startCfg).put("result", new JSONObject()));
            } catch (JSONException e) {
                listener.onEnd(1, e.getMessage());
            }
        });
    }

    public void cancel() {
        main.post(() -> listener.onRecordStop());
    }
}
