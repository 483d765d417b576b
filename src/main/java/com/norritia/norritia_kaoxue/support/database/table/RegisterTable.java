/*
 * CREATE TABLE and CREATE INDEX statements are kept in call order for BaseDao to run on every
 * open. A call made after the shared helper has already opened the database takes effect only when
 * that helper is rebuilt.
 */
package com.norritia.norritia_kaoxue.support.database.table;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记本地表和索引，数据库打开时据此建表
 */
public class RegisterTable {

	public static class Column {
		private final String name;
		private final String type;

		public Column(String name, String type) {
			this.name = name;
			this.type = type;
		}
	}

	private static final List<String> statements = new ArrayList<String>();

	public static synchronized void register(String tableName, String idColumn, Column... columns) {
		// For example, register("t", "id", new Column("entity", "TEXT")) produces CREATE TABLE IF
		// NOT EXISTS t (id INTEGER PRIMARY KEY AUTOINCREMENT, entity TEXT). Registering the same
		// table twice is harmless because of IF NOT EXISTS.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
				.append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Column column : columns) {
			sql.append(", ").append(column.name).append(' ').append(column.type);
		}
		statements.add(sql.append(')').toString());
	}

	public static synchronized void createIndex(String tableName, String column, int group) {
		// The group number only keeps index names apart: ("t", "entity", 1) gives idx1_t_entity.
		statements.add("CREATE INDEX IF NOT EXISTS idx" + group + "_" + tableName + "_" + column + " ON " + tableName
				+ " (" + column + ")");
	}

	public static synchronized List<String> getStatements() {
		// A copy is returned, so a register call made during iteration cannot disturb the caller's
		// loop.
		return new ArrayList<String>(statements);
	}
}
