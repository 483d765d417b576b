/*
 * Holds the exit and hand-in logic that the level-test screens share. showConfirmDialog asks
 * whether to skip the test. Confirming closes the screen when the session has collected no words;
 * otherwise it hands the answers in through submitAnswers. The submit callback reads an Integer
 * result: null or 0 closes the screen, and any other value shows a non-cancelable alert whose
 * button reopens the start screen. Both dialogs are built on first use and then reused for the
 * life of the activity.
 */
package com.norritia.norritia_kaoxue.game.levelTest;

import android.view.View;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.game.levelTest.task.SubmitLevelTestTask;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogConfirmFragment;

public abstract class AtyLevelTestBase extends AbstractAppActivity implements
        View.OnClickListener {

    private DialogConfirmFragment confirmDialog;
    private DialogAlertFragment alertDialog;

    /**
     * Shows the skip confirmation, then returns whatever the parent class decides for the back
     * press.
     */
    @Override
    public boolean onBack() {
        showConfirmDialog();
        return super.onBack();
    }

    /**
     * 显示退出确认窗口
     */
    protected void showConfirmDialog() {
        // Built once; later calls only show the stored fragment again with the same texts and
        // callbacks.
        if (confirmDialog == null) {
            confirmDialog = new DialogConfirmFragment(new DialogConfirmFragment.CallBackDialogConfirm() {
                @Override
                public void onSubmit(int code) {
                    // With no words collected there is nothing to hand in, so the screen just
                    // closes.
                    if (LevelTestSession.getInstance().collectWords().size() == 0) {
                        finish();
                    } else {
                        submitAnswers();
                    }
                }

                @Override
                public void onKeyBack() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();

                }
            }, "你确定要跳过测试么？", "课程推荐跳过后可以在首页-我要推荐重新进行测试", 0, "进入星途", "继续测试");
        }
        confirmDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 提交答案
     */
    protected void submitAnswers() {
        // Uses task id 0. The result reaches refreshView as an Object and is cast to Integer
        // before it is checked.
        new SubmitLevelTestTask(0,
                new BaseTask.CallbackNoticeView() {
                    public void ignoreProgress(int progress, Void[] values) {
                    }

                    @Override
                    public void onProgressUpdate(int progress, Object[] values) {
                        ignoreProgress(progress, (Void[]) values);
                    }

                    @Override
                    public void refreshView(int code, Object result) {
                        handleResult(code, (Integer) result);
                    }

                    public void handleResult(int code, Integer result) {
                        // A null result is treated the same as 0, so only a non-zero code brings
                        // up the alert.
                        if (result == null || result == 0) {
                            finish();
                        } else {
                            showAlertDialog();
                        }
                    }
                });
    }

    private void showAlertDialog() {
        if (alertDialog == null) {

            alertDialog = new DialogAlertFragment(new DialogAlertFragment.CallBackDialogConfirm() {

                @Override
                public void onSubmit(int code) {

                    if (alertDialog != null) {
                        // Closes this screen and restarts the whole flow from the start screen in
                        // TYPE_START mode.
                        finish();
                        AtyLevelTestSimple.launch(AtyLevelTestBase.this, AtyLevelTestSimple.TYPE_START);
                    }
                }

                @Override
                public void onKeyBack() {
                }
            }, getString(R.string.level_test_not_lase_version), " ", 0);

        }

        // The isVisible check keeps a repeat call from showing the fragment again while it is up.
        // setCancelable(false) leaves the button as the only way out.
        if (!alertDialog.isVisible()) {
            alertDialog.setCancelable(false);
            alertDialog.showDialog(getSupportFragmentManager());
        }

    }

}
