/*
 * Stores and reads int and boolean settings in a private preferences file named "Main" followed by
 * the app version code. Values saved under one version are therefore not seen once the version
 * code changes. Saves commit synchronously and report any failure as false instead of throwing.
 * Reads return the given default when the key is absent.
 */
package com.spark.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static final String NAME = "Main";

	public static Boolean saveInt(Context context, String key, Integer values) {
		try {
			SharedPreferences settings = context.getSharedPreferences(NAME
					+ SparkUtil.getAppVersionCode(context),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// A null values fails when unboxed; the catch below turns that into false. The result
			// of commit is ignored.
			editor.putInt(key, values).commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Integer getInt(Context context, String key, Integer defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(NAME
				+ SparkUtil.getAppVersionCode(context), Context.MODE_PRIVATE);
		// Reads are not wrapped in try, so any exception here reaches the caller. A null
		// defaultValue also fails when unboxed.
		return settings.getInt(key, defaultValue);
	}

	public static Boolean saveBoolean(Context context, String key,
			Boolean values) {
		try {
			SharedPreferences settings = context.getSharedPreferences(NAME
					+ SparkUtil.getAppVersionCode(context),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, values).commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Boolean getBoolean(Context context, String key,
			Boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(NAME
				+ SparkUtil.getAppVersionCode(context), Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}
}
