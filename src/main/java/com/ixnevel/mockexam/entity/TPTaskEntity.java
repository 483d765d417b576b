/*
 * Bundles a task id with a list of answer entries and two integers, time and completed, and
 * carries them through an Android Parcel. The answers list is nested using TPAnswersEntity's own
 * Creator.
 */
package com.ixnevel.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 模考试听答评 任务entity
 */
public class TPTaskEntity implements Parcelable {
    /**
     * Gson fills this from task_id; toString labels it taskId.
     */
    @SerializedName("task_id") public       String                task_id;
    public                             List<TPAnswersEntity> answers;
    public                             int                   time;
    public                             int                   completed;

    public TPTaskEntity() {}

    @Override
    public String toString() {
        return "TPTaskEntity{" + "taskId='" + task_id + '\'' + ", answers=" + answers + ", time="
                + time + ", completed=" + completed + '}';
    }

    /**
     * The order is task_id, answers, time, completed, matching writeToParcel. createTypedArrayList
     * rebuilds each answer through TPAnswersEntity.CREATOR, and a null list comes back as null.
     */
    protected TPTaskEntity(Parcel in) {
        task_id = in.readString();
        answers = in.createTypedArrayList(TPAnswersEntity.CREATOR);
        time = in.readInt();
        completed = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(task_id);
        dest.writeTypedList(answers);
        dest.writeInt(time);
        dest.writeInt(completed);
    }

    public static final Creator<TPTaskEntity> CREATOR = new Creator<TPTaskEntity>() {
        @Override
        public TPTaskEntity createFromParcel(Parcel in) {
            return new TPTaskEntity(in);
        }

        @Override
        public TPTaskEntity[] newArray(int size) {
            return new TPTaskEntity[size];
        }
    };
}
