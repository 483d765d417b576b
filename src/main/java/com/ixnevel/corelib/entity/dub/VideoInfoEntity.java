/*
 * Maps a video record from JSON onto fields through Gson's SerializedName keys, such as video_key
 * and topic_list, and carries the same record across a Parcel. Speed and duration are held as
 * strings, not numbers. The parcel order differs from the field order: topicList goes right after
 * videoDesc, and writeToParcel and the Parcel constructor must keep that shared order.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixnevel.corelib.entity.TopicListEntity;

import java.util.List;

public class VideoInfoEntity implements Parcelable {

    /**
     * video_key : ab47cfea63d50af647a7375c960e6c7b
     * title : avenger1
     * video_desc : the beginning of fansthe beginning of fans
     * topic_list : [{"id":513,"channel_id":323,"channel_name":"复仇者联盟2","addtime":"1970-01-01"},
     * {"id":565,"channel_id":357,"channel_name":"标签","addtime":"1970-01-01"}]
     * speed : 0.50
     * duration : 291
     * org_path : eng-test/e/8/4/5/6/b/c/5/i/5/y/8/y/4/2/b/2015112409255153656.mp4.16520da12e58186619ed158dbc8c5348=20151124092553-20151124092654
     * imgpath : eng-test/d/d/d/a/d/8/9/t/3/v/h/d/z/9/4/h/201511241022224506.jpg.3256c7b4baf30af7a3136c37e1346fae=20151124102234-20151124102334
     */
    @SerializedName("video_key")
    public String videoKey;
    @SerializedName("title")
    public String title;
    @SerializedName("video_desc")
    public String videoDesc;
    @SerializedName("speed")
    public String speed;
    /**
     * Kept as a string, so a value such as 291 stays the text 291. Any arithmetic on it needs
     * parsing by the caller.
     */
    @SerializedName("duration")
    public String duration;
    @SerializedName("org_path")
    public String orgPath;
    @SerializedName("imgpath")
    public String imgpath;
    /**
     * Each entry is a TopicListEntity, which must itself be Parcelable because the list is
     * parceled with its CREATOR.
     */
    @SerializedName("topic_list")
    public List<TopicListEntity> topicList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.videoDesc);
        // writeTypedList writes the list size (-1 for null) and then each element's fields without
        // class names. createTypedArrayList reads this back as an ArrayList, or as null when the
        // size is -1.
        dest.writeTypedList(this.topicList);
        dest.writeString(this.speed);
        dest.writeString(this.duration);
        dest.writeString(this.orgPath);
        dest.writeString(this.imgpath);
    }

    public VideoInfoEntity() {
    }

    protected VideoInfoEntity(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.videoDesc = in.readString();
        // Must use TopicListEntity.CREATOR at the same position as writeTypedList, because no
        // class name is stored from which to find the element type.
        this.topicList = in.createTypedArrayList(TopicListEntity.CREATOR);
        this.speed = in.readString();
        this.duration = in.readString();
        this.orgPath = in.readString();
        this.imgpath = in.readString();
    }

    public static final Parcelable.Creator<VideoInfoEntity> CREATOR = new Parcelable.Creator<VideoInfoEntity>() {
        @Override
        public VideoInfoEntity createFromParcel(Parcel source) {
            return new VideoInfoEntity(source);
        }

        @Override
        public VideoInfoEntity[] newArray(int size) {
            return new VideoInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        return "VideoInfoEntity{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", videoDesc='" + videoDesc + '\'' +
                ", topicList=" + topicList +
                ", speed='" + speed + '\'' +
                ", duration=" + duration +
                ", orgPath='" + orgPath + '\'' +
                ", imgpath='" + imgpath + '\'' +
                '}';
    }
}
