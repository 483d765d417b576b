/*
 * Holds one choice question, made of an id, a title and its list of ChoiceItemEntity options, and
 * passes them through a Parcel. The protected constructor sits before writeToParcel here, but it
 * still reads id, title and the option list in the order writeToParcel writes them. Each option is
 * rebuilt with ChoiceItemEntity.CREATOR.
 */
package com.ixnevel.mockexam.entity.choice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChoiceEntity implements Parcelable{

    public String id;
    public String title;
    public List<ChoiceItemEntity> choiceItems;

    public ChoiceEntity() {
    }

    protected ChoiceEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.choiceItems = in.createTypedArrayList(ChoiceItemEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        // Each option's own writeToParcel writes its fields, including its selection flag.
        dest.writeTypedList(this.choiceItems);
    }

    public static final Creator<ChoiceEntity> CREATOR = new Creator<ChoiceEntity>() {
        @Override
        public ChoiceEntity createFromParcel(Parcel source) {
            return new ChoiceEntity(source);
        }

        @Override
        public ChoiceEntity[] newArray(int size) {
            return new ChoiceEntity[size];
        }
    };

    @Override
    public String toString() {
        return "ChoiceEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", choiceItems=" + choiceItems +
                '}';
    }

}
