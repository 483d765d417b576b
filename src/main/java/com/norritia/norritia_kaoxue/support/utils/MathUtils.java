/*
 * Puts a list into random order in place through Collections.shuffle, using its default random
 * source.
 */
package com.norritia.norritia_kaoxue.support.utils;

import java.util.Collections;
import java.util.List;

public class MathUtils {

    /**
     * Shuffles the list in place.
     */
    public static <T> void ramdomList(List<T> list) {
        Collections.shuffle(list);
    }
}
