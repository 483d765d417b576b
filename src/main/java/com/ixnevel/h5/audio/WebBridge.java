/*
 * Receives calls from JavaScript running in a WebView and fans each one out to every registered
 * JsCallback, so the page can drive native recording, playback, downloads, payment and navigation.
 * A single shared instance holds the listener list, and callers register with addListener before
 * the page can fire events and unregister with removeListener when they go away. Event methods log
 * the call and then invoke the matching JsCallback method on each listener in registration order.
 * The get…FromNative and onError methods notify nobody; they only log and hand a value straight
 * back to the script.
 */
package com.ixnevel.h5.audio;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixnevel.h5.callback.JsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用于接收Web端的JavaScript事件
 *
 */
public class WebBridge {
    /**
     * Created on the first getInstance call and then reused, so every WebView that exposes the
     * bridge shares one listener list.
     */
    private static WebBridge instance;
    
    public static WebBridge getInstance() {
        if (instance == null) {
            instance = new WebBridge();
        }
        return instance;
    }
    
    /**
     * Shared by all dispatch methods and iterated with a for-each loop, so a listener must not add
     * or remove listeners from inside a callback, because ArrayList's iterator would throw
     * ConcurrentModificationException. Duplicates are allowed: a listener added twice gets each
     * event twice, and removeListener drops only the first match. A null entry would throw
     * NullPointerException on the next dispatch.
     */
    private List<JsCallback> listeners = new ArrayList<>();
    
    /**
     * Private so the getInstance singleton is the only way to get a bridge.
     */
    private WebBridge() {
        
    }
    
    public void addListener(JsCallback listener) {
        listeners.add(listener);
    }
    
    public void removeListener(JsCallback listener) {
        listeners.remove(listener);
    }
    
    @JavascriptInterface
    public void startRecord(String params) {
        // params is passed through unparsed; each listener decodes it.
        Log.w("WebViewJavascriptBridge", "startRecord: " + params);
        for (JsCallback listener : listeners) {
            listener.onStartRecord(params);
        }
    }
    
    @JavascriptInterface
    public void stopRecord() {
        Log.w("WebViewJavascriptBridge", "stopRecord");
        for (JsCallback listener : listeners) {
            listener.onStopRecord();
        }
    }
    
    @JavascriptInterface
    public void cancelRecord() {
        Log.w("WebViewJavascriptBridge", "cancelRecord");
        for (JsCallback listener : listeners) {
            listener.onCancelRecord();
        }
    }
    
    /**
     * Echoes json back to the script unchanged and notifies no listener.
     */
    @JavascriptInterface
    public String getResultFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getResultFromNative");
        return json;
    }
    
    /**
     * Only logs and returns errCode as given; msg is not forwarded anywhere.
     */
    @JavascriptInterface
    public String onError(String errCode, String msg) {
        Log.w("WebViewJavascriptBridge", "onError code: " + errCode + "  msg: " + msg);
        return errCode;
    }
    
    @JavascriptInterface
    public void backToWorkListPage(String json) {
        Log.w("WebViewJavascriptBridge", "backToWorkListPage: " + json);
        for (JsCallback listener : listeners) {
            listener.onBackToWorkListPage(json);
        }
    }
    
    /**
     * The one dispatch method that writes no log line before notifying listeners.
     */
    @JavascriptInterface
    public void clickHomepageBack() {
        for (JsCallback listener : listeners) {
            listener.onClickHomepageBack();
        }
    }
    
    /**
     * flag is forwarded as given alongside params; the bridge places no range on it.
     */
    @JavascriptInterface
    public void enterToDetailsPage(final String params, final int flag) {
        Log.w("WebViewJavascriptBridge", "enterToDetailsPage: " + params + " flag: " + flag);
        for (JsCallback listener : listeners) {
            listener.onEnterToDetailsPage(params, flag);
        }
    }
    
    @JavascriptInterface
    public void tokenTimeOut() {
        Log.w("WebViewJavascriptBridge", "tokenTimeOut");
        for (JsCallback listener : listeners) {
            listener.onTokenTimeOut();
        }
    }
    
    @JavascriptInterface
    public void newPlayRecord(String token_id) {
        Log.w("WebViewJavascriptBridge", "newPlayRecord: " + token_id);
        for (JsCallback listener : listeners) {
            listener.onNewPlayRecord(token_id);
        }
    }
    
    @JavascriptInterface
    public void pauseRecord() {
        Log.w("WebViewJavascriptBridge", "pauseRecord");
        for (JsCallback listener : listeners) {
            listener.onPauseRecord();
        }
    }
    
    /**
     * Like the other get…FromNative methods, this just logs and returns its argument.
     */
    @JavascriptInterface
    public String getDurationFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getDurationFromNative: " + json);
        return json;
    }
    
    @JavascriptInterface
    public String getIsFinishedFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getIsFinishedFromNative: " + json);
        return json;
    }
    
    @JavascriptInterface
    public String getDownloadUrlsFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getDownloadUrlsFromNative: " + json);
        return json;
    }
    
    @JavascriptInterface
    public void downloadUrls(String json) {
        Log.w("WebViewJavascriptBridge", "downloadUrls: " + json);
        for (JsCallback listener : listeners) {
            listener.onDownloadUrls(json);
        }
    }
    
    @JavascriptInterface
    public void isDownLoad(String json) {
        Log.w("WebViewJavascriptBridge", "isDownLoad: " + json);
        for (JsCallback listener : listeners) {
            listener.onIsDownLoad(json);
        }
    }
    
    @JavascriptInterface
    public String getIsDownLoadFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getIsDownLoadFromNative: " + json);
        return json;
    }
    
    @JavascriptInterface
    public void isWifi() {
        Log.w("WebViewJavascriptBridge", "isWifi");
        for (JsCallback listener : listeners) {
            listener.onIsWifi();
        }
    }
    
    @JavascriptInterface
    public String getIsWifiFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getIsWifiFromNative: " + json);
        return json;
    }
    
    @JavascriptInterface
    public void isRamFull() {
        Log.w("WebViewJavascriptBridge", "isRamFull");
        for (JsCallback listener : listeners) {
            listener.onIsRamFull();
        }
    }
    
    @JavascriptInterface
    public String getIsRamFullFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getIsRamFullFromNative: " + json);
        return json;
    }
    
    @JavascriptInterface
    public void clearRam() {
        Log.w("WebViewJavascriptBridge", "clearRam");
        for (JsCallback listener : listeners) {
            listener.onClearRam();
        }
    }
    
    @JavascriptInterface
    public void payMoneyFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "payMoneyFromNative: " + json);
        for (JsCallback listener : listeners) {
            listener.onPayMoney(json);
        }
    }
    
    @JavascriptInterface
    public void wxPayActio(String params) {
        Log.w("WebViewJavascriptBridge", "wxPayActio: " + params);
        for (JsCallback listener : listeners) {
            listener.onWxPay(params);
        }
    }
    
    @JavascriptInterface
    public void aliPayAction(String params) {
        Log.w("WebViewJavascriptBridge", "aliPayAction: " + params);
        for (JsCallback listener : listeners) {
            listener.onAliPay(params);
        }
    }
    
    /**
     * Only paperId is logged, but all three ids are passed on to the listeners.
     */
    @JavascriptInterface
    public void homeToExam(String paperId, String examId, String examResultId) {
        Log.w("WebViewJavascriptBridge", "homeToExam paperId: " + paperId);
        for (JsCallback listener : listeners) {
            listener.onHomeToExam(paperId, examId, examResultId);
        }
    }
    
    @JavascriptInterface
    public void homeToExamDetails(String paperId, String examResultId) {
        Log.w("WebViewJavascriptBridge", "homeToExamDetails paperId: " + paperId +
                "  resultId: " + examResultId);
        for (JsCallback listener : listeners) {
            listener.onHomeToExamDetails(paperId, examResultId);
        }
    }
    
}
