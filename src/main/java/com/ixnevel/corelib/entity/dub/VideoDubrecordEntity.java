/*
 * Public-field record; free is the only int, the rest are strings.
 */
package com.ixnevel.corelib.entity.dub;

public class VideoDubrecordEntity {
    public String id;
    public String title;
    public String average;
    public String created;
    public int free;
}
