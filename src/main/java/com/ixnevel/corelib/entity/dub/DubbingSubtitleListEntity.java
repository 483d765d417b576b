/*
 * Plain data holder of eight public string fields for one subtitle line, with no behaviour.
 */
package com.ixnevel.corelib.entity.dub;

public class DubbingSubtitleListEntity {
    public String id;
    public String engText;
    public String chText;
    public String beginTime;
    public String endTime;
    public String average;
    public String score;
    public String testResult;
}
