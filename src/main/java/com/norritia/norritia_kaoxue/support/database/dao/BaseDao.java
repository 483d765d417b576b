/*
 * All DAOs share one static SQLiteOpenHelper over a single database file. Its onCreate builds
 * nothing; instead, RegisterTable's statements are replayed every time the database opens, so
 * tables must be registered before the first read or write. Gson turns entities into JSON on write
 * and back into the subclass's declared type argument on read.
 */
package com.norritia.norritia_kaoxue.support.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.support.database.entity.BaseEntity;
import com.norritia.norritia_kaoxue.support.database.table.IdTable;
import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;
import com.norritia.norritia_kaoxue.support.database.table.RegisterTable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 本地表的读写：实体以 JSON 保存在 entity 列，按 id 存取
 */
public class BaseDao<T extends BaseEntity> {

	private static final String DB_NAME = "kaoxue.db";
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	private final String tableName;

	public BaseDao(String tableName) {
		this.tableName = tableName;
	}

	private static synchronized SQLiteOpenHelper helper() {
		// The helper is rebuilt whenever GlobalApp.appContext differs by reference from the
		// context it was built with. The method is synchronized on the class so that concurrent
		// DAOs end up with the same helper.
		if (helper == null || helperContext != GlobalApp.appContext) {
			helperContext = GlobalApp.appContext;
			helper = new SQLiteOpenHelper(helperContext, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}

				// This runs on every open, not only on creation. Because the statements use IF NOT
				// EXISTS, replaying them is harmless, and this is how tables registered after the
				// file was made get created while the version stays 1.
				@Override
				public void onOpen(SQLiteDatabase db) {
					for (String sql : RegisterTable.getStatements()) {
						db.execSQL(sql);
					}
				}
			};
		}
		return helper;
	}

	/**
	 * SQLiteOpenHelper keeps the open database, so only the first call in a helper's life opens
	 * the file and runs onOpen.
	 */
	protected SQLiteDatabase getRsd() {
		return helper().getReadableDatabase();
	}

	protected SQLiteDatabase getWsd() {
		return helper().getWritableDatabase();
	}

	public String getTableName() {
		return tableName;
	}

	@SuppressWarnings("unchecked")
	public T get(String id) {
		// Only the JSON column of the first row whose id matches is read; null comes back when no
		// row matches.
		Cursor cursor = getRsd().query(tableName, new String[] { NetworkTable.ENTITY }, IdTable.ID + "=?",
				new String[] { id }, null, null, null);
		try {
			if (cursor.moveToNext()) {
				return (T) new Gson().fromJson(cursor.getString(0), entityType());
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public void update(String id, T entity) {
		ContentValues cv = new ContentValues();
		cv.put(IdTable.ID, id);
		cv.put(NetworkTable.ENTITY, new Gson().toJson(entity));
		// CONFLICT_REPLACE makes this an upsert: a row with the same id is replaced, and otherwise
		// a new row is inserted.
		getWsd().insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String id) {
		getWsd().delete(tableName, IdTable.ID + "=?", new String[] { id });
	}

	private Type entityType() {
		// This works only when the DAO is a subclass that names a concrete type, for example new
		// BaseDao<X>("t") {}. A plain BaseDao has Object as its superclass, so the cast fails.
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
