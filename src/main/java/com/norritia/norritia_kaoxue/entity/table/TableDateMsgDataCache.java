/*
 * Names a date-message cache table and its columns as static strings; DATE_MSG_NO maps to the
 * column text secret_msg_no, the same text TableSecretMsgDataCache uses for SECRET_MSG_NO.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableDateMsgDataCache extends NetworkTable{
    public static String TABLE_NAME="ss_date_data_cache_table";

    public static String LOGIN_NAME="login_name";
    public static String USER_SEX = "user_sex";
    public static String VERSION_NO="version_no";
    public static String SEND_TIME="send_time";
    public static String STATUS="status";
    public static String FRIEND_NAME="friend_name";

    public static String DATE_MSG_NO="secret_msg_no";
}
