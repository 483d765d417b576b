/*
 * Names the user table; its columns come from NetworkTable.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableUser extends NetworkTable {
    public static String TABLE_NAME="ss_user_table";
}
