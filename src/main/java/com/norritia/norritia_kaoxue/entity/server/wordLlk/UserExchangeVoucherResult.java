/*
 * Extends RestResult with a list of UserExchangeVoucherDTO that starts as an empty ArrayList;
 * getDtos returns the field itself, so adding to the returned list changes this result.
 */
package com.norritia.norritia_kaoxue.entity.server.wordLlk;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.ArrayList;
import java.util.List;

public class UserExchangeVoucherResult extends RestResult {
    private List<UserExchangeVoucherDTO> dtos=new ArrayList<UserExchangeVoucherDTO>();

    public List<UserExchangeVoucherDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<UserExchangeVoucherDTO> dtos) {
        this.dtos = dtos;
    }
}
