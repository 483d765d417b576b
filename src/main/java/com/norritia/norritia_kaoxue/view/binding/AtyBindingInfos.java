/*
 * Menu screen with rows for binding a phone number, WeChat and Alipay. Each row opens its binding
 * screen with plain `startActivity`, so no result comes back here. The back button finishes.
 * `start()` opens this screen for result with request code 1043, although this class never calls
 * `setResult` itself.
 */
package com.norritia.norritia_kaoxue.view.binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

public class AtyBindingInfos extends AbstractAppActivity implements View.OnClickListener {
	
	private ImageButton backButton;
	private RelativeLayout phoneLayout;
	private RelativeLayout wechatLayout;
	private RelativeLayout alipayLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_binding_infos);
		backButton = (ImageButton) findViewById(R.id.btnBack);	
		backButton.setOnClickListener(this);
		phoneLayout = (RelativeLayout) findViewById(R.id.rlBindingPhone);
		phoneLayout.setOnClickListener(this);
		wechatLayout = (RelativeLayout) findViewById(R.id.rlBindingWeChat);
		wechatLayout.setOnClickListener(this);
		alipayLayout = (RelativeLayout) findViewById(R.id.rlBindingAlipay);
		alipayLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBindingPhone:
			startActivity(new Intent(this, AtyBindingPhone.class));
			break;

		case R.id.rlBindingAlipay:
			startActivity(new Intent(this, AtyBindingAlipay.class));
			break;

		case R.id.rlBindingWeChat:
			startActivity(new Intent(this, AtyBindingWeChat.class));
			break;

		case R.id.btnBack:
			finish();
			break;
		}
	}
	
	/**
	 * The caller sees request code 1043 when this screen closes.
	 */
	public static void start(Activity atyFrom) {
		Intent intent = new Intent(atyFrom, AtyBindingInfos.class);
		atyFrom.startActivityForResult(intent, 1043);
	}

}
