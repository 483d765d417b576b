/*
 * Mutable bean pairing an id with a type2Id string; the no-argument constructor leaves both null
 * until the setters fill them.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

public class ExperienceData {

    private String id;
    private String type2Id;

    public ExperienceData() {
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType2Id() {
        return type2Id;
    }

    public void setType2Id(String type2Id) {
        this.type2Id = type2Id;
    }
}
