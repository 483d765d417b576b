/*
 * Holds one feedback question group: a tip, a url, a file path and its QuestionDTO list. Only
 * filePath can be changed through these methods.
 */
package com.norritia.norritia_kaoxue.entity.server.fbk;

import java.util.List;

public class QuestionGroupDTO {
    private String tip;
    private String url;
    private String filePath;
    private List<QuestionDTO> questionDtos;

    public String getTip() {
        return tip;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Replaces the stored path; nothing here checks it for null or empty.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public List<QuestionDTO> getQuestionDtos() {
        return questionDtos;
    }
}
