/*
 * Feeds the push service one message and checks the notification it posts. The "body" extra
 * carries JSON whose body title must become the content title, and the notification's content
 * intent must open MainActivity.
 */
package com.norritia.norritia_kaoxue.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norritia.norritia_kaoxue.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

    @Test
    public void pushWhileAwayNotifiesAndOpensMainActivity() {
        MyPushIntentService service = Robolectric.setupService(MyPushIntentService.class);
        Intent push = new Intent().putExtra("body",
                "{\"body\":{\"title\":\"新消息\",\"text\":\"班级有新帖\"},\"extra\":{\"noticeType\":\"1\",\"timestamp\":\"1\"}}");
        service.onMessage(service, push);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 0 in the shadow NotificationManager.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("新消息", shadowOf(n).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
