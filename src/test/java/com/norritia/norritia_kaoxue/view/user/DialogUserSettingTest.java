/*
 * Tests the user card DialogUserSetting that opens over AtyBrowseUserInfo. It checks which action
 * rows the card shows for an applicant, a stranger and a possible classmate, and what each action
 * does. The tests switch accounts with login so one account can act and another can see the
 * result, and they wait with until on toasts and fragment views. card finds the dialog by its
 * "dialog" tag; the invite test also uses that tag for the confirm dialog it opens.
 */
package com.norritia.norritia_kaoxue.view.user;

import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig.FriendStatus;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheChat;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;
import com.norritia.norritia_kaoxue.group.task.RefreshMyClassTask;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogWithContentFragment;
import com.norritia.norritia_kaoxue.view.group.ClassesTest;
import com.norritia.norritia_kaoxue.view.msg.AtyClassMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogUserSettingTest {

	@Test
	public void anApplicantsCardOffersOnlyAcceptingAndAcceptingMakesThemAFriend() throws Exception {
		login("bobby", "bob123");
		final boolean[] sent = {false};
		// Sends a friend request to user 10003 through CacheChat; onComplete sets the flag whether
		// the request succeeded or failed.
		CacheChat.getInstance().reqFriendAdd(10003L, "一起学习吧", new ICacheCallback<FriendStatus>() {
			public void onSuccess(FriendStatus s) {
			}

			public void onError(FriendStatus s) {
			}

			public void onComplete(FriendStatus s) {
				sent[0] = true;
			}
		});
		until(() -> sent[0]);

		// Logs in as the account receiving the request, so the card below is seen from the
		// receiving side.
		login("mt001", "mt123456");
		AtyBrowseUserInfo host = Robolectric.buildActivity(AtyBrowseUserInfo.class).setup().get();
		// friendType 'applyed' marks the card's user as one with a pending request, which is why
		// only the accept row is shown.
		OtherInfoData bob = new Gson().fromJson("{userNo:10002,loginName:'bobby',name:'Bob',friendType:'applyed'}", OtherInfoData.class);
		DialogUserSetting card = new DialogUserSetting(bob);
		card.show2(host.getSupportFragmentManager());
		until(() -> card.getView() != null);
		View v = card.getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.flAcceptFriend).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.flAddFriend).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.flBlackList).getVisibility());
		v.findViewById(R.id.flAcceptFriend).performClick();
		// Accepting changes the friend type on the same OtherInfoData object, so the test polls
		// that object rather than reloading the user.
		until(() -> bob.getFriendType() == FriendStatus.friend);
		assertEquals(FriendStatus.friend, bob.getFriendType());
		assertEquals("Bob已成为您的好友", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStrangersCardOffersAddingWhereARefusedRemovalFailsAndBlacklistingWorks() throws Exception {
		login("alice", "alice123");
		AtyBrowseUserInfo friend = Robolectric.buildActivity(AtyBrowseUserInfo.class,
				new Intent().putExtra("userNo", 10002L)).setup().get();
		// Adding user 10002 from this account ends in the generic server error toast instead of a
		// request.
		friend.findViewById(R.id.btnAddFriend).performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(friend.getString(R.string.serverErrMsg), ShadowToast.getTextOfLatestToast());

		AtyBrowseUserInfo page = Robolectric.buildActivity(AtyBrowseUserInfo.class,
				new Intent().putExtra("userNo", 10003L)).setup().get();
		TextView name = page.findViewById(R.id.txtUserNo);
		// The name text fills only after the profile loads; opening the card before that would
		// show a card built without the user's data.
		until(() -> name.getText().toString().startsWith("会员一号"));
		page.findViewById(R.id.btnMore).performClick();
		until(() -> card(page) != null);
		assertEquals(View.VISIBLE, card(page).findViewById(R.id.flAddFriend).getVisibility());
		// For a stranger, adding is the only action row shown; messaging, removal, accepting and
		// both blacklist rows stay GONE.
		for (int row : new int[] {R.id.flSendMsg, R.id.flRemoveFriend, R.id.flAcceptFriend, R.id.flBlackList, R.id.flRemoveBlackList}) {
			assertEquals(View.GONE, card(page).findViewById(row).getVisibility());
		}
		// performClick runs the row's listener even though the row is GONE. The server refuses the
		// removal, so a connection-failure toast follows and the card closes.
		card(page).findViewById(R.id.flRemoveFriend).performClick();
		until(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
		// The card is dismissed after the failure, so it must be reopened with btnMore before
		// blacklisting.
		until(() -> card(page) == null);
		page.findViewById(R.id.btnMore).performClick();
		until(() -> card(page) != null);
		card(page).findViewById(R.id.flBlackList).performClick();
		until(() -> "已将会员一号加入您的黑名单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已将会员一号加入您的黑名单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTurnedScreenClosesTheCardAndItOpensAgain() throws Exception {
		login("alice", "alice123");
		ActivityController<AtyBrowseUserInfo> controller = Robolectric.buildActivity(AtyBrowseUserInfo.class,
				new Intent().putExtra("userNo", 10003L)).setup();
		until(() -> ((TextView) controller.get().findViewById(R.id.txtUserNo)).getText().toString().startsWith("会员一号"));
		controller.get().findViewById(R.id.btnMore).performClick();
		until(() -> card(controller.get()) != null);
		controller.recreate();
		AtyBrowseUserInfo page = controller.get();
		// After the rebuild no fragment is left under the "dialog" tag, so the card does not come
		// back by itself and must be opened again.
		assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("dialog"));
		TextView name = page.findViewById(R.id.txtUserNo);
		until(() -> name.getText().toString().startsWith("会员一号"));
		page.findViewById(R.id.btnMore).performClick();
		until(() -> card(page) != null);
		assertEquals(View.VISIBLE, card(page).findViewById(R.id.flAddFriend).getVisibility());
	}

	@Test
	public void aMemberInvitesAUserFromTheirCardAndTheInviteeJoinsFromTheClassMessages() throws Exception {
		login("alice", "alice123");
		// Refreshing my class first loads this account's class, which the invite row depends on.
		ClassesTest.run(cb -> new RefreshMyClassTask(0, cb));
		AtyBrowseUserInfo page = Robolectric.buildActivity(AtyBrowseUserInfo.class,
				new Intent().putExtra("userNo", 10004L)).setup().get();
		TextView name = page.findViewById(R.id.txtUserNo);
		until(() -> name.getText().toString().startsWith("小朵"));
		page.findViewById(R.id.btnMore).performClick();
		until(() -> card(page) != null);
		assertEquals(View.VISIBLE, card(page).findViewById(R.id.flInvite).getVisibility());
		card(page).findViewById(R.id.flInvite).performClick();
		until(() -> AppDriver.shows(page, DialogWithContentFragment.class));
		// The invite asks for confirmation in a second dialog under the same "dialog" tag, and its
		// submit button sends the invitation.
		page.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.btnSubmit).performClick();
		until(() -> page.getString(R.string.applySuccessTip).equals(ShadowToast.getTextOfLatestToast()));

		login("dora", "dora123");
		AtyClassMsg msgs = Robolectric.buildActivity(AtyClassMsg.class).setup().get();
		// The invitee sees exactly one class message: the invitation just sent.
		until(() -> ClassesTest.rows(msgs) == 1);
		ListView l = msgs.findViewById(R.id.pullRefreshList);
		l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.btnRowAction).performClick();
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Clearing the cached class id makes the value below come only from the refresh that
		// follows, here class 501.
		ImageLoader.getInstance().getCache().setClassId(null);
		ClassesTest.run(cb -> new RefreshMyClassTask(0, cb));
		assertEquals(501L, ImageLoader.getInstance().getCache().getClassId().longValue());
	}

	/**
	 * Returns null when no fragment carries the "dialog" tag or its view is not created yet. A
	 * fragment under that tag is cast to DialogUserSetting.
	 */
	private static View card(AtyBrowseUserInfo page) {
		DialogUserSetting card = (DialogUserSetting) page.getSupportFragmentManager().findFragmentByTag("dialog");
		return card == null ? null : card.getView();
	}
}
