/*
 * Column names for the secret-message cache table; friend number, message number, send time and
 * status are registered as integers, and each is indexed along with login_name.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableSecretMsgDataCache extends NetworkTable{
    public static String TABLE_NAME="ss_secretmsg_data_cache_table";

    public static String FRIEND_NO="friend_no";
    public static String SECRET_MSG_NO="secret_msg_no";
    public static String LOGIN_NAME="login_name";
    public static String USER_NO="user_no";
    public static String SEND_TIME="send_time";
    public static String STATUS="status";
}
