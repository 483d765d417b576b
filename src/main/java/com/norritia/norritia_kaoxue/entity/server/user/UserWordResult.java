/*
 * Extends RestResult with one WordDTO from this same package, which stays null until setDto is
 * called.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class UserWordResult extends RestResult {
    private WordDTO dto;

    public WordDTO getDto() {
        return dto;
    }

    public void setDto(WordDTO dto) {
        this.dto = dto;
    }
}
