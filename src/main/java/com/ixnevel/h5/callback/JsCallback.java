/*
 * Declares one callback per command the page can send, so an implementer must handle every one,
 * even with an empty body. Payloads arrive as plain strings, and parsing them is left to the
 * implementer.
 */
package com.ixnevel.h5.callback;

/**
 * Web端通过WebBridge发来的事件
 */
public interface JsCallback {
    void onStartRecord(String params);

    void onStopRecord();

    void onCancelRecord();

    void onBackToWorkListPage(String json);

    void onClickHomepageBack();

    void onEnterToDetailsPage(String params, int flag);

    void onTokenTimeOut();

    void onNewPlayRecord(String json);

    void onPauseRecord();

    void onDownloadUrls(String json);

    void onIsDownLoad(String json);

    void onIsWifi();

    void onIsRamFull();

    void onClearRam();

    void onPayMoney(String json);

    void onWxPay(String params);

    void onAliPay(String params);

    void onHomeToExam(String paperId, String examId, String examResultId);

    void onHomeToExamDetails(String paperId, String examResultId);
}
