/*
 * Puts text on the system clipboard as an unlabelled plain-text clip. GlobalApp.appContext must
 * already be set.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.norritia.norritia_kaoxue.GlobalApp;

public class ClipboardUtils {

    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) GlobalApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
