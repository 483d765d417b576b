/*
 * Shows a pull-to-refresh list of class group messages and lets the user apply from a list item.
 * Each load sends the logged-in user's number and a date cursor to ClassGroupTask: pulling down
 * clears the cursor and replaces the list, while pulling up passes the last item's create date and
 * appends. An apply click stores the class id, target status, remark and item position in fields,
 * then either submits straight away or first opens a dialog for a WeChat number or remark.
 * ReplyApplyTask then runs, and on success the clicked item's status is updated. The applying flag
 * blocks new clicks until the task returns or a dialog is cancelled.
 */
package com.norritia.norritia_kaoxue.view.group.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norritia.norritia_kaoxue.view.component.dialog.DialogApplyWithJoinClassFragment;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogGroupApplyWithJoinClassFragment;
import com.norritia.norritia_kaoxue.view.group.AtyClassSearch;
import com.norritia.norritia_kaoxue.view.msg.adapter.AdapterClassMsg;

import java.util.Date;
import java.util.List;

/**
 * 报班信息页面
 */
public class FragmentClassMsg extends BaseClassFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Create date of the last item in the most recent non-empty page; it stays unchanged when a
     * page comes back empty.
     */
    private Date lastCreateDate;
    private AdapterClassMsg classMsgAdapter;
    private MyPullToRefreshListView refreshListView;

    /**
     * Date cursor sent with every load; null asks for the first page.
     */
    private Date pageDate; // 第一页日期可以为空
    //代理申请
    private Long classId;
    private int targetStatus;
    private String applyRemark;
    /**
     * Adapter index of the item whose apply is pending, read again when the apply task returns.
     */
    private int clickedPosition;
    private String wechatNo;
    //第一次申请弹框
    private DialogApplyWithJoinClassFragment applyDialog;
    //在全部的时候申请接口
    private DialogGroupApplyWithJoinClassFragment groupApplyDialog;
    //是否在申请中
    private boolean applying = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view pager is passed only so the root gets layout params; false keeps it from being
        // attached there.
        rootView = inflater.inflate(R.layout.fragment_class_msg, (ViewGroup) getActivity().findViewById(R.id.vp), false);
        rootView.findViewById(R.id.llSearch).setOnClickListener(this);
        refreshListView = (MyPullToRefreshListView) rootView.findViewById(R.id.pullRefreshList);
        // BOTH turns on the header for pull-down and the footer for pull-up, matching the two
        // branches in the listener below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 上拉刷新
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.refreshlvFooter1));
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.refreshlvFooter2));
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.refreshlvFooter3));
        // 下拉刷新
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.refreshlvHeader1));
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.refreshlvHeader2));
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.refreshlvHeader3));
        // 刷新监听器
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // If the list reports it is already refreshing, the gesture is ended at once
                // without starting another load.
                if (refreshListView.isNoReFreshing()) {
                    if (refreshListView.isHeaderShown()) {
                        // 下拉刷新
                        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // Called before loading; the callback later uses isReFreshingForUp to
                        // replace the list rather than append to it.
                        refreshListView.setStatusUp();
                        pageDate = null; // 重新开始
                        loadClassMsgs();
                    } else if (refreshListView.isFooterShown()) {
                        // 上拉刷新
                        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // Uses the last item's create date as the cursor, so if the page ended
                        // with an item created at 10:05, the next request passes 10:05.
                        pageDate = lastCreateDate;
                        loadClassMsgs();
                    }
                } else {
                    refreshListView.onRefreshComplete();
                }
            }
        });
        classMsgAdapter = new AdapterClassMsg(getActivity(), new AdapterClassMsg.ItemClickListener() {
            @Override
            public void onApplyClick(int position, Long classId, int targetStatus, String applyRemark, int flag) {
                // Ignores clicks while a dialog is open or a request is pending; the flag is
                // cleared by a dialog's cancel or by the apply task's callback.
                if (!applying) {
                    applying = true;
                    clickedPosition = position;
                    FragmentClassMsg.this.classId = classId;
                    FragmentClassMsg.this.targetStatus = targetStatus;
                    FragmentClassMsg.this.applyRemark = applyRemark;
                    // The clicked item's WeChat number is kept so showApplyDialog can pre-fill its
                    // dialog with it.
                    UserGroupMsgData msgData = classMsgAdapter.getDatas().get(position);
                    wechatNo = msgData.getWechatNo();
                    // Target status 1 with flag 2 asks for a WeChat number first, and flag 1
                    // submits as type 1 with no number; target status 2 asks for a remark.
                    if (targetStatus == 1) {
                        //第一次申请
                        if (2 == flag) {
                            //弹出dialog确定微信号
                            showApplyDialog();
                        }
                        // 第二次申请,直接代理
                        else if (1 == flag) {
                            submitApply(null, 1);
                        }
                    }
                    //全部
                    else if (targetStatus == 2) {
                        //弹出dialog确定微信号
                        showGroupApplyDialog();
                    }
                }
            }

        });
        refreshListView.setAdapter(classMsgAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadClassMsgs();
    }

    private void loadClassMsgs() {
        // Matched by hideLoading at the start of the task callback.
        showLoading();
        // Arguments are task id 0, the callback, the session user's number and the current cursor.
        new ClassGroupTask(0, new BaseTask.CallbackNoticeView<Void, UserClassGroupResult>() {
            @Override
            public void onProgressUpdate(int taskId, Void[] progresses) {
            }

            @Override
            public void refreshView(int taskId, UserClassGroupResult result) {
                hideLoading();
                // A null result ends the refresh indicator and keeps the items already shown.
                if (result == null) {
                    refreshListView.onRefreshComplete2();
                } else {
                    List<UserGroupMsgData> datas = result.getClassMsgs();
                    // An empty page leaves lastCreateDate alone, so the next pull-up repeats the
                    // same cursor.
                    if (datas.size() > 0) {
                        lastCreateDate = datas.get(datas.size() - 1).getCreateDate();
                    }
                    // 如果是从头开始加就替换，否则就在后面加
                    if (refreshListView.isReFreshingForUp()) {
                        replaceItems(datas);
                    } else {
                        appendItems(datas);
                    }
                }
            }
        }, ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getUserNo(), pageDate);
    }

    private void replaceItems(List<UserGroupMsgData> datas) {
        // Clearing first makes a pull-down show only the fresh first page.
        classMsgAdapter.getDatas().clear();
        appendItems(datas);
    }

    private void appendItems(List<UserGroupMsgData> datas) {
        classMsgAdapter.getDatas().addAll(datas);
        classMsgAdapter.notifyDataSetChanged();
        // Ends the header or footer indicator only after the adapter has the new items.
        refreshListView.onRefreshComplete2();
    }

    //  ------------------ 监听相关 ------------------

    public void onClick(View v) {
        // Only the search bar is handled; it opens the class search screen.
        switch (v.getId()) {
            case R.id.llSearch:
                AtyClassSearch.start(getActivity());
                break;
            default:
                break;
        }

    }


    /**
     * 弹出申请框
     */
    private void showApplyDialog() {
        // The dialog is built only when none exists. Submit and cancel both set it to null, so
        // each new apply builds a fresh dialog with the current wechatNo.
        if (applyDialog == null) {
            applyDialog = new DialogApplyWithJoinClassFragment(new DialogApplyWithJoinClassFragment.CallBackDialogConfirmWithWeChatNo() {
                @Override
                public void submit(int taskId, String applyResult) {
                    // The null check ignores a second submit that arrives after the dialog has
                    // already been dropped.
                    if (applyDialog != null) {
                        applyDialog.dismiss();
                        applyDialog = null;
                        // Submits the number the user confirmed, as type 2.
                        submitApply(applyResult, 2);
                    }
                }

                @Override
                public void cancel() {
                    applyDialog.dismiss();
                    applyDialog = null;
                    applying = false;
                }
            }, wechatNo, 0);
        }
        // Not cancelable, so the dialog can only close through submit or cancel, and both of those
        // end the applying state.
        if (!applyDialog.isVisible()) {
            applyDialog.setCancelable(false);
            applyDialog.showDialog(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * wechatNo is the dialog's input or null, and type is 1 for a direct apply or 2 after a
     * dialog; classId, targetStatus and applyRemark come from the fields set on click.
     */
    private void submitApply(String wechatNo, int type) {
        showLoading();
        new ReplyApplyTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {

            @Override
            public void onProgressUpdate(int taskId, Void[] progresses) {
            }

            @Override
            public void refreshView(int taskId, Boolean result) {
                // Cleared whatever the outcome, so a failed request lets the user try again.
                applying = false;
                hideLoading();
                // The Boolean may be null. On true, the item at clickedPosition takes the target
                // status; for example, position 3 with target 1 gives item 3 status 1.
                if (result != null && result){
                    classMsgAdapter.getItem(clickedPosition).setStatus(targetStatus);
                    classMsgAdapter.notifyDataSetChanged();
                }
            }
        }, classId, targetStatus, applyRemark, wechatNo, type);
    }

    /**
     * 全部的时候申请
     */
    private void showGroupApplyDialog() {
        if (groupApplyDialog == null) {
            groupApplyDialog = new DialogGroupApplyWithJoinClassFragment(new DialogGroupApplyWithJoinClassFragment.CallBackDialogConfirmWithWeChatNo() {
                @Override
                public void submit(int taskId, String applyResult) {
                    if (groupApplyDialog != null) {
                        groupApplyDialog.dismiss();
                        groupApplyDialog = null;
                        // The remark typed in the dialog replaces the one from the click. It is
                        // sent with no WeChat number, as type 2.
                        applyRemark = applyResult;
                        submitApply(null, 2);
                    }
                }

                @Override
                public void cancel() {
                    groupApplyDialog.dismiss();
                    groupApplyDialog = null;
                    applying = false;
                }
            }, 0);
        }
        // Same visibility check and non-cancelable display as showApplyDialog.
        if (!groupApplyDialog.isVisible()) {
            groupApplyDialog.setCancelable(false);
            groupApplyDialog.showDialog(getActivity().getSupportFragmentManager());
        }
    }
}
