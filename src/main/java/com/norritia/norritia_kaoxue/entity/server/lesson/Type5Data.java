/*
 * Holds a star count and a lock flag, both primitive and read-only.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

public class Type5Data {
    private int star;
    private boolean lock;

    public int getStar() {
        return star;
    }

    public boolean isLock() {
        return lock;
    }
}
