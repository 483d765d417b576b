/*
 * Mutable bean for one word in quick learning: its title, voice, translation, usage example and a
 * count, all stored as strings and null until set.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

/**
 * 单词闪记
 */
public class FlashLearnData {

    private String wordTitle;    //单词
    private String wordVoice; //读音
    private String wordTranslate; //翻译
    private String wordExemple; //用法
    /**
     * The count is kept as a String, so a caller that needs arithmetic must parse it and handle
     * null or non-numeric text.
     */
    private String num;         //次数

    public String getWordTitle() {
        return wordTitle;
    }

    public void setWordTitle(String wordTitle) {
        this.wordTitle = wordTitle;
    }

    public String getWordVoice() {
        return wordVoice;
    }

    public void setWordVoice(String wordVoice) {
        this.wordVoice = wordVoice;
    }

    public String getWordTranslate() {
        return wordTranslate;
    }

    public void setWordTranslate(String wordTranslate) {
        this.wordTranslate = wordTranslate;
    }

    public String getWordExemple() {
        return wordExemple;
    }

    public void setWordExemple(String wordExemple) {
        this.wordExemple = wordExemple;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
