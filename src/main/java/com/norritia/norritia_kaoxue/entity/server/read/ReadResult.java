/*
 * Full reading result: number, title, image, progress, test flag, core word count and list,
 * content blocks, a word map keyed by Long, and question groups. Progress and the test flag can be
 * changed after creation; the other fields are read-only here.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;
import java.util.Map;

public class ReadResult extends RestResult {
    /**
     * Constants 2, 3 and 4 named for progress levels.
     */
    public static final int PROGRESS_L2 = 2;
    public static final int PROGRESS_L3 = 3;
    public static final int PROGRESS_L4 = 4;

    private Long readNo;
    private String title;
    private String img;
    /**
     * Defaults to 0, which is below every PROGRESS_ constant, and setProgress can change it.
     */
    private int progress;
    private boolean forTest;
    /**
     * Stored apart from coreWords, so nothing here keeps it equal to that list's size.
     */
    private int coreWordNum;
    private List<ReadWordData> coreWords;
    private List<ReadContentData> contents;
    /**
     * Keyed by Long; looking up a key that is not present returns null.
     */
    private Map<Long, ReadWordData> wordMap;
    private List<QuestionGroupsDTO> questionGroupsDto;

    public Long getReadNo() {
        return readNo;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setForTest(boolean forTest) {
        this.forTest = forTest;
    }

    public int getCoreWordNum() {
        return coreWordNum;
    }

    public List<ReadWordData> getCoreWords() {
        return coreWords;
    }

    public List<ReadContentData> getContents() {
        return contents;
    }

    public Map<Long, ReadWordData> getWordMap() {
        return wordMap;
    }

    public List<QuestionGroupsDTO> getQuestionGroupsDto() {
        return questionGroupsDto;
    }
}
