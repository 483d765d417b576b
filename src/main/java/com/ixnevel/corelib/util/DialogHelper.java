/*
 * Shows and hides one shared progress dialog and builds confirmation dialogs that cannot be
 * cancelled. The progress dialog lives in a single static field, so showProgress reuses it while
 * it is visible and only updates its text, and dismissProgress clears it; callers from different
 * screens share that one dialog. Exceptions while showing or dismissing are swallowed, and the
 * call then has no visible effect.
 */
package com.ixnevel.corelib.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Dialog帮助类
 */

public class DialogHelper {
    /**
     * Holds the progress dialog between calls; it is null before the first show and after
     * dismissal. Being static, it keeps the dialog and its Context referenced until
     * dismissProgress clears it.
     */
    private static ProgressDialog progressDialog = null;

    /**
     * 显示转动等待的对话框
     */
    public static void showProgress(Context context, String content, boolean canCancel) {
        try {
            // When a dialog is already showing, the new context and canCancel are ignored and only
            // the message changes.
            if (!isProgressShowing()) {
                progressDialog = ProgressDialog.show(context, "", content);
                progressDialog.setCancelable(canCancel);
            } else {
                progressDialog.setMessage(content);
            }
            // For a reused dialog this shows it again after the message change.
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示转动等待的对话框，此对话框不可取消
     */
    public static void showProgress(Context context, String content) {
        showProgress(context, content, false);
    }

    /**
     * 隐藏转动等待的对话框
     */
    public static void dismissProgress() {
        // Only a showing dialog is dismissed. A dialog that exists but is hidden, for example
        // after the user cancels it, stays in the field until the next showProgress replaces it.
        if (isProgressShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                // The field is cleared even when dismiss throws, so the next showProgress builds a
                // fresh dialog.
                progressDialog = null;
            }
        }
    }

    /**
     * 是否显示进度条
     */
    public static boolean isProgressShowing() {
        return progressDialog != null && (progressDialog.isShowing());
    }

    /**
     * 显示确认对话框(取消按钮无监听)
     *
     * @param context    上下文
     * @param title      标题
     * @param content    内容
     * @param cancelText 取消按钮文本
     * @param okText     确认按钮文本
     * @param okListener 监听事件
     */
    public static void showDialog(Context context, String title, String content,
                                  String cancelText, String okText, DialogInterface.OnClickListener okListener) {
        // The title is set only when non-empty, and the cancel button has no listener, so tapping
        // it just closes the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setMessage(content);
        // The back key and taps outside cannot close it; only a button can.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(cancelText, null);
        dialogBuilder.setPositiveButton(okText, okListener);
        dialogBuilder.show();
    }

    /**
     * 显示确认对话框(两个按钮)
     *
     * @param context        上下文
     * @param title          标题
     * @param content        内容
     * @param cancelText     取消按钮文本
     * @param okText         确认按钮文本
     * @param cancelListener 取消监听事件
     * @param okListener     确认监听事件
     */
    public static void showDialog(Context context, String title, String content, String cancelText,
                                  String okText, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
        // Unlike the other overload, this one swallows any exception and sets the title even when
        // it is empty. It adds the cancel button only when cancelText is non-empty.
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(title);
            dialogBuilder.setMessage(content);
            dialogBuilder.setCancelable(false);
            if (!TextUtils.isEmpty(cancelText)) {
                dialogBuilder.setNegativeButton(cancelText, cancelListener);
            }
            dialogBuilder.setPositiveButton(okText, okListener);
            dialogBuilder.show();
        } catch (Exception e) {
        }

    }
}
