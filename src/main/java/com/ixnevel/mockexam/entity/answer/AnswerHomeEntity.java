/*
 * Holds a paper's answer data as Gson maps it from JSON: one AnswerPaperEntity, a list of
 * AnswerQuestionsEntity rows and the is_vip number. It implements Parcelable so the whole tree can
 * pass through a Parcel, with writeToParcel and the protected constructor keeping the same paper,
 * list, int order.
 */
package com.ixnevel.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 请求试卷答案实体类
 *
 */

public class AnswerHomeEntity implements Parcelable{

    public AnswerPaperEntity paper;
    public List<AnswerQuestionsEntity> questions;
    @SerializedName("is_vip") public int isVip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested paper is written with its class name so readParcelable can rebuild it. Each
        // question in the typed list is written by its own writeToParcel.
        dest.writeParcelable(this.paper, flags);
        dest.writeTypedList(this.questions);
        dest.writeInt(this.isVip);
    }

    public AnswerHomeEntity() {
    }

    protected AnswerHomeEntity(Parcel in) {
        // The class loader lets readParcelable find AnswerPaperEntity, and the question list is
        // rebuilt through its CREATOR.
        this.paper = in.readParcelable(AnswerPaperEntity.class.getClassLoader());
        this.questions = in.createTypedArrayList(AnswerQuestionsEntity.CREATOR);
        this.isVip = in.readInt();
    }

    public static final Parcelable.Creator<AnswerHomeEntity> CREATOR = new Parcelable.Creator<AnswerHomeEntity>() {
        @Override
        public AnswerHomeEntity createFromParcel(Parcel source) {
            return new AnswerHomeEntity(source);
        }

        @Override
        public AnswerHomeEntity[] newArray(int size) {
            return new AnswerHomeEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerHomeEntity{" +
                "paper=" + paper +
                ", category=" + questions +
                ", isVip=" + isVip +
                '}';
    }
}
