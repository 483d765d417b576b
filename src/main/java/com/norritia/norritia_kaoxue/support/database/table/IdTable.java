/*
 * Holds the id column name and the SQL type names used when tables are registered.
 */
package com.norritia.norritia_kaoxue.support.database.table;

/**
 * 表的自增 id 列与列类型
 */
public class IdTable {
	public static String ID = "id";
	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_INTEGER = "INTEGER";
}
