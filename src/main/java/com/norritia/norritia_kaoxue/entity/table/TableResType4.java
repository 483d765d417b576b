/*
 * Names the type4 resource table and its res_id and res_parent_id columns, both registered as text
 * by TableRegisterUtils.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableResType4 extends NetworkTable {
    public static String TABLE_NAME="ss_res_type4_table";

    public static String COLUMN_ID="res_id";
    public static String COLUMN_PARENT_ID="res_parent_id";
}
