/*
 * Shows a user's reading progress for one lesson type and sends them on to the reading list or the
 * word review list. initData finds the lesson type from the intent's id, binds the views and fills
 * the progress bars from the shared cache. Each onResume runs ReadInitTask to refresh that cache
 * and redraws on success. Each button runs a background task first, shows a loading indicator
 * until its callback fires, and only then opens the next screen.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.task.LoadWordListTask;
import com.norritia.norritia_kaoxue.task.ReadInitTask;
import com.norritia.norritia_kaoxue.task.ReadListTask;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.read.ReadInitResult;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.ComponentTitleBar;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogConfirmFragment;

public class AtyReadFourth extends AbstractAppActivity implements View.OnClickListener {

    /**
     * Found in the login result's type2s map by the "_typeId" extra; its client id is passed to
     * every task this screen starts.
     */
    private Type2Data type2Data;

    private ComponentTitleBar titleBar;
    private ImageButton backButton;
    private TextView hasLearnedNumberView;   //已学习的单词数量
    private TextView allLearnNumberView;     //所有单词数量
    private ProgressBar learnProgressBar;
    private ProgressBar primaryProgressBar;
    private LinearLayout nextParentLayout;
    private TextView primaryLearnedWordView; //已学习的基础单词
    private TextView primaryAllWordView;     //基础单词
    /**
     * Copy of the cached init result taken by updateProgress; startLearn reads its readNo.
     */
    private ReadInitResult readInitResult;

    /**
     * Kept in a field so the dialog's own callbacks can dismiss it; cleared to null once
     * dismissed.
     */
    private DialogConfirmFragment confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

        // The key comes from start; an unknown key ends the activity before the layout is set, so
        // no view fields get bound.
        String id = getIntent().getStringExtra("_typeId");
        type2Data = getBeans().getLoginResult().getLessonData().getType2s().get(id);
        if (type2Data == null) {
            finish();
            return;
        }

        setContentView(R.layout.aty_read_fourth);

        titleBar = (ComponentTitleBar) findViewById(R.id.titleBar);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        hasLearnedNumberView = (TextView) findViewById(R.id.tvHasBeenLearnNumber);
        allLearnNumberView = (TextView) findViewById(R.id.tvAllLearnNumber);
        learnProgressBar = (ProgressBar) findViewById(R.id.pbScheduleOfLearn);
        primaryProgressBar = (ProgressBar) findViewById(R.id.pbPrimary);
        primaryLearnedWordView = (TextView) findViewById(R.id.tvPrimaryHasLearnWord);
        primaryAllWordView = (TextView) findViewById(R.id.tvPrimaryAllWord);
        nextParentLayout = (LinearLayout) findViewById(R.id.ibPrimaryNextParent);
        Button startLearn = (Button) findViewById(R.id.btnStartLearnEnglish);
        Button wrongWords = (Button) findViewById(R.id.btnWrongWords);

        wrongWords.setText(R.string.readCertificateWrongWordBtn);

        titleBar.setTitle(type2Data.getNameEn(), type2Data.getName());

        backButton.setOnClickListener(this);
        nextParentLayout.setOnClickListener(this);
        startLearn.setOnClickListener(this);
        wrongWords.setOnClickListener(this);

        updateProgress();
    }

    /**
     * 更新进度条
     */
    protected void updateProgress() {
       // Reads the shared cache instead of a task result, so the first call in initData shows
       // whatever was cached earlier, and later calls show what ReadInitTask just stored.
       readInitResult = ImageLoader.getInstance().getCache().getReadInit();
        // A null learned count means there is nothing usable to show, and the bars keep their
        // current values.
        if (readInitResult != null && readInitResult.getLearnWordNum() != null) {

            int allWords = readInitResult.getWordNum();
            hasLearnedNumberView.setText(readInitResult.getLearnWordNum() + "");
            allLearnNumberView.setText(allWords + "");

            // Multiplies before dividing so integer division keeps the ratio: 30 learned of 120
            // with a max of 100 gives 30*100/120 = 25. A zero total yields 0 rather than dividing
            // by zero.
            int progress = (allWords > 0) ? readInitResult.getLearnWordNum() * learnProgressBar.getMax() / allWords : 0;
            learnProgressBar.setProgress(progress);

            primaryLearnedWordView.setText(readInitResult.getLearnEasyNum() + "");
            primaryAllWordView.setText(readInitResult.getEasyNum() + "");

            // The same scaling for the basic words, for example 5 of 20 learned with a max of 100
            // gives 25.
            progress = (readInitResult.getEasyNum() > 0) ? readInitResult.getLearnEasyNum() * primaryProgressBar.getMax() / readInitResult.getEasyNum() : 0;
            primaryProgressBar.setProgress(progress);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hidden again in handleResult whichever way the task ends.
        showLoading();

        // Runs on every resume, so the counts refresh when the user comes back from the list
        // screens. A null or false result shows the timeout toast and leaves the earlier numbers
        // on screen.
        new ReadInitTask(0, new BaseTask.CallbackNoticeView() {
            @Override
            public void onProgressUpdate(int reqType, Object[] values) {
            }

            @Override
            public void refreshView(int reqType, Object result) {

                handleResult(reqType, (Boolean) result);
            }

            public void handleResult(int reqType, Boolean result) {
                hideLoading();
                if (result == null || !result) {
                    Toast.makeText(AtyReadFourth.this, getString(R.string.timeout), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    updateProgress();
                }
            }
        }, type2Data.getClientId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnBack:
                finish();
                break;
            // Opens the reading list at the default read number, ignoring any cached readNo. If
            // the task fails, the loading indicator goes away with no message.
            case R.id.ibPrimaryNextParent:
                showLoading();

                new ReadListTask(0, new BaseTask.CallbackNoticeView() {

                    @Override
                    public void onProgressUpdate(int reqType, Object[] values) {
                    }

                    @Override
                    public void refreshView(int reqType, Object result) {

                        handleResult(reqType, (Boolean) result);
                    }

                    public void handleResult(int reqType, Boolean result) {
                        hideLoading();
                        if (result != null && result) {
                            AtyReadList.start(AtyReadFourth.this, ReadInitResult.DEFAULT_READNO, type2Data.getClientId());
                        }
                    }
                }, type2Data.getClientId());
                break;
            case R.id.btnStartLearnEnglish:
                startLearn();
                break;
            case R.id.btnWrongWords:
                startWrongWords();
                break;
            default:
                break;
        }
    }

    /**
     * Also reached from the no-words dialog's confirm button, so declining the review still leads
     * into learning.
     */
    private void startLearn() {
        showLoading();

        new ReadListTask(0, new BaseTask.CallbackNoticeView() {

            @Override
            public void onProgressUpdate(int reqType, Object[] values) {
            }

            @Override
            public void refreshView(int reqType, Object result) {

                handleResult(reqType, (Boolean) result);
            }

            public void handleResult(int reqType, Boolean result) {
                hideLoading();
                if (result != null && result) {
                    // Uses the readNo from the last cached init result. readInitResult is only
                    // assigned in updateProgress, so the default read number is used if no result was cached yet.
                    AtyReadList.start(AtyReadFourth.this, readInitResult != null ? readInitResult.getReadNo() : ReadInitResult.DEFAULT_READNO, type2Data.getClientId());
                }
            }
        }, type2Data.getClientId());
    }

    /**
     * Passes 1 and the client id to LoadWordListTask. The review list opens only when the task
     * succeeds and the cached new-words list is not empty. Every other outcome shows the dialog.
     */
    private void startWrongWords() {
        showLoading();
        new LoadWordListTask(0, new BaseTask.CallbackNoticeView() {
            @Override
            public void onProgressUpdate(int reqType, Object[] values) {
            }

            @Override
            public void refreshView(int reqType, Object result) {

                handleResult(reqType, (Boolean) result);
            }

            public void handleResult(int reqType, Boolean result) {
                hideLoading();
                // Short-circuit order matters: the cached list size is read only after the result
                // is known to be true.
                if (result == null || !result || ImageLoader.getInstance().getCache().getReadNewWords().getDatas().size() == 0) {
                    showNoWordsDialog();
                } else {

                    AtyWordList.start(AtyReadFourth.this, type2Data.getClientId());
                }
            }
        }, 1, type2Data.getClientId());
    }

    /**
     * 显示无单词对话框
     */
    private void showNoWordsDialog() {

        // Built anew on each call. Confirm dismisses the dialog and starts learning, while cancel
        // and the back key only dismiss it.
        confirmDialog = new DialogConfirmFragment(new DialogConfirmFragment.CallBackDialogConfirm() {
            @Override
            public void onSubmit(int index) {
                // Dismiss happens before the field is cleared, because the callback reaches the
                // dialog only through this field.
                confirmDialog.dismiss();
                confirmDialog = null;
                startLearn();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
                confirmDialog = null;
            }

            @Override
            public void onKeyBack() {
                // Back is treated as a cancel, so both paths clear the field the same way.
                onCancel();
            }
        }, getString(R.string.readFourNoneWords), "", 0, getString(R.string.readFourNoneWordsBtn1), getString(R.string.readFourNoneWordsBtn2));

        confirmDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 启动当前Activity
     */
    public static void start(Activity activity, String typeId) {
        // The typeId must be a key of the login result's type2s map, or initData closes the screen
        // at once.
        Intent intent = new Intent(activity, AtyReadFourth.class);
        intent.putExtra("_typeId", typeId);
        // Launched for a result with request code 2001, though nothing in this class sets a
        // result.
        activity.startActivityForResult(intent, 2001);
    }
}
