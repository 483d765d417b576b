/*
 * A course package as Gson parses it: a name and its type4 units keyed by id in the JSON map.
 */
package com.norritia.norritia_kaoxue.entity.lesson;

import java.util.Map;

public class EntityResType2 {
    private String name;
    private Map<String, EntityResType4> type4s;

    public String getName() {
        return name;
    }

    public Map<String, EntityResType4> getType4s() {
        return type4s;
    }
}
