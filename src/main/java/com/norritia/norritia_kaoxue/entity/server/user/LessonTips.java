/*
 * Three flags, all false by default; readLLK and readHome can be set, while core46 is read-only.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

public class LessonTips {
    private boolean core46;
    private boolean readLLK;
    private boolean readHome;

    public boolean getCore46() {
        return core46;
    }

    public boolean getReadLLK() {
        return readLLK;
    }

    public void setReadLLK(boolean readLLK) {
        this.readLLK = readLLK;
    }

    public boolean getReadHome() {
        return readHome;
    }

    public void setReadHome(boolean readHome) {
        this.readHome = readHome;
    }
}
