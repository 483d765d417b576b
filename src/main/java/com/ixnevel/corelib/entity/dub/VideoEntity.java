/*
 * Public-field list entry; doneMark is an int, everything else a String.
 */
package com.ixnevel.corelib.entity.dub;

public class VideoEntity {
    public String videoKey;
    public int doneMark;
    public String title;
    public String duration;
    public String imgPath;
}
