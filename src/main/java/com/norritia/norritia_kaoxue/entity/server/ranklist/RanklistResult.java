/*
 * Result holding a ranking list of RanklistData entries.
 */
package com.norritia.norritia_kaoxue.entity.server.ranklist;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class RanklistResult extends RestResult {
    private List<RanklistData> list;

    public List<RanklistData> getList() {
        return list;
    }
}
