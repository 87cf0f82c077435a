/*
 * Both the constructor and saveData() walk the same field list from dataFields(), so loading and
 * saving always cover the same keys and types. Fields of any other type marked @DataSave are
 * collected but skipped by both.
 */
package cn.quanelia.base.util.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.quanelia.base.annotation.DataSave;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the @DataSave fields of the runtime subclass in SharedPreferences named after that class,
 * one key per field name. The constructor loads them; saveData() writes them back. Supported
 * types: String, int, long, boolean.
 */
public class ZWAppData {

	protected Context ctx;

	private final SharedPreferences prefs;

	public ZWAppData(Context ctx) {
		this.ctx = ctx;
		// The file name is the runtime class name, so each subclass keeps its own preferences
		// file.
		this.prefs = ctx.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		// This runs inside the superclass constructor, before subclass field initializers, so an
		// initializer on a @DataSave field replaces the loaded value.
		try {
			for (Field f : dataFields()) {
				DataSave ds = f.getAnnotation(DataSave.class);
				String key = f.getName();
				Class<?> type = f.getType();
				if (type == String.class) {
					f.set(this, prefs.getString(key, null));
				} else if (type == int.class) {
					// The long default is narrowed to int, so a default of 4294967297 loads as 1.
					f.setInt(this, prefs.getInt(key, (int) ds.defaultLong()));
				} else if (type == long.class) {
					f.setLong(this, prefs.getLong(key, ds.defaultLong()));
				} else if (type == boolean.class) {
					f.setBoolean(this, prefs.getBoolean(key, ds.defaultBoolean()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void saveData() {
		SharedPreferences.Editor editor = prefs.edit();
		try {
			for (Field f : dataFields()) {
				String key = f.getName();
				Class<?> type = f.getType();
				if (type == String.class) {
					editor.putString(key, (String) f.get(this));
				} else if (type == int.class) {
					editor.putInt(key, f.getInt(this));
				} else if (type == long.class) {
					editor.putLong(key, f.getLong(this));
				} else if (type == boolean.class) {
					editor.putBoolean(key, f.getBoolean(this));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		editor.commit();
	}

	private List<Field> dataFields() {
		List<Field> fields = new ArrayList<Field>();
		// Stops at ZWAppData, so only subclass fields are stored; a plain ZWAppData has none.
		for (Class<?> c = getClass(); c != ZWAppData.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(DataSave.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}
}
