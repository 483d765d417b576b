/*
 * Wraps a cloud SingEngine for speech evaluation and serves as its listener. initEngine shows a
 * progress dialog and builds the engine on a new thread; onReady sets the ready flag and hides the
 * dialog. startEvaluation sends a start config, after which results go to the JsonCallback and the
 * final status goes to the LoadCallback. Stop and cancel do nothing until onReady has fired.
 */
package com.ixnevel.mockexam.api;

import android.content.Context;
import android.util.Log;

import com.constraint.b_2;
import com.ixnevel.corelib.util.DialogHelper;
import com.ixnevel.mockexam.callback.JsonCallback;
import com.ixnevel.mockexam.callback.LoadCallback;
import com.singsound.mrouter.session.AppConfig;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEngineManager implements BaseSingEngine.ResultListener {

    /**
     * Null until the background thread in initEngine assigns it.
     */
    private SingEngine engine;

    /**
     * Becomes true only in onReady; stop and cancel check it.
     */
    private boolean ready;

    private JsonCallback resultListener;

    private LoadCallback endListener;

    private Context context;

    public SpeechEngineManager(Context context) {
        this.context = context;
    }

    public void initEngine() {
        // The dialog stays up until onReady fires or setup throws.
        DialogHelper.showProgress(context, "初始化引擎...");
        // Setup runs off the calling thread, so the engine field is filled later; onReady signals
        // that it can be used.
        new Thread() {

            @Override
            public void run() {
                try {

                    engine = SingEngine.newInstance(context);
                    // Server URL, app key and secret all come from AppConfig; newEngine comes
                    // last, after the init config has been built and set.
                    engine.setServerAPI(AppConfig.getInstance()
                            .getEngineServerUrl());
                    engine.setListener(SpeechEngineManager.this);
                    engine.setServerTimeout(10L);
                    engine.setServerType(b_2.CLOUD);
                    engine.setOpenVad(false, null);
                    JSONObject config = engine.buildInitJson(
                            AppConfig.getInstance().getEngineAppKey(),
                            AppConfig.getInstance().getEngineAppSecret());
                    engine.setNewCfg(config);
                    engine.newEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogHelper.dismissProgress();
                }
            }
        }.start();
    }

    public void startEvaluation(JSONObject cfg) {
        try {
            // Wraps the caller's cfg in a start config under the fixed user id "guest", and
            // recordings go to the engine's default wav path.
            JSONObject config = engine.buildStartJson("guest", cfg);
            engine.setStartCfg(config);
            engine.setWavPath(SingEngine.getWavDefaultPath(context));
            engine.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stopEvaluation() {
        // No effect before onReady, or if setup failed.
        if (ready && null != engine) {
            engine.stop();
        }
    }

    public void cancelEvaluation() {
        if (ready && null != engine) {
            engine.cancel();
        }
    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int bufferSize) {
            Log.w("TPEngineManager", "onRecordingBuffer: " + buffer);
    }

    @Override
    public void onBegin() {
        Log.w("TPEngineManager", "onBegin");
    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    @Override
    public void onReady() {
        // The only place ready is set; it stays true afterwards.
        ready = true;
        Log.w("TPEngineManager", "onReady");
        DialogHelper.dismissProgress();
    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onPlayCompeleted() {
        Log.w("TPEngineManager", "onPlayCompeleted");
    }

    @Override
    public void onRecordLengthOut() {
        Log.w("TPEngineManager", "onRecordLengthOut");
    }

    @Override
    public void onResult(JSONObject jsonResult) {
        Log.w("TPEngineManager", "onResult: " + jsonResult);
        // Each result goes to the result listener when one is set; otherwise it is only logged.
        if (null != resultListener) {
            resultListener.onJsonReady(jsonResult);
        }
    }

    @Override
    public void onFrontVadTimeOut() {
        Log.w("TPEngineManager", "onFrontVadTimeOut");
    }

    @Override
    public void onBackVadTimeOut() {
        Log.w("TPEngineManager", "onBackVadTimeOut");
    }

    @Override
    public void onEnd(int error, String errMess) {
        Log.w("TPEngineManager", "onEnd: " + error + "  message: " + errMess);
        // Hands the engine's error code and message to the end listener's onPageLoaded.
        if (null != endListener) {
            endListener.onPageLoaded(error, errMess);
        }
    }

    /**
     * Listeners are read at callback time, so they may be set before or after initEngine.
     */
    public void setResultListener(JsonCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void setEndListener(LoadCallback endListener) {
        this.endListener = endListener;
    }
}
