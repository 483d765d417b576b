/*
 * Holds one reading-question group: a type, the full question text, a short form and its Question
 * list. Option wraps a single content string. Question holds one item's prompt, short form, help,
 * tip, answers, options, right indexes, the user's selections and typed input. Only the text
 * fields and the user input can be changed through setters.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import java.util.List;

public class QuestionGroupDTO {
    /**
     * Primitive int, so it is 0 when unset.
     */
    private int type;
    private String questionText;
    private String simpleQuestion;
    private List<Question> questions;

    public int getType() {
        return type;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getSimpleQuestion() {
        return simpleQuestion;
    }

    /**
     * Sets the group-level short form, which is separate from each Question's own simpleQuestion.
     */
    public void setSimpleQuestion(String simpleQuestion) {
        this.simpleQuestion = simpleQuestion;
    }

    public List<Question> getQuestions() {
        return questions;
    }
    /**
     * One choice; it exposes only its content.
     */
    public static class Option {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class Question {
        /**
         * Set to -1, which no list index can equal.
         */
        public static final int DEFAULT = -1;

        private String question;
        private String simpleQuestion;
        private String help;
        private String tip;
        private List<String> answers;
        /**
         * No initializer, so it starts at 0, not DEFAULT.
         */
        private int selectedIndex;
        private List<Option> opts;
        /**
         * Lists of indexes, so each can hold more than one position, unlike the single
         * selectedIndex.
         */
        private List<Integer> rightIndexs;
        private List<Integer> selectedIndexs;
        /**
         * The user's typed input; it is the only answer field with a setter.
         */
        private String userInputStr;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getSimpleQuestion() {
            return simpleQuestion;
        }

        public void setSimpleQuestion(String simpleQuestion) {
            this.simpleQuestion = simpleQuestion;
        }

        public String getHelp() {
            return help;
        }

        public String getTip() {
            return tip;
        }

        public List<String> getAnswers() {
            return answers;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public List<Option> getOpts() {
            return opts;
        }

        public List<Integer> getRightIndexs() {
            return rightIndexs;
        }

        public List<Integer> getSelectedIndexs() {
            return selectedIndexs;
        }

        public String getUserInputStr() {
            return userInputStr;
        }

        public void setUserInputStr(String userInputStr) {
            this.userInputStr = userInputStr;
        }
    }
}
