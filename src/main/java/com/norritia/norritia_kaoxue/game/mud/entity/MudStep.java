/*
 * One step of a level, with text, a hint, image and audio names, a nextId and its options. Image
 * and audio names resolve to files directly in the mud cache directory, not in the subfolders that
 * MudOption2 uses.
 */
package com.norritia.norritia_kaoxue.game.mud.entity;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.support.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MudStep {
    private Long id;
    private String imageFile;
    private String audioFile;
    private String text;
    private String hint;
    private Long nextId;
    /**
     * The list starts empty, but setOptions can replace it with any list, including null.
     */
    private List<MudOption2> options = new ArrayList<>();

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getNextId() {
        return nextId;
    }

    public void setNextId(Long nextId) {
        this.nextId = nextId;
    }

    public List<MudOption2> getOptions() {
        return options;
    }

    public void setOptions(List<MudOption2> options) {
        this.options = options;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * An empty audio name gives "" rather than null; otherwise the path is the mud directory
     * followed by FileUtils.getFileName(audioFile).
     */
    public String getAudioPath(){
        return TextUtils.isEmpty(this.audioFile) ? "" : SdCardCache.getMudDir() + FileUtils.getFileName(this.audioFile);
    }

    /**
     * Follows the same rule as getAudioPath: an empty name gives "", otherwise the path is the mud
     * directory plus the extracted file name.
     */
    public String getImagePath(){
        return TextUtils.isEmpty(this.imageFile) ? "" : SdCardCache.getMudDir() + FileUtils.getFileName(this.imageFile);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
