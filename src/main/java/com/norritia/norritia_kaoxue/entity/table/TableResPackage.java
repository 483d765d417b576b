/*
 * Names the resource package table and declares no columns beyond those inherited from
 * NetworkTable.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableResPackage extends NetworkTable {
    public static String TABLE_NAME="ss_res_package_table";
}
