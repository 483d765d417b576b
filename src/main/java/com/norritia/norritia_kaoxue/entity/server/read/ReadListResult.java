/*
 * Result wrapping a list of ReadListData summaries.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class ReadListResult extends RestResult {
    private List<ReadListData> datas;

    public List<ReadListData> getDatas() {
        return datas;
    }
}
