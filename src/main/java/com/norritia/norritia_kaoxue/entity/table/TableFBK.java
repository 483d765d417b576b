/*
 * Names the fbk table with login name, lesson id, version and entity columns; VERSION maps to the
 * column text vesion, and any code reading this table must use that exact text.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableFBK extends NetworkTable {
    public static String TABLE_NAME = "ss_fbk_table";

    public static String LOGIN_NAME = "login_name";
    public static String LESSON_ID = "lessonId";
    public static String VERSION = "vesion";
    public static String ENTITY = "entity";
}
