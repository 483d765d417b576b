/*
 * Describes one file download: its tag, source URL, local target path, name, type, state and byte
 * progress, and it can travel between components as a Parcelable. The two setDownloadInfo methods
 * fill tag, URL, name, type and target path from a URL. They leave fileState, soFarBytes and
 * totalBytes for other code to set. writeToParcel and the Parcel constructor must stay in step
 * field for field.
 */
package com.ixnevel.corelib.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.singsound.mrouter.session.RecordPaths;

public class FileDownloadEntity implements Parcelable {

    public int fileState;
    public String fileTag;
    public String fileName;
    public String filePath;
    public String fileType;
    public String fileUrl;
    public long soFarBytes;
    public long totalBytes;

    /**
     * The type is the text after the last '.' and the name is the text after the last '/'. For
     * example, "media/a/song.mp3" gives type "mp3" and name "song.mp3". A URL with no dot yields
     * the whole URL as its type, and a null URL throws.
     */
    public void setDownloadInfo(Context context, String fileTag, String fileUrl) {
        String[] split = fileUrl.split("\\.");
        String fileType = split[split.length - 1];
        String[] split2 = fileUrl.split("/");
        String fileName = split2[split2.length - 1];

        this.fileTag = fileTag;
        this.fileUrl = fileUrl;
        this.fileType = fileType;
        this.fileName = fileName;


        // The file goes under the record download directory, joined with an explicit '/'.
        this.filePath = RecordPaths.getRecordDownloadDir(context) + "/" + fileName;
    }

    public void setDownloadInfoWithDir(Context context, String fileTag, String fileUrl, String dir) {
        String[] split = fileUrl.split("\\.");
        String fileType = split[split.length - 1];
        String[] split2 = fileUrl.split("/");
        String fileName = split2[split2.length - 1];

        this.fileTag = fileTag;
        this.fileUrl = fileUrl;
        this.fileType = fileType;
        this.fileName = fileName;


        // Unlike setDownloadInfo, dir is joined with no separator, so it must already end in '/'
        // for the file to land inside it.
        this.filePath = dir + fileName;

    }

    public FileDownloadEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is state, tag, URL, path, name, type, then the two byte counts. This
        // differs from the field declaration order, and the Parcel constructor reads the same
        // sequence.
        dest.writeInt(this.fileState);
        dest.writeString(this.fileTag);
        dest.writeString(this.fileUrl);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.fileType);
        dest.writeLong(this.soFarBytes);
        dest.writeLong(this.totalBytes);
    }

    protected FileDownloadEntity(Parcel in) {
        this.fileState = in.readInt();
        this.fileTag = in.readString();
        this.fileUrl = in.readString();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.fileType = in.readString();
        this.soFarBytes = in.readLong();
        this.totalBytes = in.readLong();
    }

    public static final Creator<FileDownloadEntity> CREATOR = new Creator<FileDownloadEntity>() {
        @Override
        public FileDownloadEntity createFromParcel(Parcel source) {
            return new FileDownloadEntity(source);
        }

        @Override
        public FileDownloadEntity[] newArray(int size) {
            return new FileDownloadEntity[size];
        }
    };

    @Override
    public String toString() {
        return "FileDownloadEntity{" +
                "fileState=" + fileState +
                ", fileTag=" + fileTag +
                ", fileUrl='" + fileUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", soFarBytes=" + soFarBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }
}
