/*
 * Runs one level of a branching story game, taken from the cached result's first level. Each step
 * shows text, a picture and an audio clip, plus either a continue button or a list of options that
 * lead to other steps by id. initData sizes the views and calls setupSection, which resets play to
 * the first step. Every move to a step goes through playSectionTransition, whose fade end rebuilds
 * the options, re-renders the text and starts the step's audio. Tapping a word in the text toggles
 * its inline translation through toggleWordSelection, which keeps picked ids in selectedIds and
 * picked words in wordSet. An option without a target id ends the level: the words are uploaded
 * and the end dialog is shown.
 */
package com.norritia.norritia_kaoxue.game.mud;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.game.mud.component.ClickLinkMovement;
import com.norritia.norritia_kaoxue.game.mud.component.DialogMudEndFragment;
import com.norritia.norritia_kaoxue.game.mud.component.MudOptionTest;
import com.norritia.norritia_kaoxue.game.mud.component.TouchClickSpan;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudOption2;
import com.norritia.norritia_kaoxue.game.mud.entity.MudResult;
import com.norritia.norritia_kaoxue.game.mud.entity.MudStep;
import com.norritia.norritia_kaoxue.game.mud.entity.MudWord;
import com.norritia.norritia_kaoxue.game.mud.task.MudWordsUploadTask;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.read.component.WordMarkupParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtyMud extends AbstractAppActivity implements View.OnClickListener {
    private TextView barTitle;
    private LinearLayout mainContainer;
    private TextView titleText;
    private TextView continueButton;
    private MudLevel mud;
    /**
     * Step on screen; each navigation path replaces it before calling playSectionTransition, which
     * reads its text, image, audio and options.
     */
    private MudStep currentSection;
    /**
     * Ids of reached steps in order, starting with the first step.
     */
    private List<Long> visitedIds;
    private LinearLayout optionContainer;
    private FrameLayout titleContainer;
    private LinearLayout contentLayout;
    private WordMarkupParser textRenderer;
    /**
     * Words the player has picked, taken from the level's getWords() in setupSection;
     * toggleWordSelection adds and removes entries to match selectedIds.
     */
    private Set<IWord> wordSet;
    private List<Long> idList;
    /**
     * Ids of words whose translation is shown in the step text; resetSelection refills it from
     * wordSet at each step change.
     */
    private Set<Long> selectedIds;
    private LinearLayout replayButton;
    private ImageView titleImage;
    private ImageView questionImage;
    private ImageView replayBackground;
    /**
     * Id of the word chosen by the last selecting touch, or null after a deselect or restart;
     * applyTextSpans colours that word orange.
     */
    private Long lastClickedId;
    /**
     * Picture mode of the level: illustration uses questionImage, background uses the title image
     * container.
     */
    private MudLevel.SceneType displayMode;
    private Handler handler;
    private Runnable audioTicker;
    /**
     * Never reset, so each ticker run picks up the frame sequence where the last one stopped.
     */
    private int frameCount = 0;
    private DialogMudEndFragment endDialog;

    /**
     * True from the start of playback until the clip ends or is stopped.
     */
    private boolean audioPlaying = false;

    private Map<Integer, Float> floatCache = new HashMap<Integer, Float>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending ticker so the self-reposting runnable stops touching views once the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacks(audioTicker);
        }
        titleText = null;
        selectedIds = null;
        idList = null;
        mud.getWords().clear();
        lastClickedId = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

            case R.id.btnOld:
                // Switches the stored scale between 1.0 and 1.5, then falls through to the
                // continue case and moves on the same way.
                float scale = ImageLoader.getInstance().getCache().getMudResult().getScale();
                ImageLoader.getInstance().getCache().getMudResult().setScale(scale == 1.0F ? 1.5F : 1.0F);
                // no break: goes on to the next section

            case R.id.btnContinue:
                // Read before currentSection changes, so it tells whether the step being left is
                // the first one.
                boolean isFirstSection = mud.getSteps().indexOf(currentSection) == 0;

                // A next id with no matching step leaves everything as is.
                MudStep newSection = (MudStep) mud.getStepsById().get(currentSection.getNextId());
                if (newSection != null) {
                    currentSection = newSection;
                    // Appends unless the id's first occurrence is already the last entry: with [1,
                    // 2] and next 2 nothing is added, with [2, 1] and next 2 the list becomes [2,
                    // 1, 2].
                    if (visitedIds.indexOf(currentSection.getId()) != visitedIds.size() - 1) {
                        visitedIds.add(currentSection.getId());
                    }
                    playSectionTransition(isFirstSection);
                }
                break;
            case R.id.btnReplayBg:
                // Replay toggles: a tap while audio plays stops it, otherwise the step's clip
                // starts again.
                String mudPath = currentSection.getAudioPath();
                ImageView replayBg = (ImageView) this.findViewById(R.id.replayBg);
                toggleAudio(replayBg, mudPath);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh handler and runnable each time. The runnable reposts itself every 300 ms
     * before drawing, so it runs until its callbacks are removed. Because frameCount is raised
     * first, a run starting from 0 shows frames 1, 2, 0, 1 and so on.
     */
    private void startAudioTicker(final ImageView image) {
        handler = new Handler();
        audioTicker = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 300);
                frameCount++;
                switch (frameCount % 3) {
                    case 0:
                        image.setBackgroundResource(R.drawable.btn_mud_question_bg_audio_0);
                        break;
                    case 1:
                        image.setBackgroundResource(R.drawable.btn_mud_question_bg_audio_1);
                        break;
                    case 2:
                        image.setBackgroundResource(R.drawable.btn_mud_question_bg_audio_2);
                        break;
                }
            }
        };
    }

    /**
     * Clears the flag in every case, but only removes callbacks, resets the frame and stops the
     * player once a ticker has been built.
     */
    private void stopAudioTicker(ImageView image) {
        audioPlaying = false;
        if (handler != null) {
            handler.removeCallbacks(audioTicker);
            image.setBackgroundResource(R.drawable.btn_mud_question_bg_audio_0);
            MediaPlayerMgr.getInstance().stopMp();
        }
    }

    /**
     * A null image does nothing. Otherwise, when idle, the ticker starts at once together with
     * playback, and the completion callback stops the ticker when the clip ends. A call while
     * playing stops both.
     */
    private void toggleAudio(final ImageView image, String filePath) {
        if (image != null) {
            if (!audioPlaying) {
                startAudioTicker(image);
                handler.post(audioTicker);
                MediaPlayerMgr.getInstance().playMp(filePath, new MediaPlayerMgr.OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        stopAudioTicker(image);
                    }
                });
                audioPlaying = true;
            } else {
                stopAudioTicker(image);
            }
        }
    }

    /**
     * Fades the text for 500 ms and swaps in the new step when the fade ends. None of these
     * animations keep their final state, so the faded views return to full opacity just as the new
     * content is set.
     */
    private void playSectionTransition(final boolean isFirstSection) {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                AlphaAnimation anim = new AlphaAnimation(1, 0);
                anim.setDuration(500);
                optionContainer.startAnimation(anim);
                // Fades whichever picture view the level's mode uses, with one animation object
                // driving each faded view.
                if (displayMode.equals(MudLevel.SceneType.illustration)) {
                    questionImage.startAnimation(anim);
                } else if (displayMode.equals(MudLevel.SceneType.background)) {
                    titleContainer.startAnimation(anim);
                }
            }

            public void onAnimationEnd(Animation animation) {
                // Order matters: the selection is rebuilt from wordSet before the options exist.
                // toggleWordSelection with a null word then only re-renders the new step's text
                // and informs the fresh option views.
                stopAudioTicker(replayBackground);
                resetSelection();
                buildOptions();
                toggleWordSelection(null, false);
                if (displayMode.equals(MudLevel.SceneType.illustration)) {
                    questionImage.setImageBitmap(BitmapFactory.decodeFile(currentSection.getImagePath()));
                } else if (displayMode.equals(MudLevel.SceneType.background)) {
                    titleImage.setImageBitmap(BitmapFactory.decodeFile(currentSection.getImagePath()));
                }
                // Steps with options hide the continue button, so the player must choose one.
                continueButton.setVisibility(currentSection.getOptions().size() > 0 ? View.GONE : View.VISIBLE);
                // Leaving the first step switches the button to its next style, left-aligns the
                // title text and reveals the replay control.
                if (isFirstSection) {
                    continueButton.setBackgroundResource(R.drawable.btn_next_mud);
                    titleText.setTextSize(16);
                    titleText.setGravity(Gravity.LEFT);
                    replayButton.setVisibility(View.VISIBLE);
                }
                String audioPath = currentSection.getAudioPath();
                ImageView replayBg = (ImageView) AtyMud.this.findViewById(R.id.replayBg);
                // stopAudioTicker above cleared the flag, so this always starts the new step's
                // clip.
                toggleAudio(replayBg, audioPath);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentLayout.startAnimation(fadeOutAnimation);
    }

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.aty_mud);
        barTitle = (TextView) findViewById(R.id.txtBarTitle);
        mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
        continueButton = (TextView) findViewById(R.id.btnContinue);
        optionContainer = (LinearLayout) findViewById(R.id.optionContainer);
        titleImage = (ImageView) findViewById(R.id.titleImg);
        contentLayout = (LinearLayout) findViewById(R.id.txtContent);
        questionImage = (ImageView) findViewById(R.id.questionImg);
        titleContainer = (FrameLayout) findViewById(R.id.titleContainer);
        replayButton = (LinearLayout) findViewById(R.id.btnReplayBg);
        replayButton.setOnClickListener(this);
        replayButton.setVisibility(View.INVISIBLE);
        titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setTextSize(16);
        titleText.setMovementMethod(ClickLinkMovement.getInstance());
        replayBackground = (ImageView) findViewById(R.id.replayBg);
        ImageView dialogTitleMask = (ImageView) findViewById(R.id.titleShadow);

        // size the title picture and its shadow
        MudResult mudResult = ImageLoader.getInstance().getCache().getMudResult();
        // The title picture fills the screen width minus side margins at a fixed aspect ratio. If
        // dip2px gives 60 px for 20 dp on a 1080 px screen, width is 960 and height is 353 * 960 /
        // 535 = 633.
        if (mudResult != null && mudResult.getLevels().size() > 0) {
            int margin = DensityUtils.dip2px(this, 20);
            int centerMargin = DensityUtils.dip2px(this, 2);
            int width = AppInfo.getScreenWidth() - 2 * margin;
            int height = 0;
            int level = ((MudLevel) mudResult.getLevels().get(0)).getProgress();
            // Progress 2 uses 10 dp margins and another ratio: with 30 px margins, width is 1020
            // and height 343 * 1020 / 607 = 576.
            switch (level) {
                case 2:
                    margin = DensityUtils.dip2px(this, 10);
                    width = AppInfo.getScreenWidth() - 2 * margin;

                    // Multiplying before dividing keeps the integer result close; dividing first
                    // would round 343 / 607 down to 0.
                    height = 343 * width / 607;
                    break;
                default:
                    height = 353 * width / 535;
                    break;
            }
            ViewUtils.setFrameMargins(titleImage, width, height, margin, margin, margin, centerMargin);
            // The shadow mask is centerMargin wider and taller than the picture.
            ViewUtils.setFrameMargins(dialogTitleMask, width + centerMargin, height + centerMargin, margin, margin, margin + centerMargin,
                    0);
        }

        setupSection();
    }

    /**
     * Puts the level back at its first step; the end dialog's restart also uses this. The word set
     * is emptied, history restarts with the first step, and the level's own clip plays if its path
     * is non-empty.
     */
    private void setupSection() {
        mud = (MudLevel) ImageLoader.getInstance().getCache().getMudResult().getLevels().get(0);
        mud.getWords().clear();
        lastClickedId = null;
        visitedIds = new ArrayList<Long>();
        currentSection = (MudStep) mud.getSteps().get(0);
        visitedIds.add(currentSection.getId());
        displayMode = mud.getType();
        barTitle.setText(mud.getTitle());
        titleText.setText(currentSection.getText());
        titleText.setTextSize(16);

        // image
        if (new File(currentSection.getImagePath()).exists()) {
            titleImage.setImageBitmap(BitmapFactory.decodeFile(currentSection.getImagePath()));
        } else {
            titleImage.setImageBitmap(BitmapFactory.decodeFile(mud.resolveCachePath(mud.getDescription())));
        }

        if (displayMode.equals(MudLevel.SceneType.illustration)) {
            questionImage.setVisibility(View.VISIBLE);
        } else if (displayMode.equals(MudLevel.SceneType.background)) {
            questionImage.setVisibility(View.INVISIBLE);
        }

        continueButton.setVisibility(View.VISIBLE);
        continueButton.setBackgroundResource(R.drawable.btn_continue_mud);
        continueButton.setOnClickListener(this);
        wordSet = ((MudLevel) ImageLoader.getInstance().getCache().getMudResult().getLevels().get(0)).getWords();
        selectedIds = new HashSet<Long>();
        findViewById(R.id.btnBack).setOnClickListener(this);
        String path = mud.resolveCachePath(mud.getCode());
        if (!TextUtils.isEmpty(path)) {
            MediaPlayerMgr.getInstance().playMp(path, new MediaPlayerMgr.OnCompletionListener() {
                @Override
                public void onCompletion() {
                }
            });
        }
    }

    /**
     * Picks carried over from earlier steps stay selected, because the id set is refilled from
     * wordSet rather than left empty.
     */
    private void resetSelection() {
        idList = new ArrayList<Long>();
        selectedIds = new HashSet<Long>();
        if (!TextUtils.isEmpty(mud.getTitle())) {
            titleText.setText(mud.getTitle());
            titleText.setVisibility(View.VISIBLE);
        }
        for (IWord word : wordSet) {
            // Null entries in wordSet are skipped.
            if (word != null) {
                selectedIds.add(word.getId());
            }
        }
    }

    /**
     * With a word and repeatWord false, toggles it: a selected word leaves both sets and
     * lastClickedId is cleared, while an unselected one joins both and becomes lastClickedId. With
     * null or repeatWord true no selection changes. In every case the step text is parsed again,
     * translations of selected ids are rendered into the hint, spans are applied, and each option
     * view is told about the word.
     */
    private void toggleWordSelection(IWord word, boolean repeatWord) {
        if (word != null && !repeatWord) {
            if (selectedIds.contains(word.getId())) {
                selectedIds.remove(word.getId());
                if (wordSet.contains(word)) {
                    wordSet.remove(word);
                }
                lastClickedId = null;
            } else {
                lastClickedId = word.getId();
                if (!wordSet.contains(word)) {
                    wordSet.add(word);
                }
                selectedIds.add(word.getId());
            }
        }

        // Parses from a copy of the level's word map.
        Map<Long, IWord> words = new HashMap<Long, IWord>();
        words.putAll(mud.getWordsById());
        textRenderer = new WordMarkupParser(currentSection.getText(), words);
        currentSection.setHint(textRenderer.renderWithTranslations(selectedIds));
        applyTextSpans(repeatWord, textRenderer.getResultWords());
        // mark option
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            // Every child is a MudOptionTest, since buildOptions adds only those.
            MudOptionTest option = (MudOptionTest) optionContainer.getChildAt(i);
            option.selectWord(word, repeatWord);
        }
    }

    /**
     * Adds one option view per non-null option, each at zero height with equal weight, so they
     * share the container height evenly.
     */
    private void buildOptions() {
        optionContainer.removeAllViews();
        for (int i = 0; i < currentSection.getOptions().size(); i++) {
            final MudOption2 option = (MudOption2) currentSection.getOptions().get(i);
            if (option != null) {
                MudOptionTest optView = new MudOptionTest(this, option, i, new MudOptionTest.OptionListener() {
                    @Override
                    public void onWordSelected(IWord word, boolean removeActiveWord) {
                        toggleWordSelection(word, removeActiveWord);
                    }

                    @Override
                    public void onOptionClicked(MudOption2 option) {
                        if (option != null) {
                            // An option with no target id but a hint is an ending: the dialog is
                            // built now but shown only after the word upload finishes.
                            if (option.getId() == null && !TextUtils.isEmpty(option.getHint())) {
                                endDialog = new DialogMudEndFragment(new DialogMudEndFragment.OnEndListener() {
                                    @Override
                                    public void onAgain() {
                                        // Restarts the level; setupSection leaves the old option
                                        // views, so they are removed here.
                                        setupSection();
                                        optionContainer.removeAllViews();
                                        endDialog.dismiss(getSupportFragmentManager());
                                    }

                                    @Override
                                    public void onDismiss() {
                                        checkUserInfo();
                                    }

                                }, (ViewGroup) mainContainer.getParent(), option.getHint(), option.getScore());

                                AtyMud.this.showLoading();
                                new MudWordsUploadTask(0, new BaseTask.ITaskCallback() {

                                    @Override
                                    public void onComplete(int callbackConf, Object obj) {
                                        onCompleted(callbackConf, (Boolean) obj);
                                    }

                                    // Runs whatever the upload's success flag is. It hides the
                                    // spinner and shows the dialog, then fetches the result audio
                                    // when its file is absent, or otherwise hands the path to the
                                    // player.
                                    public void onCompleted(int callbackConf, Boolean success) {
                                        AtyMud.this.hideLoading();
                                        endDialog.show(getSupportFragmentManager());
                                        String path = option.getResultPath();
                                        if (!TextUtils.isEmpty(path) && !new File(path).exists()) {
                                            SoundUtils.loadIWordRes(path, option.getResultFile(), null);
                                        } else {
                                            MediaPlayerMgr.getInstance().playMp(path);
                                        }
                                    }
                                });

                            } else {
                                // Any other option jumps to the step with its id, updating history
                                // the same way as the continue button; an unknown id does nothing.
                                MudStep newSection = (MudStep) mud.getStepsById().get(option.getId());
                                if (newSection != null) {
                                    currentSection = newSection;
                                    if (visitedIds.indexOf(currentSection.getId()) != visitedIds.size() - 1) {
                                        visitedIds.add(currentSection.getId());
                                    }
                                    playSectionTransition(false);
                                }
                            }
                        }
                    }
                });
                optView.getTxt().setMovementMethod(ClickLinkMovement.getInstance());
                optView.getTxt().setTextSize(16);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
                // Margins are raw pixels, not dp.
                layoutParams.setMargins(10, 10, 10, 10);
                optView.setLayoutParams(layoutParams);
                optionContainer.addView(optView);
            }
        }
    }

    public void checkUserInfo() {
        InfoData info = ImageLoader.getInstance().getCache().getLoginResult().getInfoData();
        if (info != null) {
            info.getUserNo();
        }
    }

    /**
     * Turns the rendered hint into styled text. Each mark whose id is not -1 and maps to a MudWord
     * gets a touch span. The last clicked word turns orange. Other selected words turn white, and
     * for marks with repeat count 1 the appended translation is set to 30 px.
     */
    private void applyTextSpans(boolean repeatWord, List<WordMarkupParser.WordMark> words) {
        SpannableStringBuilder sp = new SpannableStringBuilder(currentSection.getHint());
        for (int h = 0; h < words.size(); h++) {
            WordMarkupParser.WordMark word = words.get(h);
            int start = word.getStart();
            int end = word.getEnd();
            Long mudWordId = word.getId();
            // -1 marks a non-existing word
            if (mudWordId != -1) {
                final MudWord mw = (MudWord) mud.getWordsById().get(mudWordId);
                if (mw != null) {
                    sp.setSpan(new WordClickSpan(mw), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // On the touch-up pass (repeatWord true) the last clicked word also fades from
                    // orange to white over 500 ms, each frame setting new spans and the title text
                    // again.
                    if (lastClickedId != null && lastClickedId.longValue() == mudWordId.longValue()) {
                        sp.setSpan(new ForegroundColorSpan(0xffff9c00), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (repeatWord) {
                            final String markWord = word.getText();
                            final String translation = mw.getTranslation();
                            ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), 0xff9c00, 0xffffff);
                            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    if (markWord.endsWith(translation)) {
                                        // Neither animation end has an alpha byte and both have
                                        // red ff, so each value prints as six hex digits and the
                                        // "#FF" prefix yields an opaque colour; for 0xff9c00 the
                                        // string is "#FFff9c00".
                                        int color = Color.parseColor("#FF" + Integer.toHexString((Integer) animator.getAnimatedValue()));
                                        // When the mark ends with its translation, the word part
                                        // stays fully opaque and the translation tail gets alpha
                                        // 0x88.
                                        sp.setSpan(new ForegroundColorSpan(color), start, end - translation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        color = Color.parseColor("#88" + Integer.toHexString((Integer) animator.getAnimatedValue()));
                                        sp.setSpan(new ForegroundColorSpan(color), end - translation.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        int color = Color.parseColor("#FF" + Integer.toHexString((Integer) animator.getAnimatedValue()));
                                        sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    if (titleText != null) {
                                        titleText.setText(sp);
                                    }
                                }
                            });
                            colorAnim.setDuration(500);
                            colorAnim.start();
                        }
                    } else if (selectedIds.contains(mudWordId)) {
                        sp.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (word.getRepeat() == 1) {
                            // font size of the appended translation
                            sp.setSpan(new AbsoluteSizeSpan(30), end - mw.getTranslation().length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }//mw != null
            }//!= -1
        }
        // Sets the styled text at once; a running fade keeps replacing it until the fade ends.
        titleText.setText(sp);
    }

    @Override
    protected void onStop() {
        // Stops any playing clip when the activity leaves the screen.
        MediaPlayerMgr.getInstance().stopMp();
        super.onStop();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AtyMud.class);
        context.startActivity(intent);
    }

    /**
     * Span over each known word in the step text that reacts to raw touch events instead of
     * clicks.
     */
    class WordClickSpan extends TouchClickSpan {
        private MudWord word;

        public WordClickSpan(MudWord word) {
            this.word = word;
        }

        @Override
        public void onClick(View v) {
            // Handled as touch events.
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Turns off the underline, so tapped words are marked only by the colour spans from
            // applyTextSpans.
            ds.setUnderlineText(false);
        }

        @Override
        public void handleTouch(View v, MotionEvent event) {
            // Touch down toggles the word. On touch up, if the same word is still lastClickedId
            // (the down selected it), the text is re-rendered with repeatWord true to run the
            // orange fade. A down that deselected the word cleared lastClickedId, so its up does
            // nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    toggleWordSelection(word, false);
                    break;
                case MotionEvent.ACTION_UP:
                    if (lastClickedId != null && lastClickedId.longValue() == word.getId().longValue()) {
                        toggleWordSelection(word, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
