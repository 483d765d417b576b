/*
 * Exercises CacheChat's friend requests while the test switches logins. One user applies, the
 * other lists friends and accepts, and each result is checked both in the callback's answer and in
 * the locally stored friend entries. Answers arrive asynchronously, so each request is made with a
 * fresh callback() and then read with answer(), which waits for completion before the next
 * request.
 */
package com.norritia.norritia_kaoxue.entity.cache;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norritia.norritia_kaoxue.config.AppConfig.FriendStatus;
import com.norritia.norritia_kaoxue.dao.FriendDao;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.local.LocalFriends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheChatTest {

	/** The answer, whether it came as a success, whether the call completed. */
	private final Object[] answer = new Object[3];

	/**
	 * Resets all three slots so answer() waits for this request's completion and not an earlier
	 * one's. onError records nothing, so a call that completes after an error fails answer()'s
	 * success check.
	 */
	private <T> ICacheCallback<T> callback() {
		answer[0] = answer[1] = answer[2] = null;
		return new ICacheCallback<T>() {
			public void onComplete(T r) {
				answer[2] = true;
			}

			public void onSuccess(T r) {
				answer[0] = r;
				answer[1] = true;
			}

			public void onError(T r) {
			}
		};
	}

	private Object answer() throws InterruptedException {
		// Waits only on the completion flag, then separately requires that success was reported.
		until(() -> answer[2] != null);
		assertEquals(true, answer[1]);
		return answer[0];
	}

	@Test
	public void anAcceptedApplicationMakesFriendsStoredLocally() throws Exception {
		login("bobby", "bob123");
		CacheChat.getInstance().reqFriendAdd(10003L, "一起学习吧", callback());
		assertEquals(FriendStatus.stranger, answer());

		login("mt001", "mt123456");
		CacheChat.getInstance().reqFriends(callback());
		answer();
		// bobby's application shows up in mt001's list as applyed. Accepting 10002 then turns both
		// the answer and bobby's stored entry into friend.
		assertEquals(FriendStatus.applyed.ordinal(), CacheChat.getInstance().getUser("bobby").getType());
		CacheChat.getInstance().reqFriendAccept(10002L, callback());
		assertEquals(FriendStatus.friend, answer());
		assertTrue(CacheChat.getInstance().getUser("bobby").getType() == FriendStatus.friend.ordinal());
	}

	@Test
	public void theFriendListFetchesOnlyChangesSinceTheStoredVersionAndUpdatesInPlace() throws Exception {
		login("mt001", "mt123456");
		CacheChat.getInstance().reqFriendAdd(10002L, "", callback());
		answer();
		login("bobby", "bob123");
		CacheChat.getInstance().reqFriends(callback());
		answer();
		LocalFriends mt = CacheChat.getInstance().getUser("mt001");
		// The rename is only local. If the next fetch resent mt001, the name would be overwritten,
		// so the last assertion shows that only changed friends come back.
		mt.setName("旧名");
		new FriendDao().updateFriend(mt);

		login("alice", "alice123");
		CacheChat.getInstance().reqFriendRemove(10002L, callback());
		answer();
		login("bobby", "bob123");
		CacheChat.getInstance().reqFriends(callback());
		answer();
		// bobby keeps two stored entries: alice, kept but marked deleted rather than dropped, and
		// mt001, left in place.
		assertEquals(2, new FriendDao().getFriends("bobby").size());
		assertEquals(FriendStatus.deleted.ordinal(), CacheChat.getInstance().getUser("alice").getType());
		// unchanged since the stored version, so not sent again
		assertEquals("旧名", CacheChat.getInstance().getUser("mt001").getName());
	}
}
