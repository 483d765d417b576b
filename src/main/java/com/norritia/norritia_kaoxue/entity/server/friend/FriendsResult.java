package com.norritia.norritia_kaoxue.entity.server.friend;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.ArrayList;
import java.util.List;

public class FriendsResult extends RestResult{
    /**
     * Starts empty and has no setter, so it is filled only through the returned list.
     */
    private List<FriendInfoDTO> dtos = new ArrayList<>();

    public List<FriendInfoDTO> getDtos() {
        return dtos;
    }


}
