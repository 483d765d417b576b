/*
 * Column names for the friend cache table: MY_LOGIN_NAME is the owning user's login_name, while
 * ID, LOGIN_NAME, NAME and the remaining columns describe the friend's row.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;

public class TableFriends extends NetworkTable{
    public static String TABLE_NAME="ss_friend_data_cache_table";

    public static String MY_LOGIN_NAME="login_name";
    /**
     * This ID names the user_id data column and hides any inherited ID, and registerAll uses
     * IdTable.ID, not TableFriends.ID, as this table's key column.
     */
    public static String ID="user_id";
    public static String LOGIN_NAME="user_login_name";
    public static String NAME="user_name";
    public static String SEX="user_sex";
    public static String VIP="user_vip";
    public static String HEAD_IMG="user_head_img";
    public static String TYPE="friend_type";
    public static String APPLY_MSG="apply_msg";
    public static String CREATE_TIME="create_time";
    public static String UNREAD="unread";
    public static String VERSION_NO="version_no";
}
