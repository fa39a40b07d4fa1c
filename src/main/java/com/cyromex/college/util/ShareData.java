/*
 * Wraps one private SharedPreferences file for string values; init must run first, as every
 * accessor dereferences the stored preferences.
 */
package com.cyromex.college.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，所有数据保存在同一个SharedPreferences文件中
 */
public class ShareData {

	private static final String FILE_NAME = "college_share_data";

	/**
	 * Set by init in CollegeApp.onCreate; every getter and setter reads it.
	 */
	private static SharedPreferences mSharedPreferences;

	public static void init(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 没有保存过的key返回"" */
	public static String getShareStringData(String key) {
		return mSharedPreferences.getString(key, "");
	}

	public static void setShareStringData(String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		mSharedPreferences.edit().putString(key, value).commit();
	}
}
