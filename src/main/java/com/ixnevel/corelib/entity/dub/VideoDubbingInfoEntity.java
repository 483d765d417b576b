/*
 * Public-field holder whose media fields mirror VideoDubbingEntity and add id, userId, average and
 * dubPath. Its subtitle lines use DubbingSubtitleListEntity instead.
 */
package com.ixnevel.corelib.entity.dub;

import java.util.List;

public class VideoDubbingInfoEntity {
    public String id;
    public String userId;
    public String average;
    public String dubPath;
    public String videoKey;
    public String title;
    public String duration;
    public String imgPath;
    public String orgPath;
    public String vocalRemovePath;
    public String audioPath;
    public List<DubbingSubtitleListEntity> subtitleList;
}
