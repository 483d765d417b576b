/*
 * Reads and writes typed values in named SharedPreferences files through one lazily created
 * instance. Each file's SharedPreferences and Editor are fetched once and cached in maps keyed by
 * file name, so repeated writes to the same file reuse one editor. putValue and getValue pick the
 * typed put or get call from the simple class name of the value or default, covering String,
 * Integer, Boolean, Float and Long.
 */
package com.ixnevel.corelib.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;

/**
 * A singleton Preferences Helper for operating
 * SharePreferences extandable
 * 
 */
public class PreferencesHelper {
	private Context context;
	private String prefsName;
	private HashMap<String, SharedPreferences> preferencesCache;
	private HashMap<String, Editor> editorCache;

	@SuppressLint("StaticFieldLeak")
	private static PreferencesHelper instance;

	private PreferencesHelper(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;

		preferencesCache = new HashMap<String, SharedPreferences>();
		editorCache = new HashMap<String, Editor>();
	}

	/**
	 * The first call fixes the context and prefsName for the process; later calls return that
	 * instance, and their arguments are not used.
	 */
	public static PreferencesHelper getInstance(Context context, String prefrsName) {
		if (instance == null)
			instance = new PreferencesHelper(context, prefrsName);

		return instance;
	}

	/**
	 * The first request for a name opens that file in private mode, and later requests return the
	 * cached object.
	 */
	private SharedPreferences getPreferences(String preferencesName) {
		SharedPreferences preferences = preferencesCache.get(preferencesName);
		if (preferences == null) {
			preferences = this.context.getSharedPreferences(
					preferencesName, Activity.MODE_PRIVATE);
			preferencesCache.put(preferencesName, preferences);
		}

		return preferences;
	}

	/**
	 * One Editor per file is reused across writes, and each write commits it.
	 */
	private Editor getEditor(String preferencesName) {
		Editor editor = editorCache.get(preferencesName);
		if (editor == null) {
			editor = getPreferences(preferencesName).edit();
			editorCache.put(preferencesName, editor);
		}

		return editor;
	}

	/**
	 * A null value writes nothing. A value of any other type, such as a Double, matches no branch,
	 * so nothing is put but commit still runs. commit writes synchronously, and its boolean result
	 * is discarded.
	 */
	public void putValue(final String preferencesName, String key,
			Object value) {
		if(value != null){
			final String dataTypeName = value.getClass().getSimpleName();
			final Editor editor = this.getEditor(preferencesName);
			if ("String".equals(dataTypeName))
				editor.putString(key, (String) value);
			else if ("Integer".equals(dataTypeName))
				editor.putInt(key, (Integer) value);
			else if ("Boolean".equals(dataTypeName))
				editor.putBoolean(key, (Boolean) value);
			else if ("Float".equals(dataTypeName))
				editor.putFloat(key, (Float) value);
			else if ("Long".equals(dataTypeName))
				editor.putLong(key, (Long) value);
			editor.commit();
		}
		
	}

	/**
	 * param is both the type selector and the default, and a null param or an unsupported type
	 * returns null. Example: getValue("settings", "count", 0) autoboxes 0 to Integer, so getInt is
	 * used and 0 comes back when the key is absent.
	 */
	public Object getValue(String preferencesName, String key,
			Object param) {
		Object res = null;
		if(param != null){
			String dataTypeName = param.getClass().getSimpleName();
			SharedPreferences preferences = this.getPreferences(preferencesName);
			if ("String".equals(dataTypeName))
				res = preferences.getString(key, (String) param);
			else if ("Integer".equals(dataTypeName))
				res = preferences.getInt(key, (Integer) param);
			else if ("Boolean".equals(dataTypeName))
				res = preferences.getBoolean(key, (Boolean) param);
			else if ("Float".equals(dataTypeName))
				res = preferences.getFloat(key, (Float) param);
			else if ("Long".equals(dataTypeName))
				res = preferences.getLong(key, (Long) param);
		}
	
		return res;
	}
}
