/*
 * Shows another user by number, loads that user's info, and lets the viewer send a friend request
 * with a message or open further settings. The number comes from the "userNo" extra that start
 * puts in. The info arrives through OtherInfoTask and is kept in user. The more button needs that
 * info, so it does nothing until the load has returned a non-null result.
 */
package com.norritia.norritia_kaoxue.view.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheChat;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.user.OtherInfoTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 查看其他用户：用户号，申请加为好友，更多操作（好友、黑名单）
 */
public class AtyBrowseUserInfo extends AbstractAppActivity implements View.OnClickListener {

	private Long userNo;
	private EditText applyMsgET;
	private OtherInfoData user;

	@Override
	protected void initData() {
		// An intent without the extra gives 0.
		userNo = getIntent().getLongExtra("userNo", 0);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_browse_user_info);
		((TextView) findViewById(R.id.txtUserNo)).setText(String.valueOf(userNo));
		applyMsgET = (EditText) findViewById(R.id.inputApplyMsg);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnAddFriend).setOnClickListener(this);
		findViewById(R.id.btnMore).setOnClickListener(this);
	}

	@Override
	protected void initRequestData() {
		new OtherInfoTask(0, new BaseTask.ITaskCallback<OtherInfoData>() {
			@Override
			public void onComplete(int taskId, OtherInfoData info) {
				// Replaces the plain number with "name（number）" once the info is known. A null
				// result keeps user null.
				user = info;
				if (info != null) {
					((TextView) findViewById(R.id.txtUserNo)).setText(info.getName() + "（" + userNo + "）");
				}
			}
		}, userNo);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		if (v.getId() == R.id.btnMore) {
			if (user != null) {
				new DialogUserSetting(user).show2(getSupportFragmentManager());
			}
			return;
		}
		// Only the add-friend button reaches this point, since back and more return above. The
		// message is sent as typed and may be empty.
		showLoading();
		CacheChat.getInstance().reqFriendAdd(userNo, applyMsgET.getText().toString(), new ICacheCallback<AppConfig.FriendStatus>() {
			@Override
			public void onComplete(AppConfig.FriendStatus status) {
				hideLoading();
			}

			@Override
			public void onSuccess(AppConfig.FriendStatus status) {
				Toast.makeText(AtyBrowseUserInfo.this, R.string.applySuccessTip, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(AppConfig.FriendStatus status) {
				Toast.makeText(AtyBrowseUserInfo.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void start(Context context, Long userNo) {
		// userNo must not be null, because longValue unboxes it.
		context.startActivity(new Intent(context, AtyBrowseUserInfo.class).putExtra("userNo", userNo.longValue()));
	}

	public static void launch(Context context, Long userNo) {
		start(context, userNo);
	}
}
