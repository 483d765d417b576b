/*
 * Column names for the attention cache table: login name, user number and version number, used
 * alongside the ID and ENTITY columns inherited from NetworkTable.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableAttentionDataCache extends NetworkTable {

    public static String TABLE_NAME="ss_attention_data_cache_table";

    public static String LOGIN_NAME="login_name";
    public static String USER_NO="user_no";
    public static String VERSION_NO="version_no";
}
