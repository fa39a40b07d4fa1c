/*
 * Application singleton that sets up ResourceUtil and ShareData before any screen runs, and holds
 * the logged-in user ID, falling back to the stored "user_id" when none was put.
 */
package com.cyromex.college;

import android.app.Application;
import android.text.TextUtils;

import com.cyromex.college.util.ResourceUtil;
import com.cyromex.college.util.ShareData;

/**
 * 应用入口：初始化资源工具和本地存储，并保存当前登录用户的ID
 */
public class CollegeApp extends Application {

	private static CollegeApp mInstance;

	private String mUserID;

	public static CollegeApp getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		mInstance = this;
		ResourceUtil.init(getResources());
		ShareData.init(this);
	}

	public void putUserID(String userID) {
		mUserID = userID;
	}

	public String getUserID() {
		// 自动登录时没有调用putUserID，从本地存储中读取
		if (TextUtils.isEmpty(mUserID)) {
			return ShareData.getShareStringData("user_id");
		}
		return mUserID;
	}
}
