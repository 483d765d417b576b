/*
 * Result that carries the user's class messages as UserGroupMsgData.
 */
package com.norritia.norritia_kaoxue.entity.server.msg;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class UserClassGroupResult extends RestResult {
    private List<UserGroupMsgData> classMsgs;

    public List<UserGroupMsgData> getClassMsgs() {
        return classMsgs;
    }
}
