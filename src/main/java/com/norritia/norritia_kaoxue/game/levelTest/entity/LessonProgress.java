/*
 * Read-only progress record with an id, a text and a position, exposed through getters only.
 */
package com.norritia.norritia_kaoxue.game.levelTest.entity;

public class LessonProgress {

    private Long id;
    private String text;
    private Integer position;

    public Long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Integer getPosition() {
        return position;
    }
}
