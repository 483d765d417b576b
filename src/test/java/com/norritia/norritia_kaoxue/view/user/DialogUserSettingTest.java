package com.norritia.norritia_kaoxue.view.user;

import static com.norritia.norritia_kaoxue.AppDriver.login;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.Gson;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.config.AppConfig.FriendStatus;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheChat;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogUserSettingTest {

	@Test
	public void anApplicantsCardOffersOnlyAcceptingAndAcceptingMakesThemAFriend() throws Exception {
		login("bobby", "bob123");
		final boolean[] sent = {false};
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

		login("mt001", "mt123456");
		AtyBrowseUserInfo host = Robolectric.buildActivity(AtyBrowseUserInfo.class).setup().get();
		OtherInfoData bob = new Gson().fromJson("{userNo:10002,loginName:'bobby',name:'Bob',friendType:'applyed'}", OtherInfoData.class);
		DialogUserSetting card = new DialogUserSetting(bob);
		card.show2(host.getSupportFragmentManager());
		until(() -> card.getView() != null);
		View v = card.getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.flAcceptFriend).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.flAddFriend).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.flBlackList).getVisibility());
		v.findViewById(R.id.flAcceptFriend).performClick();
		until(() -> bob.getFriendType() == FriendStatus.friend);
		assertEquals(FriendStatus.friend, bob.getFriendType());
		assertEquals("Bob已成为您的好友", ShadowToast.getTextOfLatestToast());
	}
}
