/*
 * Shows the user's class and group messages in a pull-to-refresh list and lets the user answer
 * join requests from them. Pulling down clears fromDate and reloads the first page, which replaces
 * the list; pulling up sends lastCreateDate as fromDate so the server continues after the last
 * shown message, and the result is appended. Tapping a request either answers it at once or opens
 * a dialog first, and every answer goes through joinClass, which updates the tapped row on
 * success. The loading flag is shared by paging and answering, so only one runs at a time and each
 * path must clear it.
 */
package com.norritia.norritia_kaoxue.view.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.group.task.ReplyApplyTask;
import com.norritia.norritia_kaoxue.notice.ClassGroupTask;
import com.norritia.norritia_kaoxue.entity.server.msg.UserClassGroupResult;
import com.norritia.norritia_kaoxue.entity.server.msg.UserGroupMsgData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogApplyWithJoinClassFragment;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogGroupApplyWithJoinClassFragment;
import com.norritia.norritia_kaoxue.view.msg.adapter.AdapterClassMsg;

import java.util.Date;
import java.util.List;

/**
 * 班级消息页面
 * 
 */
public class AtyClassMsg extends AbstractAppActivity implements View.OnClickListener {
	private ImageButton backButton;
	private MyPullToRefreshListView refreshList;

	private AdapterClassMsg adapter;
	
	private Date fromDate;// 起始时间，标识从上次接口返回的最后一条数据往前取数据
	private Date lastCreateDate;// 接口返回的每页最后一条数据的业务生成时间
	private boolean loading = false; // 记录页面数据是否正在加载中，以免发生重复加载

	/**
	 * These fields hold the tapped request between onItemClick and the later dialog submit or
	 * joinClass callback, which run afterwards and need the same target.
	 */
	private int clickedPosition;
	private Long targetId;
	private int applyType;
	private String remark;
	private String wechatNo;
	
	private DialogApplyWithJoinClassFragment applyDialog;
	private DialogGroupApplyWithJoinClassFragment groupApplyDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_class_msg);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		refreshList = (MyPullToRefreshListView) findViewById(R.id.pullRefreshList);
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);// 支持上拉和下拉刷新
		// 设置上拉时显示内容
		refreshList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.refreshlvFooter1));
		refreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.refreshlvFooter2));
		refreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.refreshlvFooter3));
		// 设置下拉时显示内容
		refreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.refreshlvHeader1));
		refreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.refreshlvHeader2));
		refreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.refreshlvHeader3));
		// 设置刷新监听
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// When isNoReFreshing returns false the gesture is ended at once, without a
				// request.
				if (refreshList.isNoReFreshing()) {
					if (refreshList.isHeaderShown()) {// 下拉刷新
						// 更新最后刷新时间
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Only the pull-down path calls setStatusUp; the result handler later
						// branches on isReFreshingForUp to replace or append.
						refreshList.setStatusUp();
						fromDate = null;
						initRequestData();
					} else if (refreshList.isFooterShown()) {// 上拉加载更多
						// 更新最后刷新时间
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						fromDate = lastCreateDate;
						initRequestData();
					}
				} else {
					refreshList.onRefreshComplete();
				}
			}
		});
		adapter = new AdapterClassMsg(this, new AdapterClassMsg.ItemClickListener() {
			
			@Override
			public void onItemClick(int posi, Long msgId, int msgType, String clsName, int status) {
				// Taps are ignored while a page load or another answer is in flight; each branch
				// that starts neither a request nor a dialog resets loading itself.
				if (!loading) {
					loading = true;
					clickedPosition = posi;
					targetId = msgId;
					applyType = msgType;
					remark = clsName;
					// The item is cast to UserGroupMsgData to read the WeChat number that is
					// passed to the apply dialog.
					UserGroupMsgData uGrpMsg = (UserGroupMsgData) adapter.getDatas().get(posi);
					wechatNo = uGrpMsg.getWechatNo();
					// Class requests: status 2 asks for input in a dialog and answers with deal 2;
					// status 1 answers at once with deal 1 and no WeChat number; other statuses do
					// nothing. Group requests always open the group dialog.
					if (msgType == 1) { // 班级申请
						if (2 == status) {
							showApplyDialog();
						} else if (1 == status) {
							joinClass(null, 1);
						} else {
							loading = false;
						}
					} else if (msgType == 2) {// 群组申请
						showGroupApplyDialog();
					} else {
						loading = false;
					}
				}
			}
		});
		refreshList.setAdapter(adapter);
	}

	/**
	 * 服务器请求数据，渲染界面。类似下拉刷新、上拉加载更多都需要再次请求数据。
	 */
	@Override
	protected void initRequestData() {
		super.initRequestData();
		// A call made while loading is true is dropped, so a pull during an item answer sends no
		// request.
		if (!loading) {
			loading = true;
			showLoading();
			new ClassGroupTask(0, new BaseTask.CallbackNoticeView<Void, UserClassGroupResult>() {

				@Override
				public void refreshView(int taskId, UserClassGroupResult result) {
					loading = false;
					hideLoading();
					// A null result leaves the items and lastCreateDate unchanged but still calls
					// onRefreshComplete2.
					if(result == null){
						refreshList.onRefreshComplete2();
					} else {
						List<UserGroupMsgData> userClsGrpData = result.getClassMsgs();
	                    // An empty page keeps the previous lastCreateDate, so another pull-up asks
	                    // from the same point again.
	                    if (userClsGrpData.size() > 0) {
	                        lastCreateDate = userClsGrpData.get(userClsGrpData.size() - 1).getCreateDate();  // 记录最后一条班级消息的业务生成时间
	                    }
	                    if (refreshList.isReFreshingForUp()) {
	                        replaceItems(userClsGrpData);  // 直接将服务器刷新回来的数据替换掉原来的数据
	                    } else {
	                        appendItems(userClsGrpData);  // 追加数据
	                    }
					}
				}
				

				@Override
				public void onProgressUpdate(int taskId, Void[] progress) {
				}
			}, ImageLoader.getInstance().getUserData().getUserNo(), fromDate);
		}
	}
	
    /**
     * 将数据覆盖
     *
     * @param datas
     */
    private void replaceItems(List<UserGroupMsgData> datas) {
        // Clears the adapter's live list in place, then reuses appendItems for the add, notify and
        // refresh-complete steps.
        adapter.getDatas().clear();
        appendItems(datas);
    }

    /**
     *  数据追加
     *
     * @param datas
     */
    private void appendItems(List<UserGroupMsgData> datas) {
        adapter.getDatas().addAll(datas);
        adapter.notifyDataSetChanged();
        refreshList.onRefreshComplete2();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}
	
    public static void start(Activity context) {
        // Starts this screen from the given activity for a result, with request code 1015.
        context.startActivityForResult(new Intent(context, AtyClassMsg.class), 1015);
    }
    
    private void showApplyDialog() {
        if (applyDialog == null) {
            applyDialog = new DialogApplyWithJoinClassFragment(new DialogApplyWithJoinClassFragment.CallBackDialogConfirmWithWeChatNo() {
                @Override
                public void submit(int returnCode, String returnData) {
                    // A null dialog means this submit already ran, and returning early stops a
                    // second joinClass. The entered text becomes the WeChat number sent with deal
                    // 2.
                    if (applyDialog != null) {
                        applyDialog.dismiss();
                        applyDialog = null;
                    } else {
                        return;
                    }
                    joinClass(returnData, 2);
                }

                @Override
                public void cancel() {
                    // Cancelling releases the loading flag taken in onItemClick; without this no
                    // further tap or page load would run.
                    applyDialog.dismiss();
                    applyDialog = null;
                    loading = false;
                }
            }, wechatNo, 0);
        }
        if (!applyDialog.isVisible()) {
            applyDialog.setCancelable(false);
            applyDialog.showDialog(getSupportFragmentManager());
        }
    }
    
    /**
     * The caller leaves loading true, and the task callback clears it whatever the result. On a
     * true result the tapped row's status is set to applyType (1 for class, 2 for group) and the
     * list is redrawn; false or null leaves the row as it was.
     */
    private void joinClass(String weChatNo, int deal){
		showLoading();
		new ReplyApplyTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
			
			@Override
			public void refreshView(int taskId, Boolean result) {
				loading=false;
				hideLoading();
				if (result != null
						&& result) {
				    adapter.getItem(clickedPosition).setStatus(applyType);
				    adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onProgressUpdate(int taskId, Void[] progress) {
			}
		}, targetId, applyType, remark, weChatNo, deal);
    }
    
    private void showGroupApplyDialog() {
        if (groupApplyDialog == null) {
            groupApplyDialog = new DialogGroupApplyWithJoinClassFragment(new DialogGroupApplyWithJoinClassFragment.CallBackDialogConfirmWithWeChatNo() {
                @Override
                public void submit(int returnCode, String returnData) {
                    if (groupApplyDialog != null) {
                        groupApplyDialog.dismiss();
                        groupApplyDialog = null;
                        // The group dialog's text is sent as the remark, replacing the class name
                        // stored on tap, and this answer always uses deal 1.
                        remark = returnData;
                    } else {
                        return;
                    }
                    joinClass(null, 1);
                }

                @Override
                public void cancel() {
                    groupApplyDialog.dismiss();
                    groupApplyDialog = null;
                    loading = false;
                }
            }, 0);
        }
        if (!groupApplyDialog.isVisible()) {
            groupApplyDialog.setCancelable(false);
            groupApplyDialog.showDialog(getSupportFragmentManager());
        }
    }
}
