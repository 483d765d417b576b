package com.norritia.norritia_kaoxue.view.msg;

import static com.norritia.norritia_kaoxue.game.wordLlk.AtyWordLlkTest.login;
import static com.norritia.norritia_kaoxue.game.wordLlk.AtyWordLlkTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.norritia.norritia_kaoxue.R;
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
		ListView list = notices.findViewById(R.id.pullRefreshList);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("排行榜", ((NoticeData) list.getAdapter().getItem(0)).getTitle());
	}
}
