/*
 * Result that adds one ClassData to the RestResult base.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class ClassResult extends RestResult {
    private ClassData classInfo;

    public ClassData getClassInfo() {
        return classInfo;
    }
}
