/*
 * Drives the class screens and class tasks end to end under Robolectric, using the accounts the
 * tests log in with. The static helpers are shared by every test. run builds a task around a
 * callback and returns that task's Boolean answer. rows and row read a pull-to-refresh list while
 * skipping its header and footer views. hasMember reloads class 501's members into the cache held
 * by ImageLoader and searches them. Each test begins with a login because the cache and session
 * are global. Several tests switch accounts partway through, acting first as applicant and then as
 * owner, or as a member who is refused.
 */
package com.norritia.norritia_kaoxue.view.group;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.group.ClassData;
import com.norritia.norritia_kaoxue.entity.server.group.ClassMemberData;
import com.norritia.norritia_kaoxue.entity.server.msg.UserGroupMsgData;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;
import com.norritia.norritia_kaoxue.group.task.ApplyUserTask;
import com.norritia.norritia_kaoxue.group.task.ClassMembersTask;
import com.norritia.norritia_kaoxue.group.task.KickMemberTask;
import com.norritia.norritia_kaoxue.group.task.LeaveClassTask;
import com.norritia.norritia_kaoxue.group.task.RefreshMyClassTask;
import com.norritia.norritia_kaoxue.group.task.ReplyApplyTask;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogGroupApplyWithJoinClassFragment;
import com.norritia.norritia_kaoxue.view.msg.AtyClassMsg;
import com.norritia.norritia_kaoxue.view.user.AtyBrowseUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

	/** Runs a Boolean task built with the given callback and waits for its answer. */
	public static Boolean run(java.util.function.Consumer<BaseTask.CallbackNoticeView<Void, Boolean>> task) throws InterruptedException {
		if (GlobalApp.getInstance().getTopActivity() == null) {
			// refusals are shown as toasts over the top screen
			Robolectric.buildActivity(AtyBrowseUserInfo.class).setup();
		}
		// r stays null if refreshView is handed a null result. The separate done flag still ends
		// the wait in that case.
		final Boolean[] r = new Boolean[1];
		final boolean[] done = new boolean[1];
		task.accept(new BaseTask.CallbackNoticeView<Void, Boolean>() {
			public void onProgressUpdate(int id, Void... v) {
			}

			public void refreshView(int id, Boolean result) {
				r[0] = result;
				done[0] = true;
			}
		});
		until(() -> done[0]);
		return r[0];
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.pullRefreshList);
	}

	/** The rows of a pull-to-refresh list, between its header and footer. */
	public static int rows(Activity a) {
		ListView l = list(a);
		// Only data rows are counted. For example, an adapter count of 4 with one header and one
		// footer gives 2. Before the first load there is no adapter, so 0 is returned and until
		// keeps polling.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	public static Object row(Activity a, int i) {
		// i is a zero-based data-row index shifted past the header views, so row(a, 0) is the
		// first data item rather than a header.
		return list(a).getAdapter().getItem(i + list(a).getHeaderViewsCount());
	}

	private static boolean hasMember(long userNo) throws InterruptedException {
		// ClassMembersTask loads the members of the group id held in the cache, so 501 is set
		// first. The loop below reads the member list the task leaves in that same cache.
		ImageLoader.getInstance().getCache().setGroupId(501L);
		assertTrue(run(cb -> new ClassMembersTask(0, cb)));
		for (ClassMemberData m : ImageLoader.getInstance().getCache().getClassMembers().getMembers()) {
			if (m.getUserNo() == userNo) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aRecommendedClassIsAppliedToAndTheOwnerLetsTheUserIn() throws Exception {
		login("mt001", "mt123456");
		AtyClassRecommend recommend = Robolectric.buildActivity(AtyClassRecommend.class).setup().get();
		until(() -> rows(recommend) >= 2);
		int i = 0;
		// Finds the data-row index of class 501 among the recommendations.
		while (((ClassData) row(recommend, i)).getClassNo() != 501) {
			i++;
		}
		// onItemClick receives a list position that counts the header row, so the data index is
		// passed as i + 1.
		recommend.onItemClick(null, null, i + 1, 0);
		AtyBrowseClassInfo browse = Robolectric.buildActivity(AtyBrowseClassInfo.class,
				shadowOf(recommend).getNextStartedActivity()).setup().get();
		((EditText) browse.findViewById(R.id.inputMessage)).setText("想加入晨读");
		browse.findViewById(R.id.btnApply).performClick();
		// The browse screen finishes after the application goes through. Waiting on isFinishing is
		// how the test knows the request completed.
		until(browse::isFinishing);
		assertTrue(browse.isFinishing());

		// The second login replaces the session. The applicant, user 10003, must be absent until
		// ReplyApplyTask for class 501 succeeds under the owner's account.
		login("alice", "alice123");
		assertFalse(hasMember(10003));
		assertTrue(run(cb -> new ReplyApplyTask(0, cb, 501L, 2, "晨读一班", null, 1)));
		assertTrue(hasMember(10003));
	}

	@Test
	public void aClassInfoShowsTheClassAndItsMembersWhoseRowsOpenTheirPagesAndTheInvite() throws Exception {
		login("mt001", "mt123456");
		AtyBrowseClassInfo info = Robolectric.buildActivity(AtyBrowseClassInfo.class,
				new Intent().putExtra("param index", 501L)).setup().get();
		TextView name = info.findViewById(R.id.txtClassName);
		until(() -> name.getText().length() > 0);
		assertEquals("晨读一班", name.getText().toString());
		// The class-number line combines the number 501 with the member count, which is 2 before
		// anyone joins.
		assertEquals("班级号：501  2人", ((TextView) info.findViewById(R.id.txtClassNo)).getText().toString());
		info.findViewById(R.id.btnMembers).performClick();
		AtyClassMember members = Robolectric.buildActivity(AtyClassMember.class, AppDriver.nextStarted(info)).setup().get();
		until(() -> rows(members) >= 2);
		int i = 0;
		while (((ClassMemberData) row(members, i)).getUserNo() != 10002) {
			i++;
		}
		// As in the recommendation list, the member list's positions include one header row.
		members.onItemClick(null, null, i + 1, 0);
		assertEquals(AtyBrowseUserInfo.class.getName(),
				shadowOf(members).getNextStartedActivity().getComponent().getClassName());
		members.findViewById(R.id.btnInvite).performClick();
		// The invite button starts its screen for a result, so the request code is checked.
		assertEquals(1007, shadowOf(members).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void theInviteListOffersOnlyUsersOutsideTheClass() throws Exception {
		login("alice", "alice123");
		// The class id is cleared and the test waits until it is non-null again. This proves
		// AtyClassInvite reloaded the owner's class on start, which the invite list relies on.
		ImageLoader.getInstance().getCache().setClassId(null);
		AtyClassInvite from = Robolectric.buildActivity(AtyClassInvite.class).setup().get();
		until(() -> ImageLoader.getInstance().getCache().getClassId() != null);
		from.findViewById(R.id.rlInviteSGUser).performClick();
		AtyClassInviteList invite = Robolectric.buildActivity(AtyClassInviteList.class, AppDriver.nextStarted(from)).setup().get();
		until(() -> rows(invite) > 0);
		assertTrue(rows(invite) > 0);
		for (int i = 0; i < rows(invite); i++) {
			long no = ((OtherInfoData) row(invite, i)).getUserNo();
			// Users 10001 and 10002 are the current members, so neither may be offered as an
			// invitee.
			assertTrue(no != 10001 && no != 10002);
		}
	}

	@Test
	public void onlyTheOwnerKicksAndLeavingNeedsThePassword() throws Exception {
		login("bobby", "bob123");
		// RefreshMyClassTask fills the cache's class id, confirming this account belongs to class
		// 501 before the refusals are tried.
		assertTrue(run(cb -> new RefreshMyClassTask(0, cb)));
		assertEquals(501L, ImageLoader.getInstance().getCache().getClassId().longValue());
		// A non-owner's kick and a leave with the wrong password must both return false. Both
		// original members must remain afterwards.
		assertFalse(run(cb -> new KickMemberTask(0, cb, "alice")));
		assertFalse(run(cb -> new LeaveClassTask(0, cb, "wrong", "")));
		assertTrue(hasMember(10001) && hasMember(10002));
	}

	@Test
	public void aJoinRequestIsAnsweredFromTheClassMessages() throws Exception {
		login("mt001", "mt123456");
		// ApplyUserTask applies to the group id in the cache, so 501 is set before the call.
		ImageLoader.getInstance().getCache().setGroupId(501L);
		assertTrue(run(cb -> new ApplyUserTask(0, cb, "想加入晨读", "")));

		login("alice", "alice123");
		AtyClassMsg msgs = Robolectric.buildActivity(AtyClassMsg.class).setup().get();
		// Waits for exactly one message, the application just sent, so the first data row is that
		// request.
		until(() -> rows(msgs) == 1);
		ListView l = list(msgs);
		// getView builds the row straight from the adapter. The header count selects the first
		// data position.
		View r = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
		assertEquals("会员一号 · 晨读一班", ((TextView) r.findViewById(R.id.txtRowTitle)).getText().toString());
		r.findViewById(R.id.btnRowAction).performClick();
		until(() -> AppDriver.shows(msgs, DialogGroupApplyWithJoinClassFragment.class));
		// The dialog is found under the fragment tag "dialog", and its submit button answers the
		// request.
		msgs.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.btnSubmit).performClick();
		// Polls the message's status until it reaches 2. After that, membership and the button
		// text are checked.
		until(() -> ((UserGroupMsgData) row(msgs, 0)).getStatus() == 2);
		assertTrue(hasMember(10003));
		// A newly built row view reads the updated message, so the action button shows its handled
		// text.
		assertEquals("已处理", ((TextView) l.getAdapter().getView(l.getHeaderViewsCount(), null, l)
				.findViewById(R.id.btnRowAction)).getText().toString());
	}

	@Test
	public void aClassIsSearchedByNameOfAtLeastTwoCharacters() throws Exception {
		login("bobby", "bob123");
		AtyClassSearch search = Robolectric.buildActivity(AtyClassSearch.class).setup().get();
		EditText input = search.findViewById(R.id.txtSearch);
		// A one-character name is refused on the screen with classSearchErrTip1. A two-character
		// name goes on to the search and yields exactly one class.
		input.setText("晨");
		search.onKey(input, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(search.getString(R.string.classSearchErrTip1), ShadowToast.getTextOfLatestToast());
		input.setText("晨读");
		search.onKey(input, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> rows(search) > 0);
		assertEquals(1, rows(search));
		assertEquals("晨读一班", ((ClassData) row(search, 0)).getClassName());
	}
}
