package com.norritia.norritia_kaoxue.view.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.config.AppConfig.FriendStatus;
import com.norritia.norritia_kaoxue.group.task.ApplyGroupTask;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheChat;
import com.norritia.norritia_kaoxue.entity.server.group.ClassData;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogWithContentFragment;

@SuppressLint("ValidFragment")
public class DialogUserSetting extends DialogFragment implements OnClickListener {

    private FrameLayout bgLayout;
    private FrameLayout sendMsgLayout;
    private FrameLayout cancelLayout;
    private FrameLayout inviteLayout;
    private FrameLayout addFriendLayout;
    private FrameLayout removeFriendLayout;
    private FrameLayout acceptFriendLayout;
    private FrameLayout blackListLayout;
    private FrameLayout removeBlackListLayout;

    private DialogWithContentFragment applyDialog;
    private boolean submitting;

    private OtherInfoData userInfo;


    public DialogUserSetting() {
    }

    /**
     * The user data arrives through the constructor, not through arguments, so it is not saved
     * with the fragment state; a dialog recreated by the framework has no user data and closes.
     */
    @SuppressLint("ValidFragment")
    public DialogUserSetting(OtherInfoData userInfo) {
        // The constructor sets the bottom-to-top style, so onCreateDialog below always takes the
        // bottom-gravity branch unless the style is changed later.
        this.submitting = false;
        this.setCancelable(true);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomToTopTheme);
        this.userInfo = userInfo;
    }

    /**
     * The dialog is added through a transaction only if it is not already attached, so calling
     * this twice does not add it twice. commitAllowingStateLoss lets the call run even after the
     * host has saved its state, at the cost of the transaction being lost if the host is later
     * restored.
     */
    public void show2(FragmentManager ft){
        if(!this.isAdded()){
            FragmentTransaction ft2 = ft.beginTransaction();
            ft2.add(this, "dialog");
            ft2.commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The window gravity follows the theme: top for the top-to-bottom theme, bottom for the
        // bottom-to-top theme, otherwise center. Left is always added to the vertical choice.
        int gravity = Gravity.CENTER;
        if(this.getTheme() == R.style.DialogTopToBottomTheme){
            gravity = Gravity.TOP;
        }else{
            if(this.getTheme() == R.style.DialogBottomToTopTheme){
                gravity = Gravity.BOTTOM;
            }
        }
        d.getWindow().setGravity(gravity | Gravity.LEFT);
        return d;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is set in onResume, after the dialog window exists, so the panel spans the
        // full screen width and is only as tall as its content.
        this.getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        if (userInfo == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // The layout is inflated with no parent, so the root layout parameters from the XML are
        // not applied; the window size comes from onResume instead.
        View result = inflater.inflate(R.layout.dialog_user_setting, null);

        this.sendMsgLayout = (FrameLayout) result.findViewById(R.id.flSendMsg);
        this.sendMsgLayout.setOnClickListener(this);
        this.inviteLayout = (FrameLayout) result.findViewById(R.id.flInvite);
        this.inviteLayout.setOnClickListener(this);
        this.addFriendLayout = (FrameLayout) result.findViewById(R.id.flAddFriend);
        this.addFriendLayout.setOnClickListener(this);
        this.removeFriendLayout = (FrameLayout) result.findViewById(R.id.flRemoveFriend);
        this.removeFriendLayout.setOnClickListener(this);
        this.acceptFriendLayout = (FrameLayout) result.findViewById(R.id.flAcceptFriend);
        this.acceptFriendLayout.setOnClickListener(this);

        this.blackListLayout = (FrameLayout) result.findViewById(R.id.flBlackList);
        this.blackListLayout.setOnClickListener(this);
        this.removeBlackListLayout = (FrameLayout) result.findViewById(R.id.flRemoveBlackList);
        this.removeBlackListLayout.setOnClickListener(this);

        this.cancelLayout = (FrameLayout) result.findViewById(R.id.flCancel);
        this.cancelLayout.setOnClickListener(this);
        // The background frame is given this listener, but onClick has no case for its id, so a
        // tap on it does nothing.
        this.bgLayout = (FrameLayout) result.findViewById(R.id.flBg1);
        this.bgLayout.setOnClickListener(this);

        // The invite row is hidden when the user has no class (the class the invite names);
        // refreshButtons never touches this row, so this is the only place that sets its visibility.
        if(ImageLoader.getInstance().getSession().getClassId() == null){
            this.inviteLayout.setVisibility(View.GONE);
        }

        refreshButtons();

        return result;
    }

    private void refreshButtons(){
        // Each friend status sets all six status-dependent rows, so a status change only needs a
        // call to this method to bring the panel back in line. A status not listed here leaves the
        // rows exactly as they were.
        switch (userInfo.getFriendType()){
            case friend:
                this.addFriendLayout.setVisibility(View.GONE);
                this.removeFriendLayout.setVisibility(View.VISIBLE);
                this.acceptFriendLayout.setVisibility(View.GONE);

                this.blackListLayout.setVisibility(View.VISIBLE);
                this.removeBlackListLayout.setVisibility(View.GONE);

                // The message row appears only when the user is a friend and the chat cache
                // already holds an entry for their login name; a friend with no cache entry gets
                // no message row.
                this.sendMsgLayout.setVisibility(
                    AppConfig.FriendStatus.friend.equals(userInfo.getFriendType()) &&
                    CacheChat.getInstance().getUser(userInfo.getLoginName()) != null ? View.VISIBLE : View.GONE);

                break;
            case applyed:
                this.addFriendLayout.setVisibility(View.GONE);
                this.removeFriendLayout.setVisibility(View.GONE);
                this.acceptFriendLayout.setVisibility(View.VISIBLE);

                this.blackListLayout.setVisibility(View.GONE);
                this.removeBlackListLayout.setVisibility(View.GONE);

                this.sendMsgLayout.setVisibility(View.GONE);
                break;
            case deleted:
                this.addFriendLayout.setVisibility(View.VISIBLE);
                this.removeFriendLayout.setVisibility(View.GONE);
                this.acceptFriendLayout.setVisibility(View.GONE);

                this.blackListLayout.setVisibility(View.GONE);
                this.removeBlackListLayout.setVisibility(View.GONE);

                this.sendMsgLayout.setVisibility(View.GONE);
                break;
            case blackList:
                this.addFriendLayout.setVisibility(View.GONE);
                this.removeFriendLayout.setVisibility(View.GONE);
                this.acceptFriendLayout.setVisibility(View.GONE);

                this.blackListLayout.setVisibility(View.GONE);
                this.removeBlackListLayout.setVisibility(View.VISIBLE);

                this.sendMsgLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.flCancel:
                this.dismiss();
                break;
            case R.id.flSendMsg:
                if(AppConfig.FriendStatus.friend.equals(userInfo.getFriendType()) &&
                        CacheChat.getInstance().getUser(userInfo.getLoginName()) == null){
                }
                break;
            case R.id.flInvite:
                showApplyDialog();
                break;
            case R.id.flAddFriend:
                this.dismiss();
                break;
            // Each friend action closes this panel first and shows the loading view on the
            // activity, because the callbacks run after the panel is gone.
            case R.id.flAcceptFriend:
                this.dismiss();
                ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).showLoading();
                // The callback casts every result to FriendStatus; onSuccess stores the new status
                // and rebuilds the rows, onError only shows a connection failure toast, and
                // onComplete hides the loading view.
                CacheChat.getInstance().reqFriendAccept(userInfo.getUserNo(),
                        new ICacheCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleSuccess((FriendStatus) obj);
                            }

                            @Override
                            public void onComplete(Object obj) {
                                handleComplete((FriendStatus) obj);
                            }

                            @Override
                            public void onError(Object obj) {
                                handleError((FriendStatus) obj);
                            }

                            public void handleSuccess(FriendStatus obj){
                                // The status is stored before refreshButtons runs, so the rows are
                                // rebuilt from the status the server returned and not from the old
                                // one.
                                userInfo.setFriendType(obj);
                                Toast.makeText(GlobalApp.getInstance().getTopActivity(),
                                        userInfo.getName() + "已成为您的好友", Toast.LENGTH_SHORT).show();
                                refreshButtons();
                            }

                            public void handleError(FriendStatus obj){
                                Toast.makeText(GlobalApp.getInstance().getTopActivity(),
                                        "连接服务器失败", Toast.LENGTH_SHORT).show();
                            }

                            public void handleComplete(FriendStatus obj){
                                ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).hideLoading();
                            }
                        });
                break;
            // Removing a friend follows the same sequence as accepting one: close the panel, show
            // loading, then on success store the returned status and rebuild the rows.
            case R.id.flRemoveFriend:
                this.dismiss();
                ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).showLoading();
                CacheChat.getInstance().reqFriendRemove(userInfo.getUserNo(),
                        new ICacheCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleSuccess((FriendStatus) obj);
                    }

                    @Override
                    public void onComplete(Object obj) {
                        handleComplete((FriendStatus) obj);
                    }

                    @Override
                    public void onError(Object obj) {
                        handleError((FriendStatus) obj);
                    }

                    public void handleSuccess(FriendStatus obj){
                        userInfo.setFriendType(obj);
                        Toast.makeText(GlobalApp.getInstance().getTopActivity(),
                                userInfo.getName() + "已从您的好友中移除", Toast.LENGTH_SHORT).show();
                        refreshButtons();
                    }

                    public void handleError(FriendStatus obj){
                        Toast.makeText(GlobalApp.getInstance().getTopActivity(),
                                "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleComplete(FriendStatus obj){
                        ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).hideLoading();
                    }
                });
                break;
            // Adding to the blacklist follows the same sequence as the other friend actions; the
            // success toast names the user from the current user data.
            case R.id.flBlackList:
                this.dismiss();
                ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).showLoading();
                CacheChat.getInstance().reqBlacklistAdd(userInfo.getUserNo(),
                        new ICacheCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleSuccess((FriendStatus) obj);
                            }

                            @Override
                            public void onComplete(Object obj) {
                                handleComplete((FriendStatus) obj);
                            }

                            @Override
                            public void onError(Object obj) {
                                handleError((FriendStatus) obj);
                            }

                            public void handleSuccess(FriendStatus obj){
                                userInfo.setFriendType(obj);
                                Toast.makeText(GlobalApp.getInstance().getTopActivity(),
                                        "已将" + userInfo.getName() + "加入您的黑名单", Toast.LENGTH_SHORT).show();
                                refreshButtons();
                            }

                            public void handleError(FriendStatus obj){
                                Toast.makeText(GlobalApp.getInstance().getTopActivity(),
                                        "连接服务器失败", Toast.LENGTH_SHORT).show();
                            }

                            public void handleComplete(FriendStatus obj){
                                ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).hideLoading();
                            }
                        });
                break;
            // Removing from the blacklist follows the same sequence; on success the returned
            // status decides which rows show the next time the panel is drawn.
            case R.id.flRemoveBlackList:
                this.dismiss();
                ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).showLoading();
                CacheChat.getInstance().reqBlacklistRemove(userInfo.getUserNo(),
                        new ICacheCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleSuccess((FriendStatus) obj);
                            }

                            @Override
                            public void onComplete(Object obj) {
                                handleComplete((FriendStatus) obj);
                            }

                            @Override
                            public void onError(Object obj) {
                                handleError((FriendStatus) obj);
                            }

                            public void handleSuccess(FriendStatus obj){
                                userInfo.setFriendType(obj);
                                Toast.makeText(GlobalApp.getInstance().getTopActivity(),
                                        "已将" + userInfo.getName() + "从您的黑名单中删除", Toast.LENGTH_SHORT).show();
                                refreshButtons();
                            }

                            public void handleError(FriendStatus obj){
                                Toast.makeText(GlobalApp.getInstance().getTopActivity(),
                                        "连接服务器失败", Toast.LENGTH_SHORT).show();
                            }

                            public void handleComplete(FriendStatus obj){
                                ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).hideLoading();
                            }
                        });
                break;
        }
    }


    /**
     * 显示班级申请对话框
     */
    private void showApplyDialog(){
        // A new apply dialog is built only when none exists or the previous one is no longer
        // visible, so repeated taps on the invite row while it is showing do not stack a second
        // copy.
        if(applyDialog == null || !applyDialog.isVisible()){
            applyDialog = new DialogWithContentFragment(
                    new DialogWithContentFragment.CallBackDialogWithContent() {
                        @Override
                        public void notice(final String content, final String wxNo) {
                            // The submitting flag guards against a second submission while an
                            // ApplyGroupTask is still running; it is cleared only in
                            // refreshWithResult, so every path through that callback must keep
                            // resetting it.
                            if(!submitting){
                                submitting = true;
                                // The dialog is dismissed and the field cleared before the task
                                // starts, so the next call to showApplyDialog always builds a
                                // fresh dialog instead of reusing this one.
                                applyDialog.dismiss();
                                applyDialog = null;
                                new ApplyGroupTask(0,
                                        new BaseTask.CallbackNoticeView() {
                                            @Override
                                            public void refreshView(int taskFlag2, Object result) {
                                                refreshWithResult(taskFlag2, (Boolean) result);
                                            }
                                            @Override
                                            public void onProgressUpdate(int taskFlag2, Object[] values) {
                                                ignoreProgress(taskFlag2, (Void[]) values);
                                            }
                                            public void refreshWithResult(int taskFlag2, Boolean result) {
                                                submitting = false;
                                                // The result is a boxed Boolean and may be null, so
                                                // it is checked for null before unboxing; a null or
                                                // false result shows no toast and changes nothing
                                                // locally.
                                                if(result != null && result){
                                                    Toast.makeText(GlobalApp.getInstance().getTopActivity(), R.string.applySuccessTip,
                                                            Toast.LENGTH_SHORT).show();
                                                    // The wechat number is written only to the first
                                                    // class in the local session copy, and only when a
                                                    // number was entered, that class has none yet, and
                                                    // the class auth value is above zero.
                                                    AppSession userSelf = ImageLoader.getInstance().getSession();
                                                    //班级尚无微信号且本人有班级权限时，保存填写的微信号
                                                    if(!TextUtils.isEmpty(wxNo) &&
                                                            TextUtils.isEmpty(((ClassData) userSelf.getMyGroups().getClassInfos().get(0)).getWechatNo()) &&
                                                            userSelf.getMyGroups().getMyClassAuth() > 0){
                                                        ((ClassData) userSelf.getMyGroups().getClassInfos().get(0)).setWechatNo(wxNo);
                                                    }
                                                }
                                            }
                                            public void ignoreProgress(int taskFlag2, Void[] values){}
                                        }, content, wxNo);
                            }
                        }
                    }, getString(R.string.classApplyTitle), getString(R.string.classApplyTip));
            // The dialog is shown with the fragment manager that holds this panel, so it stays
            // attached after the panel itself is dismissed.
            applyDialog.showDialog(getFragmentManager());
        }
    }

}
