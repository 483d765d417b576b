/*
 * Lays out one question group from the cached read result: the question text in a TextView and,
 * for type 2, an EditText whose every change is written back to the cache. The text goes through
 * WordMarkupParser against the cached word map, and the rendered string is stored on the group as
 * its simple question before applySpans decorates it. Tapping a known word toggles it in
 * selectedIds and re-renders with translations; tapping a match of ReadPatterns.WORD_PATTERN
 * reports its ordinal to QuestionListener. highlightWord writes an answer into one such match.
 * applySpans reads the displayText field, so each render must assign displayText before spans are
 * applied.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupsDTO;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.view.read.ReadPatterns;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读力，阅读理解，题目
 *
 */
public class ReadOverseasQuestionTest extends FrameLayout {


    /**
     * Callbacks to the host; the first two indices locate the group in the cached result, and for
     * taps on pattern matches the third argument is the match ordinal.
     */
    public interface QuestionListener {
        void onMarkedWordClick(int setIndex, int groupIndex, int questionIndex);

        void onOptionClick(int setIndex, int groupIndex, int questionIndex, int optionIndex);

        void onWordClick(int setIndex, int groupIndex, int questionIndex);

        /**
         * Fired after every edit of the type 2 answer box, once the cache has been updated.
         */
        void onAnswerChanged();
    }


    /** 答案输入 */
    private EditText answerEdit;

    /** 选项 */
    private LinearLayout container;

    /** 翻译 */
    private TextView translationView;

    /** 文章原题 */
    private TextView questionView;

    /** 题目 */
    private WordMarkupParser questionMarkup;

    /** 翻译 */
    private WordMarkupParser translationMarkup;

    /**
     * Source text with exactly one leading space; highlightWord edits it and parses it again.
     */
    private String questionText;

    /**
     * Last rendered string; applySpans builds its spannable from prefix plus this value, so it
     * must match the markup whose word list is passed.
     */
    private String displayText;

    private String translationText;

    /**
     * Ids of words the user has toggled on; they decide which translations renderWithTranslations
     * shows and how applySpans colours each word.
     */
    private Set<Long> selectedIds;
    private Set<IWord> selectedWords;

    /**
     * Word most recently toggled on, drawn orange instead of teal; any toggle off clears it, even
     * for a different word.
     */
    private Long focusedWordId;

    //问题类型标识：完成句子题、改错题、阅读理解
    private int questionType = 0;

    //用一个 int 表示 第几套题目， 一个 int 表示 第几道题目
    private int setIndex;
    private int groupIndex;

    //阅读理解题目、选项单击事件
    //同样需要标识第几套第几题，第几个题目
    private QuestionListener listener;

    //文章、题目的组合的前缀
    private final String prefix;


    public ReadOverseasQuestionTest(Context context, int setIndex, int groupIndex, QuestionListener listener) {

        super(context);

        //应该初始化组件时的传输值
        this.listener = listener;

        //同阅读理解的组装方式一样、子类中同样包含了父类的标识主键
        this.groupIndex = groupIndex;

        this.setIndex = setIndex;

        // The group must exist at these indices and be non-null, since its type is read at once.
        QuestionGroupDTO questionGroupDTO = ImageLoader.getInstance().getCache().getReadResult().getQuestionGroupsDto().get(setIndex).getQuestionGroupDto().get(groupIndex);

        // Type 2 adds a typed answer box; in applySpans, type 0 reports pattern taps through
        // onWordClick and type 1 through onMarkedWordClick, while other types report none.
        this.questionType = questionGroupDTO.getType();

        // Always empty here, yet applySpans adds its length to every offset, so spans stay aligned
        // with displayText.
        prefix = "";

        //这里问题文本保存的是 QuestionGroupDTO 中的原 question，而不是转换指定格式的 simpleTest
        questionText = questionGroupDTO.getQuestionText();

        //去掉开头的空格，全部处理好
        while (questionText.indexOf(" ") == 0) {
            // Strips leading spaces one at a time, and the next line adds exactly one back, so '
            // Hello' becomes ' Hello' and an empty text becomes ' '.
            questionText = questionText.substring(1, questionText.length());
        }

        questionText = " " + questionText;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_read_overseas_question, this);

        View markIcon = view.findViewById(R.id.checkIcon);
        markIcon.setVisibility(View.GONE);

        container = (LinearLayout) view.findViewById(R.id.llContainer);
        // Clears any children the layout put into the container before the question view is added
        // as its first child.
        container.removeAllViews();

        selectedWords = new HashSet<IWord>();
        // Seeded with the cached review words while selectedIds starts empty, so none of them is
        // drawn as selected at first.
        selectedWords.addAll(ImageLoader.getInstance().getCache().getReviewWords());
        selectedIds = new HashSet<Long>();

        questionView = new TextView(context);
        //参数：宽度（满）、高度（自适应）
        LinearLayout.LayoutParams lpQuestion = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        if (translationView != null) {
            lpQuestion.setMargins(0, DensityUtils.dip2px(getContext(), 10), 0, 0);
        }

        questionView.setLayoutParams(lpQuestion);
        //题目正文
        questionView.setTextSize(18.0f);
        // applySpans reads tag 0 back as the WordClickSpan mode, and the non-null tag check on
        // pattern taps passes because of it.
        questionView.setTag(0);
        // The ClickableSpans set later receive taps only through this movement method.
        questionView.setMovementMethod(LinkMovementMethod.getInstance());
        container.addView(questionView);

        //根据题目类型，加载不同答案形式
        if (questionType == 2) {

            answerEdit = new EditText(context);
            LinearLayout.LayoutParams lpAnswer = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

            if (translationView != null) {
                lpAnswer.setMargins(0, DensityUtils.dip2px(getContext(), 10), 0, 0);
            }

            answerEdit.setLayoutParams(lpAnswer);
            //答案输入框内容
            answerEdit.setTextSize(18.0f);
            answerEdit.setTextColor(0xff489fea);
            answerEdit.setTag(groupIndex);

            setupEditor(answerEdit);

            //提交内容
            answerEdit.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                // Runs on every keystroke: writes the full text into question 0 of this group,
                // puts the list back on its set, then notifies the listener even if the size check
                // failed.
                public void afterTextChanged(Editable value) {
                    //在这里已经能使用了中间的类，那么保存也是可以的
                    ReadResult result = ImageLoader.getInstance().getCache().getReadResult();
                    List<QuestionGroupDTO> questionGroupsDto = result.getQuestionGroupsDto().get(ReadOverseasQuestionTest.this.setIndex).getQuestionGroupDto();

                    //需要知道填空题目是属于哪一套问答，哪一道子题的,通过题目的属性
                    if((result != null) && (questionGroupsDto.size() > groupIndex)){
                        //不删除、不排序、不查询，只要有数据就可以提交
                        questionGroupsDto.get(groupIndex).getQuestions().get(0).setUserInputStr(value.toString());
                        result.getQuestionGroupsDto().get(setIndex).setQuestionGroupDto(questionGroupsDto);
                    }

                    listener.onAnswerChanged();
                }
            });

            container.addView(answerEdit);
        }

        // The parser gets a separate map filled from the cached entries.
        Map<Long, IWord> wordMap = new HashMap<Long, IWord>();
        wordMap.putAll(ImageLoader.getInstance().getCache().getReadResult().getWordMap());

        if ((translationView != null) && (!TextUtils.isEmpty(translationText))) {
            translationMarkup = new WordMarkupParser(translationText, wordMap);
            displayText = translationMarkup.render();
            applySpans(translationView, translationMarkup.getResultWords());
        }

        // Parses the normalised text and renders it; WordMark offsets refer to this rendered
        // string, which is why displayText is assigned before applySpans.
        questionMarkup = new WordMarkupParser(questionText, wordMap);
        displayText = questionMarkup.render();

        /** 处理过的 question 保存到 questionGroupDTO 中 */
        questionGroupDTO.setSimpleQuestion(displayText);

        applySpans(questionView, questionMarkup.getResultWords());

        // Tags the whole view with its position; set 1 and group 3 give '1#3'.
        this.setTag(setIndex + "#" + groupIndex);
    }

    /**
     * Makes the keyboard offer Done; on Done the keyboard is hidden and any key listener on the
     * box is removed, and returning false lets default handling go on.
     */
    private void setupEditor(final EditText editText) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    editText.setOnKeyListener(null);
                }

                return false;
            }
        });
    }

    /**
     * 用给定文本替换题目中第 qsNumberIndex 个匹配位置，并重新渲染题目
     * @param text
     * @param qsNumberIndex
     */
    public void highlightWord(String text, int qsNumberIndex) {

        Pattern pattern = Pattern.compile(ReadPatterns.WORD_PATTERN);
        /**
         * 当前试图创建给定输入序列的匹配器 questionText
         */
        Matcher matcher = pattern.matcher(questionText);
        StringBuilder builder = new StringBuilder(questionText);

        int index = 0;

        // Matches are found in the unchanged questionText while edits go to the builder; only one
        // match is replaced, so the shift of later offsets does not matter. An out-of-range or
        // negative index leaves the text as it was, though it is still rendered again.
        while (matcher.find()) {
            if (index == qsNumberIndex) {
                builder.replace(matcher.start(), matcher.end(), " __" + text + "__ ");
            }

            index++;
        }

        questionText = builder.toString();

        Map<Long, IWord> wordMap = new HashMap<Long, IWord>();

        wordMap.putAll(ImageLoader.getInstance().getCache().getReadResult().getWordMap());

        questionMarkup = new WordMarkupParser(questionText, wordMap);
        // Renders with the current selection so open translations stay shown, then stores the
        // result on the group as its simple question.
        displayText = questionMarkup.renderWithTranslations(selectedIds);

        ((QuestionGroupDTO)((QuestionGroupsDTO) ImageLoader.getInstance().getCache().getReadResult().getQuestionGroupsDto().get(setIndex)).getQuestionGroupDto()
                .get(groupIndex))
                .setSimpleQuestion(displayText);

        applySpans(questionView, questionMarkup.getResultWords());

    }

    public void applySpans(View questionView, List<WordMarkupParser.WordMark> wordList) {
        TextView textView = (TextView) questionView;
        // Uses the displayText field, not the view's text, so the caller must have just rendered
        // the markup whose words are passed.
        SpannableStringBuilder str = new SpannableStringBuilder(prefix + displayText);

        for (int i = 0; i < wordList.size(); i++) {
            WordMarkupParser.WordMark wordMark = wordList.get(i);
            // WordMark offsets are relative to displayText, so adding the prefix length moves them
            // onto the spannable.
            int begin = wordMark.getStart() + prefix.length();
            int end = wordMark.getEnd() + prefix.length();
            Long wordId = wordMark.getId();

            // Marks with id -1 and ids missing from the cached map get no word span; a found entry
            // must be a ReadWordData for the cast to succeed.
            if (wordId != -1) {
                ReadWordData word = null;

                if (ImageLoader.getInstance().getCache().getReadResult().getWordMap().containsKey(wordId)) {
                    word = (ReadWordData) ImageLoader.getInstance().getCache().getReadResult().getWordMap().get(wordId);
                }

                if (null != word) {
                    // Mode comes from the view's tag, which must be an Integer, such as the 0 set
                    // on the question view.
                    WordClickSpan classClickSpan = new WordClickSpan(word, (Integer) questionView.getTag());

                    str.setSpan(classClickSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (selectedIds.contains(wordId)) {
                        // The focused word is orange and the other selected words are teal.
                        if ((focusedWordId != null) && (focusedWordId.longValue() == wordId.longValue())) {
                            str.setSpan(new ForegroundColorSpan(0xffff9c00), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            str.setSpan(new ForegroundColorSpan(0xff5cbcb3), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // For a repeat value of 1, the last translation-length characters of the
                        // mark are set to 24 px and greyed; with a mark from 10 to 20 and a
                        // 4-character translation, characters 16 to 20 are styled.
                        if (wordMark.getRepeat() == 1) {
                            str.setSpan(new AbsoluteSizeSpan(24), end - word.getTranslation().length(), end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str.setSpan(new ForegroundColorSpan(0xff888888), end - word.getTranslation().length(), end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        // Each pattern match gets its own clickable span carrying its ordinal, so the first match
        // reports 0, the second 1, and so on.
        Pattern pattern = Pattern.compile(ReadPatterns.WORD_PATTERN);
        Matcher matcher = pattern.matcher(displayText);

        int index = 0;

        while (matcher.find()) {
            final int finalIndex = index;

            str.setSpan(new ClickableSpan() {

                public void onClick(View widget) {
                    // The tapped TextView must carry a tag; the question view's 0 supplies one.
                    if (widget.getTag() != null) {
                        if (listener != null) {
                            if (questionType == 1) {
                                listener.onMarkedWordClick(setIndex, groupIndex, finalIndex);
                            } else if (questionType == 0) {
                                listener.onWordClick(setIndex, groupIndex, finalIndex);
                            }
                        }
                    }
                }

                // Draws matches blue with no underline.
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xff489fea);
                    ds.setUnderlineText(false);
                }
            }, matcher.start() + prefix.length(), matcher.end() + prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            index++;
        }

        textView.setText(str);
    }

    /**
     * Toggles a word's translation when tapped; mode is the tag of the view it was built for.
     */
    class WordClickSpan extends ClickableSpan {

        private ReadWordData word;
        private int mode;

        public WordClickSpan(ReadWordData word, int mode) {
            this.word = word;
            this.mode = mode;
        }

        public void onClick(View widget) {

            // Example: tapping word 42 while unselected adds it to both sets and focuses it;
            // tapping it again removes it and clears the focus.
            if (selectedIds.contains(word.getId())) {
                selectedIds.remove(word.getId());

                if (selectedWords.contains(word)) {
                    selectedWords.remove(word);
                }

                focusedWordId = null;
            } else {
                focusedWordId = word.getId();

                if (!selectedWords.contains(word)) {
                    selectedWords.add(word);
                }

                selectedIds.add(word.getId());
            }

            // Each markup is rendered into displayText just before its own applySpans call,
            // because applySpans reads that field.
            if (!TextUtils.isEmpty(translationText)) {
                displayText = translationMarkup.renderWithTranslations(selectedIds);
                applySpans(translationView, translationMarkup.getResultWords());
            }

            displayText = questionMarkup.renderWithTranslations(selectedIds);

            applySpans(questionView, questionMarkup.getResultWords());
        }

        public void updateDrawState(TextPaint ds) {
            // Black only when a translation view exists and mode is 1, otherwise grey, and never
            // underlined.
            if ((translationView != null) && (mode == 1)) {
                ds.setColor(0xff000000);
            } else {
                ds.setColor(0xff888888);
            }

            ds.setUnderlineText(false);
        }
    }

}
