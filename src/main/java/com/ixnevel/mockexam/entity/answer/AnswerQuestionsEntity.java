/*
 * Describes one group of questions in a paper's answer summary: a category name, a title, scores,
 * a question quantity and a completed count. Gson fills these from the category, name, score,
 * quantity, total_score and completed keys. AnswerHomeEntity holds a list of these and rebuilds it
 * through the CREATOR below, which calls the protected constructor to read the six fields in the
 * order writeToParcel wrote them.
 */
package com.ixnevel.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 答案集合
 *
 */

public class AnswerQuestionsEntity implements Parcelable{

    @SerializedName("category") public String categoryName;
    @SerializedName("name") public String title;
    @SerializedName("score") public double score;
    @SerializedName("quantity") public int quantity;
    @SerializedName("total_score")
    public double totalScore;
    @SerializedName("completed") public int completed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryName);
        dest.writeString(this.title);
        dest.writeDouble(this.score);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.completed);
    }

    public AnswerQuestionsEntity() {
    }

    /**
     * Doubles and ints are read in the same slots writeToParcel used, and any mismatch would
     * misread every later field.
     */
    protected AnswerQuestionsEntity(Parcel in) {
        this.categoryName = in.readString();
        this.title = in.readString();
        this.score = in.readDouble();
        this.quantity = in.readInt();
        this.totalScore = in.readDouble();
        this.completed = in.readInt();
    }

    public static final Parcelable.Creator<AnswerQuestionsEntity> CREATOR = new Parcelable.Creator<AnswerQuestionsEntity>() {
        @Override
        public AnswerQuestionsEntity createFromParcel(Parcel source) {
            return new AnswerQuestionsEntity(source);
        }

        @Override
        public AnswerQuestionsEntity[] newArray(int size) {
            return new AnswerQuestionsEntity[size];
        }
    };

    @Override
    public String toString() {
        // The labels use the JSON keys category and name, not the field names categoryName and
        // title.
        return "AnswerQuestionsEntity{" +
                "category='" + categoryName + '\'' +
                ", name='" + title + '\'' +
                ", score=" + score +
                ", quantity=" + quantity +
                ", totalScore=" + totalScore +
                ", completed=" + completed +
                '}';
    }
}
