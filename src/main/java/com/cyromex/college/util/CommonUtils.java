/*
 * Static helpers for screen height, a plain-text share chooser, hiding the keyboard and checking
 * that external storage is mounted.
 */
package com.cyromex.college.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 常用工具方法
 */
public class CommonUtils {

	/** 屏幕高度，单位像素 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 调用系统分享，分享一段文字 */
	public static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, "分享");
		// Starting an activity from a non-Activity context such as the Application needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** 隐藏软键盘 */
	public static void hideIMM(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token to use, so nothing happens.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 存储卡是否可用 */
	public static boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts; storage mounted read-only reports false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
