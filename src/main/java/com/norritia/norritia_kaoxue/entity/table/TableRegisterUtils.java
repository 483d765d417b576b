/*
 * Declares the local database schema in one pass: registerAll hands RegisterTable each table name,
 * its key column and its typed columns, then requests indexes on selected columns. Tables are
 * registered in a fixed order, and every createIndex call for a table comes after that table's
 * register call. Names, text ids and entity columns use TYPE_TEXT, while numbers, times, status
 * and most version values use TYPE_INTEGER.
 */
package com.norritia.norritia_kaoxue.entity.table;

import com.norritia.norritia_kaoxue.support.database.table.IdTable;
import com.norritia.norritia_kaoxue.support.database.table.RegisterTable;

public class TableRegisterUtils {

    public static void registerAll(){

        // The type2 resource table holds its own res_id column and the entity text, keyed by the
        // inherited ID column.
        RegisterTable.register(TableResType2.TABLE_NAME,TableResType2.ID,
                new RegisterTable.Column(TableResType2.COLUMN_ID, IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableResType2.ENTITY,IdTable.TYPE_TEXT));

                // The type4 table stores res_parent_id beside res_id, both as text.
                RegisterTable.register(TableResType4.TABLE_NAME, TableResType4.ID,
                        new RegisterTable.Column(TableResType4.COLUMN_ID,IdTable.TYPE_TEXT),
                        new RegisterTable.Column(TableResType4.COLUMN_PARENT_ID,IdTable.TYPE_TEXT),
                        new RegisterTable.Column(TableResType4.ENTITY,IdTable.TYPE_TEXT));

                        // The user table has no columns beyond its inherited key and its entity
                        // text.
                        RegisterTable.register(TableUser.TABLE_NAME, TableUser.ID,
                                new RegisterTable.Column(TableUser.ENTITY,IdTable.TYPE_TEXT));

                                // Lesson cache rows carry the login name and the type5 and type6
                                // ids as text beside the entity.
                                RegisterTable.register(TableLessonDataCache.TABLE_NAME, TableLessonDataCache.ID,
                                        new RegisterTable.Column(TableLessonDataCache.LOGIN_NAME,IdTable.TYPE_TEXT),
                                        new RegisterTable.Column(TableLessonDataCache.TYPE5_ID,IdTable.TYPE_TEXT),
                                        new RegisterTable.Column(TableLessonDataCache.TYPE6_ID,IdTable.TYPE_TEXT),
                                        new RegisterTable.Column(TableLessonDataCache.ENTITY,IdTable.TYPE_TEXT));

        // The secret-message table stores friend number, send time, message number and status as
        // integers; those four columns and login_name then each get an index, all created with the
        // last argument 1.
        RegisterTable.register(TableSecretMsgDataCache.TABLE_NAME, TableSecretMsgDataCache.ID,
                new RegisterTable.Column(TableSecretMsgDataCache.LOGIN_NAME,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableSecretMsgDataCache.FRIEND_NO,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableSecretMsgDataCache.SEND_TIME,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableSecretMsgDataCache.SECRET_MSG_NO,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableSecretMsgDataCache.STATUS,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableSecretMsgDataCache.ENTITY,IdTable.TYPE_TEXT));
        RegisterTable.createIndex(TableSecretMsgDataCache.TABLE_NAME,TableSecretMsgDataCache.LOGIN_NAME,1);
        RegisterTable.createIndex(TableSecretMsgDataCache.TABLE_NAME,TableSecretMsgDataCache.FRIEND_NO,1);
        RegisterTable.createIndex(TableSecretMsgDataCache.TABLE_NAME,TableSecretMsgDataCache.SEND_TIME,1);
        RegisterTable.createIndex(TableSecretMsgDataCache.TABLE_NAME,TableSecretMsgDataCache.SECRET_MSG_NO,1);
        RegisterTable.createIndex(TableSecretMsgDataCache.TABLE_NAME, TableSecretMsgDataCache.STATUS,1);

        // The attention cache stores the login name as text and the user and version numbers as
        // integers; each of these three columns is then indexed with the argument 2.
        RegisterTable.register(TableAttentionDataCache.TABLE_NAME, TableAttentionDataCache.ID,
                new RegisterTable.Column(TableAttentionDataCache.LOGIN_NAME,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableAttentionDataCache.USER_NO,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableAttentionDataCache.VERSION_NO,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableAttentionDataCache.ENTITY,IdTable.TYPE_TEXT));
        RegisterTable.createIndex(TableAttentionDataCache.TABLE_NAME,TableAttentionDataCache.LOGIN_NAME,2);
        RegisterTable.createIndex(TableAttentionDataCache.TABLE_NAME,TableAttentionDataCache.USER_NO,2);
        RegisterTable.createIndex(TableAttentionDataCache.TABLE_NAME,TableAttentionDataCache.VERSION_NO,2);

        // Neither TableAttentionDataCache nor TableVersionNo declares ID, so both names resolve to
        // the same inherited static field and this passes the key column that TableVersionNo.ID
        // would.
        RegisterTable.register(TableVersionNo.TABLE_NAME,TableAttentionDataCache.ID,
                new RegisterTable.Column(TableVersionNo.LOGIN_NAME,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableVersionNo.VERSION_NO,IdTable.TYPE_INTEGER));
        RegisterTable.createIndex(TableVersionNo.TABLE_NAME,TableVersionNo.LOGIN_NAME,3);
        RegisterTable.createIndex(TableVersionNo.TABLE_NAME,TableVersionNo.VERSION_NO,3);

        // The friends table is keyed by IdTable.ID because TableFriends.ID names the user_id data
        // column; owner login name, friend id, type and version number are then indexed with the
        // argument 4.
        RegisterTable.register(TableFriends.TABLE_NAME,IdTable.ID,
                new RegisterTable.Column(TableFriends.MY_LOGIN_NAME,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableFriends.ID,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableFriends.LOGIN_NAME,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableFriends.NAME,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableFriends.HEAD_IMG,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableFriends.VIP,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableFriends.SEX,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableFriends.TYPE,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableFriends.APPLY_MSG,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableFriends.UNREAD,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableFriends.CREATE_TIME,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableFriends.VERSION_NO,IdTable.TYPE_INTEGER));
        RegisterTable.createIndex(TableFriends.TABLE_NAME,TableFriends.MY_LOGIN_NAME,4);
        RegisterTable.createIndex(TableFriends.TABLE_NAME,TableFriends.ID,4);
        RegisterTable.createIndex(TableFriends.TABLE_NAME,TableFriends.TYPE,4);
        RegisterTable.createIndex(TableFriends.TABLE_NAME,TableFriends.VERSION_NO,4);

        // The fbk table registers login name and version as integers and lesson id and entity as
        // text, and no index is created for it.
        RegisterTable.register(TableFBK.TABLE_NAME, TableFBK.ID,
                new RegisterTable.Column(TableFBK.LOGIN_NAME,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableFBK.VERSION,IdTable.TYPE_INTEGER),
                new RegisterTable.Column(TableFBK.LESSON_ID,IdTable.TYPE_TEXT),
                new RegisterTable.Column(TableFBK.ENTITY,IdTable.TYPE_TEXT));

        // This second index request on TableVersionNo's login_name passes the argument 5, where
        // the earlier request passed 3; what the argument means is decided inside RegisterTable.
        RegisterTable.createIndex(TableVersionNo.TABLE_NAME,TableVersionNo.LOGIN_NAME, 5);
    }
}
