/*
 * Keeps one WeChat SDK api object, registered with AppConfig.wechatAppId and created on the first
 * getInstance call. shareByWeixin first checks that the app is installed and otherwise shows a
 * toast and stops. It then builds a web page message with a thumbnail from thumb() on a new thread
 * and sends it.
 */
package com.norritia.norritia_kaoxue.support.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.support.utils.pay.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares web pages through WeChat: scene 0 to a chat, 1 to the moments feed.
 */
public class ShareManager1 {

    private static final int THUMB_SIZE = 100;

    private static ShareManager1 instance;

    private final Context context;
    private final IWXAPI api;

    private ShareManager1(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity
        // passed in; later getInstance calls ignore their context argument.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, AppConfig.wechatAppId);
        api.registerApp(AppConfig.wechatAppId);
    }

    public static synchronized ShareManager1 getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager1(context);
        }
        return instance;
    }

    public void shareByWeixin(final ShareContentWebPage page, final int scene) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return;
        }
        // The picture is fetched first, so the request leaves from a worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject web = new WXWebpageObject();
                web.webpageUrl = page.getUrl();
                WXMediaMessage msg = new WXMediaMessage(web);
                msg.title = page.getTitle();
                msg.description = page.getContent();
                msg.thumbData = thumb(page.getPictureUrl());
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds makes each transaction label differ from one
                // share to the next.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Scene 0 goes to a chat, and any other value, not only 1, goes to the timeline.
                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }).start();
    }

    private static byte[] thumb(String url) {
        // A null url, a null result from Util.httpGet or bytes that do not decode all give null,
        // and the message is then sent without a thumbnail.
        byte[] data = url == null ? null : Util.httpGet(url);
        Bitmap bmp = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The picture is scaled to 100 by 100 pixels whatever its aspect ratio, then encoded as
        // JPEG at quality 85; for example, a 400 by 200 picture is squeezed into a square.
        Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
