/*
 * Holds one fill-in-the-blank item: the sentence, the user's word and the correct answer.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

public class BlankQuestionData {
    /**
     * 填空题的句子
     */
    private String question;
    /**
     * 用户填充的单词，或未填充，或填对了，或填错了
     */
    private String filledWord;

    private String answer;

    /**
     * Exact, case-sensitive match of answer with filledWord; false while filledWord is null, and
     * throws NullPointerException if answer is unset.
     */
    public boolean isRight(){
        return answer.equals(filledWord);
    }


    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getFilledWord() {
        return filledWord;
    }

    public void setFilledWord(String filledWord) {
        this.filledWord = filledWord;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


}
