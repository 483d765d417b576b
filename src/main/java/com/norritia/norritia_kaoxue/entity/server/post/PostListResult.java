/*
 * Result listing posts, each one an untyped string-keyed map that callers read by key.
 */
package com.norritia.norritia_kaoxue.entity.server.post;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;
import java.util.Map;

public class PostListResult extends RestResult {
    private List<Map<String, Object>> posts;

    public List<Map<String, Object>> getPosts() {
        return posts;
    }
}
