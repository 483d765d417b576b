/*
 * Result listing the user's classes together with an int authority value for the current user.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class MyGroupListResult extends RestResult {
    private List<ClassData> classInfos;
    /**
     * Primitive int, so it is 0 when not provided.
     */
    private int myClassAuth;

    public List<ClassData> getClassInfos() {
        return classInfos;
    }

    public int getMyClassAuth() {
        return myClassAuth;
    }
}
