/*
 * Hosts an H5 page in a WebView and serves as the native side of its bridge: it registers with the
 * shared WebBridge and handles the page's requests for speech recording, audio playback, file
 * downloads and device checks. Bridge calls arrive off the UI thread, so most handlers hop onto it
 * with runOnUiThread before touching the evaluator, player, downloader or WebView. Results go back
 * to the page by loading "javascript:" URLs that call commentFun or nativeFun functions. The
 * activity is also the listener for SpeechEvaluator, the shared AudioPlayer and DownloadManager,
 * and it must drop its WebBridge, player and evaluator registrations in onDestroy. A private
 * download tag tells single-file playback downloads apart from batch downloads the page asks for.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.constraint.ResultBody;
import com.ixnevel.corelib.core.DownloadManager;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.util.DialogHelper;
import com.ixnevel.corelib.util.LogUtil;
import com.ixnevel.corelib.util.RecordStore;
import com.ixnevel.corelib.util.StorageUtil;
import com.ixnevel.corelib.util.ToastUtil;
import com.ixnevel.h5.R;
import com.ixnevel.h5.audio.AudioPlayer;
import com.ixnevel.h5.audio.SpeechEvaluator;
import com.ixnevel.h5.audio.WebBridge;
import com.ixnevel.h5.callback.JsCallback;
import com.ixnevel.h5.callback.PlaybackListener;
import com.singsound.mrouter.session.AppConfig;
import com.singsound.mrouter.session.RecordPaths;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 以webview加载H5页面的Activity
 *
 */
@Route(path = "/h5/activity_browser")
public class BrowserActivity extends Activity implements DownloadManager.DownloadCallback, PlaybackListener, JsCallback, SpeechEvaluator.EvalListener {
    
    /**
     * The page address travels in the "URL" extra, which onCreate reads back.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }
    
    WebView webView;
    private LinearLayout browserContainer;
    
    AudioPlayer audioPlayer;
    /**
     * Speech recorder and evaluator; its results come back through onEvalResult, onRecordStopped
     * and onEvalEnd.
     */
    SpeechEvaluator examController;
    DownloadManager downloader;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL");
        setContentView(R.layout.activity_browser);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set before the WebView exists, because onIsDownLoad and downloadAudio build file paths
        // from it as soon as the page starts calling in.
        downloadDir = RecordPaths.getH5RecordDownloadDir(this);
        // Controllers are built before the WebView loads, so every bridge handler finds
        // examController, audioPlayer and downloader non-null.
        initControllers();
        initWebView(url);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 asks for microphone access only when it is missing; the page still
            // loads while the dialog is shown.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
        }
    }
    
    @SuppressWarnings("WeakerAccess")
    private void initControllers() {
        examController = new SpeechEvaluator(this);
        examController.addListener(this);
        examController.initEngine();
        // AudioPlayer is a process-wide instance, so this listener stays attached until onDestroy
        // removes it.
        audioPlayer = AudioPlayer.getInstance();
        audioPlayer.addListener(this);
        downloader = new DownloadManager(this);
    }
    
    @SuppressWarnings("deprecation")
    private void initWebView(String url) {
        WebBridge bridge = WebBridge.getInstance();
        bridge.addListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        browserContainer = (LinearLayout) findViewById(R.id.line_browser);
        // Clears the container so only the WebView created below is inside it.
        browserContainer.removeAllViews();
        webView = new WebView(this);
        webView.setLayoutParams(params);
        // LOAD_NO_CACHE makes the page load from the network every time, not from the WebView
        // cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches the bridge's @JavascriptInterface methods through the global object
        // named "WebNativeBridge".
        webView.addJavascriptInterface(bridge, "WebNativeBridge"); //设置与Js交互的权限
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            // This three-argument overload is deprecated, which is why the method carries
            // @SuppressWarnings("deprecation").
            @Override
            public void onConsoleMessage(String msg, int line, String source) {
                Log.w("webview---------", "mBrowserWebView: " + webView + "  msg: " + msg + " -- From line " + line);
            }
            
        });
        browserContainer.addView(webView);
        
    }
    
    /**
     * The WebView is torn down before finish, and finish is skipped if the activity is already
     * finishing. The webView field keeps pointing at the destroyed view afterwards.
     */
    final void closeBrowser() {
        releaseWebView();
        if (!isFinishing()) {
            finish();
        }
    }
    
    /**
     * Detaches the WebView from its container before destroying it, and swallows any exception so
     * closing always reaches finish.
     */
    private void releaseWebView() {
        try {
            if (null != browserContainer) {
                if (null != webView) {
                    browserContainer.removeView(webView);
                }
                browserContainer.removeAllViews();
            }
            if (null != webView) {
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSkip = true;
        // Back halts playback, flags the homework list for reload and closes the browser. It
        // returns true so the default back handling does not also run; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (audioPlayer != null) {
                    // Passing false with a null list is the same call onPauseRecord makes to halt
                    // playback.
                    audioPlayer.playPlaylist(false, null);
                }
                H5Fragment.needReloadHomework = true;
                closeBrowser();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isSkip = super.onKeyDown(keyCode, event);
        }
        return isSkip;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebBridge and AudioPlayer are shared across the app, so without these removals they
        // would keep calling into this destroyed activity.
        WebBridge.getInstance().removeListener(this);
        audioPlayer.removeListener(this);
        examController.removeListener(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    /**
     * Expects JSON such as {"refText":"…","coreType":"…"}; optString yields "" for a missing key.
     * Invalid JSON is caught before recording starts, so nothing is recorded.
     */
    @Override
    public void onStartRecord(String arg) {
        runOnUiThread(() -> {
            try {
                RecordStore.reportAudioRecordRequest(this, arg);
                // The raw request is reported before parsing, so malformed requests still appear
                // in RecordStore.
                JSONObject object = new JSONObject(arg);
                String refText = object.optString("refText");
                String coreType = object.optString("coreType");
                RecordStore.reportBeforeAudioRecord(this);
                examController.startRecord(refText, coreType);
                RecordStore.reportStartedAudioRecord(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onStopRecord() {
        runOnUiThread(() -> {
            RecordStore.reportStopAudioRecordRequest(this);
            examController.stopRecord();
        });
    }
    
    @Override
    public void onCancelRecord() {
        runOnUiThread(() -> examController.cancelRecord());
    }
    
    @Override
    public void onBackToWorkListPage(String arg) {
        // For example {"type":"2","isFlush":"1"} sets needReloadHomework and
        // {"type":"1","isFlush":"1"} sets needReloadUnfinished; any other isFlush leaves both
        // flags alone. The browser closes in every case except when arg is not valid JSON.
        runOnUiThread(() -> {
            try {
                JSONObject object = new JSONObject(arg);
                String type = object.optString("type");
                String isFlush = object.optString("isFlush");
                if (isFlush != null && !TextUtils.isEmpty(isFlush) && isFlush.equals("1")) {
                    if (type != null && type.equals("2")) {
                        H5Fragment.needReloadHomework = true;
                    }
                    if (type != null && type.equals("1")) {
                        H5Fragment.needReloadUnfinished = true;
                    }
                }
                closeBrowser();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onEnterToDetailsPage( String arg,  int arg1) {
    
    }
    
    /**
     * Not moved to the UI thread; the ready listener is called on the bridge thread, and nothing
     * happens when none is set.
     */
    @Override
    public void onTokenTimeOut() {
        if (AppConfig.getInstance().getReadyListener() != null) {
            AppConfig.getInstance().getReadyListener().onTokenTimeOut();
        }
    }
    
    @Override
    public void onNewPlayRecord(String arg) {
        // Expects {"tokenId":…, "URLs":[…]}; a missing tokenId or URLs makes getString or
        // getJSONArray throw, which is caught, so nothing plays.
        runOnUiThread(() -> {
            if (arg != null) {
                try {
                    ArrayList<String> urls = new ArrayList<>();
                    JSONObject object = new JSONObject(arg);
                    String tokenId = object.getString("tokenId");
                    JSONArray jsonArray = object.getJSONArray("URLs");
                    if (jsonArray != null) {
                        RecordStore.reportAudioPlayRequest(this, jsonArray.toString());
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        urls.add(jsonArray.optString(i));
                    }
                    downloadAudio(tokenId, urls);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    @Override
    public void onPauseRecord() {
        runOnUiThread(() -> {
            try {
                audioPlayer.playPlaylist(false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onEngineReady() {
    
    }
    
    /**
     * msg's JSON text is placed directly into the script as an object literal argument. Success is
     * reported before the hand-off to the page and the transfer after it, both keyed by recordId.
     */
    @Override
    public void onEvalResult(JSONObject msg) {
        runOnUiThread(() -> {
            try {
                if (msg != null) {
                    RecordStore.reportAudioEvaluationSuccessed(this, msg.optString("recordId"));
                }
                webView.loadUrl("javascript:commentFun.getResultFromNative(" + msg.toString() + ")");
                if (msg != null) {
                    RecordStore.reportAudioEvaluationTransferredToH5(this, null, msg.optString("recordId"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onEvalError(String code, String msg) {
    
    }
    
    /**
     * Only reports to RecordStore, so it does not need the UI thread.
     */
    @Override
    public void onRecordStopped() {
        RecordStore.reportAfterAudioRecord(this);
        RecordStore.reportBeforeAudioEvaluation(this);
    }
    
    @Override
    public void onEvalEnd(ResultBody resultBody) {
        // Only a non-zero resultBody.a() does anything here: the page gets the string 'error' and
        // resultBody.c() is reported twice. When a() is zero nothing is sent from this method.
        runOnUiThread(() -> {
            try {
                if (resultBody.a() != 0) {
                    RecordStore.reportAudioEvaluationFailed(this, resultBody.c());
                    webView.loadUrl("javascript:commentFun.getResultFromNative(" + "'error'" + ")");
                    RecordStore.reportAudioEvaluationTransferredToH5(this, null, resultBody.c());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onPlayEnd() {
        // Tells the page playback finished by passing 1 to getIsFinishedFromNative.
        runOnUiThread(() -> {
            RecordStore.reportAfterAudioPlay(this, "null");
            try {
                webView.loadUrl("javascript:commentFun.getIsFinishedFromNative(1)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onPlayError() {
        runOnUiThread(() -> {
        });
    }
    
    @Override
    public void onDurationReady(long duration) {
        runOnUiThread(() -> {
            try {
                // duration goes in as a numeric literal; onError sends -1 the same way when a
                // single-file download fails.
                webView.loadUrl("javascript:commentFun.getDurationFromNative(" + duration + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onDownloadUrls(String arg) {
        // Expects {"type":…, "URLs":[…]}. Each URL becomes an entity tagged with type, and
        // onAllFinished later echoes that tag back as the "type" of the completion message.
        runOnUiThread(() -> {
            if (arg != null) {
                try {
                    ArrayList<FileDownloadEntity> entities = new ArrayList<>();
                    JSONObject object = new JSONObject(arg);
                    String type = object.getString("type");
                    JSONArray jsonArray = object.getJSONArray("URLs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String url = jsonArray.getString(i);
                        FileDownloadEntity entity = new FileDownloadEntity();
                        entity.setDownloadInfo(this, type, url);
                        entities.add(entity);
                    }
                    downloader.startDownload(entities);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    @Override
    public void onIsWifi() {
        runOnUiThread(() -> {
            try {
                if (NetWorkUtil.getInstance().isWifi(this)) {
                    // The page gets '1' on Wi-Fi and '0' otherwise.
                    webView.loadUrl("javascript:nativeFun.getIsWifiFromNative('1')");
                } else {
                    webView.loadUrl("javascript:nativeFun.getIsWifiFromNative('0')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onIsRamFull() {
        runOnUiThread(() -> {
            try {
                // 可用空间不足50MB视为已满
                if (StorageUtil.getAvailableSize() <= 52428800L) {
                    webView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('1')");
                } else {
                    webView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('0')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void onIsDownLoad(String arg) {
        runOnUiThread(() -> {
            // Goes to 1 as soon as any listed file is missing from downloadDir. For URLs
            // ["…/a.mp3","…/b.mp3"] with only a.mp3 on disk the reply is status "0"; with both
            // present, or an empty URLs array, it is "1".
            int missing = 0;
            if (arg != null) {
                try {
                    JSONObject object = new JSONObject(arg);
                    String type = object.getString("type");
                    JSONArray jsonArray = object.getJSONArray("URLs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only the last path segment of each URL is looked up, the same naming
                        // downloadAudio uses to find cached files.
                        String fileName = getFileName(jsonArray.getString(i));
                        String filePath = downloadDir + "/" + fileName;
                        if (!new File(filePath).exists()) {
                            missing = 1;
                        }
                    }
                    if (missing != 0) {
                        String result = "{\"type\":\"" + type + "\",\"status\":\"0\"}";
                        webView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative('" + result + "')");
                    } else {
                        String result = "{\"type\":\"" + type + "\",\"status\":\"1\"}";
                        webView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative('" + result + "')");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    @Override
    public void onClearRam() {
    
    }
    
    @Override
    public void onPayMoney(String arg) {
    
    }
    
    @Override
    public void onWxPay(String arg) {
    
    }
    
    @Override
    public void onAliPay(String arg) {
    
    }
    
    @Override
    public void onClickHomepageBack() {
        // Finishes directly, without the WebView release and reload flag that the back key path
        // applies.
        finish();
    }
    
    @Override
    public void onHomeToExam( String arg,  String arg1,  String arg2) {
    
    }
    
    @Override
    public void onHomeToExamDetails( String arg,   String arg1) {
    
    }
    
    /**
     * 通过url截取 文件名称
     * 注意   此处仅仅截取到了.mp3   后面的参数不进行截取
     */
    public String getFileName(String url) {
        String itme[] = url.split("/");
        String video_name = itme[itme.length - 1];
        return video_name;
    }
    
    /**
     * 判断mp3文件是否已经下载完成
     */
    public boolean fileExists(String filePath) {
        // Any exception from File leaves the result false, so a bad path counts as not downloaded.
        boolean isExist = false;
        try {
            File file = new File(filePath);
            isExist = file.exists();
        } catch (Exception e) {
        
        }
        return isExist;
    }
    
    /**
     * Holds the directory from RecordPaths.getH5RecordDownloadDir that onCreate sets. onIsDownLoad
     * and downloadAudio both look for files as downloadDir + "/" + last URL segment.
     */
    public String downloadDir;
    
    private void downloadAudio(String id, ArrayList<String> urls) {
        String filePath;
        // An empty or null list shows a toast and neither plays nor downloads.
        if ((urls == null) || (urls.size() == 0)) {
            ToastUtil.showToast(this, "音频地址有误");
            return;
        }
        // A real tokenId (not null, "0" or "-1") is tried first as a local recording. For id "42"
        // that is <external files dir>/record/42.wav, which plays at once if present.
        if ((id != null) && (!id.equals("0")) && (!id.equals("-1"))) {
            filePath = AiUtil.externalFilesDir(this) + "/record/" + id + ".wav";
            if (fileExists(filePath)) {
                RecordStore.reportBeforeAudioPlay(this, filePath);
                audioPlayer.playSingle(true, filePath);
                return;
            }
        }
        // A single URL plays the cached copy if it is there; otherwise it is downloaded under the
        // private tag and onFinished starts playback when it arrives.
        if (urls.size() == 1) {
            filePath = getFileName(urls.get(0));
            filePath = downloadDir + "/" + filePath;
            if (fileExists(filePath)) {
                audioPlayer.playSingle(true, filePath);
            } else {
                FileDownloadEntity entity = new FileDownloadEntity();
                entity.setDownloadInfo(this, "-AC32DS43_00000",
                        urls.get(0));
                downloader.startDownload(entity);
            }
        } else {
            // Several URLs are turned into local paths and handed to the player as a playlist
            // without checking or downloading them; the page is expected to have fetched them
            // through downloadUrls.
            ArrayList<String> playlist = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                filePath = getFileName(urls.get(i));
                playlist.add(downloadDir + "/" + filePath);
            }
            audioPlayer.playPlaylist(true, playlist);
        }
    }
    
    @Override
    public void onError(int errCode, String errMsg, FileDownloadEntity entity) {
        LogUtil.log("BrowserActivity", "downloadFilesFailed code: " + errCode + "  message: " + errMsg + "  entity: " + entity);
        // Only single-file playback downloads tell the page anything: a duration of -1. Batch
        // download failures are only logged.
        if ("-AC32DS43_00000".equals(entity.fileTag)) {
            if ("-AC32DS43_00000".equals(entity.fileTag)) {
                runOnUiThread(() -> {
                    try {
                        webView.loadUrl("javascript:commentFun.getDurationFromNative(-1)");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
    
    @Override
    public void onFinished(FileDownloadEntity entity) {
        LogUtil.log("BrowserActivity", "downloadFilesSuccess entity: " + entity);
        // Only single-file playback downloads start playback here; batch entities wait for
        // onAllFinished.
        if ("-AC32DS43_00000".equals(entity.fileTag)) {
            runOnUiThread(() -> {
                try {
                    audioPlayer.playSingle(true, entity.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
    
    @Override
    public void onAllFinished(ArrayList<FileDownloadEntity> entities) {
        LogUtil.log("BrowserActivity", "downloadCompleted entities: " + entities);
        // Batch results report status "1" with the first entity's fileTag as the type, which is
        // the type the page sent to downloadUrls. Null or empty lists and the playback tag produce
        // no message.
        if (entities != null && entities.size() > 0 && !"-AC32DS43_00000".equals(entities.get(0).fileTag)) {
            String params = "{\"type\":\"" + entities.get(0).fileTag + "\",\"status\":\"1\"}";
            runOnUiThread(() -> {
                try {
                    webView.loadUrl("javascript:nativeFun.getDownloadUrlsFromNative('" + params + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
    
    /**
     * Loads any URL in the WebView, which may be a page or a "javascript:" URL.
     */
    static void access$4000(BrowserActivity activity, String url) {
        activity.webView.loadUrl(url);
    }
    
    static void access$4600(BrowserActivity activity) {
        activity.webView.reload();
    }
    
    static void access$5200(BrowserActivity activity) {
        DialogHelper.dismissProgress();
    }
    
    static void access$5300(BrowserActivity activity, String className) {
        activity.startActivity(new Intent().setClassName(activity, className));
    }
    
    static void access$5400(BrowserActivity activity, String payUrl) {
        launch(activity, payUrl);
    }
    
    /**
     * Shows the fixed payment-cancelled toast.
     */
    static void access$5500(BrowserActivity activity) {
        ToastUtil.showToast(activity, "支付已取消");
    }
    
    static void access$5600(BrowserActivity activity, JSONObject json) {
        activity.onEvalResult(json);
    }
    
    static void access$5700(BrowserActivity activity, ResultBody result) {
        activity.onEvalEnd(result);
    }
    
    static void access$5800(BrowserActivity activity) {
        // Builds a back-key event and runs it through onKeyDown, so it does the same stop, flag
        // and close steps as a real back press.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
    
    /**
     * Sets the homework reload flag without needing an activity.
     */
    static void access$5900() {
        H5Fragment.needReloadHomework = true;
    }
    
    static void access$6000(BrowserActivity activity, long duration) {
        activity.onDurationReady(duration);
    }
    
    static void access$6100(BrowserActivity activity, String message) {
        ToastUtil.showToast(activity, message);
    }
    
    static void access$6200(BrowserActivity activity) {
        activity.closeBrowser();
    }
    
    static void access$6300(BrowserActivity activity) {
        activity.webView.reload();
    }
    
    static void access$6400(BrowserActivity activity, String script) {
        // Prefixes the script with "javascript:" so it runs in the current page.
        activity.webView.loadUrl("javascript:" + script);
    }
    
    static void access$6500(BrowserActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard attached to the WebView's window.
        imm.hideSoftInputFromWindow(activity.webView.getWindowToken(), 0);
    }
    
    /**
     * Reuses onFinished, so only entities with the playback tag start playing.
     */
    static void access$6600(BrowserActivity activity, FileDownloadEntity entity) {
        activity.onFinished(entity);
    }
    
    static void access$6700(BrowserActivity activity, String data) {
        DialogHelper.showProgress(activity, data);
    }
    
}
