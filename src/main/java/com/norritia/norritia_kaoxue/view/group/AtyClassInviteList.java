/*
 * Shows users who can be invited in a pull-to-refresh list, with two modes: random suggestions
 * from RandomInviteTask or search results from SearchUserTask. The flag loading lets only one
 * request run at a time. The flag searching remembers the current mode, so a pull repeats the last
 * kind of request. Pressing Enter picks the mode: empty search text gives random users, and any
 * other text runs a search. Both callbacks clear loading, hide the spinner and replace the list's
 * contents. Tapping a row opens that user's profile.
 */
package com.norritia.norritia_kaoxue.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.group.task.RandomInviteTask;
import com.norritia.norritia_kaoxue.task.user.SearchUserTask;
import com.norritia.norritia_kaoxue.entity.server.group.RandomResult;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.KeyboardUitls;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.EditTextWidthTips;
import com.norritia.norritia_kaoxue.view.user.AtyBrowseUserInfo;
import com.norritia.norritia_kaoxue.view.user.adapter.AdapterUser;

import java.util.List;

/**
 * 邀请用户列表
 * 
 */
public class AtyClassInviteList extends AbstractAppActivity implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener {

	private ImageButton backButton;// 返回按钮
	private EditTextWidthTips searchText;// 搜索
	private MyPullToRefreshListView refreshList;
	private AdapterUser userAdapter;

	/**
	 * True from the moment a request is sent until its callback runs. Any request made while it is
	 * true is dropped.
	 */
	private boolean loading = false;
	/**
	 * Set by whichever kind of request was last sent, and read by the pull handler to repeat that
	 * kind.
	 */
	private boolean searching = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_class_invite_list);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		searchText = (EditTextWidthTips) findViewById(R.id.txtSearch);
		searchText.setOnKeyListener(this);
		refreshList = (MyPullToRefreshListView) findViewById(R.id.pullRefreshList);
		// Only a pull from the top of the list starts a refresh.
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.refreshlvHeader1));
		refreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.refreshlvHeader2));
		refreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.refreshlvHeader3));
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				boolean result = refreshList.isNoReFreshing();
				if (result) {
					// Captured before the request is made. For example, with wasLoading false, a
					// request that starts sets loading to true, so the check below fails and the
					// header stays open until the callback closes it. With wasLoading true, the
					// call is dropped and the pull ends at once.
					boolean wasLoading = loading;
					String labelHeader = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(labelHeader);
					if (searching) {
						searchUsers();
					} else {
						initRequestData();
					}
					refreshList.setStatusUp();
					// When no new request was sent, the pull is ended here.
					if (wasLoading || !loading)
						refreshList.onRefreshComplete2();
				} else {
					// When isNoReFreshing is false, the pull ends without sending any request.
					refreshList.onRefreshComplete();
				}
			}
		});

		userAdapter = new AdapterUser(this);
		refreshList.setAdapter(userAdapter);
		refreshList.setOnItemClickListener(this);
	}

	@Override
	protected void initRequestData() {
		super.initRequestData();
		// A request that is already running makes this call do nothing.
		if (!loading) {
			loading = true;
			showLoading();
			// Switching back to random mode means later pulls fetch random users again, not the
			// old search.
			searching = false;
			new RandomInviteTask(0, new BaseTask.CallbackNoticeView() {
				@Override
				public void refreshView(int actionOrder, Object object) {
					showUsers(actionOrder, (RandomResult) object);
				}

				public void showUsers(int actionOrder, RandomResult object) {
					loading = false;
					hideLoading();
					// On a null result the current rows are kept and only the refresh header is
					// closed.
					if (object != null) {
						replaceUsers(object.getOtherInfoDatas());
					} else {
						refreshList.onRefreshComplete2();
					}
				}

				@Override
				public void onProgressUpdate(int progress, Object[] obj) {
					// The progress callback is empty, so progress is never shown.
					onProgress(progress, (Void[]) obj);
				}

				public void onProgress(int progress, Void[] obj) {
				}
			});
		}
	}

	private void searchUsers() {
		// Text shorter than two characters only shows a tip. For example, "a" (length 1) is
		// rejected, while "ab" is sent.
		if (searchText.getVal().length() < 2) {
			Toast.makeText(this, R.string.classInviteErrTip1, Toast.LENGTH_SHORT).show();
		} else {
			if (!loading) {
				loading = true;
				showLoading();
				searching = true;
				// The search text is read again when the task is created, so the query is the text
				// at the moment the request is sent.
				new SearchUserTask(0, new BaseTask.ITaskCallback() {
					@Override
					public void onComplete(int actionOrder, Object object) {
						handleSearchResult(actionOrder, (List<OtherInfoData>) object);
					}

					public void handleSearchResult(int actionOrder, List<OtherInfoData> object) {
						loading = false;
						hideLoading();
						if (object != null) {
							replaceUsers(object);
						} else {
							refreshList.onRefreshComplete2();
						}
					}
				}, searchText.getVal());
			}
		}
	}

	private void replaceUsers(List<OtherInfoData> list) {
		// The adapter's own list is cleared in place, so earlier results are dropped before the
		// new ones are added.
		this.userAdapter.getDatas().clear();
		appendUsers(list);
	}

	private void appendUsers(List<OtherInfoData> list) {
		this.userAdapter.getDatas().addAll(list);
		this.userAdapter.notifyDataSetChanged();
		// Closing the refresh header here ends a pull left open by the pull handler.
		this.refreshList.onRefreshComplete2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down event is handled, so a single Enter press sends one request. Returning
		// true consumes the key.
		if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyboardUitls.closeInputMethod(this, searchText);
			// Empty text returns to random suggestions, which also clears the search mode.
			if (TextUtils.isEmpty(searchText.getVal())) {
				initRequestData();
			} else {
				searchUsers();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 下拉刷新的头部占用第一个位置
		OtherInfoData userInfo = this.userAdapter.getItem(position - 1);
		// For example, a tap on the first user comes in as position 1 and reads adapter index 0.
		AtyBrowseUserInfo.launch(this, userInfo.getUserNo());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 启动添加好友页面
	 * 
	 * @param instance
	 */
	public static void launch(Activity instance) {
		Intent intent = new Intent(instance, AtyClassInviteList.class);
		// The caller can match this screen's result by request code 1020.
		instance.startActivityForResult(intent, 1020);
	}
}
