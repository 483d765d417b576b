/*
 * A question with its text, help, options and right index, plus the user's answer and a right flag
 * set while answering. writeToParcel writes only version, then userAnswer.
 */
package com.norritia.norritia_kaoxue.entity.server.fbk;

import android.os.Parcel;
import com.norritia.norritia_kaoxue.support.database.entity.BaseEntity;

import java.util.List;

public class QuestionDTO extends BaseEntity {
    private int version;
    private int type;
    private String questionText;
    private String help;
    private int rightIndex;
    private List<OptionDTO> optionDtos;
    private String userAnswer;
    /**
     * This flag is set by callers; nothing here derives it from userAnswer and rightIndex, so
     * update both together.
     */
    private boolean right;

    public int getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getHelp() {
        return help;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public List<OptionDTO> getOptionDtos() {
        return optionDtos;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    @Override
    public BaseEntity getEntity() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(userAnswer);
    }
}
