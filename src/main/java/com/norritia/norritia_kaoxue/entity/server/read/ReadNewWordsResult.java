/*
 * Result holding a page number, one list of new words and a second list of the same element type.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class ReadNewWordsResult extends RestResult {
    /**
     * Boxed Integer, so it is null when no page number is given.
     */
    private Integer pageNo;
    private List<UserNewWordsData> datas;
    private List<UserNewWordsData> cacheDatas;

    public Integer getPageNo() {
        return pageNo;
    }

    public List<UserNewWordsData> getDatas() {
        return datas;
    }

    public List<UserNewWordsData> getCacheDatas() {
        return cacheDatas;
    }
}
