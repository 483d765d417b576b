/*
 * Loading screen for the first mud level. It shows that level's cached background, passes the
 * level to a MudResourceDownloader, and mirrors the download progress in a bar and a percentage
 * label. When the downloader sends onComplete, the screen opens AtyMud and closes itself. Once
 * every queued file has ended, onReady makes the background image clickable as a second way in.
 * Back, by key or by button, stops all queued downloads before finishing.
 */
package com.norritia.norritia_kaoxue.game.mud;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

public class AtyMudLoading extends AbstractAppActivity implements
		View.OnClickListener {
	private ProgressBar progressBar;
	private TextView percentText;
	private ImageView mudImage;
	private MudResourceDownloader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			loader.stopAll();
			finish();
			break;
		case R.id.mudLoading:
			AtyMud.start(this);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loader.stopAll();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_mud_loading);
		progressBar = (ProgressBar) findViewById(R.id.pbMudFile);
		percentText = (TextView) findViewById(R.id.txtMudFile);
		mudImage = (ImageView) findViewById(R.id.mudLoading);
		// Without a loaded mud result there is no background to show, and loadResources then
		// finishes the screen.
		if (ImageLoader.getInstance().getData().getMudResult() != null) {
			MudLevel mudLevel = ImageLoader.getInstance().getData().getMudResult().getLevels().get(0);
			mudImage.setImageBitmap(BitmapFactory
					.decodeFile(mudLevel.resolveCachePath(mudLevel
							.getBackgroundUrl())));
		}
		loadResources();
	}

	private void loadResources() {
		if (ImageLoader.getInstance().getData().getMudResult() == null) {
			finish();
		} else {
			// The downloader is built once and kept, so a repeated call only queues the level's
			// files again on the same instance.
			if (loader == null) {
				loader = new MudResourceDownloader(
						new MudResourceDownloader.LoadCallback() {

							@Override
							public void onComplete() {
								AtyMud.start(AtyMudLoading.this);
								finish();
							}

							@Override
							public void onReady() {
								mudImage.setOnClickListener(AtyMudLoading.this);
							}

							@Override
							public void onProgress(int complete, int all) {
								// Progress is doubled because the game may start after half the
								// files. With all = 10, complete = 3 shows 60% and complete = 5
								// shows 100%. complete = 6 gives 120, which is skipped, so the bar
								// stays at 100.
								if (complete * 100 * 2 / all <= 100) {// 下载过半即显示100%
									progressBar.setProgress(complete * 100 * 2
											/ all);
									percentText.setText("游戏已加载"
											+ complete * 100 * 2 / all + "%");
								}
							}
						});
			}
			MudLevel mudLevel = ImageLoader.getInstance().getData().getMudResult().getLevels().get(0);
			loader.downloadMud(mudLevel);
		}
	}

	@Override
	protected void onStop() {
		// Stopping the shared media player here ends any audio once the screen is no longer
		// visible.
		MediaPlayerMgr.getInstance().stopMp();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, AtyMudLoading.class);
		context.startActivity(intent);
	}
}
