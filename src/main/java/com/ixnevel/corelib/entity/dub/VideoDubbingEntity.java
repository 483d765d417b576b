/*
 * Public-field holder of media paths and text as plain strings, plus subtitle lines typed as
 * VideoLetterEntity.
 */
package com.ixnevel.corelib.entity.dub;

import java.util.List;

public class VideoDubbingEntity {
    public String videoKey;
    public String title;
    public String duration;
    public String orgPath;
    public String vocalRemovePath;
    public String audioPath;
    public String imgPath;
    public List<VideoLetterEntity> subtitleList;
}
