/*
 * Turns an image Uri into a filesystem path. Document Uris from the media provider are mapped to a
 * MediaStore row by id, and other content Uris are queried directly for their DATA column.
 */
package com.cyromex.college.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由Uri得到图片文件的路径
 */
public class GetPathFromUri {

	/** 4.4及以上，相册可能返回DocumentsContract的Uri */
	public static String getPathForHeigher4x(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// id形如"image:123"
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Any type other than video or audio is looked up in the images table.
			if ("video".equals(split[0])) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(split[0])) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			// The part after the colon is the row _ID, matched as a selection argument.
			return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[] {split[1]});
		}
		return getPathForLower4x(context, uri);
	}

	/** 4.4以下，file:直接取路径，content:查询DATA列 */
	public static String getPathForLower4x(Context context, Uri uri) {
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		// Any non-content Uri, including file:, returns its path part.
		return uri.getPath();
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] {MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
		// The result stays null when the query fails or returns no rows.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
