/*
 * Shows a full-screen ad image with a one-second countdown, then moves on to the home, guide or
 * login screen. Callers must use start, which stores the destination flag and the ad in static
 * fields before launching, because onCreate and the click paths read them. A Timer thread lowers
 * countdown each second and posts messages to the main-thread handler, which updates the label and
 * navigates at zero. Tapping skip or a goods ad navigates at once. A link ad opens a browser
 * instead, and the countdown keeps running underneath.
 */
package com.norritia.norritia_kaoxue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.MainAD;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.support.setting.SettingUtility;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.home.AtyHomeNew;
import com.norritia.norritia_kaoxue.view.login.AtyGuide;
import com.norritia.norritia_kaoxue.view.login.AtyLogin;

import java.util.Timer;
import java.util.TimerTask;

//广告，倒计时，启动
public class AtyMainAD extends AbstractAppActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ad);
		// The skip view only gets this listener; it leads to the same non-click exit as the
		// countdown reaching zero.
		findViewById(R.id.avoidAD).setOnClickListener(this);
		adImage = (ImageView) findViewById(R.id.AD);
		adImage.setOnClickListener(this);
		leftTimeText = (TextView) findViewById(R.id.leftTime);
		// Shows the starting value before the first tick arrives one second later.
		leftTimeText.setText(countdown + "s");
		loadAd();
		startCountdown();
	}

	private void loadAd() {
		// mainAd is only set through start; if it is still null, this line throws.
		ImageLoader.getInstance().load(new ImageLoader.ImageRequest(mainAd.getImg(), adImage));
	}

	public void onClick(View v) {
		if (v.getId() == R.id.AD) {
			onAdClicked();
		} else if (v.getId() == R.id.avoidAD) {
			finishAndNavigate(false);
		}
	}

	private void finishAndNavigate(boolean isClick) {
		// Stops further ticks so the countdown does not try to navigate again after a click or
		// skip.
		timer.cancel();
		Intent intent;
		if (toHome) {
			intent = new Intent(AtyMainAD.this, AtyHomeNew.class);
			// The ad link is forwarded as the goods id only on a real ad click with a non-empty
			// link; skip and timeout reach home without it.
			if(isClick && !TextUtils.isEmpty(mainAd.getLink())){
				intent.putExtra(goodsIdExtra, mainAd.getLink());
				CacheShop.getInstance().setFromType(CacheShop.main_ad);
				CacheShop.getInstance().reqShopFrom(null);;
			}
		} else {
			// When not going home, a first launch goes to the guide and every later launch goes to
			// login.
			if (SettingUtility.firstStart()) {
				intent = new Intent(AtyMainAD.this, AtyGuide.class);
			} else {
				intent = new Intent(AtyMainAD.this, AtyLogin.class);
			}
		}
		startActivity(intent);
		finish();
	}
	
	//广告被点击后做的操作
	private void onAdClicked() {
		// Link types other than GOODS and LINK make a tap do nothing.
		if (mainAd.getLinkType() == MainAD.GOODS) {
			finishAndNavigate(true);
		} else if (mainAd.getLinkType() == MainAD.LINK) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");

			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// This activity is not finished here, so it still navigates once the countdown reaches
			// zero.
			intent.setData(Uri.parse(mainAd.getLink()));
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Cleared after cancelling so this instance keeps no Timer.
		timer = null;
	}

	private void startCountdown() {
		timer = new Timer();
		countdownTask = new TimerTask() {
			public void run() {
				// Ticks are skipped while isActive is false, so the countdown pauses rather than
				// running down in the background.
				if (isActive) {
					countdown--;
					Message msg = new Message();
					msg.what = 0;
					// Starting from 3, the ticks send 0 at 2 and at 1, then 1 at 0, so the label
					// never shows 0s.
					if (countdown == 0) {
						msg.what = 1;
					}
					handler.sendMessage(msg);
				}
			}
		};
		// First tick after one second, then every second, on the Timer's own thread.
		timer.schedule(countdownTask, 1000, 1000);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				leftTimeText.setText(countdown + "s");
			} else if (msg.what == 1) {
				finishAndNavigate(false);
			}
		}
	};

	private ImageView adImage;
	private TextView leftTimeText;
	
	/**
	 * Static, so each call to start overwrites it for the next instance.
	 */
	private static boolean toHome = false;//若为true，则跳转到主页
	private static MainAD mainAd;//广告，用作广告的显示

	/**
	 * Parsed from AppConfig.appVersionType after trimming; text that is not an integer throws when
	 * the activity is constructed.
	 */
	private int countdown = Integer.parseInt(AppConfig.appVersionType.trim());
	private Timer timer;
	private TimerTask countdownTask;

	/**
	 * Key under which finishAndNavigate puts the ad link into the home intent.
	 */
	public static String goodsIdExtra = "goodsId";
	
	public static void start(Context context, boolean toHome, MainAD mainAd) {
		AtyMainAD.toHome = toHome;
		AtyMainAD.mainAd = mainAd;
		context.startActivity(new Intent(context, AtyMainAD.class));
	}

}
