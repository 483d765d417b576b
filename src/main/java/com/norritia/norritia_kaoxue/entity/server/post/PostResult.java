package com.norritia.norritia_kaoxue.entity.server.post;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.Map;

public class PostResult extends RestResult {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
