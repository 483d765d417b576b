/*
 * Pairs a read id with its title; both are read-only.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

public class ReadDTO {
    private Long readId;
    private String title;

    public Long getReadId() {
        return readId;
    }

    public String getTitle() {
        return title;
    }
}
