/*
 * Word record implementing IWord that holds an id, a word, a translation, a level and a sound URL;
 * most of the other IWord methods are fixed stubs that return null or zero.
 */
package com.norritia.norritia_kaoxue.entity.server.wordLlk;

import com.norritia.norritia_kaoxue.entity.server.read.ExampleData;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;

import java.util.List;

public class WordDTO implements IWord {

    private long id;
    private String word;
    private String translation;
    /**
     * The level starts at 0 when its setter never runs.
     */
    private int level = 0;
    private String soundUrl;

    public WordDTO() {
    }


    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        // On every read, each run of three full-width commas or three ASCII commas becomes a
        // single ellipsis, so "a，，，b" returns "a…b" while the stored text stays unchanged;
        // translation must be set first because it is dereferenced here.
        return translation.replace("，，，","…").replace(",,,","…");
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }


    @Override
    public int compareTo(IWord o) {
        // Returns 0 for every argument, so all words compare equal and a stable sort keeps them in
        // their input order.
        return 0;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getMnemonics() {
        return null;
    }

    @Override
    public int getFrequency() {
        return 0;
    }

    @Override
    public String getTranslation2() {
        return null;
    }

    @Override
    public String getUsaPhonogram() {
        return null;
    }

    @Override
    public String getUkPhonogram() {
        return null;
    }

    @Override
    public List<ExampleData> exampleDataArr() {
        return null;
    }

    @Override
    public List<String> getGraphicArr() {
        return null;
    }

    /**
     * Takes an int, which widens into the long field; getId later boxes that value as a Long.
     */
    public void setId(int id) {
        this.id = id;
    }


    @Override
    public String getImgUrl() {
        return null;
    }

    @Override
    public Long getUserNewWordNo() {
        return null;
    }
}
