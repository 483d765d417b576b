package com.norritia.norritia_kaoxue.view.msg;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static com.norritia.norritia_kaoxue.view.group.ClassesTest.row;
import static com.norritia.norritia_kaoxue.view.group.ClassesTest.rows;
import static org.junit.Assert.assertEquals;

import com.norritia.norritia_kaoxue.entity.server.msg.NoticeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtySystemNoticeTest {

	@Test
	public void theNoticesAreListedNewestFirst() throws Exception {
		login("bob", "bob123");
		AtySystemNotice notices = Robolectric.buildActivity(AtySystemNotice.class).setup().get();
		until(() -> rows(notices) == 3);
		assertEquals(3, rows(notices));
		assertEquals("排行榜", ((NoticeData) row(notices, 0)).getTitle());
	}
}
