/*
 * Reporting helpers for audio recording, playback and evaluation steps, each tied to a fixed event
 * key. Every public method logs a line, fills a TreeMap segmentation with a device_id entry, adds
 * its optional string fields only when they are non-empty, and passes the key and map to
 * sendEvent. sendEvent hands them, with the number 1, to the Countly shared instance. An empty or
 * null argument drops its field, but sendEvent is still called.
 */
package com.ixnevel.corelib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

import ly.count.android.sdk.Countly;

public class RecordStore {

    /**
     * evaluationText is stored under evaluation_text only when non-empty, so a null text gives a
     * map with just device_id.
     */
    public static void reportAudioRecordRequest(Context context, String evaluationText) {
        Log.w("CountlyUtils", "appRecivedAudioRecordRequest evaluationText: " + evaluationText);
        // TreeMap keeps the keys in alphabetical order, so device_id comes before evaluation_text.
        Map<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        if (!TextUtils.isEmpty(evaluationText)) {
            segmentation.put("evaluation_text", evaluationText);
        }
        sendEvent("app_recived_audio_record_request", segmentation);
    }

    public static void reportBeforeAudioRecord(Context context) {
        Log.w("CountlyUtils", "appBeforeAudioRecord");
        TreeMap<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        sendEvent("app_before_audio_record", segmentation);
    }

    /**
     * The log line reuses the appBeforeAudioRecord label while the event key is
     * app_started_audio_record, so the log alone does not tell the two calls apart.
     */
    public static void reportStartedAudioRecord(Context context) {
        Log.w("CountlyUtils", "appBeforeAudioRecord");
        TreeMap<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        sendEvent("app_started_audio_record", segmentation);
    }

    public static void reportStopAudioRecordRequest(Context context) {
        Log.w("CountlyUtils", "appRecivedStopAudioRecordRequest");
        TreeMap<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        sendEvent("app_recived_stop_audio_record_request", segmentation);
    }

    /**
     * audioUrl goes under audio_url when non-empty, the same field the other playback reports use.
     */
    public static void reportAudioPlayRequest(Context context, String audioUrl) {
        Log.w("CountlyUtils", "appRecivedAudioPlayRequest audioUrl: " + audioUrl);
        Map<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        if (!TextUtils.isEmpty(audioUrl)) {
            segmentation.put("audio_url", audioUrl);
        }
        sendEvent("app_recived_audio_play_request", segmentation);
    }

    public static void reportBeforeAudioPlay(Context context, String audioUrl) {
        Log.w("CountlyUtils", "appBeforeAudioPlay　audioUrl: " + audioUrl);
        Map<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        if (!TextUtils.isEmpty(audioUrl)) {
            segmentation.put("audio_url", audioUrl);
        }
        sendEvent("app_before_audio_play", segmentation);
    }

    /**
     * recordId is added under record_id only when non-empty.
     */
    public static void reportAudioEvaluationSuccessed(Context context, String recordId) {
        Log.w("CountlyUtils", "appAudioEvaluationSuccessed recordId: " + recordId);
        Map<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        if (!TextUtils.isEmpty(recordId)) {
            segmentation.put("record_id", recordId);
        }
        sendEvent("app_audio_evaluation_successed", segmentation);
    }

    /**
     * Both ids are optional and checked separately, so the map can hold none, one or both of them
     * besides device_id.
     */
    public static void reportAudioEvaluationTransferredToH5(Context context, String requestId, String recordId) {
        Log.w("CountlyUtils", "appAudioEvaluationTransferdToH5 requestId: " + requestId + "  recordId: " + recordId);
        Map<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        if (!TextUtils.isEmpty(requestId)) {
            segmentation.put("request_id", requestId);
        }
        if (!TextUtils.isEmpty(recordId)) {
            segmentation.put("record_id", recordId);
        }
        sendEvent("app_audio_evaluation_transferd_to_h5", segmentation);
    }

    /**
     * Only requestId is attached here, under request_id, with no record id.
     */
    public static void reportAudioEvaluationFailed(Context context, String requestId) {
        Log.w("CountlyUtils", "appAudioEvaluationFailed requestId: " + requestId);
        Map<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        if (!TextUtils.isEmpty(requestId)) {
            segmentation.put("request_id", requestId);
        }
        sendEvent("app_audio_evaluation_failed", segmentation);
    }

    /**
     * Carries no field besides device_id.
     */
    public static void reportAfterAudioRecord(Context context) {
        Log.w("CountlyUtils", "appAfterAudioRecord");
        TreeMap<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        sendEvent("app_after_audio_record", segmentation);
    }

    /**
     * Carries no field besides device_id.
     */
    public static void reportBeforeAudioEvaluation(Context context) {
        Log.w("CountlyUtils", "appBeforeAudioEvaluation");
        TreeMap<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        sendEvent("app_before_audio_evaluation", segmentation);
    }

    /**
     * Pairs with reportBeforeAudioPlay, which uses the same audio_url field.
     */
    public static void reportAfterAudioPlay(Context context, String audioUrl) {
        Log.w("CountlyUtils", "appAfterAudioPlay audioUrl: " + audioUrl);
        Map<String, String> segmentation = new TreeMap<>();
        addDeviceId(context, segmentation);
        if (!TextUtils.isEmpty(audioUrl)) {
            segmentation.put("audio_url", audioUrl);
        }
        sendEvent("app_after_audio_play", segmentation);
    }

    /**
     * Runs before the optional fields are added, so every event map carries a device_id entry
     * holding the value returned by v() on the Countly shared instance. A null map is left alone.
     */
    private static void addDeviceId(Context context, Map<String, String> segmentation) {
        if (segmentation != null) {
            segmentation.put("device_id", Countly.sharedInstance().v());
        }
    }

    /**
     * The key, the map and the number 1 are passed on unchanged, and the 1 is the same for every
     * event.
     */
    private static void sendEvent(String eventKey, Map<String, String> segmentation) {
        Log.w("CountlyUtils", "baseCountly");
        Countly.sharedInstance().a(eventKey, segmentation, 1);
    }
}
