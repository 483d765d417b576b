package com.norritia.norritia_kaoxue.entity.server.friend;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class FriendsResult extends RestResult{
    /**
     * Null when the server refuses (an answer with no list), so the cache call fails.
     */
    private List<FriendInfoDTO> dtos;

    public List<FriendInfoDTO> getDtos() {
        return dtos;
    }


}
