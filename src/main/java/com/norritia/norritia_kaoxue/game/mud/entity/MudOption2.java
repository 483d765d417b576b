/*
 * An option within a step, with display text, a hint and a score. Its option and result file names
 * resolve to cache paths in separate "option" and "result" subfolders of the mud directory.
 */
package com.norritia.norritia_kaoxue.game.mud.entity;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.support.file.FileUtils;

import java.io.File;

public class MudOption2 {
    private Long id;
    private String text;
    private String hint;

    private String optionFile;
    private String resultFile;
    /**
     * The score starts at 0, so an option whose score is never set still returns a non-null value.
     */
    private Integer score = 0;

    public String getOptionFile() {
        return optionFile;
    }

    public void setOptionFile(String optionFile) {
        this.optionFile = optionFile;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setResultFile(String resultFile) {
        this.resultFile = resultFile;
    }

    /**
     * An empty name gives "" rather than null; otherwise the path is mud dir + "option" +
     * separator + FileUtils.getFileName(optionFile).
     */
    public String getOptionPath(){
        return TextUtils.isEmpty(this.optionFile) ? "" : SdCardCache.getMudDir() + "option" + File.separator + FileUtils.getFileName(this.optionFile);
    }

    /**
     * Built the same way as getOptionPath but under "result", and also returns "" when resultFile
     * is empty.
     */
    public String getResultPath(){
        return TextUtils.isEmpty(this.resultFile) ? "" : SdCardCache.getMudDir() + "result" + File.separator + FileUtils.getFileName(this.resultFile);
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getResultFile() {
        return resultFile;
    }
}
