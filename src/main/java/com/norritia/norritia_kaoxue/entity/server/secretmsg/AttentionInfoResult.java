/*
 * Result carrying the list of AttentionData entries.
 */
package com.norritia.norritia_kaoxue.entity.server.secretmsg;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class AttentionInfoResult extends RestResult {
    private List<AttentionData> attentions;

    public List<AttentionData> getAttentions() {
        return attentions;
    }
}
