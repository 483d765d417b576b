/*
 * Server reply carrying a list of user DTOs with no setter; the list stays null until assigned.
 */
package com.norritia.norritia_kaoxue.entity.server.secretmsg;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class UserResult extends RestResult {

    /**
     * 获得的用户信息
     */
    private List<UserDTO> dto;

    public List<UserDTO> getDto() {
        return dto;
    }
}
