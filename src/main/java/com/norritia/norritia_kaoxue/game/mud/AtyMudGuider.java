/*
 * Runs a scripted tutorial for the mud story game over a hard-coded three-step level. initData
 * builds that level with buildSampleResult, sizes the title image and shows the first step through
 * setupViews. On the first pre-draw pass it creates a MudShadowMask whose listener callbacks drive
 * the guide: they highlight a word and its translation, reveal option controls, play sounds and
 * show the end panel. onContinue moves currentStep to the next list entry, and playTransition
 * fades the content, rebuilds the options and picks the background and next highlight by step id.
 * A final container click saves the mud-type setting, reloads mud data and opens AtyMudList.
 */
package com.norritia.norritia_kaoxue.game.mud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.task.settings.MudTypeSaveTask;
import com.norritia.norritia_kaoxue.game.mud.component.MudOption;
import com.norritia.norritia_kaoxue.game.mud.component.MudShadowMask;
import com.norritia.norritia_kaoxue.game.mud.component.MudShadowMask.MudShadowMaskListener;
import com.norritia.norritia_kaoxue.game.mud.component.MudShadowMask.MudShadowMaskTarget;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudOption2;
import com.norritia.norritia_kaoxue.game.mud.entity.MudResult;
import com.norritia.norritia_kaoxue.game.mud.entity.MudStep;
import com.norritia.norritia_kaoxue.game.mud.task.MudLoadTask;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundPoolMgr;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AtyMudGuider extends AbstractAppActivity implements View.OnClickListener{

    /**
     * Level built in buildSampleResult as a side effect; setupViews, onContinue and playTransition
     * all read it, so it must be assigned before setupViews runs.
     */
    private MudLevel chapter;

    private TextView barTitle;


    private ImageView titleImage,illustrationImage;


    private LinearLayout optionContainer;
    private LinearLayout mainContainer,contentContainer;
    private LinearLayout replayBgButton;
    private TextView continueButton;



    /**
     * Step on screen. It starts as the first list entry and only onContinue advances it; the text
     * helpers search its text and playTransition branches on its id.
     */
    private MudStep currentStep;

    /**
     * Scene type copied from chapter in setupViews; playTransition uses it to choose between
     * swapping background images and fading illustrationImage.
     */
    private MudLevel.SceneType chapterType;

    /**
     * Null until the first pre-draw pass creates and shows it; that null check is what makes the
     * pass run its setup only once.
     */
    private MudShadowMask shadowMask;


    private TextView dialogText;



    /**
     * Result panel layered as a sibling of mainContainer; kept invisible until onOptionSelected.
     */
    private View endPanel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogText = null;
    }

    @Override
    public void onClick(View view) {
        // Only btnBack has an action; it closes the screen, which matters because onKeyDown
        // swallows the hardware back key.
        switch (view.getId()){
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        this.setContentView(R.layout.aty_mud_guide);

        this.barTitle                   = (TextView) this.findViewById(R.id.txtBarTitle);
        this.continueButton             = (TextView) this.findViewById(R.id.btnContinue);
        this.optionContainer            = (LinearLayout) this.findViewById(R.id.optionContainer);
        this.mainContainer              = (LinearLayout) this.findViewById(R.id.mainContainer);

        this.titleImage                 = (ImageView) this.findViewById(R.id.titleImg);
        this.titleImage.setBackgroundResource(R.drawable.bg_mud_guide_0);

        // Inflated with no parent, then attached to mainContainer's parent so it sits over the
        // main content rather than inside it; its result text is fixed here and does not depend on
        // the chosen option.
        endPanel = LayoutInflater.from(this).inflate(R.layout.component_mud_end, null);
        ViewGroup parent = (ViewGroup) this.mainContainer.getParent();
        parent.addView(endPanel);
        endPanel.setVisibility(View.INVISIBLE);
        ((TextView)endPanel.findViewById(R.id.resultContent)).setText("You try to ask about her background, and finally succeed.");
        this.replayBgButton             = (LinearLayout) this.findViewById(R.id.btnReplayBg);
        // Hidden at start; onReplay and playTransition make it visible, and the step-2 transition
        // hides it again while the mask points at it.
        this.replayBgButton.setVisibility(View.INVISIBLE);

        this.dialogText                 = (TextView) this.findViewById(R.id.txtTitle);
        this.dialogText.setTextSize(16);
        this.contentContainer           = (LinearLayout) this.findViewById(R.id.txtContent);

        ImageView titleShadow = (ImageView) this.findViewById(R.id.titleShadow);
        // Besides returning the wrapper, this call assigns chapter, which setupViews below depends
        // on.
        MudResult mr = this.buildSampleResult();


        // Sizing is skipped when the result has no levels, leaving the layout's own sizes.
        if(mr != null && mr.getLevels().size() > 0){
            // Example: on a 1080 px screen where 1 dp is 3 px, margin is 60 px and width 960 px;
            // with the default ratio the image height is 960*353/535 = 633 px after integer
            // division.
            int margin = (int) DensityUtils.dip2px(this, 20);
            int titleMargin = (int) DensityUtils.dip2px(this, 2);
            int width = AppInfo.getScreenWidth() - margin * 2;
            int s1;
            int s2;

            int level = mr.getLevels().get(0).getProgress();

            // the image's aspect ratio depends on the level's layout
            switch (level){
                // Progress 2 uses a flatter ratio and a 10 dp margin: on the same screen margin is
                // 30 px, width 1020 px and height 1020*343/607 = 576 px.
                case 2:
                    s1 = 343;
                    s2 = 607;
                    margin = (int) DensityUtils.dip2px(this, 10);
                    width = AppInfo.getScreenWidth() - margin * 2;
                    break;

                default:
                    s1 = 353;
                    s2 = 535;

                    break;

            }

            ViewUtils.setFrameMargins(titleImage, width, width * s1 / s2,
                    margin, margin, margin, titleMargin);

            // The shadow frame is titleMargin wider and taller than the image frame, and its third
            // and fourth margin arguments differ from the image's.
            ViewUtils.setFrameMargins(titleShadow, width + titleMargin, width * s1 / s2 + titleMargin,
                    margin, margin, margin + titleMargin, 0);
        }


        this.setupViews();

        // The listener stays registered, so it runs before every draw of dialogText, not just the
        // first.
        dialogText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Refreshed on every pass; the callbacks below read the field when they fire, so
                // they see the latest measured height.
                textHeight = AtyMudGuider.this.dialogText.getHeight();

                boolean b = false;
                // First pass: build the mask with the current height, show it and return false,
                // which cancels this draw; later passes return true and draw normally.
                if(shadowMask == null){
                    shadowMask = new MudShadowMask(new MudShadowMaskListener(){
                        @Override
                        public void onTranslate(String word){
                            // args here carry a flag, the word and the Chinese string that
                            // setSentenceText inserts right after the word.
                            Object[] args = {1, word, "猴子"};
                            Integer[] positions = measureWordPosition(word);
                            shadowMask.showTarget(MudShadowMaskTarget.translatedWord, positions, args);
                            setSentenceText(word, "猴子", false);
                        }

                        @Override
                        public void onTypeClicked(int index){
                            Object[] args = {1, null, null};
                            // Positions are {x, y}: x is left null and only the text height is
                            // given as y.
                            Integer[] positions = {null, textHeight};
                            // Only child 0 is touched; populateOptions adds views in option order,
                            // so this is the first non-null option of the current step.
                            MudOption mudOption = (MudOption) optionContainer.getChildAt(0);
                            mudOption.findViewById(R.id.optionType).setVisibility(View.VISIBLE);
                            mudOption.findViewById(R.id.btnPlay).setVisibility(View.INVISIBLE);
                            mudOption.findViewById(R.id.txtOpion).setVisibility(View.INVISIBLE);
                            shadowMask.showTarget(MudShadowMaskTarget.btnOption, positions, args);
                        }

                        @Override
                        public void onUntranslate(String word){
                            Object[] args = {false, null, null};
                            setSentenceText(word, "猴子", true);
                            Integer positions[] = {null, textHeight};
                            shadowMask.showTarget(MudShadowMaskTarget.btn, positions, args);
                        }

                        @Override
                        public void onPlay(int index){
                            MediaPlayerMgr.getInstance().playMp("", new MediaPlayerMgr.OnCompletionListener(){
                                @Override
                                public void onCompletion(){

                                }
                            });
                            SoundPoolMgr.getInstance().playMudGuideOption1();
                            Integer positions[] = {null, textHeight};
                            Object args[] = {1, null, null};
                            shadowMask.showTarget(MudShadowMaskTarget.btnTrans, positions, args);
                            MudOption mudOption = (MudOption) optionContainer.getChildAt(0);
                            mudOption.findViewById(R.id.optionType).setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onOptionSelected(int index){
                            endPanel.setVisibility(View.VISIBLE);

                            MudOption mudOption = (MudOption) optionContainer.getChildAt(0);
                            mudOption.findViewById(R.id.mudOption).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onContinue(){
                            // On the last step nothing happens, so the guide stays on the final
                            // question.
                            if(chapter.getSteps().indexOf(currentStep)==(chapter.getSteps().size()-1)){//last step don't transition

                            } else {
                                // The next step is taken by list position, not by the step's
                                // nextId; the sample steps are stored in id order 1, 2, 3, so both
                                // agree.
                                MudStep step = chapter.getSteps().get(chapter.getSteps().indexOf(currentStep) + 1);

                                if(step != null){
                                    currentStep = step;
                                    playTransition(false);
                                }
                            }
                        }

                        @Override
                        public void onReplay()
                        {
                            replayBgButton.setVisibility(View.VISIBLE);
                            SoundPoolMgr.getInstance().playMudGuideQuestion();
                            Object[] args = new Object[3];
                            // Looks up the literal word in the current step text; with no
                            // standalone match the positions stay {0, 0}. args carry the word's
                            // pixel width, the word and its translation.
                            Integer positions[] = measureWordPosition("monkey");
                            args[0] = measureTextWidth("monkey");
                            args[1] = "monkey";
                            args[2] = "猴子";
                            shadowMask.showTarget(MudShadowMaskTarget.word, positions, args);
                        }

                        @Override
                        public void onContainerClick()
                        {

                            // Marks the mud-type setting in the cached login settings and creates
                            // a save task for it, then reloads mud data with the cached result
                            // cleared first.
                            ImageLoader.getInstance().getData().getLoginResult().getSettingsData().setMudType(true);
                            new MudTypeSaveTask(0, null);

                            showLoading();

                            ImageLoader.getInstance().getData().setMudResult(null);
                            new MudLoadTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>(){
                                @Override
                                public void onProgressUpdate(int i, Void[] values)
                                {
                                }

                                @Override
                                public void refreshView(int i, Boolean result)
                                {
                                    hideLoading();
                                    // Only a true result opens the list and closes this screen; on
                                    // false or null the loading indicator is hidden and the guide
                                    // stays open.
                                    if(result != null && result.booleanValue())
                                    {
                                        AtyMudList.launch(AtyMudGuider.this);
                                        finish();
                                    }
                                }

                            }
                            );


                        }

                        @Override
                        public void onOptionShown()
                        {
                            MudOption mudOption = (MudOption) optionContainer.getChildAt(0);
                            mudOption.findViewById(R.id.mudOption).setVisibility(View.INVISIBLE);
                            mudOption.findViewById(R.id.txtOpion).setVisibility(View.VISIBLE);
                        }

                    }, (ViewGroup) mainContainer.getParent(), textHeight);

                    shadowMask.show(getSupportFragmentManager());
                    b = false;
                }
                else {
                    b = true;
                }
                return b;
            }
        });

    }

    /**
     * Height of dialogText in pixels from the latest pre-draw pass, 0 before the first one; used
     * as the y position for most mask targets.
     */
    private int textHeight;

    /**
     * Builds the tutorial level in memory: three steps chained by id 1 to 2 to 3, the last with
     * nextId null and two options. It stores the level in chapter and wraps it in a one-level
     * MudResult that initData uses only for sizing.
     */
    private MudResult buildSampleResult()
    {
        chapter = new MudLevel();
        chapter.setType(MudLevel.SceneType.background);
        List<MudStep> steps = new ArrayList<MudStep>();
        MudStep s0 = new MudStep();
        s0.setId(1L);
        s0.setNextId(2L);
        s0.setText("孙悟空三打白骨精的故事你一定听过，孙悟空一而再，再而三地为唐僧打跑妖怪，结果却被唐僧驱逐，你是否曾为他扼腕叹息？现在，剧情由你来定！如果你是美猴王孙悟空，面对披着人皮的妖怪，你会选择怎么做？不同的选择导致不同的结局，成功的结局不止一个，赶快开始吧！");

        MudStep s = new MudStep();
        s.setId(2L);
        s.setNextId(3L);
        s.setText("Now you are monkey king and your job is to protect your Shifu.");

        MudStep s1 = new MudStep();
        s1.setText("If a beautiful woman comes to you, what will you do?");
        s1.setId(3L);
        s1.setNextId(null);
        List<MudOption2> ops1 = new ArrayList<MudOption2>();
        MudOption2 op0 = new MudOption2();
        op0.setText("1.Kill her.");
        op0.setText("Talk to her.");
        op0.setHint("Your Shifu is very angry with you, so he punishes you.");
        // Scores 0 and 1 distinguish the two choices; both options name the same audio file.
        op0.setScore(0);
        op0.setOptionFile("test.mp3");
        ops1.add(op0);
        MudOption2 op1 = new MudOption2();
        op1.setText("2.Talk to her.");
        op1.setText("Kill her.");
        op1.setHint("You try to ask about her background, but she lies.");
        op1.setScore(1);
        op1.setOptionFile("test.mp3");
        ops1.add(op1);
        s1.setOptions(ops1);
        
        steps.add(s0);
        steps.add(s);
        steps.add(s1);
        chapter.setSteps(steps);
        MudResult mr = new MudResult();
        List<MudLevel> lv = new ArrayList<MudLevel>();
        lv.add(chapter);
        mr.setLevels(lv);
        return mr;
    }

    /**
     * Resets the screen to the first step of chapter: clears its word list, shows title and text,
     * sets up the continue button and click targets, then builds that step's option views.
     */
    private void setupViews(){
        chapter.getWords().clear();
        this.currentStep = chapter.getSteps().get(0);
        this.chapterType = chapter.getType();

        this.barTitle.setText(chapter.getTitle());
        this.dialogText.setText(this.currentStep.getText());
        this.dialogText.setTextSize(16);

        this.continueButton.setVisibility(View.VISIBLE);
        this.continueButton.setBackgroundResource(R.drawable.btn_continue_mud);
        this.continueButton.setOnClickListener(this);

        this.findViewById(R.id.btnBack).setOnClickListener(this);

        this.findViewById(R.id.btnOld).setOnClickListener(this);
        this.findViewById(R.id.btnOld).setVisibility(View.VISIBLE);

        this.populateOptions();
    }
    
    /**
     * Toggles the translation next to word in the current step text. With show true, word followed
     * directly by word1 is collapsed back to word. With show false, word1 is inserted after every
     * occurrence of word, and the first standalone occurrence of the combined text gets a span
     * before display.
     */
    private void setSentenceText(String word, String word1, boolean show)
    {
        String s = currentStep.getText().replace((new StringBuilder()).append(word).append(word1).toString(), word);
        if(!show)
        {
            s = currentStep.getText().replace(word, (new StringBuilder()).append(word).append(word1).toString());
            // split("") gives one string per character; on some Java versions it also yields a
            // leading empty string, which the isEmpty check skips.
            String chars[] = (new StringBuilder()).append(word).append(word1).toString().split("");
            StringBuffer stringbuffer = new StringBuffer("[^a-zA-z]");
            for(int i = 0; i < chars.length; i++)
                if(!TextUtils.isEmpty(chars[i]))
                    stringbuffer.append((new StringBuilder()).append("[").append(chars[i]).append("]").toString());

            android.text.SpannableStringBuilder spannablestringbuilder = new android.text.SpannableStringBuilder(s);
            
            // The pattern is a non-letter, then each character in its own class, then whitespace;
            // for word "ab" and word1 "c" it is [^a-zA-z][a][b][c][\s], so the match also covers
            // the character before and the space after.
            java.util.regex.Matcher matcher = Pattern.compile(stringbuffer.append("[\\s]").toString()).matcher(s);
            if(matcher.find())
            {
                // ForegroundColorSpan(0) applies ARGB color 0, which is fully transparent; flag 33
                // is SPAN_EXCLUSIVE_EXCLUSIVE. Without a match the unstyled text is set below.
                spannablestringbuilder.setSpan(new ForegroundColorSpan(0), matcher.start(), matcher.end(), 33);
                dialogText.setText(spannablestringbuilder);
                return;
            }
        }
        dialogText.setText(s);
    }

    /**
     * Fades contentContainer out over 500 ms and swaps in currentStep when the fade ends, then
     * points the mask at the control the new step introduces. isQuestion false also switches the
     * continue button to its next style, left-aligns the text and shows the replay button.
     */
    private void playTransition(final boolean isQuestion){
        // Removes the current highlight before the fade so it does not stay over content that is
        // about to change.
        shadowMask.clear();

        AlphaAnimation ta = new AlphaAnimation(1.0f, 0.0f);
        ta.setDuration(500);
        ta.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
                // Content is swapped at the end; AlphaAnimation does not keep its final state by
                // default, so the views return to full opacity showing the new step.
                populateOptions();

                dialogText.setText(currentStep.getText());

                if(!chapterType.equals(MudLevel.SceneType.illustration)) {
                    // Background images follow step id: 1 gives guide_1, 2 gives guide_2, any
                    // other id gives guide_3.
                    if(chapterType.equals(MudLevel.SceneType.background)){
                        if(currentStep.getId() == 1){
                            titleImage.setBackgroundResource(R.drawable.bg_mud_guide_1);
                        }else if(currentStep.getId() == 2){
                            titleImage.setBackgroundResource(R.drawable.bg_mud_guide_2);
                        }else{
                            titleImage.setBackgroundResource(R.drawable.bg_mud_guide_3);
                        }
                    }
                }

                // Steps with options hide the continue button, since the choice is made through
                // the option views.
                continueButton.setVisibility(currentStep.getOptions().size() > 0 ? View.GONE : View.VISIBLE);

                if(!isQuestion){
                    continueButton.setBackgroundResource(R.drawable.btn_next_mud);
                    dialogText.setTextSize(16);
                    dialogText.setGravity(Gravity.LEFT);
                    replayBgButton.setVisibility(View.VISIBLE);
                }
                SoundPoolMgr.getInstance().playMudGuideQuestion();
                // Step 2 hides the replay button and points the mask at bgRePlayBtn with no args;
                // step 3 points it at the audio button; other ids end with no highlight.
                if(currentStep.getId().longValue() == 2L)
                {
                    Integer positions[] = {null, textHeight};
                    replayBgButton.setVisibility(View.INVISIBLE);
                    shadowMask.showTarget(MudShadowMaskTarget.bgRePlayBtn, positions, null);
                    SoundPoolMgr.getInstance().playMudGuideQuestion();
                    return;
                }
                if(currentStep.getId().longValue() == 3L)
                {
                    Integer positions[] = {null, textHeight};
                    Object args[] = {1, null, null};
                    shadowMask.showTarget(MudShadowMaskTarget.btnAudio, positions, args);
                    SoundPoolMgr.getInstance().playMudGuideQuestion2();
                    return;
                } else
                {
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                // A separate 500 ms fade for the options, started together with the content fade;
                // the illustration also fades, but only in illustration scenes.
                AlphaAnimation ta = new AlphaAnimation(1.0f, 0.0f);
                ta.setDuration(500);
                optionContainer.startAnimation(ta);

                if(chapterType.equals(MudLevel.SceneType.illustration)) {
                    illustrationImage.startAnimation(ta);
                }
            }
        });

        contentContainer.startAnimation(ta);
    }


    /**
     * Rebuilds the option views for currentStep: one MudOption per non-null option, each given its
     * list index.
     */
    private void populateOptions(){
        optionContainer.removeAllViews();
        for(int i = 0; i < this.currentStep.getOptions().size();i++){
            MudOption2 o = this.currentStep.getOptions().get(i);
            if(o != null){
                MudOption oo = new MudOption(this, o, i, null);
                // Height 0 with weight 1 makes the options split the container height equally; the
                // margins of 10 are raw pixels, not dp.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                p.setMargins(10, 10, 10, 10);
                oo.setLayoutParams(p);

                optionContainer.addView(oo);
            }
        }
    }
    
    /**
     * Returns {x, y} in pixels for the mask. x is the width of the step text up to the end of the
     * first standalone match of word, plus 25 dp; y converts MudShadowMask's guide constants plus
     * 10 from dp. With no match both stay 0.
     */
    private Integer[] measureWordPosition(String word)
    {
        Integer positions[] = {
            0, 0
        };
        String chars[] = word.split("");
        StringBuffer stringbuffer = new StringBuffer("[^a-zA-z]");
        for(int i = 0; i < chars.length; i++)
            if(!TextUtils.isEmpty(chars[i]))
                stringbuffer.append((new StringBuilder()).append("[").append(chars[i]).append("]").toString());

        // Same pattern shape as setSentenceText, so a word at the very start of the text, or glued
        // to a letter before it, is not matched.
        stringbuffer.append("[\\s]");
        String s = currentStep.getText();
        java.util.regex.Matcher matcher = Pattern.compile(stringbuffer.toString()).matcher(s);
        if(matcher.find())
        {
            // matcher.end() includes the trailing whitespace, so the measured prefix ends just
            // after the space following the word.
            Integer integer = measureTextWidth(s.subSequence(0, matcher.end()));
            System.out.println(integer);
            positions[0] = integer.intValue() + (int)DensityUtils.dip2px(this, 25F);
            positions[1] =(int) DensityUtils.dip2px(this, MudShadowMask.guideTop + MudShadowMask.guideOffset + 10);
        }
        return positions;
    }

    /**
     * Returns the pixel width of the whole text as drawn with dialogText's paint, truncated to
     * int.
     */
    private int measureTextWidth(CharSequence word)
    {
        TextPaint textpaint = dialogText.getPaint();
        // The paint belongs to dialogText, so its size is synced to the view's current text size
        // before measuring.
        textpaint.setTextSize(dialogText.getTextSize());
        String words[] = word.toString().split(" ");
        String s = words[0];
        for(int i = 1; i < words.length; i++)
            if(words[i].length() > s.length())
                s = words[i];

        return (int)textpaint.measureText(word.toString());
    }

    @Override
    protected void onStop() {
        // Stops music and sound effects when the screen leaves view so they do not keep playing
        // over the next screen.
        MediaPlayerMgr.getInstance().stopMp();
        SoundPoolMgr.getInstance().stopSnd();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, so hardware keys including back do nothing; only btnBack closes the
        // screen.
        return true;
    }

    public static void launch(Context context){
        Intent intent = new Intent(context, AtyMudGuider.class);
        context.startActivity(intent);
    }
}
