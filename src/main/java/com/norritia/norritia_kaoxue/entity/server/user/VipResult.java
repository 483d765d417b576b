/*
 * Extends RestResult with a single VipDTO, which stays null until setDto supplies one.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class VipResult extends RestResult {
    private VipDTO dto;

    public VipDTO getDto() {
        return dto;
    }

    public void setDto(VipDTO dto) {
        this.dto = dto;
    }
}
