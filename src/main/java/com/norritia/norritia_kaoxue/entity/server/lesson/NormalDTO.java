/*
 * Holds two independent name and client id pairs, one for type 4 and one for type 5; getters
 * return the fields as stored, and all four stay null until their setters run.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

public class NormalDTO {

    private String type4Name;
    private String type4ClientId;

    private String type5Name;
    private String type5ClientId;

    public String getType4Name() {
        return type4Name;
    }

    public void setType4Name(String type4Name) {
        this.type4Name = type4Name;
    }

    public String getType4ClientId() {
        return type4ClientId;
    }

    public void setType4ClientId(String type4ClientId) {
        this.type4ClientId = type4ClientId;
    }

    public String getType5Name() {
        return type5Name;
    }

    public void setType5Name(String type5Name) {
        this.type5Name = type5Name;
    }

    public String getType5ClientId() {
        return type5ClientId;
    }

    public void setType5ClientId(String type5ClientId) {
        this.type5ClientId = type5ClientId;
    }
}
