/*
 * Wraps one SingEngine per instance. initEngine creates and configures it, startRecord begins a
 * cloud evaluation against a reference text, and stopRecord or cancelRecord end it. The engine
 * reports through the ResultListener methods here, and the ones the page needs are passed to every
 * EvalListener over a copy of the list. Volume, buffers, VAD timeouts, length-out and playback
 * completion are dropped. Call initEngine first: without it startRecord reports an error, and stop
 * or cancel do nothing.
 */
package com.ixnevel.h5.audio;

import android.content.Context;

import com.constraint.ResultBody;
import com.constraint.b_2;
import com.ixnevel.corelib.util.LogUtil;
import com.singsound.mrouter.session.AppConfig;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * H5页面的录音评测：包装一个SingEngine，把引擎事件转给监听者
 *
 */
public class SpeechEvaluator implements BaseSingEngine.ResultListener {
    
    public interface EvalListener {
        void onEngineReady();
        
        void onEvalResult(JSONObject result);
        
        void onEvalError(String code, String msg);
        
        void onRecordStopped();
        
        void onEvalEnd(ResultBody resultBody);
    }
    
    private final Context context;
    private final List<EvalListener> listeners = new ArrayList<>();
    private SingEngine engine;
    
    public SpeechEvaluator(Context context) {
        this.context = context;
    }
    
    public void addListener(EvalListener listener) {
        listeners.add(listener);
    }
    
    public void removeListener(EvalListener listener) {
        listeners.remove(listener);
    }
    
    public void initEngine() {
        // A failure here is only logged. Listeners hear nothing, and engine may be null or only
        // partly configured.
        try {
            engine = SingEngine.newInstance(context);
            engine.setServerAPI(AppConfig.getInstance().getEngineServerUrl());
            engine.setListener(this);
            engine.setServerTimeout(10L);
            engine.setServerType(b_2.CLOUD);
            engine.setOpenVad(false, null);
            engine.setNewCfg(engine.buildInitJson(AppConfig.getInstance().getEngineAppKey(),
                    AppConfig.getInstance().getEngineAppSecret()));
            // Every setting above is applied before this call, so new settings belong above it
            // too.
            engine.newEngine();
        } catch (Exception e) {
            LogUtil.error("SpeechEvaluator", "initEngine failed: " + e);
        }
    }
    
    public void startRecord(String refText, String coreType) {
        try {
            // Reference text and core type go into the request unchanged; the user id sent is
            // always guest.
            JSONObject request = new JSONObject().put("coreType", coreType).put("refText", refText);
            engine.setStartCfg(engine.buildStartJson("guest", request));
            // Start config and wav path are set again on each call before start, so every
            // recording goes to the engine's default wav location.
            engine.setWavPath(SingEngine.getWavDefaultPath(context));
            engine.start();
        } catch (Exception e) {
            for (EvalListener listener : new ArrayList<>(listeners)) {
                // Any failure, including an engine that was never created, reaches listeners as
                // code -1 with the exception text as the message.
                listener.onEvalError("-1", String.valueOf(e));
            }
        }
    }
    
    public void stopRecord() {
        // Null when initEngine was never called or failed in newInstance; stopping is then a
        // no-op.
        if (engine != null) {
            engine.stop();
        }
    }
    
    public void cancelRecord() {
        if (engine != null) {
            engine.cancel();
        }
    }
    
    @Override
    public void onReady() {
        for (EvalListener listener : new ArrayList<>(listeners)) {
            listener.onEngineReady();
        }
    }
    
    @Override
    public void onResult(JSONObject result) {
        for (EvalListener listener : new ArrayList<>(listeners)) {
            listener.onEvalResult(result);
        }
    }
    
    @Override
    public void onEnd(int code, String msg) {
        // One ResultBody carrying the engine's code and message is built and shared by all
        // listeners.
        ResultBody body = new ResultBody(code, msg);
        for (EvalListener listener : new ArrayList<>(listeners)) {
            listener.onEvalEnd(body);
        }
    }
    
    @Override
    public void onRecordStop() {
        for (EvalListener listener : new ArrayList<>(listeners)) {
            listener.onRecordStopped();
        }
    }
    
    @Override
    public void onBegin() {
    }
    
    @Override
    public void onUpdateVolume(int volume) {
    }
    
    @Override
    public void onRecordingBuffer(byte[] buffer, int size) {
    }
    
    @Override
    public void onPlayCompeleted() {
    }
    
    @Override
    public void onRecordLengthOut() {
    }
    
    @Override
    public void onFrontVadTimeOut() {
    }
    
    @Override
    public void onBackVadTimeOut() {
    }
}
