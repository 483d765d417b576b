/*
 * Turns article text with inline word markers into display text and records where each marked word
 * and each highlighted span ends up. The constructor scans the raw text once and collects every
 * word followed directly by a bracketed numeric code, such as apple[12] or apple[12-2], into
 * parsedWords. Each render walks the ReadPatterns.WORD_MARKUP matches over the same text. It
 * copies the text between matches, drops the markup, can insert a translation, and pairs the n-th
 * code match with the n-th parsed mark to get output offsets. Pairs of ### matches become
 * wordSpans, and both result lists are rebuilt on every render.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.util.Log;

import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.view.read.ReadPatterns;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordMarkupParser {
    /** In-order list of word marks as they appear in original article */
    private List<WordMark> parsedWords;
    /** In-order list of word marks as they appear in output text */
    private List<WordMark> resultWords;

    /**
     * Output ranges between paired ### markers; start is inclusive and end exclusive in the
     * rendered string.
     */
    private List<WordSpan> wordSpans;

    private String text;
    private Map<Long, IWord> wordsById;

    /**
     * The 52 ASCII letters as one-character strings; only these can begin a word in parseMarkers.
     */
    private static List<String> alphabet = new ArrayList<String>() {
        {
            char a = 'A', b = 'a';
            for (int i = 0; i < 26; i++) {
                add(a + "");
                add((b++) + "");
                a++;
            }
        }
    };

    private static Set<String> separators = new HashSet<String>() {
        {
            add(",");
            add(".");
            add(" ");
        }
    };

    /**
     * One marked word: the code id, its shown text, the repeat from a -n suffix (1 when absent),
     * and start/end offsets in the rendered output, which stay 0 unless a render finds the id in
     * wordsById.
     */
    public class WordMark {
        int start;
        int end;
        int repeat = 1;

        public int getRepeat() {
            return repeat;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        private Long id;

        private String text;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String toString() {
            return text;
        }
    }

    public class WordSpan {
        int start;
        int end;

        public WordSpan(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }


    public WordMarkupParser(String text, Map<Long, IWord> wordMap) {
        this.text = text;
        this.wordsById = wordMap;
        this.parsedWords = new ArrayList<>();
        this.resultWords = new ArrayList<>();
        this.wordSpans = new ArrayList<>();
        parseMarkers();
    }

    public List<WordMark> getResultWords() {
        return resultWords;
    }

    public List<WordSpan> getWordSpans() {
        return wordSpans;
    }

    /**
     * Three-state scan: outside a word, inside a word, inside a code. For "Hi apple[12-2].", the
     * space ends Hi with nothing recorded. Then [ followed by 1 switches to code mode, and ]
     * records id 12 with text apple. A code directly after a space, as in apple [12], records
     * nothing.
     */
    private List<Long> parseMarkers() {
        List<Long> wordList = new ArrayList<>();
        Set<String> numberSet = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            numberSet.add(String.valueOf(i));
        }

        boolean isParsingWord = false;
        boolean isParsingCode = false;

        StringBuffer sWord = new StringBuffer();
        StringBuffer sCode = new StringBuffer();

        String[] txts = text.split("");

        for (int i = 0; i < txts.length; i++) {
            String txt = txts[i];

            if (isParsingWord) {
                if (separators.contains(txt)) {
                    isParsingWord = false;
                } else if ("[".equals(txts[i]) && i < txts.length - 1 && numberSet.contains(txts[i + 1])) {
                    sCode = new StringBuffer();
                    isParsingCode = true;
                    isParsingWord = false;
                } else {
                    sWord = sWord.append(txts[i]);
                }
            } else if (isParsingCode) {
                if ("]".equals(txts[i])) {
                    // The brackets are put back because parseCode looks for them; the -n suffix is
                    // cut off there, so parsed marks keep repeat 1.
                    Long tmpLong = parseCode("[" + sCode.toString() + "]");
                    wordList.add(tmpLong);

                    WordMark tmpMark = new WordMark();
                    tmpMark.setId(tmpLong);
                    tmpMark.setText(sWord.toString());
                    parsedWords.add(tmpMark);
                    isParsingCode = false;
                } else {
                    sCode.append(txts[i]);
                }
            } else {
                if (alphabet.contains(txt)) {
                    sWord = new StringBuffer();
                    sWord.append(txt);
                    isParsingCode = false;
                    isParsingWord = true;
                }
            }
        }

        return wordList;
    }

    /**
     * Takes the text between the first [ and the first ] and keeps the part before any -. Returns
     * null only when there is no [, and non-digit content makes Long.valueOf throw
     * NumberFormatException.
     */
    private Long parseCode(String code) {
        Long workIdL = null;
        if (code.indexOf("[") != -1) {
            String workId = code.substring(code.indexOf("[") + 1, code.indexOf("]"));
            if (workId.indexOf("-") != -1) {
                // keep only the id in front of the repeat suffix
                workId = workId.split("-")[0];
            }
            Log.d("code:", workId);
            workIdL = Long.valueOf(workId);
        }
        return workIdL;
    }

    /**
     * @see #renderWithTranslations(Set)
     */
    public String render() {
        return renderWithTranslations(new HashSet<Long>());
    }

    public String renderWithTranslations(Set<Long> definedWords) {
        resultWords.clear();
        wordSpans.clear();
        int wordStart = -1;

        resultWords.addAll(parsedWords);

        Pattern pattern = Pattern.compile(ReadPatterns.WORD_MARKUP);
        Matcher matcher = pattern.matcher(text);
        StringBuffer resultBuffer = new StringBuffer();

        int start = 0;

        int index = 0;

        while (matcher.find()) {

            // For "a ###b c### d", the first ### stores output length 2 and the second closes at
            // 5, giving the span (2, 5) over b c in "a b c d".
            if ("###".equals(matcher.group())) {
                resultBuffer.append(text.substring(start, matcher.start()));
                if (wordStart == -1) {
                    wordStart = resultBuffer.length();
                } else {
                    int wordEnd = resultBuffer.length();
                    wordSpans.add(new WordSpan(wordStart, wordEnd));
                    wordStart = -1;
                }

                start = matcher.end();
                continue;
            }

            Integer repeat = 1;
            String code = matcher.group();

            // [12-2] gives id 12 and repeat 2; a match without [ and ] would throw here.
            String workId = code.substring(code.indexOf("[") + 1, code.indexOf("]"));
            if (workId.indexOf("-") != -1) {
                String[] parts = workId.split("-");
                repeat = Integer.parseInt(parts[1]);
                workId = parts[0];
            }

            Long workIdL = Long.valueOf(workId);

            resultBuffer.append(text.substring(start, matcher.start()));
            start = matcher.end();
            if (repeat != null && wordsById.get(workIdL) != null) {
                IWord w = wordsById.get(workIdL);

                WordMark tmpMark = new WordMark();
                tmpMark.setId(workIdL);
                // index pairs this match with the parsed mark at the same position, so code
                // matches must line up one to one with parsedWords, or get throws
                // IndexOutOfBoundsException.
                tmpMark.setText(resultWords.get(index).getText());

                if (definedWords.contains(workIdL) && repeat == 1) {
                    resultBuffer.append(w.getTranslation());
                    tmpMark.setText(resultWords.get(index).getText() + w.getTranslation());
                }

                tmpMark.setRepeat(repeat);
                // Offsets count back from the output end, so the word must sit right before its
                // marker: apple[12] with 12 defined and translation (x) gives buffer apple(x), end
                // 8, start 8 - 8 = 0.
                tmpMark.setEnd(resultBuffer.length());
                tmpMark.setStart(resultBuffer.length() - tmpMark.getText().length());
                resultWords.set(index, tmpMark);

            }
            index++;
        }

        if (text.length() > start) {
            resultBuffer.append(text.substring(start));
        }

        return resultBuffer.toString();
    }
}
