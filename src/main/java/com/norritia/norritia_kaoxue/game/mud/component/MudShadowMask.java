/*
 * A Fragment that overlays a step-by-step tutorial mask on the mud game, showing one target at a
 * time with a bobbing pointer and a tip, and reporting taps to a MudShadowMaskListener. The
 * constructor stores the callback and container in static fields, show() swaps this fragment into
 * that container, and onCreateView starts with only the continue button visible. The caller then
 * drives each step with showTarget, which hides everything, shows one target and wires only that
 * view to clickListener. Index values travel as view tags and come back through the callback.
 * After an option is picked, optionChosen lets later container taps reach onContainerClick.
 */
package com.norritia.norritia_kaoxue.game.mud.component;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MudShadowMask extends Fragment {
    /**
     * Static, so it is shared by all instances; show() uses its id as the replace target.
     */
    private static ViewGroup container;
    /**
     * guideOffset, guideTop and itemHeight are dp values that position the highlight band and size
     * the tip.
     */
    public static int guideOffset=25;
    public MudShadowMask(){}; 
    public static int guideTop=270; 
    private FrameLayout containerLayout;
    public static int itemHeight=40;
    private LinearLayout optionBackground;
    private TextView continueButton,questionText,endTextView,optionText;
    private ImageView typeButton,playButton,optionButton;
    private LinearLayout replayBackground;
    private TextView tipText;
    private ImageView guiderImage;
    private LinearLayout highlightLayout;
    private LayoutParams tipParams; 


    /**
     * Static, so building a new mask replaces the callback for every instance.
     */
    private static MudShadowMaskListener callback;
    /**
     * Stays false until an option is tapped; until then container taps are ignored.
     */
    private boolean optionChosen=false;


    public enum MudShadowMaskTarget{
        bgRePlayBtn,
        btn,
        word,
        translatedWord,
        btnAudio,
        btnTrans,
        btnOption,
    }

    /**
     * If the system recreates the fragment through the empty constructor, the static container and
     * callback keep the values of the last instance built here.
     */
    @SuppressLint("ValidFragment")
    public MudShadowMask(MudShadowMaskListener cb,ViewGroup _container,int topOffset) {
        this.callback=cb;
        this.container=_container;
        this.topOffset=topOffset;
    }

    /**
     * The transaction goes on the back stack, so Back removes the mask. commitAllowingStateLoss
     * lets it commit even after the host state was saved.
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(container.getId(), this);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.component_mud_guide_mask, container, false); 
        highlightLayout=(LinearLayout) view.findViewById(R.id.highLight);
        tipText = (TextView) view.findViewById(R.id.tip);
        guiderImage = (ImageView) view.findViewById(R.id.guider);
        tipText.setText("点击开始游戏");

        continueButton = (TextView) view.findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(clickListener); 

        questionText = (TextView) view.findViewById(R.id.questionTitle);
        questionText.setMovementMethod(LinkMovementMethod.getInstance());
        optionBackground = (LinearLayout) view.findViewById(R.id.optionBg); 
        typeButton = (ImageView) view.findViewById(R.id.optionType);
        playButton = (ImageView) view.findViewById(R.id.btnPlay);

        optionButton = (ImageView) view.findViewById(R.id.mudOption);
        optionText = (TextView) view.findViewById(R.id.txtOpion);

        optionText.setText("1.Kill her.");
        optionText.setText("Talk to her.");
        replayBackground = (LinearLayout) view.findViewById(R.id.btnReplayBg);
        containerLayout = (FrameLayout) view.findViewById(R.id.container);
        endTextView = (TextView) view.findViewById(R.id.endText);
        endTextView.bringToFront();

        // Starts from a blank mask and shows only the continue button, tagged with index 0.
        hideAll();

        continueButton.setVisibility(View.VISIBLE);

        setupTipParams();
        setupHighlight();
        continueButton.setTag(0);
        return view;
    }


    private void setupTipParams(){
        // Shared tip size of 250 dp by itemHeight (40 dp), centred; most targets reuse this one
        // object.
        tipParams=new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 250), DensityUtils.dip2px(getActivity(), itemHeight));
        tipParams.setMargins(0, 0, 0, 0);
        tipParams.gravity=Gravity.CENTER;

    }

    /**
     * Pixel offset from the constructor, added only to the first highlight placement.
     */
    private int topOffset;
    private void setupHighlight(){ 

        FrameLayout.LayoutParams _params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Top margin of 270+25-40+35 = 290 dp in pixels, plus topOffset.
        _params.setMargins(0, DensityUtils.dip2px(getActivity(), guideTop+guideOffset-itemHeight+35)+topOffset, 0, 0);
        highlightLayout.setLayoutParams(_params);

        //设置tip field
        LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.gravity=Gravity.CENTER;
        tipText.setLayoutParams(tipParams);
        tipText.setGravity(Gravity.CENTER);
        guiderImage.setLayoutParams(params);
        //animate here


        animateGuider(0,80);

    }

    /**
     * Moves the pointer vertically between from and to pixels for 700 ms, repeating forever in
     * reverse so it bobs up and down.
     */
    private void animateGuider(float from,float to){

        Animation translateAnimation = new TranslateAnimation(0,0, from, to);        //参数顺序fromXValue,toXValue, fromYValue,toYValue
        //参数分别为fromXDelta,toXDelta,fromYDelta,toYDelta  
        translateAnimation.setDuration(700);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        guiderImage.setAnimation(translateAnimation);
        translateAnimation.start();  
    }
    /**
     * Builds a regex of one leading character outside the letter class, each letter of wordStr in
     * its own bracket, then one whitespace. For "monkey" in "Now you are monkey king…", the match
     * is " monkey " at 11..19, and the span covers both surrounding characters.
     */
    private void highlightWord(String wordStr,String quesString){
        // The base text is made transparent, so only the span-coloured match is visible. If
        // nothing matches, the whole text stays invisible.
        questionText.setTextColor(Color.TRANSPARENT);
        String pat="[^a-zA-z]";
        String[] items = wordStr.split("");
        StringBuffer temp=new StringBuffer(pat);
        for (int i = 0; i < items.length; i++) {
            // Skips empty pieces that split("") can yield, so no empty [] class enters the
            // pattern.
            if(!TextUtils.isEmpty(items[i])){    
                temp.append("["+items[i]+"]");
            }
        }
        pat=temp.append("[\\s]").toString();
        Pattern _p = Pattern.compile(pat);
        Matcher m = _p.matcher(quesString);
        if(m.find()){
            SpannableStringBuilder ssb = new SpannableStringBuilder(quesString);
            ssb.setSpan(new WordClickSpan(wordStr), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A six-character word (plain "monkey") is drawn white; any other length, such as
            // "monkey猴子" with 8, is drawn orange.
            ssb.setSpan(new ForegroundColorSpan(wordStr.length()=="monkey".length()?Color.WHITE:0xFFFF9C00), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            questionText.setText(ssb);

        } 
    }

    public void clear(){
        hideAll();
        hideHighlight();
    }

    public void hideHighlight(){
        highlightLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * questionText uses LinkMovementMethod, so taps on this span reach onClick. Each tap flips the
     * translation of the fixed sentence.
     */
    class WordClickSpan extends ClickableSpan {
        private String word;
        public WordClickSpan(String _word){
            word=_word;
        }

        @Override
        public void onClick(View view) {
            toggleTranslation(word,"猴子","Now you are monkey king and your job is to protect your Shifu.");

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }



    /**
     * Hides only the interactive targets; the tip, pointer, highlight band and end text keep their
     * state.
     */
    private void hideAll(){
        continueButton.setVisibility(View.GONE);
        questionText.setVisibility(View.GONE);
        optionBackground.setVisibility(View.GONE);
        typeButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        optionButton.setVisibility(View.INVISIBLE);
        optionText.setVisibility(View.INVISIBLE);
        replayBackground.setVisibility(View.INVISIBLE);
    }
    /**
     * Detaches every target so that a step's single view is the only one that reports taps.
     */
    private void clearClickListeners(){
        continueButton.setOnClickListener(null);
        questionText.setOnClickListener(null);
        typeButton.setOnClickListener(null);
        playButton.setOnClickListener(null);
        optionButton.setOnClickListener(null);
        questionText.setOnClickListener(null);
        optionText.setOnClickListener(null);
        replayBackground.setOnClickListener(null);

    }


    /**
     * positions[0] and positions[1] are x and y pixel offsets. params depends on type: btn takes a
     * Boolean start flag; word takes an int x offset and the question text; translatedWord takes
     * the word and its translation; btnAudio, btnTrans and btnOption take an Integer index that is
     * stored as the view tag.
     */
    public void showTarget(MudShadowMaskTarget type,Integer[] positions,Object[] params){
        highlightLayout.setVisibility(View.VISIBLE);
        hideAll();
        FrameLayout.LayoutParams _params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Default band top is dp(295) + positions[1] - dp(40) + dp(26); for positions[1] = 0 that
        // is about 281 dp. Each dp term is converted separately.
        _params.setMargins(0, DensityUtils.dip2px(getActivity(), guideTop+guideOffset)+positions[1]-DensityUtils.dip2px(getActivity(), itemHeight)+DensityUtils.dip2px(getActivity(), 26), 0, 0);

        highlightLayout.setLayoutParams(_params);
        //设置引导参数
        LayoutParams guideParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        switch (type) {
            case btn: 
                continueButton.setVisibility(View.VISIBLE);
                clearClickListeners();
                continueButton.setOnClickListener(clickListener);
                // Same formula as the default, but with 35 dp instead of 26, so the band sits
                // lower for the button.
                _params.setMargins(0, DensityUtils.dip2px(getActivity(), guideTop+guideOffset)+positions[1]-DensityUtils.dip2px(getActivity(), itemHeight)+DensityUtils.dip2px(getActivity(), 35), 0, 0);
                highlightLayout.setLayoutParams(_params);

                guideParams.setMargins(0, 0, 0, 0);
                guideParams.gravity=Gravity.CENTER; 

                tipText.setLayoutParams(tipParams);

                guiderImage.setLayoutParams(guideParams); 
                // Unboxes params[0]; for btn it must be a Boolean, and it chooses the start or
                // next-scene text and background.
                boolean isBegin=(Boolean)params[0];
                if(isBegin){
                    tipText.setText("点击开始游戏");
                    continueButton.setBackgroundResource(R.drawable.btn_continue_mud);
                }else{
                    tipText.setText("点击进入下一场景");
                    continueButton.setBackgroundResource(R.drawable.btn_next_mud);
                }
                break; 
            case word:
                // Word steps use a fixed top of 270-40+12 = 242 dp and ignore positions[1].
                _params.setMargins(0, DensityUtils.dip2px(getActivity(), guideTop-itemHeight+12), 0, 0);
                highlightLayout.setLayoutParams(_params);	

                questionText.setVisibility(View.VISIBLE);
                questionText.setTextColor(Color.WHITE);
                questionText.setTextSize(16);
                questionText.setText(params[1].toString());
                // When the match succeeds, this replaces the text from params[1] with the fixed
                // sentence, which has only "monkey" visible.
                highlightWord("monkey", "Now you are monkey king and your job is to protect your Shifu.");
                FrameLayout.LayoutParams quesParams=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                quesParams.setMargins(DensityUtils.dip2px(getActivity(), 27), 0, DensityUtils.dip2px(getActivity(), 15), 0);
                questionText.setLayoutParams(quesParams);
                guideParams.gravity=Gravity.LEFT;
                // Aligns the pointer to the word: positions[0] minus the params[0] offset and 2
                // dp.
                guideParams.setMargins(positions[0]-((int)params[0]+DensityUtils.dip2px(getActivity(), 2)) , 0, 0, 0);
                guiderImage.setLayoutParams(guideParams); 

                tipText.setLayoutParams(tipParams);

                questionText.setTag(params[1]);
                tipText.setText("点击文章中单词出现翻译"); 
                break;
            case translatedWord: 
                _params.setMargins(0, DensityUtils.dip2px(getActivity(), guideTop-itemHeight+12), 0, 0);
                highlightLayout.setLayoutParams(_params);
                questionText.setVisibility(View.VISIBLE);
                questionText.setTextColor(0xFFFF9C00);
                // Inserts the translation right after the word, e.g. "monkey" plus "猴子" gives
                // "monkey猴子", and colours the whole text orange.
                String quesTxt=questionText.getText().toString().replace(params[1].toString(), params[1].toString()+params[2].toString());
                questionText.setTextSize(16);
                questionText.setText(quesTxt);
                questionText.setTag(params[1].toString()+params[2].toString());
                tipText.setText("再次点击同一个单词取消翻译"); 
                break;
            case btnAudio:
                optionBackground.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE); 
                clearClickListeners();
                playButton.setOnClickListener(clickListener);

                guideParams.setMargins(0, 0, 0, 0);
                guideParams.gravity=Gravity.CENTER;
                tipText.setLayoutParams(tipParams);
                guiderImage.setLayoutParams(guideParams); 
                playButton.setTag(params[0]);
                tipText.setText("点击需要播放的选项"); 
                // A wider bob from -40 to 40 px around the play button.
                animateGuider(-40,40);
                break;

            case btnTrans:
                optionBackground.setVisibility(View.VISIBLE);
                typeButton.setVisibility(View.VISIBLE);
                clearClickListeners(); 
                typeButton.setOnClickListener(clickListener);

                guideParams.gravity=Gravity.LEFT;
                guideParams.setMargins(DensityUtils.dip2px(getActivity(), 25), 0, 0, 0);
                guiderImage.setLayoutParams(guideParams); 
                tipText.setLayoutParams(tipParams);

                typeButton.setTag(params[0]);
                tipText.setText("点击需要转换文字的选项"); 

                break;
            // The option text fades in over 800 ms. Only when the fade ends does the option button
            // appear, take its index tag and become clickable, after onOptionShown has been
            // reported.
            case btnOption:

                optionBackground.setVisibility(View.VISIBLE);
                optionText.setVisibility(View.INVISIBLE);

                clearClickListeners();

                AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);// 创建一个AlphaAnimation对象，参数从0到1，也就是从全透明到全不透明。
                alphaAnimation1.setDuration(800);// 设置动画播放时长
                alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) { 

                        callback.onOptionShown();
                        optionText.setVisibility(View.INVISIBLE);
                        optionButton.setVisibility(View.VISIBLE);
                        optionButton.setOnClickListener(clickListener);

                        LinearLayout.LayoutParams guideParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        guideParams.gravity=Gravity.RIGHT;
                        guideParams.setMargins(0, 0, DensityUtils.dip2px(getActivity(), 15), 0);
                        guiderImage.setLayoutParams(guideParams); 

                        tipText.setLayoutParams(tipParams);

                        optionButton.setTag(params[0]);
                        tipText.setText("做出您的选择，不同的选择将带来不同的结果"); 
                    }


                });
                optionText.startAnimation(alphaAnimation1);

                break;
            case bgRePlayBtn:
                replayBackground.setVisibility(View.VISIBLE);
                clearClickListeners();
                replayBackground.setOnClickListener(clickListener);

                // The band is set 270+19 = 289 dp down.
                _params.setMargins(0, DensityUtils.dip2px(getActivity(), guideTop+19), 0, 0);
                highlightLayout.setLayoutParams(_params);	

                guideParams.gravity=Gravity.RIGHT; 
                guideParams.setMargins(0, DensityUtils.dip2px(getActivity(), 25), DensityUtils.dip2px(getActivity(), 15), 0);
                guiderImage.setLayoutParams(guideParams); 
                // The tip shares the pointer's layout params object here instead of tipParams.
                tipText.setLayoutParams(guideParams);
                tipText.setText("点击播放背景介绍");
                break;
            default:
                break;
        }  
    }



    /**
     * Every tap first hides all targets, then dispatches by view id; tags set in showTarget come
     * back as Integer indices.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() { 
        @Override
        public void onClick(View v) { 
            hideAll();
            switch (v.getId()) {
                case R.id.btnReplayBg:
                    callback.onReplay();
                    break;
                case R.id.btnContinue:
                    callback.onContinue();
                    break;
                case R.id.container:
                    if(optionChosen)
                        callback.onContainerClick();
                    break;
                case R.id.optionType:
                    callback.onTypeClicked((Integer)v.getTag());
                    break;
                case R.id.btnPlay:
                    callback.onPlay((Integer)v.getTag());
                    break;
                case R.id.mudOption:
                    hideHighlight();
                    endTextView.setVisibility(View.VISIBLE);
                    // Makes the whole container tappable; together with optionChosen, the next
                    // container tap calls onContainerClick.
                    containerLayout.setOnClickListener(this);
                    callback.onOptionSelected((Integer)v.getTag());
                    optionChosen=true;
                    break;
                default:
                    break;
            }
        }
    };




    public interface MudShadowMaskListener{
        void onContinue();
        void onReplay();
        void onPlay(int correctIndex);
        void onTranslate(String string);
        void onUntranslate(String string);


        void onTypeClicked(int correctIndex);
        void onOptionShown();
        void onOptionSelected(int clickedIndex);
        void onContainerClick();

    }

    /**
     * A word that does not yet contain the translation is translated and re-highlighted. The new
     * WordClickSpan then holds "monkey猴子", so the next tap takes the else branch. That branch
     * reports onUntranslate and restores the plain text while the text colour is still
     * transparent, which leaves the sentence invisible.
     */
    private void toggleTranslation(String word, String translation, String text) {
        if (word.indexOf(translation)==-1) {
            String translatedWord=word+translation;
            String newText=text.replace(word, translatedWord);
            callback.onTranslate(word);

            highlightWord(word+translation,newText);
        } else {
            callback.onUntranslate(word);
            questionText.setTextColor(Color.TRANSPARENT);
            questionText.setText(text);
        }
    }
}
