/*
 * Stores resource entries keyed by a resource id, each with a parent id and its entity body as
 * JSON. getResType returns one entry by id, and getChildResTypes lists the entries under a parent.
 * saveResType upserts by id, and the delete methods remove one entry or all children of a parent.
 * The overrides of get, update and delete send BaseDao's generic calls to these methods, so code
 * that uses BaseEntity reaches this table's columns.
 */
package com.norritia.norritia_kaoxue.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType4;
import com.norritia.norritia_kaoxue.entity.table.TableResType4;
import com.norritia.norritia_kaoxue.support.database.dao.BaseDao;
import com.norritia.norritia_kaoxue.support.database.entity.BaseEntity;
import com.norritia.norritia_kaoxue.support.database.table.IdTable;
import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;
import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;

import java.util.ArrayList;
import java.util.List;

public class ResType4Dao extends BaseDao {

    public ResType4Dao() {
        super(TableResType4.TABLE_NAME);
    }

    /**
     * Returns null when no row has the id, when its JSON is empty, or when parsing fails.
     */
    public EntityResType4 getResType(String resId) {
        String sql = "select * from " + TableResType4.TABLE_NAME + " where " + TableResType4.COLUMN_ID + " = ?";
        Cursor cursor = getRsd().rawQuery(sql, new String[]{String.valueOf(resId)});
        EntityResType4 dao = null;
        Gson gson = new Gson();
        // Only the first matching row is read.
        if (cursor.moveToNext()) {
            String entityJson = cursor.getString(cursor.getColumnIndex(NetworkTable.ENTITY));
            try {
                if (!TextUtils.isEmpty(entityJson)) {
                    dao = gson.fromJson(entityJson, EntityResType4.class);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                DebugPrinter.e("BaseDao - " + EntityResType4.class + " 获取json失败");
            }
        }
        cursor.close();
        return dao;
    }

    /**
     * Returns every child entry of the parent that parses; rows with empty or malformed JSON are
     * skipped, and no match gives an empty list.
     */
    public List<EntityResType4> getChildResTypes(String parentId) {
        String sql = "select * from " + TableResType4.TABLE_NAME + " where " + TableResType4.COLUMN_PARENT_ID + " = ?";
        Cursor cursor = getRsd().rawQuery(sql, new String[]{String.valueOf(parentId)});
        Gson gson = new Gson();
        List<EntityResType4> res = new ArrayList<EntityResType4>();
        while (cursor.moveToNext()) {
            String entityJson = cursor.getString(cursor.getColumnIndex(NetworkTable.ENTITY));
            try {
                if (!TextUtils.isEmpty(entityJson)) {
                    EntityResType4 dao = gson.fromJson(entityJson, EntityResType4.class);
                    res.add(dao);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                DebugPrinter.e("BaseDao - " + EntityResType4.class + " 获取json失败");
            }
        }
        cursor.close();
        return res;
    }

    /**
     * Upserts by COLUMN_ID. The parent id is copied from the entity so that getChildResTypes can
     * find it.
     */
    public void saveResType(String resId, EntityResType4 dao) {
        String sql = "select * from " + TableResType4.TABLE_NAME + " where " + TableResType4.COLUMN_ID + " = ?";
        Cursor cursor = getRsd().rawQuery(sql, new String[]{String.valueOf(resId)});
        Gson gson = new Gson();
        ContentValues cv = new ContentValues();
        cv.put(TableResType4.COLUMN_ID, resId);
        cv.put(TableResType4.COLUMN_PARENT_ID, dao.getParentId());
        cv.put(NetworkTable.ENTITY, gson.toJson(dao.getEntity()));
        if (cursor.moveToNext()) {
            String[] args = {resId};
            getWsd().update(getTableName(), cv, TableResType4.COLUMN_ID + "=?", args);
        } else {
            // COLUMN_ID is passed as the null-column hack, though cv always holds values, so the
            // insert is never of an empty row.
            getWsd().insert(getTableName(), TableResType4.COLUMN_ID, cv);
        }
        cursor.close();
    }

    /**
     * Logs a message instead of throwing when no row has the given id.
     */
    @Override
    public void delete(String id) {
        String sql = "select * from " + TableResType4.TABLE_NAME + " where " + TableResType4.COLUMN_ID + " = ?";
        Cursor cursor = getRsd().rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            String[] args = {id};
            getWsd().delete(getTableName(), IdTable.ID + "=?", args);
        } else {
            DebugPrinter.e("BaseDao - " + TableResType4.class + " 获取删除不存在的 id=" + id);
        }
        cursor.close();
    }

    /**
     * Deletes without reading first; a parent with no children removes nothing.
     */
    public void deleteChildResTypes(String parentId) {
        String[] args = {parentId};
        getWsd().delete(getTableName(), TableResType4.COLUMN_PARENT_ID + "=?", args);
    }

    /**
     * Returns the parsed entity as a BaseEntity, or null under the same rules as getResType.
     */
    @Override
    public BaseEntity get(String id) {
        return getResType(id);
    }

    @Override
    public void update(String id, BaseEntity entity) {
        saveResType(id, (EntityResType4) entity);
    }
}
