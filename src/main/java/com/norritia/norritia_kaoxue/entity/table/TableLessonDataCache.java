/*
 * Column names for the lesson cache table: login name and the type5 and type6 ids, stored next to
 * the inherited ENTITY text column.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableLessonDataCache extends NetworkTable {
    public static String TABLE_NAME = "ss_lesson_data_cache_table";

    public static String LOGIN_NAME = "login_name";
    public static String TYPE5_ID = "type5_id";
    public static String TYPE6_ID = "type6_id";
}
