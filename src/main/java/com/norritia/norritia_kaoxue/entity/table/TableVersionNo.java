/*
 * Names the table that keeps login_name and version_no columns, both indexed when
 * TableRegisterUtils registers it.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableVersionNo  extends NetworkTable {
    public static String TABLE_NAME="ss_local_data_table";

    public static String LOGIN_NAME="login_name";
    public static String VERSION_NO="version_no";
}
