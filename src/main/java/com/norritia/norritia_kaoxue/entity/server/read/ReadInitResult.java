/*
 * Result from opening a reading: its number, total and learned word counts, and easy counts.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class ReadInitResult extends RestResult {
    /**
     * The value 0 as a long; readNo is a boxed Long, so null and 0 stay distinct.
     */
    public static final long DEFAULT_READNO = 0;

    private Long readNo;
    /**
     * Boxed, so these two counts can be null, while the easy counts below default to 0.
     */
    private Integer wordNum;
    private Integer learnWordNum;
    private int easyNum;
    private int learnEasyNum;

    public Long getReadNo() {
        return readNo;
    }

    public Integer getWordNum() {
        return wordNum;
    }

    public Integer getLearnWordNum() {
        return learnWordNum;
    }

    public int getEasyNum() {
        return easyNum;
    }

    public int getLearnEasyNum() {
        return learnEasyNum;
    }
}
