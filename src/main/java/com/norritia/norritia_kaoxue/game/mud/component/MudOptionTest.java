/*
 * A RelativeLayout showing one option of a mud-game scene, with its text, optional audio buttons
 * and inline word translations. The constructor reads the first cached level into mudScene and
 * selectedWords, then renders once through selectWord(null, false). A touch on a word goes through
 * WordSpan.handleTouch to the OptionListener. selectWord toggles the chosen ids, re-parses
 * sourceText with WordMarkupParser into renderedText, and refreshSpans colours that text.
 * selectedWordIds, selectedWordId and renderedText are shared by these steps, so refreshSpans must
 * run after renderedText has been set.
 */
package com.norritia.norritia_kaoxue.game.mud.component;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudOption2;
import com.norritia.norritia_kaoxue.game.mud.entity.MudWord;
import com.norritia.norritia_kaoxue.game.mud.task.MudLoadTask;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundUtils;
import com.norritia.norritia_kaoxue.view.read.component.WordMarkupParser;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MudOptionTest extends RelativeLayout implements View.OnClickListener {
    private TextView textView;
    private LinearLayout background;
    /**
     * Set to true in the constructor when the option has no option file. The optionType click also
     * flips it to true, after which further optionType taps play the audio.
     */
    private boolean audioOnly = false;
    private ImageView typeIcon, playIcon;
    private MudOption2 option;
    private OptionListener listener;
    private WordMarkupParser textLayout;

    private String sourceText;
    /**
     * Output of renderWithTranslations. Every WordMark start and end offset indexes into this
     * string, not into sourceText.
     */
    private String renderedText;
    /**
     * Word ids passed to the parser for inline translation; selectWord adds or removes one id per
     * call.
     */
    private Set<Long> selectedWordIds;
    private MudLevel mudScene = null;
    private ImageView optionIcon;
    private Set<IWord> selectedWords;
    /**
     * Id of the most recently added word, or null after a deselection. It picks the orange
     * highlight in refreshSpans and gates the ACTION_UP report in WordSpan.
     */
    private Long selectedWordId;

    /**
     * The constructor relies on cached mud data. Only the first level is read, and selectWord at
     * the end reads mudScene when it is set.
     */
    public MudOptionTest(Context context, MudOption2 option, int index, OptionListener listener) {
        super(context);
        this.listener = listener;
        this.option = option;

        sourceText = option.getText();
        // With no cached mud result, mudScene stays null, so the word map is empty and
        // refreshSpans attaches no word spans.
        if (ImageLoader.getInstance().getCache().getMudResult() != null) {
            mudScene = (MudLevel) ImageLoader.getInstance().getCache().getMudResult().getLevels().get(0);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_mud_option, this);
        textView = (TextView) v.findViewById(R.id.txtOpion);
        textView.setVisibility(View.GONE);

        typeIcon = (ImageView) v.findViewById(R.id.optionType);
        optionIcon = (ImageView) v.findViewById(R.id.mudOption);
        playIcon = (ImageView) v.findViewById(R.id.btnPlay);

        background = (LinearLayout) this.findViewById(R.id.optionBg);

        // Click handlers are wired only when a listener is given, so an instance built without one
        // ignores taps.
        if (this.listener != null) {
            optionIcon.setOnClickListener(this);
        }
        // No option file means a text-only option: the text shows, both audio icons hide, and
        // audioOnly starts true.
        if (TextUtils.isEmpty(option.getOptionFile())) {
            typeIcon.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            audioOnly = true;
        } else {
            if (this.listener != null) {
                typeIcon.setOnClickListener(this);
                playIcon.setOnClickListener(this);
            }
        }
        background.setBackgroundResource(R.drawable.bg_mud_option);
        textView.setTextColor(Color.WHITE);
        textView.setTextAppearance(context, R.style.textShadow);
        selectedWords = new HashSet<IWord>();
        if (ImageLoader.getInstance().getCache().getMudResult() != null) {
            selectedWords.addAll(((MudLevel) ImageLoader.getInstance().getCache().getMudResult().getLevels().get(0)).getWords());
        }
        selectedWordIds = new HashSet<Long>();
        // Initial render with nothing selected; toggleTrans is false, so no colour animation runs.
        selectWord(null, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.optionBg:
                if (listener != null)
                    listener.onOptionClicked(option);
                break;
            // In text-only mode a tap plays the option audio. Otherwise the first tap switches the
            // option to show its text and hides the play button.
            case R.id.optionType:
                if (audioOnly) {
                    String localPath = option.getOptionPath();
                    // Downloads from mp3BaseUrl plus the file name into localPath when the file is
                    // missing; only an existing local file is played.
                    if (!new File(localPath).exists()) {
                        SoundUtils.loadIWordRes(localPath, MudLoadTask.mp3BaseUrl + option.getOptionFile(),null);
                    } else {
                        MediaPlayerMgr.getInstance().playMp(localPath);
                    }
                } else {
                    audioOnly = !audioOnly;
                    typeIcon.setImageResource(R.drawable.btn_mud_sound);
                    textView.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.btnPlay:
                String localPath = option.getOptionPath();
                if (!new File(localPath).exists()) {
                    SoundUtils.loadIWordRes(localPath, MudLoadTask.mp3BaseUrl + option.getOptionFile(),null);
                } else {
                    MediaPlayerMgr.getInstance().playMp(localPath);
                }
                break;
            case R.id.mudOption:
                if (listener != null)
                    listener.onOptionClicked(option);
                break;
            default:
                break;
        }

    }

    public interface OptionListener {
        void onOptionClicked(MudOption2 option);

        void onWordSelected(IWord word, boolean toggleTrans);

    }

    /**
     * 改变选择的单词
     * @param word
     * @param toggleTrans 是否切换隐藏翻译
     */
    public void selectWord(IWord word,boolean toggleTrans) {


        //切换单词选中
        if (word != null && !toggleTrans) {

            // Toggle: an already selected id is removed with its word and clears selectedWordId,
            // while a new id is added and becomes selectedWordId. With toggleTrans true the
            // selection is left as is and only the render and animation run.
            if (selectedWordIds.contains(word.getId())) {
                //取消选择
                selectedWordIds.remove(word.getId());
                if (selectedWords.contains(word)) {
                    selectedWords.remove(word);
                }
                selectedWordId =null;
            } else {
                //增加选择
                selectedWordId = word.getId();

                if (!selectedWords.contains(word))
                    selectedWords.add(word);
                selectedWordIds.add(word.getId());
            }
        }


        // Rebuilt on every call and empty when mudScene is null, so the parser then finds no known
        // words.
        Map<Long, IWord> wordMap = new HashMap<Long, IWord>();
        if (mudScene != null) {
            wordMap.putAll(mudScene.getWordsById());
        }
        textLayout = new WordMarkupParser(sourceText, wordMap);
        renderedText = textLayout.renderWithTranslations(selectedWordIds);
        refreshSpans(toggleTrans,textLayout.getResultWords());
    }

    public void refreshSpans(boolean toggleTrans,List<WordMarkupParser.WordMark> items){

        SpannableStringBuilder builder = new SpannableStringBuilder(renderedText);
        for (int i=0; i<items.size(); i++){ 
            WordMarkupParser.WordMark item = items.get(i); 
            int wordStart = item.getStart();
            int wordEnd = item.getEnd();
            Long wordId=item.getId(); 
            // An id of -1 marks a plain-text segment, which gets no span.
            if(wordId!=-1){
                //有单词的部分
                MudWord _word = mudScene == null ? null : (MudWord) mudScene.getWordsById().get(wordId);
                if (_word != null) {
                    // Every known word gets a WordSpan so that touches on it reach handleTouch.
                    Object clickableSpan = new WordSpan(_word);
                    builder.setSpan(clickableSpan, wordStart, wordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // set style
                    if(selectedWordId!=null&&selectedWordId.longValue()==wordId.longValue()){

                        // The focused word is drawn opaque orange. Other selected words fall to
                        // the white branch below.
                        builder.setSpan(new ForegroundColorSpan(0xFFFF9C00), wordStart, wordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //单词的颜色渐变
                        if(toggleTrans){
                            final String markString = item.getText();
                            final int _start=wordStart;
                            final int _end=wordEnd;
                            final String translationString = _word.getTranslation(); 
                            // Animates RGB from orange 0xFF9C00 to white 0xFFFFFF over 500 ms. The
                            // red channel stays 0xFF throughout, so toHexString gives six digits
                            // (for example "ff9c00"), and "#FF" or "#88" adds the alpha byte.
                            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFF9C00, 0xFFFFFF); 

                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    // When the mark ends with the translation, the word and its
                                    // translation fade separately, the translation at alpha 0x88.
                                    // Example: "monkey猴子" spanning 0..8 with a two-character
                                    // translation gives word 0..6 and translation 6..8.
                                    if(markString.endsWith(translationString)){
                                        int _color = Color.parseColor("#FF" + Integer.toHexString((int) animator.getAnimatedValue()));
                                        builder.setSpan(new ForegroundColorSpan(_color),_start,_end-translationString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        //翻译的字体颜色渐变
                                        int _colorT = Color.parseColor("#88" + Integer.toHexString((int) animator.getAnimatedValue())); 
                                        builder.setSpan(new ForegroundColorSpan(_colorT),_end-translationString.length(),_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }else{
                                        int _color = Color.parseColor("#FF" + Integer.toHexString((int) animator.getAnimatedValue()));
                                        builder.setSpan(new ForegroundColorSpan(_color),_start,_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    // Each frame sets the same builder again, so the new span
                                    // shows; it overrides the setText at the end of refreshSpans.
                                    textView.setText(builder);
                                }                            }); 
                            anim.setDuration(500);
                            anim.start();   
                        }
                    }else if(selectedWordIds.contains(wordId)){

                        // Selected but not focused words are plain white.
                        builder.setSpan(new ForegroundColorSpan(0xFFFFFFFF), wordStart, wordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(item.getRepeat()==1){
                            // For a mark with repeat 1, the trailing translation is set to a 30 px
                            // absolute size.
                            builder.setSpan(new AbsoluteSizeSpan(30),wordEnd-_word.getTranslation().length(),wordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
                        }
                    }
                }
            } 
        } 
        textView.setText(builder); 
    }  
     

    /**
     * Span that routes touches on a word to the listener; the click callback is empty, so all
     * behaviour runs through handleTouch.
     */
    class WordSpan extends TouchClickSpan {
        private MudWord word;

        public WordSpan(MudWord _word) {
            super();
            word = _word;
        }

        @Override
        public void onClick(View widget) {}

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the clickable word from drawing an underline.
            ds.setUnderlineText(false);
        }

        @Override
        public void handleTouch(View widget, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (listener != null) {
                        listener.onWordSelected(word, false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a translation toggle is reported only when this word is the
                    // current selectedWordId, whereas press always reports a plain selection.
                    if (selectedWordId != null && (selectedWordId.longValue() == word.getId().longValue())&&listener != null) {
                        listener.onWordSelected(word, true);
                    }
                    break;
            }
        }

    }

    public TextView getTxt() {
        return textView;
    }
}
