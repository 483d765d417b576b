/*
 * Groups several QuestionGroupDTO entries under one shared tip; the list can be replaced.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import java.util.List;

public class QuestionGroupsDTO {
    private String tip;
    private List<QuestionGroupDTO> questionGroupDto;

    public String getTip() {
        return tip;
    }

    public List<QuestionGroupDTO> getQuestionGroupDto() {
        return questionGroupDto;
    }

    /**
     * Swaps the whole list reference; no copy is taken.
     */
    public void setQuestionGroupDto(List<QuestionGroupDTO> questionGroupDto) {
        this.questionGroupDto = questionGroupDto;
    }
}
