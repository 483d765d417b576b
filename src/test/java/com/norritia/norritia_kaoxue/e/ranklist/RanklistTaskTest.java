/*
 * Checks that the overall ranklist fetched by RanklistTask depends on who is logged in. mt001 sees
 * only itself, while alice sees a list that starts with alice and leaves mt001 out.
 */
package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.view.group.ClassesTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RanklistTaskTest {

	private static List<String> ranked() throws InterruptedException {
		// The names are read back from the cache ImageLoader holds rather than from the callback,
		// so this checks what the task stored for the current login.
		assertTrue(run(cb -> new RanklistTask(0, cb, 1)));
		List<String> names = new ArrayList<>();
		for (RanklistData d : ImageLoader.getInstance().getCache().getRankOverall().getList()) {
			names.add(d.getLoginName());
		}
		return names;
	}

	@Test
	public void aMetenUserGetsTheMetenRanklist() throws Exception {
		login("mt001", "mt123456");
		assertEquals(List.of("mt001"), ranked());
		login("alice", "alice123");
		List<String> names = ranked();
		assertEquals("alice", names.get(0));
		assertFalse(names.contains("mt001"));
	}
}
