/*
 * Builds one answer row of a reading question: an index image to select the answer, next to a text
 * whose marked words can be tapped to show their translations. The constructor splits off a short
 * prefix ending in ")" and parses the word ids in the text. It then strips the id markers through
 * renderTranslations, writes that result into the question's answer list and styles it with
 * applySpans. These three steps must run in that order, because each needs the wordIds,
 * selectedIds or renderedText left by the one before. Tapping a word toggles its selection and
 * repeats rendering and styling; tapping the image updates the question's selected answer indexes.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.view.read.ReadPatterns;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadAnswer extends LinearLayout implements View.OnClickListener {

    /**
     * Span for one word. A click changes that word's selection and rebuilds both the rendered text
     * and all spans, because adding or removing a translation shifts every later offset.
     */
    class WordSpan extends ClickableSpan {
        private ReadWordData wordData;

        public WordSpan(ReadWordData data) {
            wordData = data;
        }

        @Override
        public void onClick(View widget) {
            // Deselecting clears the focus even when another selected word held it. Selecting
            // makes this word the focus, and applySpans colours the focus ahead of the other
            // selected words.
            if(selectedIds.contains(wordData.getId())) {
                selectedIds.remove(wordData.getId());
                if(words.contains(wordData)) {
                    words.remove(wordData);
                }
                focusedWordId = null;
            } else {
                focusedWordId = wordData.getId();
                if(!words.contains(wordData)) {
                    words.add(wordData);
                }
                selectedIds.add(wordData.getId());
            }
            // The marked-up text is rendered again rather than renderedText, since the id markers
            // are needed to find which words are selected.
            renderTranslations(text);
            applySpans(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.GRAY);//设置文字颜色
            ds.setUnderlineText(false);//去掉下划线
        }
    }

    private QuestionGroupDTO.Question question;

    public static String CLOSE_BRACKET = ")";

    private int questionIndex;
    private int answerIndex;

    /** 刷新回调 **/
    private SelectionChangeListener listener;

    /** context **/
    private Context context;

    /** 选项前缀 **/
    private String prefix;

    /** 选项文本 **/
    private String text;

    /**
     * Output of the last renderTranslations call: id markers removed and translations of selected
     * words inserted. applySpans matches against this string, not against text.
     */
    private String renderedText;

    /** 选中 **/
    private Set<Long> selectedIds;

    private Set<IWord> words;

    private Long focusedWordId;

    /**
     * Holds one entry per word match in text, in order, with -1 for a word without an id.
     * applySpans pairs its own matches with these entries by position.
     */
    private List<Long> wordIds;

    public ReadAnswer(Context paramContext, String text,
                      QuestionGroupDTO.Question question, int questionIndex, int answerIndex, SelectionChangeListener listener) {
        super(paramContext);
        this.context = paramContext;
        this.answerIndex = answerIndex;
        this.questionIndex = questionIndex;
        this.listener = listener;

        this.question = question;

        ImageLoader.getInstance().getCache().getReadResult();

        String textEmpty = text.replace("#", "");

        // A prefix is split off only when ")" appears before index 3. Example: "A) apple[12]"
        // gives prefix "A) " and text " apple[12]", while "(12) ..." keeps its whole text and an
        // empty prefix.
        if (textEmpty.indexOf(CLOSE_BRACKET) != -1 && textEmpty.indexOf(CLOSE_BRACKET) < 3) {
            prefix = textEmpty.substring(0, textEmpty.indexOf(CLOSE_BRACKET) + 1).trim() + " ";
            this.text = textEmpty.substring(textEmpty.indexOf(CLOSE_BRACKET) + 1, textEmpty.length());
        } else {
            prefix = "";
            this.text = textEmpty;
        }

        // Leading spaces are stripped and exactly one is put back, so the body always starts with
        // a single space.
        while (this.text.indexOf(" ") == 0) {
            this.text = this.text.substring(1, this.text.length());
        }
        this.text = " " + this.text;

        LayoutInflater localLayoutInflater = (LayoutInflater) paramContext.getSystemService("layout_inflater");

        LinearLayout localLinearLayout = (LinearLayout) ((LinearLayout) localLayoutInflater.inflate(R.layout.item_read_answer, this, true)).getChildAt(0);

        ImageView imgIndex = (ImageView) localLinearLayout.getChildAt(0);
        imgIndex.setImageResource(R.drawable.item_answer);

        imgIndex.setTag(questionIndex + "-" + answerIndex);
        imgIndex.setOnClickListener(this);

        TextView txtContent = (TextView) localLinearLayout.getChildAt(1);
        txtContent.setTextSize(18);

        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan word spans.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(this.text, TextView.BufferType.SPANNABLE);

        parseWordIds();
        // No ids are selected yet at this point, so this pass only removes the id markers and adds
        // no translations.
        String preRender = renderTranslations(this.text);
        // The answer text is inserted at answerIndex, which shifts any later entries, and not
        // replaced.
        question.getAnswers().add(answerIndex, prefix + preRender);

        applySpans(txtContent);
    }

    private void parseWordIds() {
        this.wordIds = new ArrayList<Long>();
        this.words = new HashSet<IWord>();
        // The set starts from the cache's learned words and then gains every parsed word whose id
        // is found in the word map.
        this.words.addAll(ImageLoader.getInstance().getCache().getLearnedWords());
        this.selectedIds = new HashSet<Long>();
        // The id group is optional, so a word without an id still adds a -1 entry and keeps the
        // list aligned with the words in the text.
        Pattern pattern = Pattern.compile(ReadPatterns.WORD + "(" + ReadPatterns.WORD_ID + ")" + "?");
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            String word = m.group();
            Long wordId = -1l;
            if (word.indexOf("[") != -1) {
                // Only the part before "-" is the id. For example "[57-0]" gives "57", then 57; an
                // id that is not a number makes Long.valueOf throw out of the constructor.
                String id = word.substring(word.indexOf("[") + 1, word.indexOf("]"));
                if (id.indexOf("-") != -1) {
                    id = id.split("-")[0];

                }
                wordId = Long.valueOf(id);
            }

            wordIds.add(wordId);
        }
        for (int i = 0; i < wordIds.size(); i++) {
            ReadWordData wordData = (ReadWordData) ImageLoader.getInstance().getCache().getReadResult().getWordMap().get(wordIds.get(i));
            if (wordData != null) {
                this.words.add(wordData);
            }
        }
    }

    /**
     * 渲染翻译
     */
    private String renderTranslations(String text) {
        // Here the id is required, so a word without one never matches and is copied unchanged
        // with the text around it.
        Pattern pattern = Pattern.compile(ReadPatterns.WORD + ReadPatterns.WORD_ID);
        Matcher m = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        int insertPosition = 0;
        while (m.find()) {
            String word = m.group();
            String wordSring = word.substring(0, word.indexOf("["));

            boolean showTranslation = true;
            String id = word.substring(word.indexOf("[") + 1, word.indexOf("]"));
            if (id.indexOf("-") != -1) {
                String[] split = id.split("-");
                // A "-" suffix controls the translation: "[57-1]" may show it, "[57-0]" never
                // does, and plain "[57]" may show it.
                showTranslation = "1".equals(split[1]);
                id = split[0];
            }

            // Copies the text between the previous match and this one, then the word without its
            // marker.
            sb.append(text.substring(insertPosition, m.start()));

            insertPosition = m.end();
            sb.append(wordSring);

            Long wordId = Long.valueOf(id);
            // A translation is appended right after the word only for selected ids whose data is
            // in the cache's word map.
            if (showTranslation && selectedIds.contains(wordId)) {
                ReadWordData wordData = (ReadWordData) ImageLoader.getInstance().getCache().getReadResult().getWordMap().get(wordId);
                if (wordData != null) {
                    sb.append(wordData.getTranslation());
                }
            }
        }
        // Copies whatever follows the last match.
        if (text.length() > insertPosition) {
            sb.append(text.substring(insertPosition));
        }
        renderedText = sb.toString();
        return renderedText;
    }

    public void applySpans(View v) {
        TextView txtContent = (TextView) v;
        // Matching runs on renderedText while the spans go on prefix + renderedText, so every
        // offset below is shifted by prefix.length().
        SpannableStringBuilder spannableString = new SpannableStringBuilder(prefix + renderedText);

        Pattern wordPattern = Pattern.compile(ReadPatterns.MARKED_WORD);
        Matcher wordMatcher = wordPattern.matcher(renderedText);
        int wi = 0;

        while (wordMatcher.find()) {
            // When there are more matches than ids, the method returns here, before the hint spans
            // and setText below.
            if (wordIds.size() == 0 || wi >= wordIds.size()) {
                return;
            }
            // The counter moves on even for -1 entries and for words missing from the cache, so
            // the i-th match always pairs with the i-th id.
            Long wordId = wordIds.get(wi++);

            if (wordId != -1) {
                ReadWordData wordData = (ReadWordData) ImageLoader.getInstance().getCache().getReadResult().getWordMap().get(wordId);
                if (wordData == null) continue;
                spannableString.setSpan(new WordSpan(wordData)
                        , wordMatcher.start() + prefix.length(), wordMatcher.end() + prefix.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The focused word's colour takes precedence; other selected words get the second
                // colour, and unselected words keep only the span's own draw state.
                if (this.focusedWordId != null && focusedWordId.longValue() == wordId.longValue()) {
                    spannableString.setSpan(new ForegroundColorSpan(0xFFFF9C00),
                            wordMatcher.start() + prefix.length(), wordMatcher.end() + prefix.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (selectedIds.contains(wordId)) {
                    spannableString.setSpan(new ForegroundColorSpan(0xFF5CBCB3),
                            wordMatcher.start() + prefix.length(), wordMatcher.end() + prefix.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // Hint matches are drawn at 24px in gray, over the same prefix-shifted offsets.
        Pattern pattern = Pattern.compile(ReadPatterns.HINT);
        Matcher m = pattern.matcher(renderedText);
        while (m.find()) {
            spannableString.setSpan(new AbsoluteSizeSpan(24), m.start() + prefix.length(), m.end() + prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY),
                    m.start() + prefix.length(), m.end() + prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtContent.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        ImageView imgIndex = (ImageView) v;

        // The view three levels above the clicked image is searched below by tag for the other
        // answers' images.
        LinearLayout parent = (LinearLayout)(imgIndex.getParent().getParent().getParent());

        if (parent != null) {
            //如果是唯一回答
            if (question.getRightIndexs().size() == 1) {
                // A click on the answer that is already chosen does nothing. Otherwise images
                // tagged questionIndex-0 through questionIndex-(childCount-2) are reset; for
                // example, five children reset answers 0 to 3.
                if (!(question.getSelectedIndexs().size() > 0 && ((Integer) question.getSelectedIndexs().get(0)).intValue() == answerIndex)) {
                    for (int i = 0; i < parent.getChildCount() - 1; i++) {

                        ImageView otherIv = (ImageView) parent.findViewWithTag(questionIndex + "-" + i);

                        if (otherIv != null) {
                            otherIv.setImageResource(R.drawable.item_answer);
                        }
                    }

                    // Slot 0 holds the single choice: it is overwritten if present and added if
                    // not.
                    if(question.getSelectedIndexs().size() > 0) {
                        question.getSelectedIndexs().set(0, answerIndex);
                    } else {
                        question.getSelectedIndexs().add(0, answerIndex);
                    }

                    imgIndex.setImageResource(R.drawable.item_answer_selected);

                    // The listener is notified only in this single-answer branch.
                    listener.onSelectionChanged();
                }
            } else {
                //如果是多项选择
                if (question.getSelectedIndexs().size() > 0) {
                    // When the answer is already in the list it is removed by position and
                    // unhighlighted, and the return skips the append below.
                    for (int i = 0; i < question.getSelectedIndexs().size(); i++) {
                        if (((Integer) question.getSelectedIndexs().get(i)).intValue() == answerIndex) {
                            question.getSelectedIndexs().remove(i);
                            imgIndex.setImageResource(R.drawable.item_answer);
                            return;
                        }
                    }

                    // A new choice goes at the end, so the list keeps click order.
                    question.getSelectedIndexs().add(question.getSelectedIndexs().size(), answerIndex);
                    imgIndex.setImageResource(R.drawable.item_answer_selected);
                } else {
                    question.getSelectedIndexs().add(0, answerIndex);
                    imgIndex.setImageResource(R.drawable.item_answer_selected);
                }
            }
        }


    }

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }

}
