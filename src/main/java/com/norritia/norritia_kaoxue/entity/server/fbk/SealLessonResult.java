/*
 * Server reply adding a title, a holiday type, a question category and question groups to the
 * shared result fields; two nested enums list the allowed type and category values.
 */
package com.norritia.norritia_kaoxue.entity.server.fbk;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.ArrayList;
import java.util.List;

public class SealLessonResult extends RestResult {

    private String title;
    /**
     * Defaults to summer, the category to previewQuestion and the groups to an empty list, so all
     * three read non-null until a setter replaces them.
     */
    private SealLessonType sealLessonType = SealLessonType.summer;
    private SealLessonCategory category = SealLessonCategory.previewQuestion;
    private List<QuestionGroupDTO> questionGroupDtos = new ArrayList<>();


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SealLessonType getSealLessonType() {
        return sealLessonType;
    }

    public void setSealLessonType(SealLessonType sealLessonType) {
        this.sealLessonType = sealLessonType;
    }

    public List<QuestionGroupDTO> getQuestionGroupDtos() {
        return questionGroupDtos;
    }

    public void setQuestionGroupDtos(List<QuestionGroupDTO> questionGroupDtos) {
        this.questionGroupDtos = questionGroupDtos;
    }

    public SealLessonCategory getCategory() {
        return category;
    }

    public void setCategory(SealLessonCategory category) {
        this.category = category;
    }

    public enum SealLessonType {
        summer("暑假"),winter("寒假");

        SealLessonType(String type) {
            this.type = type;
        }

        String type;

        /**
         * Returns the stored label, so summer prints as 暑假 rather than its constant name.
         */
        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * Does not override toString, so printing a constant gives its name, such as reviewQuestion,
     * not the stored label.
     */
    public enum SealLessonCategory {
        previewQuestion("预习题"),reviewQuestion("复习题");

        SealLessonCategory(String type) {
            this.type = type;
        }

        String type;
    }


}
