/*
 * Sums and deletes the files under the app's internal cache directory and, when external storage
 * is mounted, its external cache directory; the size is returned as text in B up to TB.
 */
package com.cyromex.college.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小计算与清理，范围是应用的内部缓存和外部缓存目录
 */
public class DataCleanManager {

	/** 缓存总大小，如"0.0B"、"12.5KB"、"3.2MB" */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (CommonUtils.hasSdcard()) {
			// getExternalCacheDir can return null, in which case getFolderSize adds zero.
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/** 清空缓存目录下的内容 */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (CommonUtils.hasSdcard()) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are emptied first because File.delete fails on a non-empty directory;
				// the cache roots themselves are kept.
				deleteContents(file);
			}
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null) {
			return size;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return size;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	/** 格式化大小，保留一位小数 */
	private static String getFormatSize(double size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		int i = -1;
		do {
			// Divides until the value is under 1024 or the unit reaches TB; for example 1536 bytes
			// gives 1.5KB, and 900 gives "900.0B" because size is a double.
			size = size / 1024;
			i++;
		} while (size >= 1024 && i < units.length - 1);
		return new BigDecimal(size).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[i];
	}
}
