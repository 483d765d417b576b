/*
 * Result holding the ClassData list returned by a class search.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class SearchClassResult extends RestResult {
    private List<ClassData> classInfos;

    public List<ClassData> getClassInfos() {
        return classInfos;
    }
}
