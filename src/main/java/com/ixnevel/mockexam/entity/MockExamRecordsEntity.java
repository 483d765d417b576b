/*
 * Maps one record object from JSON onto thirty public fields through Gson's SerializedName keys.
 * Nearly every value is kept as a raw string, score and created included; only scoreStatus is an
 * int and totalScore a double. No parsing or validation happens here. The same fields go to and
 * come back from an Android Parcel in one long fixed sequence, so the Parcel constructor and
 * writeToParcel form a pair that must be edited together.
 */
package com.ixnevel.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 模考试听答评 记录entity
 */
public class MockExamRecordsEntity implements Parcelable {
    /**
     * Each SerializedName value is the JSON key Gson matches. Renaming the Java field leaves
     * parsing unchanged, but editing the annotation string changes which key is read.
     */
    @SerializedName("id") public              String id;
    @SerializedName("client_id") public       String clientId;
    @SerializedName("create_id") public       String createId;
    @SerializedName("created") public         String created;
    @SerializedName("update_id") public       String updateId;
    @SerializedName("updated") public         String updated;
    @SerializedName("state") public           String state;
    @SerializedName("task_id") public         String taskId;
    @SerializedName("category") public        String category;
    @SerializedName("target_id") public       String targetId;
    @SerializedName("pager_id") public        String pagerId;
    @SerializedName("student_id") public      String studentId;
    @SerializedName("score") public           String score;
    /**
     * Unlike its neighbours this is an int, so it travels with writeInt/readInt and keeps the
     * default 0 when the key is missing from the JSON.
     */
    @SerializedName("score_status") public    int    scoreStatus;
    @SerializedName("score_time") public      String scoreTime;
    @SerializedName("completed") public       String completed;
    @SerializedName("start_date") public      String startDate;
    @SerializedName("end_date") public        String endDate;
    @SerializedName("memo") public            String memo;
    @SerializedName("astring") public         String astring;
    @SerializedName("title") public           String title;
    @SerializedName("machine_score") public   String machineScore;
    @SerializedName("tearcher_score") public  String tearcherScore;
    @SerializedName("tearcher_date") public   String tearcherDate;
    @SerializedName("etype") public           String etype;
    @SerializedName("task_status") public     String taskStatus;
    @SerializedName("exa_startdate") public   String exaStartdate;
    @SerializedName("exa_enddate") public     String exaEnddate;
    @SerializedName("client") public          String client;
    /**
     * Written with writeDouble as the last Parcel entry. Like scoreStatus, it stays 0.0 when the
     * JSON has no total_score.
     */
    @SerializedName("total_score") public     double totalScore;
    public MockExamRecordsEntity() {}

    /**
     * Builds a one-line debug string; a null string field prints as the text null, for example
     * memo='null'.
     */
    @Override
    public String toString() {
        return "MockExamRecordsEntity{" + "id='" + id + '\'' + ", clientId='" + clientId + '\''
                + ", createId='" + createId + '\'' + ", created='" + created + '\''
                + ", updateId='" + updateId + '\'' + ", updated='" + updated + '\''
                + ", state='" + state + '\'' + ", taskId='" + taskId + '\''
                + ", category='" + category + '\'' + ", targetId='" + targetId + '\''
                + ", pagerId='" + pagerId + '\'' + ", studentId='" + studentId + '\''
                + ", score='" + score + '\'' + ", scoreStatus=" + scoreStatus + ", scoreTime='"
                + scoreTime + '\'' + ", completed='" + completed + '\'' + ", startDate='" + startDate
                + '\'' + ", endDate='" + endDate + '\'' + ", memo='" + memo + '\'' + ", astring='"
                + astring + '\'' + ", machineScore='" + machineScore + '\'' + ", tearcherScore='"
                + tearcherScore + '\'' + ", tearcherDate='" + tearcherDate + '\'' + ", etype='"
                + etype + '\'' + ", taskStatus='" + taskStatus + '\'' + ", exaStartdate='"
                + exaStartdate + '\'' + ", exaEnddate='" + exaEnddate + '\'' + ", client='" + client
                + '\'' + ", totalScore='" + totalScore + '\'' + '}';
    }

    /**
     * Reads 30 values in exactly the order writeToParcel wrote them: strings up to score, the
     * scoreStatus int, more strings through client, and the totalScore double last. A Parcel
     * stores no field names, so adding, removing or reordering a read on only one side shifts
     * every later value into the wrong field.
     */
    protected MockExamRecordsEntity(Parcel in) {
        id = in.readString();
        clientId = in.readString();
        createId = in.readString();
        created = in.readString();
        updateId = in.readString();
        updated = in.readString();
        state = in.readString();
        taskId = in.readString();
        category = in.readString();
        targetId = in.readString();
        pagerId = in.readString();
        studentId = in.readString();
        score = in.readString();
        // This is the only int in the sequence, and its slot between score and scoreTime must
        // match writeToParcel.
        scoreStatus = in.readInt();
        scoreTime = in.readString();
        completed = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        memo = in.readString();
        astring = in.readString();
        title = in.readString();
        machineScore = in.readString();
        tearcherScore = in.readString();
        tearcherDate = in.readString();
        etype = in.readString();
        taskStatus = in.readString();
        exaStartdate = in.readString();
        exaEnddate = in.readString();
        client = in.readString();
        totalScore = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings survive the round trip: writeString records a null marker and readString
     * returns null for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(clientId);
        dest.writeString(createId);
        dest.writeString(created);
        dest.writeString(updateId);
        dest.writeString(updated);
        dest.writeString(state);
        dest.writeString(taskId);
        dest.writeString(category);
        dest.writeString(targetId);
        dest.writeString(pagerId);
        dest.writeString(studentId);
        dest.writeString(score);
        dest.writeInt(scoreStatus);
        dest.writeString(scoreTime);
        dest.writeString(completed);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(memo);
        dest.writeString(astring);
        dest.writeString(title);
        dest.writeString(machineScore);
        dest.writeString(tearcherScore);
        dest.writeString(tearcherDate);
        dest.writeString(etype);
        dest.writeString(taskStatus);
        dest.writeString(exaStartdate);
        dest.writeString(exaEnddate);
        dest.writeString(client);
        dest.writeDouble(totalScore);
    }

    /**
     * Android uses this to rebuild records from a Parcel and to allocate arrays when a list or
     * array of records is unparceled.
     */
    public static final Creator<MockExamRecordsEntity> CREATOR
            = new Creator<MockExamRecordsEntity>() {
        @Override
        public MockExamRecordsEntity createFromParcel(Parcel in) {
            return new MockExamRecordsEntity(in);
        }

        @Override
        public MockExamRecordsEntity[] newArray(int size) {
            return new MockExamRecordsEntity[size];
        }
    };

}
