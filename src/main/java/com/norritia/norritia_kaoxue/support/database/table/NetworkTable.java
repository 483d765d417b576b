/*
 * Adds the name of the column holding an entity's JSON alongside the inherited id column.
 */
package com.norritia.norritia_kaoxue.support.database.table;

/**
 * 以 JSON 保存实体的表：id 列和 entity 列
 */
public class NetworkTable extends IdTable {
	public static String ENTITY = "entity";
}
