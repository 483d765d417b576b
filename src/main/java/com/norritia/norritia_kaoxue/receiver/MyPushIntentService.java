/*
 * Handles push messages delivered by the Umeng SDK. Each message body is parsed as JSON into a
 * UMessage. The message is then either shown as a system notification or, when the app is in front
 * or the message is silent, turned into unread flags on the cached ModuleMsgData. Two checks
 * decide what counts as in front: isAppOnTop scans running tasks for the package, and
 * isAppProcessForeground checks the process importance. GlobalApp is told through
 * notifyPushCallback only when a flag actually changes and both checks pass.
 */
package com.norritia.norritia_kaoxue.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.msg.ModuleMsgData;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {

    private final static String TAG = MyPushIntentService.class.getName();

    /**
     * Fetched again on every showNotification call, so it stays null until the first notification
     * is shown.
     */
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onMessage(final Context context, final Intent intent) {
        // The "body" extra holds the message JSON. A missing extra or invalid JSON throws and is
        // caught at the end, so the message is dropped and no notification is shown.
        try {
            String message = intent.getStringExtra("body");
            UMessage message2 = new UMessage(new JSONObject(message));
            // A title of "0" marks a silent data message: it updates flags but never shows a
            // notification, even when the app is in the background. A task left in the background
            // gets the notification, as when the app has no task.
            if ((isAppOnTop() && isAppProcessForeground()) || ("0".equals(message2.title))) {
                // Both values come from the message's custom extras. If either is missing, no flag
                // changes, but the click is still tracked just below.
                String noticeType=message2.extra.get("noticeType");
                String timestamp=message2.extra.get("timestamp");

                // 友盟统计
                UTrack.getInstance(getApplicationContext()).trackMsgClick(message2);

                if(!TextUtils.isEmpty(noticeType) && !TextUtils.isEmpty(timestamp)){
                    ModuleMsgData msgData=ImageLoader.getInstance().getCache().getModuleMsgData();
                    boolean showNotification=false;
                    // Both extras must be numeric strings. For example, noticeType "x" throws
                    // NumberFormatException, which is caught at the end, so no flag is set.
                    long l=Long.parseLong(timestamp);
                    // Each type sets its unread flag and stores l only when the timestamp it
                    // compares against is null or earlier than l. Example: with 900 stored and
                    // "1000" incoming, 900<1000, so the flag is set, 1000 is stored and
                    // showNotification becomes true. A repeat with "1000" fails the strict check
                    // and changes nothing. Types outside 1 to 6 change nothing.
                    switch (Integer.parseInt(noticeType)){
                        case 1:
                            if(msgData.getAttentionTimestamp()==null || msgData.getAttentionTimestamp()<l){
                                msgData.setSystemMsg(true);
                                msgData.setSystemTimestamp(l);
                                showNotification=true;
                            }
                            break;
                        case 2:
                            if(msgData.getAttentionTimestamp()==null || msgData.getAttentionTimestamp()<l){
                                msgData.setClassMsg(true);
                                msgData.setClassTimestamp(l);
                                showNotification=true;
                            }
                            break;
                        case 3:
                            if(msgData.getAttentionTimestamp()==null || msgData.getAttentionTimestamp()<l){
                                msgData.setAttentionMsg(true);
                                msgData.setAttentionTimestamp(l);
                                showNotification=true;
                            }
                            break;
                        case 4:
                            if(msgData.getAttentionTimestamp()==null || msgData.getAttentionTimestamp()<l) {
                                msgData.setPostMsg(true);
                                msgData.setPostTimestamp(l);
                                showNotification = true;
                            }
                            break;
                        case 5:
                            if(msgData.getSecretTimestamp()==null || msgData.getSecretTimestamp()<l) {
                                // Types 5 and 6 store an int 1 as their flag where types 1 to 4
                                // store true.
                                msgData.setSecretMsg(1);
                                msgData.setSecretTimestamp(l);
                                showNotification = true;
                            }
                            break;
                        case 6:
                            if(msgData.getGiftMsgTimestamp()==null || msgData.getGiftMsgTimestamp()<l) {
                                msgData.setGiftMsg(1);
                                msgData.setGiftMsgTimestamp(l);
                                showNotification = true;
                            }
                            break;
                    }
                    // The foreground checks are repeated here because silent messages with title
                    // "0" also reach this branch while the app is in the background. In that case
                    // the flags are updated but no callback is sent.
                    if(showNotification && isAppOnTop()) {
                        if (isAppProcessForeground()) {
                            GlobalApp.getInstance().notifyPushCallback();
                        }
                    }
                }
            }else{
                // The UMessage's title, text and ticker go straight into the notification.
                showNotification(message2.title,message2.text,message2.ticker);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判定应用程序处于前台状态
      */
    private boolean isAppOnTop(){
        // Matches the package against either the top or the base activity of up to 300 running
        // tasks. A task of this app therefore counts even while another app's activity sits on top
        // of it.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(300);
        for (ActivityManager.RunningTaskInfo info : taskInfo) {
            if (info.topActivity.getPackageName().equals("com.norritia.norritia_kaoxue") || info.baseActivity.getPackageName().equals("com.norritia.norritia_kaoxue")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示通知栏
     */
    private void showNotification(String title,String msg,String ticker) {
        PendingIntent pendingIntent = null;
        try {
            // Request code 0 with FLAG_CANCEL_CURRENT means each new notification cancels the
            // previous PendingIntent and gets a fresh one that opens MainActivity.
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, Class.forName("com.norritia.norritia_kaoxue.MainActivity")),
                    PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new NotificationCompat.Builder(this)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(msg).setAutoCancel(true).setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The notification id is fixed at 0, so each push replaces the one already shown
            // instead of stacking.
            notificationManager.notify(0, notification);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断程序是否在前台运行的方法
     */
    public boolean isAppProcessForeground() {
        // Returns true only when a running process named exactly like the package has
        // IMPORTANCE_FOREGROUND. Processes with a suffix such as ":remote" do not match, and a
        // null process list gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String stringPackageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        if (list != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
                if (runningAppProcessInfo.processName.equals(stringPackageName)
                        && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
