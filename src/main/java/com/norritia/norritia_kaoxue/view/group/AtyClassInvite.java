/*
 * Offers four ways to invite friends to the group: an in-app user list, a QQ share, a WeChat chat
 * share and a WeChat Moments share. Each invite row is clickable, and onClick picks the action
 * from the clicked view's id. The QQ share keeps its Tencent instance in a field so that
 * onActivityResult can pass the QQ result back to it. The WeChat result is read in onResume from a
 * response cached in ImageLoader's cache.
 */
package com.norritia.norritia_kaoxue.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.group.task.RefreshMyClassTask;
import com.norritia.norritia_kaoxue.support.app.ShareContentWebPage;
import com.norritia.norritia_kaoxue.support.app.ShareManager1;
import com.norritia.norritia_kaoxue.support.utils.ClipboardUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 邀请好友加入小组
 * 
 */
public class AtyClassInvite extends AbstractAppActivity implements View.OnClickListener {

	private RelativeLayout inviteSgUserLayout;// 邀请应用内的好友
	private RelativeLayout inviteQqUserLayout;// 邀请QQ好友
	private RelativeLayout inviteWxUserLayout;// 邀请微信好友
	private RelativeLayout inviteXCircleLayout;// 邀请朋友圈
	private ImageButton backButton;// 返回按钮
	/**
	 * Set only when the QQ row is clicked, so onActivityResult skips QQ handling until a QQ share
	 * has been started.
	 */
	private Tencent tencent;// 腾讯QQ分享对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		// The layout must be set before the findViewById calls below, or each lookup returns null
		// and setting its listener throws.
		setContentView(R.layout.aty_class_invite);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		inviteSgUserLayout = (RelativeLayout) findViewById(R.id.rlInviteSGUser);
		inviteSgUserLayout.setOnClickListener(this);
		inviteQqUserLayout = (RelativeLayout) findViewById(R.id.rlInviteQQUser);
		inviteQqUserLayout.setOnClickListener(this);
		inviteWxUserLayout = (RelativeLayout) findViewById(R.id.rlInviteWXUser);
		inviteWxUserLayout.setOnClickListener(this);
		inviteXCircleLayout = (RelativeLayout) findViewById(R.id.rlInviteXCircle);
		inviteXCircleLayout.setOnClickListener(this);
		// the in-app invite list asks for users outside the user's own class
		new RefreshMyClassTask(0, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlInviteSGUser:// 邀请应用内的好友
			startActivity(new Intent(this, AtyClassInviteList.class));
			break;
		case R.id.rlInviteQQUser:// 邀请QQ好友
			// A new instance is created on every click and replaces the previous one in the field.
			tencent = Tencent.createInstance(AppConfig.qqAppId, getApplicationContext());
			// The QQ share uses the same title, summary, store link and icon from AppConfig as the
			// two WeChat rows.
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", AppConfig.shareTitle);
			params.putString("summary", AppConfig.shareContent);
			params.putString("targetUrl", AppConfig.appStoreUrl);
			params.putString("imageUrl", AppConfig.shareIconUrl);
			params.putString("appName", "示例应用");
			// All of the listener's callbacks are empty, so the user sees nothing for a QQ share's
			// success, cancel or error.
			tencent.shareToQQ(this, params, new QqShareListener());
			break;
		case R.id.rlInviteWXUser:// 邀请微信好友
			ShareContentWebPage webPage = new ShareContentWebPage(AppConfig.shareTitle, AppConfig.shareContent, AppConfig.appStoreUrl, AppConfig.shareIconUrl);
			// The page here is the same as for the Moments row; only the second argument differs,
			// 0 here and 1 there.
			ShareManager1.getInstance(this).shareByWeixin(webPage, 0);
			break;
		case R.id.rlInviteXCircle:// 邀请朋友圈
			ShareContentWebPage webPage1 = new ShareContentWebPage(AppConfig.shareTitle, AppConfig.shareContent, AppConfig.appStoreUrl, AppConfig.shareIconUrl);
			ShareManager1.getInstance(this).shareByWeixin(webPage1, 1);
			break;
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.txtWx:
			// A view without a tag does nothing; otherwise the tag's text is copied and a toast
			// confirms it.
			if (v.getTag() != null) {
				ClipboardUtils.copy(v.getTag().toString());
				Toast.makeText(this, R.string.copyWechat, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The response is read from a shared cache. Resetting it to null after the toast stops the
		// same response from showing the toast again on a later resume. A response of any other
		// type stays in the cache.
		BaseResp resp = ImageLoader.getInstance().getCache().getBaseResp();
		if (resp != null) {
			// 2: 微信发送消息的回应
			if (resp.getType() == 2) {
				ImageLoader.getInstance().getCache().setBaseResp(null);
				Toast.makeText(this, "分享成功.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (tencent != null) {
			// Each forwarded result gets a fresh listener with empty callbacks.
			Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareListener());
		}
	}

	private class QqShareListener implements IUiListener {

		@Override
		public void onComplete(Object arg0) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError arg0) {
		}
	}

	/**
	 * 启动邀请好友页面
	 * 
	 * @param instance
	 */
	public static void launch(Activity instance) {
		Intent intent = new Intent(instance, AtyClassInvite.class);
		// The caller can match this screen's result by request code 1007.
		instance.startActivityForResult(intent, 1007);
	}
}
