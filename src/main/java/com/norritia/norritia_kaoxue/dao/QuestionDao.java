/*
 * Caches question data for each login name and lesson as JSON in the entity column of the FBK
 * table. saveQuestion serializes the DTO's entity and upserts it by login, lesson and version.
 * getQuestions parses the entity JSON of each row for a login and lesson as a QuestionDTO and
 * skips empty or malformed rows. deleteQuestion removes every row for a login and lesson.
 */
package com.norritia.norritia_kaoxue.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType2;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionDTO;
import com.norritia.norritia_kaoxue.entity.table.TableFBK;
import com.norritia.norritia_kaoxue.support.database.dao.BaseDao;
import com.norritia.norritia_kaoxue.support.database.table.IdTable;
import com.norritia.norritia_kaoxue.support.database.table.NetworkTable;
import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;

import java.util.ArrayList;
import java.util.List;

public class QuestionDao extends BaseDao<QuestionDTO> {

	public QuestionDao() {
		super(TableFBK.TABLE_NAME);
	}

	/**
	 * No order by is used, so rows come back in whatever order SQLite returns them.
	 */
	public List<QuestionDTO> getQuestions(String loginName, String lessonId) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from " + TableFBK.TABLE_NAME + " where ");
		sql.append(TableFBK.LOGIN_NAME + " = ? and ");
		sql.append(TableFBK.LESSON_ID + " = ?");
		// A null argument becomes the text "null" and matches only rows holding that text.
		String[] selectionArgs = { String.valueOf(loginName), String.valueOf(lessonId) };

		Cursor cursor = getRsd().rawQuery(sql.toString(), selectionArgs);
		List<QuestionDTO> questionDTOs = new ArrayList<QuestionDTO>();
		Gson gson = new Gson();
		while (cursor.moveToNext()) {
			String entityJson = cursor.getString(cursor.getColumnIndex(NetworkTable.ENTITY));
			// A row with empty or unparsable JSON is logged and left out, so the list can be
			// shorter than the row count, or empty.
			try {
				if (!TextUtils.isEmpty(entityJson)) {
					QuestionDTO dto = gson.fromJson(entityJson, QuestionDTO.class);
					questionDTOs.add(dto);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				DebugPrinter.e("BaseDao - " + EntityResType2.class + " 获取json失败");
			}
		}
		cursor.close();
		return questionDTOs;
	}

	public void deleteQuestion(String loginName, String lessonId) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from " + TableFBK.TABLE_NAME + " where ");
		sql.append(TableFBK.LOGIN_NAME + " = ? and ");
		sql.append(TableFBK.LESSON_ID + " = ?");
		String[] selectionArgs = { String.valueOf(loginName), String.valueOf(lessonId) };
		Cursor cursor = getRsd().rawQuery(sql.toString(), selectionArgs);
		// The existence check only decides whether to delete; the delete then removes all rows for
		// the login and lesson, across all versions.
		if (cursor.moveToNext()) {
			String[] args = { loginName, lessonId };
			getWsd().delete(getTableName(),TableFBK.LOGIN_NAME + "=? and " + TableFBK.LESSON_ID + "=?", args);
		}
		cursor.close();
	}

	/**
	 * Upserts by login name, lesson id and version: a stored row of the same lesson with the same
	 * version is overwritten.
	 */
	public void saveQuestion(String loginName, String lessonId, QuestionDTO dao) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from " + TableFBK.TABLE_NAME + " where ");
		sql.append(TableFBK.LOGIN_NAME + " = ? and ");
		sql.append(TableFBK.LESSON_ID + " = ? and ");
		// The version is written into the SQL text, so rows are matched on login, lesson and that
		// exact version.
		sql.append(TableFBK.VERSION + " = " + dao.getVersion());
		String[] selectionArgs = { String.valueOf(loginName), String.valueOf(lessonId) };
		Cursor cursor = getRsd().rawQuery(sql.toString(), selectionArgs);
		Gson gson = new Gson();
		// The same values serve both branches: an update overwrites all four columns, and an
		// insert creates the row.
		ContentValues cv = new ContentValues();
		cv.put(TableFBK.LOGIN_NAME, loginName);
		cv.put(TableFBK.LESSON_ID, lessonId);
		cv.put(TableFBK.VERSION, dao.getVersion());
		cv.put(NetworkTable.ENTITY, gson.toJson(dao.getEntity()));
		// Only the first matching row is updated; if several rows share login, lesson and version the rest
		// stay unchanged.
		if (cursor.moveToNext()) {
			// The matched row's own ID is the target, so the update changes exactly one row.
			String id = cursor.getString(cursor.getColumnIndex(NetworkTable.ID));
			String[] args = { id };
			getWsd().update(getTableName(), cv, IdTable.ID + "=?", args);
		} else {
			getWsd().insert(getTableName(), null, cv);
		}
		cursor.close();
	}

}
