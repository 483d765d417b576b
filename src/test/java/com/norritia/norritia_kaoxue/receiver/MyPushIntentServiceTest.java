/*
 * Checks that a push message handed to MyPushIntentService posts notification 0, which carries the
 * message's title and a tap intent for MainActivity.
 */
package com.norritia.norritia_kaoxue.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.norritia.norritia_kaoxue.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

    @Test
    public void pushWhileTheAppWaitsInTheBackgroundNotifies() {
        // Puts the app in the background through ActivityManager's shadow: one task topped by
        // MainActivity, and the app's process marked IMPORTANCE_CACHED.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // The same push check then runs with that state in place; run on its own, the second test
        // has no tasks or processes set.
        pushWhileAwayNotifiesAndOpensMainActivity();
    }

    @Test
    public void pushWhileAwayNotifiesAndOpensMainActivity() {
        MyPushIntentService service = Robolectric.setupService(MyPushIntentService.class);
        // The extra named body holds JSON, with the title and text under body and the notice type
        // and timestamp under extra; only the title is asserted.
        Intent push = new Intent().putExtra("body",
                "{\"body\":{\"title\":\"新消息\",\"text\":\"班级有新帖\"},\"extra\":{\"noticeType\":\"1\",\"timestamp\":\"1\"}}");
        service.onMessage(service, push);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0, and the Intent saved in its PendingIntent shows
        // which screen a tap opens.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("新消息", shadowOf(n).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
