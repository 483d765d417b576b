/*
 * Result carrying a class's member list on top of what RestResult holds.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class ClassMemberResult extends RestResult {
    private List<ClassMemberData> members;

    public List<ClassMemberData> getMembers() {
        return members;
    }
}
