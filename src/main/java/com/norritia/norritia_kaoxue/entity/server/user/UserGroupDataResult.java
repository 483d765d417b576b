/*
 * Extends RestResult with a list of UserGroupDTO that starts empty rather than null, so getDtos
 * returns a usable list unless setDtos was passed null.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.ArrayList;
import java.util.List;

public class UserGroupDataResult extends RestResult {
    private List<UserGroupDTO> dtos=new ArrayList<UserGroupDTO>();


    public List<UserGroupDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<UserGroupDTO> dtos) {
        this.dtos = dtos;
    }
}
