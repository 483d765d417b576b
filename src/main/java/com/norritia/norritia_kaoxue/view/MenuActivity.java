/*
 * Base for activities whose content sits inside a SlidingMenu. The menu is built lazily on first
 * access, and the overridden setContentView wraps each subclass layout in it, so subclasses call
 * setContentView as usual. Each resume refreshes the account from the server and calls onDone on
 * success.
 */
package com.norritia.norritia_kaoxue.view;

import android.content.Intent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.game.levelTest.AtyLevelTestSimple;
import com.norritia.norritia_kaoxue.game.wordLlk.AtyWordLlkStart;
import com.norritia.norritia_kaoxue.navigate.AccountTasks;
import com.norritia.norritia_kaoxue.navigate.ActionCallback;
import com.norritia.norritia_kaoxue.receiver.PushCallback;
import com.norritia.norritia_kaoxue.view.contactus.AtyContactUs;
import com.norritia.norritia_kaoxue.view.group.AtyClassRecommend;
import com.norritia.norritia_kaoxue.view.menu.AtyAccountCenterNew;
import com.norritia.norritia_kaoxue.view.msg.AtySystemNotice;
import com.norritia.norritia_kaoxue.view.settings.AtySettings;

/**
 * 带侧滑菜单的界面：内容放在 SlidingMenu 中，菜单进入账号、班级、消息、设置、联系我们、单词连连看和我要推荐
 */
public abstract class MenuActivity extends AbstractAppActivity implements PushCallback {

	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		// Built once; every later call returns the same menu, so setContentView and the helpers
		// below share it.
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
			View menu = getLayoutInflater().inflate(R.layout.menu_home, slidingMenu, false);
			// Every id here needs a matching case in openMenu, or tapping it does nothing.
			for (int id : new int[] { R.id.menuAccount, R.id.menuClass, R.id.menuNotice, R.id.menuSettings,
					R.id.menuContact, R.id.menuWordLlk, R.id.menuLevelTest }) {
				menu.findViewById(id).setOnClickListener(menuListener);
			}
			slidingMenu.setMenu(menu);
			// The menu takes two thirds of the screen width, e.g. 720 px on a 1080 px wide screen.
			slidingMenu.setBehindWidth(getResources().getDisplayMetrics().widthPixels * 2 / 3);
		}
		return slidingMenu;
	}

	@Override
	public void setContentView(int layoutResId) {
		// Inflated with the sliding menu as parent only for layout params, then set as its
		// content; the sliding menu itself becomes the activity's root view.
		getSlidingMenu().setContent(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
		super.setContentView(getSlidingMenu());
	}

	public void showContent(boolean animate) {
		getSlidingMenu().showContent(animate);
	}

	public void setSlidingEnabled(boolean enabled) {
		getSlidingMenu().setSlidingEnabled(enabled);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	/** 每次回到界面时从服务器更新个人信息 */
	protected void refreshData() {
		AccountTasks.getInstance().update(new ActionCallback() {
			public void onPrepare() {
			}

			// onDone is the only reaction to a successful update; failure is ignored.
			public void onSuccess() {
				onDone();
			}

			public void onFailure() {
			}
		});
	}

	@Override
	public void onDone() {
	}

	private final View.OnClickListener menuListener = new View.OnClickListener() {
		public void onClick(View v) {
			openMenu(v.getId());
		}
	};

	private void openMenu(int id) {
		switch (id) {
			case R.id.menuAccount:
				AtyAccountCenterNew.start(this);
				break;
			case R.id.menuClass:
				AtyClassRecommend.start(this);
				break;
			case R.id.menuNotice:
				AtySystemNotice.launch(this);
				break;
			case R.id.menuSettings:
				AtySettings.start(this);
				break;
			case R.id.menuContact:
				AtyContactUs.start(this);
				break;
			case R.id.menuWordLlk:
				startActivity(new Intent(this, AtyWordLlkStart.class));
				break;
			case R.id.menuLevelTest:
				AtyLevelTestSimple.launch(this, AtyLevelTestSimple.TYPE_START);
				break;
			default:
				// Unknown ids return early, so the menu stays open.
				return;
		}
		// After launching a screen the menu slides shut, so coming back shows the content.
		getSlidingMenu().showContent();
	}
}
