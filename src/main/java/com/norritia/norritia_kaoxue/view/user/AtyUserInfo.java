/*
 * Shows the logged-in user's account details and opens the binding screen. The fields are filled
 * in onResume rather than initViews, from the login result held by getBeans. They are therefore
 * read again each time the screen returns to the front, for example after the binding screen
 * closes.
 */
package com.norritia.norritia_kaoxue.view.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.binding.AtyBindingInfos;

/**
 * 我的资料：账号信息和绑定入口
 */
public class AtyUserInfo extends AbstractAppActivity implements View.OnClickListener {

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_user_info);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.rlBinding).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		InfoData info = getBeans().getLoginResult().getInfoData();
		((TextView) findViewById(R.id.txtName)).setText(info.getName());
		((TextView) findViewById(R.id.txtLoginName)).setText(info.getLoginName());
		((TextView) findViewById(R.id.txtUserNo)).setText(String.valueOf(info.getUserNo()));
		((TextView) findViewById(R.id.txtPhone)).setText(info.getPhone());
		// ImageLoader loads the head image into imgHead from the stored URL.
		ImageLoader.getInstance().load(new ImageLoader.ImageRequest(info.getHeadUrl(), (ImageView) findViewById(R.id.imgHead)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rlBinding) {
			startActivity(new Intent(this, AtyBindingInfos.class));
		} else {
			// Every other registered click is btnBack.
			finish();
		}
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AtyUserInfo.class));
	}
}
