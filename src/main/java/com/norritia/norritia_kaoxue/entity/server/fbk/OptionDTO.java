/*
 * One answer option of a question, holding only its text.
 */
package com.norritia.norritia_kaoxue.entity.server.fbk;

public class OptionDTO {
    private String content;

    public String getContent() {
        return content;
    }
}
