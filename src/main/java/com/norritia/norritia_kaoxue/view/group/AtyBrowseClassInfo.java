/*
 * Reads a class number from the intent, stores it as the group id in ImageLoader's cache, and
 * loads the class info with task 0; the apply button sends the message and WeChat texts with task
 * 1. One Callback serves both tasks and tells them apart by taskId.
 */
package com.norritia.norritia_kaoxue.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.group.ClassData;
import com.norritia.norritia_kaoxue.group.task.ApplyUserTask;
import com.norritia.norritia_kaoxue.group.task.ClassInfoTask;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 查看班级：载入班级信息，申请加入
 */
public class AtyBrowseClassInfo extends AbstractAppActivity implements View.OnClickListener {

	private Long classNo;
	private EditText messageET;
	private EditText wechatET;

	@Override
	protected void initData() {
		// Any extra that is not a Number, including a missing one, gives class number 0.
		Object no = getIntent().getExtras() == null ? null : getIntent().getExtras().get("param index");
		classNo = no instanceof Number ? ((Number) no).longValue() : 0L;
		// Stored before either task is created; the tasks below receive no class number of their
		// own.
		ImageLoader.getInstance().getCache().setGroupId(classNo);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_browse_class_info);
		((TextView) findViewById(R.id.txtClassNo)).setText(String.valueOf(classNo));
		messageET = (EditText) findViewById(R.id.inputMessage);
		wechatET = (EditText) findViewById(R.id.inputWeChat);
		// Starts with the WeChat number from the login result, which the user can edit.
		wechatET.setText(getBeans().getLoginResult().getInfoData().getWechatNo());
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnApply).setOnClickListener(this);
		findViewById(R.id.btnMembers).setOnClickListener(this);
	}

	@Override
	protected void initRequestData() {
		showLoading();
		new ClassInfoTask(0, new Callback());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		if (v.getId() == R.id.btnMembers) {
			AtyClassMember.start(this);
			return;
		}
		showLoading();
		// Both texts are sent as typed, untrimmed and possibly empty.
		new ApplyUserTask(1, new Callback(), messageET.getText().toString(), wechatET.getText().toString());
	}

	private class Callback implements BaseTask.CallbackNoticeView<Void, Boolean> {
		@Override
		public void onProgressUpdate(int taskId, Void... values) {
		}

		@Override
		public void refreshView(int taskId, Boolean ok) {
			hideLoading();
			// A null or false result from either task shows the server error; a successful apply
			// closes the screen; a successful info load fills the header from the class info in
			// ImageLoader's cache.
			if (ok == null || !ok) {
				Toast.makeText(AtyBrowseClassInfo.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
			} else if (taskId == 1) {
				Toast.makeText(AtyBrowseClassInfo.this, R.string.applySuccessTip, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				ClassData info = ImageLoader.getInstance().getCache().getClassInfo().getClassInfo();
				((TextView) findViewById(R.id.txtClassName)).setText(info.getClassName());
				((TextView) findViewById(R.id.txtClassNo)).setText(getString(R.string.classRowNo, classNo)
						+ "  " + getString(R.string.classRowMembers, info.getNum()));
				((TextView) findViewById(R.id.txtClassDesc)).setText(info.getDescription());
			}
		}
	}

	public static void start(Activity activity, Number classNo) {
		// Stored as a long, which passes the Number check in initData.
		activity.startActivity(new Intent(activity, AtyBrowseClassInfo.class).putExtra("param index", classNo.longValue()));
	}
}
