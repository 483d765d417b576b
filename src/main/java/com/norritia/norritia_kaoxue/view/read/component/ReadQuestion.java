/*
 * Renders one reading question whose words carry bracketed ids, letting the user tap words to
 * toggle their translations inline. loadWords collects the ids of a text in match order, and
 * applyTranslations rewrites the text into renderedText, appending translations for selected ids.
 * highlightWords then lays clickable and coloured spans over renderedText, pairing the i-th
 * displayed word with the i-th id. These steps share selectedWordIds, lastClickedWordId and
 * renderedText, so each highlightWords call must follow the applyTranslations of its own text. A
 * tap runs WordClickSpan.onClick, which toggles the word and repeats the render for the tip and
 * the question.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.view.read.ReadPatterns;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadQuestion extends FrameLayout {
    /**
     * Leading question number including its dot, such as "12.", or an empty string. It is put
     * before the rendered text, so every span offset is shifted by its length.
     */
    private final String numberPrefix;
    /**
     * 显示提示
     */
    private String tipText;
    private TextView tipView;
    /**
     * 显示题干
     */
    private String questionBody;
    /**
     * Output of the latest applyTranslations call. highlightWords always styles this text
     * whichever view it is given, so the call order decides which text a view shows.
     */
    private String renderedText;
    private TextView questionView;
    /**
     * Id of the word most recently tapped to select it. highlightWords draws that word orange, and
     * deselecting any word clears this field.
     */
    private Long lastClickedWordId;
    /**
     * Word ids of the question body in match order, with -1 for words that carry no id.
     */
    private List<Long> questionWordIds = new ArrayList<>();
    private List<Long> tipWordIds;
    private LinearLayout container;
    /**
     * 已选词汇
     */
    private Set<Long> selectedWordIds;
    /**
     * Learned words from the cache plus every word of the loaded text found in the cache's word
     * map.
     */
    private Set<IWord> selectedWords;

    public ReadQuestion(final Context context, int questionId, final QuestionGroupDTO.Question groupQuestion, ReadAnswer.SelectionChangeListener listener) {
        super(context);
        tipWordIds = new ArrayList<>();
        // A dot within the first three characters is taken as the end of a number. "12. Why" gives
        // prefix "12." and body " Why", while "123. Why" has its dot at index 3 and stays whole.
        if ((groupQuestion.getQuestion().indexOf(".")) != -1 && (groupQuestion.getQuestion().indexOf(".")) < 3) {
            numberPrefix = groupQuestion.getQuestion().substring(0, groupQuestion.getQuestion().indexOf(".") + 1);
            questionBody = groupQuestion.getQuestion().substring(groupQuestion.getQuestion().indexOf(".") + 1, groupQuestion.getQuestion().length());
        } else {
            numberPrefix = "";
            questionBody = groupQuestion.getQuestion();
        }
        // Leading spaces are stripped and exactly one is put back, so the body always starts with
        // a single space after the prefix.
        while (questionBody.indexOf(" ") == 0) {
            questionBody = questionBody.substring(1, questionBody.length());
        }
        questionBody = " " + questionBody;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout rootLayout = (FrameLayout) inflater.inflate(R.layout.item_read_question, this);
        container = (LinearLayout) rootLayout.findViewById(R.id.llContainer);
        container.removeAllViews();

        int padding = DensityUtils.dip2px(getContext(), 10);
        setPadding(padding, padding, padding, padding);

        // 显示问题
        questionView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionView.setLayoutParams(params);
        questionView.setTextSize(18);
        questionView.setTag(questionId);
        questionView.setMovementMethod(LinkMovementMethod.getInstance());

        loadWords(questionBody, questionWordIds);
        if (!TextUtils.isEmpty(questionBody.trim())) {
            // The rendered body, with its prefix, is written back onto the question as its simple
            // question. This call also sets renderedText, which highlightWords styles on the next
            // line.
            groupQuestion.setSimpleQuestion(numberPrefix + applyTranslations(questionBody));
            highlightWords(questionView, questionWordIds);
        }
        // When a tip exists it is shown in place of the question text, whose view is hidden. The
        // tip's loadWords call empties selectedWordIds again.
        if (!TextUtils.isEmpty(groupQuestion.getTip())) {
            tipText = groupQuestion.getTip();
            tipView = new TextView(context);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipView.setLayoutParams(params2);
            tipView.setTextSize(18);
            tipView.setText(groupQuestion.getTip());
            tipView.setTextColor(Color.BLACK);
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            tipView.getPaint().setFakeBoldText(true);
            loadWords(tipText, tipWordIds);
            // The return value is dropped; the call is kept because it sets renderedText, which
            // highlightWords reads next.
            applyTranslations(groupQuestion.getTip());
            highlightWords(tipView, tipWordIds);


            // With a tip, the bottom padding is removed.
            setPadding(padding, padding, padding, 0);
            questionView.setVisibility(GONE);
        }

        // For a question id above zero with a tip, the view gets fresh match-parent layout params
        // and loses its top padding, joining it to the view above.
        if (questionId > 0) {
            if (!TextUtils.isEmpty(groupQuestion.getTip())) {
                // 调整提示和第一个问题的层次关系
                FrameLayout.LayoutParams frmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                frmParams.setMargins(0, 0, 0, 0);
                setLayoutParams(frmParams);

                setPadding(padding, 0, padding, padding);
            }
        }

        // Views are added only now, so the tip, when present, lands above the question text.
        attachViews();

        //显示答案
        if (groupQuestion.getOpts() != null) {
            for (int index = 0; index < groupQuestion.getOpts().size(); index++) {
                QuestionGroupDTO.Option option = groupQuestion.getOpts().get(index);
                // Each option becomes a ReadAnswer row below the text, given its index and the
                // shared listener.
                ReadAnswer readAnswer = new ReadAnswer(context, option.getContent(), groupQuestion, questionId, index, listener);
                container.addView(readAnswer);
            }
        }
    }


    /**
     * Tip-only variant: no question view is created, so attachViews adds just the tip, and a tap
     * re-renders only through the tip path.
     */
    public ReadQuestion(Context context, String tip, ReadAnswer.SelectionChangeListener listener) {
        super(context);
        tipWordIds = new ArrayList<>();
        questionWordIds = new ArrayList<>();
        numberPrefix = "";

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout rootLayout = (FrameLayout) inflater.inflate(R.layout.item_read_question, this);
        container = (LinearLayout) rootLayout.findViewById(R.id.llContainer);
        container.removeAllViews();

        int padding = DensityUtils.dip2px(getContext(), 10);
        setPadding(padding, padding, padding, padding);

        //题目提示
        if (!TextUtils.isEmpty(tip)) {
            tipText = tip;
            tipView = new TextView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipView.setLayoutParams(params);
            tipView.setTextSize(18);
            tipView.setText(tip);
            tipView.setTextColor(Color.BLACK);
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            tipView.getPaint().setFakeBoldText(true);
            loadWords(tipText, tipWordIds);
            applyTranslations(tip);
            highlightWords(tipView, tipWordIds);

            setPadding(padding, padding, padding, 0);
        }

        // Both checks test the same condition, so with a tip the final padding is zero on top and
        // full on the other sides.
        if (!TextUtils.isEmpty(tip)) {
            // 调整提示和第一个问题的层次关系
            FrameLayout.LayoutParams frmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frmParams.setMargins(0, 0, 0, 0);
            setLayoutParams(frmParams);

            setPadding(padding, 0, padding, padding);
        }

        attachViews();
    }

    /**
     * The tip goes in before the question, and either view is skipped when null.
     */
    private void attachViews() {
        if (tipView != null)
            container.addView(tipView);
        if (questionView != null)
            container.addView(questionView);
    }

    /**
     * Appends one id per word match to the given list, then rebuilds the word sets. The set reset
     * means selections are not kept across the texts loaded in one constructor.
     */
    private void loadWords(String text, List<Long> wordIds) {
        selectedWords = new HashSet<>();
        selectedWords.addAll(ImageLoader.getInstance().getCache().getLearnedWords());
        selectedWordIds = new HashSet<Long>();

        // The id part is optional, so every word match yields an entry, with or without an id.
        Pattern pattern = Pattern.compile(ReadPatterns.wordPattern + "(" + ReadPatterns.wordIdPattern + ")?");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String key = matcher.group();
            Long wordId = -1L;
            // A match with brackets carries its id; "[42-1]" yields 42 because only the part
            // before the dash is kept. A match without brackets records -1, so the list still
            // lines up by position with the matches highlightWords counts.
            if (key.indexOf("[") != -1) {
                String id = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
                if (id.indexOf("-") != -1)
                    id = id.split("-")[0];

                wordId = Long.valueOf(id);
            }

            wordIds.add(wordId);
        }

        // Each id found in the cache's word map adds that word to selectedWords; -1 and unknown
        // ids give null and are skipped.
        for (int i = 0; i < wordIds.size(); i++) {
            ReadWordData word = (ReadWordData) ImageLoader.getInstance().getCache().getReadResult().getWordMap().get(wordIds.get(i));
            if (word != null)
                selectedWords.add(word);
        }
    }

    /**
     * Rewrites each word-with-id into the bare word, adds its translation when shown and selected,
     * stores the result in renderedText and returns it.
     */
    private String applyTranslations(String text) {
        Pattern pattern = Pattern.compile(ReadPatterns.wordPattern + ReadPatterns.wordIdPattern);
        Matcher matcher = pattern.matcher(text);
        StringBuffer result = new StringBuffer();
        int prevEnd = 0;
        while (matcher.find()) {
            String key = matcher.group();
            String word = key.substring(0, key.indexOf("["));
            String idString = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
            boolean showTranslation = true;
            // A dash suffix controls the translation: "7-1" shows it, any other suffix such as
            // "7-0" hides it, and a plain "7" shows it.
            if (idString.indexOf("-") != -1) {
                String[] sp = idString.split("-");
                if ("1".equals(sp[1]))
                    showTranslation = true;
                else {
                    showTranslation = false;
                }
                idString = sp[0];
            }

            // Text between matches is copied unchanged and the bracketed id is dropped. "apple[7]"
            // thus renders as "apple", followed by the translation only once id 7 is selected.
            result.append(text.substring(prevEnd, matcher.start()));
            prevEnd = matcher.end();

            result.append(word);

            Long wordId = Long.valueOf(idString);
            // 附加题解，如果该词汇用户已查看
            if (showTranslation && selectedWordIds.contains(wordId)) {
                ReadWordData readWord = (ReadWordData) ImageLoader.getInstance().getCache().getReadResult().getWordMap().get(wordId);
                if (readWord != null)
                    result.append(readWord.getTranslation());
            }
        }
        // Text after the last match is appended; with no matches the whole input is copied.
        if (text.length() > prevEnd) {
            result.append(text.substring(prevEnd));
        }
        renderedText = result.toString();
        return result.toString();
    }

    /**
     * Styles renderedText for the given view, pairing each display-pattern match with the id at
     * the same position in wordIds.
     */
    public void highlightWords(View view, List<Long> wordIds) {
        TextView textView = (TextView) view;
        // Matching runs on renderedText alone, so every span offset below adds the prefix length
        // to land on the right characters.
        SpannableStringBuilder style = new SpannableStringBuilder(numberPrefix + renderedText);

        Pattern p = Pattern.compile(ReadPatterns.displayWordPattern);
        Matcher m = p.matcher(renderedText);
        int i = 0;
        while (m.find()) {
            if (wordIds.size() == 0 || i >= wordIds.size())
                return;
            // An id of -1, or one missing from the word map, leaves the word unstyled but still
            // uses up its slot in the list.
            Long id = wordIds.get(i++);
            if (id == -1)
                continue;
            ReadWordData wordData = (ReadWordData) ImageLoader.getInstance().getCache().getReadResult().getWordMap().get(id);
            if (wordData == null)
                continue;
            // Each known word becomes clickable, remembering the id of the view it was built for.
            style.setSpan(new WordClickSpan(wordData, view.getId()), m.start() + numberPrefix.length(), m.end() + numberPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The last tapped word is orange and skips the teal given to other selected words.
            if (lastClickedWordId != null && lastClickedWordId.equals(id)) {
                style.setSpan(new ForegroundColorSpan(0xFFff9c00), m.start() + numberPrefix.length(), m.end() + numberPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                continue;
            }
            // 已查看的词汇高亮
            if (!selectedWordIds.contains(id))
                continue;
            style.setSpan(new ForegroundColorSpan(0xFF5CBCB3), m.start() + numberPrefix.length(), m.end() + numberPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /*
         * 脚注用小字
         */
        Pattern p2 = Pattern.compile(ReadPatterns.footnotePattern);
        Matcher m2 = p2.matcher(renderedText);
        while (m2.find()) {
            // AbsoluteSizeSpan with a plain int is in pixels, so footnotes show at 24 px in gray
            // whatever the view's 18 sp size.
            style.setSpan(new AbsoluteSizeSpan(24), m2.start() + numberPrefix.length(), m2.end() + numberPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.GRAY), m2.start() + numberPrefix.length(), m2.end() + numberPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(style);
    }

    /**
     * Clickable word that toggles its own selection and re-renders both texts of the enclosing
     * view.
     */
    class WordClickSpan extends ClickableSpan {
        private ReadWordData word;
        private int viewId;

        public WordClickSpan(ReadWordData word, int id) {
            this.word = word;
            this.viewId = id;
        }

        @Override
        public void onClick(View widget) {
            // 如果已选中，则取消选中
            if (selectedWordIds.contains(word.getId())) {
                // Deselecting removes the word from both sets and clears the orange mark.
                // Selecting makes it the orange last-clicked word.
                selectedWordIds.remove(word.getId());
                if (selectedWords.contains(word))
                    selectedWords.remove(word);
                lastClickedWordId = null;
            } else {
                lastClickedWordId = word.getId();
                if (!selectedWords.contains(word))
                    selectedWords.add(word);
                selectedWordIds.add(word.getId());
            }

            // Both texts are re-rendered because translations depend on selectedWordIds. Each
            // applyTranslations sets renderedText just before the highlightWords that reads it.
            if (!TextUtils.isEmpty(tipText)) {
                applyTranslations(tipText);
                highlightWords(tipView, tipWordIds);
            }
            if (!TextUtils.isEmpty(questionBody)) {
                applyTranslations(questionBody);
            }

            highlightWords(questionView, questionWordIds);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Words in the tip are drawn black and all others gray, with the default link
            // underline turned off.
            if (tipView != null && viewId == tipView.getId())
                ds.setColor(Color.BLACK);
            else
                ds.setColor(Color.GRAY);
            ds.setUnderlineText(false);
        }
    }
}
