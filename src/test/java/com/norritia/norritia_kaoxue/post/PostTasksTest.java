/*
 * Takes one class post through its life using the post tasks, each run through ClassesTest.run,
 * which returns the task's boolean outcome. alice lists class 501, fills the compose draft through
 * reflection with a caption, a note and one photo, creates the post and finds it first in the
 * list. bobby can browse it but cannot delete it, and alice deletes it only with her own password.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.view.group.ClassesTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.draft.compose.ComposeDraft;
import com.norritia.norritia_kaoxue.view.component.photograph.DragPhotoAdapter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostTasksTest {

	/** The compose screen is missing: the test fills the draft as it would. */
	private static void set(Object o, String field, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException. setAccessible lets private fields be written.
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	@Test
	public void aPostWithAPhotoIsListedRepliedToAndDeletedOnlyByItsAuthor() throws Exception {
		login("alice", "alice123");
		AppSession session = ImageLoader.getInstance().getSession();
		session.setClassId(501L);
		// The cast picks the constructor overload whose third parameter accepts an Object for the
		// null.
		assertTrue(run(cb -> new ClassPostListTask(0, cb, (Object) null)));
		ComposeDraft draft = DraftStore.getInstance().getComposeDraft();
		set(draft, "caption", "晨读打卡");
		set(draft, "note", "今天读了第四课");
		DragPhotoAdapter.PhotoParam photo = new DragPhotoAdapter.PhotoParam();
		set(photo, "bytes", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
		draft.getPhotos().add(photo);
		assertTrue(run(cb -> new CreatePostTask(0, cb)));

		assertTrue(run(cb -> new ClassPostListTask(0, cb, (Object) null)));
		Map<String, Object> post = session.getPostList().getPosts().get(0);
		assertEquals("晨读打卡", post.get("title"));
		assertEquals(1, ((List<?>) post.get("photos")).size());
		// The post number enters the session through setCourseId, because the browse and delete
		// tasks below take no post argument.
		session.setCourseId(((Number) post.get("postNo")).longValue());

		login("bobby", "bob123");
		assertTrue(run(cb -> new BrowsePostTask(0, cb)));
		assertEquals(0, session.getPost().getReplys().size());
		assertFalse(run(cb -> new DeletePostTask(0, cb, "bob123")));

		login("alice", "alice123");
		assertFalse(run(cb -> new DeletePostTask(0, cb, "wrong")));
		assertTrue(run(cb -> new DeletePostTask(0, cb, "alice123")));
		// Once the post is deleted, browsing it fails.
		assertFalse(run(cb -> new BrowsePostTask(0, cb)));
	}
}
