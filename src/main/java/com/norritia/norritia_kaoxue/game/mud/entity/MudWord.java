/*
 * A vocabulary word that implements IWord. The user new-word number, second translation, both
 * phonograms, example data and graphics all return null here. Words order by numeric id, and only
 * the sound URL gets a local cache path.
 */
package com.norritia.norritia_kaoxue.game.mud.entity;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.entity.server.read.ExampleData;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.support.file.FileUtils;

import java.util.List;

public class MudWord implements IWord {
    private Long id;
    private Long linkedWordNo;
    private String word;
    private String translation;
    private int stars = 0;
    private String imgUrl;
    private String soundUrl;
    private String mnemonics;
    private int hits = 0;
    private int frequency = 0;

    @Override
    public Long getUserNewWordNo() {
        return null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public Long getLinkedWordNo() {
        return linkedWordNo;
    }

    @Override
    public String getWord() {
        return word;
    }

    @Override
    public String getTranslation() {
        // Three full-width commas or three ASCII commas become a single ellipsis character, e.g.
        // "go,,,away" returns "go…away".
        return translation.replace("，，，","…").replace(",,,", "…");
    }

    @Override
    public String getTranslation2() {
        return null;
    }

    public int getStars() {
        return stars;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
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
    public String getMnemonics() {
        return mnemonics;
    }

    @Override
    public int getFrequency() {
        return frequency;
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
     * Ids are compared as ints and collapsed to -1, 0 or 1, e.g. ids 7 and 12 give -1 and equal
     * ids give 0, which the TreeSet in MudLevel treats as duplicates.
     */
    public int compareById(IWord right) {
        int left_id = this.getId().intValue();
        int right_id = right.getId().intValue();
        return left_id == right_id ? 0 : (left_id > right_id ? 1 : -1);
    }

    @Override
    public int compareTo(IWord another) {
        return this.compareById((IWord)another);
    }


    public String getSoundPath(){
        // Unlike MudStep's paths, an empty soundUrl gives null here rather than "".
        return TextUtils.isEmpty(soundUrl) ? null : SdCardCache.getMudDir() + FileUtils.getFileName(soundUrl);
    }
}
