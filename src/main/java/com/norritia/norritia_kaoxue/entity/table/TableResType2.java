/*
 * Names the type2 resource table and its res_id column, which TableRegisterUtils registers as
 * text.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableResType2 extends NetworkTable {
    public static String TABLE_NAME="ss_res_type2_table";

    public static String COLUMN_ID="res_id";
}
