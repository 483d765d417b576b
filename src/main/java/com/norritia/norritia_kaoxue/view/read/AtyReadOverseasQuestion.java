/*
 * Shows a reading passage beside its question list, lets the user answer by tapping words and
 * options, then scores and submits the answers. Everything it reads and writes lives in the
 * ReadResult held by ImageLoader.getInstance().getUserData(), and answers are stored straight into
 * its Question objects. The build steps run in a fixed order: initQuestions fills
 * llOptionContainer, parseContentWords makes one WordMarkupParser per content, renderContents adds
 * one text view per content, and applyWordSpans adds clickable and colored spans. Tapping a word
 * re-runs the last two steps, so parser i, contents i and llContainer child i must stay aligned.
 * Submitting runs ReadPassTask and opens the check screen, whose result code loads the next read,
 * exits, or resets and rebuilds.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO.Question;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupsDTO;
import com.norritia.norritia_kaoxue.entity.server.read.ReadContentData;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.receiver.PushCallback;
import com.norritia.norritia_kaoxue.support.app.AnalyticsManager;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.app.ScreenObserver;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.KeyboardUitls;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.task.LoadReadHomeTask;
import com.norritia.norritia_kaoxue.task.ReadPassTask;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogLoadingFragment;
import com.norritia.norritia_kaoxue.view.read.component.ReadAnswer;
import com.norritia.norritia_kaoxue.view.read.component.ReadContentText;
import com.norritia.norritia_kaoxue.view.read.component.ReadOverseasAnswerEdit;
import com.norritia.norritia_kaoxue.view.read.component.ReadOverseasAnswerOption;
import com.norritia.norritia_kaoxue.view.read.component.ReadOverseasQuestionTest;
import com.norritia.norritia_kaoxue.view.read.component.ReadQuestion;
import com.norritia.norritia_kaoxue.view.read.component.WordMarkupParser;
import com.norritia.norritia_kaoxue.view.read.fragment.BaseLessonType;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Question screen built on a sliding menu activity; the screen-state callbacks, onDone and
 * stopPlayback are empty, so they do nothing here.
 */
public class AtyReadOverseasQuestion extends SlidingFragmentActivity implements View.OnClickListener, PushCallback, ScreenObserver.ScreenStateListener, DialogLoadingFragment.ICallbackDialog {
    /**
     * Static, so every instance shares it: onResume sets it to true, and onStop sets it to false
     * only when no process of this package is in the foreground.
     */
    public static boolean appVisible = true;

    private LinearLayout llContainer;
    /**
     * Holds the widgets of the one question being answered; showAnswerView clears it each time
     * before adding new ones.
     */
    private LinearLayout answerWindow;  // 留给答案选项弹窗的空


    private TextView titleView; // 标题
    private ImageView bgImage;
    /**
     * Word objects the user has tapped to mark; filled only by WordClickSpan and recreated empty
     * by each initQuestions call.
     */
    private Set<IWord> words;
    /**
     * Ids of the words currently marked; renderWithTranslations gets this set, and applyWordSpans
     * colors every word whose id is in it, so clearing it in initQuestions unmarks all words on a
     * rebuild.
     */
    private Set<Long> markWords;
    /**
     * Set by parseContentWords from the ReadResult; entry i matches contentParser entry i and
     * llContainer child i.
     */
    private List<ReadContentData> contents;

    /**
     * True from onCreate or onPostResume until onPause; showDialogFragment uses it to decide
     * whether the dialog must be told of the resume right away.
     */
    private boolean fragmentResume = false;

    /**
     * Id of the most recently marked word; applyWordSpans gives it a different color from the
     * other marked words, and unmarking any word sets it back to null.
     */
    private Long coreVocabularyWordNo;
    private ReadResult readResult;
    private View shadowCover;
    /**
     * Reset to true on each submit, set to false by any wrong answer, and sent to the check screen
     * as the "checkResult" extra.
     */
    private boolean allCorrect = true;  // 是否全对

    public static int REQUEST_CHECK = 4008;


    private TextView viewStudyWord;

    private SlidingMenu menu;

    /**
     * One parser per content, or null for content that is empty; clearing it makes the next
     * parseContentWords build new parsers.
     */
    private List<WordMarkupParser> contentParser = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a ReadResult none of the setup below runs and no content view is set, so the
        // activity stays blank.
        readResult = ImageLoader.getInstance().getUserData().getReadResult();

        if (readResult != null) {

            disablePermanentMenuKey();

            GlobalApp.getInstance().addActivity(this);

            // Registers for screen on, off and user-present callbacks; the handlers in this class
            // are empty.
            GlobalApp.getInstance().getScreenObserver().requestScreenStateUpdate(this, this);

            fragmentResume = true;

            setBehindContentView(R.layout.menu_overseas_read_question);
            menu = getSlidingMenu();
            // The behind view takes the full screen width minus 20dp, so a strip of the content
            // stays visible while the menu is open.
            menu.setBehindWidth(AppInfo.getScreenWidth() - DensityUtils.dip2px(this, 20));
            menu.setFadeEnabled(false);
            menu.setBgFadeEnabled(true);
            menu.setBgFadeDegree(0.8f);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

            setContentView(R.layout.aty_read);

            TextView ivKeyWord = (TextView) findViewById(R.id.KeyWords);
            // INVISIBLE keeps the button's space in the layout but gives it no click listener when
            // there are no core words.
            if (readResult.getCoreWordNum() == 0) {
                ivKeyWord.setVisibility(View.INVISIBLE);
            } else {
                ivKeyWord.setVisibility(View.VISIBLE);
                ivKeyWord.setOnClickListener(this);
            }

            answerWindow = (LinearLayout) findViewById(R.id.answerContainer);
            answerWindow.setEnabled(true);

            llContainer = (LinearLayout) findViewById(R.id.llContainer);
            llContainer.setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.txtTitle);
            titleView.setVisibility(View.GONE);
            bgImage = (ImageView) findViewById(R.id.imgBg);
            bgImage.setVisibility(View.GONE);
            findViewById(R.id.btnBack).setOnClickListener(this);
            viewStudyWord = (TextView) findViewById(R.id.learnWord);
            viewStudyWord.setOnClickListener(this);
            // This button is relabeled here and, in onClick, opens or closes the sliding menu.
            viewStudyWord.setText("开始做题");
            // 提交按钮
            findViewById(R.id.txtSubmit).setOnClickListener(this);
            shadowCover = findViewById(R.id.shadowCover);
            shadowCover.setVisibility(View.INVISIBLE);
            // The order matters: initQuestions creates markWords, which parseContentWords passes
            // to the parsers; parseContentWords fills contents and contentParser; renderContents
            // adds the child views that applyWordSpans then fills.
            initQuestions();
            parseContentWords();
            renderContents();
            applyWordSpans();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the views and data lists when the activity is destroyed.
        llContainer = null;
        titleView = null;
        bgImage = null;
        contents = null;
        words = null;
        markWords = null;
        coreVocabularyWordNo = null;
    }

    /**
     * 点击单词后
     */
    private void showAnswerView(int setIndex, int group, Integer id) {
        // Clears the previous widgets, so the edit box added below is always child 0. Type 0
        // groups get a text box and types 1 and 3 get option widgets; any other type gets no
        // widget, but the window and shadow are still shown.
        answerWindow.removeAllViews();
        QuestionGroupDTO questionGroupDTO = ImageLoader.getInstance().getUserData().getReadResult().getQuestionGroupsDto()
                .get(setIndex).getQuestionGroupDto().get(group);
        if (questionGroupDTO.getType() == 0) {
            // 填空
            answerWindow.addView(new ReadOverseasAnswerEdit(this, setIndex, group, id, new ReadOverseasAnswerEdit.AnswerListener() {

                @Override
                public void onAnswerSubmitted(int setIndex, int group, int id, String answer) {
                    // Finds the group's question view by a tag of the form setIndex + "#" + group,
                    // e.g. "0#2". If none is found, the method returns before the answer is saved.
                    ReadOverseasQuestionTest view = AtyReadOverseasQuestion.this.findViewById(R.id.llOptionContainer).findViewWithTag(setIndex + "#" + group);
                    if (view != null) {
                        view.highlightWord(answer, id);
                        // 关闭窗口
                        answerWindow.setVisibility(View.INVISIBLE);
                        shadowCover.setVisibility(View.INVISIBLE);
                    } else {
                        return;
                    }
                    //  保存  用户输入
                    QuestionGroupDTO group1 = ImageLoader.getInstance().getUserData().getReadResult().getQuestionGroupsDto().get(setIndex)
                            .getQuestionGroupDto().get(group);
                    // Here id picks the question within the group, and the typed text is stored on
                    // it, where allQuestionsAnswered and the submit scoring read it.
                    Question question = group1.getQuestions().get(id);
                    question.setUserInputStr(answer);
                    // The submit button turns green only once every question has an answer.
                    if (allQuestionsAnswered()) {
                        ((TextView) (findViewById(R.id.txtSubmit))).setBackgroundResource(R.drawable.read_big_green);
                    }
                }
            }));
            answerWindow.setVisibility(View.VISIBLE);
            // Safe to cast because removeAllViews left the edit box as the only child.
            ReadOverseasAnswerEdit edit = (ReadOverseasAnswerEdit) answerWindow.getChildAt(0);
            edit.getEditView().requestFocus();
            // 打开输入法
            KeyboardUitls.showInputMethod(getApplication(), edit.getEditView());
            shadowCover.setVisibility(View.VISIBLE);
        } else if (questionGroupDTO.getType() == 1 || questionGroupDTO.getType() == 3) {
            // 选项
            for (int i = 0; i < questionGroupDTO.getQuestions().get(0).getOpts().size(); i++) {
                if (i % 2 == 0) {
                    answerWindow.addView(new ReadOverseasAnswerOption(this, setIndex, group, id, i, testListener));
                }
            }
        }

        // Shown again for the option case; for type 0 the window is already visible.
        answerWindow.setVisibility(View.VISIBLE);
        shadowCover.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the user's answers for a retry. The first pass walks type 1 and 3 questions with a
     * running number, finds each selected option image by the tag number + "-" + index (e.g.
     * "3-1"), resets its picture and removes that selection. The second pass blanks the typed text
     * of types 0 and 2, sets any remaining first selection to DEFAULT, and greys the submit
     * button.
     */
    private void resetAnswers() {
        ReadResult readResult = ImageLoader.getInstance().getUserData().getReadResult();
        int number = 0;
        for (int i = 0; i < readResult.getQuestionGroupsDto().size(); i++) {
            List<QuestionGroupDTO> questionGroup = readResult.getQuestionGroupsDto().get(i).getQuestionGroupDto();
            for (int j = 0; j < questionGroup.size(); j++) {
                if (questionGroup.get(j).getType() == 3 || questionGroup.get(j).getType() == 1) {
                    List<Question> questions = questionGroup.get(j).getQuestions();
                    for (int k = 0; k < questions.size(); k++) {
                        Question question = questions.get(k);
                        // The number counts only type 1 and 3 questions, in the same order as the
                        // tags this pass looks up.
                        number++;
                        // 去掉已显示的选项
                        if (question.getRightIndexs().size() == 1) {
                            if (question.getSelectedIndexs().size() > 0) {
                                String tag = number + "-" + question.getSelectedIndexs().get(0);
                                ImageView option = findViewById(R.id.llOptionContainer).findViewWithTag(tag);
                                if (option != null) {
                                    option.setImageResource(R.drawable.item_answer);
                                    question.getSelectedIndexs().remove(0);
                                }
                            }
                        } else {
                            if (question.getSelectedIndexs().size() > 0) {
                                // Walks backwards so that removing entry l does not shift the
                                // entries still to be visited.
                                for (int l = question.getSelectedIndexs().size() - 1; l >= 0; l--) {
                                    String tag = number + "-" + question.getSelectedIndexs().get(l);
                                    ImageView option = findViewById(R.id.llOptionContainer).findViewWithTag(tag);
                                    if (option != null) {
                                        option.setImageResource(R.drawable.item_answer);
                                        question.getSelectedIndexs().remove(l);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 删除保存的用户答案
        List<QuestionGroupsDTO> questionGroupsDTOList = ImageLoader.getInstance().getUserData().getReadResult().getQuestionGroupsDto();
        for (QuestionGroupsDTO questionGroupsDTO : questionGroupsDTOList) {
            List<QuestionGroupDTO> questionGroupDTOS = questionGroupsDTO.getQuestionGroupDto();
            for (QuestionGroupDTO questionGroupDTO : questionGroupDTOS) {
                for (int i = 0; i < questionGroupDTO.getQuestions().size(); i++) {
                    Question question = questionGroupDTO.getQuestions().get(i);
                    if (questionGroupDTO.getType() == 0 || questionGroupDTO.getType() == 2) {
                        question.setUserInputStr("");
                    } else if (questionGroupDTO.getType() == 3 || questionGroupDTO.getType() == 1) {
                        if (question.getSelectedIndexs().size() > 0) {
                            // Only entries whose image was not found remain here, and only the
                            // first of them is set to DEFAULT.
                            question.getSelectedIndexs().set(0, Question.DEFAULT);
                        }
                    }
                }
            }
        }

        findViewById(R.id.txtSubmit).setBackgroundResource(R.drawable.bg_lesson);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalApp.getInstance().setResumedActivity(this);
        // Keeps the screen on while the activity is resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!appVisible) {
            appVisible = true;
        }
        AnalyticsManager.getInstance().onPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Marks the fragments as paused, so showDialogFragment waits for onPostResume.
        fragmentResume = false;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopPlayback();
        AnalyticsManager.getInstance().onPageEnd(this);
        // Clears the app's resumed activity only if it is still this one, so an activity that
        // resumed in the meantime is not erased.
        if (GlobalApp.getInstance().getResumedActivity() != null
                && GlobalApp.getInstance().getResumedActivity().equals(this)) {
            GlobalApp.getInstance().setResumedActivity((Activity) null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A plain move to another activity of this app leaves appVisible true; it turns false only
        // when the app's process is not in the foreground.
        if (!isAppInForeground()) {
            appVisible = false;
        }
    }

    /**
     * Sets the hidden sHasPermanentMenuKey field of ViewConfiguration to false by reflection, so
     * hasPermanentMenuKey reports false for this configuration. Any failure, such as a missing
     * field, is swallowed.
     */
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration mconfig = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(mconfig, false);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.KeyWords:
                AtyCoreVocabulary.start(this);
                break;
            case R.id.llContainer:
                // 关掉窗口
                answerWindow.setVisibility(View.GONE);
                break;
            case R.id.learnWord:
                toggle();
                break;
            case R.id.txtSubmit: {
                // Submit does nothing but show a toast until allQuestionsAnswered passes.
                if (!allQuestionsAnswered()) {
                    Toast.makeText(AtyReadOverseasQuestion.this, "尚有问题未完成", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 默认为全对
                allCorrect = true;
                ReadResult readResult = ImageLoader.getInstance().getUserData().getReadResult();
                int readNo = readResult.getReadNo().intValue();
                int cnt = 0;        // 对题目计数
                List<Integer> answer = new ArrayList<>();   // 保存选择答案
                // The first pass scores type 1 and 3 questions. A single-answer question compares
                // its first selection with the first right index. A multi-answer question scores
                // only if sizes match and each position matches: right [0,2] with selected [0,2]
                // adds 1 to cnt, while [2,0] fails but both indexes are still added to answer.
                for (int i = 0; i < readResult.getQuestionGroupsDto().size(); i++) {
                    List<QuestionGroupDTO> questionGroup = readResult.getQuestionGroupsDto().get(i).getQuestionGroupDto();
                    for (int j = 0; j < questionGroup.size(); j++) {
                        if (questionGroup.get(j).getType() == 3 || questionGroup.get(j).getType() == 1) {
                            List<Question> questions = questionGroup.get(j).getQuestions();
                            for (int k = 0; k < questions.size(); k++) {
                                Question question = questions.get(k);
                                // Questions with empty text add nothing to cnt or to answer.
                                if (!TextUtils.isEmpty(question.getQuestion())) {
                                    // 单选题
                                    if (question.getRightIndexs().size() == 1) {
                                        if (question.getSelectedIndexs().size() > 0) {
                                            if (question.getRightIndexs().get(0) != question.getSelectedIndexs().get(0)) {
                                                allCorrect = false;
                                            } else {
                                                cnt++;
                                            }
                                            answer.add(question.getSelectedIndexs().get(0));
                                        }
                                    } else {
                                        // 多选题都对才算答案正确
                                        boolean correct = true;
                                        // When the sizes differ, none of this question's
                                        // selections are added to answer.
                                        if (question.getRightIndexs().size() != question.getSelectedIndexs().size()) {
                                            correct = false;
                                            allCorrect = false;
                                        } else {
                                            for (int l = 0; l < question.getSelectedIndexs().size(); l++) {
                                                if (question.getRightIndexs().get(l) != question.getSelectedIndexs().get(l)) {
                                                    correct = false;
                                                    allCorrect = false;
                                                }
                                                answer.add(question.getSelectedIndexs().get(l));
                                            }
                                        }
                                        if (correct) {
                                            cnt++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The second pass adds one entry per question of every group: the typed text for
                // types 0 and 2 and an empty string for the rest, so the list follows the full
                // question order.
                List<String> writeAnswer = new ArrayList<>();       // 保存填空题答案
                List<QuestionGroupsDTO> questionGroupsDTOList = ImageLoader.getInstance().getUserData().getReadResult().getQuestionGroupsDto();
                for (QuestionGroupsDTO questionGroupsDTO : questionGroupsDTOList) {
                    List<QuestionGroupDTO> questionGroupDTOS = questionGroupsDTO.getQuestionGroupDto();
                    for (QuestionGroupDTO questionGroupDTO : questionGroupDTOS) {
                        for (int j = 0; j < questionGroupDTO.getQuestions().size(); j++) {
                            Question question = questionGroupDTO.getQuestions().get(j);
                            if (questionGroupDTO.getType() == 0 || questionGroupDTO.getType() == 2) {
                                // A fill-in answer is correct only when the typed text equals the
                                // content of the option at the first right index, compared exactly
                                // with case and spaces.
                                if (question.getOpts().get(question.getRightIndexs().get(0)).getContent().equals(question.getUserInputStr())) {
                                    cnt++;
                                } else {
                                    allCorrect = false;
                                }
                                // The entry is always the user's raw typed text.
                                writeAnswer.add("".equals("") ? question.getUserInputStr() : "@" + question.getUserInputStr());
                            } else {
                                writeAnswer.add("");
                            }
                        }
                    }
                }

                // The loading dialog stays up until the task calls back; onRefreshed then opens
                // the check screen whatever Boolean the task returns.
                showLoading();
                new ReadPassTask(0, new BaseTask.CallbackNoticeView() {

                    @Override
                    public void onProgressUpdate(int id, Object[] values) {
                        onProgress(id, (Void[]) values);
                    }

                    @Override
                    public void refreshView(int id, Object data) {
                        onRefreshed(id, (Boolean) data);
                    }

                    public void onRefreshed(int id, Boolean result) {
                        hideLoading();
                        Intent intent = new Intent(AtyReadOverseasQuestion.this, AtyReadOverseasCheck.class).putExtra("checkResult", allCorrect);
                        // The check screen's result code arrives in onActivityResult, which
                        // decides between next, exit and retry.
                        startActivityForResult(intent, 4009);
                    }

                    public void onProgress(int id, Void[] values) {
                    }

                }, readNo, cnt, answer, writeAnswer);
            }
            break;
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 所有填空与单选题是否都已经选过答案
     */
    private boolean allQuestionsAnswered() {
        ReadResult readResult = ImageLoader.getInstance().getUserData().getReadResult();
        boolean allAnswerd = true;
        // 判断所有题目是否已经选择到答案
        List<QuestionGroupsDTO> questionGroupsDTOList = ImageLoader.getInstance().getUserData().getReadResult().getQuestionGroupsDto();
        for (QuestionGroupsDTO questionGroupsDTO : questionGroupsDTOList) {
            List<QuestionGroupDTO> questionGroupDTOS = questionGroupsDTO.getQuestionGroupDto();
            for (QuestionGroupDTO questionGroupDTO : questionGroupDTOS) {
                for (int i = 0; i < questionGroupDTO.getQuestions().size(); i++) {
                    Question question = questionGroupDTO.getQuestions().get(i);
                    if (questionGroupDTO.getType() == 0 || questionGroupDTO.getType() == 2) {
                        if (TextUtils.isEmpty(question.getUserInputStr())) {
                            allAnswerd = false;
                        }
                    } else if (questionGroupDTO.getType() == 3 || questionGroupDTO.getType() == 1) {
                        if (question.getSelectedIndexs().size() > 0) {
                            if (question.getSelectedIndexs().get(0) == Question.DEFAULT && TextUtils.isEmpty(question.getTip())) {
                                allAnswerd = false;
                            } else {
                                for (int j = 0; j < question.getSelectedIndexs().size(); j++) {
                                    if (question.getSelectedIndexs().get(j) == Question.DEFAULT) {
                                        allAnswerd = false;
                                    }
                                }
                            }
                        } else {
                            allAnswerd = false;
                        }

                    }

                }
            }
        }

        return allAnswerd;
    }

    /**
     * Shared by every ReadOverseasQuestionTest and ReadOverseasAnswerOption: records option
     * choices, opens the answer window, and updates the submit button.
     */
    private ReadOverseasQuestionTest.QuestionListener testListener = new ReadOverseasQuestionTest.QuestionListener() {
        @Override
        public void onOptionClick(int setIndex, int group, int id, int index) {
            ReadOverseasQuestionTest view = AtyReadOverseasQuestion.this.findViewById(R.id.llOptionContainer).findViewWithTag(setIndex + "#" + group);
            if (view != null) {
                // 接下来将选项的记录到数据模型中
                QuestionGroupDTO questionGroupDTO = ImageLoader.getInstance().getUserData().getReadResult().getQuestionGroupsDto().get(setIndex)
                        .getQuestionGroupDto().get(group);
                // Choices are always recorded on the group's first question, with id used as the
                // slot or blank number.
                Question question = questionGroupDTO.getQuestions().get(0);
                Boolean added = false;
                Boolean addtion = true;
                // Type 1 records by position: on first use the list is filled with one -1 per
                // right index, then slot id gets the option. With 3 right indexes, tapping option
                // 4 for id 1 gives [-1,4,-1]. The id must be below the number of right indexes, or
                // set throws.
                if (ImageLoader.getInstance().getUserData().getReadResult().getQuestionGroupsDto().get(setIndex).getQuestionGroupDto().get(group).getType() == 1) {
                    // 按位置记录选项
                    if (question.getSelectedIndexs().size() < 1) {
                        for (int i = 0; i < question.getRightIndexs().size(); i++) {
                            question.getSelectedIndexs().add(i, -1);
                        }
                    }
                    question.getSelectedIndexs().set(id, index);
                } else {
                    // Other types toggle the option. The scan stops at the first entry equal to
                    // index, which is then removed, or at the first -1 placeholder, which is
                    // replaced. If neither is found, the option is appended: [2,-1] tap 5 gives
                    // [2,5], tap 2 gives [5], tap 7 gives [5,7].
                    if (question.getSelectedIndexs().size() > 0) {
                        int k = 0;
                        for (int i = 0; i < question.getSelectedIndexs().size(); i++) {
                            if (question.getSelectedIndexs().get(i) == index) {
                                // 已经添加到答案中
                                added = true;
                                addtion = false;
                                k = i;
                                break;
                            } else if (question.getSelectedIndexs().get(i) == -1) {
                                // 占位符，替换
                                question.getSelectedIndexs().set(i, index);
                                addtion = false;
                                break;
                            }
                        }
                        // 移除重复的
                        if (added) {
                            question.getSelectedIndexs().remove(k);
                        }
                        // 新增
                        if (addtion) {
                            question.getSelectedIndexs().add(question.getSelectedIndexs().size(), index);
                        }
                    } else {
                        question.getSelectedIndexs().add(0, index);
                    }
                }
                // Highlights the part of the option text after its last dot: "B.apple" shows
                // "apple", and text with no dot is shown whole.
                String[] splitTip = ImageLoader.getInstance().getUserData().getReadResult().getQuestionGroupsDto().get(setIndex)
                        .getQuestionGroupDto().get(group).getQuestions().get(0).getOpts().get(index).getContent().split("\\.");
                view.highlightWord(splitTip[splitTip.length - 1], id);
                // 隐藏输入框
                answerWindow.setVisibility(View.INVISIBLE);
                shadowCover.setVisibility(View.INVISIBLE);
                if (allQuestionsAnswered()) {
                    ((TextView) (findViewById(R.id.txtSubmit))).setBackgroundResource(R.drawable.read_big_green);
                }
            }
        }

        // Both word callbacks open the same answer window for the tapped blank.
        @Override
        public void onMarkedWordClick(int setIndex, int group, int id) {
            // 填空题和选择题
            AtyReadOverseasQuestion.this.showAnswerView(setIndex, group, id);
        }

        @Override
        public void onWordClick(int i, int group, int id) {
            AtyReadOverseasQuestion.this.showAnswerView(i, group, id);
        }

        @Override
        public void onAnswerChanged() {
            if (allQuestionsAnswered()) {
                ((TextView) (findViewById(R.id.txtSubmit))).setBackgroundResource(R.drawable.read_big_green);
            }
        }
    };


    /**
     * 填空题&&选择题
     */
    private void initQuestions() {
        markWords = new HashSet<Long>();
        words = new HashSet<IWord>();
        ReadAnswer.SelectionChangeListener answerChanged = new ReadAnswer.SelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                if (allQuestionsAnswered()) {
                    ((TextView) (findViewById(R.id.txtSubmit))).setBackgroundResource(R.drawable.read_big_green);
                }
            }
        };

        // 判断所有题目是否已经选择到答案
        ((TextView) (findViewById(R.id.txtSubmit))).setBackgroundResource(R.drawable.read_big_green);
        if (allQuestionsAnswered()) {
            findViewById(R.id.txtSubmit).setBackgroundResource(R.drawable.read_big_green);
        } else {
            findViewById(R.id.txtSubmit).setBackgroundResource(R.drawable.bg_lesson);
        }

        ReadResult readResult = ImageLoader.getInstance().getUserData().getReadResult();
        // 题目的统一序号
        int number = 0;
        for (int i = 0; i < readResult.getQuestionGroupsDto().size(); i++) {
            // A set with a tip gets a ReadQuestion showing that tip ahead of its groups.
            if (!TextUtils.isEmpty(readResult.getQuestionGroupsDto().get(i).getTip())) {
                ((LinearLayout) findViewById(R.id.llOptionContainer)).addView(
                        new ReadQuestion(this, readResult.getQuestionGroupsDto().get(i).getTip(), answerChanged)
                , number);
                number++;
            }

            List<QuestionGroupDTO> questionGroup = readResult.getQuestionGroupsDto().get(i).getQuestionGroupDto();
            for (int j = 0; j < questionGroup.size(); j++) {
                // Types 3 and 4 get one ReadQuestion per question, and the group's text is copied
                // onto the first question.
                if (questionGroup.get(j).getType() == 4 || questionGroup.get(j).getType() == 3) {
                    List<Question> questions = questionGroup.get(j).getQuestions();
                    for (int k = 0; k < questions.size(); k++) {
                        Question question = questions.get(k);
                        if (k == 0) {
                            question.setQuestion(questionGroup.get(j).getQuestionText());
                        }
                        ((LinearLayout) findViewById(R.id.llOptionContainer)).addView(new ReadQuestion(this, number, question, answerChanged), number);
                        number++;

                    }
                }
                // Types 0, 1 and 2 get one ReadOverseasQuestionTest for the whole group. The i and
                // j passed in come back to testListener as setIndex and group.
                if (questionGroup.get(j).getType() == 1
                        || questionGroup.get(j).getType() == 0 || questionGroup.get(j).getType() == 2
                ) {
                    ReadOverseasQuestionTest view = new ReadOverseasQuestionTest(this, i, j, testListener);
                    ((LinearLayout) findViewById(R.id.llOptionContainer)).addView(view);
                    number++;
                }
            }
        }

        if (!TextUtils.isEmpty(readResult.getTitle())) {
            titleView.setText(readResult.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }
        // The background image is shown only when the ReadResult has an image address; otherwise
        // it stays GONE.
        if (!TextUtils.isEmpty(readResult.getImg())) {
            ImageLoader.getInstance().load(new ImageLoader.ImageRequest(readResult.getImg(), bgImage));
            bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bgImage.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 文章单词
     */
    private void renderContents() {
        // Adds a view for every content, including empty ones, so child i matches content i in
        // applyWordSpans.
        for (ReadContentData content : contents) {
            ReadContentText postText = new ReadContentText(this);
            postText.getTxt().setText(content.getContent2(), TextView.BufferType.SPANNABLE);
            // LinkMovementMethod lets the ClickableSpans added later receive taps.
            postText.getTxt().setMovementMethod(LinkMovementMethod.getInstance());
            postText.getTxt().setTextSize(20);
            postText.getTxt().setTextColor(Color.BLACK);

            int margin = DensityUtils.dip2px(this, 10);
            postText.setLayoutParams(ViewUtils.setLinearMargins(postText, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, margin, margin, margin, 0));
            llContainer.addView(postText);
        }
    }


    /**
     * On the first run, or after contentParser was cleared, it builds a parser for each content
     * and a null entry for each empty one. Later runs reuse parser i and only re-render it with
     * the current markWords. Each result is stored as content2, and the elapsed time is printed.
     */
    private void parseContentWords() {
        // 是否第一次初始化
        boolean flag = contentParser.size() == 0 || contentParser == null;
        ReadResult readResult = ImageLoader.getInstance().getUserData().getReadResult();
        contents = readResult.getContents();
        long ms = System.currentTimeMillis();
        for (int i = 0; i < contents.size(); i++) {
            ReadContentData content = contents.get(i);
            if (!TextUtils.isEmpty(content.getContent())) {
                String tmp;
                if (flag) {
                    // Each parser gets its own HashMap copy of the word map rather than the
                    // ReadResult's map.
                    Map<Long, IWord> map = new HashMap<Long, IWord>();
                    map.putAll(readResult.getWordMap());
                    WordMarkupParser parser = new WordMarkupParser(content.getContent(), map);
                    tmp = parser.renderWithTranslations(markWords);
                    contentParser.add(parser);
                } else {
                    // Reusing by index assumes contents has the same length and order as when the
                    // parsers were built.
                    tmp = contentParser.get(i).renderWithTranslations(markWords);
                }
                content.setContent2(tmp);
            } else if (flag) {
                contentParser.add(null);
            }
        }
        System.out.println("消耗：" + (System.currentTimeMillis() - ms) + "ms");
    }

    /**
     * For each content view, it rebuilds a SpannableStringBuilder from content2 and adds spans for
     * each word mark. It stops at whichever is shorter, the child views or the contents, and skips
     * empty content or null parsers.
     */
    private void applyWordSpans() {
        long ms = System.currentTimeMillis();
        for (int i = 0; i < llContainer.getChildCount() && i < contents.size(); i++) {
            if (TextUtils.isEmpty(contents.get(i).getContent2()) || contentParser.get(i) == null) {
                continue;
            }
            String txt = contents.get(i).getContent2();

            ReadContentText postText = (ReadContentText) llContainer.getChildAt(i);

            SpannableStringBuilder spannableStr = null;
            spannableStr = new SpannableStringBuilder(txt);

            // Parser i must belong to content i; parseContentWords appends a null entry for empty
            // content, so the indexes stay aligned with the contents.
            List<WordMarkupParser.WordMark> resultWords = contentParser.get(i).getResultWords();
            for (int j = 0; j < resultWords.size(); j++) {
                WordMarkupParser.WordMark word = resultWords.get(j);
                int start = word.getStart();
                int end = word.getEnd();
                Long id = word.getId();
                // Marks with id -1 get no spans, and neither do ids missing from the word map.
                if (id == -1) {
                    continue;
                }
                ReadWordData readWordEntity = (ReadWordData) ImageLoader.getInstance().getUserData().getReadResult().getWordMap().get(id);
                if (readWordEntity != null) {
                    spannableStr.setSpan(new WordClickSpan(readWordEntity), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (markWords.contains(id)) {
                        if (coreVocabularyWordNo != null && coreVocabularyWordNo.longValue() == id.longValue()) {
                            spannableStr.setSpan(new ForegroundColorSpan(0xFFFF9C00), start, end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableStr.setSpan(new ForegroundColorSpan(0xFF5CBCB3), start, end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // When repeat is 1, the last translation-length characters of the mark are
                        // drawn at 24px in gray. With end 20 and a 4-character translation, that
                        // covers characters 16 to 20.
                        if (word.getRepeat() == 1) {
                            spannableStr.setSpan(new AbsoluteSizeSpan(24), end - readWordEntity.getTranslation().length(),
                                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStr.setSpan(new ForegroundColorSpan(Color.GRAY),
                                    end - readWordEntity.getTranslation().length(), end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // Replaces the text of the ReadContentText with the newly spanned version and gives it
            // the content's image.
            postText.setText(spannableStr);
            postText.setUrl(contents.get(i).getImg());

        }
        System.out.println("消耗2：" + (System.currentTimeMillis() - ms) + "ms");

    }

    /**
     * Click span for one word: a tap toggles the word's readNo in markWords, and marking also sets
     * coreVocabularyWordNo, adds the word to words, and plays its audio. Either way all contents
     * are re-parsed and re-spanned.
     */
    class WordClickSpan extends ClickableSpan {

        private ReadWordData wordData;

        public WordClickSpan(ReadWordData wordData) {
            this.wordData = wordData;
        }

        @Override
        public void onClick(View widget) {
            if (markWords.contains(wordData.getReadNo())) {
                markWords.remove(wordData.getReadNo());
                coreVocabularyWordNo = null;
            } else {
                coreVocabularyWordNo = wordData.getReadNo();
                if (!words.contains(wordData)) {
                    words.add(wordData);
                }
                markWords.add(wordData.getReadNo());
                String soundPath = BaseLessonType.audioPath(wordData.getId());
                File sound = new File(soundPath);
                // A missing audio file is fetched with no callback, so nothing plays on that tap;
                // an existing file is played at once.
                if (!sound.exists()) {
                    SoundUtils.loadIWordRes(soundPath, wordData.getSoundUrl(), null);
                } else {
                    MediaPlayerMgr.getInstance().playMp(soundPath);
                }
            }
            parseContentWords();
            applyWordSpans();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws clickable words without the default link underline.
            ds.setUnderlineText(false);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result codes come from AtyReadQuestionCheck. For next, data must not be null, and a
        // readNo of -1 means there is nothing more, so the activity finishes.
        if (resultCode == AtyReadQuestionCheck.RESULT_NEXT) {
            if (data.getLongExtra("readNo", -1) == -1) {
                finish();
                return;
            }
            showLoading();
            new LoadReadHomeTask(0, new BaseTask.CallbackNoticeView() {

                @Override
                public void onProgressUpdate(int id, Object[] values) {
                    onProgress(id, (Void[]) values);
                }

                @Override
                public void refreshView(int id, Object data) {
                    onRefreshed(id, (Boolean) data);
                }

                public void onRefreshed(int id, Boolean result) {
                    hideLoading();
                    // Only a true result rebuilds the screen: all views and parsers are cleared so
                    // the new read is parsed from scratch, then the menu closes and both scroll
                    // views return to the top.
                    if (result != null && result) {
                        ((LinearLayout) findViewById(R.id.llOptionContainer)).removeAllViews();
                        llContainer.removeAllViews();
                        contentParser.clear();
                        initQuestions();
                        parseContentWords();
                        renderContents();
                        applyWordSpans();
                        menu.showContent(true);
                        ((ScrollView)findViewById(R.id.mainScroll)).fullScroll(ScrollView.FOCUS_UP);
                        ((ScrollView)findViewById(R.id.svMenu)).fullScroll(ScrollView.FOCUS_UP);
                    }
                }

                public void onProgress(int id, Void[] values) {

                }

            }, data.getLongExtra("readNo", -1));
        } else if (resultCode == AtyReadQuestionCheck.RESULT_EXIT) {
            finish();
        } else if (resultCode == AtyReadQuestionCheck.RESULT_RETRY) {
            // 重做
            resetAnswers();
            ((LinearLayout) findViewById(R.id.llOptionContainer)).removeAllViews();
            llContainer.removeAllViews();
            // Clearing the parsers makes parseContentWords build new ones instead of reusing them
            // by index.
            contentParser.clear();
            initQuestions();
            parseContentWords();
            renderContents();
            applyWordSpans();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void onUserPresent() {

    }

    /**
     * Hook called from onPause; it does nothing here.
     */
    protected void stopPlayback() {

    }

    /**
     * Opens this screen with no extras; it reads its data from the shared ReadResult.
     */
    public static void start(Context context) {
        Intent intentAct = new Intent(context, AtyReadOverseasQuestion.class);
        context.startActivity(intentAct);
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isAppInForeground() {
        // True only if a running process named after this package has foreground importance; a
        // null process list gives false.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * 加载
     */
    private DialogLoadingFragment loadingDialog;


    public void showLoading() {
        showLoadingDialog(false);
    }

    /**
     * The dialog is created once and reused while it exists, so cancelAble only takes effect when
     * a new dialog is made. It is shown only when it is neither visible nor added.
     */
    public void showLoadingDialog(boolean cancelAble) {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoadingFragment(cancelAble, this);
        }
        if (!loadingDialog.isVisible() && !loadingDialog.isAdded()) {
            showDialogFragment();
        }
    }

    private void showDialogFragment() {
        loadingDialog.showDialog(getSupportFragmentManager());
        // Once the activity has resumed, onPostResume will not run again until the next resume, so
        // the dialog is told of the resume here.
        if (fragmentResume) {
            loadingDialog.onResumeFragments();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideDialog();
            // Dropping the reference lets the next showLoading create a new dialog with a new
            // cancelable setting.
            loadingDialog = null;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentResume = true;
        if (loadingDialog != null) {
            loadingDialog.onResumeFragments();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides a cancelable loading dialog, then asks interceptBack, which returns
        // false here; otherwise it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog != null && loadingDialog.isAdded() && loadingDialog.isCancelable()) {
                hideLoading();
                return true;
            } else if (interceptBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean interceptBack() {
        return false;
    }
}
