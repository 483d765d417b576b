/*
 * Single-method callback through which a finished JSONObject is handed to its listener.
 */
package com.ixnevel.mockexam.callback;

import org.json.JSONObject;

/**
 * 回调
 */
public interface JsonCallback {
    void onJsonReady(JSONObject jsonObject);
}
