/*
 * One word in a reading: ids, the word, mnemonics, US and UK phonetic forms, sound and image URLs,
 * two translations, a frequency, a graphic list and examples. As an IWord it sorts by getId.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import java.util.List;

public class ReadWordData implements IWord {
    private Long id;
    private Long readNo;
    private Long userNewWordNo;
    private String word;
    private String mnemonics;
    private String usaPhonogram;
    private String ukPhonogram;
    private String soundUrl;
    private String imgUrl;
    private String translation;
    private String translation2;
    private int frequency;
    private List<String> graphicArr;
    private List<ExampleData> examples;

    public Long getId() {
        // Falls back to readNo when id is null. For example, id null and readNo 7 returns 7, and
        // both null returns null.
        return id != null ? id : readNo;
    }

    public Long getReadNo() {
        return readNo;
    }

    public void setReadNo(Long readNo) {
        this.readNo = readNo;
    }

    public Long getUserNewWordNo() {
        return userNewWordNo;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMnemonics() {
        return mnemonics;
    }

    public String getUsaPhonogram() {
        return usaPhonogram;
    }

    public String getUkPhonogram() {
        return ukPhonogram;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTranslation() {
        return translation;
    }

    public String getTranslation2() {
        return translation2;
    }

    public int getFrequency() {
        return frequency;
    }

    public List<String> getGraphicArr() {
        return graphicArr;
    }

    @Override
    public List<ExampleData> exampleDataArr() {
        return examples;
    }

    @Override
    public int compareTo(IWord another) {
        // Numeric Long order, so 3 sorts before 10. A null from this side's getId throws
        // NullPointerException.
        return getId().compareTo(another.getId());
    }
}
