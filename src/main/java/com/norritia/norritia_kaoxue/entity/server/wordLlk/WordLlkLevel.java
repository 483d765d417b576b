/*
 * A named level that groups a list of CheckPointDTO. Both the name and the list can be replaced,
 * and the list is kept by reference rather than copied.
 */
package com.norritia.norritia_kaoxue.entity.server.wordLlk;

import java.util.List;

public class WordLlkLevel {
    private String name;
    private List<CheckPointDTO> checkPointDTOList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CheckPointDTO> getCheckPointDTOList() {
        return checkPointDTOList;
    }

    public void setCheckPointDTOList(List<CheckPointDTO> checkPointDTOList) {
        this.checkPointDTOList = checkPointDTOList;
    }
}
