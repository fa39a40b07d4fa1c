// Stands in for xUtils 2's BitmapUtils, which no registry serves: hands display on to Glide.
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BitmapUtils {

	private final Context mContext;

	public BitmapUtils(Context context) {
		mContext = context;
	}

	public void display(View container, String uri) {
		// nothing to load: the view keeps the picture it has
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		// Casts to ImageView, so any other view fails here; xUtils also accepts other views and
		// sets the picture as their background.
		Glide.with(mContext).load(uri).into((ImageView) container);
	}
}
