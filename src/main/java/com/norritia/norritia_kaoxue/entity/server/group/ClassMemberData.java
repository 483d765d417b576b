/*
 * Pairs a class member's user number with a display name.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

public class ClassMemberData {
    private Long userNo;
    private String name;

    public Long getUserNo() {
        return userNo;
    }

    public String getName() {
        return name;
    }
}
