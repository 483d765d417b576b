/*
 * Reads and writes friend rows in the friends table, with every query filtered by the owning
 * account's login name so that each local account keeps its own copy of a friend id. Reads go
 * through BaseDao's getRsd() handle and writes through getWsd(). saveFriend upserts a friend
 * record received as a FriendInfoDTO. updateFriendInfo patches only the profile fields of a row
 * that already exists. updateFriend writes back a LocalFriends object, and getFriends and
 * getMaxVersionNo read rows back. Enum values such as vip level and friend type are stored as
 * ordinals, so the stored numbers depend on the enum declaration order.
 */
package com.norritia.norritia_kaoxue.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.local.LocalFriends;
import com.norritia.norritia_kaoxue.entity.server.friend.FriendInfoDTO;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;
import com.norritia.norritia_kaoxue.entity.table.TableFriends;
import com.norritia.norritia_kaoxue.support.database.dao.BaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地保存的好友表
 */
public class FriendDao extends BaseDao<LocalFriends> {

    public FriendDao() {
        super(TableFriends.TABLE_NAME);
    }

    /**
     * 获得所有的服务器保存的好友信息
     */
    public List<LocalFriends> getFriends(String myLoginName) {

        StringBuilder sql = new StringBuilder();
        // Selects every column of the account's rows and sorts them by NAME descending under
        // SQLite's default binary collation, so "b" comes before "a".
        sql.append("select * from " + TableFriends.TABLE_NAME + " where ");
        sql.append(TableFriends.MY_LOGIN_NAME + " = ? ");
        sql.append("order by ");
        sql.append(TableFriends.NAME + " desc");
        // String.valueOf on a null login name gives the text "null", so a null argument matches
        // rows whose column holds that text, not SQL NULL rows.
        String[] selectionArgs = {String.valueOf(myLoginName)};
        Cursor cursor = getRsd().rawQuery(sql.toString(), selectionArgs);
        List<LocalFriends> localFriends = new ArrayList<LocalFriends>();
        while (cursor.moveToNext()) {
            LocalFriends entity = new LocalFriends();
            localFriends.add(entity);
            // The owner comes from the argument, not from the cursor, so it is the same for every
            // returned entity.
            entity.setMyLoginName(myLoginName);
            // getColumnIndex returns -1 for a missing column, so each of these reads relies on the
            // table having all the listed columns.
            entity.setId(cursor.getLong(cursor.getColumnIndex(TableFriends.ID)));
            entity.setLoginName(cursor.getString(cursor.getColumnIndex(TableFriends.LOGIN_NAME)));
            entity.setName(cursor.getString(cursor.getColumnIndex(TableFriends.NAME)));
            entity.setHeadImg(cursor.getString(cursor.getColumnIndex(TableFriends.HEAD_IMG)));
            entity.setVip(cursor.getInt(cursor.getColumnIndex(TableFriends.VIP)));
            entity.setSex(cursor.getInt(cursor.getColumnIndex(TableFriends.SEX)));
            entity.setType(cursor.getInt(cursor.getColumnIndex(TableFriends.TYPE)));
            entity.setVersionNo(cursor.getInt(cursor.getColumnIndex(TableFriends.VERSION_NO)));
            entity.setApplyMsg(cursor.getString(cursor.getColumnIndex(TableFriends.APPLY_MSG)));
            entity.setCreateTime(cursor.getLong(cursor.getColumnIndex(TableFriends.CREATE_TIME)));
            entity.setUnread(cursor.getInt(cursor.getColumnIndex(TableFriends.UNREAD)));
        }
        cursor.close();
        return localFriends;
    }

    /**
     * 获得最大更新版本
     */
    public long getMaxVersionNo(String myLoginName) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from " + TableFriends.TABLE_NAME + " where ");
        sql.append(TableFriends.MY_LOGIN_NAME + " = ? ");
        // "limit 0,1" means offset 0 and one row, so only the row with the highest version is
        // read; for stored versions 3, 7 and 5 the result is 7.
        sql.append("order by " + TableFriends.VERSION_NO + " desc limit 0,1");
        String[] selectionArgs = {String.valueOf(myLoginName)};
        Cursor cursor = getRsd().rawQuery(sql.toString(), selectionArgs);
        // An account with no friend rows yields 0.
        long maxVersion = 0;
        if (cursor.moveToNext()) {
            maxVersion = cursor.getLong(cursor.getColumnIndex(TableFriends.VERSION_NO));
        }
        cursor.close();
        return maxVersion;
    }

    /**
     * 将好友信息保存到本地
     * 该方法应该判断是否需要置状态为未完成
     */
    public void saveFriend(String myLoginName, FriendInfoDTO friendInfo) {
        //初始化友好信息对象部分为null的属性
        if (friendInfo.getHeadUrl() == null) {
            friendInfo.setHeadUrl("");
        }
        if (friendInfo.getName() == null) {
            friendInfo.setName("");
        }
        if (friendInfo.getApplyMsg() == null) {
            friendInfo.setApplyMsg("");
        }
        if (friendInfo.getSex() == null) {
            friendInfo.setSex(0);
        }
        // A missing update time becomes the current time, so CREATE_TIME then records the moment
        // of saving in epoch milliseconds; the defaults above also change the caller's DTO.
        if (friendInfo.getUpdateTime() == null) {
            friendInfo.setUpdateTime(new Date());
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from " + TableFriends.TABLE_NAME + " where ");
        sql.append(TableFriends.MY_LOGIN_NAME + " = ?");
        sql.append(" and ");
        // Rows are matched on owner and friend id; the id is written into the SQL text and only
        // the login name is bound.
        sql.append(TableFriends.ID + " = " + friendInfo.getId());
        String[] selectionArgs = {String.valueOf(myLoginName)};
        Cursor cursor = getRsd().rawQuery(sql.toString(), selectionArgs);
        if (cursor.moveToNext()) {
            //如果数据库的状态不等于该状态 未,被申请状态，则将状态设为已完成
            AppConfig.FriendStatus dbStatus = AppConfig.FriendStatus
                    .values()[cursor.getInt(cursor.getColumnIndex(TableFriends.TYPE))];
            // The stored TYPE is treated as a FriendStatus ordinal, and values()[...] throws
            // ArrayIndexOutOfBoundsException if it is out of range. Unless the stored row is in
            // the applyed state, the incoming unread flag is cleared, so only an existing applyed
            // row keeps unread = true. The insert branch keeps the DTO's flag as given.
            if (!AppConfig.FriendStatus.applyed.equals(dbStatus)) {
                friendInfo.setUnread(false);
            }
            // Rewrites every column except MY_LOGIN_NAME, ID and LOGIN_NAME. Numbers are written
            // inline and text fields use placeholders.
            StringBuilder updateSql = new StringBuilder();
            updateSql.append("update " + TableFriends.TABLE_NAME + " set ");
            updateSql.append(TableFriends.NAME + " = ?");
            updateSql.append(", " + TableFriends.HEAD_IMG + " = ?");
            // getVip() and getFriendType() get no default above, so they must be non-null here and
            // in the insert branch, or a NullPointerException is thrown.
            updateSql.append(", " + TableFriends.VIP + " = " + friendInfo.getVip().ordinal());
            updateSql.append(", " + TableFriends.TYPE + " = " + friendInfo.getFriendType().ordinal());
            updateSql.append(", " + TableFriends.SEX + " = " + friendInfo.getSex());
            updateSql.append(", " + TableFriends.APPLY_MSG + " = ?");
            updateSql.append(", " + TableFriends.CREATE_TIME + " = " + friendInfo.getUpdateTime().getTime());
            updateSql.append(", " + TableFriends.VERSION_NO + " = " + friendInfo.getCurrVersionNo());
            updateSql.append(", " + TableFriends.UNREAD + " = " + (friendInfo.isUnread() ? "1" : "0"));
            updateSql.append(" where ");
            updateSql.append(TableFriends.MY_LOGIN_NAME + " = ?");
            updateSql.append(" and ");
            updateSql.append(TableFriends.ID + " = " + friendInfo.getId());
            // The order must match the placeholders: name, head image, apply message, then the
            // login name in the where clause.
            Object[] bindArgs = {friendInfo.getName(), friendInfo.getHeadUrl(), friendInfo.getApplyMsg(),
                    String.valueOf(myLoginName)};
            getWsd().execSQL(updateSql.toString(), bindArgs);
        } else {
            // No existing row, so a new one is inserted, including LOGIN_NAME, which the update
            // branch never changes.
            ContentValues cv = new ContentValues();
            cv.put(TableFriends.MY_LOGIN_NAME, myLoginName);
            cv.put(TableFriends.ID, friendInfo.getId());
            cv.put(TableFriends.LOGIN_NAME, friendInfo.getLoginName());
            cv.put(TableFriends.NAME, friendInfo.getName());
            cv.put(TableFriends.HEAD_IMG, friendInfo.getHeadUrl());
            cv.put(TableFriends.SEX, friendInfo.getSex());
            cv.put(TableFriends.VIP, friendInfo.getVip().ordinal());
            cv.put(TableFriends.TYPE, friendInfo.getFriendType().ordinal());
            cv.put(TableFriends.APPLY_MSG, friendInfo.getApplyMsg());
            cv.put(TableFriends.UNREAD, friendInfo.isUnread() ? 1 : 0);
            cv.put(TableFriends.CREATE_TIME, friendInfo.getUpdateTime().getTime());
            cv.put(TableFriends.VERSION_NO, friendInfo.getCurrVersionNo());
            getWsd().insert(getTableName(), null, cv);
        }
        cursor.close();
    }

    /**
     * 更新本地已保存好友的基本信息
     */
    public void updateFriendInfo(String myLoginName, OtherInfoData info) {
        //初始化友好信息对象部分为null的属性
        if (info.getHeadUrl() == null) {
            // As in saveFriend, null profile fields get defaults; a missing vip level becomes
            // noVip so its ordinal can be written.
            info.setHeadUrl("");
        }
        if (info.getName() == null) {
            info.setName("");
        }
        if (info.getSex() == null) {
            info.setSex(0);
        }
        if (info.getVip() == null) {
            info.setVip(AppConfig.VipLevel.noVip);
        }

        StringBuilder sql = new StringBuilder();
        sql.append("select * from " + TableFriends.TABLE_NAME + " where ");
        sql.append(TableFriends.MY_LOGIN_NAME + " = ?");
        sql.append(" and ");
        // The server's user number is matched against the local friend ID column.
        sql.append(TableFriends.ID + " = " + info.getUserNo());
        String[] selectionArgs = {String.valueOf(myLoginName)};
        Cursor cursor = getRsd().rawQuery(sql.toString(), selectionArgs);
        // Only a friend row that is already stored is patched; for an unknown user nothing is
        // written.
        if (cursor.moveToNext()) {
            StringBuilder updateSql = new StringBuilder();
            updateSql.append("update " + TableFriends.TABLE_NAME + " set ");
            updateSql.append(TableFriends.NAME + " = ?");
            updateSql.append(", " + TableFriends.HEAD_IMG + " = ?");
            // Only name, head image, vip and sex change; type, apply message, version, time and
            // unread flag keep their stored values.
            updateSql.append(", " + TableFriends.VIP + " = " + info.getVip().ordinal());
            updateSql.append(", " + TableFriends.SEX + " = " + info.getSex());
            updateSql.append(" where ");
            updateSql.append(TableFriends.MY_LOGIN_NAME + " = ?");
            updateSql.append(" and ");
            updateSql.append(TableFriends.ID + " = " + info.getUserNo());
            Object[] bindArgs = {info.getName(), info.getHeadUrl(), String.valueOf(myLoginName)};
            getWsd().execSQL(updateSql.toString(), bindArgs);
        }
        cursor.close();
    }

    /**
     * 修改指定好友信息
     */
    public void updateFriend(LocalFriends friend) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from " + TableFriends.TABLE_NAME + " where ");
        sql.append(TableFriends.MY_LOGIN_NAME + " = ?");
        sql.append(" and ");
        sql.append(TableFriends.ID + " = " + friend.getId());
        // The owner is taken from the friend object itself, so it must be set, as getFriends does.
        String[] selectionArgs = {String.valueOf(friend.getMyLoginName())};
        Cursor cursor = getRsd().rawQuery(sql.toString(), selectionArgs);
        if (cursor.moveToNext()) {
            StringBuilder updateSql = new StringBuilder();
            updateSql.append("update " + TableFriends.TABLE_NAME + " set ");
            updateSql.append(TableFriends.NAME + " = ?");
            updateSql.append(", " + TableFriends.HEAD_IMG + " = ?");
            // vip, type and sex are already stored integers on LocalFriends, so they are written
            // as they are, without ordinal().
            updateSql.append(", " + TableFriends.VIP + " = " + friend.getVip());
            updateSql.append(", " + TableFriends.TYPE + " = " + friend.getType());
            updateSql.append(", " + TableFriends.SEX + " = " + friend.getSex());
            updateSql.append(", " + TableFriends.APPLY_MSG + " = ?");
            // VERSION_NO and LOGIN_NAME are not in this update, so a local edit keeps the stored
            // version number.
            updateSql.append(", " + TableFriends.CREATE_TIME + " = " + friend.getCreateTime());
            updateSql.append(", " + TableFriends.UNREAD + " = " + (friend.isUnread() ? "1" : "0"));
            updateSql.append(" where ");
            updateSql.append(TableFriends.MY_LOGIN_NAME + " = ?");
            updateSql.append(" and ");
            updateSql.append(TableFriends.ID + " = " + friend.getId());
            // String.valueOf turns a null field into the text "null", which is stored in place of
            // SQL NULL.
            Object[] bindArgs = {String.valueOf(friend.getName()), String.valueOf(friend.getHeadImg()),
                    String.valueOf(friend.getApplyMsg()), String.valueOf(friend.getMyLoginName())};
            getWsd().execSQL(updateSql.toString(), bindArgs);
        }
        cursor.close();
    }
}
